/*
 * Fetches the complaint-type list from a URL, parses the JSON reply and stores the types through
 * the app data manager. handleResponse drives the exchange: it calls
 * AppUtils.getRequestWithParams, passes the body of a 200 reply to parseResponse, and turns the
 * outcome into a status table for the caller. parseResponse leaves the parsed reply in
 * complaintResponse, which handleResponse then reads for the item count and server time, so
 * parseResponse has to run first.
 */
package app.sync;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.httpmodel.ComplaintTypeResponse;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationFeature;

import app.util.AppConstants;
import app.util.AppUtils;
import app.util.FileLog;

import java.util.Hashtable;
import java.util.Map;

public class ComplaintTypeSync extends ApiRequest {


    /**
     * Last parsed reply; it is set only when parsing succeeds, so after a failed parse it still
     * holds any earlier reply.
     */
    public ComplaintTypeResponse complaintResponse;

    public ComplaintTypeSync(String url) {
        super(url);
    }

    @Override
    public boolean parseResponse(String responseString) {
        boolean isSuccess = false;
        try {
            // Lenient parsing: unknown fields are skipped and raw control characters inside
            // strings are accepted instead of failing the whole reply.
            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            mapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS, true);
            complaintResponse = mapper.readValue(responseString, ComplaintTypeResponse.class);
        } catch (Exception ex) {
            String log = "json parse fails" + "=" + ex.getMessage();
            return isSuccess;
        }
        // A status code of 0 marks success; an empty or missing list still counts as success but
        // saves nothing.
        if (complaintResponse.getStatusCode() == 0) {

            if (complaintResponse.getResponseJSON() != null && complaintResponse.getResponseJSON().size() > 0) {
                MonefsmApp.getDataManager().saveComplaintTypes(complaintResponse.getResponseJSON());
            }
            isSuccess = true;
        } else {
            String log = "parse issue" + isSuccess;
        }
        return isSuccess;
    }

    @Override
    public Hashtable<String, Object> handleResponse(Map<String, String> parameters, String content) {
        String log = "server url" + content;
        Hashtable<String, Object> returnHash = null;
        // Stays 0 when the request gives no table or no code, which routes to the HTTP error
        // message and leaves out the httpcode key below.
        int response_status_code = 0;
        boolean isSuccess = false;
        String techMsg = "";
        returnHash = AppUtils.getRequestWithParams(content, parameters);
        if (returnHash != null && returnHash.containsKey(AppConstants.responseCodeKey)) {
            response_status_code = (Integer) returnHash.get(AppConstants.responseCodeKey);
        }
        if (response_status_code == 200) {
            isSuccess = parseResponse((String) returnHash.get(AppConstants.responseStringKey));
            if (returnHash != null && returnHash.get(AppConstants.responseStringKey) != null)
                FileLog.writeFieldSalesLogSafely(content, (String) returnHash.get(AppConstants.responseStringKey));
            if (isSuccess) {
                isSuccess = true;
                techMsg = "";

            } else {

                techMsg = MonefsmApp.getInstance().getString(R.string.intentservice_error_parse);
            }
        } else {
            techMsg = MonefsmApp.getInstance().getString(R.string.intentservice_error_http);
        }


        // A fresh table replaces the transport result, so the raw body and any other transport
        // keys are not passed back to the caller.
        returnHash = new Hashtable<String, Object>();
        returnHash.put("keyStatus", isSuccess);
        returnHash.put("techMsgKey", techMsg);
        if (response_status_code != 0)
            returnHash.put("httpcode", response_status_code);
        if (complaintResponse != null) {
            if (complaintResponse.getResponseJSON() != null && !complaintResponse.getResponseJSON().isEmpty()) {
                returnHash.put("orderHistoryCount", complaintResponse.getResponseJSON().size());
            } else {
                returnHash.put("orderHistoryCount", 0);
            }
            returnHash.put("lastsyncdate", complaintResponse.getServerDateTime());
        }

        return returnHash;
    }

}
