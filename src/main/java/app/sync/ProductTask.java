/*
 * Fetches the product list with a parameterized GET request and saves it to the local store.
 * handleResponse sends the request and, on HTTP 200, passes the body to parseResponse, which
 * deserializes it into productResponse and saves any products. The summary table that
 * handleResponse returns reads that same field for the product count and the server time.
 */
package app.sync;

import app.util.AppConstants;
import app.util.AppUtils;
import app.util.FileLog;
import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.httpmodel.GetProductResponse;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationFeature;

import java.util.Hashtable;
import java.util.Map;

/**
 * product service class
 */

public class ProductTask extends ApiRequest {
    /**
     * Last deserialized reply. It stays null if deserialization has never succeeded.
     */
    public GetProductResponse productResponse;
    public String tag = ProductTask.class.getSimpleName();

    public ProductTask(int apiCallId, int minuteLevelId, String url) {
        super(apiCallId, minuteLevelId, url);
    }

    @Override
    public boolean parseResponse(String responseString) {
        boolean isParsingSuccess = true;
        try {
            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            // Lets raw control characters such as tabs or newlines inside JSON strings parse
            // instead of failing.
            mapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS, true);
            productResponse = mapper.readValue(responseString, GetProductResponse.class);
        } catch (Exception e) {
            String errorLog = "json parse fails=" + e.getMessage();
            return false;
        }
        // A success reply with an empty or null list still returns true but saves nothing.
        if (productResponse.getStatusCode() == 0) {
            if (productResponse.getResponseJSON() != null && productResponse.getResponseJSON().size() > 0) {
                MonefsmApp.getDataManager().saveProducts(productResponse.getResponseJSON());
            }
        } else {
            isParsingSuccess = false;
            String saveLog = "parse issue" + isParsingSuccess;
        }

        return isParsingSuccess;
    }

    @Override
    public Hashtable<String, Object> handleResponse(Map<String, String> params, String serverUrl) {
        String urlLog = "serverUrl=" + serverUrl;

        Hashtable<String, Object> result = AppUtils.getRequestWithParams(serverUrl, params);


        boolean isProcessingSuccess = false;
        int responseCode = 0;
        // A null transport result leaves the code at 0, so it is reported as an HTTP error.
        if (result != null)
            responseCode = (int) result.get(AppConstants.responseCodeKey);

        String responseCodeLog = "httpresultCode=" + responseCode;

        String errorDescription = "";
        if (responseCode == 200) {

            // A 200 reply with no body passes null to parseResponse, whose read then fails and
            // returns false.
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
        result.put("httpcode", responseCode);
        result.put("keyStatus", isProcessingSuccess);
        result.put("techMsgKey", errorDescription);
        // The count and server time are added whenever a list was parsed, even if the status code
        // was non-zero. Example: a reply with status 1 and 40 products gives keyStatus false but
        // productcount 40.
        if (productResponse != null && productResponse.getResponseJSON() != null) {
            // Only a parsed response that carries a product list is reported here.
            result.put("productcount", productResponse.getResponseJSON().size());
            result.put("lastsyncdate", productResponse.getServerDateTime());
        }
        return result;

    }
}
