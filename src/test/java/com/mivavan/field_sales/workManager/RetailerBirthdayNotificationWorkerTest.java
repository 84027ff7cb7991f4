/*
 * Arms the special-day alarm, fires its PendingIntent directly, and waits for the notification
 * that the resulting background work posts. It then checks that the notification greets exactly
 * the retailer whose birth date was set to today. Setup signs in, downloads, stores a mobile
 * number and switches the birthday and anniversary setting on in AppPreferences. The retailer row
 * is edited in the local database before the alarm is armed.
 */
package com.mivavan.field_sales.workManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.TestSession;
import com.mivavan.field_sales.httpmodel.Retailer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.location.service.LocationTrackingScheduler;
import app.util.AppPreferences;

/**
 * The daily special-day alarm with the seeded user and the first download: when it fires, the
 * WorkManager job SyncJobManager queues greets each retailer of the current route assignment whose
 * birthday is today with a notification.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TestSession.QueuedWork.class, TestSession.PostedResult.class})
public class RetailerBirthdayNotificationWorkerTest {

    @Before
    public void signedInWithData() throws Exception {
        TestSession.start();
        TestSession.download();
        AppPreferences.getInstance().saveString("MobileNumber", "9800000001");
        AppPreferences.getInstance().saveBoolean("IsBirthdayAnniversaryEnabled", true);
    }

    @After
    public void stop() throws Exception {
        TestSession.stop();
    }

    @Test
    public void birthdayAlarmGreetsTheRetailerWhoseBirthdayIsToday() throws Exception {
        Retailer retailer = MonefsmApp.getDataManager().getRetailerDao().queryForAll().get(0);
        // Locale.ENGLISH keeps the digits of yyyy-MM-dd in ASCII under any default locale. The
        // date itself is today in the default time zone.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
        // The birth date is written with raw SQL keyed by retailerDbId, so only that one row
        // changes, and both values are bound as strings.
        MonefsmApp.getDataManager().getRetailerDao().updateRaw("update retailer set BirthDate = ? where retailerDbId = ?",
                today, String.valueOf(retailer.getRetailerDbId()));

        Application app = RuntimeEnvironment.getApplication();
        LocationTrackingScheduler.scheduleBirthdayAnniversaryAlarm(app);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // the special-day alarm among those armed (tracking arms its start and stop alarms too)
        PendingIntent birthday = LocationTrackingScheduler.birthdayPendingIntent(app, LocationTrackingScheduler.BIRTHDAY_REQUEST);
        // PendingIntent.equals matches an alarm armed with an equivalent intent, so this shows
        // that scheduleBirthdayAnniversaryAlarm armed the special-day one.
        assertTrue(shadowOf(alarms).getScheduledAlarms().stream().anyMatch(alarm -> birthday.equals(alarm.operation)));
        // Sending the PendingIntent fires the alarm at once instead of advancing the clock to its
        // trigger time.
        birthday.send();

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The work runs off the test thread, so the loop idles one step at a time until a
        // notification appears or 20 seconds pass. If the list is still empty at the end, the size
        // assert below fails.
        long end = System.currentTimeMillis() + 20_000;
        while (shadowOf(notifications).getAllNotifications().isEmpty() && System.currentTimeMillis() < end) {
            TestSession.idle(1);
        }
        List<Notification> posted = shadowOf(notifications).getAllNotifications();
        // Exactly one notification is expected, so another retailer with today's birthday, or a
        // second post for this one, would fail this.
        assertEquals(1, posted.size());
        assertEquals(retailer.getName(), posted.get(0).extras.getString(Notification.EXTRA_TITLE));
        // a PendingIntent of an app targeting Android 12+ must say it is immutable
        assertEquals(PendingIntent.FLAG_IMMUTABLE, shadowOf(posted.get(0).contentIntent).getFlags() & PendingIntent.FLAG_IMMUTABLE);
    }
}
