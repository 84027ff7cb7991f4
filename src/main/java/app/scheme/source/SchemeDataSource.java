/*
 * Wraps the local scheme repository and drives a remote scheme download through MainIntentService
 * and an Rx event bus. Paging, search, retry, refresh and invalidation go straight to the delegate
 * repository, while loadInitial and loadMore publish into one shared stateLiveData. loadInitial
 * posts LOADING, subscribes eventBusObserver to the bus and then queues the download. The observer
 * turns Resource events from the bus into ResourceEvent states, invalidates local sources when
 * schemes arrive, and disposes its subscription on success, on an empty progress list or on error.
 * One instance lives in a static field until destroy clears it, so every caller shares
 * stateLiveData, disposable and the delegate.
 */
package app.scheme.source;

import android.content.Intent;
import android.os.Bundle;

import androidx.core.util.Pair;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.PagedList;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.httpmodel.APIDetail;
import com.mivavan.field_sales.intentservice.MainIntentService;
import com.mivavan.field_sales.scheme.domain.model.Scheme;

import app.base.common.result.ErrorType;
import app.base.common.result.SyncResource;
import app.scheme.api.SchemeRepository;
import app.scheme.api.SchemeStore;
import app.scheme.paging.SchemeDataSourceFactory;
import app.scheme.repository.SchemeLocalRepository;
import app.resource.DataSource;
import app.resource.Resource;
import app.resource.ResourceEvent;
import app.resource.Status;
import app.util.ErrorMessageHelper;
import app.util.NetworkUtils;
import app.util.StringUtils;
import app.util2.RxBus;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Locale;

/**
 * Class : <code>SchemeDataSource</code>
 * EventBus and calls wrapper class for Actual Repository.
 */

public class SchemeDataSource implements SchemeStore {

    /**
     * Repository obtained in the constructor; every paging, search, retry and refresh call is
     * forwarded to it unchanged.
     */
    public SchemeRepository delegate;
    /**
     * Shared instance handed out by getInstance; destroy resets it to null so the next getInstance
     * builds new state.
     */
    public static SchemeDataSource instance;
    /**
     * One LiveData for the whole download: loadInitial and loadMore both return this same object,
     * so observers see every state the event bus produces.
     */
    public MutableLiveData<ResourceEvent> stateLiveData;
    /**
     * Handle of the current bus subscription, set in onSubscribe and cleared by disposeRequest.
     */
    public Disposable disposable;


    /**
     * stateLiveData starts with no value, which loadInitial and loadMore both treat as idle.
     */
    public SchemeDataSource(CompositeDisposable compositeDisposable) {

        SchemeDataSourceFactory dataSourceFactory = new SchemeDataSourceFactory(compositeDisposable);
        delegate = SchemeLocalRepository.getInstance(compositeDisposable, dataSourceFactory);
        stateLiveData = new MutableLiveData<>();

    }



    /**
     * The first caller's compositeDisposable is kept; later arguments are ignored until destroy
     * clears the instance.
     */
    public static SchemeDataSource getInstance(CompositeDisposable compositeDisposable) {

        if (instance == null) {
            instance = new SchemeDataSource(compositeDisposable);
        }

        return instance;

    }

    @Override
    public void retry() {
        delegate.retry();
    }

    @Override
    public void refreshSync() {
        delegate.refreshSync();
    }

    @Override
    public LiveData<ResourceEvent> getNetworkState() {
        return delegate.getNetworkState();
    }

    @Override
    public LiveData<SyncResource<String>> getSyncResult() {
        return delegate.getSyncResult();
    }

    @Override
    public void destroy() {
        // The repository is torn down and the bus subscription disposed before the instance is
        // dropped, so no bus event keeps writing to this object's stateLiveData after release.
        delegate.destroy();
        disposeRequest();
        instance = null;
    }

    @Override
    public LiveData<PagedList<Scheme>> getPagedList() {
        return delegate.getPagedList();
    }

    @Override
    public LiveData<PagedList<Scheme>> searchSchemes(String searchKey) {
        return delegate.searchSchemes(searchKey);
    }

    @Override
    public void invalidate() {
        delegate.invalidate();
    }

    @Override
    public LiveData<ResourceEvent> loadInitial(String tag) {

        // This is true only when a value exists and is LOADING or RUNNING, so a repeat call during
        // a download starts nothing.
        if (stateLiveData.getValue() != null && (stateLiveData.getValue() == null || stateLiveData.getValue().getStatus() == Status.LOADING || stateLiveData.getValue().getStatus() == Status.RUNNING)) {
            String message = String.format(Locale.ENGLISH, "loadInitial already loading %s", tag);

        } else if (NetworkUtils.isNetworkAvailable(MonefsmApp.getInstance())) {

            // postValue is used because loadInitial may run off the main thread.
            stateLiveData.postValue(ResourceEvent.loading("", DataSource.REMOTE));
            String message = String.format(Locale.ENGLISH, "loadInitial starting: %s", tag);
            APIDetail apiDetail = new APIDetail(15, "Scheme", "/Scheme/GetSchemes", true);
            // Subscribed before the work is queued, because a bus subject hands an event only to
            // observers already subscribed when it is published.
            subscribeEventBus();
            startDownloadIntent("/Scheme/GetSchemes", "action_get_all_scheme", "GET_STOCKISTS_RECEIVER", apiDetail, 3001);
        } else {
            // Without a connection no subscription or work is started; the state goes straight to
            // a network error with the localized message.
            stateLiveData.postValue(ResourceEvent.error(DataSource.REMOTE, ErrorType.NETWORK_ERROR, MonefsmApp.getInstance().getString(R.string.login_error_network_error)));
        }

        // The same LiveData comes back from every branch; because postValue is used, the new state
        // may arrive after the caller starts observing.
        return stateLiveData;
    }

    @Override
    public LiveData<ResourceEvent> loadMore() {

        // Publishes success only when no load is running, so a LOADING or RUNNING state is never
        // overwritten.
        if (stateLiveData.getValue() == null || (stateLiveData.getValue() != null && stateLiveData.getValue().getStatus() != Status.LOADING && stateLiveData.getValue().getStatus() != Status.RUNNING)) {
            stateLiveData.postValue(ResourceEvent.success("", DataSource.REMOTE, null));
        }

        return stateLiveData;
    }


    /**
     * The action string is put as both key and value, the URL goes under download_api_name and the
     * request detail under api_detail, deleteAllDatabaseDownloadData is false, and the work is
     * queued with id 3001.
     */
    public final void startDownloadIntent(String url, String action, String receiver, APIDetail apiDetail, int requestId) {

        Intent intent = new Intent(MonefsmApp.getInstance(), MainIntentService.class);
        intent.putExtra(action, action);
        intent.putExtra("download_api_name", url);
        intent.putExtra("api_detail", apiDetail);
        intent.putExtra("deleteAllDatabaseDownloadData", false);
        MainIntentService.enqueueMainWork(MonefsmApp.getInstance(),intent,3001);

    }


    // Turns download progress and results posted on the event bus into state updates.
    public Observer<Object> eventBusObserver = new Observer<Object>() {

        @Override
        public void onSubscribe(Disposable d) {
            // Kept in the outer field so disposeRequest can end this subscription; a second
            // subscribeEventBus call overwrites it with the newer handle.
            disposable = d;
        }

        // Uses setValue: the subscription observes on the main thread.
        @Override
        public void onNext(Object o) {

            // Only Resource events change state; any other object on the bus, Bundle included,
            // leaves stateLiveData as it is.
            if (o instanceof Resource) {

                Resource resource = (Resource) o;

                if (resource != null) {

                    switch (resource.getStatus()) {

                        case SUCCESS:

                            String successMessage = resource.getMessage();
                            Object resultObject = resource.getData();
                            // A non-empty list whose first element is a Scheme also invalidates
                            // the local sources; an empty or missing list only posts success. Any
                            // other reply is another download's on the shared bus and is skipped.
                            if (resultObject instanceof List) {

                                List responseList = (List) resultObject;

                                if (responseList.isEmpty()) {
                                    stateLiveData.setValue(ResourceEvent.success(successMessage, DataSource.REMOTE, null));
                                } else {
                                    if (responseList.get(0) instanceof Scheme) {

                                        stateLiveData.setValue(ResourceEvent.success(successMessage, DataSource.REMOTE, null));
                                        invalidate();

                                    } else {
                                        break;
                                    }
                                }
                            } else if (resultObject != null) {
                                break;
                            } else {
                                stateLiveData.setValue(ResourceEvent.success(successMessage, DataSource.REMOTE, null));
                            }
                            // These answers end the subscription; an empty or missing list from
                            // another download cannot be told apart and ends it too.
                            disposeRequest();

                            break;
                        case RUNNING:

                            String runningMessage = resource.getMessage();

                            Object progressObject = resource.getData();
                            // Progress data is a Pair whose first element is another Pair holding
                            // the API path and whose second is a list of rows; a path such as
                            // "/scheme/getschemes" still matches, since the comparison ignores
                            // case.
                            if (progressObject instanceof Pair) {

                                Pair progressPair = (Pair) progressObject;
                                Pair componentPair = (Pair) progressPair.first;

                                if (componentPair != null && componentPair.first != null && ((String) componentPair.first).equalsIgnoreCase("/Scheme/GetSchemes")) {

                                    List progressList = (List) progressPair.second;
                                    // An empty progress list for this path ends the download:
                                    // success is published and the subscription disposed. A null
                                    // or non-empty list publishes RUNNING and invalidates the
                                    // local sources.
                                    if (progressList != null && progressList.isEmpty()) {
                                        stateLiveData.setValue(ResourceEvent.success(runningMessage, DataSource.REMOTE, null));
                                        disposeRequest();
                                        break;
                                    }

                                    stateLiveData.setValue(ResourceEvent.running(runningMessage, DataSource.REMOTE, null));
                                    invalidate();

                                }
                            }

                            break;
                        case LOADING:

                            String message = resource.getMessage();

                            // Whatever message arrives, the published loading state carries an
                            // empty message.
                            if (StringUtils.sanitize(message).equalsIgnoreCase("")) {
                                stateLiveData.setValue(ResourceEvent.loading("", DataSource.REMOTE));
                            } else {
                                stateLiveData.setValue(ResourceEvent.loading("", DataSource.REMOTE));
                            }

                            break;
                        case ERROR:

                            String errorMessage = resource.getMessage();

                            // With a Throwable payload, a non-empty message becomes a network
                            // error with that text and an empty one an unknown error whose text
                            // comes from ErrorMessageHelper; any other payload becomes an unknown
                            // error with the raw message.
                            if (resource.getData() instanceof Throwable) {

                                Throwable e = (Throwable) resource.getData();

                                if (!StringUtils.sanitize(errorMessage).equalsIgnoreCase("")) {
                                    stateLiveData.setValue(ResourceEvent.error(DataSource.REMOTE, ErrorType.NETWORK_ERROR, errorMessage));
                                } else {
                                    stateLiveData.setValue(ResourceEvent.error(DataSource.REMOTE, ErrorType.UNKNOWN_ERROR, ErrorMessageHelper.toUserMessage(e)));
                                }

                            } else {
                                if (!StringUtils.sanitize(errorMessage).equalsIgnoreCase("")) {
                                    stateLiveData.setValue(ResourceEvent.error(DataSource.REMOTE, ErrorType.UNKNOWN_ERROR, errorMessage));
                                } else {
                                    stateLiveData.setValue(ResourceEvent.error(DataSource.REMOTE, ErrorType.UNKNOWN_ERROR, errorMessage));
                                }

                            }
                            // Any error ends the subscription; a new loadInitial subscribes again.
                            disposeRequest();

                            break;
                    }
                }


            } else if (o instanceof Bundle) {

            }

        }


        @Override
        public void onError(Throwable e) {
            String message = "RxJava Event Bus Error Melvero Fetch" + e.getMessage();

            // The bus stream has already ended with this error; disposing clears the stored handle
            // so the next subscription starts with none.
            disposeRequest();
        }


        @Override
        public void onComplete() {
            // A completed bus stream is shown as success with no data.
            stateLiveData.setValue(ResourceEvent.success("", DataSource.REMOTE, null));
        }


    };

    /**
     * Method : subscribe To Rx Java Event bus.
     */
    public void subscribeEventBus() {
        // subscribeOn the io scheduler and observeOn the main thread mean every callback of
        // eventBusObserver runs on the main thread. Each call adds another subscription to the
        // bus.
        RxBus.getInstance().getPublishSubject()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(eventBusObserver);
    }

    public void disposeRequest() {

        try {
            // The null check and the reset to null make a repeated call, such as destroy after an
            // error already ended the subscription, do nothing.
            if (disposable != null && !disposable.isDisposed()) {

                disposable.dispose();
                disposable = null;

            }
        } catch (Exception e) {
            String message = "Melvero DataSource Melvero Repository  Remove RxJava Observer Exception" + e.getMessage();
            // A failure while disposing is printed and swallowed, so destroy and the observer
            // callbacks still run to their end.
            e.printStackTrace();
        }
    }
}
