/*
 * Every test starts signed in with the downloaded data and location permissions granted. It opens
 * the order summary either from orderForSharma's extras or through the retailer detail screen in
 * summaryWithMango. The summary first starts CategoryProductActivity for a result; typeQuantity
 * fills lines in that picker, the picker's add button sets RESULT_OK, and receiveResult hands it
 * back to the summary. Scheme tests go through a line's badge or the order-wide apply row to
 * AvailableSchemeForProductActivity, whose result is passed back the same way. placeOrder and
 * placeAndSend confirm a dialog and run the queued upload so the server's order records can be
 * read.
 */
package com.mivavan.field_sales.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.TestSession;
import com.mivavan.field_sales.httpmodel.APIDetail;
import com.mivavan.field_sales.intentservice.MainIntentService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.dialog.QuantityDialog;
import com.mivavan.field_sales.httpmodel.TempOrderDetail;
import com.mivavan.field_sales.scheme.domain.model.Scheme;
import com.mivavan.field_sales.scheme.domain.model.SchemeAppliedProduct;
import com.mivavan.field_sales.scheme.ui.AvailableSchemeForProductActivity;
import stubs.backend.BackendServer;

/**
 * Taking an order for a retailer as its detail screen opens it: the picker opens first, the
 * quantities typed in the quantity dialog become the summary's lines, and placing the order saves
 * it and sends it (/order/placeorder) to the stand-in, Pending. A quantity left empty is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TestSession.QueuedWork.class, TestSession.PostedResult.class})
public class PlaceOrderSummaryActivityTest {

    // Kept so placed orders can be read from, and a booked order added to, the server's "orders"
    // records.
    private BackendServer server;
    // Set by summaryWithMango and read by the scheme helpers; tests that build their own summary
    // declare a local variable of the same name, which hides this field.
    private PlaceOrderSummaryActivity summary;

    @Before
    public void signIn() throws Exception {
        server = TestSession.start();
        TestSession.download();
        // Both location permissions are granted for every test before any screen is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void stopBackend() throws Exception {
        TestSession.stop();
    }

    /** What RetailerDetailNewActivity.openPlaceOrder sends for the seeded retailer. */
    private static Intent orderForSharma() {
        // Retailer 101, route 21 and stockist 401 are the same ids the sent-order filter and the
        // booked order below use.
        return new Intent(RuntimeEnvironment.getApplication(), PlaceOrderSummaryActivity.class)
                .putExtra("retailerId", 101).putExtra("routeId", 21).putExtra("routename", "Market Road")
                .putExtra("retailer_melvero_id", 401).putExtra("fromScreen", 4);
    }

    /** Finds the product by name and types the quantity into its dialog. */
    public static QuantityDialog typeQuantity(CategoryProductActivity picker, String name, String quantity) {
        // The search narrows the list so the wanted product sits in row 0, the only row clicked
        // below.
        picker.searchProducts(name);
        RecyclerView rows = picker.acpRVProductSearch;
        // The list has no child views until it is measured and laid out by hand.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        rows.getChildAt(0).findViewById(R.id.product_btn_qty).performClick();
        TestSession.idle(2);
        // enterQuantity returns the dialog found under the "ADD_QUANTITY" tag, cast here to the
        // quantity dialog type.
        return (QuantityDialog) TestSession.enterQuantity(picker, quantity);
    }

    /** Place order, confirmed, and the upload work it queues run. */
    public static void placeOrder(PlaceOrderSummaryActivity summary) throws Exception {
        // Place order first asks for confirmation, so the positive button of the latest dialog is
        // pressed, then 20 idle rounds let the save finish before the queued upload runs.
        summary.viewHolder.mPosBtnPlaceOrder.performClick();
        TestSession.idle(5);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSession.idle(20);
        // The upload runs only here, on the test thread, because QueuedWork holds it until then.
        TestSession.runQueuedWork();
    }

    @Test
    public void twoProductsArePlacedAndSent() throws Exception {
        PlaceOrderSummaryActivity summary = Robolectric.buildActivity(PlaceOrderSummaryActivity.class, orderForSharma()).setup().get();
        // Setting up the summary starts the picker for a result at once, and Robolectric records
        // that start.
        ShadowActivity.IntentForResult pick = shadowOf(summary).getNextStartedActivityForResult();
        assertEquals(CategoryProductActivity.class.getName(), pick.intent.getComponent().getClassName());
        CategoryProductActivity picker = Robolectric.buildActivity(CategoryProductActivity.class, pick.intent).setup().get();

        typeQuantity(picker, "Mango", "12");
        typeQuantity(picker, "Chips", "5");
        picker.btnAddOrder.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The summary is handed RESULT_OK with no data intent.
        shadowOf(summary).receiveResult(pick.intent, Activity.RESULT_OK, null);
        TestSession.idle(2);
        assertEquals(2, summary.viewHolder.orderDetails.size());

        placeOrder(summary);

        List<ObjectNode> sent = new ArrayList<>();
        for (ObjectNode order : server.records("orders")) {
            // The retailer id and orderType 0 pick this test's order out of every order the server
            // has recorded.
            if (order.path("retailerId").asInt() == 101 && order.path("orderType").asInt() == 0) {
                sent.add(order);
            }
        }
        assertEquals(1, sent.size());
        assertEquals(2, sent.get(0).path("orderDetails").size());
        // The orderStatus id that was sent is looked up in the local status table to check that it
        // maps to "Pending".
        assertEquals("Pending", MonefsmApp.getDataManager().getOrderStatusById(sent.get(0).path("orderStatus").asInt()).getStatus());
        // After the upload, no order is left unsynced locally.
        assertTrue(MonefsmApp.getDataManager().countUnsyncedOrders() == 0);

        // the next order download (as the scheduled sync asks for it) brings the order back, and
        // an order the office booked after it
        ObjectNode booked = server.record("orders", "id", (ObjectNode) new ObjectMapper().readTree("{\"retailerId\":101,"
                + "\"routeId\":21,\"melveroId\":401,\"orderStatus\":3,\"orderDateTime\":\"2026-12-14 09:00:00\",\"totalAmount\":90}"));
        // The order-history download is queued on MainIntentService with its API name and details
        // under job id 3001, then run by runQueuedWork on the next line.
        MainIntentService.enqueueMainWork(summary, new Intent(summary, MainIntentService.class)
                .putExtra("download_api_name", "/Order/OrderHistory")
                .putExtra("api_detail", new APIDetail(16, "Order History", "/Order/OrderHistory", true)), 3001);
        TestSession.runQueuedWork();
        // Looked up by the id the server gave the booked record, so a result shows that the
        // download stored it.
        assertNotNull(MonefsmApp.getDataManager().getOrderByColumn(booked.path("id").asInt(), "orders.id", 0));
    }

    /**
     * From the retailer's detail (which loads the schemes available to it), its Place order (the
     * retailer's one stockist taken), the summary with Mango Drink and Chips.
     */
    private void summaryWithMango(String mangoQuantity) {
        // Opens retailer 101 on route 21 through the helper of the retailer detail test.
        RetailerDetailNewActivity detail = RetailerDetailNewActivityTest.openRetailer(101, 21);
        // The operations row must be visible for the Place order click to reach it.
        assertEquals(View.VISIBLE, detail.viewHolder.llRetailerOperation.getVisibility());
        detail.findViewById(R.id.ll_placeOrder).performClick();
        TestSession.idle(5);
        // The detail screen only asks for the summary to start; the summary is built from that
        // recorded intent.
        Intent order = shadowOf(detail).getNextStartedActivity();
        assertNotNull("no order started", order);
        summary = Robolectric.buildActivity(PlaceOrderSummaryActivity.class, order).setup().get();
        ShadowActivity.IntentForResult pick = shadowOf(summary).getNextStartedActivityForResult();
        CategoryProductActivity picker = Robolectric.buildActivity(CategoryProductActivity.class, pick.intent).setup().get();
        // A quantity of 12 reaches the Buy 10 Get 1 threshold; the refusal test passes 5, which
        // does not.
        typeQuantity(picker, "Mango", mangoQuantity);
        typeQuantity(picker, "Chips", "5");
        picker.btnAddOrder.performClick();
        shadowOf(summary).receiveResult(pick.intent, Activity.RESULT_OK, null);
        TestSession.idle(2);
    }

    /** The Mango line's scheme badge opens its schemes. */
    private void openMangoSchemes() {
        RecyclerView lines = summary.viewHolder.mPosListSummary;
        lines.measure(0, 0);
        lines.layout(0, 0, 1000, 2000);
        // Row 0 is the Mango line, because it was typed first.
        TextView badge = lines.getChildAt(0).findViewById(R.id.aosSchemeAvailable);
        assertEquals(summary.getString(R.string.scheme_available), badge.getText().toString());
        badge.performClick();
    }

    /** Applies the first scheme the summary's scheme screen lists, and hands its result back. */
    private AvailableSchemeForProductActivity applyFirstScheme() {
        // Takes the latest start-for-result from the summary, made by either the line badge or the
        // order-wide apply row.
        ShadowActivity.IntentForResult offer = shadowOf(summary).getNextStartedActivityForResult();
        AvailableSchemeForProductActivity schemes = Robolectric.buildActivity(AvailableSchemeForProductActivity.class, offer.intent).setup().get();
        RecyclerView rows = schemes.schemeList;
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        rows.getChildAt(0).findViewById(R.id.tvSchemeApply).performClick();
        TestSession.idle(2);
        // The scheme screen's own result code is passed on, so a refused scheme reaches the
        // summary as RESULT_CANCELED.
        shadowOf(summary).receiveResult(offer.intent, shadowOf(schemes).getResultCode(), null);
        TestSession.idle(2);
        return schemes;
    }

    /** Places the summary's order and returns it as the stand-in received it. */
    private ObjectNode placeAndSend() throws Exception {
        summary.viewHolder.mPosBtnPlaceOrder.performClick();
        TestSession.idle(5);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSession.idle(20);
        TestSession.runQueuedWork();
        List<ObjectNode> orders = server.records("orders");
        // The newest record is taken as this order, the one just placed.
        return orders.get(orders.size() - 1);
    }

    @Test
    public void theLinesSchemeAddsItsFreeProductAndIsSent() throws Exception {
        summaryWithMango("12");
        openMangoSchemes();
        applyFirstScheme();

        // Mango 12 and Chips 5, the free-products header, then Buy 10 Get 1's free Mango Drink
        List<TempOrderDetail> lines = summary.viewHolder.orderDetails;
        assertEquals(4, lines.size());
        assertTrue(lines.get(0).isSchemeApplied());
        assertTrue(lines.get(3).isFree());
        // Product 201 is the Mango Drink line, the same id the sent-line check below expects to
        // carry the scheme.
        assertEquals(201, lines.get(3).getProductId());
        assertEquals(1, lines.get(3).getQuantity());

        ObjectNode sent = placeAndSend();
        assertEquals(101, sent.path("retailerId").asInt());
        assertTrue(sent.path("isSchemeApplied").asBoolean());
        // Three lines are sent against four on screen, because the header row is not an order
        // line.
        assertEquals(3, sent.path("orderDetails").size());
        for (JsonNode line : sent.path("orderDetails")) {
            // the bought and the free Mango Drink carry the scheme, Chips none
            int schemes = line.path("productId").asInt() == 201 ? 1 : 0;
            assertEquals(line.toString(), schemes, line.path("orderScheme").size());
            if (schemes == 1) {
                // 301 is the id of the line scheme applied through the badge.
                assertEquals(301, line.path("orderScheme").get(0).path("schemeId").asInt());
            }
        }
    }

    @Test
    public void theOrderTotalSchemeTakesItsShareOffTheOrder() throws Exception {
        summaryWithMango("12");
        // Before any order-wide scheme is applied, the apply row shows the apply_scheme text.
        assertEquals(summary.getString(R.string.apply_scheme), summary.viewHolder.mTvSchemeApply.getText().toString());
        summary.viewHolder.llSchemeApply.performClick();
        applyFirstScheme();
        assertEquals(View.VISIBLE, summary.viewHolder.rlOsScheme.getVisibility());

        ObjectNode sent = placeAndSend();
        JsonNode scheme = sent.path("orderScheme").get(0);
        // The order-total scheme is 302, distinct from the line scheme 301.
        assertEquals(302, scheme.path("schemeId").asInt());
        double actual = sent.path("actualAmount").asDouble();
        // For an actualAmount of 240, the checks expect 12 as discountedTotal and 228 as
        // totalAmount, within 0.001.
        assertEquals(actual * 0.05, scheme.path("discountedTotal").asDouble(), 0.001);
        assertEquals(actual * 0.95, sent.path("totalAmount").asDouble(), 0.001);
    }

    /** Buy 10 Get 1 with 5 Mango Drinks; 5 % off 200 with 5 Mango Drinks and 5 Chips (135). */
    @Test
    public void aSchemeWhoseQuantityOrTotalIsNotReachedIsRefused() {
        summaryWithMango("5");
        openMangoSchemes();
        AvailableSchemeForProductActivity schemes = applyFirstScheme();
        // The snackbar is looked up in the scheme screen's own window, since it is shown there
        // rather than on the summary.
        TextView message = schemes.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(schemes.getString(R.string.scheme_condition_not_met), message.getText().toString());
        // A refused scheme leaves the result canceled, so the summary adds no free line.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(schemes).getResultCode());

        // The second attempt goes through the order-wide apply row instead of the line badge.
        summary.viewHolder.llSchemeApply.performClick();
        schemes = applyFirstScheme();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(schemes).getResultCode());
        assertEquals(2, summary.viewHolder.orderDetails.size());
        // Neither refused scheme was recorded as applied.
        assertTrue(!MonefsmApp.getDataManager().isSchemeApplied());
    }

    /** 10 % off Mango Drink applied, then applied again: the line is 10 % off once. */
    @Test
    public void aProductDiscountAppliedAgainIsTakenOffOnce() {
        summaryWithMango("12");
        openMangoSchemes();
        // The scheme screen's start intent is kept so that two fresh screens can be built from it.
        Intent offer = shadowOf(summary).getNextStartedActivityForResult().intent;
        // A scheme built by hand: 10 percent off product 201 for a quantity of 1, with id 303.
        SchemeAppliedProduct mango = new SchemeAppliedProduct();
        mango.setAppliedProductId(201);
        mango.setQuantity(1);
        mango.setDiscountValue(10);
        mango.setUsePercentage(true);
        Scheme tenOff = new Scheme();
        tenOff.setSchemeId(303);
        tenOff.setSchemeAppliedProducts(Collections.singletonList(mango));
        // The Mango line total before any discount, read from the temporary order details.
        double total = MonefsmApp.getDataManager().getTempOrderDetail(201, false).getTotal();

        for (int i = 0; i < 2; i++) {
            // applyScheme is called directly on a new screen each time, with the same scheme and
            // the value 10.
            Robolectric.buildActivity(AvailableSchemeForProductActivity.class, offer).setup().get().applyScheme(tenOff, 10);
        }
        // With a line total of 120, the line must end at 108; a second 10 percent would have given
        // 97.2.
        assertEquals(total * 0.9, MonefsmApp.getDataManager().getTempOrderDetail(201, false).getTotal(), 0.001);
    }

    /** Turning the device while the order is being built keeps its lines. */
    @Test
    public void theLinesSurviveARotation() {
        ActivityController<PlaceOrderSummaryActivity> screen = Robolectric.buildActivity(PlaceOrderSummaryActivity.class, orderForSharma()).setup();
        Intent pick = shadowOf(screen.get()).getNextStartedActivityForResult().intent;
        CategoryProductActivity picker = Robolectric.buildActivity(CategoryProductActivity.class, pick).setup().get();
        typeQuantity(picker, "Mango", "12");
        typeQuantity(picker, "Chips", "5");
        picker.btnAddOrder.performClick();
        shadowOf(screen.get()).receiveResult(pick, Activity.RESULT_OK, null);
        TestSession.idle(2);

        // recreate destroys the activity and builds it again through the controller, as a rotation
        // does, so the lines must be restored from what was kept.
        screen.recreate();
        TestSession.idle(2);
        assertEquals(2, screen.get().viewHolder.orderDetails.size());
    }

    @Test
    public void anEmptyQuantityIsRefused() {
        PlaceOrderSummaryActivity summary = Robolectric.buildActivity(PlaceOrderSummaryActivity.class, orderForSharma()).setup().get();
        Intent pick = shadowOf(summary).getNextStartedActivityForResult().intent;
        CategoryProductActivity picker = Robolectric.buildActivity(CategoryProductActivity.class, pick).setup().get();

        // An empty string is typed, so OK is pressed with no quantity at all.
        QuantityDialog dialog = typeQuantity(picker, "Mango", "");

        assertEquals(picker.getString(R.string.ordersummary_qty_error), ShadowToast.getTextOfLatestToast());
        // After the refusal the dialog stays open for another try.
        assertTrue(dialog.getDialog().isShowing());
        assertTrue(picker.selectedProducts.isEmpty());
        // No temporary order line is stored for the refused entry.
        assertTrue(MonefsmApp.getDataManager().getTempOrderDetails(false, 0).isEmpty());
    }
}
