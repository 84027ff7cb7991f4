/*
 * Gathers every unsynced melvero payment from the local database when the task is built, copies
 * each one into a request row, and sets that list as the request body. parseResponse reads the
 * server's reply and, on status 0, passes the returned rows to updatePaymentStatuses so the local
 * records follow what the server accepted. The request is fixed at construction, so payments
 * recorded after that wait for the next task.
 */
package app.sync;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.httpmodel.MelveroPayment;
import com.mivavan.field_sales.httpmodel.SetMelveroPaymentRequest;
import com.mivavan.field_sales.httpmodel.SetMelveroPaymentRequestData;
import com.mivavan.field_sales.httpmodel.SetMelveroPaymentResponse;
import com.fasterxml.jackson.databind.DeserializationFeature;

import app.database.DatabaseHelper;

import java.util.ArrayList;

/**
 * Uploads the melvero payment collections not yet synced
 * (POST /PaymentCollection/AddStockistpaymentcollection) and marks the ones the server accepts.
 */
public class PaymentSyncTask extends JsonRequest {

    /**
     * Holds the payment rows; when nothing is pending, the list is empty but is still set on the
     * request.
     */
    public SetMelveroPaymentRequest request;
    public DatabaseHelper database = MonefsmApp.getDataManager();

    public PaymentSyncTask() {
        request = new SetMelveroPaymentRequest();

        // Snapshot taken when the task is built; the server reply drives the status updates.
        ArrayList<MelveroPayment> payments = database.getUnsyncedMelveroPayments();
        ArrayList<SetMelveroPaymentRequestData> arrayList = new ArrayList<>();
        // A null result from getUnsyncedMelveroPayments is treated the same as no payments.
        if (payments != null) {
            for (MelveroPayment payment : payments) {
                SetMelveroPaymentRequestData data = new SetMelveroPaymentRequestData();
                data.setPaymentCollectionNo(payment.getPaymentCollectionNo());
                data.setPaymentDate(payment.getPaymentDate());
                data.setMelveroInvoiceId(payment.getMelveroInvoiceId());
                // The request's collectedPayment comes from the payment's paymentCollected; the
                // other fields copy across under matching names.
                data.setCollectedPayment(payment.getPaymentCollected());
                data.setPendingAmount(payment.getPendingAmount());
                data.setPaymentMethod(payment.getPaymentMethod());
                data.setReceiptNo(payment.getReceiptNo());
                data.setCheckNo(payment.getCheckNo());
                data.setCheckName(payment.getCheckName());
                data.setChequeDate(payment.getChequeDate());
                data.setTransactionNo(payment.getTransactionNo());
                data.setRemarks(payment.getRemarks());
                data.setCreatedById(payment.getCreatedById());
                arrayList.add(data);
            }
        }
        request.setPaymentRequestJSON(arrayList);
    }

    @Override
    public boolean parseResponse(String response) {
        SetMelveroPaymentResponse paymentResponse;
        try {
            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            paymentResponse = mapper.readValue(response, SetMelveroPaymentResponse.class);
        } catch (Exception e) {
            return false;
        }
        // Any non-zero status code counts as failure, and no local payment is marked.
        if (paymentResponse == null || paymentResponse.getStatusCode() != 0) {
            return false;
        }
        // A missing or empty result list still returns true: the call succeeded, but no local rows
        // change.
        if (paymentResponse.getResponseJSON() != null && !paymentResponse.getResponseJSON().isEmpty()) {
            MonefsmApp.getDataManager().updatePaymentStatuses(paymentResponse.getResponseJSON());
        }
        return true;
    }
}
