/*
 * Uploads one MobileData record as JSON to a URL the caller supplies and reduces the outcome to a
 * new result map. The constructor writes the stored user id onto the data and wraps it in the
 * request. execute serializes the request it is given, logs it, sends it and, on HTTP 200, calls
 * parseResponse, which needs both statusCode 0 and a successful responseJSON. errorMessage is
 * shared by both methods. A message already set by serialization or by parseResponse is kept, and
 * execute fills it from the transport map or a string resource only while it is still empty.
 */
package app.sync;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.httpmodel.BaseCommonRequestWithObject;
import com.mivavan.field_sales.httpmodel.BaseCommonResponseWithObject;
import com.mivavan.field_sales.httpmodel.BaseRequest;
import com.mivavan.field_sales.importexportdata.model.MobileData;
import com.mivavan.field_sales.importexportdata.model.MobileDataResponseMapper;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;

import app.util.AppConstants;
import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.FileLog;
import app.util.StringUtils;

import java.util.Hashtable;
import java.util.List;

public class MobileDataSyncTask extends JsonRequest {
    public BaseCommonRequestWithObject<MobileData> request;
    public MobileData mobileData;
    public BaseCommonResponseWithObject<MobileDataResponseMapper> responseWrapper;
    public String errorMessage = "";

    public MobileDataSyncTask(MobileData mobileData) {

        this.mobileData = mobileData;
        request = new BaseCommonRequestWithObject<>();
        // The stored userId, or 0 when none is stored, is written into the data object before it
        // is wrapped.
        mobileData.setBackendUserId(AppPreferences.getInstance().getIntOrDefault("userId",0));
        request.setRequestJSON(mobileData);
    }

    /**
     * Returns true only for statusCode 0 with a non-null responseJSON whose isSuccess is true. A
     * parse failure returns false and leaves errorMessage as it was.
     */
    @Override
    public boolean parseResponse(String data) {
        boolean status = false;
        try {
            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            // Also accepts raw control characters inside JSON strings instead of rejecting the
            // body.
            mapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS, true);
            responseWrapper = mapper.readValue(data,
                    new TypeReference<BaseCommonResponseWithObject<MobileDataResponseMapper>>() {
                    });
        } catch (Exception e) {
            String tag = "json parse fails=" + e.getMessage();
            return status;
        }
        if (responseWrapper.getStatusCode() == 0) {
            if (responseWrapper.getResponseJSON() != null && responseWrapper.getResponseJSON().isSuccess()) {
                status = true;
            } else {
                status = false;
            }
        } else {
            // Only the first server error is kept; for example, ["x", "y"] gives "x".
            status = false;
            List<String> errors = responseWrapper.getErrorList();
            if (errors != null && !errors.isEmpty()) {
                errorMessage = errors.get(0);
            }
        }
        return status;
    }

    /**
     * Serializes the request passed in, not the request field. The result is always a new map with
     * keyStatus and techMsgKey, plus exception_type and httpcode when these exist.
     */
    @Override
    public Hashtable<String, Object> execute(BaseRequest request, String serverUrl) {
        boolean status = false;
        Hashtable<String, Object> resultMap;
        String requestString = null;
        Throwable exception = null;
        try {
            requestString = mapper.writeValueAsString(request);
            if (requestString != null) {
                // The request is logged before sending, and only when serialization produced a
                // string.
                FileLog.writeFieldSalesLogSafely(serverUrl, requestString);
            }

        } catch (JsonProcessingException e) {

            e.printStackTrace();
            // This message survives: later steps overwrite errorMessage only when it is empty.
            errorMessage = MonefsmApp.getInstance().getString(R.string.intentservice_error_json);
        }
        String tag2 = "server url" + serverUrl;
        String tag4 = "requestString=" + requestString;
        int resultCode = 0;
        // request type depends on whether the data already has a server id
        if (mobileData.getId() != 0) {
            resultMap = AppUtils.sendApiRequest(serverUrl, requestString, 3);
        } else {
            resultMap = AppUtils.sendApiRequest(serverUrl, requestString, 2);
        }
            if (resultMap.containsKey(AppConstants.responseCodeKey)) {
                // resultCode stays 0 when the transport gives no code, and a 0 is then left out of
                // the returned map.
                resultCode = (int) resultMap.get(AppConstants.responseCodeKey);
            }

            if (resultCode == 200) {
                if (resultMap.containsKey(AppConstants.responseStringKey)) {
                    status = parseResponse((String) resultMap.get(AppConstants.responseStringKey));
                    if (resultMap.get(AppConstants.responseStringKey) != null) {
                        // The response body is logged after parsing, and only when it is non-null.
                        FileLog.writeFieldSalesLogSafely(serverUrl, (String) resultMap.get(AppConstants.responseStringKey));
                    }
                }
                if (!status) {
                    // A message already set is kept; otherwise the transport's techMsgKey is used,
                    // or the parse resource when that key is absent.
                    if (StringUtils.sanitize(errorMessage).equalsIgnoreCase("")) {
                        if ((resultMap != null) && resultMap.containsKey("techMsgKey")) {
                            errorMessage = (String) resultMap.get("techMsgKey");
                        } else {
                            errorMessage = MonefsmApp.getInstance().getString(R.string.intentservice_error_parse);
                        }
                    }
                    if ((resultMap != null) && resultMap.containsKey("exception_type")) {
                        exception = (Throwable) resultMap.get("exception_type");
                    }
                }
            } else {
                // Non-200 codes, including a missing code read as 0, fall back to the http
                // resource rather than the parse one.
                if (StringUtils.sanitize(errorMessage).equalsIgnoreCase("")) {
                    if ((resultMap != null) && resultMap.containsKey("techMsgKey")) {
                        errorMessage = (String) resultMap.get("techMsgKey");
                    } else {
                        errorMessage = MonefsmApp.getInstance().getString(R.string.intentservice_error_http);
                    }
                }
                if ((resultMap != null) && resultMap.containsKey("exception_type")) {
                    exception = (Throwable) resultMap.get("exception_type");
                }
            }
        // A new map replaces the transport's map, so the raw response keys are not passed back to
        // the caller.
        resultMap = new Hashtable<>();
        resultMap.put("keyStatus", status);
        resultMap.put("techMsgKey", errorMessage);
        if (exception != null) {
            resultMap.put("exception_type", exception);
        }
        if (resultCode != 0) {
            resultMap.put("httpcode", resultCode);
        }
        return resultMap;
    }
}
