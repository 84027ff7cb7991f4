/*
 * Walks the order fulfilment list and its detail screen, against a backend server that TestSession
 * starts and fills before each test. The first test taps the single pending row and checks the
 * detail intent it starts. It then selects that row, fulfils it, runs the queued work and reads
 * the server's orders records for the new status. The second test opens the detail, enters 3 as
 * the quantity of its one line, confirms the dialog, and checks the single record the server
 * received under fulfillments.
 */
package com.mivavan.field_sales.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.activities.HomeShellTest;
import com.mivavan.field_sales.TestSession;
import com.mivavan.field_sales.activities.HomeActivity;
import com.mivavan.field_sales.activities.OrderFulfillmentDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;


import stubs.backend.BackendServer;

/**
 * Order fulfilment from Home's drawer: the downloaded pending order is listed; a tap opens its
 * fulfilment detail, and checking it and fulfilling marks it delivered here and at the stand-in
 * (/OrderFulfillment/UpdateOrderFulFillment). In the detail, the quantity fulfilled of its line is
 * saved and sent (/OrderFulfillment/OrderFulfillment).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TestSession.QueuedWork.class, TestSession.PostedResult.class})
public class OrderFulfillmentHistoryFragmentTest {

    // Read after the actions, to inspect what the server recorded.
    private BackendServer server;

    @Before
    public void signIn() throws Exception {
        server = TestSession.start();
        TestSession.download();
    }

    @After
    public void stopBackend() throws Exception {
        TestSession.stop();
    }

    @Test
    public void thePendingOrderIsOpenedAndFulfilled() throws Exception {
        HomeActivity home = HomeShellTest.openFromDrawer(R.id.nav_order_fulfillment);

        OrderFulfillmentHistoryFragment screen = (OrderFulfillmentHistoryFragment) home.getSupportFragmentManager()
                .findFragmentByTag(HomeActivity.FragmentTags.getOrderFulfillmentTag());
        // The fragment's list is read directly. It is measured and laid out so that its rows exist
        // as child views.
        RecyclerView rows = screen.list;
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("Gupta Provisions", ((TextView) rows.getChildAt(0).findViewById(R.id.aofCTVRetailerName)).getText().toString());

        rows.getChildAt(0).performClick();
        // The row tap starts the detail for a result, so the intent is read from the for-result
        // queue rather than from getNextStartedActivity.
        Intent detail = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(OrderFulfillmentDetailActivity.class.getName(), detail.getComponent().getClassName());
        // 901 is the id of the downloaded pending order. A missing extra would read as 0 and fail.
        assertEquals(901, detail.getIntExtra("orderId", 0));

        // the row's check area (around its checkbox) selects it
        rows.getChildAt(0).findViewById(R.id.llCheck).performClick();
        // The fulfil button acts on the selected rows, so the row's check area is clicked first.
        screen.getView().findViewById(R.id.btnFulfillSelected).performClick();
        // The queued work is run and then the looper is idled, so the update's result reaches the
        // screen before the assertions.
        TestSession.runQueuedWork();
        TestSession.idle(5);

        // The delivered status id is taken from the app's data manager instead of a fixed number.
        int delivered = MonefsmApp.getDataManager().getFulfilledStatus().getOrderStatusId();
        // Scans the server's order records for id 901 and checks that its orderStatus equals the
        // delivered status.
        for (ObjectNode row : server.records("orders")) {
            if (row.path("id").asInt() == 901) {
                assertEquals(delivered, row.path("orderStatus").asInt());
            }
        }
        // The fulfilled order leaves the list, which goes from one row to none.
        assertEquals(0, rows.getAdapter().getItemCount());
    }

    @Test
    public void theFulfilledQuantityIsSent() throws Exception {
        HomeActivity home = HomeShellTest.openFromDrawer(R.id.nav_order_fulfillment);
        OrderFulfillmentHistoryFragment screen = (OrderFulfillmentHistoryFragment) home.getSupportFragmentManager()
                .findFragmentByTag(HomeActivity.FragmentTags.getOrderFulfillmentTag());
        screen.list.measure(0, 0);
        screen.list.layout(0, 0, 1000, 2000);
        screen.list.getChildAt(0).performClick();
        Intent opened = shadowOf(home).getNextStartedActivityForResult().intent;

        // The detail screen is built from the intent the row tap started.
        OrderFulfillmentDetailActivity detail = Robolectric.buildActivity(OrderFulfillmentDetailActivity.class, opened).setup().get();
        RecyclerView lines = detail.rvSummary;
        lines.measure(0, 0);
        lines.layout(0, 0, 1000, 2000);
        assertEquals("Lemon Soda 300ml", ((TextView) lines.getChildAt(0).findViewById(R.id.afsCTVProductName)).getText().toString().trim());
        // Tapping the quantity opens an entry for the fulfilled quantity. After two idle steps,
        // enterQuantity types 3 into it.
        lines.getChildAt(0).findViewById(R.id.afsCTVProductQty).performClick();
        TestSession.idle(2);
        TestSession.enterQuantity(detail, "3");

        // Submitting asks for confirmation in an AlertDialog, and its positive button sends the
        // fulfilment.
        detail.submitFulfillment.performClick();
        TestSession.idle(2);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSession.idle(2);
        TestSession.runQueuedWork();
        TestSession.idle(5);

        List<ObjectNode> sent = server.records("fulfillments");
        // Exactly one fulfilment record must arrive, and its first detail must carry the quantity
        // of 3 that was entered.
        assertEquals(1, sent.size());
        assertEquals(3, sent.get(0).path("fulfillmentDetails").get(0).path("quantity").asInt());
    }
}
