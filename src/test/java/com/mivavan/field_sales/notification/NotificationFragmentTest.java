/*
 * Checks Home's notification bell after sign-in and the first download. Tapping the bell opens the
 * notification fragment and queues a MainIntentService job marked actionNotification. Running that
 * job lets the list show the one stored notification, with its UTC time shown in the device's
 * zone.
 */
package com.mivavan.field_sales.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.TestSession;
import com.mivavan.field_sales.activities.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

/**
 * Home's bell after sign-in and the first download: the notification list shows the stored
 * notification, its UTC time in the device's zone as the order list shows times, and asks
 * MainIntentService for the latest ones.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TestSession.QueuedWork.class, TestSession.PostedResult.class})
public class NotificationFragmentTest {

    @Before
    public void signedIn() throws Exception {
        TestSession.start();
        TestSession.download();
    }

    @After
    public void tearDown() throws Exception {
        TestSession.stop();
    }

    @Test
    public void bellListsTheSeededNotification() throws Exception {
        // Built straight from Home and idled so its first screen settles before the bell is
        // tapped.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestSession.idle(20);
        // Fires the toolbar's bell action as a menu tap would.
        home.toolbar.getMenu().performIdentifierAction(R.id.action_notification, 0);
        TestSession.idle(10);

        NotificationFragment list = (NotificationFragment) home.getSupportFragmentManager()
                .findFragmentByTag(HomeActivity.FragmentTags.getNotificationTag());
        assertNotNull(list);
        // The latest queued job is the one the bell asked for; it carries the actionNotification
        // extra.
        Intent asked = TestSession.QueuedWork.queued.get(TestSession.QueuedWork.queued.size() - 1);
        assertTrue(asked.hasExtra("actionNotification"));
        TestSession.runQueuedWork();
        TestSession.idle(10);

        assertEquals(1, list.notifications.size());
        list.recyclerView.measure(0, 0);
        // The RecyclerView has no children until it is measured and laid out.
        list.recyclerView.layout(0, 0, 480, 800);
        TextView message = list.recyclerView.getChildAt(0).findViewById(R.id.txtNotificationMessage);
        assertEquals("New scheme: Buy 10 Get 1 on Mango Drink", message.getText().toString());
        TextView date = list.recyclerView.getChildAt(0).findViewById(R.id.txtNotificationDate);
        // The expected text is built in the system default zone with Locale.US and the list's date
        // pattern, so the check holds in any zone the test runs in.
        assertEquals(DateTimeFormatter.ofPattern("dd MMM yyyy hh:mm:ss a", Locale.US)
                .format(Instant.parse("2026-12-14T08:00:00Z").atZone(ZoneId.systemDefault())), date.getText().toString());
    }
}
