/*
 * Fetches one page of user details for the current user with a GET request and stores them in the
 * UserDetailStore. handleResponse sends the request, passes an HTTP 200 body to parseResponse,
 * logs the body, and returns a fresh map with keyStatus, techMsgKey and httpcode, plus the page
 * count and server date time after a body has parsed. On failure it prefers the request's own
 * techMsgKey and exception_type over the generic strings and carries them into the new map.
 * getUserList then exposes the last parsed page.
 */
package app.sync;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.httpmodel.BaseCommonResponseWithArrayList;
import com.mivavan.field_sales.httpmodel.UserDetail;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;

import app.user.store.UserDetailStore;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.FileLog;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class UserListSyncTask  extends ApiRequest {
    public BaseCommonResponseWithArrayList<UserDetail> userResponse;
    public Map<String, String> params;

    public UserListSyncTask(int pageNo, int sizeAvailable, String lastSync) {
        super();
        params = new HashMap<>();
        params.put("backEndUserId", AppUtils.getUserIdString());
        params.put("pageNo", "" + pageNo);
        params.put("pageSize", "" + sizeAvailable);
    }

    @Override
    public Map<String, String> getParams() {
        return this.params;
    }

    @Override
    public boolean parseResponse(String response) {
        boolean status = false;

        try {
            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            //added to allow new line in string value
            mapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS, true);

            // A TypeReference is needed because the response type is generic; a plain class
            // literal would lose UserDetail as the element type.
            userResponse = mapper.readValue(response, new TypeReference<BaseCommonResponseWithArrayList<UserDetail>>() {
            });
        } catch (Exception e) {
            return status;
        }

        if (userResponse.getStatusCode() == 0) {
            if (userResponse.getResponseJSON() != null && userResponse.getResponseJSON().size() > 0) {
                // Only a non-empty page is saved; a status-0 reply with no users still returns
                // true.
                UserDetailStore.getInstance().saveAll(userResponse.getResponseJSON());
            }
            status = true;
        }
        return status;
    }


    @Override
    public Hashtable<String, Object> handleResponse(Map<String, String> params, String serverUrl) {

        Hashtable<String, Object> result = null;
        result = AppUtils.getRequestWithParams(serverUrl, params);
        if (result != null) {

            int resultCode = (int) result.get(AppConstants.responseCodeKey);
            boolean status = false;
            String errorMsg = "";
            Throwable exception_type = null;
            if (resultCode == HttpURLConnection.HTTP_OK)//success
            {

                // parse json
                boolean parseRes = parseResponse((String) result.get(AppConstants.responseStringKey));

                if (result.get(AppConstants.responseStringKey) != null)
                    FileLog.writeFieldSalesLogSafely(serverUrl, (String) result.get(AppConstants.responseStringKey));

                if (parseRes) {
                    status = true;
                } else {
                    status = false;
                    // The request's techMsgKey, when present, wins over the parse-error string, so
                    // a parse failure can report the message from the request layer instead.
                    errorMsg = result != null && result.containsKey("techMsgKey") ? (String) result.get("techMsgKey") : MonefsmApp.getInstance().getString(R.string.intentservice_error_parse);

                    if (result != null && result.containsKey("exception_type")) {
                        // The exception is held here so it can be copied into the new map after
                        // the request's map is replaced.
                        exception_type = (Throwable) result.get("exception_type");
                    }
                }

            } else//http error
            {
                status = false;
                errorMsg = result != null && result.containsKey("techMsgKey") ? (String) result.get("techMsgKey") : MonefsmApp.getInstance().getString(R.string.intentservice_error_http);

                if (result != null && result.containsKey("exception_type")) {
                    exception_type = (Throwable) result.get("exception_type");
                }

            }

            // httpcode is written unconditionally below, even for 0, whereas the stock and
            // territory tasks drop a zero code.
            result = new Hashtable<String, Object>();

            result.put("keyStatus", status);
            result.put("techMsgKey", errorMsg);

            result.put("httpcode", resultCode);

            if (exception_type != null) {
                result.put("exception_type", exception_type);
            }

            if (userResponse != null) {
                result.put("key_manager_wise_user_list_count", userResponse.getResponseJSON() != null ? userResponse.getResponseJSON().size() : 0);
                result.put("lastsyncdate", userResponse.getServerDateTime());
            }

        }

        return result;
    }

    /**
     * userResponse is null until a body has parsed, so call this only after parseResponse has run
     * on a valid body.
     */
    public List<UserDetail> getUserList() {
        return userResponse.getResponseJSON();
    }

}
