/*
 * Starts a TestSession, asks MonefsmApp to schedule the alarm, and checks it through the
 * AlarmManager shadow. The alarm's PendingIntent is then fired by hand, and the intents captured
 * by TestSession.QueuedWork are inspected. The check looks for exactly one queued intent, carrying
 * the actionWipeout extra.
 */
package com.mivavan.field_sales.broadcastreceivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.TestSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.List;

import app.util.AppConstants;

/**
 * The daily alarm MonefsmApp sets to AlarmReceiver: it repeats every day and, when it fires with
 * the wipe-out request code, queues the wipe-out on MainIntentService.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TestSession.QueuedWork.class, TestSession.PostedResult.class})
public class AlarmReceiverTest {

    @Before
    public void signedIn() throws Exception {
        // Only TestSession.start is needed here; the test makes no server requests of its own.
        TestSession.start();
    }

    @After
    public void stop() throws Exception {
        TestSession.stop();
    }

    @Test
    public void dailyWipeOutAlarmQueuesTheWipeOut() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MonefsmApp.scheduleAlarm(app, 505);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());

        // send fires the PendingIntent as the system would. The broadcast is delivered on the main
        // looper, hence the idle.
        alarm.operation.send();
        TestSession.idle(2);

        List<Intent> queued;
        // The list is copied under its own lock, so it is not read while it is being appended to.
        synchronized (TestSession.QueuedWork.queued) {
            queued = new ArrayList<>(TestSession.QueuedWork.queued);
        }
        // Exactly one intent is expected, so a duplicate wipe-out would fail the test.
        assertEquals(1, queued.size());
        assertTrue(queued.get(0).hasExtra(AppConstants.actionWipeout));
    }
}
