package com.mivavan.field_sales.modernTrade.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.mivavan.field_sales.CaptureDevice;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.TestSession;
import com.mivavan.field_sales.activities.CategoryProductActivity;
import com.mivavan.field_sales.activities.HomeActivity;
import com.mivavan.field_sales.activities.HomeShellTest;
import com.mivavan.field_sales.activities.PlaceOrderSummaryActivity;
import com.mivavan.field_sales.activities.PlaceOrderSummaryActivityTest;
import com.mivavan.field_sales.httpmodel.APIDetail;
import com.mivavan.field_sales.intentservice.MainIntentService;
import com.mivavan.field_sales.modernTrade.activity.AddNewModernTradeOrderActivity;
import com.mivavan.field_sales.modernTrade.activity.ModernTradeOrderDetailActivity;
import com.mivavan.field_sales.modernTrade.activity.ModernTradeOrderFulfillmentDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubs.backend.BackendServer;

/**
 * The Modern trade drawer item: Home makes the orders list with the seeded modern-trade order;
 * a tap opens the order, its fulfilment button the fulfilment, which uploads the fulfilled
 * quantity to /OrderFulfillment/OrderFulfillment. A new order: location, agency (the seeded
 * modern-trade retailer) and its stockist, then the summary as a modern-trade order (screen 9),
 * sent to /order/placeorder and listed (refused while a pick is missing); the order's repeat
 * refills the summary.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TestSession.QueuedWork.class, TestSession.PostedResult.class})
public class ModernTradeListFragmentTest {

    private BackendServer server;
    private HomeActivity home;
    private ModernTradeListFragment list;

    @Before
    public void signIn() throws Exception {
        server = TestSession.start();
        TestSession.download();
        // This build's flavour (MonefsmApp.isTestBuild() false) leaves the modern-trade retailers
        // out of the full download; the sync engine downloads that one API as for a list row.
        Intent mtRetailers = new Intent(RuntimeEnvironment.getApplication(), MainIntentService.class)
                .putExtra("download_api_name", "/MTRetailer/GetMTRetailers")
                .putExtra("api_detail", new APIDetail(39, "Modern Trade Retailer", "/MTRetailer/GetMTRetailers", true));
        MainIntentService.enqueueMainWork(RuntimeEnvironment.getApplication(), mtRetailers, 3001);
        TestSession.runQueuedWork();
        CaptureDevice.grantPermissions();
        home = HomeShellTest.openFromDrawer(R.id.nav_modern_trade);
        list = (ModernTradeListFragment) home.getSupportFragmentManager()
                .findFragmentByTag(HomeActivity.FragmentTags.getModernTradeTag());
    }

    @After
    public void stopBackend() throws Exception {
        TestSession.stop();
    }

    @Test
    public void opensAndFulfilsTheSeededOrder() throws Exception {
        assertEquals(1, list.adapter.getItemCount());
        RecyclerView rows = list.recyclerView;
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);

        rows.getChildAt(0).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(ModernTradeOrderDetailActivity.class.getName(), open.getComponent().getClassName());
        ModernTradeOrderDetailActivity detail = Robolectric.buildActivity(ModernTradeOrderDetailActivity.class, open).setup().get();
        assertEquals(701, detail.order.getId());

        rows.getChildAt(0).findViewById(R.id.tvOrderFulfillment).performClick();
        Intent fulfil = shadowOf(home).getNextStartedActivity();
        assertEquals(ModernTradeOrderFulfillmentDetailActivity.class.getName(), fulfil.getComponent().getClassName());
        CaptureDevice.gpsOn(home);
        ModernTradeOrderFulfillmentDetailActivity fulfilment = Robolectric.buildActivity(ModernTradeOrderFulfillmentDetailActivity.class, fulfil).setup().get();
        fulfilment.showQuantityDialog(0);
        TestSession.idle(2);
        DialogFragment quantity = (DialogFragment) fulfilment.getSupportFragmentManager().findFragmentByTag("ADD_QUANTITY");
        ((EditText) quantity.getView().findViewById(R.id.productlist_popup_qty)).setText("4");
        quantity.getView().findViewById(R.id.productlist_popup_ok).performClick();
        TestSession.idle(2);
        fulfilment.submitFulfillment.performClick();
        TestSession.idle(2);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSession.idle(2);
        TestSession.runQueuedWork();

        List<ObjectNode> fulfilments = server.records("fulfillments");
        assertEquals(1, fulfilments.size());
        assertEquals(701, fulfilments.get(0).path("orderId").asInt());
    }

    /** Taps the first row of a picker dialog's list, then its Done button. */
    private static void pickFirst(Dialog picker) {
        RecyclerView items = picker.findViewById(R.id.rv_items);
        items.measure(0, 0);
        items.layout(0, 0, 1000, 2000);
        items.findViewHolderForAdapterPosition(0).itemView.performClick();
        picker.findViewById(R.id.dialog_melvero_done).performClick();
        TestSession.idle(2);
    }

    @Test
    public void placesANewOrderAndListsIt() throws Exception {
        home.findViewById(R.id.fabAddModernTradeOrder).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(AddNewModernTradeOrderActivity.class.getName(), next.getComponent().getClassName());
        AddNewModernTradeOrderActivity form = Robolectric.buildActivity(AddNewModernTradeOrderActivity.class, next).setup().get();
        form.farSelectLocation.performClick();
        TestSession.idle(10);
        pickFirst(ShadowDialog.getLatestDialog());
        form.farSelectAgency.performClick();
        TestSession.idle(10);
        pickFirst(ShadowDialog.getLatestDialog());
        assertEquals("Metro Mart", form.farSelectAgency.getText().toString());
        // the agency's one stockist is taken without a picker
        form.farSelectMelvero.performClick();
        TestSession.idle(5);
        assertEquals("City Distributors", form.farSelectMelvero.getText().toString());
        form.farBtnSubmit.performClick();

        Intent open = shadowOf(form).getNextStartedActivity();
        assertEquals(PlaceOrderSummaryActivity.class.getName(), open.getComponent().getClassName());
        PlaceOrderSummaryActivity summary = Robolectric.buildActivity(PlaceOrderSummaryActivity.class, open).setup().get();
        Intent pick = shadowOf(summary).getNextStartedActivity();
        CategoryProductActivity picker = Robolectric.buildActivity(CategoryProductActivity.class, pick).setup().get();
        PlaceOrderSummaryActivityTest.typeQuantity(picker, "Mango", "6");
        picker.btnAddOrder.performClick();
        shadowOf(summary).receiveResult(pick, Activity.RESULT_OK, null);
        TestSession.idle(2);
        assertEquals(1, summary.viewHolder.orderDetails.size());
        PlaceOrderSummaryActivityTest.placeOrder(summary);

        List<ObjectNode> sent = new ArrayList<>();
        for (ObjectNode order : server.records("orders")) {
            if (order.path("orderType").asInt() == 1 && order.path("id").asInt() != 701) {
                sent.add(order);
            }
        }
        assertEquals(1, sent.size());
        assertEquals(151, sent.get(0).path("mtRetailerId").asInt());
        assertEquals(401, sent.get(0).path("melveroId").asInt());
        list.refreshOrdersOnResult(null);
        assertEquals(2, list.adapter.getItemCount());
        RecyclerView rows = list.recyclerView;
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        assertEquals("Metro Mart", ((TextView) rows.getChildAt(0).findViewById(R.id.tvRetailer)).getText().toString());
    }

    @Test
    public void aNewOrderIsRefusedUntilItsPicksAreMade() {
        home.findViewById(R.id.fabAddModernTradeOrder).performClick();
        AddNewModernTradeOrderActivity form = Robolectric.buildActivity(AddNewModernTradeOrderActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();

        form.farSelectAgency.performClick();
        assertEquals("Select the Location first", String.valueOf(form.tilSelectAgency.getError()));
        form.farBtnSubmit.performClick();
        assertEquals(form.getString(R.string.please_select_oneMsg, form.getString(R.string.location)),
                String.valueOf(form.tilSelectLocation.getError()));
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void repeatOrderRefillsTheSummary() {
        RecyclerView rows = list.recyclerView;
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        rows.getChildAt(0).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        ModernTradeOrderDetailActivity detail = Robolectric.buildActivity(ModernTradeOrderDetailActivity.class, open).setup().get();

        detail.btn_repeat.performClick();
        Intent repeat = shadowOf(detail).getNextStartedActivity();
        assertEquals(PlaceOrderSummaryActivity.class.getName(), repeat.getComponent().getClassName());
        PlaceOrderSummaryActivity summary = Robolectric.buildActivity(PlaceOrderSummaryActivity.class, repeat).setup().get();

        assertNull(shadowOf(summary).getNextStartedActivity());
        assertEquals(1, summary.viewHolder.orderDetails.size());
        assertEquals(10, summary.viewHolder.orderDetails.get(0).getQuantity());
        assertEquals(9, summary.fromScreen);
    }
}
