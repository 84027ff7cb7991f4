/*
 * Signs in and downloads through TestSession, opens retailer 102's detail, and asks it to open the
 * order history. The history screen is built from the started intent and idled so it can load. Its
 * first row is taken straight from the adapter, so the list never needs a layout pass.
 */
package com.mivavan.field_sales.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.TestSession;
import com.mivavan.field_sales.activities.RetailerDetailNewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * One retailer's order history, opened from its detail: the order downloaded for it is listed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TestSession.QueuedWork.class, TestSession.PostedResult.class})
public class OrderHistoryRetailerActivityTest {

    @Before
    public void signIn() throws Exception {
        TestSession.start();
        TestSession.download();
    }

    @After
    public void stopBackend() throws Exception {
        TestSession.stop();
    }

    @Test
    public void listsTheRetailersOrder() {
        // Retailer 102 must have a downloaded order; 101 is used by the other retailer tests.
        Intent detailIntent = new Intent(RuntimeEnvironment.getApplication(), RetailerDetailNewActivity.class)
                .putExtra("retailerId", 102).putExtra("routeId", 21);
        RetailerDetailNewActivity detail = Robolectric.buildActivity(RetailerDetailNewActivity.class, detailIntent).setup().get();
        detail.openOrderHistory(102);
        Intent opened = shadowOf(detail).getNextStartedActivity();
        assertEquals(OrderHistoryRetailerActivity.class.getName(), opened.getComponent().getClassName());

        OrderHistoryRetailerActivity history = Robolectric.buildActivity(OrderHistoryRetailerActivity.class, opened).setup().get();
        // Five idle rounds let the history screen load its orders before the adapter is read.
        TestSession.idle(5);
        // Asks the expandable adapter for group 0, child 0 with no view to reuse, so a fresh row
        // is built with myList as its parent.
        View row = history.orderAdapter.getChildView(0, 0, true, null, history.myList);
        assertEquals("Gupta Provisions", ((TextView) row.findViewById(R.id.aohCTVRetailerName)).getText().toString());
    }
}
