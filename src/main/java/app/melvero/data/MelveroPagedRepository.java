package app.melvero.data;

import androidx.lifecycle.LiveData;

import c.o.b0;
import c.o.r;
import c.o.u;
import c.s.g_2;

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

    public static MelveroPagedRepository instance;

    public LiveData<g_2<Melvero>> pagedList;

    public g.a.s.a disposables;

    public MelveroDataSourceFactory factory;

    public MelveroDataSourceFactory searchFactory;

    public r<ResourceEvent> networkState;

    public MelveroBoundaryCallback boundaryCallback;


    public MelveroPagedRepository(g.a.s.a disposables, MelveroDataSourceFactory factory) {


        boundaryCallback = new MelveroBoundaryCallback();
        this.disposables = disposables;
        this.factory = factory;
        networkState = new r<>();

        // Switches to the load state of whichever data source the factory most recently created.
        LiveData<ResourceEvent> liveData = b0.a(this.factory.getSourceLiveData(),
                new c.c.a.c.a<MelveroDataSource, LiveData<ResourceEvent>>() {
                    @Override
                    public LiveData<ResourceEvent> a(MelveroDataSource input) {
                        return input.getLoadState();
                    }
                });

        networkState.p(liveData, new u<ResourceEvent>() {
            @Override
            public void a(ResourceEvent networkState) {
                MelveroPagedRepository.this.networkState.o(networkState);

            }
        });

        // Pages of 50 with the same initial load size, a prefetch distance of 10 and placeholders
        // off.
        g_2.f_2 config = new g_2.f_2.a()
                .d(50)
                .c(50)
                .e(10)
                .b(false)
                .a();

        c.s.e_2<Integer, Melvero> livePagedListBuilder;
        livePagedListBuilder = new c.s.e_2<>(this.factory, config);

        livePagedListBuilder.c(boundaryCallback);

        pagedList = livePagedListBuilder.a();

    }

    public static MelveroPagedRepository getInstance(g.a.s.a disposables,
                                                      MelveroDataSourceFactory factory
    ) {

        // Later calls ignore their arguments while an instance exists.
        if (instance == null)
            instance = new MelveroPagedRepository(disposables, factory);

        return instance;
    }


    /**
     * Runs the pending retry of the current list and search sources, if one is stored.
     */
    @Override
    public void retry() {

        if (factory != null) {
            MelveroDataSource sourceCurrent = (MelveroDataSource) factory.getSourceLiveData().d();
            if (sourceCurrent != null)
                sourceCurrent.dispose();
        }

        if (searchFactory != null) {
            MelveroDataSource sourceCurrent = (MelveroDataSource) searchFactory.getSourceLiveData().d();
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
    public LiveData<g_2<Melvero>> search(String query) {

        String log = "Melvero DataSource Local Data Fetch With Search Query" + query;


        //nullify the search factory if not-null
        if (searchFactory != null) {
            searchFactory = null;
        }


        // Each search builds a fresh factory, so earlier search lists stop being tracked by retry
        // and invalidate.
        searchFactory = new MelveroDataSourceFactory(disposables, query);


        LiveData<ResourceEvent> liveData = b0.a(searchFactory.getSourceLiveData(),
                new c.c.a.c.a<MelveroDataSource, LiveData<ResourceEvent>>() {
                    @Override
                    public LiveData<ResourceEvent> a(MelveroDataSource input) {
                        return input.getLoadState();
                    }
                });

        // The previous source is removed before adding, because adding the same LiveData twice
        // with a new observer fails; the factory-backed source added in the constructor is not the
        // one removed.
        networkState.q(liveData);

        networkState.p(liveData, new u<ResourceEvent>() {
            @Override
            public void a(ResourceEvent networkState) {
                MelveroPagedRepository.this.networkState.o(networkState);
            }
        });

        // Search uses an initial load of 100 and a prefetch distance of 3.
        g_2.f_2 config = new g_2.f_2.a()
                .d(50)
                .c(100)
                .e(3)
                .b(false)
                .a();

        c.s.e_2<Integer, Melvero> livePagedListBuilder;
        livePagedListBuilder = new c.s.e_2<>(searchFactory, config);

        // Search lists share the main boundary callback, so both feed one sync result stream.
        livePagedListBuilder.c(boundaryCallback);

        return livePagedListBuilder.a();
    }

    @Override
    public void destroy() {

        if (factory != null) {
            factory = null;
        }


        if (searchFactory != null) {
            searchFactory = null;
        }


        // Disposables are cleared only when not already disposed; the static instance is dropped
        // so the next getInstance rebuilds.
        if (disposables != null && !disposables.h()) {
            disposables.d();
            disposables = null;
        }

        if (boundaryCallback != null) {
            boundaryCallback = null;
        }

        instance = null;
    }

    @Override
    public void invalidate() {

        // Invalidating the current sources makes their factories build new ones and reload from
        // storage.
        if (factory != null) {
            c.s.d_2 sourceCurrent = (MelveroDataSource) factory.getSourceLiveData().d();
            if (sourceCurrent != null)
                sourceCurrent.b();
        }

        if (searchFactory != null) {
            c.s.d_2 sourceCurrent = (MelveroDataSource) searchFactory.getSourceLiveData().d();
            if (sourceCurrent != null)
                sourceCurrent.b();

        }
    }

    @Override
    public LiveData<g_2<Melvero>> getPagedList() {
        return pagedList;
    }
}
