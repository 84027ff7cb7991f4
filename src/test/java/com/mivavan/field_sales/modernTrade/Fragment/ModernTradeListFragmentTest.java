/*
 * Drives the modern-trade orders screen from end to end under Robolectric, against the backend
 * server that TestSession starts. signIn runs before every test and fills the shared fields: it
 * downloads the session data, queues and runs the modern-trade retailer download, grants
 * permissions, and opens the list fragment from Home's drawer. The tests act through real views.
 * They lay out the RecyclerView before reading or tapping rows, drain posted work with
 * TestSession.idle, and run queued service jobs with runQueuedWork. They then check what reached
 * the server's records and what the list shows. pickStatus, find, pickFirst and seededOrder are
 * the helpers the tests share.
 */
package com.mivavan.field_sales.modernTrade.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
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
 * its status "Partly delivered" opens the fulfilment, which uploads the fulfilled quantity to
 * /OrderFulfillment/OrderFulfillment, then its bill goes to /Order/UpdateOrder and the order
 * shows billed (in the list and its detail); another status is confirmed and sent with remarks
 * to /Order/UpdateStatus. A new order: location, agency (the seeded modern-trade retailer) and
 * its stockist, then the summary as a modern-trade order (screen 9), sent to /order/placeorder
 * and listed (refused while a pick is missing; its status unchanged until it is uploaded); the
 * order's repeat refills the summary.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TestSession.QueuedWork.class, TestSession.PostedResult.class})
public class ModernTradeListFragmentTest {

    // Returned by TestSession.start; its records(...) lists are what the uploads delivered, and
    // the tests assert on them.
    private BackendServer server;
    private HomeActivity home;
    // Found by the tag Home gives it; every test reads rows and the adapter from this one
    // instance.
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
        // The shadow only queues this job, and the next line runs it, so the retailers are in the
        // local database before any test opens the agency picker.
        MainIntentService.enqueueMainWork(RuntimeEnvironment.getApplication(), mtRetailers, 3001);
        TestSession.runQueuedWork();
        CaptureDevice.grantPermissions();
        // Opening Home and the drawer item happens after the downloads, so the list is built from
        // data that is already stored.
        home = HomeShellTest.openFromDrawer(R.id.nav_modern_trade);
        list = (ModernTradeListFragment) home.getSupportFragmentManager()
                .findFragmentByTag(HomeActivity.FragmentTags.getModernTradeTag());
    }

    @After
    public void stopBackend() throws Exception {
        TestSession.stop();
    }

    @Test
    public void fulfilsAndBillsTheSeededOrderFromItsStatus() throws Exception {
        // Only the seeded order 701 is listed at the start.
        assertEquals(1, list.adapter.getItemCount());
        RecyclerView rows = list.recyclerView;
        // the row wraps its content (a list-high row filled the list)
        android.view.ViewGroup row = (android.view.ViewGroup) rows.getChildAt(0);
        assertEquals(row.getChildAt(row.getChildCount() - 1).getBottom() + row.getPaddingBottom(), row.getHeight());
        // A layout pass inside a 1000 by 2000 box places and binds the rows before they are read
        // or tapped. The same pair of calls is repeated after each data change so the rows show
        // the adapter's current state.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        // Approved: its fulfilment is reached through the status "Partly delivered"
        assertFalse(rows.getChildAt(0).findViewById(R.id.tvOrderFulfillment).isEnabled());
        rows.getChildAt(0).findViewById(R.id.rl_order_status).performClick();
        // For this status the popup starts the fulfilment screen instead of asking for
        // confirmation, as the next lines check.
        pickStatus("Partly delivered");

        Intent fulfil = shadowOf(home).getNextStartedActivity();
        assertEquals(ModernTradeOrderFulfillmentDetailActivity.class.getName(), fulfil.getComponent().getClassName());
        CaptureDevice.gpsOn(home);
        ModernTradeOrderFulfillmentDetailActivity fulfilment = Robolectric.buildActivity(ModernTradeOrderFulfillmentDetailActivity.class, fulfil).setup().get();
        // Opens the quantity dialog for the first item, index 0; enterQuantity then types 10 into
        // it.
        fulfilment.showQuantityDialog(0);
        TestSession.idle(2);
        TestSession.enterQuantity(fulfilment, "10");
        fulfilment.submitFulfillment.performClick();
        TestSession.idle(2);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSession.idle(2);
        // Queued work is run twice, with idles in between, because a job run in the first round
        // can queue another that only the second round runs; the screen is finishing only after
        // both.
        TestSession.runQueuedWork();
        TestSession.idle(2);
        TestSession.runQueuedWork();
        TestSession.idle(2);
        assertTrue(fulfilment.isFinishing());
        // Robolectric does not pass results between activities by itself, so the fulfilment's
        // result intent is handed to Home as RESULT_OK; that is what makes the list open the bill
        // dialog.
        shadowOf(home).receiveResult(fulfil, Activity.RESULT_OK, shadowOf(fulfilment).getResultIntent());
        TestSession.idle(2);

        // The bill dialog is a child fragment of the list, found by its tag.
        DialogFragment bill = (DialogFragment) list.getChildFragmentManager().findFragmentByTag("INVOICE_BILL");
        EditText value = bill.getView().findViewById(R.id.farInvoiceValue);
        // The value arrives prefilled; overwriting it shows that the typed value, not the default,
        // is sent.
        assertEquals("180.00", value.getText().toString());
        value.setText("175.50");
        ((EditText) bill.getView().findViewById(R.id.farInvoiceDate)).setText("14 Dec 2026 10:30 AM");
        bill.getView().findViewById(R.id.popup_ok).performClick();
        // Runs the upload of the bill to /Order/UpdateOrder.
        TestSession.runQueuedWork();
        TestSession.idle(2);

        // The first recorded fulfilment belongs to the seeded order 701.
        assertEquals(701, server.records("fulfillments").get(0).path("orderId").asInt());
        ObjectNode billed = seededOrder();
        // The typed 12-hour display date is stored in the backend's year-month-day 24-hour form
        // with seconds.
        assertEquals("2026-12-14 10:30:00", billed.path("billDate").asText());
        assertEquals(175.5, billed.path("invoiceValue").asDouble(), 0.001);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        assertEquals("Delivered", ((TextView) rows.getChildAt(0).findViewById(R.id.tvOrderStatus)).getText().toString());
        // Delivered and billed, so the fulfilment link is disabled again. In the next test the
        // order is delivered but not billed, and the link stays enabled.
        assertFalse(rows.getChildAt(0).findViewById(R.id.tvOrderFulfillment).isEnabled());
        rows.getChildAt(0).performClick();
        ModernTradeOrderDetailActivity detail = Robolectric.buildActivity(ModernTradeOrderDetailActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // The detail shows only the date part of the bill date.
        assertEquals("14 Dec 2026", detail.tvBillDate.getText().toString());
    }

    @Test
    public void anotherStatusIsConfirmedAndSentWithItsRemarks() throws Exception {
        RecyclerView rows = list.recyclerView;
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        rows.getChildAt(0).findViewById(R.id.rl_order_status).performClick();
        // Unlike "Partly delivered", this status first asks for confirmation and then for remarks.
        pickStatus("Delivered");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSession.idle(2);
        // After the confirmation the latest dialog is the remarks dialog.
        AlertDialog remarks = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) remarks.findViewById(R.id.dialogEditText)).setText("Handed over at the mart");
        remarks.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSession.idle(2);
        TestSession.runQueuedWork();
        TestSession.idle(2);

        ObjectNode changed = seededOrder();
        // The server records the status sent for "Delivered" as 1.
        assertEquals(1, changed.path("orderStatus").asInt());
        assertEquals("Handed over at the mart", changed.path("remarks").asText());
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        assertEquals("Delivered", ((TextView) rows.getChildAt(0).findViewById(R.id.tvOrderStatus)).getText().toString());
        // delivered but not billed: its fulfilment (and then the bill) is open
        assertTrue(rows.getChildAt(0).findViewById(R.id.tvOrderFulfillment).isEnabled());
    }

    /** The seeded order 701 as the stand-in holds it. */
    private ObjectNode seededOrder() {
        // Stays null if no order has id 701.
        ObjectNode found = null;
        for (ObjectNode order : server.records("orders")) {
            // The loop has no break, so if 701 appears more than once, the last match is returned.
            found = order.path("id").asInt() == 701 ? order : found;
        }
        return found;
    }

    /** Taps the status of the open status popup whose title is given. */
    private static void pickStatus(String title) {
        // The popup is found as the application's latest popup window, and its ListView is found
        // at any depth by find.
        ListView statuses = find(ListView.class, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        for (int i = 0; i < statuses.getCount(); i++) {
            // Each row is a MenuItem compared by title; String.valueOf turns a null title into the
            // text "null", so a null title never matches a real status.
            if (title.equals(String.valueOf(((MenuItem) statuses.getItemAtPosition(i)).getTitle()))) {
                // There is no break, so every row with the same title is clicked; the view
                // argument is null and the id is 0.
                statuses.performItemClick(null, i, 0);
            }
        }
        // Lets the click's effects run: a dialog is shown or an activity is started.
        TestSession.idle(2);
    }

    // Searches depth-first, checking each view before its children, and returns the first view of
    // the given type, which may be the root itself; it returns null when none matches.
    private static <T extends View> T find(Class<T> type, View view) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        // For a view that is not a ViewGroup the condition fails at once, so a leaf is checked
        // only by the instanceof test above.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(type, ((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the first row of a picker dialog's list, then its Done button. */
    private static void pickFirst(Dialog picker) {
        RecyclerView items = picker.findViewById(R.id.rv_items);
        // Without this layout pass, findViewHolderForAdapterPosition can return null, and the
        // click on the next line would then throw.
        items.measure(0, 0);
        items.layout(0, 0, 1000, 2000);
        items.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Done applies the tapped row; tapping the row alone does not close the picker.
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
        // Gives the location picker time to load its rows before pickFirst reads them.
        TestSession.idle(10);
        // The location must be picked before the agency; aNewOrderIsRefusedUntilItsPicksAreMade
        // shows the error raised otherwise.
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
        // For a new order the summary starts the product picker at once, whereas a repeat order
        // starts nothing, as checked at the end of the file.
        Intent pick = shadowOf(summary).getNextStartedActivity();
        CategoryProductActivity picker = Robolectric.buildActivity(CategoryProductActivity.class, pick).setup().get();
        PlaceOrderSummaryActivityTest.typeQuantity(picker, "Mango", "6");
        picker.btnAddOrder.performClick();
        // The picker's result is handed back to the summary with null data; the line the summary
        // shows comes from what the picker stored.
        shadowOf(summary).receiveResult(pick, Activity.RESULT_OK, null);
        TestSession.idle(2);
        assertEquals(1, summary.viewHolder.orderDetails.size());
        summary.viewHolder.mPosBtnPlaceOrder.performClick();
        TestSession.idle(5);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSession.idle(20);
        // listed before it is uploaded: its status is not changed until then
        list.refreshOrdersOnResult(null);
        RecyclerView rows = list.recyclerView;
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        rows.getChildAt(0).findViewById(R.id.rl_order_status).performClick();
        pickStatus("Delivered");
        assertEquals(home.getString(R.string.order_not_sync),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // Runs the queued upload to /order/placeorder.
        TestSession.runQueuedWork();

        List<ObjectNode> sent = new ArrayList<>();
        for (ObjectNode order : server.records("orders")) {
            // Keeps orders of type 1 other than the seeded order 701, so exactly one entry means
            // the new order was sent once.
            if (order.path("orderType").asInt() == 1 && order.path("id").asInt() != 701) {
                sent.add(order);
            }
        }
        assertEquals(1, sent.size());
        assertEquals(151, sent.get(0).path("mtRetailerId").asInt());
        // Stockist 401, the seeded stockist picked automatically above.
        assertEquals(401, sent.get(0).path("melveroId").asInt());
        list.refreshOrdersOnResult(null);
        // After the reload the new order and the seeded one are both listed.
        assertEquals(2, list.adapter.getItemCount());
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
        // Tapping the agency before a location is picked sets an error on the agency field.
        assertEquals("Select the Location first", String.valueOf(form.tilSelectAgency.getError()));
        form.farBtnSubmit.performClick();
        assertEquals(form.getString(R.string.please_select_oneMsg, form.getString(R.string.location)),
                String.valueOf(form.tilSelectLocation.getError()));
        // With the picks missing, submit starts no summary.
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

        // A repeat order refills the summary from the order itself, so no product picker is
        // started.
        assertNull(shadowOf(summary).getNextStartedActivity());
        assertEquals(1, summary.viewHolder.orderDetails.size());
        // Quantity 10, copied from the seeded order's line.
        assertEquals(10, summary.viewHolder.orderDetails.get(0).getQuantity());
        assertEquals(9, summary.fromScreen);
    }
}
