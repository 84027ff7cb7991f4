/*
 * Requests the invoice list for the stored user and marks every received invoice and its payments
 * as synced. It then runs two deletes on local storage and saves the received list. On a zero
 * status code the server time is saved under "invoiceLastSync", whether or not any invoices came
 * back.
 */
package app.sync;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.httpmodel.GetMelveroInvoiceResponse;
import com.mivavan.field_sales.httpmodel.MelveroInvoice;
import com.mivavan.field_sales.httpmodel.MelveroPayment;
import com.fasterxml.jackson.databind.DeserializationFeature;

import app.util.AppPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Downloads all melvero invoices and replaces the local copies with the server's list.
 */
public class MelveroInvoiceSyncTask extends ApiRequest {
    public Map<String, String> params;
    public String tag = MelveroInvoiceSyncTask.class.getSimpleName();

    public MelveroInvoiceSyncTask() {
        params = new HashMap<>();
        // lastSyncDateTime is always sent empty. When no user id is stored, "0" is sent.
        params.put("lastSyncDateTime", "");
        params.put("backEndUserId", "" + AppPreferences.getInstance().getIntOrDefault("userId", 0));

    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }


    @Override
    public boolean parseResponse(String response) {
        boolean status = false;
        GetMelveroInvoiceResponse mResponse;

        String mesg1 = "response: " + response;

        try {
            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

            mResponse = mapper.readValue(response, GetMelveroInvoiceResponse.class);

            String mesg2 = "mResponse: " + mResponse;


        } catch (Exception e) {
            // The stack trace is printed and false is returned, so no local data is touched.
            e.printStackTrace();
            String mesg = "json parse fails=" + e.getMessage();
            return status;
        }

        // Any code other than 0 returns false and changes nothing in storage.
        if (mResponse.getStatusCode() == 0) {

            if (mResponse != null) {
                if (mResponse.getResponseJSON() != null && mResponse.getResponseJSON().size() > 0) {
                    ArrayList<MelveroInvoice> listInvoices = mResponse.getResponseJSON();
                    for (MelveroInvoice invoice : listInvoices) {
                        // Setting isSync to 1 on each invoice and on each payment in its history
                        // means that the saved rows are stored as already synced.
                        invoice.setIsSync(1);

                        if (invoice.getListPaymentHistory() != null && !invoice.getListPaymentHistory().isEmpty()) {
                            for (MelveroPayment payment : invoice.getListPaymentHistory()) {
                                payment.setIsSync(1);
                            }
                        }
                    }

                    // Both deletes run before the save. With a null or empty list the same deletes
                    // still run and nothing is saved, so that case also changes the stored data.
                    MonefsmApp.getDataManager().deleteSyncedPayments();
                    MonefsmApp.getDataManager().deleteUnsyncedMelveroInvoices();
                    MonefsmApp.getDataManager().saveMelveroInvoices(listInvoices);
                } else {
                    MonefsmApp.getDataManager().deleteSyncedPayments();
                    MonefsmApp.getDataManager().deleteUnsyncedMelveroInvoices();
                }

                AppPreferences.getInstance().saveString("invoiceLastSync", mResponse.getServerDateTime());
            }

            status = true;
        } else {
            String error3 = "parse issue" + status;
        }
        return status;
    }
}
