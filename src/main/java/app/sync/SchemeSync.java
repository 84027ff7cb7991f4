/*
 * Downloads the scheme list, logs the raw reply, saves the schemes through the app data manager
 * and reports the result as a status table. handleResponse fetches with
 * AppUtils.getRequestWithParams, passes a 200 body to parseResponse, and then reads the parsed
 * reply in schemeResponse for the count and server time. errorMessage carries the first server
 * error from parseResponse into the result, ahead of the transport or string-resource messages.
 */
package app.sync;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.httpmodel.BaseCommonResponseWithArrayList;
import com.mivavan.field_sales.scheme.domain.model.Scheme;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;

import app.util.AppConstants;
import app.util.AppUtils;
import app.util.FileLog;
import app.util.StringUtils;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class SchemeSync extends ApiRequest {
    public BaseCommonResponseWithArrayList<Scheme> schemeResponse;
    public String logTag = SchemeSync.class.getSimpleName();
    /**
     * Not reset between calls, so a server error from one call outlasts it, takes priority over
     * later transport messages and still appears as techMsgKey even on a later success.
     */
    public String errorMessage = "";

    public SchemeSync(int id, int schid, String tag) {
        super(id, schid, tag);
    }

    @Override
    public boolean parseResponse(String responseString) {
        boolean isSuccess = false;
        try {
            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            schemeResponse = mapper.readValue(responseString, new TypeReference<BaseCommonResponseWithArrayList<Scheme>>() {
            });
        } catch (Exception ex) {
            String log = "json parse fails" + "=" + ex.getMessage();
            return isSuccess;
        }
        // Reached only after a successful parse, so the distributor log gets every parsed reply,
        // including ones with a non-zero status.
        FileLog.writeDistributorLog(logTag, responseString, true);
        // Status 0 means success even with an empty list, in which case nothing is saved.
        if (schemeResponse.getStatusCode() == 0) {

            if (schemeResponse.getResponseJSON() != null && schemeResponse.getResponseJSON().size() > 0) {
                String log = "start to database entry" + schemeResponse.getResponseJSON().size();
                MonefsmApp.getDataManager().saveSchemes(schemeResponse.getResponseJSON());
            }
            isSuccess = true;
        } else {
            List<String> errorList = schemeResponse.getErrorList();
            if (errorList != null && !errorList.isEmpty()) {
                errorMessage = errorList.get(0);
            }
        }
        return isSuccess;
    }

    @Override
    public Hashtable<String, Object> handleResponse(Map<String, String> parameters, String content) {
        Hashtable<String, Object> returnHash = null;

        boolean status_flag = false;
        int response_status_code = 0;
        Throwable exception_type = null;
        returnHash = AppUtils.getRequestWithParams(content, parameters);
        // The code stays 0 when there is no table or no code key, which sends the flow to the HTTP
        // error branch and leaves out httpcode.
        if (returnHash != null && returnHash.containsKey(AppConstants.responseCodeKey)) {
            response_status_code = (Integer) returnHash.get(AppConstants.responseCodeKey);
        }
        if (response_status_code == 200) {
            status_flag = parseResponse((String) returnHash.get(AppConstants.responseStringKey));
            if (returnHash.get(AppConstants.responseStringKey) != null)
                FileLog.writeFieldSalesLogSafely(content, (String) returnHash.get(AppConstants.responseStringKey));

            if (!status_flag) {
                // Message priority: a server error already in errorMessage wins, then techMsgKey
                // from the transport, then the generic parse text.
                if (StringUtils.sanitize(errorMessage).equalsIgnoreCase("")) {
                    if (returnHash != null && returnHash.containsKey("techMsgKey")) {
                        errorMessage = (String) returnHash.get("techMsgKey");
                    } else {
                        errorMessage = MonefsmApp.getInstance().getString(R.string.intentservice_error_parse);
                    }
                }

                if (returnHash != null && returnHash.containsKey("exception_type")) {
                    exception_type = (Throwable) returnHash.get("exception_type");
                }
            }
        } else {
            if (StringUtils.sanitize(errorMessage).equalsIgnoreCase("")) {
                if (returnHash != null && returnHash.containsKey("techMsgKey")) {
                    errorMessage = (String) returnHash.get("techMsgKey");
                } else {
                    errorMessage = MonefsmApp.getInstance().getString(R.string.intentservice_error_http);
                }
            }

            if (returnHash != null && returnHash.containsKey("exception_type")) {
                exception_type = (Throwable) returnHash.get("exception_type");
            }
        }


        // Fresh table: keyStatus and techMsgKey always, httpcode and exception_type only when
        // present.
        returnHash = new Hashtable<String, Object>();
        returnHash.put("keyStatus", status_flag);
        returnHash.put("techMsgKey", errorMessage);
        if (response_status_code != 0)
            returnHash.put("httpcode", response_status_code);
        if (exception_type != null)
            returnHash.put("exception_type", exception_type);
        // A parsed reply with no list gives a count of 0.
        if (schemeResponse != null) {
            // Example: a parsed reply with 12 schemes gives srcount 12; if this call's parse
            // threw, schemeResponse may still hold an earlier reply and report its count.
            returnHash.put("srcount", schemeResponse.getResponseJSON() != null ? schemeResponse.getResponseJSON().size() : 0);
            returnHash.put("lastsyncdate", schemeResponse.getServerDateTime());
        }


        return returnHash;

    }

    /**
     * Requires a parsed reply, because schemeResponse is null before the first successful parse.
     */
    public List<Scheme> getSchemes() {
        return schemeResponse.getResponseJSON();
    }
}
