/*
 * Collects invoices not yet synced from the local database into an invoice request, and after the
 * server replies marks the returned invoices' sync and payment status locally. The unsynced list
 * is read once in the constructor, so invoices added later are not part of this task's request.
 */
package app.sync;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.httpmodel.Invoice;
import com.mivavan.field_sales.httpmodel.SetInvoiceRequest;
import com.mivavan.field_sales.httpmodel.SetInvoiceResponse;
import com.fasterxml.jackson.databind.DeserializationFeature;
import app.database.DatabaseHelper;

import java.util.ArrayList;

public class SetInvoiceTask extends JsonRequest
{
    public String tag = SetInvoiceTask.class.getSimpleName();
    public DatabaseHelper dataStore;
    public SetInvoiceRequest invoiceRequest;

    public SetInvoiceTask()
    {
        dataStore = MonefsmApp.getDataManager();
        invoiceRequest = new SetInvoiceRequest();

        ArrayList<Invoice> invoices = dataStore.getUnSyncInvoices();

        invoiceRequest.setInvoiceRequestJSON(invoices);
    }

    @Override
    public boolean parseResponse(String jsonResponse)
    {
        SetInvoiceResponse invoiceResponse;

        boolean isSuccessful = false;
        try
        {
            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            // Any read failure returns false before the status check.
            invoiceResponse = mapper.readValue(jsonResponse, SetInvoiceResponse.class);
        }
        catch (Exception e)
        {
            String message = "json parse fails=" + e.getMessage();
            return false;
        }

        // Status 0 counts as success even with an empty or missing list; only a non-empty list
        // touches the database, updating invoice sync state first and payment invoice state
        // second.
        if (invoiceResponse.getStatusCode() == 0)
        {
            isSuccessful = true;
            dataStore = MonefsmApp.getDataManager();
            if (invoiceResponse.getResponseJSON() != null && invoiceResponse.getResponseJSON().size() > 0)
            {
                ArrayList<SetInvoiceResponse.InvoiceStatus> invoices = invoiceResponse.getResponseJSON();
                dataStore.updateInvoiceSyncStatus(invoices);
                dataStore.updatePaymentInvoiceStatus(invoices);
                String s = "malUpdate=" + invoices.size();
            }

        }
        else
        {
            String m = "parse issue" + isSuccessful;
        }

        return isSuccessful;

    }

}
