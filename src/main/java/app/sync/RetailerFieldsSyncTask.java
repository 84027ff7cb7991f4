/*
 * Uploads a list of retailer field values to the Retailers AddUpdateRetailerFields endpoint, as an
 * edit when forceUpdate is set and as an add otherwise, and saves whatever values the server
 * returns. sync() sends the request and hands an HTTP 200 body to parseResponse, which stores the
 * parsed reply in the response field that sync() reads next to build errorMessage. After a reply
 * arrives, the raw result map is reused: keyStatus and techMsgKey are written into it for
 * getResult(), and httpCode keeps the last HTTP status.
 */
package app.sync;

import android.content.Context;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.httpmodel.AddRetailerFieldValuesRequest;
import com.mivavan.field_sales.httpmodel.AddRetailerFieldValuesResponse;
import com.mivavan.field_sales.httpmodel.RetailerFieldValues;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import app.util.AppConstants;
import app.util.AppUtils;
import app.util.CommonUtils;
import app.util.StringUtils;

import java.util.Hashtable;
import java.util.List;

public class RetailerFieldsSyncTask {
    public String tag = RetailerFieldsSyncTask.class.getSimpleName();

    //request object structure
    public AddRetailerFieldValuesRequest request;

    //response object structure
    public AddRetailerFieldValuesResponse response;

    public boolean forceUpdate;
    public ObjectMapper mapper = new ObjectMapper();
    public String errorMessage = "";
    public int httpCode;

    /**
     * Starts empty so getResult() returns a map before sync() runs; sync() then replaces it with
     * the request's map, which is null if the request returned null.
     */
    public Hashtable<String, Object> result = new Hashtable<String, Object>();

    /**
     * type becomes forceUpdate, which picks the edit code (3) or the add code (2) in sync().
     */
    public RetailerFieldsSyncTask(Context context, List<RetailerFieldValues> retailerSalesOrderHeaders, boolean type) {
        this.request = new AddRetailerFieldValuesRequest();
        this.forceUpdate = type;
        this.request.setRequestJSON(retailerSalesOrderHeaders);
    }

    public boolean sync() {
        boolean status = false;
        String requestString = null;
        try {
            requestString = mapper.writeValueAsString(this.request);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        String serverUrl = CommonUtils.getServerUrl()+"/Retailers/AddUpdateRetailerFields";
        if (forceUpdate)//Edit Request
        {

            result = AppUtils.sendApiRequest(serverUrl, requestString, 3 );
        } else//Add Request
        {

            result = AppUtils.sendApiRequest(serverUrl, requestString, 2);
        }
        if (result != null) {
            // httpCode is set only when a result comes back; otherwise it keeps 0 or the value
            // from an earlier call.
            httpCode = (int) result.get(AppConstants.responseCodeKey);
            if (httpCode == 200) {//success
                //parse json
                boolean parseRes = parseResponse((String) result.get(AppConstants.responseStringKey));
                if (parseRes) {
                    status = true;
                } else {

                    // parseResponse already put the first error in errorMessage; this loop
                    // overwrites it with every error joined by ", ".
                    if (response != null && response.getErrorList() != null) {
                        try {
                            for (int i = 0; i < response.getErrorList().size(); i++) {
                                if (i == 0)
                                    errorMessage = response.getErrorList().get(i);
                                else
                                    errorMessage = String.format("%s, %s", errorMessage, response.getErrorList().get(i));
                            }
                        } catch (Exception e) {
                            errorMessage = MonefsmApp.getInstance().getString(R.string.intentservice_error_parse);
                        }
                    } else {
                        errorMessage = MonefsmApp.getInstance().getString(R.string.intentservice_error_parse);
                    }
                }
            } else {
                // On a non-200 code, a non-empty errorMessage from an earlier call is kept; only
                // an empty one is replaced, by the request's own techMsgKey text or the generic
                // HTTP error string.
                if (StringUtils.sanitize(errorMessage).equalsIgnoreCase("")) {

                    if (result != null && result.containsKey("techMsgKey"))
                        errorMessage = (String) result.get("techMsgKey");
                    else
                        errorMessage = MonefsmApp.getInstance().getString(R.string.intentservice_error_http);
                }
            }

            // These keys go into the map returned by sendApiRequest, so callers of getResult() see
            // the response code and body alongside status and message.
            result.put("keyStatus", status);
            result.put("techMsgKey", errorMessage);

        }


        return status;
    }

    public int getHttpCode() {
        return httpCode;
    }

    public Hashtable<String, Object> getResult() {
        return result;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public final boolean parseResponse(String response) {
        boolean status = false;

        try {
            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            this.response = mapper.readValue(response, AddRetailerFieldValuesResponse.class);
        } catch (Exception e) {
            return status;
        }

        if (this.response.getStatusCode() == 0) {
            // A success with no returned values still counts as success; only a non-empty list is
            // saved.
            if (this.response.getResponseJSON() != null && this.response.getResponseJSON().size() > 0) {
                MonefsmApp.getDataManager().saveRetailerFieldValues(this.response.getResponseJSON(), true, true);
            }
            status = true;
        } else {
            // Only the first server error is kept here; sync() rebuilds the full list afterwards.
            List<String> messages = this.response.getErrorList();
            if (messages != null && !messages.isEmpty()) {
                errorMessage = messages.get(0);
            }
        }
        return status;
    }
}
