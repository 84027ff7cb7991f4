/*
 * Answers the paged list's edge events and explicit refreshes by reading the stored last-sync
 * string from AppPreferences and posting it as a SyncResource tagged end-loaded, front-loaded or
 * refreshed. An empty first load posts nothing. The repositories expose the one LiveData through
 * getSyncResult.
 */
package app.melvero.paging;

import androidx.lifecycle.MutableLiveData;
import androidx.paging.PagedList;

import com.mivavan.field_sales.melvero.domain.model.Melvero;

import app.base.common.result.SyncResource;
import app.util.AppPreferences;

import java.util.Locale;

/**
 * Publishes the last successful melvero sync value whenever the paged list reaches either end or
 * a refresh is requested.
 */
public class MelveroBoundaryCallback extends PagedList.BoundaryCallback<Melvero> {

    /**
     * setValue is used throughout, so every method here has to run on the main thread, where the
     * paging library delivers boundary events.
     */
    public MutableLiveData<SyncResource<String>> syncResult = new MutableLiveData<>();

    @Override
    public void onZeroItemsLoaded() {
        super.onZeroItemsLoaded();

    }

    public MutableLiveData<SyncResource<String>> getSyncResult() {
        return syncResult;
    }

    @Override
    public void onItemAtEndLoaded(Melvero itemAtEnd) {
        super.onItemAtEndLoaded(itemAtEnd);

        String log = String.format(Locale.ENGLISH,
                "MelveroBoundaryCallback onItemAtEndLoaded %d %s %d ", itemAtEnd.getMelveroAppId(),
                itemAtEnd.getName(), itemAtEnd.hashCode());
        // The lookup uses an empty string as its default when no value is stored under the key.
        String lastSyncSuccess = AppPreferences.getInstance().getDecodedString("stockiestLastSync", "");
        syncResult.setValue(SyncResource.endLoaded(lastSyncSuccess));

    }

    @Override
    public void onItemAtFrontLoaded(Melvero itemAtFront) {
        super.onItemAtFrontLoaded(itemAtFront);

        String log = String.format(Locale.ENGLISH,
                "MelveroBoundaryCallback onItemAtFrontLoaded %d %s %d",
                itemAtFront.getMelveroAppId(), itemAtFront.getName(), itemAtFront.hashCode());

        String lastSyncSuccess = AppPreferences.getInstance().getDecodedString("stockiestLastSync", "");
        syncResult.setValue(SyncResource.frontLoaded(lastSyncSuccess));
    }

    /**
     * Called through the repositories' refreshSync, not by the paging library.
     */
    public void refreshMelveroSync() {
        String lastSyncSuccess = AppPreferences.getInstance().getDecodedString("stockiestLastSync", "");
        syncResult.setValue(SyncResource.refreshed(lastSyncSuccess));
    }

}
