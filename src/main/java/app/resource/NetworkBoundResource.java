/*
 * Exposes one MediatorLiveData of Resource values that first shows local database data and then,
 * when shouldFetch agrees and the network is up, the outcome of a download reported through the
 * shared RxBus. The constructor sets a loading state, runs loadFromDb on the disk executor and
 * attaches its LiveData on the main thread; the first emission decides between showing local data
 * as success and attachSource, which shows it as loading, subscribes busObserver and calls
 * fetchFromNetwork. Bus results are saved through saveCallResult and turned into success, loading
 * or error states; a success or an error disposes the bus subscription.
 */
package app.resource;

import android.os.Bundle;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.mivavan.field_sales.MonefsmApp;

import app.util.AppExecutors;
import app.util.ErrorMessageHelper;
import app.util.NetworkUtils;
import app.util.StringUtils;

import app.util2.RxBus;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

public abstract class NetworkBoundResource<ResultType> {

    /**
     * Holds the bus subscription added in onSubscribe; once clearDisposables disposes it, anything
     * added later is disposed at once.
     */
    public CompositeDisposable disposables;
    public final MediatorLiveData<Resource<ResultType>> result = new MediatorLiveData<>();
    /**
     * Assigned on the disk executor before the main-thread hand-off that first reads it.
     */
    public LiveData<ResultType> dbSource;

    @MainThread
    public NetworkBoundResource() {

        if (disposables == null)
            disposables = new CompositeDisposable();

        // Observers of result see a loading state with no data before the disk read finishes.
        setValue(Resource.loading(null));

        // load data from local database
         AppExecutors.getInstance().getDiskExecutor().execute(new Runnable() {
            @Override
            public void run() {

                // loadFromDb runs on the disk executor here, while busObserver.onComplete calls it
                // on the main thread, so subclasses must allow either.
                dbSource = loadFromDb();

                // MediatorLiveData.addSource must run on the main thread, hence the hand-off.
                AppExecutors.getInstance().getMainThreadExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        // Only the first emission decides: the source is removed at once, then
                        // re-added either through attachSource or as a plain success feed, so the
                        // shouldFetch and network check happens once per resource.
                        result.addSource(dbSource, data -> {
                            result.removeSource(dbSource);
                            if (shouldFetch() && NetworkUtils
                                    .isNetworkAvailable(MonefsmApp.getInstance()))
                                attachSource(dbSource);
                            else
                                result.addSource(dbSource, newData -> {
                                    // Null values from the database are not shown, so result stays
                                    // loading until the query yields data.
                                    if (newData != null)
                                        setValue(Resource.success(newData));
                                });
                        });
                    }
                });
            }
        });
    }

    private void postLoading(ResultType data) {
        setValue(Resource.loading(data));
    }

    /**
     * Hook called for an ERROR bus result before the error state is set; does nothing by default.
     */
    public void onFailed() {
    }

    /**
     * Re-adds dbSource so local rows show as loading during the download; subscribing before
     * fetchFromNetwork matters because a PublishSubject delivers only events emitted after
     * subscription.
     */
    public final void attachSource(final LiveData<ResultType> dbSource) {
        result.addSource(dbSource, data -> postLoading(data));
        subscribeToEvents();
        fetchFromNetwork();
    }

    public final LiveData<Resource<ResultType>> getResultLiveData() {
        return result;
    }

    @MainThread
    public abstract void fetchFromNetwork();

    /**
     * Receives every item posted on the shared bus and maps matching Resource values into result,
     * on the main thread because of observeOn in subscribeToEvents.
     */
    public Observer<Object> busObserver = new Observer<Object>() {

        @Override
        public void onComplete() {
            // reload data from local database
            result.removeSource(dbSource);
            // After the bus completes, a fresh loadFromDb LiveData is attached and each non-null
            // value becomes a success through postValue.
            result.addSource(loadFromDb(), data -> postSuccessValue(data));
        }

        @Override
        public void onError(Throwable e) {
            String expMsg = "RxJava Event Bus Error" + e.getMessage();
            // A bus error ends the subscription and leaves result at its last state.
            clearDisposables();
        }

        @Override
        public void onNext(Object object) {
            // Other payload types are ignored, and so are results whose data is not of this
            // resource's type: every download posts on the same bus.
            if (object instanceof Resource) {

                Resource rs = (Resource) object;
                // ERROR results pass whatever their data, which is checked for a Throwable below;
                // other statuses must pass isOwnData.
                if (rs != null && (rs.getStatus() == Status.ERROR || isOwnData(rs.getData()))) {

                    Status status;
                    status = rs.getStatus();
                    switch (status) {

                        // SUCCESS: the data is saved, then shown from a one-shot MutableLiveData,
                        // with the bus message only if sanitize leaves it non-empty; disposing
                        // afterwards means one success per resource.
                        case SUCCESS:
                            //response
                            result.removeSource(dbSource);

                            final ResultType newDataSuccess = (ResultType) rs.getData();
                            final String stringResponse = rs.getMessage();

                            saveCallResult(newDataSuccess);

                            final MutableLiveData<ResultType> source1 = new MutableLiveData<>();
                            source1.setValue(newDataSuccess);
                            // The source removes itself on its first non-null value; null data
                            // leaves it attached and result unchanged.
                            result.addSource(source1, data -> {
                                if (data != null) {
                                    result.removeSource(source1);

                                    if (!StringUtils.sanitize(stringResponse)
                                            .equalsIgnoreCase("")) {
                                        setValue(Resource
                                                .successWithMessage(data,
                                                        stringResponse));
                                    } else {
                                        setValue(Resource.success(data));
                                    }
                                }
                            });
                            clearDisposables();
                            break;

                        // RUNNING: the same save and show as SUCCESS without a message, and the
                        // subscription stays open so later results keep arriving.
                        case RUNNING:
                            //response
                            result.removeSource(dbSource);

                            final ResultType newData = (ResultType) rs.getData();

                            saveCallResult(newData);

                            final MutableLiveData<ResultType> source2 = new MutableLiveData<>();
                            source2.setValue(newData);
                            result.addSource(source2, data -> {
                                if (data != null) {
                                    result.removeSource(source2);
                                    setValue(Resource.success(data));
                                }
                            });
                            break;

                        // LOADING: dbSource is re-attached so each local emission shows as
                        // loading, with the bus message when sanitize leaves one.
                        case LOADING:
                            //loading
                            result.removeSource(dbSource);

                            String loadingData = rs.getMessage();

                            if (!StringUtils.sanitize(loadingData).equalsIgnoreCase("")) {
                                result.addSource(dbSource, data -> {

                                        setValue(Resource
                                                .loadingWithMessage(data, loadingData));

                                });
                            } else
                                result.addSource(dbSource, data -> setValue(Resource.loading(data)));
                            break;

                        // ERROR: the text is the bus message if non-empty, else for Throwable data
                        // one built by ErrorMessageHelper, with local rows as data; with neither,
                        // no error state is set and, dbSource being removed, result keeps its last
                        // value.
                        case ERROR:
                            //error
                            ResultType responseFetchFailure = (ResultType) rs.getData();
                            final String errorMessage = rs.getMessage();
                            onFailed();
                            result.removeSource(dbSource);

                            final MutableLiveData<ResultType> source = new MutableLiveData<>();
                            source.setValue(responseFetchFailure);

                            if (responseFetchFailure instanceof Throwable) {
                                final Throwable throwable = (Throwable) responseFetchFailure;

                                if (!StringUtils.sanitize(errorMessage)
                                        .equalsIgnoreCase("")) {

                                    result.addSource(dbSource, data -> {

                                            setValue(Resource
                                                    .error(errorMessage, data));

                                    });
                                } else
                                    result.addSource(dbSource, data -> setValue(Resource
                                            .error(ErrorMessageHelper.toUserMessage(throwable),
                                                    data)));

                            } else {
                                if (!StringUtils.sanitize(errorMessage)
                                        .equalsIgnoreCase("")) {

                                    result.addSource(dbSource, data -> {

                                            setValue(Resource
                                                    .error(errorMessage, data));
                                    });
                                }
                            }
                            clearDisposables();
                            break;
                    }
                }
            }

            if (object instanceof Bundle) {

            }
        }

        @Override
        public void onSubscribe(Disposable d) {
            // Collected so clearDisposables can end the subscription.
            disposables.add(d);
        }
    };

    /**
     * Whether bus data fits the type this resource is declared with (a list by its first row);
     * null data, and a type that cannot be read, fit.
     */
    public boolean isOwnData(Object data) {
        // The type argument comes from the subclass's generic superclass: for new
        // NetworkBoundResource<List<LeaveType>>() {} own is List and row is LeaveType, so an
        // ArrayList of LeaveType passes, a list whose first item is a UserDetail fails and an
        // empty list passes.
        Type type = getClass().getGenericSuperclass();
        if (data == null || !(type instanceof ParameterizedType))
            return true;
        Type own = ((ParameterizedType) type).getActualTypeArguments()[0];
        Type row = null;
        if (own instanceof ParameterizedType) {
            row = ((ParameterizedType) own).getActualTypeArguments()[0];
            own = ((ParameterizedType) own).getRawType();
        }
        if (own instanceof Class && !((Class<?>) own).isInstance(data))
            return false;
        // Only the first element of a list is checked.
        return !(data instanceof List) || ((List) data).isEmpty() || !(row instanceof Class)
                || ((Class<?>) row).isInstance(((List) data).get(0));
    }

    /**
     * Uses postValue, not setValue, so values may be posted from any thread; null rows are skipped.
     */
    private void postSuccessValue(ResultType data) {
        if (data != null) {
            result.postValue(Resource.success(data));
        }
    }

    /**
     * Events are received on Schedulers.io and delivered on the main thread, where the observer
     * updates result.
     */
    public void subscribeToEvents() {
        // Each call adds another subscription to the bus; attachSource makes this call.
        RxBus.getInstance().getPublishSubject().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(busObserver);
    }

    // save network response to local database
    public abstract void saveCallResult(@NonNull ResultType item);

    // check if local database should be updated from network data
    @MainThread
    public abstract boolean shouldFetch();

    // load data from local database
    @NonNull
    public abstract LiveData<ResultType> loadFromDb();

    // to set the resource
    @MainThread
    public final void setValue(Resource<ResultType> newValue) {
        // Compares references, so only the very same instance is skipped; a new Resource equal by
        // equals is still set and observers are notified again.
        if (result.getValue() != newValue) {
            result.setValue(newValue);
        }
    }

    public void clearDisposables() {
        try {
            if (disposables != null) {
                // A disposed CompositeDisposable stays disposed, so a later subscribeToEvents on
                // this resource would have its subscription disposed at once in onSubscribe.
                if (!disposables.isDisposed())
                    disposables.dispose();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
