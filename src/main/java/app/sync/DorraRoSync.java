/*
 * Downloads a list of complaints with a GET request and stores them in the local database.
 * handleResponse issues the request with the given parameters, passes an HTTP 200 body to
 * parseResponse, and builds a summary table from the parsed response kept in the response field.
 * parseResponse saves the complaints through the shared DatabaseHelper and reports success for any
 * response whose statusCode is 0.
 */
package app.sync;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.httpmodel.Complain;
import com.mivavan.field_sales.httpmodel.DorraRoResponse;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationFeature;
import app.database.DatabaseHelper;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.FileLog;

import java.net.HttpURLConnection;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class DorraRoSync extends ApiRequest {
    public static final String TAG = VisitHistorySyncTask.class.getSimpleName();
    public DorraRoResponse response;
    /**
     * Taken from the app's data manager once at construction and reused for every save.
     */
    public DatabaseHelper store;

    public DorraRoSync(int requestType, int method, String url) {
        super(requestType, method, url);
        store = MonefsmApp.getDataManager();
    }

    @Override
    public boolean parseResponse(String responseString) {
        boolean status = false;

        try {
            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            // Lets raw control characters inside JSON strings through instead of rejecting the
            // body.
            mapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS, true);
            response = mapper.readValue(responseString, DorraRoResponse.class);

        } catch (Exception e) {
            // On a parse failure the response field keeps whatever it held before, and
            // handleResponse reports from that.
            return status;
        }

        // A statusCode other than 0 returns false without saving anything, and the server's error
        // list is not read here.
        if (response.getStatusCode() == 0) {
            // The response list may be null when the server sends no complaints.
            if (response.getResponseJSON() != null && response.getResponseJSON().size() > 0) {
                List<Complain> complains = response.getResponseJSON();
                if (complains != null && !complains.isEmpty())
                    store.saveComplains(complains);
            }
            status = true;
        }
        return status;
    }

    @Override
    public Hashtable<String, Object> handleResponse(Map<String, String> params, String url) {
        // A missing response code leaves statusCode at 0, which takes the HTTP-error branch below.
        Hashtable<String, Object> result = AppUtils.getRequestWithParams(url, params);
        int statusCode = 0;
        boolean status = false;
        String message = "";


        if (result != null) {


            if (result.containsKey(AppConstants.responseCodeKey))
                statusCode = (int) result.get(AppConstants.responseCodeKey);

            if (statusCode == HttpURLConnection.HTTP_OK) {

                if (result.containsKey(AppConstants.responseStringKey)) {
                    status = parseResponse((String) result.get(AppConstants.responseStringKey));
                    if (result.get(AppConstants.responseStringKey) != null)
                        FileLog.writeFieldSalesLogSafely(url, (String) result.get(AppConstants.responseStringKey));
                } else
                    status = false;
                // A failed parse and a missing body both map to the generic parse-error message.
                if (status) {
                    message = "";
                } else message = MonefsmApp.getInstance().getString(R.string.intentservice_error_parse);

            } else {
                message = MonefsmApp.getInstance().getString(R.string.intentservice_error_http);


            }

            // Send results
            result = new Hashtable<String, Object>();
            result.put("keyStatus", status);
            result.put("techMsgKey", message);
            if (result.containsKey("httpcode"))
                result.put("httpcode", statusCode);
            // The count and server timestamp come from the parsed response, with a null list
            // counted as 0.
            if (this.response != null) {
                result.put("key_dorraro_count", this.response.getResponseJSON() != null ? this.response.getResponseJSON().size() : 0);
                result.put("lastsyncdate", this.response.getServerDateTime());
            }
            return result;
        }
        // A null transport result is passed on as null.
        return null;
    }
}
