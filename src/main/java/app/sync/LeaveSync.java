/*
 * Uploads leave requests that are not yet synced and marks the ones the server accepts as synced
 * in the local leave database. The constructor loads the unsynced leaves into requestBody. execute
 * serializes the request it is given, posts it with AppUtils.sendApiRequest and hands a 200 body
 * to parseResponse. parseResponse matches each reply entry to a pending leave by leave number,
 * stores the server id and writes the updated leaves back in one call. The shared errorMessage
 * field carries the first server error forward, and execute reports it ahead of generic messages.
 */
package app.sync;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.httpmodel.BaseCommonRequestWithArrayList;
import com.mivavan.field_sales.httpmodel.BaseCommonResponseWithArrayList;
import com.mivavan.field_sales.httpmodel.BaseRequest;
import com.mivavan.field_sales.leave.model.Leave;
import com.mivavan.field_sales.leave.model.LeaveResponseMapper;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;

import app.leave.db.LeaveDatabase;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.FileLog;
import app.util.StringUtils;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class LeaveSync extends JsonRequest {

    public BaseCommonRequestWithArrayList<Leave> requestBody;
    public BaseCommonResponseWithArrayList<LeaveResponseMapper> leaveResponse;
    public List<Leave> pendingLeaves;
    public ArrayList<Leave> updatedLeaves;
    /**
     * Not cleared between calls, so a message set during one execute stays and takes priority in
     * the next.
     */
    public String errorMessage = "";

    public LeaveSync() {

        requestBody = new BaseCommonRequestWithArrayList<Leave>();
        // This local shadows the field; the field and the request list stay null when nothing is
        // pending.
        ArrayList<Leave> pendingLeaves = LeaveDatabase.getInstance().getUnsyncedLeaves();
        if (pendingLeaves != null && !pendingLeaves.isEmpty()) {
            this.pendingLeaves = pendingLeaves;
            requestBody.setRequestJSON(pendingLeaves);
        }
    }

    @Override
    public boolean parseResponse(String responseString) {
        boolean isSuccess = false;
        try {
            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            mapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS, true);
            leaveResponse = mapper.readValue(responseString, new TypeReference<BaseCommonResponseWithArrayList<LeaveResponseMapper>>() {
            });
        } catch (Exception ex) {
            String log = "json parse fails" + "=" + ex.getMessage();
            return isSuccess;
        }
        if (leaveResponse.getStatusCode() == 0) {

            List<LeaveResponseMapper> leaveResponseMappers = leaveResponse.getResponseJSON();
            if (leaveResponseMappers != null && leaveResponseMappers.size() > 0) {
                updatedLeaves = new ArrayList<Leave>();
                // mark the local leaves the server confirmed as synced
                for (LeaveResponseMapper responseMapper : leaveResponseMappers) {
                    int leaveNo = responseMapper.getLeaveNo();
                    boolean status = responseMapper.isSync();

                    // Each reply entry is checked against every pending leave, so all pending
                    // leaves sharing that number are marked, and a leave named by two accepted
                    // entries is added to updatedLeaves twice. Example: accepted entries for
                    // leaves 5 and 7, with pending leaves 5, 6 and 7, give updatedLeaves [5, 7],
                    // and leave 6 stays unsynced.
                    if (pendingLeaves != null && !pendingLeaves.isEmpty()) {
                        for (Leave pendingLeave : pendingLeaves) {
                            if (pendingLeave.getLeaveNo() == leaveNo && status) {
                                pendingLeave.setLeaveServerId(responseMapper.getId());
                                pendingLeave.setSync(true);
                                updatedLeaves.add(pendingLeave);
                            }
                        }
                    }
                }

                if (updatedLeaves.size() > 0) {
                    try {
                        String leavesync = "Leave Request Sync Before Current Thread Name" + Thread.currentThread().getName();
                        // A database failure here is only logged; parseResponse still returns true
                        // because the status was 0.
                        LeaveDatabase.getInstance().updateSyncStatus(updatedLeaves);
                        String malUpdate = "malUpdate=" + updatedLeaves.size();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        FirebaseCrashlytics.getInstance().log("Place Order Database Save Exception" + ex.getMessage());
                    }
                }
            }
            isSuccess = true;
        } else {
            // Only the first server error is kept; execute then reports it instead of a generic
            // message.
            List<String> errorList = leaveResponse.getErrorList();
            if (errorList != null && !errorList.isEmpty()) {
                errorMessage = errorList.get(0);
            }
        }
        return isSuccess;
    }

    @Override
    public Hashtable<String, Object> execute(BaseRequest request, String content) {

        String jsonString = null;
        int response_status_code = 0;
        Hashtable<String, Object> returnValue = null;
        boolean status_flag = false;
        Throwable exception_type = null;
        try {
            jsonString = mapper.writeValueAsString(request);
            if (jsonString != null) {
                FileLog.writeFieldSalesLogSafely(content, jsonString);
            }

        } catch (JsonProcessingException e) {
            e.printStackTrace();
            // jsonString stays null here and is still passed to sendApiRequest below.
            errorMessage = MonefsmApp.getInstance().getString(R.string.intentservice_error_json);
        }
        String log = "server url" + content;
        log = "requestString" + "=" + jsonString;
        returnValue = AppUtils.sendApiRequest(content, jsonString, 2);
        if (returnValue.containsKey(AppConstants.responseCodeKey)) {
            response_status_code = (Integer) returnValue.get(AppConstants.responseCodeKey);
        }
        if (response_status_code == 200) {
            // A 200 result without a body key leaves parseFlag false and takes the failure path.
            boolean parseFlag = false;
            if (returnValue.containsKey(AppConstants.responseStringKey)) {


                parseFlag = parseResponse((String) returnValue.get(AppConstants.responseStringKey));
                if (returnValue.get(AppConstants.responseStringKey) != null)
                    FileLog.writeFieldSalesLogSafely(content, (String) returnValue.get(AppConstants.responseStringKey));
            }

            if (parseFlag) {
                status_flag = true;
            } else {
                // Message priority: an earlier server or serialization message wins, then the
                // transport's techMsgKey, then the generic parse text.
                if (StringUtils.sanitize(errorMessage).equalsIgnoreCase("")) {
                    if (returnValue != null && returnValue.containsKey("techMsgKey")) {
                        errorMessage = (String) returnValue.get("techMsgKey");
                    } else {
                        errorMessage = MonefsmApp.getInstance().getString(R.string.intentservice_error_parse);
                    }
                }

                if (returnValue != null && returnValue.containsKey("exception_type")) {
                    exception_type = (Throwable) returnValue.get("exception_type");
                }


            }
        } else {
            // The same priority applies for non-200 results, ending with the generic HTTP text.
            if (StringUtils.sanitize(errorMessage).equalsIgnoreCase("")) {
                if (returnValue != null && returnValue.containsKey("techMsgKey")) {
                    errorMessage = (String) returnValue.get("techMsgKey");
                } else {
                    errorMessage = MonefsmApp.getInstance().getString(R.string.intentservice_error_http);
                }
            }

            if (returnValue != null && returnValue.containsKey("exception_type")) {
                exception_type = (Throwable) returnValue.get("exception_type");
            }
        }


        // The caller always gets keyStatus and techMsgKey, gets exception_type and httpcode only
        // when present, and gets no parsed data; synced leaves are read through getUpdatedLeaves.
        returnValue = new Hashtable<String, Object>();
        returnValue.put("keyStatus", status_flag);
        returnValue.put("techMsgKey", errorMessage);
        if (exception_type != null)
            returnValue.put("exception_type", exception_type);
        if (response_status_code != 0)
            returnValue.put("httpcode", response_status_code);
        return returnValue;
    }

    /**
     * Null until a status-0 reply carries a non-empty list; empty if no entry matched a pending
     * leave.
     */
    public List<Leave> getUpdatedLeaves() {
        return updatedLeaves;
    }
}
