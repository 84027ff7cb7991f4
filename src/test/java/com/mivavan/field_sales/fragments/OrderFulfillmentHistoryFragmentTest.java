package com.mivavan.field_sales.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.android.material.navigation.NavigationView;
import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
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

import stubs.backend.BackendServer;

/**
 * Order fulfilment from Home's drawer: the downloaded pending order is listed; a tap opens its
 * fulfilment detail, and checking it and fulfilling marks it delivered here and at the stand-in
 * (/OrderFulfillment/UpdateOrderFulFillment).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TestSession.QueuedWork.class, TestSession.PostedResult.class})
public class OrderFulfillmentHistoryFragmentTest {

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
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        NavigationView drawer = home.findViewById(R.id.nav_view);
        home.onNavigationItemSelected(drawer.getMenu().findItem(R.id.nav_order_fulfillment));
        TestSession.idle(30);

        OrderFulfillmentHistoryFragment screen = (OrderFulfillmentHistoryFragment) home.getSupportFragmentManager()
                .findFragmentByTag(HomeActivity.FragmentTags.getOrderFulfillmentTag());
        RecyclerView rows = screen.list;
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("Gupta Provisions", ((TextView) rows.getChildAt(0).findViewById(R.id.aofCTVRetailerName)).getText().toString());

        rows.getChildAt(0).performClick();
        Intent detail = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(OrderFulfillmentDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(901, detail.getIntExtra("orderId", 0));

        rows.getChildAt(0).findViewById(R.id.aofCBSelect).performClick();
        screen.getView().findViewById(R.id.btnFulfillSelected).performClick();
        TestSession.runQueuedWork();
        TestSession.idle(5);

        int delivered = MonefsmApp.getDataManager().getFulfilledStatus().getOrderStatusId();
        for (ObjectNode row : server.records("orders")) {
            if (row.path("id").asInt() == 901) {
                assertEquals(delivered, row.path("orderStatus").asInt());
            }
        }
        assertEquals(0, rows.getAdapter().getItemCount());
    }
}
