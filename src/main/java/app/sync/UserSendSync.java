/*
 * Sends a batch of user records to the server and reports whether the server accepted them. The
 * constructor wraps the users in sendRequest. execute serializes the request it is given, posts it
 * with AppUtils.sendApiRequest and passes a 200 body to parseResponse, which keeps the parsed
 * reply in userResponse. Nothing is stored locally; callers read the per-user results through
 * getUserSendResponses after execute.
 */
package app.sync;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.httpmodel.AddJointVisitSendRequestToFORequest;
import com.mivavan.field_sales.httpmodel.BaseCommonResponseWithArrayList;
import com.mivavan.field_sales.httpmodel.BaseRequest;
import com.mivavan.field_sales.httpmodel.UserSendRequestMapper;
import com.mivavan.field_sales.httpmodel.UserSendResponseMapper;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;

import app.util.AppConstants;
import app.util.AppUtils;
import app.util.FileLog;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class UserSendSync extends JsonRequest {

    public BaseCommonResponseWithArrayList<UserSendResponseMapper> userResponse;
    /**
     * The request body is built once by the constructor; execute sends whatever request it is
     * passed.
     */
    public AddJointVisitSendRequestToFORequest sendRequest;

    /**
     * The list is handed to the request as given; nothing is sent until execute runs.
     */
    public UserSendSync(ArrayList<UserSendRequestMapper> users) {
        sendRequest = new AddJointVisitSendRequestToFORequest();
        sendRequest.setRequestJSON(users);
    }

    @Override
    public boolean parseResponse(String responseString) {
        boolean isSuccess = false;
        try {
            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            mapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS, true);
            userResponse = mapper.readValue(responseString, new TypeReference<BaseCommonResponseWithArrayList<UserSendResponseMapper>>() {
            });
        } catch (Exception ex) {
            String log = "json parse fails" + "=" + ex.getMessage();
            return isSuccess;
        }
        // Only the status code decides success; the per-user entries in the reply are not checked
        // here.
        if (userResponse.getStatusCode() == 0) {
            isSuccess = true;
        }
        return isSuccess;
    }

    @Override
    public Hashtable<String, Object> execute(BaseRequest request, String content) {

        String jsonString = null;
        int response_status_code = 0;
        Hashtable<String, Object> returnValue = null;
        boolean status_flag = false;
        String tech_msg = "";
        Throwable exception_type = null;
        try {
            jsonString = mapper.writeValueAsString(request);
            if (jsonString != null) {
                FileLog.writeFieldSalesLogSafely(content, jsonString);
            }

        } catch (JsonProcessingException e) {
            e.printStackTrace();
            // jsonString stays null and is still passed to sendApiRequest.
            tech_msg = MonefsmApp.getInstance().getString(R.string.intentservice_error_json);
        }
        String log = "server url" + content;
        log = "requestString" + "=" + jsonString;
        returnValue = AppUtils.sendApiRequest(content, jsonString, 2);
        // A null transport result returns null instead of a status table.
        if (returnValue != null) {
            if (returnValue.containsKey(AppConstants.responseCodeKey)) {
                response_status_code = (Integer) returnValue.get(AppConstants.responseCodeKey);
            }
            if (response_status_code == 200) {

                boolean parseFlag = false;
                // A 200 result without a body key leaves parseFlag false and is reported as a
                // parse failure.
                if (returnValue.containsKey(AppConstants.responseStringKey)) {
                    parseFlag = parseResponse((String) returnValue.get(AppConstants.responseStringKey));
                    if (returnValue.get(AppConstants.responseStringKey) != null)
                        FileLog.writeFieldSalesLogSafely(content, (String) returnValue.get(AppConstants.responseStringKey));
                }

                // tech_msg starts blank on each call and both failure branches overwrite it, so
                // the serialization message above is reported only when the call still succeeds.
                if (parseFlag)
                    status_flag = true;
                else {
                    // Message order: the transport's techMsgKey first, otherwise the generic parse
                    // text.
                    if (returnValue != null && returnValue.containsKey("techMsgKey")) {
                        tech_msg = (String) returnValue.get("techMsgKey");
                    } else {
                        tech_msg = MonefsmApp.getInstance().getString(R.string.intentservice_error_parse);
                    }

                    if (returnValue != null && returnValue.containsKey("exception_type")) {
                        exception_type = (Throwable) returnValue.get("exception_type");
                    }

                }
            } else {
                if (returnValue != null && returnValue.containsKey("techMsgKey")) {
                    tech_msg = (String) returnValue.get("techMsgKey");
                } else {
                    tech_msg = MonefsmApp.getInstance().getString(R.string.intentservice_error_http);
                }

                if (returnValue != null && returnValue.containsKey("exception_type")) {
                    exception_type = (Throwable) returnValue.get("exception_type");
                }
            }


            // Fresh table: keyStatus and techMsgKey always, exception_type and httpcode only when
            // present; the parsed reply is read separately.
            returnValue = new Hashtable<String, Object>();
            returnValue.put("keyStatus", status_flag);
            returnValue.put("techMsgKey", tech_msg);
            if (exception_type != null)
                returnValue.put("exception_type", exception_type);
            if (response_status_code != 0)
                returnValue.put("httpcode", response_status_code);
        }

        return returnValue;
    }

    /**
     * Requires a successful parse: userResponse is null before one, and after a failed parse it
     * holds the previous reply.
     */
    public List<UserSendResponseMapper> getUserSendResponses() {
        return userResponse.getResponseJSON();
    }
}
