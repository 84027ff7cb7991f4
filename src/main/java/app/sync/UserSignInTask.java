/*
 * Signs a user in with a mobile number and MPIN, then reports the raw outcome to a callback. The
 * constructor builds the request from the stored device token, the device id, the app version and
 * Build fields. submit posts it with retry and parses a 200 body; on failure it joins the server's
 * error list into a message, then calls listener.onResponse with the HTTP status, the body and any
 * transport exception. If the number differs from the last signed-in number, the stored token is
 * removed before sending. submit adds its status keys to the transport table rather than replacing
 * it, so the raw response keys stay in params.
 */
package app.sync;

import android.os.Build;

import app.net.ResponseCallback;
import app.tasks.SignInTask;
import app.util.AppConstants;
import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.CommonUtils;
import app.util.FileLog;
import app.util.StringUtils;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.httpmodel.UserSignInRequest;
import com.mivavan.field_sales.httpmodel.UserSignInResponse;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Hashtable;

public class UserSignInTask extends JsonRequest {

    public String tag = SignInTask.class.getSimpleName();
    public UserSignInRequest request;
    public String serverUrl;
    /**
     * Both serializing and parsing go through this mapper of the task's own.
     */
    public ObjectMapper objectMapper = new ObjectMapper();
    public String mobileNumber;

    public Hashtable<String, Object> params;
    public ResponseCallback listener;
    public UserSignInResponse signInResponse;

    public UserSignInTask(String mobileNumber, String mpin, ResponseCallback listener) {
        this.listener = listener;
        params = new Hashtable<>();
        this.mobileNumber = mobileNumber;
        String msg = "start user sign request DEVICE_TOKEN_ID:" + AppPreferences.getInstance().getDecodedString("devicetokenid", null);
        request = new UserSignInRequest();
        UserSignInRequest.UserSignInRequestJSON requestJSON = new UserSignInRequest.UserSignInRequestJSON();
        // If no device token preference is saved, the request carries a null device id.
        requestJSON.setDeviceId(AppPreferences.getInstance().getDecodedString("devicetokenid", null));
        requestJSON.setRequestId("guXRncVV");
        requestJSON.setMobileNumber(mobileNumber);
        requestJSON.setPin(mpin);
        requestJSON.setIMEINumber(AppUtils.getDeviceId(MonefsmApp.getInstance()));
        requestJSON.setAppVersion(CommonUtils.getAppVersion(MonefsmApp.getInstance()) + "");
        requestJSON.setPlatform(1);
        requestJSON.setOSVersion(Build.VERSION.RELEASE);
        requestJSON.setManufacturer(Build.MANUFACTURER);
        requestJSON.setModelName(Build.MODEL);
        request.setRequestJSON(requestJSON);
    }

    @Override
    public boolean parseResponse(String jsonString) {
        boolean success = false;
        try {
            objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            signInResponse = objectMapper.readValue(jsonString, UserSignInResponse.class);
        } catch (Exception e) {
            String msg = "json parse fails=" + e.getMessage();
            return false;
        }

        // Only status code 0 is success; signInResponse is kept even on failure so that submit can
        // read its error list.
        if (signInResponse.getStatusCode() == 0) {
            success = true;
        } else {
            String msg = "parse issue" + success;
        }
        return success;

    }

    public void submit() {
        String jsonString = null;
        Throwable exception_type = null;
        try {
            // If serialization throws, jsonString stays null and is still sent.
            jsonString = objectMapper.writeValueAsString(request);
            String log = "UserSignInTask  Request" + jsonString;
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        serverUrl = CommonUtils.getServerUrl() + "/Account/MPinSignIn";
        String msg = "server url" + serverUrl;
        String log = "requestString=" + jsonString;

        String oldLoginMobileNo = mobileNumber;
        // isSameMobileNumber returns false when no number is stored, so the first sign-in on a
        // device also clears the token.
        if (!isSameMobileNumber(oldLoginMobileNo)) {
            AppPreferences.getInstance().remove("token");
        }
        params = AppUtils.sendApiRequestWithRetry(serverUrl, jsonString, 2);

        if (params != null) {
            // httpStatus stays 0 when the transport result has no response code, and that 0 is
            // reported as httpcode and passed to the listener.
            int httpStatus = 0;
            if (params.containsKey(AppConstants.responseCodeKey)) {
                httpStatus = (int) params.get(AppConstants.responseCodeKey);
            }
            if (httpStatus == 200) {
                if (params.containsKey(AppConstants.responseStringKey)) {
                    success = parseResponse((String) params.get(AppConstants.responseStringKey));
                }
                if (success) {
                    success = true;
                } else {
                    success = false;
                    // Errors are joined with ", ": ["Invalid PIN", "2 tries left"] becomes
                    // "Invalid PIN, 2 tries left". An empty list leaves message unchanged, and any
                    // exception while joining falls back to the generic parse error.
                    if (signInResponse != null && signInResponse.getErrorList() != null) {
                        try {
                            for (int i = 0; i < signInResponse.getErrorList().size(); i++) {
                                if (i == 0)
                                    message = signInResponse.getErrorList().get(i);
                                else
                                    message = String.format("%s, %s", message, signInResponse.getErrorList().get(i));
                            }

                        } catch (Exception e) {
                            message = MonefsmApp.getInstance().getString(R.string.intentservice_error_parse);
                        }
                    } else {
                        message = MonefsmApp.getInstance().getString(R.string.intentservice_error_parse);
                    }
                }
            } else {
                // On a non-200 status message is not set here, so techMsgKey carries whatever
                // value the field already held.
                success = false;
            }

            params.put("keyStatus", success);
            params.put("techMsgKey", message);
            params.put("httpcode", httpStatus);
            String response = "";
            // The body is read only when the response code key is present; otherwise an empty
            // string is logged and passed to the listener.
            if (params.containsKey(AppConstants.responseCodeKey)) {
                response = (String) params.get(AppConstants.responseStringKey);
            }
            if (params != null && params.containsKey("exception_type")) {
                exception_type = (Throwable) params.get("exception_type");
            }

            FileLog.writeFieldSalesLogSafely(serverUrl, response);

            // The listener gets the raw HTTP status and body, not keyStatus, so it has to
            // interpret the outcome itself. When params is null, the listener is never called.
            if (listener != null) {
                listener.onResponse(httpStatus, response, exception_type);
            }
        }
    }

    /**
     * Compares the stored number with the argument, ignoring case, and is false whenever the
     * stored number sanitizes to empty. Stored "9876543210" with argument "9876543210" gives true;
     * nothing stored gives false.
     */
    public final boolean isSameMobileNumber(String mobileNumber) {
        boolean issame = false;
        String oldLoginMobileNo = AppPreferences.getInstance().getDecodedString("MobileNumber", "");
        if (!StringUtils.sanitize(oldLoginMobileNo).equalsIgnoreCase("")) {
            if (oldLoginMobileNo.equalsIgnoreCase(mobileNumber))
                issame = true;
            else
                issame = false;
        }
        return issame;
    }
}
