/*
 * Drives the stock update through three activities by hand, since Robolectric does not start the
 * activity a screen launches. Each step takes the next started intent and builds that screen from
 * it. The picker's result goes back to the summary through receiveResult, and the confirmation
 * dialog is answered. The queued upload work is then run, so the rows the backend recorded can be
 * checked.
 */
package com.mivavan.field_sales.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.mivavan.field_sales.CaptureDevice;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.TestSession;
import com.mivavan.field_sales.melvero.ui.MelveroDetailActivity;
import com.mivavan.field_sales.melvero.ui.MelveroFragmentTest;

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
 * A stockist's stock, opened from the stockist's detail: the summary opens the product picker, the quantity picked there is listed,
 * and the update is confirmed, saved and uploaded to /stocks/AddMelveroStock.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TestSession.QueuedWork.class, TestSession.PostedResult.class})
public class AddMelveroStockSummaryActivityTest {

    // Set in signIn from TestSession.start; read at the end to fetch the rows the backend
    // recorded.
    private BackendServer server;

    @Before
    public void signIn() throws Exception {
        // Order matters: download needs the signed-in token and server URL that start saves.
        server = TestSession.start();
        TestSession.download();
        CaptureDevice.grantPermissions();
    }

    @After
    public void stopBackend() throws Exception {
        // Runs after each test even when it fails, so the next test gets a new backend and
        // database.
        TestSession.stop();
    }

    @Test
    public void recordsTheStockOfAProduct() throws Exception {
        MelveroDetailActivity stockist = MelveroFragmentTest.openSeededStockist();
        stockist.findViewById(R.id.btnMelveroStock).performClick();
        Intent open = shadowOf(stockist).getNextStartedActivity();
        AddMelveroStockSummaryActivity summary = Robolectric.buildActivity(AddMelveroStockSummaryActivity.class, open).setup().get();

        // The summary starts the product picker on its own during setup, so that intent is taken
        // without a click.
        Intent pick = shadowOf(summary).getNextStartedActivity();
        ProductSelectionActivity selection = Robolectric.buildActivity(ProductSelectionActivity.class, pick).setup().get();
        // Picks the first product listed; the idle lets the quantity dialog appear before
        // enterQuantity looks it up by tag.
        selection.onQtyClick(0);
        TestSession.idle(2);
        TestSession.enterQuantity(selection, "7");
        selection.findViewById(R.id.product_selection_done).performClick();
        // Results between activities are not passed back here on their own, so the picker's result
        // code and intent are handed to the summary as if it had returned.
        shadowOf(summary).receiveResult(pick, shadowOf(selection).getResultCode(), shadowOf(selection).getResultIntent());
        assertEquals(1, summary.viewHolder.products.size());

        summary.findViewById(R.id.uss_btn_update_stock).performClick();
        TestSession.idle(2);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSession.idle(2);
        assertTrue(summary.isFinishing());

        // The upload sits in the JobIntentService queue until this call runs it, so the backend
        // has no record before this point.
        TestSession.runQueuedWork();
        List<ObjectNode> stocks = server.records("melveroStocks");
        assertEquals(1, stocks.size());
        // The melveroId must match the stockist that openSeededStockist opened, and the quantity
        // must match the 7 typed in the picker.
        assertEquals(401, stocks.get(0).path("melveroId").asInt());
        assertEquals(7, stocks.get(0).path("quantity").asInt());
    }
}
