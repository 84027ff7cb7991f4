package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.Locale;
import java.util.Map;

/*
 * Resets the stored sync state.
 *
 * - resetLastSyncTimes(): blanks every last-sync time ("retailerLastSync",
 *   "leave_history_list_lastsync", "key_order_status_last_sync_date", ...), so each sync task
 *   downloads its whole list again on its next run.
 * - wipeDataOnce(Context): the one-time wipe done the first time an installed version runs:
 *   after an update the last-sync times are blanked so the new version downloads everything
 *   once; a fresh install has no earlier times (its sign-in download has just set them, over
 *   the data it saved). The version code it ran for is kept in "sync_reset_version".
 */
public class SyncPrefsReset {

    private static final String KEY_WIPED_VERSION = "sync_reset_version";

    private SyncPrefsReset() {
    }

    public static synchronized void resetLastSyncTimes() {
        SharedPreferences prefs = AppPreferences.getInstance().getPreferences();
        Map<String, ?> all = prefs.getAll();
        // Written as a plain "" (not through saveString): readers of both kinds, getDecodedString
        // and getStringFrom, then see an empty time.
        SharedPreferences.Editor editor = prefs.edit();
        for (String key : all.keySet()) {
            // Lowercasing and dropping underscores lets "retailerLastSync",
            // "leave_history_list_lastsync" and "key_order_status_last_sync_date" all match
            // "lastsync".
            String name = key.toLowerCase(Locale.ENGLISH).replace("_", "");
            // Only String values are blanked. A matching key stored as a number or boolean is left
            // as it is.
            if (name.contains("lastsync") && all.get(key) instanceof String) {
                editor.putString(key, "");
            }
        }
        editor.apply();
    }

    public static synchronized void wipeDataOnce(Context context) {
        int versionCode;
        boolean freshInstall;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = info.versionCode;
            // Equal install and update times mean the package has never been updated.
            freshInstall = info.firstInstallTime == info.lastUpdateTime;
        } catch (PackageManager.NameNotFoundException e) {
            // Without package info, version 0 is recorded and the sync times are still blanked
            // once.
            versionCode = 0;
            freshInstall = false;
        }
        AppPreferences prefs = AppPreferences.getInstance();
        // The default of -1 never equals a version code, so a device that has never run this
        // always runs it once.
        if (prefs.getIntOrDefault(KEY_WIPED_VERSION, -1) == versionCode) {
            return;
        }
        if (!freshInstall) {
            resetLastSyncTimes();
        }
        // Recorded for fresh installs too, so the next run of this version skips.
        prefs.saveInt(KEY_WIPED_VERSION, versionCode);
    }
}
