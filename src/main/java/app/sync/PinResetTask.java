/*
 * Sends a PIN change request to the Account ChangeMPin endpoint with request code 3. When the
 * server answers HTTP 200 with a JSON statusCode of 0, the new PIN from the request is stored in
 * app preferences under the "MPX" key. Every raw response body is written to the field-sales log
 * before its status is checked.
 */
package app.sync;

import com.mivavan.field_sales.httpmodel.ResetPinRequest;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import app.util.AppConstants;
import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.CommonUtils;
import app.util.FileLog;

import java.io.IOException;
import java.util.Hashtable;

public class PinResetTask {
    public String tag = PinResetTask.class.getSimpleName();
    public ObjectMapper mapper = new ObjectMapper();

    //request object structure
    public ResetPinRequest requests;

    public PinResetTask(ResetPinRequest requests) {
        this.requests = requests;
    }

    public boolean sync() {
        boolean status = false;
        String requestString = null;
        try {
            requestString = mapper.writeValueAsString(this.requests);
        } catch (JsonProcessingException e) {
            // the request string stays null
        }
        String serverUrl = CommonUtils.getServerUrl()+"/Account/ChangeMPin";

        Hashtable<String, Object> result = AppUtils.sendApiRequest(serverUrl, requestString, 3);
        // A null result or a response code that is not an Integer ends the call with false before
        // anything is logged or cast.
        if (result == null || !(result.get(AppConstants.responseCodeKey) instanceof Integer))
            return false;

        FileLog.writeFieldSalesLogSafely(serverUrl, (String) result.get(AppConstants.responseStringKey));

        int statusCod = (int) result.get(AppConstants.responseCodeKey);
        if (statusCod == 200) {
            try {

                JsonNode node = mapper.readTree((String) result.get(AppConstants.responseStringKey));
                int val = node.get("statusCode").intValue();

                // Any statusCode other than 0 leaves status false.
                if (val == 0)
                    status = true;
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The PIN is saved only after the server confirms, so a failed change leaves the
            // stored value as it was.
            if (status)
                AppPreferences.getInstance().saveString("MPX", requests.getRequestJSON().getNewMPin());

        }
        return status;
    }
}
