/*
 * Builds a paged list of Melvero rows from a MelveroDataSourceFactory and merges the load states
 * of the factories' current data sources into one MediatorLiveData. The constructor wires the main
 * factory's state stream and paged list; each search call makes a fresh factory, swaps its state
 * stream into the same mediator and returns a separate paged list. retry and invalidate act on
 * whichever factories are set, and one MelveroBoundaryCallback serves both lists. A single
 * instance is kept in a static field until destroy clears it.
 */
package app.melvero.data;

import androidx.lifecycle.LiveData;

import androidx.lifecycle.Transformations;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;
import androidx.paging.PagedList;

import com.mivavan.field_sales.melvero.domain.model.Melvero;

import app.resource.ResourceEvent;
import app.base.common.result.SyncResource;
import app.melvero.paging.MelveroBoundaryCallback;
import app.melvero.paging.MelveroDataSource;
import app.melvero.paging.MelveroDataSourceFactory;
import app.melvero.repository.MelveroLocalDataSource;

/**
 * Process-wide holder for the melvero paged list; the first getInstance call fixes the factory
 * and disposables.
 */
public class MelveroPagedRepository implements MelveroLocalDataSource {

    /**
     * Set by the first getInstance call and cleared by destroy; while it is set, later getInstance
     * arguments are ignored.
     */
    public static MelveroPagedRepository instance;

    public LiveData<PagedList<Melvero>> pagedList;

    public io.reactivex.disposables.CompositeDisposable disposables;

    public MelveroDataSourceFactory factory;

    public MelveroDataSourceFactory searchFactory;

    /**
     * State stream of the latest search, kept so the next search can detach it from networkState
     * before attaching its own.
     */
    private LiveData<ResourceEvent> searchNetworkState;

    /**
     * Fed by the main factory's source and by the current search's source; whichever posts last
     * decides the value observers see.
     */
    public MediatorLiveData<ResourceEvent> networkState;

    public MelveroBoundaryCallback boundaryCallback;


    public MelveroPagedRepository(io.reactivex.disposables.CompositeDisposable disposables, MelveroDataSourceFactory factory) {


        boundaryCallback = new MelveroBoundaryCallback();
        this.disposables = disposables;
        this.factory = factory;
        networkState = new MediatorLiveData<>();

        // switchMap follows the factory's newest data source: every create() posts a new source,
        // and the mediator then observes that source's loadState in place of the old one.
        LiveData<ResourceEvent> liveData = Transformations.switchMap(this.factory.getSourceLiveData(),
                new kotlin.jvm.functions.Function1<MelveroDataSource, LiveData<ResourceEvent>>() {
                    @Override
                    public LiveData<ResourceEvent> invoke(MelveroDataSource input) {
                        return input.getLoadState();
                    }
                });

        networkState.addSource(liveData, new Observer<ResourceEvent>() {
            @Override
            public void onChanged(ResourceEvent networkState) {
                // The lambda parameter shadows the field, so the outer reference is needed to
                // reach the mediator.
                MelveroPagedRepository.this.networkState.setValue(networkState);

            }
        });

        // Pages of 50 with a first load of 50; a further page is requested once the user is within
        // 10 items of a loaded edge, and without placeholders the list holds only loaded rows.
        PagedList.Config config = new PagedList.Config.Builder()
                .setPageSize(50)
                .setInitialLoadSizeHint(50)
                .setPrefetchDistance(10)
                .setEnablePlaceholders(false)
                .build();

        androidx.paging.LivePagedListBuilder<Integer, Melvero> livePagedListBuilder;
        livePagedListBuilder = new androidx.paging.LivePagedListBuilder<>(this.factory, config);

        // The same callback instance is given to search lists too, so sync values from either list
        // land on one LiveData.
        livePagedListBuilder.setBoundaryCallback(boundaryCallback);

        pagedList = livePagedListBuilder.build();

    }

    /**
     * Returns the stored instance when there is one, so only the first call's disposables and
     * factory take effect until destroy resets it.
     */
    public static MelveroPagedRepository getInstance(io.reactivex.disposables.CompositeDisposable disposables,
                                                      MelveroDataSourceFactory factory
    ) {

        if (instance == null)
            instance = new MelveroPagedRepository(disposables, factory);

        return instance;
    }


    @Override
    public void retry() {

        // Reads each factory's current source without creating a new one and runs that source's
        // stored retry action, if it has one.
        if (factory != null) {
            MelveroDataSource sourceCurrent = factory.getSourceLiveData().getValue();
            if (sourceCurrent != null)
                sourceCurrent.dispose();
        }

        if (searchFactory != null) {
            MelveroDataSource sourceCurrent = searchFactory.getSourceLiveData().getValue();
            if (sourceCurrent != null)
                sourceCurrent.dispose();

        }

    }

    @Override
    public void refreshSync() {

        boundaryCallback.refreshMelveroSync();

    }

    @Override
    public LiveData<ResourceEvent> getNetworkState() {
        return networkState;
    }

    @Override
    public LiveData<SyncResource<String>> getSyncResult() {
        return boundaryCallback.getSyncResult();
    }

    @Override
    public LiveData<PagedList<Melvero>> search(String query) {

        String log = "Melvero DataSource Local Data Fetch With Search Query" + query;


        //nullify the search factory if not-null
        if (searchFactory != null) {
            searchFactory = null;
        }


        // Each search gets its own factory, so the main list and its factory keep loading
        // unaffected.
        searchFactory = new MelveroDataSourceFactory(disposables, query);


        LiveData<ResourceEvent> liveData = Transformations.switchMap(searchFactory.getSourceLiveData(),
                new kotlin.jvm.functions.Function1<MelveroDataSource, LiveData<ResourceEvent>>() {
                    @Override
                    public LiveData<ResourceEvent> invoke(MelveroDataSource input) {
                        return input.getLoadState();
                    }
                });

        // The previous search's source is removed before adding the new one, so only the current
        // search is attached; the factory-backed source added in the constructor stays.
        if (searchNetworkState != null) {
            networkState.removeSource(searchNetworkState);
        }
        searchNetworkState = liveData;

        networkState.addSource(liveData, new Observer<ResourceEvent>() {
            @Override
            public void onChanged(ResourceEvent networkState) {
                MelveroPagedRepository.this.networkState.setValue(networkState);
            }
        });

        // Search lists load 100 rows first and then pages of 50, prefetching when the user is 3
        // items from an edge.
        PagedList.Config config = new PagedList.Config.Builder()
                .setPageSize(50)
                .setInitialLoadSizeHint(100)
                .setPrefetchDistance(3)
                .setEnablePlaceholders(false)
                .build();

        androidx.paging.LivePagedListBuilder<Integer, Melvero> livePagedListBuilder;
        livePagedListBuilder = new androidx.paging.LivePagedListBuilder<>(searchFactory, config);

        livePagedListBuilder.setBoundaryCallback(boundaryCallback);

        // Each call returns a new LiveData, so an earlier search list stays bound to its own older
        // factory.
        return livePagedListBuilder.build();
    }

    @Override
    public void destroy() {

        if (factory != null) {
            factory = null;
        }


        if (searchFactory != null) {
            searchFactory = null;
        }


        // This CompositeDisposable is the one handed to the factories and sources, so disposing it
        // also cancels any retry subscriptions they added.
        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
            disposables = null;
        }

        if (boundaryCallback != null) {
            boundaryCallback = null;
        }

        // Clearing the static field lets the next getInstance build a fresh repository with new
        // arguments.
        instance = null;
    }

    @Override
    public void invalidate() {

        // Invalidating the current source makes the paging library call the factory's create()
        // again, which posts a new source and so rebinds the networkState switchMap.
        if (factory != null) {
            androidx.paging.DataSource sourceCurrent = factory.getSourceLiveData().getValue();
            if (sourceCurrent != null)
                sourceCurrent.invalidate();
        }

        if (searchFactory != null) {
            androidx.paging.DataSource sourceCurrent = searchFactory.getSourceLiveData().getValue();
            if (sourceCurrent != null)
                sourceCurrent.invalidate();

        }
    }

    @Override
    public LiveData<PagedList<Melvero>> getPagedList() {
        return pagedList;
    }
}
