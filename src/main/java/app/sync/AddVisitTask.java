/*
 * Uploads the visits still waiting for sync and records the server's verdict on each one in the
 * local database. The constructor takes a snapshot of the pending visits and puts it in the
 * request. execute serializes the request, logs it and posts it, and on HTTP 200 hands the body to
 * parseResponse, which writes each visit's sync status. execute then replaces the transport table
 * with one that holds only the success flag, a technical message and the HTTP code.
 */
package app.sync;

import app.util.AppConstants;
import app.util.AppUtils;
import app.util.FileLog;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.httpmodel.AddVisit;
import com.mivavan.field_sales.httpmodel.AddVisitRequest;
import com.mivavan.field_sales.httpmodel.AddVisitResponse;
import com.mivavan.field_sales.httpmodel.BaseRequest;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class AddVisitTask extends JsonRequest {

    public AddVisitRequest request;
    public AddVisitResponse response;

    /**
     * The pending list is read once, here, so visits queued after construction are not part of
     * this upload; getVisitList returns this same snapshot.
     */
    public AddVisitTask() {
        request = new AddVisitRequest();
        ArrayList<AddVisit> visits = MonefsmApp.getDataManager().getVisitsToUpload();
        request.setRequestJSON(visits);
    }

    @Override
    public boolean parseResponse(String jsonString) {
        boolean success = false;
        try {
            // Unknown fields are ignored and raw control characters inside JSON strings are
            // accepted, so extra server fields or unescaped text in visit data do not make the
            // parse fail.
            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            mapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS, true);
            response = mapper.readValue(jsonString, AddVisitResponse.class);
        } catch (Exception e) {
            String msg = "json parse fails=" + e.getMessage();
            return false;
        }
        // Only status code 0 counts as success; each returned entry updates the local status for
        // its id and visit number, while any other code leaves local data untouched and yields
        // false.
        if (response.getStatusCode() == 0) {
            for (int i = 0; i < response.getResponseJSON().size(); i++) {
                MonefsmApp.getDataManager().updateVisitSyncStatus(response.getResponseJSON().get(i).getId(), response.getResponseJSON().get(i).getVisitNo(), response.getResponseJSON().get(i).isStatus());
            }
            success = true;
        }
        return success;
    }

    @Override
    public Hashtable<String, Object> execute(BaseRequest request, String url) {
        String jsonString = null;
        String techMessage = "";
        boolean success = false;

        try {
            // If serialization throws, jsonString stays null, nothing is logged and the null body
            // is still sent; techMessage then keeps the JSON error text unless a later HTTP or
            // parse failure overwrites it.
            jsonString = mapper.writeValueAsString(request);
            if (jsonString != null) FileLog.writeFieldSalesLogSafely(url, jsonString);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
            techMessage = MonefsmApp.getInstance().getString(R.string.intentservice_error_json);
        }

        String msg = "server url" + url;
        String log = "requestString=" + jsonString;

        Hashtable<String, Object> params = AppUtils.sendApiRequest(url, jsonString, 2);

        if (params != null) {
            Integer httpStatus = null;
            if (params.containsKey(AppConstants.responseCodeKey)) {
                httpStatus = (Integer) params.get(AppConstants.responseCodeKey);
            }
            // A missing response code is treated like any non-200 status and reported with the
            // generic HTTP error; the body is logged only after parsing.
            if (httpStatus != null && httpStatus == HttpURLConnection.HTTP_OK) {
                if (params.containsKey(AppConstants.responseStringKey)) {
                    success = parseResponse((String) params.get(AppConstants.responseStringKey));
                    if (params.get(AppConstants.responseStringKey) != null)
                        FileLog.writeFieldSalesLogSafely(url, (String) params.get(AppConstants.responseStringKey));
                }
                if (success) {
                    success = true;
                } else {
                    techMessage = MonefsmApp.getInstance().getString(R.string.intentservice_error_parse);
                }
            } else {
                techMessage = MonefsmApp.getInstance().getString(R.string.intentservice_error_http);
            }
            // A fresh table replaces the transport result, so callers see only keyStatus,
            // techMsgKey and, when known, httpcode; a null result from sendApiRequest is returned
            // unchanged as null.
            params = new Hashtable<>();
            params.put("keyStatus", success);
            params.put("techMsgKey", techMessage);
            if (httpStatus != null) {
                params.put("httpcode", httpStatus);
            }
        }
        return params;
    }

    public List<AddVisit> getVisitList() {
        return request.getRequestJSON();
    }
}
