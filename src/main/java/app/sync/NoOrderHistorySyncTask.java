/*
 * Downloads no-order history for a user, stores it and reports how many rows arrived. The user id,
 * an id and the URL path go to the base constructor. handleResponse runs a GET and parses a 200
 * body through parseResponse, which keeps the reply in the response field. It then returns a
 * result table built from that field in place of the raw request table.
 */
package app.sync;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.httpmodel.GetNoOrderHistoryResponse;
import com.fasterxml.jackson.databind.DeserializationFeature;

import app.util.AppConstants;
import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.FileLog;
import app.util.StringUtils;

import java.util.Hashtable;
import java.util.Map;

public class NoOrderHistorySyncTask extends ApiRequest {

    public GetNoOrderHistoryResponse response;
    public String tag = NoOrderHistorySyncTask.class.getSimpleName();
    public NoOrderHistorySyncTask(int userId, int id, String urlPath) {
        super(userId, id, urlPath);
    }

    @Override
    public boolean parseResponse(String json) {
        boolean status = false;
        try {
            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            // A parse exception returns false, and response keeps any reply from an earlier call.
            response = mapper.readValue(json, GetNoOrderHistoryResponse.class);
        } catch (Exception e) {
            String mesg = "json parse fails=" + e.getMessage();
            return status;
        }

        // Only code 0 sets the status to true; any other code returns false and builds no message.
        if (response.getStatusCode() == 0) {

            if (response != null && response.getResponseJSON().size() > 0) {
                // The stored "noOrderHistoryLastSync" value is decoded and sanitized before it is
                // tested. saveNoOrders receives false as its second argument when that value is
                // empty, and true when it is not.
                String lastSyncDateStored = StringUtils.sanitize(AppPreferences.getInstance().getDecodedString("noOrderHistoryLastSync",""));
                if (lastSyncDateStored.equalsIgnoreCase("")) {
                    MonefsmApp.getDataManager().saveNoOrders(response.getResponseJSON(), false);
                } else {
                    MonefsmApp.getDataManager().saveNoOrders(response.getResponseJSON(), true);
                }
            }
            status = true;
        }

        return status;
    }

    @Override
    public Hashtable <String, Object> handleResponse(Map <String, String> data, final String urlPath) {
        String mesg = "server url" + urlPath;

        Hashtable <String, Object> responses = AppUtils.getRequestWithParams(urlPath, data);
        // When the request table is null, everything is skipped and null is returned, so the
        // caller gets no keyStatus in that case.
        if (responses != null) {
            int responseCode = (int) responses.get(AppConstants.responseCodeKey);
            boolean isServerConnectedSuccessReciept = false;
            String description = "";
            if (responseCode == 200) {
                // The parse outcome decides keyStatus. A failed parse gives the parse error text,
                // and any non-200 code gives the HTTP error text.
                boolean isParsedSuccess = parseResponse((String) responses.get(AppConstants.responseStringKey));
                if (responses.get(AppConstants.responseStringKey) != null) {
                    FileLog.writeFieldSalesLogSafely(urlPath, (String) responses.get(AppConstants.responseStringKey));
                }

                if (isParsedSuccess) {
                    isServerConnectedSuccessReciept = true;
                } else {
                    description = MonefsmApp.getInstance().getString(R.string.intentservice_error_parse);
                }
            } else {
                description = MonefsmApp.getInstance().getString(R.string.intentservice_error_http);
            }
            Hashtable <String, Object> resultIntent = new Hashtable <>();

            resultIntent.put("keyStatus", isServerConnectedSuccessReciept);
            resultIntent.put("techMsgKey", description);
            // httpcode is left out when the code is 0.
            if (responseCode != 0) {
                resultIntent.put("httpcode", responseCode);
            }
            if (response != null) {
                // A null list counts as 0; on a reused task, response may still hold data from an
                // earlier call.
                resultIntent.put("orderHistoryCount", response.getResponseJSON() != null ? response.getResponseJSON().size() : 0);
                resultIntent.put("lastsyncdate", response.getServerDateTime());
            }
            // The caller gets the result table and never the raw request table with the body.
            responses = resultIntent;
        }


        return responses;
    }
}
