/*
 * Signs in as RetailerDetailNewActivityTest does and stops the session after each test. Each test
 * opens OutstandingCollectionActivity with retailer and route extras, hands it a location fix
 * through handInFix, fills in the amount and taps collect. The local count of unsynced collections
 * shows whether a collection was saved, and whether it was later sent.
 */
package com.mivavan.field_sales.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.TestSession;
import com.mivavan.field_sales.activities.RetailerDetailNewActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A cash payment collected at a retailer is saved with the location fix, uploaded through the
 * action the sync engine reads and shown in the collection history.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TestSession.QueuedWork.class, TestSession.PostedResult.class})
public class OutstandingCollectionActivityTest {

    @Before
    public void signIn() throws Exception {
        // A new instance of the other test is built only for its sign-in steps, so both tests
        // start from the same data.
        new RetailerDetailNewActivityTest().signIn();
    }

    @After
    public void stop() throws Exception {
        TestSession.stop();
    }

    @Test
    public void cashPaymentIsSavedUploadedAndListed() throws Exception {
        Intent intent = new Intent().putExtra("retailerId", 101).putExtra("retailerName", "Sharma General Store").putExtra("routeId", 21);
        OutstandingCollectionActivity collect = Robolectric.buildActivity(OutstandingCollectionActivity.class, intent).setup().get();
        // The fix is handed in before collect is tapped, because the collection is saved with it.
        RetailerDetailNewActivityTest.handInFix(collect, 28.6329, 77.2198);
        ((EditText) collect.findViewById(R.id.edt_amt)).setText("1500");
        ((EditText) collect.findViewById(R.id.edt_receiptCash)).setText("R-77");
        collect.findViewById(R.id.btn_collect).performClick();
        TestSession.idle(5);

        // Right after collect, the collection is saved but not yet sent, so the count is exactly
        // 1.
        assertEquals(1, MonefsmApp.getDataManager().countUnSyncOutstandingCollections());
        Intent history = shadowOf(collect).getNextStartedActivity();
        // A saved collection moves the screen on to the history list.
        assertEquals(OutstandingCollectionHistroryListActivity.class.getName(), history.getComponent().getClassName());
        // Running the queued work starts the upload; the loop below then gives its thread up to
        // 100 idle steps to clear the count.
        TestSession.runQueuedWork();
        // the service sends the collection from a thread of its own
        for (int i = 0; i < 100 && MonefsmApp.getDataManager().countUnSyncOutstandingCollections() != 0; i++) {
            TestSession.idle(1);
        }
        assertEquals(0, MonefsmApp.getDataManager().countUnSyncOutstandingCollections());
        // The typed 1500 is stored as the amount 1500.0 for retailer 101.
        assertEquals(1500.0, MonefsmApp.getDataManager().findOutstandingCollections(101).get(0).getAmount(), 0.001);
    }

    // Deleting the digit before the point leaves a lone "." in the amount: it is refused with the
    // field's error, while typing and on collect, instead of crashing the screen.
    @Test
    public void aLoneDecimalPointIsRefused() throws Exception {
        Intent intent = new Intent().putExtra("retailerId", 101).putExtra("retailerName", "Sharma General Store").putExtra("routeId", 21);
        OutstandingCollectionActivity collect = Robolectric.buildActivity(OutstandingCollectionActivity.class, intent).setup().get();
        RetailerDetailNewActivityTest.handInFix(collect, 28.6329, 77.2198);
        EditText amount = collect.findViewById(R.id.edt_amt);
        // Focus is taken first, so the edit below lands in a focused field as a typing user's
        // would.
        amount.requestFocus();
        amount.setText("5.");
        amount.getText().delete(0, 1);
        assertEquals(".", amount.getText().toString());
        collect.findViewById(R.id.btn_collect).performClick();
        TestSession.idle(5);

        // The expected error is enter_valid_error_msg with the amount label filled in, shown on
        // the cash amount's TextInputLayout.
        assertEquals(collect.getString(R.string.enter_valid_error_msg, collect.getString(R.string.invoiceadd_lbl_amount)),
                ((TextInputLayout) collect.findViewById(R.id.tilCashAmount)).getError().toString());
        // The refused amount saves nothing.
        assertEquals(0, MonefsmApp.getDataManager().countUnSyncOutstandingCollections());
    }
}
