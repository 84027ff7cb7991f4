/*
 * A local scheme repository that builds the default paged scheme list once and a fresh search list
 * on each searchSchemes call, both fed by SchemeDataSourceFactory. A single MediatorLiveData
 * merges the load state of the current sources: switchMap follows each factory's latest source to
 * its networkState. As a result, events from the default list and the latest search arrive in one
 * stream. One boundary callback serves both lists and supplies the sync status. retry and
 * invalidate act on the current source of each factory still held.
 */
package app.scheme.repository;

import kotlin.jvm.functions.Function1;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;
import androidx.paging.DataSource;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import io.reactivex.disposables.CompositeDisposable;

import com.mivavan.field_sales.scheme.domain.model.Scheme;

import app.base.common.result.SyncResource;
import app.resource.ResourceEvent;
import app.scheme.api.SchemeRepository;
import app.scheme.paging.SchemeBoundaryCallback;
import app.scheme.paging.SchemeDataSource;
import app.scheme.paging.SchemeDataSourceFactory;

public class SchemeLocalRepository implements SchemeRepository {

    /**
     * The default list's state and, after a search, the latest search's state are attached; the
     * last event from either is what observers see.
     */
    public MediatorLiveData<ResourceEvent> networkStateLiveData;

    public CompositeDisposable disposables;

    public LiveData<PagedList<Scheme>> pagedList;

    /**
     * Shared by the default list and every search list, so edge events from any of them update the
     * same sync status.
     */
    public SchemeBoundaryCallback boundaryCallback = new SchemeBoundaryCallback();

    public SchemeDataSourceFactory defaultFactory;

    public SchemeDataSourceFactory searchFactory;

    /**
     * Kept so the next search can detach this stream from the mediator before attaching its own.
     */
    private LiveData<ResourceEvent> searchNetworkState;

    /**
     * Holds the instance that getInstance returns; destroy clears it.
     */
    public static SchemeLocalRepository instance;

    public SchemeLocalRepository(CompositeDisposable disposables, SchemeDataSourceFactory sourceFactory) {
        this.disposables = disposables;
        this.defaultFactory = sourceFactory;
        this.networkStateLiveData = new MediatorLiveData<>();
        // Data Source Network State With Database State
        LiveData<ResourceEvent> databaseNetworkState = Transformations.switchMap(defaultFactory.getSourceLiveData(), new Function1<SchemeDataSource, LiveData<ResourceEvent>>() {
            @Override
            public LiveData<ResourceEvent> invoke(SchemeDataSource input) {
                // switchMap calls this for each source the factory posts and drops the previous
                // source's stream, so state follows only the newest source.
                return input.getNetworkState();
            }
        });
        // Add This To Network Sync LiveData
        networkStateLiveData.addSource(databaseNetworkState, new Observer<ResourceEvent>() {
            @Override
            public void onChanged(ResourceEvent resourceEvent) {
                // setValue is used because mediator source callbacks arrive on the main thread.
                networkStateLiveData.setValue(resourceEvent);
            }
        });
        // Creating Page List Configurations
        PagedList.Config.Builder configBuilder = new PagedList.Config.Builder();
        // Pages hold 50 items with a 50-item first load, and a new page is requested when the user
        // is within 10 items of a loaded edge.
        configBuilder.setPageSize(50);
        configBuilder.setInitialLoadSizeHint(50);
        configBuilder.setPrefetchDistance(10);
        // Placeholders are off, so the list holds only loaded items and the source's total count
        // does not size it with nulls.
        configBuilder.setEnablePlaceholders(false);
        PagedList.Config pageListConfig = configBuilder.build();
        // Page List Builder Using Data Source Factory
        LivePagedListBuilder<Integer, Scheme> pageListBuilder =
                new LivePagedListBuilder<>(defaultFactory,
                        pageListConfig);

        // The boundary callback reports the sync status as items get loaded
        pageListBuilder.setBoundaryCallback(boundaryCallback);
        // Built once here; the LiveData creates its first source from defaultFactory when it
        // becomes active, and a new one after each invalidation.
        pagedList = pageListBuilder.build();
    }

    /**
     * The arguments are used only when no instance exists; later calls return the existing
     * repository unchanged.
     */
    public static SchemeLocalRepository getInstance(CompositeDisposable disposables, SchemeDataSourceFactory sourceFactory) {
        if (instance == null) {
            instance = new SchemeLocalRepository(disposables, sourceFactory);
        }
        return instance;
    }

    @Override
    public void retry() {
        if (defaultFactory != null) {
            SchemeDataSource dataSource = defaultFactory.getSourceLiveData().getValue();
            if (dataSource != null) {
                // dispose() on a source runs its stored retry; a source with no stored retry does
                // nothing.
                dataSource.dispose();
            }
        }

        if (searchFactory != null) {
            SchemeDataSource dataSource = searchFactory.getSourceLiveData().getValue();
            if (dataSource != null) {
                dataSource.dispose();
            }
        }
    }

    @Override
    public void refreshSync() {
        // Republishes the stored schemeLastSync string as a refreshed status; this must be called
        // on the main thread, because the callback uses setValue.
        boundaryCallback.postStoredSync();
    }

    @Override
    public LiveData<ResourceEvent> getNetworkState() {
        return networkStateLiveData;
    }

    @Override
    public LiveData<SyncResource<String>> getSyncResult() {
        return boundaryCallback.getSyncStatus();
    }

    @Override
    public void destroy() {
        if (defaultFactory != null) {
            defaultFactory = null;
        }
        if (searchFactory != null) {
            searchFactory = null;
        }
        if (disposables != null && !disposables.isDisposed()) {
            // Disposing the composite cancels any retry subscriptions the sources added to it; the
            // field is then nulled so it is not disposed twice.
            disposables.dispose();
            disposables = null;
        }
        if (boundaryCallback != null) {
            boundaryCallback = null;
        }

        // Cleared so the next getInstance builds a new repository from its arguments.
        instance = null;
    }

    @Override
    public LiveData<PagedList<Scheme>> getPagedList() {
        return pagedList;
    }

    /**
     * Search Schemes on the Basis of Search Query
     */
    @Override
    public LiveData<PagedList<Scheme>> searchSchemes(String searchQuery) {
        String message = "Scheme DataSource Local Data Fetch With Search Query" + searchQuery;
        // Each search replaces searchFactory, so retry and invalidate reach only the latest
        // search's source.
        if (searchFactory != null) {
            searchFactory = null;
        }
        // Shares the repository's disposables, so retries from search sources are also cancelled
        // by destroy.
        searchFactory = new SchemeDataSourceFactory(disposables, searchQuery);
        // Data Source Network State With Database State
        LiveData<ResourceEvent> databaseNetworkState = Transformations.switchMap(searchFactory.getSourceLiveData(), new Function1<SchemeDataSource, LiveData<ResourceEvent>>() {
            @Override
            public LiveData<ResourceEvent> invoke(SchemeDataSource input) {
                return input.getNetworkState();
            }
        });

        // Removing the previous search source before adding the new one keeps only the
        // current search attached.
        if (searchNetworkState != null) {
            // Detaching the previous search stream stops stale search state from reaching the
            // mediator; the default stream stays attached.
            networkStateLiveData.removeSource(searchNetworkState);
        }
        searchNetworkState = databaseNetworkState;

        // Add This To Network Sync LiveData
        networkStateLiveData.addSource(databaseNetworkState, new Observer<ResourceEvent>() {
            @Override
            public void onChanged(ResourceEvent resourceEvent) {
                networkStateLiveData.setValue(resourceEvent);
            }
        });

        // Creating Page List Configurations
        PagedList.Config.Builder searchConfigBuilder = new PagedList.Config.Builder();
        // A search loads 100 items first, then pages of 50, and fetches the next page when the
        // user is within 3 items of an edge.
        searchConfigBuilder.setPageSize(50);
        searchConfigBuilder.setInitialLoadSizeHint(100);
        searchConfigBuilder.setPrefetchDistance(3);
        searchConfigBuilder.setEnablePlaceholders(false);
        PagedList.Config searchListConfig = searchConfigBuilder.build();
        // Page List Builder Using Data Source Factory
        LivePagedListBuilder<Integer, Scheme> pageListBuilderSearch =
                new LivePagedListBuilder<>(searchFactory,
                        searchListConfig);

        // Shares the default list's boundary callback, so the edges of search lists also emit sync
        // status.
        pageListBuilderSearch.setBoundaryCallback(boundaryCallback);

        // Returns a new LiveData on every call; earlier search lists are no longer reached by
        // retry or invalidate.
        return pageListBuilderSearch.build();
    }

    /**
     * Invalidates the current data sources of both factories.
     */
    @Override
    public void invalidate() {
        if (defaultFactory != null) {
            DataSource<Integer, Scheme> dataSource = defaultFactory.getSourceLiveData().getValue();
            if (dataSource != null) {
                // Invalidating lets Paging build a new source through the factory, which posts it
                // and so moves the network-state switchMap to that source.
                dataSource.invalidate();
            }
        }

        if (searchFactory != null) {
            DataSource<Integer, Scheme> dataSource = searchFactory.getSourceLiveData().getValue();
            if (dataSource != null) {
                dataSource.invalidate();
            }
        }
    }
}
