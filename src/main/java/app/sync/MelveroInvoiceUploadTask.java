/*
 * Gathers the unsynced invoices from the local database into an upload request, then passes the
 * server's per-invoice statuses back to the database. The request is built in the constructor, so
 * it holds the invoices that are unsynced when the task is created. parseResponse sends the
 * returned status list to updateInvoiceStatuses.
 */
package app.sync;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.httpmodel.SetMelveroInvoiceRequest;
import com.mivavan.field_sales.httpmodel.SetMelveroInvoiceRequestData;
import com.mivavan.field_sales.httpmodel.SetMelveroInvoiceResponse;
import com.mivavan.field_sales.httpmodel.MelveroInvoice;
import com.fasterxml.jackson.databind.DeserializationFeature;

import app.database.DatabaseHelper;

import java.util.ArrayList;

public class MelveroInvoiceUploadTask extends JsonRequest {

    public SetMelveroInvoiceRequest request;
    public String tag = MelveroInvoiceUploadTask.class.getSimpleName();
    /**
     * The helper is taken from the app when the task is built, and parseResponse fetches it again
     * before it updates.
     */
    public DatabaseHelper database = MonefsmApp.getDataManager();

    public MelveroInvoiceUploadTask() {
        request = new SetMelveroInvoiceRequest();


        // When no invoices are unsynced, the request carries an empty list.
        ArrayList<MelveroInvoice> invoiceList = database.getUnsyncedMelveroInvoices();
        ArrayList<SetMelveroInvoiceRequestData> arrayList = new ArrayList<>();


        // Each invoice is copied field by field into a request row: invoice number, invoice and
        // final amounts, melvero id, invoice date, melvero invoice number and creator id. No other
        // invoice fields are sent.
        for (int i = 0; i < invoiceList.size(); i++) {
            SetMelveroInvoiceRequestData setMelveroInvoiceRequestData = new SetMelveroInvoiceRequestData();

            setMelveroInvoiceRequestData.setInvoiceNo(invoiceList.get(i).getInvoiceNo());
            setMelveroInvoiceRequestData.setInvoiceAmount(invoiceList.get(i).getInvoiceAmount());
            setMelveroInvoiceRequestData.setFinalAmount(invoiceList.get(i).getFinalAmount());
            setMelveroInvoiceRequestData.setMelveroId(invoiceList.get(i).getMelveroId());
            setMelveroInvoiceRequestData.setInvoiceDate(invoiceList.get(i).getInvoiceDate());
            setMelveroInvoiceRequestData.setMelveroInvoiceNo(invoiceList.get(i).getMelveroInvoiceNo());
            setMelveroInvoiceRequestData.setCreatedById(invoiceList.get(i).getCreatedById());


            arrayList.add(setMelveroInvoiceRequestData);
        }

        request.setInvoiceRequestJSON(arrayList);
    }

    @Override
    public boolean parseResponse(String response) {
        boolean status = false;
        SetMelveroInvoiceResponse invoiceResponse = null;
        try {
            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            // A parse exception returns false before the database is touched.
            invoiceResponse = mapper.readValue(response, SetMelveroInvoiceResponse.class);

        } catch (Exception e) {
            String mesg = "json parse fails=" + e.getMessage();
            return status;
        }

        // Code 0 counts as success even when the status list is null or empty, and in that case
        // the database is left as it is. Any other code returns false.
        if (invoiceResponse.getStatusCode() == 0) {
            database = MonefsmApp.getDataManager();
            if (invoiceResponse.getResponseJSON() != null && invoiceResponse.getResponseJSON().size() > 0) {
                ArrayList<SetMelveroInvoiceResponse.InvoiceStatus> invoiceArrayListPostSync = invoiceResponse.getResponseJSON();

                database.updateInvoiceStatuses(invoiceArrayListPostSync);

                String mesg1 = "malUpdate=" + invoiceArrayListPostSync.size();
            }
            status = true;
        } else {
            //successfully connected to server, but not-success message received
            String mesg = "parse issue" + status;
        }

        return status;
    }
}
