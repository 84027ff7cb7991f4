/*
 * Downloads the user's leave history and stores it locally in batches. handleResponse runs the GET
 * request, feeds an HTTP 200 body to parseResponse and returns a summary table with status,
 * message, HTTP code and counts. parseResponse keeps the decoded response in a field and writes
 * the leave list through LeaveDatabase. On a server error it copies the first error text into the
 * inherited message field, which handleResponse then reports in preference to the transport or
 * generic texts.
 */
package app.sync;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.httpmodel.BaseCommonResponseWithArrayList;
import com.mivavan.field_sales.leave.model.Leave;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import app.leave.db.LeaveDatabase;
import app.util.AppConstants;
import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.FileLog;
import app.util.StringUtils;

import java.net.HttpURLConnection;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class LeaveHistorySync extends ApiRequest {


    /**
     * The last parsed response; null until a body parses, and handleResponse reads its list size
     * and server time.
     */
    public BaseCommonResponseWithArrayList<Leave> response;

    public LeaveHistorySync(int requestType, int method, String url) {
        super(requestType, method, url);
    }

    @Override
    public boolean parseResponse(String responseString) {
        boolean status = false;

        try {
            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            mapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS, true);
            response = mapper.readValue(responseString, new TypeReference<BaseCommonResponseWithArrayList<Leave>>() {
            });
        } catch (Exception e) {
            return status;
        }

        if (response.getStatusCode() == 0) {
            if (response.getResponseJSON() != null && response.getResponseJSON().size() > 0) {
                AppPreferences appPreferences = AppPreferences.getInstance();
                // The flag passed to saveLeavesBatch is false when the stored
                // leave_history_list_lastsync string is blank or absent, and true otherwise.
                if (StringUtils.sanitize(appPreferences.getDecodedString("leave_history_list_lastsync", "")).equalsIgnoreCase(""))
                    LeaveDatabase.getInstance().saveLeavesBatch(response.getResponseJSON(), false);
                else
                    LeaveDatabase.getInstance().saveLeavesBatch(response.getResponseJSON(), true);
            }
            status = true;
        } else {
            // Only the first server error is kept, and the response still counts as failed when
            // the error list is empty.
            List<String> errorList = response.getErrorList();
            if (errorList != null && !errorList.isEmpty())
                message = errorList.get(0);

        }
        return status;
    }

    @Override
    public Hashtable<String, Object> handleResponse(Map<String, String> params, String url) {
        Hashtable<String, Object> result = AppUtils.getRequestWithParams(url, params);
        int statusCode;
        boolean status = false;
        Throwable e = null;
        if (result != null) {


            statusCode = (int) result.get(AppConstants.responseCodeKey);

            if (statusCode == HttpURLConnection.HTTP_OK) {

                status = parseResponse((String) result.get(AppConstants.responseStringKey));
                if (result.get(AppConstants.responseStringKey) != null)
                    FileLog.writeFieldSalesLogSafely(url, (String) result.get(AppConstants.responseStringKey));
                if (status) {
                } else {
                    // A message already set by parseResponse is kept; only a blank one is replaced
                    // by techMsgKey or the generic parse text.
                    if (StringUtils.sanitize(message).equalsIgnoreCase(""))
                        if (result != null && result.containsKey("techMsgKey"))
                            message = (String) result.get("techMsgKey");
                        else
                            message = MonefsmApp.getInstance().getString(R.string.intentservice_error_parse);

                    if (result != null && result.containsKey("exception_type"))
                        e = (Throwable) result.get("exception_type");
                }
            } else {
                // The same rule applies to non-200 codes, falling back to the generic HTTP error
                // text.
                if (StringUtils.sanitize(message).equalsIgnoreCase(""))
                    if (result != null && result.containsKey("techMsgKey"))
                        message = (String) result.get("techMsgKey");
                    else
                        message = MonefsmApp.getInstance().getString(R.string.intentservice_error_http);

                // The transport exception, if any, is copied into the summary under
                // exception_type.
                if (result != null && result.containsKey("exception_type"))
                    e = (Throwable) result.get("exception_type");
            }

            // Send results
            result = new Hashtable<String, Object>();
            result.put("keyStatus", status);
            result.put("techMsgKey", message);
            result.put("httpcode", statusCode);
            if (e != null)
                result.put("exception_type", e);
            // A null list inside a parsed response counts as 0.
            if (this.response != null) {
                result.put("key_leave_history_count", this.response.getResponseJSON() != null ? this.response.getResponseJSON().size() : 0);
                // lastsyncdate is reported whenever a body parsed, including when statusCode was
                // non-zero and keyStatus is false.
                result.put("lastsyncdate", this.response.getServerDateTime());
            }
            return result;
        }
        return null;
    }
}
