/*
 * Fetches joint visits from the server and stores them locally, either as a whole batch or as one
 * visit. handleResponse sends the GET request, parses an HTTP 200 body via parseResponse and
 * returns a summary table. The singleVisit flag, set only by the four-argument constructor,
 * switches parseResponse from syncing the full list to saving only its first entry. The parsed
 * response stays in the response field so handleResponse can report its count and server time.
 */
package app.sync;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.httpmodel.BaseCommonResponseWithArrayList;
import com.mivavan.field_sales.visit.jointVisit.model.JointVisit;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import app.visit.db.JointVisitDao;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.FileLog;

import java.net.HttpURLConnection;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class JointVisitHistorySync extends ApiRequest {

    public BaseCommonResponseWithArrayList<JointVisit> response;
    /**
     * False sends the list to syncJointVisits; true saves just the first visit with
     * saveJointVisit.
     */
    public boolean singleVisit = false;

    public JointVisitHistorySync(int requestType, int method, String url) {
        super(requestType, method, url);
    }

    /**
     * Builds through the two-argument ApiRequest constructor, unlike the other constructor, which
     * also passes a request type.
     */
    public JointVisitHistorySync(String url, int method, boolean forcedetail, boolean singleVisit) {
        super(url, method);
        this.singleVisit = singleVisit;
    }

    /*
    Parses the response and saves the joint visits in the database
    */
    @Override
    public boolean parseResponse(String responseString) {
        boolean status = false;

        try {
            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            // Accepts unescaped control characters in JSON strings rather than failing the parse.
            mapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS, true);
            response = mapper.readValue(responseString, new TypeReference<BaseCommonResponseWithArrayList<JointVisit>>() {
            });

        } catch (Exception e) {
            return status;
        }

        // A statusCode other than 0 returns false and nothing is saved.
        if (response.getStatusCode() == 0) {
            // For a multi-visit sync, a null or empty list is still a success, but nothing is
            // saved.
            if (!singleVisit && response.getResponseJSON() != null && response.getResponseJSON().size() > 0) {
                JointVisitDao.getInstance().syncJointVisits(response.getResponseJSON(), true);
            } else if (singleVisit) {
                List<JointVisit> jointVisits = response.getResponseJSON();
                if (jointVisits != null && !jointVisits.isEmpty()) {
                    JointVisit jointVisit = jointVisits.get(0);
                    JointVisitDao.getInstance().saveJointVisit(jointVisit, true);
                }
            }
            status = true;
        }
        return status;
    }

    @Override
    public Hashtable<String, Object> handleResponse(Map<String, String> params, String url) {
        Hashtable<String, Object> result = AppUtils.getRequestWithParams(url, params);
        int statusCode;
        boolean status = false;
        Throwable e = null;
        String message;
        if (result != null) {

            statusCode = (int) result.get(AppConstants.responseCodeKey);

            if (statusCode == HttpURLConnection.HTTP_OK) {

                status = parseResponse((String) result.get(AppConstants.responseStringKey));
                if (result.get(AppConstants.responseStringKey) != null)
                    FileLog.writeFieldSalesLogSafely(url, (String) result.get(AppConstants.responseStringKey));
                if (status) {
                    message = "";
                } else {
                    // On a parse failure a transport techMsgKey wins over the generic parse text,
                    // and a transport exception is carried forward under exception_type.
                    if (result != null && result.containsKey("techMsgKey"))
                        message = (String) result.get("techMsgKey");
                    else
                        message = MonefsmApp.getInstance().getString(R.string.intentservice_error_parse);

                    if (result != null && result.containsKey("exception_type"))
                        e = (Throwable) result.get("exception_type");
                }
            } else {
                // Non-200 codes follow the same precedence, falling back to the generic HTTP error
                // text.
                if (result != null && result.containsKey("techMsgKey"))
                    message = (String) result.get("techMsgKey");
                else
                    message = MonefsmApp.getInstance().getString(R.string.intentservice_error_http);

                if (result != null && result.containsKey("exception_type"))
                    e = (Throwable) result.get("exception_type");
            }

            // Send results
            result = new Hashtable<String, Object>();
            result.put("keyStatus", status);
            result.put("techMsgKey", message);
            // httpcode holds the real transport status, e.g. 500 when the server fails, while
            // keyStatus is false.
            result.put("httpcode", statusCode);
            if (e != null)
                result.put("exception_type", e);
            // The count and server time are reported only when the parsed response has a list.
            if (this.response != null && this.response.getResponseJSON() != null) {
                result.put("key_joint_visit_history_count", this.response.getResponseJSON().size());
                result.put("lastsyncdate", this.response.getServerDateTime());
            }
            return result;
        }
        // A null transport result yields null rather than a summary table.
        return null;
    }
}
