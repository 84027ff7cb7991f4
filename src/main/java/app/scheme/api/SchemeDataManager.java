package app.scheme.api;

import androidx.lifecycle.LiveData;

import androidx.paging.PagedList;

import com.mivavan.field_sales.scheme.domain.model.Scheme;

import app.base.common.result.LoadDirection;
import app.base.common.result.SyncResource;
import app.resource.ResourceEvent;

/**
 * Singleton facade that forwards scheme loading, search and status calls to one SchemeStore.
 */
public class SchemeDataManager {

    public SchemeStore repository;

    public static SchemeDataManager instance;

    public SchemeDataManager(SchemeStore repository) {
        this.repository = repository;
    }

    /**
     * Singleton instance
     */
    public static SchemeDataManager getInstance(SchemeStore repository) {
        if (instance == null) {
            instance = new SchemeDataManager(repository);
        }
        return instance;
    }

    /**
     * For Loading More Next Page or at TOP Page
     */
    public LiveData<ResourceEvent> loadByDirection(String searchQuery, LoadDirection loadDirection) {
        // TOP, BOTTOM and any other direction all call loadMore; only NONE starts a fresh load
        // with the query.
        switch (loadDirection) {
            case BOTTOM:
                return repository.loadMore();
            case TOP:
                return repository.loadMore();
            case NONE:
                return repository.loadInitial(searchQuery);
            default:
                return repository.loadMore();
        }
    }

    /**
     * Search Schemes based on query
     */
    public LiveData<PagedList<Scheme>> searchSchemes(String query) {
        return repository.searchSchemes(query);
    }

    /**
     * Sync Status LiveData
     */
    public LiveData<SyncResource<String>> getSyncStatus() {
        return repository.getSyncResult();
    }

    public LiveData<ResourceEvent> getNetworkState() {
        return repository.getNetworkState();
    }

    public LiveData<PagedList<Scheme>> getPagedList() {
        return repository.getPagedList();
    }

    /**
     * Destroys the store before clearing the singleton, so the next getInstance must be given a
     * live store.
     */
    public void destroy() {
        repository.destroy();
        instance = null;
    }

    public void resetBoundary() {
        repository.refreshSync();
    }

    /**
     * Runs the pending retries of the current data sources.
     */
    public void invalidateSources() {
        // Calls retry, which runs pending retries; it does not invalidate the sources.
        repository.retry();
    }
}
