/*
 * Fetches retailer outstanding collections with a parameterized GET request and merges them into
 * the local store. handleResponse sends the request, and on HTTP 200 with a non-blank body it
 * calls parseResponse, which deserializes into collectionResponse and passes a non-empty list to
 * updateOutstandingCollections. The returned table reports success, the error text and the code,
 * plus a collection count and server time read back from collectionResponse.
 */
package app.sync;

import app.util.AppConstants;
import app.util.AppUtils;
import app.util.FileLog;
import app.util.StringUtils;
import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.httpmodel.GetRetailerOutstandingCollectionResponse;
import com.mivavan.field_sales.httpmodel.OutstandingCollection;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationFeature;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

/**
 * Fetches retailer outstanding collections and stores them locally.
 */
public class RetailerOutstandingCollectionTask extends ApiRequest {
    /**
     * Last deserialized reply, shared between parseResponse and the summary in handleResponse.
     */
    public GetRetailerOutstandingCollectionResponse collectionResponse;
    public String tag = RetailerOutstandingCollectionTask.class.getSimpleName();

    public RetailerOutstandingCollectionTask(int apiCallId, int minuteLevelId, String url) {
        super(apiCallId, minuteLevelId, url);
    }

    @Override
    public boolean parseResponse(String responseString) {
        boolean isParsingSuccessful = true;
        try {
            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            mapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS, true);
            collectionResponse = mapper.readValue(responseString, GetRetailerOutstandingCollectionResponse.class);
        } catch (Exception e) {
            String errorLog = "json parse fails=" + e.getMessage();
            return false;
        }
        // Three outcomes on status 0: a null list fails, an empty list succeeds without writing,
        // and a non-empty list is written.
        if (collectionResponse.getStatusCode() == 0) {
            // A response whose list is null is reported as a parse failure.
            if (collectionResponse.getResponseJSON() == null) {
                isParsingSuccessful = false;
            } else if (collectionResponse.getResponseJSON().size() > 0) {
                MonefsmApp.getDataManager().updateOutstandingCollections(collectionResponse.getResponseJSON());
            }
        } else {
            isParsingSuccessful = false;
            String saveLog = "parse issue" + isParsingSuccessful;
        }
        return isParsingSuccessful;
    }

    @Override
    public Hashtable<String, Object> handleResponse(Map<String, String> params, String serverUrl) {
        String urlLog = "server url" + serverUrl;
        Hashtable<String, Object> result;
        boolean isProcessingSuccess;
        result = AppUtils.getRequestWithParams(serverUrl, params);
        int responseCode = 0;
        if (result != null && result.containsKey(AppConstants.responseCodeKey)) {
            responseCode = (int) result.get(AppConstants.responseCodeKey);
        }
        String errorDescription = "";
        if (responseCode == 200) {
            // The flag starts false, so a missing or blank body ends as a parse failure without
            // parseResponse running.
            isProcessingSuccess = false;
            if (result != null) {
                if (result.containsKey(AppConstants.responseStringKey)) {
                    String responseString = (String) result.get(AppConstants.responseStringKey);
                    // only parse when the body is not blank; the raw body is what gets parsed
                    if (!StringUtils.sanitize(responseString).equalsIgnoreCase("")) {
                        isProcessingSuccess = parseResponse(responseString);
                    }
                }
            }
            // The result cannot be null here, because a code of 200 could only have been read from
            // a non-null result.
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
        if (responseCode != 0) {
            result.put("httpcode", responseCode);
        }
        // The count is 0 when the list is null or empty. Example: a parsed reply with status 2 and
        // no list gives keyStatus false and a count of 0, and lastsyncdate is still included.
        if (collectionResponse != null) {
            ArrayList<OutstandingCollection> retailerOutstandingCollection = collectionResponse.getResponseJSON();
            if (retailerOutstandingCollection != null && !retailerOutstandingCollection.isEmpty()) {
                result.put("retailerOutstandingCollectionCount", retailerOutstandingCollection.size());
            } else {
                result.put("retailerOutstandingCollectionCount", 0);
            }
            result.put("lastsyncdate", collectionResponse.getServerDateTime());
        }
        return result;
    }
}
