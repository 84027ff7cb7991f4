/*
 * Fetches retailer ratings changed since the last stored sync time and saves them locally. The
 * constructor puts the retailerRatingLastSync preference into a LastSyncRequest. execute
 * serializes the request, logs it, posts it and passes an HTTP 200 body to parseResponse. On
 * success parseResponse saves the ratings and stores the server time as the new
 * retailerRatingLastSync, which the next constructed request then carries.
 */
package app.sync;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.httpmodel.BaseRequest;
import com.mivavan.field_sales.httpmodel.GetRetailerRatingResponse;
import com.mivavan.field_sales.httpmodel.LastSyncRequest;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import app.util.AppConstants;
import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.FileLog;

import java.net.HttpURLConnection;
import java.util.Hashtable;

public class RetailerRatingSync extends JsonRequest {
    public GetRetailerRatingResponse ratingResponse;
    public String tag = RetailerRatingSync.class.getSimpleName();
    public LastSyncRequest request;

    public RetailerRatingSync() {
        request = new LastSyncRequest();
        LastSyncRequest.requestJSON json = new LastSyncRequest.requestJSON();
        // An absent preference gives an empty string as the last sync time.
        json.setLastSyncDateTime(AppPreferences.getInstance().getDecodedString("retailerRatingLastSync", ""));
        request.setRequestJSON(json);
    }

    @Override
    public boolean parseResponse(String responseString) {
        boolean status = false;
        try {
            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            ratingResponse = mapper.readValue(responseString, GetRetailerRatingResponse.class);

        } catch (Exception e) {
            return status;
        }
        if (ratingResponse.getStatusCode() == 0) {

            if (ratingResponse.getResponseJSON() != null && ratingResponse.getResponseJSON().size() > 0) {
                MonefsmApp.getDataManager().saveRetailerRatings(ratingResponse.getResponseJSON());
            }

            status = true;
            // The sync mark advances only when statusCode is 0, even if the list was empty; a
            // failed parse or non-zero status keeps the old time.
            AppPreferences.getInstance().saveString("retailerRatingLastSync", ratingResponse.getServerDateTime());
        }
        return status;
    }

    @Override
    public Hashtable<String, Object> execute(BaseRequest request, String url) {
        String requestString = null;
        String message = "";

        try {
            requestString = mapper.writeValueAsString(request);
            if (requestString != null)
                FileLog.writeFieldSalesLogSafely(url, requestString);


        } catch (JsonProcessingException e) {
            e.printStackTrace();
            // A serialization failure sets the JSON error text; a later HTTP or parse failure
            // replaces it with its own message.
            message = MonefsmApp.getInstance().getString(R.string.intentservice_error_json);
        }

        Hashtable<String, Object> result = AppUtils.sendApiRequest(url, requestString, 2);

        int statusCode;
        boolean status = false;
        if (result != null) {
            statusCode = (int) result.get(AppConstants.responseCodeKey);
            if (statusCode == HttpURLConnection.HTTP_OK) {
                status = parseResponse((String) result.get(AppConstants.responseStringKey));
                if (result.get(AppConstants.responseStringKey) != null)
                    FileLog.writeFieldSalesLogSafely(url, (String) result.get(AppConstants.responseStringKey));
                if (status) {
                } else {
                    message = MonefsmApp.getInstance().getString(R.string.intentservice_error_parse);
                }
            } else {
                message = MonefsmApp.getInstance().getString(R.string.intentservice_error_http);
            }

            // Send results
            result = new Hashtable<String, Object>();
            result.put("keyStatus", status);
            result.put("techMsgKey", message);
            // A status code of 0 is left out of the summary.
            if (statusCode != 0)
                result.put("httpcode", statusCode);
            // count and lastsyncdate come from the last parsed response, with a null list counted
            // as 0.
            if (ratingResponse != null) {
                result.put("count", ratingResponse.getResponseJSON() != null ? ratingResponse.getResponseJSON().size() : 0);
                result.put("lastsyncdate", ratingResponse.getServerDateTime());
            }
            return result;
        }
        return null;
    }
}
