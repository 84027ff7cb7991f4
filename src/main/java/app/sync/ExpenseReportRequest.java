/*
 * Syncs expense reports for the stored userId since the last sync time kept under the given
 * preference key. parseResponse maps the body into the response field, saves any reports and
 * records the server time under expenseReportLastSync. handleResponse is overridden and builds a
 * different summary from the base: message is not consulted, so techMsgKey is the generic parse or
 * HTTP error text, or empty on success. httpcode is left out when the code is 0. lastsyncdate is
 * added whenever a reply has been parsed on this instance.
 */
package app.sync;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.httpmodel.GetExpenseReportResponse;
import com.fasterxml.jackson.databind.DeserializationFeature;

import app.util.AppConstants;
import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.FileLog;

import java.util.Hashtable;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class ExpenseReportRequest extends ApiRequest {
    public String tag = ExpenseCategorySyncTask.class.getSimpleName();
    public GetExpenseReportResponse response;

    public ExpenseReportRequest(String lastSyncProperty) {
        // The user id is sent as "0" when no userId is stored.
        super(lastSyncProperty, "" + AppPreferences.getInstance().getIntOrDefault("userId", 0));
    }

    @Override
    public boolean parseResponse(String response) {
        boolean parseStatus = false;
        try {
            mapper.configure(
                    DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            // marshalling json to custom model class.
            this.response = mapper.readValue(response, GetExpenseReportResponse.class);
        } catch (Exception e) {
            // fail to parse json
            String logMsg = "json parse fails=" + e.getMessage();
            return parseStatus;
        }
        // On status 0, expenseReportLastSync is updated even when responseJSON is null, so an
        // empty reply still records the server time.
        if (this.response.getStatusCode() == 0) {
            if (this.response.getResponseJSON() != null) {
                MonefsmApp.getDataManager()
                        .saveExpenseReports(this.response.getResponseJSON());
                AppPreferences.getInstance().saveString("expenseReportLastSync",this.response.getServerDateTime());
            }else {
                AppPreferences.getInstance().saveString("expenseReportLastSync",this.response.getServerDateTime());
            }
            parseStatus = true;
        } else {
            String logMsg = "parse issue" + parseStatus;
        }
        return parseStatus;
    }

    @Override
    public Hashtable<String, Object> handleResponse(Map<String, String> params, String serverUrl) {
        String servRUR;
        servRUR = "server url" + serverUrl;
        Hashtable<String, Object> myHashResultCode;
        myHashResultCode = AppUtils.getRequestWithParams(serverUrl, params);
        boolean resultSuccess = false;
        // check if valid hashmap returned
        if (myHashResultCode != null) {
            // had received response from http code, so get it to local var
            int httpresultCode = (myHashResultCode
                    .containsKey(AppConstants.responseCodeKey) ? (int) myHashResultCode
                    .get(AppConstants.responseCodeKey) : 0);
            // Stays empty on success, so techMsgKey is present as "" rather than absent.
            String msgError = "";

            /* check when http status is ok */
            if (httpresultCode == HttpsURLConnection.HTTP_OK) {
                /* http response ok, proceed to parse the response */

                resultSuccess = parseResponse((String) myHashResultCode
                        .get(AppConstants.responseStringKey));
                if (myHashResultCode.get(AppConstants.responseStringKey) != null) {
                    // log the json response
                    FileLog.writeFieldSalesLogSafely(serverUrl, (String) myHashResultCode.get(AppConstants.responseStringKey));
                }
                if (resultSuccess) {
                    resultSuccess = true;
                } else {
                    msgError = MonefsmApp.getInstance().getString(
                            R.string.intentservice_error_parse);
                }
            } else {
                msgError = MonefsmApp.getInstance().getString(
                        R.string.intentservice_error_http);
            }

            // prepare result back to caller
            Hashtable<String, Object> returnHasResult = new Hashtable<>();
            returnHasResult.put("keyStatus", resultSuccess);
            returnHasResult.put("techMsgKey",
                    msgError);
            // let us return the result key as well
            if (httpresultCode != 0) {
                // A code of 0 means none was reported, and in that case the httpcode key is
                // omitted.
                returnHasResult.put("httpcode", httpresultCode);
            }
            // add server response timestamp
            if (response != null) {
                // response keeps the last reply that parsed on this instance, including one with a
                // nonzero status, so its date is added even when this call failed later.
                returnHasResult.put("lastsyncdate", response.getServerDateTime());
            }
            // return result
            return returnHasResult;
        }
        // A null fetch result is handed back as null.
        return myHashResultCode;
    }
}
