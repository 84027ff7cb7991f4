/*
 * Calls WipeOutIntentService.onHandleWork directly with the wipe_out action and a receiver, after
 * storing a non-empty retailerLastSync preference. It then checks the one result the receiver
 * recorded, and that the preference now reads as an empty string.
 */
package com.mivavan.field_sales.intentservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.mivavan.field_sales.MonefsmApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.util.AppPreferences;

/**
 * The "wipe and resync" job started from Home: the last-sync times are blanked and the dashboard
 * is asked (2073) for a full download and resync.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MonefsmApp.class)
public class WipeOutIntentServiceTest {

    @Test
    public void wipeOutBlanksTheLastSyncTimesAndAsksForAFullResync() {
        // No TestSession is started in this test, so AppPreferences is constructed here before its
        // instance is used.
        new AppPreferences();
        // commit writes the preference synchronously, so the value is stored before the service
        // runs.
        AppPreferences.getInstance().getPreferences().edit().putString("retailerLastSync", "2026-12-01 10:00:00").commit();
        // One-element arrays let the anonymous receiver record the code and bundle it was given.
        final int[] code = {0};
        final Bundle[] data = {null};
        ResultReceiver receiver = new ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                code[0] = resultCode;
                data[0] = resultData;
            }
        };
        Intent intent = new Intent();
        intent.putExtra("action_name", "wipe_out");
        intent.putExtra("DASHBOARD-RECEIVER", receiver);

        Robolectric.buildService(WipeOutIntentService.class).create().get().onHandleWork(intent);

        assertEquals(2073, code[0]);
        assertTrue(data[0].getBoolean("isDownloadData"));
        assertTrue(data[0].getBoolean("isResyncAllData"));
        // A default of null would fail this assertion if the key were removed rather than blanked.
        assertEquals("", AppPreferences.getInstance().getPreferences().getString("retailerLastSync", null));
    }
}
