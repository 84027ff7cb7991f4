/*
 * Drives MyFirebaseMessagingService directly. Each test builds a push message from a JSON string,
 * passes it to onMessageReceived and lets the session idle. It then inspects what the service left
 * behind: the shadowed NotificationManager, the backend's recorded requests, app preferences, or
 * the intents captured by TestSession.QueuedWork. A fresh session, backend and service are created
 * before every test and the session is stopped after it. Small helpers find a posted notification
 * by its text and read which activity its content intent opens.
 */
package com.mivavan.field_sales.firebasepush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.mivavan.field_sales.TestSession;
import com.mivavan.field_sales.activities.ComplainDetailActivity;
import com.mivavan.field_sales.activities.NotificationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import app.util.AppConstants;
import app.util.AppPreferences;
import stubs.backend.BackendServer;

/**
 * Push messages with the seeded user signed in, handed to the service as the RemoteMessage a
 * server sends (its "data" JSON): each type does what the service says: a notification posted
 * (1, 4, 5, 6, 8, 9), a database query answered through /device/submitcommanddata (2), a full
 * resync asked for (3), the user logged out once online (7), a backup or restore queued (10, 11).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TestSession.QueuedWork.class, TestSession.PostedResult.class})
public class MyFirebaseMessagingServiceTest {

    // Backend returned by TestSession.start; tests read the requests it recorded under a name,
    // such as commandData.
    private BackendServer server;
    private MyFirebaseMessagingService service;
    private NotificationManager notifications;

    @Before
    public void signedIn() throws Exception {
        server = TestSession.start();
        // Robolectric runs the service's create step, so the service has its context before any
        // message is delivered.
        service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @After
    public void stop() throws Exception {
        TestSession.stop();
    }

    private void receive(String data) {
        // Puts the JSON under the data key, as a RemoteMessage bundle carries it. The message is
        // delivered synchronously, and then TestSession idles two rounds so work the service
        // posted can run before the test checks anything.
        Bundle bundle = new Bundle();
        bundle.putString("from", "sender");
        bundle.putString("data", data);
        service.onMessageReceived(new RemoteMessage(bundle));
        TestSession.idle(2);
    }

    /** The posted notification saying text. */
    private Notification saying(String text) {
        // Searches every posted notification, not just the latest, because some tests post
        // several. The match is on exact EXTRA_TEXT equality, and a miss fails the test with the
        // missing text named.
        for (Notification notification : shadowOf(notifications).getAllNotifications()) {
            if (text.equals(notification.extras.getString(Notification.EXTRA_TEXT))) {
                return notification;
            }
        }
        throw new AssertionError("no notification says " + text);
    }

    private static String opens(Notification notification) {
        // Reads the Intent wrapped in the PendingIntent through its shadow and returns the class
        // name of its target component.
        return shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName();
    }

    private static List<Intent> queued() {
        // Copies the list while holding the same lock that guards it, so the test works on a
        // snapshot even if another thread is still adding intents.
        synchronized (TestSession.QueuedWork.queued) {
            return new ArrayList<>(TestSession.QueuedWork.queued);
        }
    }

    @Test
    public void messageIsShownAsANotificationOpeningTheNotifications() {
        receive("{\"type\":1,\"title\":\"Plan changed\",\"body\":\"Two new retailers today\"}");

        Notification notification = saying("Two new retailers today");
        assertEquals("Plan changed", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(NotificationActivity.class.getName(), opens(notification));
        // Masks out only the immutable flag, so other flags the service sets do not affect the
        // check.
        assertEquals(PendingIntent.FLAG_IMMUTABLE, shadowOf(notification.contentIntent).getFlags() & PendingIntent.FLAG_IMMUTABLE);
    }

    @Test
    public void redirectingMessagesOpenTheirRecord() {
        // with another notification of the app still in the tray
        receive("{\"type\":1,\"title\":\"Plan changed\",\"body\":\"Two new retailers today\"}");
        receive("{\"type\":4,\"title\":\"Expense\",\"body\":\"Report approved\",\"redirectId\":12}");
        // The payload's redirectId ends up as the ExpenseReportId extra. The fallback is 0, so a
        // missing extra fails the assertion.
        assertEquals(12, shadowOf(saying("Report approved").contentIntent).getSavedIntent().getIntExtra("ExpenseReportId", 0));
        assertEquals(NotificationActivity.class.getName(), opens(saying("Report approved")));

        receive("{\"type\":5,\"title\":\"Complaint\",\"body\":\"Resolved\",\"redirectId\":7}");
        assertEquals(ComplainDetailActivity.class.getName(), opens(saying("Resolved")));
        assertEquals(7, shadowOf(saying("Resolved").contentIntent).getSavedIntent().getIntExtra("intent_complain_id_push_notification", 0));

        receive("{\"type\":6,\"title\":\"Route\",\"body\":\"Route assigned\",\"redirectId\":3}");
        // Only checks that a notification was posted for this type; its target activity is not
        // asserted.
        saying("Route assigned");
    }

    @Test
    public void jointVisitMessagesAreNotifiedWhileTheAppIsNotShown() {
        receive("{\"type\":8,\"body\":\"Join the visit\",\"jointVisitId\":4,\"routeId\":1,\"retailerId\":2}");
        saying("Join the visit");

        receive("{\"type\":9,\"body\":\"Request accepted\"}");
        saying("Request accepted");
    }

    @Test
    public void queryIsAnsweredThroughSubmitCommandData() throws Exception {
        receive("{\"type\":2,\"body\":\"select 41 + 1 as answer\"}");
        // The answer is sent by work queued on TestSession.QueuedWork, so that work must be run
        // explicitly before the server holds a record.
        TestSession.runQueuedWork();

        assertEquals(1, server.records("commandData").size());
        // The record's toString is JSON, so the line break between the header row and the value
        // row appears escaped as backslash-n. The query's 41 + 1 must come back evaluated as 42,
        // followed by a trailing comma.
        assertTrue(server.records("commandData").get(0).toString().contains("answer,\\n42,"));
    }

    @Test
    public void queryAnswerKeepsDecimalAndLongValues() throws Exception {
        receive("{\"type\":2,\"body\":\"select 12.5 as mrp, 1700000000000 as at\"}");
        TestSession.runQueuedWork();

        // Checks that values are written in full: 12.5 keeps its fraction and the 13-digit value
        // is not shortened, each followed by a comma.
        assertTrue(server.records("commandData").get(0).toString().contains("mrp,at,\\n12.5,1700000000000,"));
    }

    @Test
    public void resyncMessageAsksForAFullResync() {
        receive("{\"type\":3}");
        // Only the preference flag is checked; the resync itself is not run here.
        assertTrue(AppPreferences.getInstance().getBoolean("IsCompleteReSyncRequired"));
    }

    @Test
    public void logoutMessageLogsOutOnceOnline() throws Exception {
        // the address the connectivity check reaches (connectivity_check_address) answers
        ServerSocket online = null;
        try {
            // Binds a loopback listener on port 8085 with a backlog of 50. If the port is already
            // bound, the test carries on without its own socket.
            online = new ServerSocket(8085, 50, InetAddress.getLoopbackAddress());
        } catch (BindException e) {
            // already answered by another run's backend stand-in
        }
        try {
            receive("{\"type\":7}");
            // The logout intent is queued only after the service's online check, so the test polls
            // one idle round at a time for up to 10 seconds instead of asserting at once.
            long end = System.currentTimeMillis() + 10_000;
            while (queued().isEmpty() && System.currentTimeMillis() < end) {
                TestSession.idle(1);
            }
        } finally {
            // Closed in finally so the port is freed even if the wait throws.
            if (online != null) online.close();
        }
        // If nothing was queued before the deadline, this throws IndexOutOfBoundsException and the
        // test fails.
        Intent logout = queued().get(0);
        assertTrue(logout.hasExtra(AppConstants.actionNetwork));
        assertTrue(logout.getBooleanExtra("logout_user", false));
    }

    @Test
    public void backupAndRestoreMessagesQueueTheirWork() {
        receive("{\"type\":10,\"id\":5}");
        receive("{\"type\":11}");

        // Queue order follows the order the messages were received: the import from the first
        // message, then the export from the second.
        List<Intent> work = queued();
        assertEquals("import_user_data", work.get(0).getStringExtra("action_import_export_user_data"));
        // The id from the first payload is passed along as an int extra.
        assertEquals(5, work.get(0).getIntExtra("id", 0));
        assertEquals("export_user_data", work.get(1).getStringExtra("action_import_export_user_data"));
    }

    @Test
    public void newDeviceTokenIsKeptForTheNextSignIn() {
        service.onNewToken("token-2");
        // Read back through the decoding getter with a null fallback, so a missing save fails as a
        // mismatch.
        assertEquals("token-2", AppPreferences.getInstance().getDecodedString("devicetokenid", null));
    }
}
