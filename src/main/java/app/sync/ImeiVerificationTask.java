/*
 * Posts a device IMEI verification request to the account endpoint under the configured server URL
 * and reduces the outcome to a small result table. verifyImei serializes and sends the request,
 * and on HTTP 200 lets parseBaseResponse decide success from the status code. techMessage is
 * shared between the two methods: parseBaseResponse may store the server's first error there, and
 * verifyImei only falls back to other messages while it is still empty, so the parse has to happen
 * before the fallback is chosen. The class keeps its own ObjectMapper and has no base class.
 */
package app.sync;

import app.util.AppConstants;
import app.util.AppUtils;
import app.util.CommonUtils;
import app.util.FileLog;
import app.util.StringUtils;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.httpmodel.BaseResponse;
import com.mivavan.field_sales.httpmodel.IMEIVerificationRequest;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.net.HttpURLConnection;
import java.util.Hashtable;
import java.util.List;

public class ImeiVerificationTask {
    /**
     * Starts empty; a server error placed here by parseBaseResponse takes priority over every
     * generic fallback message.
     */
    public String techMessage;
    public IMEIVerificationRequest request;
    public String tag = ImeiVerificationTask.class.getSimpleName();
    public ObjectMapper mapper = new ObjectMapper();

    public ImeiVerificationTask(IMEIVerificationRequest imeiVerificationRequest) {
        techMessage = "";
        request = imeiVerificationRequest;
    }

    public Hashtable<String, Object> verifyImei() {

        String requestString = null;

        try {
            // If serialization throws, requestString stays null and that null body is still sent.
            requestString = mapper.writeValueAsString(request);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }

        String requestString1 = "Request formate IMEIVerificationLink" + requestString;
        String serverUrl = CommonUtils.getServerUrl() + "/account/IMEIVerificationLink";
        String msg = "server url" + serverUrl;
        String log = "requestString=" + requestString;

        Hashtable<String, Object> params = AppUtils.sendApiRequest(serverUrl, requestString, 2);

        if (params != null) {
            boolean success = false;
            int httpStatus = (int) params.get(AppConstants.responseCodeKey);

            if (httpStatus == HttpURLConnection.HTTP_OK) {
                String responseFromServer = "response string IMEIVerification Link=" + params.get(AppConstants.responseStringKey);
                success = parseBaseResponse((String) params.get(AppConstants.responseStringKey));
                if (params.get(AppConstants.responseStringKey) != null)
                    FileLog.writeFieldSalesLogSafely(serverUrl, (String) params.get(AppConstants.responseStringKey));

                if (!success) {
                    // On a failed parse the message is chosen in this order: a server error
                    // already in techMessage, then techMsgKey from the transport result, then the
                    // generic parse error. For example, a reply with status 1 and errors ["Device
                    // not registered"] ends with techMessage "Device not registered".
                    if (StringUtils.sanitize(techMessage).equalsIgnoreCase("")) {
                        if (params != null && params.containsKey("techMsgKey")) {
                            techMessage = (String) params.get("techMsgKey");
                        } else {
                            techMessage = MonefsmApp.getInstance().getString(R.string.intentservice_error_parse);
                        }
                    }
                }

            } else {
                // The same fallback order applies to a non-200 status, ending with the generic
                // HTTP error text.
                if (StringUtils.sanitize(techMessage).equalsIgnoreCase("")) {
                    if (params != null && params.containsKey("techMsgKey")) {
                        techMessage = (String) params.get("techMsgKey");
                    } else {
                        techMessage = MonefsmApp.getInstance().getString(R.string.intentservice_error_http);
                    }
                }
            }
            // Unlike most of the other tasks, this table always includes httpcode, whatever its
            // value.
            params = new Hashtable<>();
            params.put("keyStatus", success);
            params.put("techMsgKey", techMessage);
            params.put("httpcode", httpStatus);
        }
        return params;
    }

    public final boolean parseBaseResponse(String jsonString) {
        boolean success = false;
        try {
            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            BaseResponse baseResponse = mapper.readValue(jsonString, BaseResponse.class);
            // Only status code 0 is success. A body that cannot be parsed is caught and returns
            // false, leaving techMessage as it was.
            if (baseResponse.getStatusCode() == 0) {
                success = true;
            } else {
                List<String> errorList = baseResponse.getErrorList();
                if (errorList != null && !errorList.isEmpty()) {
                    techMessage = errorList.get(0);
                }
                String msg = "parse issue" + success;
            }
        } catch (Exception e) {
            String msg = "json parse fails=" + e.getMessage();
        }
        return success;
    }
}
