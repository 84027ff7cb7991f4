/*
 * Fetches the expense policy for the current user, with only backEndUserId in this class's own
 * params. parseResponse maps the body to GetExpensePolicyResponse. When statusCode is 0 it saves
 * the policy through the data manager and records the server time under expensePolicyLastSync. The
 * inherited handleResponse drives the call and turns the returned boolean into its summary table.
 */
package app.sync;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.httpmodel.GetExpensePolicyResponse;
import com.fasterxml.jackson.databind.DeserializationFeature;

import app.util.AppPreferences;
import app.util.AppUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends only backEndUserId; getParams returns this class's own params, because the base params stays null here.
 */
public class ExpensePolicyRequest extends ApiRequest {
    public String tag = ExpensePolicyRequest.class.getSimpleName();
    public Map<String, String> params;
    public ExpensePolicyRequest() {
       super();
        this.params = new HashMap<>();
        this.params.put("backEndUserId", AppUtils.getUserIdString());
    }

    @Override
    public Map<String, String> getParams() {
        return this.params;
    }

    @Override
    public boolean parseResponse(String response) {
        boolean parseStatus = false;
        GetExpensePolicyResponse json_container;
        try {
            mapper.configure(
                    DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

            // marshalling json to user model class.
            json_container = mapper.readValue(response,
                    GetExpensePolicyResponse.class);
        } catch (Exception e) {
            // fail to parse json
            String logMsg = "json parse fails=" + e.getMessage();
            // Returns before json_container is touched, because it is never assigned when parsing
            // throws.
            return false;
        }
        // Status 0 is the only success; any other status stores nothing and returns false, and
        // handleResponse then supplies the parse-error text.
        if (json_container.getStatusCode() == 0) {
            // store the expense policy
            MonefsmApp.getDataManager()
                    .saveExpensePolicy(json_container.getResponseJSON());
            String serverDate = json_container.getServerDateTime();
            AppPreferences.getInstance().saveString("expensePolicyLastSync",serverDate);
            parseStatus = true;
        } else {
            String logMsg = "parse issue" + parseStatus;
        }
        return parseStatus;
    }
}
