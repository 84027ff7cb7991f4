package app.melvero.paging;

import c.o.t;
import c.s.g_2;

import com.mivavan.field_sales.melvero.domain.model.Melvero;

import app.base.common.result.SyncResource;
import app.util.AppPreferences;

import java.util.Locale;

/**
 * Publishes the last successful melvero sync value whenever the paged list reaches either end or
 * a refresh is requested.
 */
public class MelveroBoundaryCallback extends g_2.c_2<Melvero> {

    public t<SyncResource<String>> syncResult = new t<>();

    @Override
    public void c() {
        super.c();

    }

    public t<SyncResource<String>> getSyncResult() {
        return syncResult;
    }

    @Override
    public void a(Melvero itemAtEnd) {
        super.a(itemAtEnd);

        String log = String.format(Locale.ENGLISH,
                "MelveroBoundaryCallback onItemAtEndLoaded %d %s %d ", itemAtEnd.getMelveroAppId(),
                itemAtEnd.getName(), itemAtEnd.hashCode());
        // An empty string is posted when no sync value has been stored yet; the same key is read
        // in all three methods.
        String lastSyncSuccess = AppPreferences.getInstance().getDecodedString("stockiestLastSync", "");
        syncResult.o(SyncResource.endLoaded(lastSyncSuccess));

    }

    @Override
    public void b(Melvero itemAtFront) {
        super.b(itemAtFront);

        String log = String.format(Locale.ENGLISH,
                "MelveroBoundaryCallback onItemAtFrontLoaded %d %s %d",
                itemAtFront.getMelveroAppId(), itemAtFront.getName(), itemAtFront.hashCode());

        String lastSyncSuccess = AppPreferences.getInstance().getDecodedString("stockiestLastSync", "");
        syncResult.o(SyncResource.frontLoaded(lastSyncSuccess));
    }

    /**
     * Lets callers re-emit the stored sync value without waiting for a boundary event.
     */
    public void refreshMelveroSync() {
        String lastSyncSuccess = AppPreferences.getInstance().getDecodedString("stockiestLastSync", "");
        syncResult.o(SyncResource.refreshed(lastSyncSuccess));
    }

}
