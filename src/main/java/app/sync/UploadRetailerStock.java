/*
 * Uploads all stored retailer stock entries and removes the ones the server accepts. The
 * constructor loads the entries into retailerStockRequest. execute serializes the request it is
 * given, logs and sends it, and on a 200 reply runs parseResponse. parseResponse deletes each
 * accepted entry and updates the visit detail with its stock number and server id. execute then
 * returns a fresh table holding the HTTP code when known, the status flag and the error message,
 * or returns null if the sender returned null.
 */
package app.sync;

import app.database.DatabaseHelper;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.FileLog;
import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.httpmodel.AddRetailerStockRequest;
import com.mivavan.field_sales.httpmodel.AddRetailerStockResponse;
import com.mivavan.field_sales.httpmodel.BaseRequest;
import com.mivavan.field_sales.httpmodel.RetailerStock;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class UploadRetailerStock extends JsonRequest {
    public DatabaseHelper dataStore;
    public AddRetailerStockRequest retailerStockRequest;
    public String logTag = UploadRetailerStock.class.getSimpleName();

    /**
     * Last serialized body; it keeps its prior value if serializing fails.
     */
    public String requestBody = "";
    /**
     * Empty on success; otherwise it holds the JSON, HTTP or parse error string.
     */
    public String errorMessage = "";

    public UploadRetailerStock() {
        dataStore = MonefsmApp.getDataManager();
        retailerStockRequest = new AddRetailerStockRequest();
        // The list is read once here, so entries stored later are not part of this upload.
        List<RetailerStock> list = dataStore.getRetailerStocks();
        retailerStockRequest.setRetailerStockList(list);
    }

    @Override
    public boolean parseResponse(String response) {

        boolean result = false;

        AddRetailerStockResponse responseJSON = null;

        try {
            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES,
                    false);
            responseJSON = mapper.readValue(response,
                    AddRetailerStockResponse.class);
        } catch (Exception e) {
            String temp = "json parse fails=" + e.getMessage();
            return result;
        }
        if (responseJSON.getStatusCode() == 0) {
            result = true;
            dataStore = MonefsmApp.getDataManager();
            // A missing or empty list counts as success, with nothing deleted.
            if (responseJSON.getResponseJSON() != null && responseJSON.getResponseJSON().size() > 0) {
                ArrayList<AddRetailerStockResponse.AddRetailerStockStatus> statusResponseJSON = responseJSON.getResponseJSON();
                if (statusResponseJSON.size() > 0) {
                    for (AddRetailerStockResponse.AddRetailerStockStatus status : statusResponseJSON) {
                        // Entries the server rejects are neither deleted nor linked.
                        if (status.isStatus()) {
                            // Deleting and linking both use the local stock number.
                            dataStore.deleteRetailerStock(status.getRetailerProductstockNo());
                            dataStore.updateVisitDetailActivityId(10, status.getRetailerProductstockNo(), status.getId());
                        }
                    }
                }
            }
        } else {
            result = false;
            String temp = "parse issue" + result;
        }

        return result;
    }

    @Override
    public Hashtable<String, Object> execute(BaseRequest request,
                                             String serverUrl) {
        try {
            // NON_EMPTY leaves null and empty values out of the JSON; the setting stays on the
            // mapper for later calls.
            mapper.setSerializationInclusion(JsonInclude.Include.NON_EMPTY);
            requestBody = mapper.writeValueAsString(request);
            if (requestBody != null) {
                FileLog.writeFieldSalesLogSafely(serverUrl, requestBody);
            }
        } catch (JsonProcessingException e) {
            // On failure the previous requestBody is still sent.
            e.printStackTrace();
            errorMessage = MonefsmApp.getInstance().getString(R.string.intentservice_error_json);
        }
        String temp = "serverUrl=" + serverUrl;
        String temp2 = "request  =" + requestBody;
        // Stores into the inherited result field.
        result = AppUtils.sendApiRequest(serverUrl,
                requestBody, 2);
        if (result != null) {
            // Left null when the code key is absent, so the check below skips parsing and httpcode
            // is omitted.
            Integer httpResultCode = null;
            boolean resultStatus = false;
            if (result.containsKey(AppConstants.responseCodeKey)) {
                httpResultCode = (Integer) result.get(AppConstants.responseCodeKey);
            }
            String temp3 = "httpresultCode=" + httpResultCode;
            // The null check guards unboxing when no code came back.
            if (httpResultCode != null && httpResultCode == 200) {
                // Without a response string, resultStatus stays false and the parse-error message
                // is used.
                if (result.containsKey(AppConstants.responseStringKey)) {
                    resultStatus = parseResponse((String) result.get(AppConstants.responseStringKey));
                    if (result.get(AppConstants.responseStringKey) != null) {
                        FileLog.writeFieldSalesLogSafely(serverUrl, (String) result.get(AppConstants.responseStringKey));
                    }
                }
                if (resultStatus) {
                    resultStatus = true;
                } else {
                    resultStatus = false;
                    errorMessage = MonefsmApp.getInstance().getString(R.string.intentservice_error_parse);
                }
            } else {
                resultStatus = false;
                errorMessage = MonefsmApp.getInstance().getString(R.string.intentservice_error_http);
            }
            // A fresh table, so the raw response text and any exception from the sender are not
            // returned.
            result = new Hashtable<String, Object>();
            if (httpResultCode!=null) {
                result.put("httpcode", httpResultCode);
            }
            result.put("keyStatus", resultStatus);
            result.put("techMsgKey", errorMessage);
        }

        return result;
    }

}
