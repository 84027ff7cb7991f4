/*
 * Fetches retailer outstandings with a parameterized GET request and writes them to the local
 * store. handleResponse sends the request, and on HTTP 200 passes the body to parseResponse, which
 * deserializes into outstandingsResponse and passes any non-empty list to
 * updateRetailerOutstandings. The returned table carries success, error text and the code, plus a
 * count and server time read back from outstandingsResponse.
 */
package app.sync;

import app.util.AppConstants;
import app.util.AppUtils;
import app.util.FileLog;
import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.httpmodel.GetRetailerOutstandingsResponse;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationFeature;

import java.util.Hashtable;
import java.util.Map;

/**
 * Fetches retailer outstandings and stores them locally.
 */
public class RetailerOutstandingsTask extends ApiRequest {
    /**
     * Last deserialized reply, shared between parseResponse and the summary in handleResponse.
     */
    public GetRetailerOutstandingsResponse outstandingsResponse;
    public String tag = RetailerOutstandingsTask.class.getSimpleName();

    public RetailerOutstandingsTask(int apiCallId, int minuteLevelId, String url) {
        super(apiCallId, minuteLevelId, url);
    }

    @Override
    public boolean parseResponse(String responseString) {
        boolean isParsingSuccess = true;
        try {
            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            mapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS, true);
            outstandingsResponse = mapper.readValue(responseString, GetRetailerOutstandingsResponse.class);
        } catch (Exception e) {
            String errorLog = "json parse fails=" + e.getMessage();
            return false;
        }
        // On status 0, an empty or null list still counts as success and leaves local data
        // unchanged.
        if (outstandingsResponse.getStatusCode() == 0) {
            if (outstandingsResponse.getResponseJSON() != null && outstandingsResponse.getResponseJSON().size() > 0)
                MonefsmApp.getDataManager().updateRetailerOutstandings(outstandingsResponse.getResponseJSON());
        } else {
            isParsingSuccess = false;
            String saveLog = "parse issue" + isParsingSuccess;
        }
        return isParsingSuccess;
    }

    @Override
    public Hashtable<String, Object> handleResponse(Map<String, String> params, String serverUrl) {
        String urlLog = "server url" + serverUrl;
        // The transport result is used without a null check, so it must not be null.
        Hashtable<String, Object> result = AppUtils.getRequestWithParams(serverUrl, params);
        boolean isProcessingSuccess;
        int responseCode = 0;
        if (result.containsKey(AppConstants.responseCodeKey))
            responseCode = (int) result.get(AppConstants.responseCodeKey);

        String errorDescription = "";
        if (responseCode == 200) {
            // The flag starts false, so a 200 reply with no body key reports a parse failure.
            isProcessingSuccess = false;
            if (result.containsKey(AppConstants.responseStringKey))
                isProcessingSuccess = parseResponse((String) result.get(AppConstants.responseStringKey));
            if (result.get(AppConstants.responseStringKey) != null)
                FileLog.writeFieldSalesLogSafely(serverUrl, (String) result.get(AppConstants.responseStringKey));
            if (isProcessingSuccess) {
                isProcessingSuccess = true;
            } else {
                isProcessingSuccess = false;
                errorDescription = MonefsmApp.getInstance().getString(R.string.intentservice_error_parse);
            }
        } else {
            isProcessingSuccess = false;
            errorDescription = MonefsmApp.getInstance().getString(R.string.intentservice_error_http);
        }
        result = new Hashtable<>();
        result.put("keyStatus", isProcessingSuccess);
        result.put("techMsgKey", errorDescription);
        // httpcode is always included, as 0 when the transport result had no code.
        result.put("httpcode", responseCode);
        if (outstandingsResponse != null) {
            // A parsed response with a null list adds no count.
            if (outstandingsResponse.getResponseJSON() != null)
                result.put("retailerOutstandingsCount", outstandingsResponse.getResponseJSON().size());
            result.put("lastsyncdate", outstandingsResponse.getServerDateTime());
        }
        return result;
    }
}
