package app.data;

import androidx.lifecycle.LiveData;

import app.base.common.result.SyncResource;
import app.resource.ResourceEvent;

/**
 * A paged list kept in the local database: the load state of its current data sources, the sync
 * value its boundary callback posts, and the calls that retry, reload or release them. The paged
 * lists themselves (all rows and a search) are declared by each list's own interface, typed by
 * its row.
 */
public interface BaseRepository {

    /**
     * Runs the pending retry of the current data sources, if one is stored.
     */
    void retry();

    /**
     * Re-emits the stored sync value without waiting for a boundary event.
     */
    void refreshSync();

    /**
     * Load state of the data source the list currently reads.
     */
    LiveData<ResourceEvent> getNetworkState();

    /**
     * Sync value (the last sync time) with the end of the list that was reached.
     */
    LiveData<SyncResource<String>> getSyncResult();

    /**
     * Releases the sources and disposables and drops the shared instance.
     */
    void destroy();

    /**
     * Invalidates the current data sources so they reload from storage.
     */
    void invalidate();
}
