/*
 * Screen state for melvero lists and single-record lookups, built on a repository that is shared
 * across instances. The constructor wires melveroResults to searchQuery through switchMap, then
 * initSources merges two repository streams into items. fetchMelvero reads one record on the io
 * scheduler and reports through loading, error and melvero on the main thread. Its observer goes
 * into disposables, and onCleared disposes that set and clears the shared repository.
 */
package app.melvero.viewmodel;

import androidx.lifecycle.LiveData;

import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.paging.PagedList;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.melvero.domain.model.Melvero;

import app.base.common.result.LoadDirection;
import app.base.common.result.SyncResource;
import app.resource.ResourceEvent;
import app.melvero.repository.MelveroRepository;
import app.melvero.sync.MelveroRemoteRepository;
import app.util.StringUtils;
import app.util2.Optional;
import app.viewmodel.SingleEventLiveData;

import io.reactivex.Single;
import io.reactivex.observers.DisposableSingleObserver;

import java.util.Locale;
import java.util.concurrent.Callable;

/**
 * Screen state for melvero lists and single-melvero lookups; loading and error are single-event
 * live data so each value is delivered once.
 */
public class MelveroViewModel extends ViewModel {

    /**
     * Shared instance from MelveroRepository.getInstance; onCleared calls clear on it, which
     * resets the shared instance so the next view model builds a new one.
     */
    public MelveroRepository repository;

    /**
     * Collects fetchMelvero subscriptions; onCleared disposes it and sets it to null.
     */
    public io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    /**
     * Drives melveroResults; setSearchQuery writes it with postValue, so changes arrive
     * asynchronously.
     */
    public MutableLiveData<String> searchQuery = new MutableLiveData<>();

    /**
     * Emits whichever of the two sources added in initSources changed last.
     */
    public MediatorLiveData<ResourceEvent> items;

    public MutableLiveData<Boolean> loading = new SingleEventLiveData<>();

    public MutableLiveData<String> error = new SingleEventLiveData<>();

    /**
     * Updated only when fetchMelvero finds a non-null record.
     */
    public MutableLiveData<Melvero> melvero = new MutableLiveData<>();


    public LiveData<PagedList<Melvero>> melveroResults;

    /**
     * items must exist before initSources adds sources to it, and repository must exist before
     * initSources reads its streams, so the order of steps here matters.
     */
    public MelveroViewModel() {

        this.items = new MediatorLiveData<>();

        // getInstance builds a repository only when none exists, so the remote source passed here
        // is used only on the first call after a clear().
        repository = MelveroRepository.getInstance(MelveroRemoteRepository.getInstance(disposables));

        melveroResults = Transformations.switchMap(searchQuery, new kotlin.jvm.functions.Function1<String, LiveData<PagedList<Melvero>>>() {

            @Override
            public LiveData<PagedList<Melvero>> invoke(String input) {

                // Only the sanitized query decides between the two branches; the raw input, not
                // the sanitized one, is what getMelvero receives.
                if (StringUtils.sanitize(input).equalsIgnoreCase("")) {
                    return repository.getStockists();
                } else {
                    return repository.getMelvero(input);
                }
            }
        });

        initSources();
    }

    /**
     * Clean up
     */
    @Override
    protected void onCleared() {
        if (disposables != null) {
            disposables.dispose();
            disposables = null;
        }
        repository.clear();

        super.onCleared();
    }

    /** * Initial sources  */
    public final void initSources() {

        // Each sync result triggers a load that uses its data as the query and its direction;
        // switchMap drops the previous load's LiveData when a new result arrives.
        LiveData<ResourceEvent> liveDataObservable = Transformations.switchMap(repository.observeMessages(),
                new kotlin.jvm.functions.Function1<SyncResource<String>, LiveData<ResourceEvent>>() {
                    @Override
                    public LiveData<ResourceEvent> invoke(SyncResource<String> input) {

                        return loadItemsInternal(input.getData(), input.getDirection());
                    }
                });

        items.removeSource(liveDataObservable);
        items.addSource(liveDataObservable, new Observer<ResourceEvent>() {
            @Override
            public void onChanged(ResourceEvent item) {
                items.setValue(item);
            }
        });

        // If getNetworkState returns the same LiveData each time, removing it first stops a repeat
        // call from adding the same source with a new observer, which MediatorLiveData rejects
        // with an exception.
        items.removeSource(repository.getPagedItems());
        items.addSource(repository.getPagedItems(), new Observer<ResourceEvent>() {
            @Override
            public void onChanged(ResourceEvent item) {
                items.setValue(item);
            }
        });

    }

    public MutableLiveData<Boolean> getLoading() {
        return loading;
    }

    public MutableLiveData<String> getError() {
        return error;
    }

    public MediatorLiveData<ResourceEvent> getItems() {
        return items;
    }

    public void fetchMelvero(final int melveroId, final String facetCode) {

        // LiveData.setValue must run on the main thread, so fetchMelvero must be called from it.
        loading.setValue(true);

        // Create and map rx melvero
        Single<Optional<Melvero>> getMelveroById = Single.fromCallable(new Callable<Optional<Melvero>>() {
            @Override
            public Optional<Melvero> call() throws Exception {
                // RxJava 2 turns a null from fromCallable into an error; wrapping the lookup in
                // Optional lets a missing record reach onSuccess instead of onError.
                return new Optional<>(MonefsmApp.getDataManager().getMelveroById(melveroId, facetCode));
            }
        });

        // The database read runs on a background scheduler and the result is delivered through
        // io.reactivex.android.schedulers.AndroidSchedulers.mainThread().
        Single<Optional<Melvero>> melveroSingle = getMelveroById.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());

        // Subscribe to melvero result stream.
        DisposableSingleObserver<Optional<Melvero>> melveroObserver = new DisposableSingleObserver<Optional<Melvero>>() {
            @Override
            public void onError(Throwable e) {
                // Only the exception message reaches observers of error.
                loading.setValue(false);
                if (e != null) {
                    error.setValue(e.getMessage());
                    String messageString = "Melvero  Fetch Exception" + e.getMessage();
                }
            }

            @Override
            public void onSuccess(Optional<Melvero> sopt) {
                // An empty Optional or a thrown getValue leaves melvero unchanged, so observers
                // get no update when nothing is found.
                loading.setValue(false);
                Melvero o;
                try {
                    // getValue may throw; the catch logs the stack trace and leaves melvero as it
                    // was.
                    o = sopt.getValue();
                    if (o != null) {
                        melvero.setValue(o);
                    }
                } catch (Exception e1) {
                    String messageString = "No Melvero Found Exception" + e1.getMessage();
                    e1.printStackTrace();
                }
            }
        };
        melveroSingle.subscribe(melveroObserver);

        // Adding the observer here lets onCleared cancel a lookup that is still in flight, so its
        // callbacks no longer run.
        disposables.add((io.reactivex.disposables.Disposable) melveroObserver);

    }

    public LiveData<PagedList<Melvero>> getMelveroResults() {
        return melveroResults;
    }

    public MutableLiveData<Melvero> getMelvero() {
        return melvero;
    }

    /** * Refresh the data  */
    public void refresh() {

        repository.refresh();
    }

    /** * Get the search query.  */
    public String getSearchQuery() {
        // Because setSearchQuery posts, calling setSearchQuery("a") and then reading this at once
        // can still return the previous query.
        return searchQuery.getValue();
    }

    public void setSearchQuery(String input) {
        searchQuery.postValue(input);
    }

    /**
     * In the repository, NONE calls loadInitial with input; every other direction calls loadMore,
     * which ignores the query.
     */
    public final LiveData<ResourceEvent> loadItemsInternal(String input, LoadDirection direction) {
        String messageString = String.format(Locale.ENGLISH, "onBoundaryItemLoaded %s %s ", input, direction);
        return repository.loadItems(input, direction);
    }

    public void cancel() {
        // The repository turns this into a retry call on the data source.
        repository.cancel();
    }

    public void start() {
        // The repository turns this into refreshSync on the data source.
        repository.start();
    }
}
