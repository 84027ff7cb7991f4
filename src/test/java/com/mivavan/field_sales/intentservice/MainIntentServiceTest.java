/*
 * Calls MainIntentService.onHandleWork directly, with intents that carry action keys. Each test
 * checks the local melvero payment rows and the codes sent to a shared receiver. Every test first
 * saves one unsynced payment through the data manager. The success tests expect the unsynced count
 * to drop to zero. The failure test stops the server before the call and expects code 1110 with a
 * user message, and the row still unsynced.
 */
package com.mivavan.field_sales.intentservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.TestSession;
import com.mivavan.field_sales.httpmodel.MelveroPayment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.util.AppConstants;
import app.util.AppPreferences;
import stubs.backend.BackendServer;

/**
 * The job service's dispatch and failure reporting, run against the backend stand-in started here
 * on loopback: the melvero payment upload reaches its branch from the key the invoice screens use,
 * marks the local rows synced, and a failed upload reports 1110 and leaves the rows unsynced.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MonefsmApp.class)
public class MainIntentServiceTest {

    /**
     * Held as a field so the failure test can stop the server itself.
     */
    private BackendServer server;
    /**
     * Each code is wrapped in a one-element array, kept in arrival order; bundles holds the
     * matching result data at the same index.
     */
    private final List<int[]> codes = new ArrayList<>();
    private final List<Bundle> bundles = new ArrayList<>();

    /**
     * With a null handler, results are recorded on whatever thread sends them.
     */
    private final ResultReceiver receiver = new ResultReceiver(null) {
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            codes.add(new int[]{resultCode});
            bundles.add(resultData);
        }
    };

    @Before
    public void signIn() throws Exception {
        server = TestSession.start();
    }

    @After
    public void stopBackend() throws Exception {
        TestSession.stop();
    }

    /**
     * The service is created but never started. The tests call onHandleWork themselves instead of
     * going through the job queue.
     */
    private MainIntentService service() {
        return Robolectric.buildService(MainIntentService.class).create().get();
    }

    /**
     * One payment (collection 5001, invoice 9, 250 collected, isSync 0) is saved, so exactly one
     * unsynced row exists before each upload.
     */
    private void savePendingPayment() {
        MelveroPayment payment = new MelveroPayment();
        payment.setPaymentCollectionNo(5001);
        payment.setMelveroInvoiceId(9);
        payment.setPaymentCollected(250f);
        payment.setIsSync(0);
        MonefsmApp.getDataManager().saveMelveroPayment(payment);
        assertEquals(1, MonefsmApp.getDataManager().countUnsyncedMelveroPayments());
    }

    private int lastCode() {
        // -99 marks that no result arrived, so an empty list fails the code assertion instead of
        // throwing.
        return codes.isEmpty() ? -99 : codes.get(codes.size() - 1)[0];
    }

    @Test
    public void melveroPaymentUploadReachesItsBranchAndMarksTheRowsSynced() {
        savePendingPayment();
        Intent intent = new Intent();
        intent.putExtra(AppConstants.actionPaymentMelvero, AppConstants.actionPaymentMelvero);
        intent.putExtra("MELVERO_PAYMENT-RECEIVER", receiver);

        service().onHandleWork(intent);

        // 142 is the code the success path is expected to send to MELVERO_PAYMENT-RECEIVER.
        assertEquals(142, lastCode());
        assertEquals(0, MonefsmApp.getDataManager().countUnsyncedMelveroPayments());
    }

    @Test
    public void uploadOnNetworkReturnSendsThePendingRows() {
        savePendingPayment();
        Intent intent = new Intent();
        // No receiver is put here, so only the database count shows that the upload happened.
        intent.putExtra(AppConstants.actionNetwork, AppConstants.actionNetwork);

        service().onHandleWork(intent);

        assertEquals(0, MonefsmApp.getDataManager().countUnsyncedMelveroPayments());
    }

    @Test
    public void failedUploadReportsTheErrorAndKeepsTheRowsUnsynced() {
        savePendingPayment();
        // Stopping the server makes the upload's request fail, and the field is cleared so nothing
        // else uses the stopped server.
        server.stop();
        server = null;
        Intent intent = new Intent();
        intent.putExtra(AppConstants.actionPaymentMelvero, AppConstants.actionPaymentMelvero);
        // This time the receiver goes under DASHBOARD-RECEIVER, where the error is expected to be
        // reported.
        intent.putExtra("DASHBOARD-RECEIVER", receiver);

        service().onHandleWork(intent);

        assertTrue(codes.size() > 0);
        // The first code received, not the last, must be 1110.
        assertEquals(1110, codes.get(0)[0]);
        assertNotNull(bundles.get(0).getString("userMessage"));
        assertEquals(1, MonefsmApp.getDataManager().countUnsyncedMelveroPayments());
    }
}
