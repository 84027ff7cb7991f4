/*
 * Downloads the current user's expenses, saves them locally and stamps "expenseLastSync" with the
 * server's time. The constructor passes the URL path and the stored user id to the base class.
 * handleResponse runs a GET, sends a 200 body through parseResponse, and then builds a result
 * table. parseResponse keeps the reply in expenseResponse, and that field is where the result
 * takes its server time from.
 */
package app.sync;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.httpmodel.GetExpenseResponse;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationFeature;

import app.util.AppConstants;
import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.FileLog;

import java.util.Hashtable;
import java.util.Map;

public class ExpenseSyncTask extends ApiRequest {
    public GetExpenseResponse expenseResponse;
    public String tag = ExpenseSyncTask.class.getSimpleName();

    public ExpenseSyncTask(String urlPath) {
        // When no user id is stored, "0" is sent.
        super(urlPath,AppPreferences.getInstance().getIntOrDefault("userId", 0)+"");

    }

    @Override
    public boolean parseResponse(String response) {
        boolean status = false;
        try {

            // Unknown fields are ignored and raw control characters in strings are allowed; these
            // settings stay on the mapper afterwards.
            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            mapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS, true);

            expenseResponse = mapper.readValue(response, GetExpenseResponse.class);
        } catch (Exception e) {
            String mesg = "json parse fails=" + e.getMessage();
            return status;
        }
        // With code 0 the sync time is saved even when the payload is null. The by-id task, by
        // contrast, stores the time only together with data.
        if (expenseResponse.getStatusCode() == 0) {

            if (expenseResponse != null) {
                if (expenseResponse.getResponseJSON() != null) {
                    MonefsmApp.getDataManager().saveExpenses(expenseResponse.getResponseJSON());
                }
            }

            AppPreferences.getInstance().saveString("expenseLastSync", expenseResponse.getServerDateTime());

            status = true;
        } else {
            //successfully connected to server, but not-success message received
            String error3 = "parse issue" + status;
        }

        return status;
    }


    @Override
    public Hashtable <String, Object> handleResponse(Map <String, String> data, final String urlPath) {
        String mesg = "server url" + urlPath;

        Hashtable <String, Object> responses = AppUtils.getRequestWithParams(urlPath, data);
        // Starting at 0 means that a null table or a missing code key falls into the non-200
        // branch. That branch gives the HTTP error text and keeps httpcode out of the result.
        int responseCode = 0;
        if (responses != null && responses.containsKey(AppConstants.responseCodeKey)) {
            responseCode = (int) responses.get(AppConstants.responseCodeKey);
        }

        boolean isServerConnectedSuccessReciept = false;
        String description = "";
        if (responseCode == 200) {
            // The parse outcome decides keyStatus, and the body is written to the log only when
            // one is present.
            boolean isParsedSuccess = parseResponse((String) responses.get(AppConstants.responseStringKey));
            if (responses.get(AppConstants.responseStringKey) != null) {
                FileLog.writeFieldSalesLogSafely(urlPath, (String) responses.get(AppConstants.responseStringKey));
            }

            if (isParsedSuccess) {
                isServerConnectedSuccessReciept = true;
            } else {
                description = MonefsmApp.getInstance().getString(R.string.intentservice_error_parse);
            }
        } else {
            description = MonefsmApp.getInstance().getString(R.string.intentservice_error_http);
        }
        Hashtable <String, Object> resultIntent = new Hashtable <>();

        resultIntent.put("keyStatus", isServerConnectedSuccessReciept);
        resultIntent.put("techMsgKey", description);
        if (responseCode != 0) {
            resultIntent.put("httpcode", responseCode);
        }
        // lastsyncdate appears only after a parse has filled expenseResponse, so a reused task may
        // report the time from an earlier call.
        if (expenseResponse != null) {
            resultIntent.put("lastsyncdate", expenseResponse.getServerDateTime());
        }


        return resultIntent;
    }

}
