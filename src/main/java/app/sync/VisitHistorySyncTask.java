/*
 * Downloads one page of visit history for a user since a given time and saves it locally. The page
 * number, user id and last-sync time go to the ApiRequest base constructor. handleResponse sends
 * the given parameters and passes a 200 body to parseResponse, which stores the visits. It returns
 * a result table with the success flag, the message and the HTTP code, plus the page's visit count
 * and the server timestamp when a body was parsed.
 */
package app.sync;

import app.database.DatabaseHelper;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.FileLog;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.httpmodel.VisitHistoryResponse;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationFeature;

import java.net.HttpURLConnection;
import java.util.Hashtable;
import java.util.Map;

public class VisitHistorySyncTask extends ApiRequest {

    public VisitHistoryResponse visitHistoryResponse;
    /**
     * The store is fetched once, when the task is created, and is used by parseResponse.
     */
    public DatabaseHelper store = MonefsmApp.getDataManager();

    public VisitHistorySyncTask(int pageNo, int backendUserId, String lastSyncDateTime) {
        super(pageNo, backendUserId, lastSyncDateTime);
    }

    @Override
    public boolean parseResponse(String jsonString) {
        boolean success = false;
        try {
            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            // As in the visit upload, unknown fields are ignored and unescaped control characters
            // inside strings are accepted.
            mapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS, true);
            visitHistoryResponse = mapper.readValue(jsonString, VisitHistoryResponse.class);
        } catch (Exception e) {
            String msg = "json parse fails=" + e.getMessage();
            return false;
        }
        if (visitHistoryResponse.getStatusCode() == 0) {
            // A missing getResponseJSON() array on status 0 is taken as an empty one, so nothing is
            // saved.
            if (visitHistoryResponse.getResponseJSON() != null && visitHistoryResponse.getResponseJSON().size() > 0) {
                store.saveVisits(visitHistoryResponse.getResponseJSON(), true);
            }
            // Status 0 is success even when the page holds no visits.
            success = true;
        } else {
            String msg = "parse issue" + success;
        }
        return success;
    }

    @Override
    public Hashtable<String, Object> handleResponse(Map<String, String> params, String serverUrl) {
        boolean success = false;
        String techMessage = "";

        String msg = "server url" + serverUrl;
        Hashtable<String, Object> response = AppUtils.getRequestWithParams(serverUrl, params);
        if (response != null) {
            int httpStatus = (int) response.get(AppConstants.responseCodeKey);
            if (httpStatus == HttpURLConnection.HTTP_OK) {
                success = parseResponse((String) response.get(AppConstants.responseStringKey));
                if (response.get(AppConstants.responseStringKey) != null)
                    FileLog.writeFieldSalesLogSafely(serverUrl, (String) response.get(AppConstants.responseStringKey));
                if (success) {
                    success = true;
                } else {
                    techMessage = MonefsmApp.getInstance().getString(R.string.intentservice_error_parse);
                }
            } else {
                techMessage = MonefsmApp.getInstance().getString(R.string.intentservice_error_http);
            }
            response = new Hashtable<>();
            response.put("keyStatus", success);
            response.put("techMsgKey", techMessage);
            // httpcode is always included here, zero or not.
            response.put("httpcode", httpStatus);
            if (visitHistoryResponse != null) {
                // The page count lets the caller tell a partial page from a full one and decide
                // whether to fetch the next page; it is added only when a parsed response has a visit list.
                if (visitHistoryResponse.getResponseJSON() != null)
                    response.put("key_visithistory_count", visitHistoryResponse.getResponseJSON().size());
                // visitHistoryResponse is set before its status is checked, so lastsyncdate is
                // reported whenever the body parsed, even with a nonzero status code.
                response.put("lastsyncdate", visitHistoryResponse.getServerDateTime());
            }
        }
        return response;
    }


}
