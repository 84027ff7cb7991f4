package com.mivavan.field_sales.locationservice.receiver;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;

import com.mivavan.field_sales.TestSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.location.service.LocationTrackingScheduler;
import app.util.AppPreferences;

/**
 * The device's boot broadcast, delivered by the manifest's declaration, arms the tracking
 * schedule of a signed-in user who is tracked: the daily start (and stop) of the location
 * tracking and the daily sync.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TestSession.QueuedWork.class, TestSession.PostedResult.class})
public class LocationUpdateBootStartJobReceiverTest {

    @Before
    public void signedIn() throws Exception {
        TestSession.start();
        // what the MPIN screen and the settings download of a tracked user keep
        AppPreferences.getInstance().saveString("MobileNumber", "9800000001");
        // The flag is kept in the named file, not in the default preferences.
        AppPreferences.getInstance().saveBooleanInFile("mivavan_shared_pref", "isTrackUserKey", true);
    }

    @After
    public void stop() throws Exception {
        TestSession.stop();
    }

    @Test
    public void bootArmsTheTrackingAndSyncAlarms() {
        Application app = RuntimeEnvironment.getApplication();
        // Null before the broadcast, so the non-null checks below can only come from the receiver.
        assertNull(LocationTrackingScheduler.startTrackingPendingIntent(app, 1));

        // Robolectric delivers this to the receiver registered from the manifest.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Lets the delivery and the scheduling run on the main looper.
        TestSession.idle(2);

        // Request codes 1 and 2 belong to the start and the stop alarm. Looking one up under the
        // wrong code finds nothing.
        assertNotNull(LocationTrackingScheduler.startTrackingPendingIntent(app, 1));
        assertNotNull(LocationTrackingScheduler.stopTrackingPendingIntent(app, 2));
        assertNotNull(LocationTrackingScheduler.syncPendingIntent(app, LocationTrackingScheduler.SYNC_REQUEST));
    }
}
