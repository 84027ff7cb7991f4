/*
 * Signs in and downloads through TestSession, grants permissions and turns GPS on, then drives a
 * stockist's invoice screens by building each activity from the intent its parent started.
 * Payments are checked in the server's melveroPayments records right after the queued work runs.
 * The invoice is checked in melveroInvoices only after a network-trigger intent is queued and run.
 * A second download then runs, the list is refreshed through receiveResult, and a row tap leads to
 * a second payment, which is checked by its index in the same record list.
 */
package com.mivavan.field_sales.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.mivavan.field_sales.CaptureDevice;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.TestSession;
import com.mivavan.field_sales.intentservice.MainIntentService;
import com.mivavan.field_sales.melvero.ui.MelveroDetailActivity;
import com.mivavan.field_sales.melvero.ui.MelveroFragmentTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import app.util.AppConstants;
import stubs.backend.BackendServer;

/**
 * A stockist's invoices, opened from the stockist's detail: an invoice added with a cash payment, the payment sent at once to
 * /PaymentCollection/AddStockistpaymentcollection and the invoice with the next upload to
 * /invoiceDatas/AddMelveroInvoice; then a further payment on it from the list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TestSession.QueuedWork.class, TestSession.PostedResult.class})
public class MelveroInvoiceListActivityTest {

    // Read after each upload for the requests it recorded.
    private BackendServer server;

    @Before
    public void signIn() throws Exception {
        server = TestSession.start();
        TestSession.download();
        // Permissions and GPS are set before any screen is built in the test.
        CaptureDevice.grantPermissions();
        CaptureDevice.gpsOn(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopBackend() throws Exception {
        TestSession.stop();
    }

    @Test
    public void anInvoiceAndTwoPaymentsAreUploaded() throws Exception {
        // The seeded stockist, which the invoice upload below expects to have id 401.
        MelveroDetailActivity stockist = MelveroFragmentTest.openSeededStockist();
        stockist.findViewById(R.id.btnMelveroInvoices).performClick();
        Intent open = shadowOf(stockist).getNextStartedActivity();
        MelveroInvoiceListActivity list = Robolectric.buildActivity(MelveroInvoiceListActivity.class, open).setup().get();
        list.findViewById(R.id.btnAddInvoice).performClick();

        Intent add = shadowOf(list).getNextStartedActivity();
        MelveroInvoiceAddActivity invoice = Robolectric.buildActivity(MelveroInvoiceAddActivity.class, add).setup().get();
        ((EditText) invoice.findViewById(R.id.edtInvoiceNumber)).setText("INV-9");
        ((EditText) invoice.findViewById(R.id.edtInvoiceAmount)).setText("1000");
        invoice.findViewById(R.id.edtInvoiceDate).performClick();
        // Idling lets the date picker's fragment be added, so get(0) finds it.
        TestSession.idle(2);
        Fragment picker = invoice.getSupportFragmentManager().getFragments().get(0);
        ((com.rey.material.app.DialogFragment) picker).getDialog()
                .findViewById(com.rey.material.app.Dialog.ACTION_POSITIVE).performClick();
        TestSession.idle(2);
        ((EditText) invoice.findViewById(R.id.edt_amt)).setText("250");
        invoice.findViewById(R.id.btn_collect).performClick();
        TestSession.idle(2);
        // Collecting closes the add screen at once; the upload happens later, in the queued work.
        assertTrue(invoice.isFinishing());
        TestSession.runQueuedWork();
        List<ObjectNode> payments = server.records("melveroPayments");
        assertEquals(1, payments.size());
        assertEquals(250, payments.get(0).path("collectedPayment").asInt());
        // The pending amount is 1000 minus 250, which gives 750.
        assertEquals(750, payments.get(0).path("pendingAmount").asInt());

        // The invoice goes with the upload the network trigger queues.
        Context app = RuntimeEnvironment.getApplication();
        // This is the network trigger from the comment above: an intent carrying the actionNetwork
        // extra, queued with the same call the app uses.
        MainIntentService.enqueueMainWork(app, new Intent(app, MainIntentService.class)
                .putExtra(AppConstants.actionNetwork, AppConstants.actionNetwork), 3001);
        TestSession.runQueuedWork();
        List<ObjectNode> invoices = server.records("melveroInvoices");
        assertEquals(1, invoices.size());
        assertEquals("INV-9", invoices.get(0).path("invoiceNo").asText());
        // 401 is the seeded stockist the invoice was added from.
        assertEquals(401, invoices.get(0).path("melveroId").asInt());

        // the next download (Settings, Sync) brings the invoice back: it stays listed
        TestSession.download();
        // The list is told the add screen finished with RESULT_OK, so it reloads its rows.
        shadowOf(list).receiveResult(add, Activity.RESULT_OK, null);
        TestSession.idle(2);
        RecyclerView rows = list.findViewById(R.id.list_invoices);
        // Layout gives the list real child views for getChildAt(0) to return.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 1000);
        assertEquals(1, rows.getAdapter().getItemCount());
        // Tapping the invoice row starts the payment screen for that invoice.
        rows.getChildAt(0).performClick();
        Intent pay = shadowOf(list).getNextStartedActivity();
        MelveroInvoiceEntry_PaymentActivity payment = Robolectric.buildActivity(MelveroInvoiceEntry_PaymentActivity.class, pay).setup().get();
        ((EditText) payment.findViewById(R.id.edt_amt)).setText("300");
        payment.findViewById(R.id.btn_collect).performClick();
        TestSession.idle(2);
        TestSession.runQueuedWork();
        payments = server.records("melveroPayments");
        // The records are read afresh; the second payment comes after the first, at index 1.
        assertEquals(2, payments.size());
        assertEquals(300, payments.get(1).path("collectedPayment").asInt());
    }
}
