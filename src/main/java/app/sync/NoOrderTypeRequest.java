package app.sync;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.httpmodel.NoOrderType;
import com.mivavan.field_sales.httpmodel.NoOrderTypeResponse;
import com.fasterxml.jackson.databind.DeserializationFeature;

import app.util.AppConstants;
import app.util.AppUtils;
import app.util.FileLog;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

/**
 * Fetches no-order types changed since the time stored under the given preference key.
 */
public class NoOrderTypeRequest extends ApiRequest {
    public NoOrderTypeResponse response;

    public NoOrderTypeRequest(String prefKey){
        super(prefKey);
    }

    @Override
    public boolean parseResponse(String response) {
        boolean parseStatus = false;
        try {

            mapper.configure(
                    DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

            // marshalling json to no order type model class.
            this.response = mapper.readValue(response,
                    NoOrderTypeResponse.class);
        } catch (Exception e) {
            // fail to parse json
            String logMsg = "json parse fails=" + e.getMessage();
            return false;
        }
        if (this.response.getStatusCode() == 0) {
            // store the no order types
            if(this.response.getResponseJSON()!=null && this.response.getResponseJSON().size()>0){
                MonefsmApp.getDataManager().saveNoOrderTypes(this.response.getResponseJSON());
            }
            parseStatus = true;
        }else {
            String logMsg = "parse issue" + parseStatus;
        }
        return parseStatus;
    }

    @Override
    public Hashtable<String, Object> handleResponse(Map<String, String> params, String serverUrl) {
        String servRUR;
        servRUR = "server url" + serverUrl;
        Hashtable<String, Object> myHashResultCode;
        myHashResultCode = AppUtils.getRequestWithParams(serverUrl, params);
        boolean resultSuccess = false;
        // check if valid hashmap returned
        if (myHashResultCode != null) {
            // had received response from http code, so get it to local var
            int httpresultCode = (myHashResultCode
                    .containsKey(AppConstants.responseCodeKey) ? (int) myHashResultCode
                    .get(AppConstants.responseCodeKey) : 0);
            String msgError = "";

            /* check when http status is ok */
            if (httpresultCode == HttpsURLConnection.HTTP_OK) {
                /* http response ok, proceed to parse the response */

                resultSuccess = parseResponse((String) myHashResultCode
                        .get(AppConstants.responseStringKey));
                if (myHashResultCode.get(AppConstants.responseStringKey) != null) {
                    // log the json response
                    FileLog.writeFieldSalesLogSafely(serverUrl, (String) myHashResultCode.get(AppConstants.responseStringKey));
                }
                if (resultSuccess) {
                    resultSuccess = true;
                } else {
                    msgError = MonefsmApp.getInstance().getString(
                            R.string.intentservice_error_parse);
                }
            } else {
                msgError = MonefsmApp.getInstance().getString(
                        R.string.intentservice_error_http);
            }

            // prepare result back to caller
            Hashtable<String, Object> returnHasResult = new Hashtable<>();
            returnHasResult.put("keyStatus", resultSuccess);
            returnHasResult.put("techMsgKey",
                    msgError);
            // let us return the result key as well
            if (httpresultCode != 0) {
                returnHasResult.put("httpcode", httpresultCode);
            }
            // return the received no order types, or 0 when there are none
            if(response!=null){
                List<NoOrderType> noOrderTypeList = response.getResponseJSON();
                if(noOrderTypeList !=null && !noOrderTypeList.isEmpty()){
                    // The same key holds either the list or the integer 0, so readers must check
                    // the type.
                    returnHasResult.put("orderHistoryCount", noOrderTypeList);
                }else {
                    returnHasResult.put("orderHistoryCount",0);
                }
                // add server response timestamp
                returnHasResult.put("lastsyncdate", response.getServerDateTime());
            }

            // return result
            return returnHasResult;
        }
        // Null when the raw request gave no result.
        return myHashResultCode;
    }
}
