/*
 * Sends one status change for one expense report and, on success, applies the record the server
 * returns to the local store. The constructor wraps the id and status in statusRequest. execute
 * serializes the given request, posts it, and on HTTP 200 calls parseResponse, which stores the
 * returned record through updateExpenseReportStatus. The result table carries success, error text,
 * the code when non-zero and the server time of any parsed reply.
 */
package app.sync;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.httpmodel.BaseRequest;
import com.mivavan.field_sales.httpmodel.UpdateExpenseReportStatus;
import com.mivavan.field_sales.httpmodel.UpdateExpenseReportStatusRequest;
import com.mivavan.field_sales.httpmodel.UpdateExpenseReportStatusResponse;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.FileLog;

import java.util.Hashtable;

/**
 * Sends a new status for an expense report.
 */
public class UpdateExpenseReportStatusTask extends JsonRequest {
    /**
     * Last deserialized reply; execute reads its server time for lastsyncdate.
     */
    public UpdateExpenseReportStatusResponse response;
    public String tag = ExpenseByIdSyncTask.class.getSimpleName();
    public UpdateExpenseReportStatusRequest statusRequest;

    /**
     * The id and status are stored as given, with no range check here.
     */
    public UpdateExpenseReportStatusTask(int _id, int _status) {
        statusRequest = new UpdateExpenseReportStatusRequest();
        UpdateExpenseReportStatus status = new UpdateExpenseReportStatus();
        status.setExpenseReportId(_id);
        status.setStatus(_status);
        statusRequest.setRequestJSON(status);
    }

    @Override
    public boolean parseResponse(String responseString) {
        boolean isParsingSuccess = true;
        try {
            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            response = mapper.readValue(responseString, UpdateExpenseReportStatusResponse.class);
        } catch (Exception e) {
            String errorLog = "json parse fails=" + e.getMessage();
            return false;
        }

        // A success reply with a null record returns true but leaves local data unchanged.
        if (response.getStatusCode() == 0) {
            if (response.getResponseJSON() != null)
                MonefsmApp.getDataManager().updateExpenseReportStatus(response.getResponseJSON());
        } else {
            isParsingSuccess = false;
            String saveLog = "parse issue" + isParsingSuccess;
        }
        return isParsingSuccess;
    }

    @Override
    public Hashtable<String, Object> execute(BaseRequest requestObject, String urlSuffix) {

        // If serialization fails, requestJson stays null and null is what gets sent.
        String requestJson = null;
        String errorDescription = "";
        try {
            requestJson = mapper.writeValueAsString(requestObject);
            if (requestJson != null)
                FileLog.writeFieldSalesLogSafely(urlSuffix, requestJson);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
            errorDescription = MonefsmApp.getInstance().getString(R.string.intentservice_error_json);
        }

        String urlLog = "server url" + urlSuffix;

        String requestString = "requestString=" + requestJson;

        Hashtable<String, Object> result = AppUtils.sendApiRequest(urlSuffix, requestJson, 3);
        // The transport result must be non-null and hold a code, because the value is unboxed
        // straight to int.
        int responseCode = (int) result.get(AppConstants.responseCodeKey);

        boolean isProcessingSuccess = true;
        // A 200 code with a missing body passes null to parseResponse, where the parse fails and
        // returns false.
        if (responseCode == 200) {
            isProcessingSuccess = parseResponse((String) result.get(AppConstants.responseStringKey));
            if (result.get(AppConstants.responseStringKey) != null)
                FileLog.writeFieldSalesLogSafely(urlSuffix, (String) result.get(AppConstants.responseStringKey));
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

        // lastsyncdate is added whenever a reply was deserialized, including a non-zero status,
        // because only the field is checked.
        if (response != null) {
            result.put("lastsyncdate", response.getServerDateTime());
        }

        return result;
    }

}
