/*
 * Downloads the leave-type list, saves it through LeaveTypeStore and reports the outcome as a
 * status table. handleResponse fetches with AppUtils.getRequestWithParams, passes a 200 body to
 * parseResponse, and builds the result from the parsed reply kept in leaveTypeResponse. Failure
 * text flows through the inherited message field. parseResponse sets it from the server's error
 * list, and handleResponse fills it from the transport result or a string resource only when it is
 * still blank.
 */
package app.sync;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.httpmodel.BaseCommonResponseWithArrayList;
import com.mivavan.field_sales.leave.model.LeaveType;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;

import app.leavetype.store.LeaveTypeStore;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.FileLog;
import app.util.StringUtils;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class LeaveTypeSync extends ApiRequest {

    /**
     * Last reply parsed without error, read by handleResponse after parseResponse returns.
     */
    public BaseCommonResponseWithArrayList<LeaveType> leaveTypeResponse;

    public LeaveTypeSync(String url) {
        super(url);
    }

    @Override
    public boolean parseResponse(String responseString) {
        boolean isSuccess = false;
        try {
            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            mapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS, true);
            leaveTypeResponse = mapper.readValue(responseString,
                    new TypeReference<BaseCommonResponseWithArrayList<LeaveType>>() {
                    });

        } catch (Exception ex) {
            String log = "json parse fails" + "=" + ex.getMessage();
            return isSuccess;
        }
        // A null reply, which readValue returns for a JSON null body, falls to the failure branch.
        if (leaveTypeResponse != null && leaveTypeResponse.getStatusCode() == 0) {
            if (leaveTypeResponse.getResponseJSON() != null && leaveTypeResponse.getResponseJSON().size() > 0) {
                // A status-0 reply whose list the store fails to save returns false without
                // setting message, so handleResponse fills the message in.
                if (!LeaveTypeStore.getInstance().saveAll(leaveTypeResponse.getResponseJSON())) {
                    return isSuccess;
                }
            }
            isSuccess = true;
        } else {
            if (leaveTypeResponse != null) {
                List<String> errorList = leaveTypeResponse.getErrorList();
                if (errorList != null && !errorList.isEmpty()) {
                    message = errorList.get(0);
                }

            }
            String log = "parse issue" + isSuccess;
        }
        return isSuccess;
    }

    @Override
    public Hashtable<String, Object> handleResponse(Map<String, String> parameters, String content) {
        String log = "server url" + content;
        Hashtable<String, Object> returnHash = null;
        int response_status_code = 0;
        boolean isSuccess = false;
        returnHash = AppUtils.getRequestWithParams(content, parameters);
        // A null transport result skips everything, and null is returned instead of a status
        // table.
        if (returnHash != null) {
            response_status_code = (Integer) returnHash.get(AppConstants.responseCodeKey);
            Throwable exception_type = null;
            // Only 200 is treated as a reply to parse; other codes take the HTTP error path.
            if (response_status_code == 200) {
                isSuccess = parseResponse((String) returnHash.get(AppConstants.responseStringKey));
                if (returnHash.get(AppConstants.responseStringKey) != null)
                    FileLog.writeFieldSalesLogSafely(content, (String) returnHash.get(AppConstants.responseStringKey));
                if (isSuccess) {
                    isSuccess = true;
                } else {
                    // Message priority: a server error already in message wins, then the
                    // transport's techMsgKey, then the generic parse text.
                    if (StringUtils.sanitize(message).equalsIgnoreCase("")) {
                        if (returnHash != null && returnHash.containsKey("techMsgKey")) {
                            message = (String) returnHash.get("techMsgKey");
                        } else {
                            message = MonefsmApp.getInstance().getString(R.string.intentservice_error_parse);
                        }
                    }

                    if (returnHash != null && returnHash.containsKey("exception_type")) {
                        exception_type = (Throwable) returnHash.get("exception_type");
                    }

                }
            } else {
                // For non-200 codes the same order applies, ending with the generic HTTP text.
                if (StringUtils.sanitize(message).equalsIgnoreCase("")) {
                    if (returnHash != null && returnHash.containsKey("techMsgKey")) {
                        message = (String) returnHash.get("techMsgKey");
                    } else {
                        message = MonefsmApp.getInstance().getString(R.string.intentservice_error_http);
                    }
                }

                if (returnHash != null && returnHash.containsKey("exception_type")) {
                    exception_type = (Throwable) returnHash.get("exception_type");
                }
            }


            returnHash = new Hashtable<String, Object>();
            returnHash.put("keyStatus", isSuccess);
            returnHash.put("techMsgKey", message);
            // httpcode is added on every path that reaches here, whatever its value.
            returnHash.put("httpcode", response_status_code);
            if (exception_type != null)
                returnHash.put("exception_type", exception_type);

            // leaveTypeResponse keeps an earlier reply if this parse threw, so the count and
            // server time may come from that earlier reply; with no list the count is 0.
            if (leaveTypeResponse != null) {
                if (leaveTypeResponse.getResponseJSON() != null && !leaveTypeResponse.getResponseJSON().isEmpty()) {
                    returnHash.put("key_leave_type_history_count", leaveTypeResponse.getResponseJSON().size());
                } else {
                    returnHash.put("key_leave_type_history_count", 0);
                }
                returnHash.put("lastsyncdate", leaveTypeResponse.getServerDateTime());
            }
        }
        return returnHash;
    }
}
