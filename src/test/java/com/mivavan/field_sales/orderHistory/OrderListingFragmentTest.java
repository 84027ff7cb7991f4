/*
 * Drives the order history screen under Robolectric against a backend server that is started and
 * downloaded before each test and stopped after it. Each test opens Home's drawer entry, finds the
 * order tab nested inside the listing fragment, and then works its views or its status callback.
 * It then checks the rows shown, the record the server holds, or the local data manager.
 * Background work moves forward only through explicit TestSession.idle and runQueuedWork calls, so
 * each check comes after the pumping its action needs.
 */
package com.mivavan.field_sales.orderHistory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.activities.HomeShellTest;
import com.mivavan.field_sales.TestSession;
import com.mivavan.field_sales.activities.HomeActivity;
import com.mivavan.field_sales.dialogs.CancelOrderReasonDialog;
import com.mivavan.field_sales.fragments.OrderHistoryFragment;
import com.mivavan.field_sales.httpmodel.Orders;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.util.AppPreferences;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import stubs.backend.BackendServer;

/**
 * Order history from Home's drawer: the order downloaded after sign-in is listed under its date;
 * cancelling it from its status asks for confirmation and a reason, and the stand-in's order then
 * carries the cancelled status and the reason. The search from the toolbar keeps the orders whose
 * retailer name holds the typed text, and those of the date picked in its date search. With
 * status change on, tapping an order's status refreshes it from /Stockists/GetOrderStatusDetail.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TestSession.QueuedWork.class, TestSession.PostedResult.class})
public class OrderListingFragmentTest {

    // Kept from start so tests can read what the backend recorded and reach its baseUrl.
    private BackendServer server;

    @Before
    public void signIn() throws Exception {
        // The server must be running before download, which fills the local orders the tests list.
        server = TestSession.start();
        TestSession.download();
    }

    @After
    public void stopBackend() throws Exception {
        TestSession.stop();
    }

    /** The order tab of the order history opened from Home's drawer. */
    private static OrderHistoryFragment orderTab(HomeActivity home) {
        // The listing fragment is found by Home's order-history tag, and the order tab is one of
        // its child fragments, so the lookup goes through its child manager.
        OrderListingFragment listing = (OrderListingFragment) home.getSupportFragmentManager()
                .findFragmentByTag(HomeActivity.FragmentTags.getOrderHistoryTag());
        OrderHistoryFragment history = null;
        // The last matching tab wins, and if there is none the method returns null and callers
        // fail on their first use of it.
        for (Fragment tab : listing.getChildFragmentManager().getFragments()) {
            if (tab instanceof OrderHistoryFragment) {
                history = (OrderHistoryFragment) tab;
            }
        }
        return history;
    }

    /** The retailer names in the search list, once its filter has published. */
    private static List<String> searchRows(OrderHistoryFragment history, int expected) {
        RecyclerView rows = history.viewHolder.rclOrderHistorySearch;
        // Filter results publish asynchronously, so this steps the main looper one idle at a time,
        // up to 100 times, until the adapter count equals expected. If the count never matches, it
        // goes on anyway and the caller's name assertion shows the mismatch.
        for (int i = 0; i < 100 && rows.getAdapter().getItemCount() != expected; i++) {
            TestSession.idle(1);
        }
        // A RecyclerView has no child views until it is measured and laid out, and only the rows
        // that fit the 1000 by 2000 box are read back.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            names.add(((TextView) rows.getChildAt(i).findViewById(R.id.aohCTVRetailerName)).getText().toString());
        }
        return names;
    }

    @Test
    public void theSearchKeepsTheOrdersOfTheNameAndOfTheDate() throws Exception {
        HomeActivity home = HomeShellTest.openFromDrawer(R.id.nav_order_history);
        OrderHistoryFragment history = orderTab(home);
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        // Opens the search through the toolbar menu item, the same path a tap takes.
        toolbar.getMenu().performIdentifierAction(R.id.order_history_action_search, 0);
        TestSession.idle(5);
        assertEquals(View.VISIBLE, history.viewHolder.rclOrderHistorySearch.getVisibility());
        // With no query typed, both downloaded orders are listed, in this order.
        assertEquals(Arrays.asList("Gupta Provisions", "Station Kirana"), searchRows(history, 2));

        ((EditText) history.searchView.getSearchView()).setText("kirana");
        // The lowercase "kirana" keeps "Station Kirana", so the name match here ignores case.
        assertEquals(Arrays.asList("Station Kirana"), searchRows(history, 1));

        ((EditText) history.searchView.getSearchView()).setText("");
        // Waiting for the full list again means a late name-filter result cannot overwrite the
        // date search that follows.
        searchRows(history, 2);
        ImageButton dateButton = null;
        // The date button is the last ImageButton among the search view's focusables; if there is
        // none, performClick throws.
        for (View button : history.searchView.getFocusables(View.FOCUS_FORWARD)) {
            if (button instanceof ImageButton) {
                dateButton = (ImageButton) button;
            }
        }
        dateButton.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Only the order on the picked day should remain after the positive button confirms the
        // dialog.
        picker.updateDate(2026, Calendar.DECEMBER, 10);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(Arrays.asList("Gupta Provisions"), searchRows(history, 1));
        assertEquals(View.VISIBLE, history.viewHolder.aohCTVResultForDate.getVisibility());
    }

    @Test
    public void theDownloadedOrderIsListedAndCancelledWithAReason() throws Exception {
        HomeActivity home = HomeShellTest.openFromDrawer(R.id.nav_order_history);

        OrderHistoryFragment history = orderTab(home);
        // A null convertView makes the adapter build a fresh row for group 0, child 0.
        View row = history.expandableAdapter.getChildView(0, 0, true, null, history.viewHolder.myList);
        assertEquals("Gupta Provisions", ((TextView) row.findViewById(R.id.aohCTVRetailerName)).getText().toString());
        assertEquals("Pending", ((TextView) row.findViewById(R.id.tv_orderStatus)).getText().toString());

        // The status menu (an androidx PopupMenu) hands the picked status to the screen.
        Orders order = (Orders) history.expandableAdapter.getChild(0, 0);
        // The status with id 5 leads into the confirmation and reason dialogs, and the same id is
        // expected later in the server's record.
        history.onStatusChanged(order, MonefsmApp.getDataManager().getOrderStatusById(5));
        TestSession.idle(2);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSession.idle(2);

        CancelOrderReasonDialog reasons = (CancelOrderReasonDialog) ShadowDialog.getLatestDialog();
        RecyclerView list = reasons.listView;
        // The reasons list is laid out so that child 1 exists; that second reason's text is what
        // later appears as the remarks.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.getChildAt(1).performClick();
        reasons.btnDone.performClick();
        // The first idle settles the dialog, queued work runs the upload, and the second idle
        // delivers its result.
        TestSession.idle(5);
        TestSession.runQueuedWork();
        TestSession.idle(5);

        ObjectNode sent = null;
        // The last record with id 901 wins; if none matches, sent stays null and the next line
        // throws instead of failing an assertion.
        for (ObjectNode record : server.records("orders")) {
            if (record.path("id").asInt() == 901) {
                sent = record;
            }
        }
        assertEquals(5, sent.path("orderStatus").asInt());
        assertEquals(home.getString(R.string.reason2_payment_issue), sent.path("remarks").asText());
    }

    @Test
    public void tappingTheStatusRefreshesItFromTheBackend() throws Exception {
        // the office's distributor status-change setting, as the settings download saves it
        AppPreferences.getInstance().saveBoolean("IsDistOrderStatusChangeEnable", true);
        HomeActivity home = HomeShellTest.openFromDrawer(R.id.nav_order_history);
        OrderHistoryFragment history = orderTab(home);
        // the office approves order 901 at the backend
        AppUtils.sendApiRequest(server.baseUrl() + "/Order/UpdateStatus",
                "{\"requestJSON\":{\"orderId\":901,\"statusId\":2}}", 2);

        View row = history.expandableAdapter.getChildView(0, 0, true, null, history.viewHolder.myList);
        TextView status = row.findViewById(R.id.tv_orderStatus);
        assertEquals("Pending", status.getText().toString());
        status.performClick();
        TestSession.idle(2);
        TestSession.runQueuedWork();
        TestSession.idle(5);
        assertEquals("Approved", status.getText().toString());
        // The refresh also writes the new status id into the local orders table.
        assertEquals(2, MonefsmApp.getDataManager().getOrderByColumn(901, "orders.id", 0).getOrderStatusId());
    }

    @Test
    public void markingAnOrderDeliveredWithoutANetworkEndsTheProgressWithTheNetworkError() throws Exception {
        HomeActivity home = HomeShellTest.openFromDrawer(R.id.nav_order_history);
        OrderHistoryFragment history = orderTab(home);
        Orders order = (Orders) history.expandableAdapter.getChild(0, 0);
        // A null active network makes the app's connectivity check see no network before the
        // status is picked.
        shadowOf(home.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);

        // "Delivered" picked from the order's status menu
        history.onStatusChanged(order, MonefsmApp.getDataManager().getOrderStatusById(1));
        TestSession.idle(10);
        // The progress indicator must be dismissed on the error path rather than left showing.
        assertFalse(home.isProgressShowing());
        AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.login_error_network_error),
                ((TextView) error.findViewById(android.R.id.message)).getText().toString());
    }
}
