/*
 * Checks that LocationBackgroundService, started the way LocationTrackingScheduler starts it, goes
 * into the foreground with its notification. After the download has marked the user as tracked,
 * the test asks the scheduler to start the service. It skips any other started services until it
 * finds this one's intent, builds the service from that intent, and reads the text of the last
 * foreground notification.
 */
package com.mivavan.field_sales.locationservice.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.TestSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.location.service.LocationTrackingScheduler;
import app.util.AppPreferences;

/**
 * The tracking service as the scheduler starts it for the signed-in user, whom the office's
 * settings track: it runs in the foreground with its notification.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TestSession.QueuedWork.class, TestSession.PostedResult.class})
public class LocationBackgroundServiceTest {

    @Before
    public void signedIn() throws Exception {
        TestSession.start();
    }

    @After
    public void stop() throws Exception {
        TestSession.stop();
    }

    @Test
    public void startedTrackingRunsInTheForeground() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestSession.download();
        // Tracking must already be on from the downloaded settings before the scheduler is asked
        // to start.
        assertTrue(AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "isTrackUserKey"));
        // Robolectric only records a started service's intent without running it, so the service
        // is built from that intent below.
        LocationTrackingScheduler.startLocationService(app, "start_foreground_action", false);
        Intent start = shadowOf(app).getNextStartedService();
        // Other services may have been started first. Their intents are skipped until this
        // service's turns up, or until the queue runs out and leaves null.
        while (start != null && !LocationBackgroundService.class.getName().equals(start.getComponent().getClassName())) {
            start = shadowOf(app).getNextStartedService();
        }
        assertNotNull(start);

        LocationBackgroundService service = Robolectric.buildService(LocationBackgroundService.class, start).create().startCommand(0, 1).get();
        // Lets work posted by onStartCommand run before the notification is read.
        TestSession.idle(2);

        Notification running = shadowOf(service).getLastForegroundNotification();
        // The expected text is the app name and the running-in-background string, joined by one
        // space.
        assertEquals(app.getString(R.string.app_name) + " " + app.getString(R.string.running_in_background),
                running.extras.getString(Notification.EXTRA_TEXT));
    }
}
