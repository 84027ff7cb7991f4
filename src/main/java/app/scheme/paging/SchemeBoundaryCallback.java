/*
 * A Paging boundary callback that turns list-edge events into sync-status updates. When the list
 * reaches its last or first loaded item, it publishes endLoaded or frontLoaded carrying the stored
 * schemeLastSync preference string. postStoredSync publishes that same string as refreshed
 * whenever it is called. Observers read all three kinds of update through one MutableLiveData.
 */
package app.scheme.paging;

import androidx.lifecycle.MutableLiveData;
import androidx.paging.PagedList;

import com.mivavan.field_sales.scheme.domain.model.Scheme;

import app.base.common.result.SyncResource;
import app.util.AppPreferences;

import java.util.Locale;

public class SchemeBoundaryCallback extends PagedList.BoundaryCallback<Scheme> {

    /**
     * The same LiveData instance is returned by getSyncStatus, so every list sharing this callback
     * reports into one stream.
     */
    public MutableLiveData<SyncResource<String>> syncStatus = new MutableLiveData<>();


    @Override
    public void onZeroItemsLoaded() {
        super.onZeroItemsLoaded();
    }

    public MutableLiveData<SyncResource<String>> getSyncStatus() {
        return syncStatus;
    }

    /**
     * Called when item at end got loaded
     */
    @Override
    public void onItemAtEndLoaded(Scheme stateItem) {
        super.onItemAtEndLoaded(stateItem);
        String.format(Locale.ENGLISH, "SchemeBoundaryCallback onItemAtEndLoaded %d %s %d ",
                stateItem.getSchemeId(),
                stateItem.getName(),
                stateItem.hashCode());
        // setValue needs the main thread, and Paging delivers boundary callbacks there.
        syncStatus.setValue(SyncResource.endLoaded(AppPreferences.getInstance().getDecodedString("schemeLastSync", "")));

    }

    @Override
    public void onItemAtFrontLoaded(Scheme stateItem) {
        super.onItemAtFrontLoaded(stateItem);
        String.format(Locale.ENGLISH, "SchemeBoundaryCallback onItemAtFrontLoaded %d %s %d",
                stateItem.getSchemeId(),
                stateItem.getName(),
                stateItem.hashCode());
        syncStatus.setValue(SyncResource.frontLoaded(AppPreferences.getInstance().getDecodedString("schemeLastSync", "")));

    }

    public void postStoredSync() {

        // This uses setValue, so it must be called on the main thread or LiveData throws.
        syncStatus.setValue(SyncResource.refreshed(AppPreferences.getInstance().getDecodedString("schemeLastSync", "")));

    }
}
