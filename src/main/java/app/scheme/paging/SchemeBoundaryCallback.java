package app.scheme.paging;

import c.o.t;
import c.s.g_2;

import com.mivavan.field_sales.scheme.domain.model.Scheme;

import app.base.common.result.SyncResource;
import app.util.AppPreferences;

import java.util.Locale;

/**
 * Reports sync status to observers; one instance is shared by the default and every search paged
 * list in SchemeLocalRepository.
 */
public class SchemeBoundaryCallback extends g_2.c_2<Scheme> {

    public t<SyncResource<String>> syncStatus = new t<>();


    @Override
    public void c() {
        super.c();
    }

    public t<SyncResource<String>> getSyncStatus() {
        return syncStatus;
    }

    /**
     * Called when item at end got loaded
     */
    @Override
    public void a(Scheme stateItem) {
        super.a(stateItem);
        String.format(Locale.ENGLISH, "SchemeBoundaryCallback onItemAtEndLoaded %d %s %d ",
                stateItem.getSchemeId(),
                stateItem.getName(),
                stateItem.hashCode());
        // Each boundary event posts the same stored last-sync string; only the Resource wrapper
        // (end, front or stored) tells observers which edge fired.
        syncStatus.o(SyncResource.endLoaded(AppPreferences.getInstance().getDecodedString("stockiestLastSync", "")));

    }

    @Override
    public void b(Scheme stateItem) {
        super.b(stateItem);
        String.format(Locale.ENGLISH, "SchemeBoundaryCallback onItemAtFrontLoaded %d %s %d",
                stateItem.getSchemeId(),
                stateItem.getName(),
                stateItem.hashCode());
        syncStatus.o(SyncResource.frontLoaded(AppPreferences.getInstance().getDecodedString("stockiestLastSync", "")));

    }

    /**
     * Lets callers push the stored sync value without waiting for a boundary load, so the status
     * can be shown on demand.
     */
    public void postStoredSync() {

        syncStatus.o(SyncResource.refreshed(AppPreferences.getInstance().getDecodedString("stockiestLastSync", "")));

    }
}
