package app.melvero.repository;

import androidx.lifecycle.LiveData;

import androidx.paging.PagedList;

import com.mivavan.field_sales.melvero.domain.model.Melvero;

import app.base.common.result.LoadDirection;
import app.base.common.result.SyncResource;
import app.resource.ResourceEvent;

public class MelveroRepository {

    public MelveroDataSource dataSource;
    public static MelveroRepository instance;

    public MelveroRepository(MelveroDataSource source) {
        this.dataSource = source;
    }

    /**
     * The source is used only on the first call, and later calls return the existing instance even
     * when they pass a different source.
     */
    public static MelveroRepository getInstance(MelveroDataSource source) {
        if (instance == null) {
            instance = new MelveroRepository(source);
        }
        return instance;
    }

    /**
     * Loads items of the paged list for the given query and direction.
     *
     * @param query     The current search query.
     * @param direction The direction that more data needs to be loaded.
     * @return The resulting item events.
     */
    public LiveData<ResourceEvent> loadItems(String query, LoadDirection direction) {
        // Only NONE starts a fresh load with the query, while BOTTOM, TOP and any other direction
        // all continue with loadMore and ignore the query.
        switch (direction) {
            case BOTTOM:
                return dataSource.loadMore();
            case TOP:
                return dataSource.loadMore();
            case NONE:
                return dataSource.loadInitial(query);
            default:
                return dataSource.loadMore();
        }
    }

    public LiveData<ResourceEvent> getPagedItems() {
        return dataSource.getNetworkState();
    }

    public LiveData<SyncResource<String>> observeMessages() {
        return dataSource.getSyncResult();
    }

    /**
     * The argument is passed on unchanged as the search string for the data source lookup.
     */
    public LiveData<PagedList<Melvero>> getMelvero(String melveroId) {

        return dataSource.search(melveroId);
    }

    public LiveData<PagedList<Melvero>> getStockists() {

        return dataSource.getPagedList();
    }

    /**
     * Refresh the data source.
     */
    public void refresh() {

        dataSource.invalidate();
    }

    /**
     * Clear the data source and drop the shared instance.
     */
    public void clear() {

        dataSource.destroy();
        instance = null;
    }

    /** Cancel the request */
    public void cancel() {

        dataSource.retry();
    }

    /** Start a request */
    public void start() {

        dataSource.refreshSync();
    }
}
