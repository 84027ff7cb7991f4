/*
 * Delegates paging, search, retry and sync calls to the MelveroPagedRepository singleton and adds
 * a remote download path. loadInitial checks connectivity, subscribes busObserver to the app-wide
 * RxBus and queues MainIntentService work for the stockists endpoint. Replies on the bus become
 * REMOTE ResourceEvents on this class's own networkState, and a reply carrying Melvero rows
 * invalidates the local sources so they reload. Each success or error reply disposes the bus
 * subscription, so every download subscribes anew. One instance lives in a static field until
 * destroy.
 */
package app.melvero.sync;

import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.LiveData;

import androidx.lifecycle.MutableLiveData;
import androidx.paging.PagedList;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.httpmodel.APIDetail;
import com.mivavan.field_sales.intentservice.MainIntentService;
import com.mivavan.field_sales.melvero.domain.model.Melvero;

import app.util2.RxBus;
import app.resource.Resource;
import app.resource.DataSource;
import app.resource.ResourceEvent;
import app.resource.Status;
import app.base.common.result.ErrorType;
import app.base.common.result.SyncResource;
import app.melvero.data.MelveroPagedRepository;
import app.melvero.paging.MelveroDataSourceFactory;
import app.melvero.repository.MelveroLocalDataSource;
import app.melvero.repository.MelveroDataSource;
import app.util.ErrorMessageHelper;
import app.util.NetworkUtils;
import app.util.StringUtils;

import io.reactivex.Observer;

import java.util.List;
import java.util.Locale;

/**
 * Starts the remote melvero download through the intent service and turns event-bus replies into
 * network states.
 */
public class MelveroRemoteRepository implements MelveroDataSource {


    public static MelveroRemoteRepository instance;


    /**
     * Remote download state only: getNetworkState returns the local repository's state, so this
     * one reaches callers through loadInitial and loadMore.
     */
    public MutableLiveData<ResourceEvent> networkState;

    public MelveroLocalDataSource localRepository;

    /**
     * Set in onSubscribe and cleared by disposeSubscription.
     */
    public io.reactivex.disposables.Disposable subscription;

    public MelveroRemoteRepository(io.reactivex.disposables.CompositeDisposable disposables) {

        // Creates or reuses the local singleton; if it already exists, the factory built here is
        // not used.
        this.localRepository = MelveroPagedRepository.getInstance(disposables,
                new MelveroDataSourceFactory(disposables));
        networkState = new MutableLiveData<>();
    }

    public static MelveroRemoteRepository getInstance(io.reactivex.disposables.CompositeDisposable disposables) {

        if (instance == null)
            instance = new MelveroRemoteRepository(disposables);

        return instance;
    }

    @Override
    public void retry() {
        localRepository.retry();
    }

    @Override
    public void refreshSync() {
        localRepository.refreshSync();
    }

    @Override
    public LiveData<ResourceEvent> getNetworkState() {
        return localRepository.getNetworkState();
    }

    @Override
    public LiveData<SyncResource<String>> getSyncResult() {
        return localRepository.getSyncResult();
    }

    @Override
    public LiveData<PagedList<Melvero>> search(String query) {
        return localRepository.search(query);
    }

    /**
     * Tears down the local repository, including its shared CompositeDisposable, stops listening
     * to the bus and clears the static instance so getInstance builds a fresh one.
     */
    @Override
    public void destroy() {
        localRepository.destroy();
        disposeSubscription();
        instance = null;
    }

    @Override
    public void invalidate() {
        localRepository.invalidate();
    }

    @Override
    public LiveData<PagedList<Melvero>> getPagedList() {
        return localRepository.getPagedList();
    }

    /**
     * The job name is used as both extra key and value, the URL path and APIDetail are attached,
     * database deletion is switched off, and the work is enqueued with 3001.
     */
    public final void startMonefsmService(String urlPath, String jobName, String identifier, APIDetail apiAction, int actionId) {
        Intent i = new Intent(MonefsmApp.getInstance(), MainIntentService.class);
        i.putExtra(jobName, jobName);
        i.putExtra("download_api_name", urlPath);
        i.putExtra("api_detail", apiAction);
        i.putExtra("deleteAllDatabaseDownloadData", false);
        MainIntentService.enqueueMainWork(MonefsmApp.getInstance(), i, 3001);
    }

    /**
     * One observer serves every download, and the bus also carries replies from other downloads,
     * so onNext acts only on Resource events and skips replies whose data is a non-Melvero list or
     * a non-list object.
     */
    public Observer<Object> busObserver = new Observer<Object>() {
        @Override
        public void onComplete() {

            // Completion of the bus stream is treated as a finished download.
            networkState.postValue(ResourceEvent.success("", DataSource.REMOTE, null));

        }

        @Override
        public void onError(Throwable e) {

            String error = "RxJava Event Bus Error Melvero Fetch"
                    + e.getMessage();

            // A bus error posts no new state; it only drops the subscription.
            disposeSubscription();
        }

        @Override
        public void onNext(Object event) {

            if (event instanceof Resource) {
                Resource data = (Resource) event;
                if (data != null) {
                    switch (data.getStatus()) {

                        case SUCCESS:
                            String bSuccessMessage = data.getMessage();

                            final Object object = data.getData();


                            // A non-empty list whose first element is a Melvero also invalidates
                            // the local sources so they reload the new rows; an empty or missing
                            // list only posts success. Any other reply is another download's on
                            // the shared bus and is skipped.
                            if (object instanceof List) {
                                if (((List) object).isEmpty()) {
                                    networkState.postValue(ResourceEvent.success(bSuccessMessage,
                                            DataSource.REMOTE, null));
                                } else {
                                    //also forcefully load the currentlist
                                    if (((List) object).get(0) instanceof Melvero) {
                                        networkState.postValue(ResourceEvent.success(bSuccessMessage,
                                                DataSource.REMOTE, null));
                                        invalidate();


                                    } else {
                                        break;
                                    }
                                }
                            } else if (object != null) {
                                break;
                            } else {
                                networkState.postValue(ResourceEvent.success(bSuccessMessage,
                                        DataSource.REMOTE, null));
                            }


                            // These answers end the subscription; an empty or missing list from
                            // another download cannot be told apart and ends it too.
                            disposeSubscription();
                            break;

                        // Both branches post the same bare REMOTE loading event; the reply's
                        // message is not passed on.
                        case LOADING:
                            String lMessage = data.getMessage();

                            if (!StringUtils.sanitize(lMessage).equalsIgnoreCase("")) {
                                networkState.postValue(ResourceEvent.loading("", DataSource.REMOTE));
                            } else {
                                networkState.postValue(ResourceEvent.loading("", DataSource.REMOTE));
                            }

                            break;

                        // A Throwable in the data with a message gives NETWORK_ERROR and that
                        // message; a Throwable without one gives UNKNOWN_ERROR with
                        // ErrorMessageHelper's text; any other data gives UNKNOWN_ERROR with the
                        // raw message.
                        case ERROR:
                            String message = data.getMessage();

                            final Object errorToThrowable = data.getData();
                            Throwable throwable = null;
                            if (errorToThrowable instanceof Throwable) {
                                throwable = (Throwable) errorToThrowable;

                                if (!StringUtils.sanitize(message).equalsIgnoreCase("")) {
                                    networkState.postValue(ResourceEvent.error(DataSource.REMOTE,
                                            ErrorType.NETWORK_ERROR,
                                            message));
                                } else {
                                    networkState.postValue(ResourceEvent.error(DataSource.REMOTE,
                                            ErrorType.UNKNOWN_ERROR,
                                            ErrorMessageHelper.toUserMessage(throwable)));
                                }
                            } else {

                                if (!StringUtils.sanitize(message).equalsIgnoreCase("")) {
                                    networkState.postValue(ResourceEvent.error(DataSource.REMOTE,
                                            ErrorType.UNKNOWN_ERROR,
                                            message));
                                } else {
                                    networkState.postValue(ResourceEvent.error(DataSource.REMOTE,
                                            ErrorType.UNKNOWN_ERROR,
                                            message));
                                }
                            }

                            // Errors end the subscription just as successes do.
                            disposeSubscription();
                            break;

                    }
                }

            } else if (event instanceof Bundle) {

            }
        }

        @Override
        public void onSubscribe(io.reactivex.disposables.Disposable d) {
            // Keeping this Disposable is what lets disposeSubscription detach the observer later.
            subscription = d;
        }
    };

    @Override
    public LiveData<ResourceEvent> loadInitial(String market) {

        // The condition holds only when a value exists and is LOADING; then nothing is started and
        // the current state is returned. A null value, as on first use, starts a download.
        if (networkState.getValue() != null &&
                (networkState.getValue() == null ||
                        networkState.getValue().getStatus() == Status.LOADING)) {

            String logMessage = String.format(Locale.ENGLISH,
                    "fetchMore already loading %s", market);

        } else {

            if (NetworkUtils.isNetworkAvailable(MonefsmApp.getInstance())) {

                // Setting LOADING before the work starts makes a repeated call during the download
                // hit the check above.
                networkState.setValue(ResourceEvent.loading("", DataSource.REMOTE));

                String logMessage = String.format(Locale.ENGLISH,
                        "fetchMore starting: %s", market);

                APIDetail getStockistsApi = new APIDetail(3,
                        "Melvero",
                        "/Stockists/GetStockists",
                        true);

                // The bus subject is subscribed before the work is queued, so replies posted early
                // already have an observer.
                subscribeToBus();
                startMonefsmService("/Stockists/GetStockists",
                        "action_get_all_melvero",
                        "GET_STOCKISTS_RECEIVER",
                        getStockistsApi,
                        3001);

            } else {
                // Without a connection an error is posted at once and no work is queued.
                networkState.setValue(ResourceEvent.error(DataSource.REMOTE,
                        ErrorType.NETWORK_ERROR,
                        MonefsmApp.getInstance().getString(R.string.login_error_network_error)));
            }
        }

        return networkState;
    }


    /**
     * Fetches nothing: unless a download is LOADING, it marks the remote state successful; during
     * a download it returns the state unchanged.
     */
    @Override
    public LiveData<ResourceEvent> loadMore() {

        if (networkState.getValue() == null || (networkState.getValue() != null &&
                networkState.getValue().getStatus() != Status.LOADING)) {

            networkState.setValue(ResourceEvent.success("", DataSource.REMOTE, null));

        }

        return networkState;
    }


    /**
     * observeOn(io) delivers bus events on a background thread, which is why busObserver posts
     * with postValue.
     */
    public void subscribeToBus() {
        RxBus.getInstance()
                .getPublishSubject()
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(busObserver);
    }

    /**
     * Does nothing when there is no live subscription; an exception from dispose is caught and
     * printed.
     */
    public void disposeSubscription() {
        try {
            if (subscription != null && (!subscription.isDisposed())) {
                subscription.dispose();
                subscription = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            String error = "Melvero DataSource Melvero Repository  Remove RxJava Observer Exception"
                    + e.getMessage();
        }
    }
}
