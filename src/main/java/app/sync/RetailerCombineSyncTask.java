/*
 * Fetches retailer ratings, types and categories in one GET call, asking only for changes since
 * the last saved sync time. The constructor builds the query parameters from the user id and the
 * stored last-sync timestamp. handleResponse sends them and passes a 200 body to parseResponse,
 * which saves each non-empty list through the data manager. Only on status 0 is the server's
 * timestamp stored as the next last-sync value, so a rejected or failed call leaves the next
 * request asking for the same window.
 */
package app.sync;

import app.util.AppConstants;
import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.FileLog;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.httpmodel.RetailerCategory;
import com.mivavan.field_sales.httpmodel.RetailerCombineMainResponse;
import com.mivavan.field_sales.httpmodel.RetailerCombineResponse;
import com.mivavan.field_sales.httpmodel.RetailerRating;
import com.mivavan.field_sales.httpmodel.RetailerType;
import com.fasterxml.jackson.databind.DeserializationFeature;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * API for RetailerRatings, RetailerCategory, RetailerTypes
 */
public class RetailerCombineSyncTask extends ApiRequest {

    public String tag = RetailerRatingSync.class.getSimpleName();

    public RetailerCombineMainResponse combineResponse;
    /**
     * getParams returns this map as is. Its values are fixed at construction, so a reused task
     * keeps its original last-sync time even after a successful sync updates the preference.
     */
    public Map<String, String> requestParams;

    public RetailerCombineSyncTask() {
        requestParams = new HashMap<String, String>();
        requestParams.put("backEndUserId", AppUtils.getUserIdString());
        // With no saved value, as on first use, an empty string is sent as lastSyncDateTime.
        requestParams.put("lastSyncDateTime", AppPreferences.getInstance().getDecodedString("retailercombineApiLastSync", ""));
    }

    @Override
    public Map<String, String> getParams() {
        return requestParams;
    }

    @Override
    public boolean parseResponse(String jsonString) {
        boolean success = false;

        try {
            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            combineResponse = mapper.readValue(jsonString, RetailerCombineMainResponse.class);
        } catch (Exception e) {
            String msg = "json parse fails=" + e.getMessage();
            return false;
        }

        if (combineResponse.getStatusCode() == 0) {
            if (combineResponse.getResponseJSON() != null) {
                RetailerCombineResponse combined = combineResponse.getResponseJSON();
                List<RetailerRating> retailerRatings = combined.getRetailerRating();
                List<RetailerType> retailerTypes = combined.getRetailerType();
                List<RetailerCategory> retailerCategories = combined.getRetailerCategory();

                // Each list is saved only when present and non-empty, so an empty list in the
                // reply never clears stored data of that kind.
                if (retailerRatings != null && !retailerRatings.isEmpty()) {
                    MonefsmApp.getDataManager().saveRetailerRatings(retailerRatings);
                }
                if (retailerTypes != null && !retailerTypes.isEmpty()) {
                    MonefsmApp.getDataManager().saveRetailerTypes(retailerTypes);
                }
                if (retailerCategories != null && !retailerCategories.isEmpty()) {
                    MonefsmApp.getDataManager().saveRetailerCategories(retailerCategories);
                }
            }
            success = true;
            // Stored after the lists are saved, and also when the reply's data object is null, as
            // long as the status is 0.
            AppPreferences.getInstance().saveString("retailercombineApiLastSync", combineResponse.getServerDateTime());
        }
        return success;
    }

    @Override
    public Hashtable<String, Object> handleResponse(Map<String, String> params, String serverUrl) {
        String techMessage = "";
        boolean success = false;

        String log = "server url" + serverUrl;
        Hashtable<String, Object> response = AppUtils.getRequestWithParams(serverUrl, params);
        if (response != null) {
            int httpStatus = (int) response.get(AppConstants.responseCodeKey);
            if (httpStatus == HttpURLConnection.HTTP_OK) {
                success = parseResponse((String) response.get(AppConstants.responseStringKey));
                if (response.get(AppConstants.responseStringKey) != null)
                    FileLog.writeFieldSalesLogSafely(serverUrl, (String) response.get(AppConstants.responseStringKey));
                if (!success) {
                    techMessage = MonefsmApp.getInstance().getString(R.string.intentservice_error_parse);
                }
            } else {
                techMessage = MonefsmApp.getInstance().getString(R.string.intentservice_error_http);
            }
            response = new Hashtable<>();
            response.put("keyStatus", success);
            response.put("techMsgKey", techMessage);
            // httpcode is added only when the status is nonzero.
            if (httpStatus != 0) {
                response.put("httpcode", httpStatus);
            }
            // combineResponse is set before its status is checked, so lastsyncdate is reported
            // whenever the body parsed, even with a nonzero status code.
            if (combineResponse != null) {
                response.put("lastsyncdate", combineResponse.getServerDateTime());
            }
        }
        return response;
    }
}
