/*
 * Runs one GET-style sync call and reduces its outcome to a small summary table. A constructor
 * builds the query parameters, and the caller passes them with a server URL to handleResponse.
 * That method fetches through AppUtils.getRequestWithParams, hands an HTTP 200 body to the
 * subclass's parseResponse, and replaces result with a table of httpcode, keyStatus, techMsgKey
 * and, when the fetch reported one, exception_type. A subclass can set message inside
 * parseResponse to give its own error text, because handleResponse fills message only while it is
 * blank. A message left by an earlier call on the same instance therefore stays.
 */
package app.sync;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import app.util.AppConstants;
import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.FileLog;
import app.util.StringUtils;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public abstract class ApiRequest {
    public String tag = ApiRequest.class.getSimpleName();
    /**
     * Holds the raw fetch table during handleResponse and afterwards the summary table; it becomes
     * null when the fetch itself returns null.
     */
    public Hashtable<String, Object> result;
    public boolean success = false;
    /**
     * Error text returned as techMsgKey; a non-blank value set by parseResponse is kept over any
     * generic text.
     */
    public String message = "";
    public ObjectMapper mapper;
    /**
     * Query parameters built by the constructors; the no-argument constructor leaves it null.
     */
    public Map<String, String> params;

    public ApiRequest() {
        mapper = new ObjectMapper();
        //allow extra properties not defined in the model being parsed
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES,
                false);
        //set lenient for allowing control characters
        mapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS, true);
        result = new Hashtable<>();
    }

    public ApiRequest(String lastSyncProperty) {
        mapper = new ObjectMapper();
        //allow extra properties not defined in the model being parsed
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES,
                false);
        //set lenient for allowing control characters
        mapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS, true);
        result = new Hashtable<>();
        this.params = new HashMap<>();
        // Reads the last sync time saved under the given preference key, defaulting to an empty
        // string, so a first sync sends lastSyncDateTime with an empty value.
        String lastsyncDateTime = AppPreferences.getInstance().getDecodedString(lastSyncProperty,"");
        this.params.put("lastSyncDateTime", lastsyncDateTime);
    }

    public ApiRequest(int pageNo, int pageSize, String lastSyncProperty) {
        mapper = new ObjectMapper();
        //allow extra properties not defined in the model being parsed
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES,
                false);
        //set lenient for allowing control characters
        mapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS, true);
        result = new Hashtable<>();
        this.params = new HashMap<>();
        // Sends the current user id, the last sync time and the paging values as strings; for
        // example pageNo 2 and pageSize 50 become "2" and "50".
        this.params.put("backEndUserId", AppUtils.getUserIdString());
        String lastsyncDateTime = AppPreferences.getInstance().getDecodedString(lastSyncProperty,"");
        this.params.put("lastSyncDateTime", lastsyncDateTime);
        this.params.put("pageNo", "" + pageNo);
        this.params.put("pageSize", "" + pageSize);
    }

    public ApiRequest(String lastSyncProperty, String userId) {
        mapper = new ObjectMapper();
        //allow extra properties not defined in the model being parsed
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES,
                false);
        //set lenient for allowing control characters
        mapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS, true);
        result = new Hashtable<>();
        this.params = new HashMap<>();
        String lastsyncDateTime = AppPreferences.getInstance().getDecodedString(lastSyncProperty,"");
        this.params.put("lastSyncDateTime", lastsyncDateTime);
        // The user id comes from the caller here instead of AppUtils.getUserIdString.
        this.params.put("backEndUserId", userId);
    }

    public ApiRequest(String key, int value){
        mapper = new ObjectMapper();
        //allow extra properties not defined in the model being parsed
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES,
                false);
        //set lenient for allowing control characters
        mapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS, true);
        result = new Hashtable<>();
        this.params = new HashMap<>();
        // Single parameter whose int is turned into its decimal string, for example 7 becomes "7".
        this.params.put(key, "" + value);
    }

    /**
     * Returns the map itself, so a caller's changes to it also affect later requests from this
     * instance.
     */
    public Map<String, String> getParams(){
        return params;
    }

    /**
     * Parses an HTTP 200 body, stores what it needs, and returns true on success; it may set
     * message to supply a specific failure text.
     */
    public abstract boolean parseResponse(String response);

    public Hashtable<String, Object> handleResponse(Map<String, String> params, String serverUrl) {
        // If the fetch returns null, the whole block is skipped and null is returned with no
        // summary built.
        result = AppUtils.getRequestWithParams(serverUrl, params);
        if (result != null) {
            // had received response from http code, so get it to local var
            int httpresultCode = (result.containsKey(AppConstants.responseCodeKey) ? (int) result
                    .get(AppConstants.responseCodeKey) : 0);
            String resultCodeLog = "httpresultCode=" + httpresultCode;
            Throwable exception = null;
            /* check when http status is ok */
            if (httpresultCode == HttpsURLConnection.HTTP_OK) {
                /* http response ok, proceed to parse the response */
                if (result.containsKey(AppConstants.responseStringKey)) {
                    // parseResponse runs only when the body key exists; otherwise success keeps
                    // its previous value, false on a fresh instance.
                    success = parseResponse((String) result
                            .get(AppConstants.responseStringKey));
                    if (result.get(AppConstants.responseStringKey) != null) {
                        // log the json response
                        FileLog.writeFieldSalesLogSafely(serverUrl, (String) result.get(AppConstants.responseStringKey));
                    }
                }
                if (success) {
                    success = true;
                } else {
                    success = false;
                    // Message order: a non-blank message from parseResponse wins, then techMsgKey
                    // from the fetch table, then the generic parse-error string.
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
                    // The exception object is copied out now so it survives the table replacement
                    // below.
                    if (result != null && result.containsKey("exception_type")) {
                        exception = (Throwable) result.get("exception_type");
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
                if (result != null && result.containsKey("exception_type")) {
                    exception = (Throwable) result.get("exception_type");
                }
            }
            // prepare result back for listening back
            result = new Hashtable<>();
            // A fresh table replaces the raw one, so callers see only these summary keys and never
            // the response body.
            result.put("httpcode", httpresultCode);
            result.put("keyStatus", success);
            result.put("techMsgKey", message);
            if (exception != null) {
                result.put("exception_type", exception);
            }
        }
        return result;
    }
}
