/*
 * Covers the retailer hub screen. signIn sets up a signed-in session with downloaded data,
 * location permissions, overlay drawing allowed and GPS enabled. Helpers build the screen from
 * retailerId and routeId extras, feed it repeated GPS fixes so the start-visit dialog appears, and
 * drive ChatHeadService by hand to end a visit and run its upload. Results are checked in three
 * places: the local data manager, the started activity and service intents, and the records the
 * backend server kept, read by collection name. Joint visit requests arrive through
 * MyFirebaseMessagingService and are answered on Home's alert dialog.
 */
package com.mivavan.field_sales.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.messaging.RemoteMessage;
import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.TestSession;
import com.mivavan.field_sales.activity.AddRetailerActivity;
import com.mivavan.field_sales.activity.ComplainActivity;
import com.mivavan.field_sales.activity.OutstandingCollectionActivity;
import com.mivavan.field_sales.firebasepush.MyFirebaseMessagingService;
import com.mivavan.field_sales.httpmodel.AddVisit;
import com.mivavan.field_sales.httpmodel.Retailer;
import com.mivavan.field_sales.intentservice.ChatHeadService;
import com.mivavan.field_sales.visit.activity.SingleAndJointVisitDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.util.List;

import app.ui.dialog.StartVisitDialog;
import app.util.AppPreferences;
import stubs.backend.BackendServer;

/**
 * A route's retailer opened as the visit hub, with the seeded user: the visit starts from the
 * location fix and, ended from its bubble, goes to /Visit/AddVisit; a joint visit is added; a
 * joint visit request pushed while Home is shown is answered there, and an accepted one opens the
 * retailer for the joint visit; the location is updated from the current fix; each item of the
 * retailer menu reaches its screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TestSession.QueuedWork.class, TestSession.PostedResult.class})
public class RetailerDetailNewActivityTest {

    // The application-level shadow is where signIn grants permissions, and where tests read
    // started activities and services.
    private final Application app = RuntimeEnvironment.getApplication();

    // Kept from TestSession.start so tests can read what the backend recorded under each
    // collection name.
    private BackendServer server;

    @Before
    public void signIn() throws Exception {
        server = TestSession.start();
        TestSession.download();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // With canDrawOverlays set true, Settings reports overlay drawing as allowed for every
        // test in this class.
        ShadowSettings.setCanDrawOverlays(true);
        LocationManager manager = app.getSystemService(LocationManager.class);
        shadowOf(manager).setLocationEnabled(true);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @After
    public void stop() throws Exception {
        TestSession.stop();
    }

    /**
     * The device's GPS fixes, handed in as Android delivers them to the screen's location manager:
     * one a second for a few seconds.
     */
    public static void handInFix(android.content.Context screen, double latitude, double longitude) {
        LocationManager manager = screen.getSystemService(LocationManager.class);
        // Five fixes are sent, with the looper idled after each one, so the screen's listener gets
        // several. Each fix carries the current wall-clock and elapsed-realtime times, so a screen
        // that checks a fix's age sees it as fresh.
        for (int i = 0; i < 5; i++) {
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(latitude);
            fix.setLongitude(longitude);
            fix.setAccuracy(5f);
            fix.setTime(System.currentTimeMillis());
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(manager).simulateLocation(fix);
            TestSession.idle(10);
        }
    }

    public static RetailerDetailNewActivity openRetailer(int retailerId, int routeId) {
        // The intent has no component because buildActivity sets it. The screen's retailer and
        // route come from these two extras.
        Intent intent = new Intent().putExtra("retailerId", retailerId).putExtra("routeId", routeId);
        RetailerDetailNewActivity detail = Robolectric.buildActivity(RetailerDetailNewActivity.class, intent).setup().get();
        // Idling lets the screen finish its start-up before callers look for the start-visit
        // dialog fragment.
        TestSession.idle(10);
        return detail;
    }

    /** The visit's bubble (ChatHeadService) started, the visit stopped there and its upload run. */
    private static void stopVisitFromBubble(Intent bubbleIntent) throws Exception {
        // startCommand(0, 1) delivers the bubble's intent with no flags and start id 1, and idling
        // lets the service handle it before stopVisit is called.
        ServiceController<ChatHeadService> bubble = Robolectric.buildService(ChatHeadService.class, bubbleIntent).create().startCommand(0, 1);
        TestSession.idle(5);
        bubble.get().stopVisit();
        // Destroying the service after stopVisit runs its teardown, as Android would once the
        // visit bubble is gone.
        bubble.destroy();
        // the bubble saves the visit's end on a background thread, then queues its upload
        for (int i = 0; i < 100 && TestSession.QueuedWork.queued.isEmpty(); i++) {
            TestSession.idle(1);
        }
        // The loop gives up after 100 idle steps or ends early once the upload is queued. The
        // queued upload then runs here on the test thread.
        TestSession.runQueuedWork();
    }

    @Test
    public void visitStartsFromTheFixAndIsUploadedWhenItEnds() throws Exception {
        RetailerDetailNewActivity detail = openRetailer(101, 21);
        handInFix(detail, 28.6329, 77.2198);
        StartVisitDialog start = (StartVisitDialog) detail.getSupportFragmentManager().findFragmentByTag("Start_Visit_Initiator_Fragment");
        assertNotNull(start);
        // Pressing start saves a non-zero visit_no and starts the bubble service; the next lines
        // check both.
        start.getDialog().findViewById(R.id.fsviBtnstartVisit).performClick();
        TestSession.idle(10);

        int visitNo = AppPreferences.getInstance().getIntOrDefault("visit_no", 0);
        assertTrue(visitNo != 0);
        Intent bubbleIntent = shadowOf(app).getNextStartedService();
        assertEquals(ChatHeadService.class.getName(), bubbleIntent.getComponent().getClassName());
        stopVisitFromBubble(bubbleIntent);

        // The visit is looked up by the number saved at start, so the check is on this visit and
        // no other.
        AddVisit visit = MonefsmApp.getDataManager().getAddVisitBy(visitNo, "VisitNo");
        assertEquals(101, visit.getRetailerId());
        assertTrue(visit.isSync());

        // the day's visit details list it
        Intent day = new Intent().putExtra("visit_date", visit.getVisitDateTime().substring(0, 10)).putExtra("formatted_visit_date", "Today");
        SingleAndJointVisitDetailActivity details = Robolectric.buildActivity(SingleAndJointVisitDetailActivity.class, day).setup().get();
        TestSession.idle(10);
        // A top of 0 shows the toolbar is laid out at the very top of the details screen.
        assertEquals(0, details.findViewById(R.id.toolbar).getTop());
        RecyclerView visits = details.findViewById(R.id.arlRVRetailers);
        assertEquals(1, visits.getAdapter().getItemCount());
    }

    @Test
    public void jointVisitIsAddedAndOpensItsParticipantList() throws Exception {
        // the seeded user leads joint visits (role type 0)
        RetailerDetailNewActivity detail = openRetailer(101, 21);
        handInFix(detail, 28.6329, 77.2198);
        StartVisitDialog start = (StartVisitDialog) detail.getSupportFragmentManager().findFragmentByTag("Start_Visit_Initiator_Fragment");
        // Visibility is checked before the click, so a hidden button cannot be pressed without the
        // test noticing.
        assertEquals(View.VISIBLE, start.getDialog().findViewById(R.id.fsviBtnstartJointVisit).getVisibility());
        start.getDialog().findViewById(R.id.fsviBtnstartJointVisit).performClick();
        // The joint visit is saved and its upload queued off the main thread, so the loop idles
        // until the queue has an entry or 100 steps have passed.
        for (int i = 0; i < 100 && TestSession.QueuedWork.queued.isEmpty(); i++) {
            TestSession.idle(1);
        }
        TestSession.runQueuedWork();
        TestSession.idle(10);

        Intent participants = null;
        // Every started activity is drained, and the last one that is the participant list is
        // kept, since other screens can also start during this flow.
        for (Intent next = shadowOf(app).getNextStartedActivity(); next != null; next = shadowOf(app).getNextStartedActivity()) {
            if (ManagerWiseUserListActivity.class.getName().equals(next.getComponent().getClassName())) {
                participants = next;
            }
        }
        assertNotNull(participants);
        assertTrue(participants.getIntExtra("joint_visit_id", 0) != 0);
        // the joint visit stored at the stand-in last is the one the list is opened with
        List<ObjectNode> jointVisits = server.records("jointVisits");
        // Matching the last stored record against the extra ties the list to the joint visit just
        // created, not an earlier one.
        ObjectNode added = jointVisits.get(jointVisits.size() - 1);
        assertEquals(participants.getIntExtra("joint_visit_id", 0), added.path("jointVisitId").asInt());
        assertEquals(101, added.path("retailerId").asInt());
    }

    /** Home shown, a joint visit request pushed (type 8) and answered on Home's dialog. */
    private HomeActivity answerPushedRequest(int button) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestSession.idle(10);
        Bundle message = new Bundle();
        // The payload is a JSON string under the data key. It carries the message body,
        // jointVisitId 4, routeId 21 and retailerId 101.
        message.putString("data", "{\"type\":8,\"body\":\"Join the visit\",\"jointVisitId\":4,\"routeId\":21,\"retailerId\":101}");
        // The messaging service is built and handed the message directly. Home is already resumed,
        // so its alertDialog shows the request.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(message));
        TestSession.idle(2);
        assertEquals("Join the visit", ((TextView) home.alertDialog.findViewById(android.R.id.message)).getText().toString());
        home.alertDialog.getButton(button).performClick();
        TestSession.idle(10);
        return home;
    }

    @Test
    public void acceptedJointVisitRequestIsSentAndItsVisitStarted() throws Exception {
        HomeActivity home = answerPushedRequest(DialogInterface.BUTTON_POSITIVE);
        TestSession.runQueuedWork();
        // Accepting sends exactly one request record, with isAccepted true.
        assertEquals(1, server.records("jointVisitRequests").size());
        assertTrue(server.records("jointVisitRequests").get(0).path("isAccepted").asBoolean());

        // the retailer opens with the joint visit; its visit is started and ended from the bubble
        Intent toRetailer = shadowOf(home).getNextStartedActivity();
        // The retailer screen opens with joint_visit_id 4, the id taken from the pushed payload.
        assertEquals(4, toRetailer.getIntExtra("joint_visit_id", 0));
        RetailerDetailNewActivity detail = Robolectric.buildActivity(RetailerDetailNewActivity.class, toRetailer).setup().get();
        handInFix(detail, 28.6329, 77.2198);
        StartVisitDialog start = (StartVisitDialog) detail.getSupportFragmentManager().findFragmentByTag("Start_Visit_Initiator_Fragment");
        start.getDialog().findViewById(R.id.fsviBtnstartVisit).performClick();
        // Waits, as in the joint visit test, until starting the visit has queued work, then runs
        // it.
        for (int i = 0; i < 100 && TestSession.QueuedWork.queued.isEmpty(); i++) {
            TestSession.idle(1);
        }
        TestSession.runQueuedWork();
        TestSession.idle(10);
        Intent bubbleIntent = shadowOf(app).getNextStartedService();
        // The bubble carries the joint visit id onward, so the visit uploaded when it ends is tied
        // to joint visit 4.
        assertEquals(4, bubbleIntent.getIntExtra("joint_visit_id", 0));
        stopVisitFromBubble(bubbleIntent);
        // There is still one request, so starting and ending the visit sent no second answer.
        assertEquals(1, server.records("jointVisitRequests").size());
        ObjectNode visit = server.records("visits").get(server.records("visits").size() - 1);
        assertEquals(4, visit.path("jointVisitId").asInt());
    }

    @Test
    public void rejectedJointVisitRequestIsSentAndOpensNothing() throws Exception {
        HomeActivity home = answerPushedRequest(DialogInterface.BUTTON_NEGATIVE);
        TestSession.runQueuedWork();
        // asBoolean(true) falls back to true when isAccepted is missing, so this passes only if
        // the field is present and false.
        assertFalse(server.records("jointVisitRequests").get(0).path("isAccepted").asBoolean(true));
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void updateLocationSendsTheCurrentFix() throws Exception {
        RetailerDetailNewActivity detail = openRetailer(102, 21);
        // The fix uses new coordinates, so a retailer that already had coordinates cannot pass the
        // later check by chance.
        handInFix(detail, 28.7001, 77.3002);
        detail.viewHolder.rlUpdateLocation.performClick();
        TestSession.idle(2);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSession.idle(10);
        TestSession.runQueuedWork();

        // Downloading again replaces the local data with the server's. Matching coordinates
        // afterwards show the upload reached the server, not just the local copy.
        TestSession.download();
        Retailer retailer = MonefsmApp.getDataManager().getRetailersBy(102, "id").get(0);
        assertEquals(28.7001, retailer.getLatitude(), 1e-6);
        assertEquals(77.3002, retailer.getLongitude(), 1e-6);
    }

    @Test
    public void eachMenuItemReachesItsScreen() throws Exception {
        RetailerDetailNewActivity detail = openRetailer(101, 21);
        // a verified retailer: its action button and its order row are shown
        assertEquals(View.VISIBLE, detail.viewHolder.fabExtend.getVisibility());
        assertEquals(View.VISIBLE, detail.viewHolder.llRetailerOperation.getVisibility());
        // A height above zero shows each of the three order rows is laid out and visible.
        for (int button : new int[]{R.id.ll_placeOrder, R.id.ll_orderHistory, R.id.ll_no_order}) {
            assertTrue(detail.findViewById(button).getHeight() > 0);
        }
        // Each pair is a menu label and the activity its cell must start. Labels come from string
        // resources, so they match the text shown on the cells.
        String[][] items = {
                {detail.getString(R.string.fab_add_complaint), ComplainActivity.class.getName()},
                {detail.getString(R.string.self_product_info), SelfProductCaptureActivity.class.getName()},
                {detail.getString(R.string.fab_competitors_info), CompetitorsInfoActivity.class.getName()},
                {detail.getString(R.string.lbl_outstanding), OutstandingCollectionActivity.class.getName()},
                {detail.getString(R.string.update_stock_btn_update), UpdateStockSummaryActivity.class.getName()},
        };
        for (String[] item : items) {
            // The bottom sheet is reopened for each item, and the latest dialog is taken as that
            // sheet.
            detail.viewHolder.OnCLickOpenFloatingMenu();
            TestSession.idle(2);
            BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
            RecyclerView grid = sheet.findViewById(R.id.rvbottom_sheet);
            // The grid is measured and laid out by hand at 1080 × 1920, so
            // findViewHolderForAdapterPosition returns a holder for each cell in the loop.
            grid.measure(0, 0);
            grid.layout(0, 0, 1080, 1920);
            for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
                RecyclerView.ViewHolder cell = grid.findViewHolderForAdapterPosition(i);
                if (((android.widget.TextView) cell.itemView.findViewById(R.id.tv_fabMenuName)).getText().toString().equals(item[0])) {
                    cell.itemView.performClick();
                }
            }
            TestSession.idle(2);
            Intent next = shadowOf(detail).getNextStartedActivity();
            // The label is the assertion message, so a failure names the menu item that started
            // nothing or the wrong screen.
            assertNotNull(item[0], next);
            assertEquals(item[0], item[1], next.getComponent().getClassName());
        }

        // The no-order row starts NoOrderActivity; the idle that follows lets it settle before the
        // next click.
        detail.findViewById(R.id.ll_no_order).performClick();
        assertEquals(com.mivavan.field_sales.activity.NoOrderActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        TestSession.idle(1);
        detail.findViewById(R.id.ll_orderHistory).performClick();
        assertEquals(com.mivavan.field_sales.activity.OrderHistoryRetailerActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        // The edit item in the options menu starts AddRetailerActivity.
        shadowOf(detail).clickMenuItem(R.id.retailerdetails_edit);
        assertEquals(AddRetailerActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        TestSession.idle(1);
        // performClick returns true only when the row has a click listener. This checks that the
        // place-order row is wired, not which screen it starts.
        assertTrue(detail.findViewById(R.id.ll_placeOrder).performClick());
        TestSession.idle(2);
    }
}
