/*
 * Fetches one page of retailers for the current user with a GET request whose parameters are built
 * in the constructor, and writes that page into the local database. handleResponse performs the
 * request, passes an HTTP 200 body to parseResponse, logs the body, and returns a fresh map. That
 * map holds keyStatus, techMsgKey and httpcode, plus the page's retailer count and the server date
 * time once a response has parsed. parseResponse inserts retailers when no retailerLastSync
 * preference is stored and updates them otherwise; it does not write that preference itself.
 */
package app.sync;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.httpmodel.GetRetailerResponse;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationFeature;

import app.util.AppConstants;
import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.FileLog;
import app.util.StringUtils;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class RetailerSyncTask extends ApiRequest{
    public String tag = RetailerSyncTask.class.getSimpleName();
    public Map<String, String> params;
    public GetRetailerResponse retailerResponse;

    public RetailerSyncTask(int pageNo, int sizeAvailable) {
        super();
        params = new HashMap<>();
        String userIdString = AppUtils.getUserIdString();
        params.put("backEndUserId", userIdString);
        // Falls back to an empty string when no date is stored, and the same empty value later
        // selects insert over update in parseResponse.
        String lastSyncDate = AppPreferences.getInstance().getDecodedString("retailerLastSync", "");
        params.put("lastSyncDateTime", lastSyncDate);
        params.put("pageNo", "" + pageNo);
        params.put("pageSize", "" + sizeAvailable);
    }


    @Override
    public Map<String, String> getParams() {
        return this.params;
    }

    @Override
    public boolean parseResponse(String response) {
        boolean status = false;

        try {
            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            //added to allow new line in string value
            mapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS, true);
            retailerResponse = mapper.readValue(response, GetRetailerResponse.class);
        } catch (Exception e) {
            return status;
        }

        if (retailerResponse.getStatusCode() == 0) {
            if (retailerResponse.getResponseJSON() != null && retailerResponse.getResponseJSON().size() > 0) {
                String lastsynctime = AppPreferences.getInstance().getDecodedString("retailerLastSync", "");
                if (StringUtils.sanitize(lastsynctime).equalsIgnoreCase("")) {
                    MonefsmApp.getDataManager().insertRetailers(retailerResponse.getResponseJSON(), true);
                } else {
                    MonefsmApp.getDataManager().updateRetailers(retailerResponse.getResponseJSON(), true);
                }
            }
            // statusCode 0 with an empty or missing page still returns true.
            status = true;
        }
        return status;
    }

    @Override
    public Hashtable<String, Object> handleResponse(Map<String, String> params, String serverUrl) {
        Hashtable<String, Object> result = null;

        result = AppUtils.getRequestWithParams(serverUrl, params);
        if (result != null) {
            boolean status = false;
            String errorMsg = "";
            // resultCode stays 0 when the map has no response code, which falls into the HTTP
            // error branch and is reported as httpcode 0.
            int resultCode = 0;
            if (result != null && result.containsKey(AppConstants.responseCodeKey))
                resultCode = (int) result.get(AppConstants.responseCodeKey);
            if (resultCode == HttpURLConnection.HTTP_OK)//success
            {
                // Parsing runs before the log write, so the body is logged whether or not it
                // parsed.
                boolean parseRes = parseResponse((String) result.get(AppConstants.responseStringKey));

                if (result.get(AppConstants.responseStringKey) != null)
                    FileLog.writeFieldSalesLogSafely(serverUrl, (String) result.get(AppConstants.responseStringKey));

                if (parseRes) {
                    status = true;
                } else {
                    status = false;
                    errorMsg = MonefsmApp.getInstance().getString(R.string.intentservice_error_parse);
                }
            } else//http error
            {
                status = false;
                errorMsg = MonefsmApp.getInstance().getString(R.string.intentservice_error_http);
            }

            // The request's map is replaced, so its response body and other keys do not reach the
            // caller.
            result = new Hashtable<String, Object>();

            result.put("keyStatus", status);
            result.put("techMsgKey", errorMsg);
            result.put("httpcode", resultCode);
            // retailerResponse is null until a body parses; the count is 0 when the page list is
            // null.
            if (retailerResponse != null) {
                result.put("retailerresponsecount", retailerResponse.getResponseJSON() != null ? retailerResponse.getResponseJSON().size() : 0);
                result.put("lastsyncdate", retailerResponse.getServerDateTime());
            }
        }

        return result;
    }
}
