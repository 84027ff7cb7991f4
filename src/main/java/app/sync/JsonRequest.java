/*
 * Posts a request object as JSON and reduces the outcome to a summary table. execute serializes
 * the BaseRequest with the shared mapper, logs it and sends it through AppUtils.sendApiRequest. It
 * then hands an HTTP 200 body to the subclass's parseResponse and replaces result with httpcode,
 * keyStatus and techMsgKey. The success and message fields pass state between parseResponse and
 * execute. A non-blank message set before the summary is built takes priority over the generic
 * error strings.
 */
package app.sync;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.httpmodel.BaseRequest;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import app.util.AppConstants;
import app.util.AppUtils;
import app.util.FileLog;
import app.util.StringUtils;

import java.util.Hashtable;

import javax.net.ssl.HttpsURLConnection;

/**
 * Base for POST calls: serializes a request object to JSON, sends it, and lets subclasses parse
 * the reply in parseResponse.
 */
public abstract class JsonRequest {
    public String tag = JsonRequest.class.getSimpleName();
    public ObjectMapper mapper;
    public Hashtable<String, Object> result;
    public boolean success = false;
    /**
     * Last serialized request body; it stays at its earlier value, empty on a fresh instance, if
     * serialization throws.
     */
    public String json = "";
    public String message = "";

    public JsonRequest() {
        mapper = new ObjectMapper();
        //allow extra properties not defined in the model being parsed
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES,
                false);
        //set lenient for allowing control characters
        mapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS, true);
        result = new Hashtable<>();

    }

    public abstract boolean parseResponse(String response);

    public Hashtable<String, Object> execute(BaseRequest request, String serverUrl){
        // marshall the object into json
        try {
            json = mapper.writeValueAsString(request);
            if(json!=null)
            {
                // print json request
                FileLog.writeFieldSalesLogSafely(serverUrl, json);
            }
        } catch (JsonProcessingException e) {
            // json fails
            e.printStackTrace();
            // Execution continues to the post below with json unchanged, and the message set here
            // survives because later steps fill message only when it is blank.
            success = false;
            message = MonefsmApp.getInstance().getString(
                    R.string.intentservice_error_json);
        }
        // http post
        result = AppUtils.sendApiRequest(serverUrl, json, 2);
        if (result != null) {
            // had received response from http code, so get it to local var
            int httpresultCode = (result.containsKey(AppConstants.responseCodeKey) ? (int) result
                    .get(AppConstants.responseCodeKey) : 0);
            String resultCodeLog = "httpresultCode=" + httpresultCode;
            /* check when http status is ok */
            if (httpresultCode == HttpsURLConnection.HTTP_OK) {
                /* http response ok, proceed to parse the response */
                if (result.containsKey(AppConstants.responseStringKey)) {
                    // Runs only when the body key is present; otherwise success keeps its earlier
                    // value, which is false after a failed serialization.
                    success = parseResponse((String) result
                            .get(AppConstants.responseStringKey));
                    if(result.get(AppConstants.responseStringKey)!=null)
                    {
                        // log the json response
                        FileLog.writeFieldSalesLogSafely(serverUrl, (String) result.get(AppConstants.responseStringKey));
                    }
                }
                if (success) {
                    success = true;
                } else {
                    success = false;
                    // Message order: an existing non-blank message, then techMsgKey from the
                    // post's table, then the generic parse-error string.
                    if (StringUtils.sanitize(message).equalsIgnoreCase("")) {
                        if (result != null
                                && result
                                .containsKey("techMsgKey")) {
                            message = (String) result
                                    .get("techMsgKey");
                        } else {
                            message = MonefsmApp.getInstance()
                                    .getString(
                                            R.string.intentservice_error_parse);
                        }
                    }
                }
            } else {
                /* http failed */
                success = false;
                if (StringUtils.sanitize(message).equalsIgnoreCase("")) {
                    if (result != null
                            && result.containsKey("techMsgKey")) {
                        message = (String) result
                                .get("techMsgKey");
                    } else {
                        message = MonefsmApp.getInstance().getString(
                                R.string.intentservice_error_http);
                    }
                }
            }
            // prepare result back for listening back
            result = new Hashtable<>();
            // The raw table is replaced, so the caller sees only these three keys; no
            // exception_type is carried over here.
            result.put("httpcode", httpresultCode);
            result.put("keyStatus", success);
            result.put("techMsgKey", message);
        }
        // Null when the post returned null; success and message still hold what was set before the
        // post.
        return result;
    }
}
