package com.mivavan.field_sales.orderHistory;

import static org.junit.Assert.assertEquals;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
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

import stubs.backend.BackendServer;

/**
 * Order history from Home's drawer: the order downloaded after sign-in is listed under its date;
 * cancelling it from its status asks for confirmation and a reason, and the stand-in's order then
 * carries the cancelled status and the reason.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TestSession.QueuedWork.class, TestSession.PostedResult.class})
public class OrderListingFragmentTest {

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
    public void theDownloadedOrderIsListedAndCancelledWithAReason() throws Exception {
        HomeActivity home = HomeShellTest.openFromDrawer(R.id.nav_order_history);

        OrderListingFragment listing = (OrderListingFragment) home.getSupportFragmentManager()
                .findFragmentByTag(HomeActivity.FragmentTags.getOrderHistoryTag());
        OrderHistoryFragment history = null;
        for (Fragment tab : listing.getChildFragmentManager().getFragments()) {
            if (tab instanceof OrderHistoryFragment) {
                history = (OrderHistoryFragment) tab;
            }
        }
        View row = history.expandableAdapter.getChildView(0, 0, true, null, history.viewHolder.myList);
        assertEquals("Gupta Provisions", ((TextView) row.findViewById(R.id.aohCTVRetailerName)).getText().toString());
        assertEquals("Pending", ((TextView) row.findViewById(R.id.tv_orderStatus)).getText().toString());

        // The status menu (an androidx PopupMenu) hands the picked status to the screen.
        Orders order = (Orders) history.expandableAdapter.getChild(0, 0);
        history.onStatusChanged(order, MonefsmApp.getDataManager().getOrderStatusById(5));
        TestSession.idle(2);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSession.idle(2);

        CancelOrderReasonDialog reasons = (CancelOrderReasonDialog) ShadowDialog.getLatestDialog();
        RecyclerView list = reasons.listView;
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.getChildAt(1).performClick();
        reasons.btnDone.performClick();
        TestSession.idle(5);
        TestSession.runQueuedWork();
        TestSession.idle(5);

        ObjectNode sent = null;
        for (ObjectNode record : server.records("orders")) {
            if (record.path("id").asInt() == 901) {
                sent = record;
            }
        }
        assertEquals(5, sent.path("orderStatus").asInt());
        assertEquals(home.getString(R.string.reason2_payment_issue), sent.path("remarks").asText());
    }
}
