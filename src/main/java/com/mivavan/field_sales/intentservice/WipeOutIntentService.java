/*
 * Background job that clears locally stored data when its work intent carries an "action_name"
 * extra. It resets last-sync times and wipes data first, then reports in one of two ways. If the
 * intent holds a "DASHBOARD-RECEIVER" ResultReceiver, it sends that receiver code 2073 with a
 * bundle asking for a full resync. Otherwise it publishes a wipe-out-complete Bundle on RxBus.
 * Work reaches onHandleWork only through startWipeOut, which queues the intent with
 * JobIntentService.
 */
package com.mivavan.field_sales.intentservice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import androidx.core.app.JobIntentService;

import com.mivavan.field_sales.MonefsmApp;

import app.util.SyncPrefsReset;
import app.util2.RxBus;

/**
 * Wipes out the locally stored data and either asks the dashboard to resync
 * or publishes a wipe-out-complete event.
 */
public class WipeOutIntentService extends JobIntentService {

    public Intent intent;
    public String tag = WipeOutIntentService.class.getSimpleName();
    public ResultReceiver resultReceiver;

    public WipeOutIntentService() {
        super();
    }


    /**
     * Enqueues the given intent as work for this service.
     *
     * @param context
     * @param intent
     * @param jobId
     */
    public static void startWipeOut(Context context, Intent intent, int jobId) {
        // A null context queues nothing and gives no error; JobIntentService expects every enqueue
        // for this class to use the same jobId.
        if (context != null) {
            JobIntentService.enqueueWork(context, WipeOutIntentService.class, jobId, intent);
        }
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // The base context is swapped for a localized one from the app's prefs helper before
        // attaching, so resources resolved by this service come from that context.
        newBase = MonefsmApp.getPrefsHelper(newBase).getLocalizedContext(newBase);
        super.attachBaseContext(newBase);
    }

    @Override
    public void onHandleWork(Intent intent) {
        this.intent = intent;
        // Intents with no extras, or without the "action_name" key, are ignored; only the key's
        // presence is checked, never its value.
        if (this.intent != null && this.intent.getExtras() != null) {
            if (this.intent.getExtras().containsKey("action_name")) {

                // Both resets finish before any result is sent, so the receiver or RxBus listener
                // sees the data already cleared.
                SyncPrefsReset.resetLastSyncTimes();
                SyncPrefsReset.wipeDataOnce(this);
                if (this.intent.getParcelableExtra("DASHBOARD-RECEIVER") != null) {
                    // Read again into the field, then sent code 2073 with isFromLogin false and
                    // both isDownloadData and isResyncAllData true.
                    resultReceiver = this.intent.getParcelableExtra("DASHBOARD-RECEIVER");

                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isFromLogin", false);
                    bundle.putBoolean("isDownloadData", true);
                    bundle.putBoolean("isResyncAllData", true);
                    resultReceiver.send(2073, bundle);

                } else {
                    sendWipeOutComplete(true);
                }
                stopSelf();
            }
        }
    }


    /**
     * Publishes a Bundle whose "complete_wipeout_all_data" is the given flag on the shared RxBus;
     * onHandleWork always passes true.
     */
    public final void sendWipeOutComplete(boolean isComplete) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("complete_wipeout_all_data", isComplete);
        RxBus.getInstance().publish(bundle);
    }
}
