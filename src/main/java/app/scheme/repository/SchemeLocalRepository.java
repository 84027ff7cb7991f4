package app.scheme.repository;

import androidx.lifecycle.LiveData;

import c.o.b0;
import c.o.r;
import c.o.u;
import c.s.g_2;

import com.mivavan.field_sales.scheme.domain.model.Scheme;

import app.base.common.result.SyncResource;
import app.resource.ResourceEvent;
import app.scheme.api.SchemeRepository;
import app.scheme.paging.SchemeBoundaryCallback;
import app.scheme.paging.SchemeDataSource;
import app.scheme.paging.SchemeDataSourceFactory;

/**
 * Backs the default and search paged lists from the local database and merges their load states
 * into one LiveData.
 */
public class SchemeLocalRepository implements SchemeRepository {

    public r<ResourceEvent> networkStateLiveData;

    public g.a.s.a disposables;

    public LiveData<g_2<Scheme>> pagedList;

    public SchemeBoundaryCallback boundaryCallback = new SchemeBoundaryCallback();

    public SchemeDataSourceFactory defaultFactory;

    public SchemeDataSourceFactory searchFactory;

    public static SchemeLocalRepository instance;

    public SchemeLocalRepository(g.a.s.a disposables, SchemeDataSourceFactory sourceFactory) {
        this.disposables = disposables;
        this.defaultFactory = sourceFactory;
        this.networkStateLiveData = new r<>();
        // Data Source Network State With Database State
        LiveData<ResourceEvent> databaseNetworkState = b0.a(defaultFactory.getSourceLiveData(), new c.c.a.c.a<SchemeDataSource, LiveData<ResourceEvent>>() {
            @Override
            public LiveData<ResourceEvent> a(SchemeDataSource input) {
                return input.getNetworkState();
            }
        });
        // Add This To Network Sync LiveData
        networkStateLiveData.p(databaseNetworkState, new u<ResourceEvent>() {
            @Override
            public void a(ResourceEvent resourceEvent) {
                networkStateLiveData.o(resourceEvent);
            }
        });
        // Creating Page List Configurations
        g_2.f_2.a configBuilder = new g_2.f_2.a();
        // Default list pages 50 rows at a time, loads 50 first, keeps a prefetch distance of 10
        // and disables placeholders.
        configBuilder.d(50);
        configBuilder.c(50);
        configBuilder.e(10);
        configBuilder.b(false);
        g_2.f_2 pageListConfig = configBuilder.a();
        // Page List Builder Using Data Source Factory
        c.s.e_2 pageListBuilder =
                new c.s.e_2<>(defaultFactory,
                        pageListConfig);

        // The boundary callback reports the sync status as items get loaded
        pageListBuilder.c(boundaryCallback);
        pagedList = pageListBuilder.a();
    }

    /**
     * Arguments are used only on the first call; later calls return the existing instance and
     * ignore them.
     */
    public static SchemeLocalRepository getInstance(g.a.s.a disposables, SchemeDataSourceFactory sourceFactory) {
        if (instance == null) {
            instance = new SchemeLocalRepository(disposables, sourceFactory);
        }
        return instance;
    }

    @Override
    public void clearSources() {
        if (defaultFactory != null) {
            // Reads the source last published by the factory; null when no list has loaded yet.
            SchemeDataSource dataSource = defaultFactory.getSourceLiveData().d();
            if (dataSource != null) {
                dataSource.dispose();
            }
        }

        if (searchFactory != null) {
            SchemeDataSource dataSource = searchFactory.getSourceLiveData().d();
            if (dataSource != null) {
                dataSource.dispose();
            }
        }
    }

    @Override
    public void resetBoundary() {
        boundaryCallback.postStoredSync();
    }

    @Override
    public LiveData<ResourceEvent> getNetworkState() {
        return networkStateLiveData;
    }

    @Override
    public LiveData<SyncResource<String>> getSyncStatus() {
        return boundaryCallback.getSyncStatus();
    }

    /**
     * Disposes the shared container, which also stops retries queued by data sources, and clears
     * the singleton so the next getInstance builds anew.
     */
    @Override
    public void destroy() {
        if (defaultFactory != null) {
            defaultFactory = null;
        }
        if (searchFactory != null) {
            searchFactory = null;
        }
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
    public LiveData<g_2<Scheme>> getPagedList() {
        return pagedList;
    }

    /**
     * Search Schemes on the Basis of Search Query
     */
    @Override
    public LiveData<g_2<Scheme>> searchSchemes(String searchQuery) {
        String message = "Scheme DataSource Local Data Fetch With Search Query" + searchQuery;
        if (searchFactory != null) {
            searchFactory = null;
        }
        // A new factory is made per query; the old one is dropped without invalidating its
        // sources.
        searchFactory = new SchemeDataSourceFactory(disposables, searchQuery);
        // Data Source Network State With Database State
        LiveData<ResourceEvent> databaseNetworkState = b0.a(searchFactory.getSourceLiveData(), new c.c.a.c.a<SchemeDataSource, LiveData<ResourceEvent>>() {
            @Override
            public LiveData<ResourceEvent> a(SchemeDataSource input) {
                return input.getNetworkState();
            }
        });

        // Removing the source before adding it avoids a duplicate registration if the same
        // LiveData were added again.
        networkStateLiveData.q(databaseNetworkState);

        // Add This To Network Sync LiveData
        networkStateLiveData.p(databaseNetworkState, new u<ResourceEvent>() {
            @Override
            public void a(ResourceEvent resourceEvent) {
                networkStateLiveData.o(resourceEvent);
            }
        });

        // Creating Page List Configurations
        g_2.f_2.a searchConfigBuilder = new g_2.f_2.a();
        // Search pages 50 rows, loads 100 first, and prefetches at distance 3, so fewer extra
        // pages are read while typing.
        searchConfigBuilder.d(50);
        searchConfigBuilder.c(100);
        searchConfigBuilder.e(3);
        searchConfigBuilder.b(false);
        g_2.f_2 searchListConfig = searchConfigBuilder.a();
        // Page List Builder Using Data Source Factory
        c.s.e_2 pageListBuilderSearch =
                new c.s.e_2<>(searchFactory,
                        searchListConfig);

        pageListBuilderSearch.c(boundaryCallback);

        return pageListBuilderSearch.a();
    }

    /**
     * Invalidates the current data sources of both factories.
     */
    @Override
    public void invalidateSources() {
        // Invalidating makes each factory build a fresh source for its list.
        if (defaultFactory != null) {
            c.s.d_2<Integer, Scheme> dataSource = defaultFactory.getSourceLiveData().d();
            if (dataSource != null) {
                dataSource.b();
            }
        }

        if (searchFactory != null) {
            c.s.d_2<Integer, Scheme> dataSource = searchFactory.getSourceLiveData().d();
            if (dataSource != null) {
                dataSource.b();
            }
        }
    }
}
