/*
 * Fetches a single expense by its id, saves it locally and stores the server's time under
 * "expenseLastSync". The constructor puts the id into a parameter map that getParams returns.
 * handleResponse runs a GET, hands a 200 body to parseResponse and logs that body. It then builds
 * a result table from the outcome. parseResponse keeps the parsed reply in the response field, and
 * handleResponse reads the server time from that field once parsing is done.
 */
package app.sync;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.httpmodel.GetExpenseByIdResponse;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationFeature;

import app.util.AppConstants;
import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.FileLog;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class ExpenseByIdSyncTask extends ApiRequest {
    public String tag = ExpenseByIdSyncTask.class.getSimpleName();
    public Map<String, String> params;
    public GetExpenseByIdResponse response;

    /**
     * The id is sent as decimal text under "expenseId"; for example, 42 becomes "42".
     */
    public ExpenseByIdSyncTask(int id) {
        params = new HashMap<String, String>();
        params.put("expenseId", id+"");

    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }


    @Override
    public boolean parseResponse(String json) {
        boolean status = false;
        try {

            // Fields the reply model lacks are skipped, and raw control characters inside quoted
            // strings are accepted instead of failing the parse. Both settings stay on the mapper
            // for later parses.
            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

            mapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS, true);
            // If reading throws, the method returns false and response keeps whatever an earlier
            // call left in it.
            response = mapper.readValue(json, GetExpenseByIdResponse.class);
        } catch (Exception e) {
            String mesg = "json parse fails=" + e.getMessage();
            return status;
        }

        // Status code 0 means success. The expense and the sync time are saved only when the reply
        // carries a payload, and any other code returns false.
        if (response.getStatusCode() == 0) {
            if (response != null) {
                if (response.getResponseJSON() != null) {
                    MonefsmApp.getDataManager().saveExpense(response.getResponseJSON());
                    AppPreferences.getInstance().saveString("expenseLastSync", response.getServerDateTime());
                }
            }
            status = true;
        } else {
            String error3 = "parse issue" + status;
        }

        return status;
    }

    @Override
    public Hashtable <String, Object> handleResponse(Map <String, String> data, final String urlPath) {
        String mesg = "server url" + urlPath;

        Hashtable <String, Object> responses = AppUtils.getRequestWithParams(urlPath, data);

        boolean isServerConnectedSuccessReciept = false;
        String description = "";
        // The code is taken from the table by a cast; only 200 leads on to parsing.
        int responseCode = (int) responses.get(AppConstants.responseCodeKey);
        if (responseCode == 200) {
            // The parse result sets keyStatus. A failed parse gives the parse error text, while
            // any non-200 code gives the HTTP error text.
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
        // keyStatus, techMsgKey (empty on success) and httpcode are always present. lastsyncdate
        // is added only once some parse has filled response, so on a reused task it can come from
        // an earlier call.
        Hashtable <String, Object> resultIntent = new Hashtable <>();

        resultIntent.put("keyStatus", isServerConnectedSuccessReciept);
        resultIntent.put("techMsgKey", description);
        resultIntent.put("httpcode", responseCode);
        if (response != null) {
            resultIntent.put("lastsyncdate", response.getServerDateTime());
        }


        return resultIntent;
    }
}
