/*
 * Signs in and downloads through TestSession in setup, then follows a retailer's stock update
 * screen by screen, building each activity from the intent its predecessor started. The product
 * picker's result is passed back by hand with receiveResult. The confirm dialog's positive button
 * is clicked, and the queued work is then run so the upload reaches the server. The server's
 * recorded retailerStocks request is checked for the retailer, product and quantity.
 */
package com.mivavan.field_sales.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.TestSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.BackendServer;

/**
 * A retailer's stock update from its detail screen: the product and its quantity are picked, the
 * update is confirmed, and the stock with its line reaches the stand-in (/stocks/AddRetailerStock).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TestSession.QueuedWork.class, TestSession.PostedResult.class})
public class UpdateStockSummaryActivityTest {

    // Kept so the test can read the requests the server recorded.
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
    public void thePickedQuantityIsSentAsTheRetailersStock() throws Exception {
        // Retailer 101 on route 21 must exist in the seeded download.
        Intent detailIntent = new Intent(RuntimeEnvironment.getApplication(), RetailerDetailNewActivity.class)
                .putExtra("retailerId", 101).putExtra("routeId", 21);
        RetailerDetailNewActivity detail = Robolectric.buildActivity(RetailerDetailNewActivity.class, detailIntent).setup().get();
        detail.openUpdateStockSummary();
        Intent opened = shadowOf(detail).getNextStartedActivity();
        assertEquals(UpdateStockSummaryActivity.class.getName(), opened.getComponent().getClassName());
        // The detail screen passes 7 as fromScreen; 0 would mean the extra is missing.
        assertEquals(7, opened.getIntExtra("fromScreen", 0));

        UpdateStockSummaryActivity summary = Robolectric.buildActivity(UpdateStockSummaryActivity.class, opened).setup().get();
        // The summary opens the product picker for a result during its own setup.
        ShadowActivity.IntentForResult pick = shadowOf(summary).getNextStartedActivityForResult();
        ProductSelectionActivity picker = Robolectric.buildActivity(ProductSelectionActivity.class, pick.intent).setup().get();
        picker.searchField.setText("Chips");
        RecyclerView rows = picker.productList;
        // Measuring and laying out the list makes it create row views; without this, getChildAt(0)
        // would be null.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        // Row 0 is the first product left after the Chips search.
        rows.getChildAt(0).findViewById(R.id.product_btn_qty).performClick();
        // Idling lets the quantity input open before enterQuantity uses it.
        TestSession.idle(2);
        TestSession.enterQuantity(picker, "6");
        picker.findViewById(R.id.product_selection_done).performClick();
        // The picker's result code is forwarded with null data. The size check that follows is
        // what shows the pick arrived.
        shadowOf(summary).receiveResult(pick.intent, shadowOf(picker).getResultCode(), null);
        assertEquals(1, summary.products.size());

        summary.findViewById(R.id.uss_btn_update_stock).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The confirm click's posted work runs first; then the queued upload is run.
        TestSession.idle(2);
        TestSession.runQueuedWork();

        ObjectNode stock = server.records("retailerStocks").get(0);
        assertEquals(101, stock.path("retailerId").asInt());
        // 203 is the id of the product picked through the Chips search, and 6 the quantity typed.
        assertEquals(203, stock.path("stockDetails").get(0).path("productId").asInt());
        assertEquals(6, stock.path("stockDetails").get(0).path("quantity").asInt());
    }
}
