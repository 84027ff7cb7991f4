/*
 * Opens the no-order screen from retailer 101's detail, using the sign-in, openRetailer and
 * handInFix helpers from RetailerDetailNewActivityTest. One test picks the first reason, submits,
 * supplies a location, and checks the toast. It also checks that the entry is stored as unsynced
 * until the queued work runs. The other test submits with nothing chosen and checks the refusal
 * toast and that the screen stays open.
 */
package com.mivavan.field_sales.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.TestSession;
import com.mivavan.field_sales.activities.RetailerDetailNewActivity;
import com.mivavan.field_sales.activities.RetailerDetailNewActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * No order from a retailer's detail: a chosen reason and the location fix go to
 * /NoOrder/PlaceNoOrder through the sync engine; with no reason chosen it is refused with the
 * app's message and nothing is sent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TestSession.QueuedWork.class, TestSession.PostedResult.class})
public class NoOrderActivityTest {

    @Before
    public void signIn() throws Exception {
        // Setup borrows the other test class's signIn, so both classes start from the same
        // signed-in, downloaded state.
        new RetailerDetailNewActivityTest().signIn();
    }

    @After
    public void stop() throws Exception {
        TestSession.stop();
    }

    static NoOrderActivity openFromRetailer() {
        RetailerDetailNewActivity detail = RetailerDetailNewActivityTest.openRetailer(101, 21);
        // The click goes straight to the detail's viewHolder listener instead of through
        // performClick.
        detail.viewHolder.onClick(detail.findViewById(R.id.ll_no_order));
        Intent intent = shadowOf(detail).getNextStartedActivity();
        NoOrderActivity noOrder = Robolectric.buildActivity(NoOrderActivity.class, intent).setup().get();
        // Idling lets the screen load its reasons before the caller touches the list.
        TestSession.idle(2);
        return noOrder;
    }

    @Test
    public void reasonAndFixAreSent() throws Exception {
        NoOrderActivity noOrder = openFromRetailer();
        RecyclerView reasons = noOrder.findViewById(R.id.noorder_list);
        reasons.measure(0, 0);
        // Layout is needed before findViewHolderForAdapterPosition can return a holder for row 0.
        reasons.layout(0, 0, 1080, 1920);
        reasons.findViewHolderForAdapterPosition(0).itemView.performClick();
        ((EditText) noOrder.findViewById(R.id.noorder_edt_reason)).setText("Owner away");
        noOrder.findViewById(R.id.noorder_btn_submit).performClick();
        TestSession.idle(2);
        // The location is handed in after submit, so the screen is waiting for it at that point.
        // Ten idle rounds let the save and the toast happen.
        RetailerDetailNewActivityTest.handInFix(noOrder, 28.6329, 77.2198);
        TestSession.idle(10);
        assertEquals(noOrder.getString(R.string.noorder_sent), ShadowToast.getTextOfLatestToast());
        assertTrue(noOrder.isFinishing());
        // The no-order entry is first stored locally as unsynced; running the queued work uploads
        // it and the unsynced count drops to 0.
        assertEquals(1, MonefsmApp.getDataManager().getUnSyncNoOrders().size());
        TestSession.runQueuedWork();
        assertEquals(0, MonefsmApp.getDataManager().getUnSyncNoOrders().size());
    }

    @Test
    public void noReasonIsRefused() throws Exception {
        NoOrderActivity noOrder = openFromRetailer();
        noOrder.findViewById(R.id.noorder_btn_submit).performClick();
        TestSession.idle(2);
        // The expected text is please_select_oneMsg formatted with the reason string.
        assertEquals(noOrder.getString(R.string.please_select_oneMsg, noOrder.getString(R.string.reason)), ShadowToast.getTextOfLatestToast());
        assertFalse(noOrder.isFinishing());
    }
}
