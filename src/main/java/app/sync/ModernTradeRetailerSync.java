/*
 * Fetches one page of modern-trade retailers changed since the stored last-sync time, parses the
 * reply and writes the retailers to the local database. The constructor fixes the query
 * parameters. handleResponse performs the request and calls parseResponse. parseResponse keeps the
 * parsed reply in lastResponse, so handleResponse can report how many rows arrived and the server
 * time. The result table gives the caller the HTTP code, a success flag and an error text.
 */
package app.sync;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.httpmodel.GetModernTradeRetailerResponse;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationFeature;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import app.util.AppConstants;
import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.FileLog;
import app.util.StringUtils;

public class ModernTradeRetailerSync extends ApiRequest {

    String tag = ModernTradeRetailerSync.class.getSimpleName();


    //api call parameters
    private Map<String, String> params = new HashMap<>();

    /**
     * Set only by a successful parse; if a later parse throws, the earlier value stays.
     */
    public GetModernTradeRetailerResponse lastResponse;

    public ModernTradeRetailerSync(int pageNo, int pageSize) {
        params.put("backEndUserId", AppUtils.getUserIdString());
        // Empty when no sync has completed yet; parseResponse reads the same preference to choose
        // between insert and update.
        params.put("lastSyncDateTime", AppPreferences.getInstance().getDecodedString("modernTradeRetailerLastSync", ""));
        // Page values are sent as strings: pageNo 2 and pageSize 50 become "2" and "50".
        params.put("pageNo", "" + pageNo);
        params.put("pageSize", "" + pageSize);
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }

    @Override
    public boolean parseResponse(String response) {
        boolean keyStatus = false;

        // Parsing Start
        try {
            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            // Unknown fields are ignored and raw control characters inside JSON strings are
            // accepted, so neither fails the parse.
            mapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS, true);
            lastResponse = mapper.readValue(response, GetModernTradeRetailerResponse.class);
        } catch (Exception e) {
            return false;
        }

        if (lastResponse.getStatusCode() == 0) {

            // Store response

            if (lastResponse.getResponseJSON() != null && lastResponse.getResponseJSON().size() > 0) {
                // A blank stored last-sync means a first full load, so rows are saved fresh;
                // otherwise they are merged as updates. Nothing in this class writes that
                // preference.
                if (StringUtils.sanitize(AppPreferences.getInstance().getDecodedString("modernTradeRetailerLastSync", "")).equalsIgnoreCase("")) {
                    MonefsmApp.getDataManager().saveModernTradeRetailers(lastResponse.getResponseJSON(), true);

                } else {
                    MonefsmApp.getDataManager().updateModernTradeRetailers(lastResponse.getResponseJSON(), true);

                }
            }

            keyStatus = true;
        }
        return keyStatus;
    }

    @Override
    public Hashtable<String, Object> handleResponse(Map<String, String> params, String CallSpecificAPI) {

        Hashtable<String, Object> ht = AppUtils.getRequestWithParams(CallSpecificAPI, params);
        if (ht != null) {


            // Expects the code key to be present whenever the table is non-null.
            int httpresultCode = (int) ht.get(AppConstants.responseCodeKey);

            String errorStr = null;
            boolean resultKeyStatus = false;

            if (httpresultCode == 200) { // http success
                // Parsing runs before logging; a null body makes the parse throw, so false is
                // returned.
                boolean keyStatus = parseResponse((String) ht.get(AppConstants.responseStringKey));
                if (ht.get(AppConstants.responseStringKey) != null) {
                    FileLog.writeFieldSalesLogSafely(CallSpecificAPI, (String) ht.get(AppConstants.responseStringKey));
                }

                if (keyStatus) {
                    resultKeyStatus = true;
                    // Success is reported with an empty error text rather than a missing key.
                    errorStr = "";
                } else {
                    errorStr = MonefsmApp.getInstance().getString(R.string.intentservice_error_parse);
                }
            } else { // http fails
                errorStr = MonefsmApp.getInstance().getString(R.string.intentservice_error_http);
            }
            // final result parameters

            Hashtable<String, Object> httpResultHt = new Hashtable<>();

            //return parameters
            httpResultHt.put("httpcode", httpresultCode);
            httpResultHt.put("keyStatus", resultKeyStatus);
            httpResultHt.put("techMsgKey", errorStr);

            if (lastResponse != null) {
                // A null list counts as 0. The values come from the last successful parse on this
                // object.
                httpResultHt.put("retailerresponsecount", lastResponse.getResponseJSON() != null ? lastResponse.getResponseJSON().size() : 0);
                httpResultHt.put("lastsyncdate", lastResponse.getServerDateTime());
            }


            return httpResultHt;

        }

        // A null table from the request helper is passed back unchanged.
        return ht;
    }
}
