package app.sync;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.httpmodel.GetMelveroProductStockResponse;
import com.fasterxml.jackson.databind.DeserializationFeature;

import app.util.AppConstants;
import app.util.AppUtils;
import app.util.FileLog;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

/**
 * Looks up stock for one melvero and product; nothing is saved, callers read it with getStock.
 */
public class MelveroProductStockRequest extends ApiRequest {
    public String tag = MelveroProductStockRequest.class.getSimpleName();
    public Map<String, String> params;
    public GetMelveroProductStockResponse response;

    public MelveroProductStockRequest(int melveroId, int productId) {
        super();
        this.params = new HashMap<>();
        this.params.put("melveroId", ""+melveroId);
        this.params.put("productId",""+productId);
    }

    @Override
    public Map<String, String> getParams() {
        return this.params;
    }

    @Override
    public boolean parseResponse(String response) {
        boolean parseStatus = false;
        try {
            mapper.configure(
                    DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            // marshalling json to stock model class.
            this.response = mapper.readValue(response, GetMelveroProductStockResponse.class);
        } catch (Exception e) {
            // fail to parse json
            String logMsg = "json parse fails=" + e.getMessage();
            return parseStatus;
        }
        if(this.response.getStatusCode() == 0 ){
            parseStatus = true;
        }else {
            String logMsg = "parse issue" + parseStatus;
        }
        return parseStatus;
    }
    @Override
    public Hashtable<String, Object> handleResponse(Map<String, String> params, String serverUrl) {
        String servRUR = "server Url=" + serverUrl ;
        Hashtable<String, Object> myHashResultCode ;
        myHashResultCode = AppUtils.getRequestWithParams(serverUrl, params);
        boolean resultSuccess = false;
        // check if valid hashmap returned
        if (myHashResultCode != null) {
            // had received response from http code, so get it to local var
             int httpresultCode = (int) myHashResultCode.get(AppConstants.responseCodeKey);
            String resultCodeLog = "httpresultCode=" + httpresultCode;
            String msgError ="";
            /* check when http status is ok */
            if (httpresultCode == HttpsURLConnection.HTTP_OK) {
                /* http response ok, proceed to parse the response */

                resultSuccess = parseResponse((String) myHashResultCode
                        .get(AppConstants.responseStringKey));
                if(myHashResultCode.get(AppConstants.responseStringKey)!=null)
                {
                    // log the json response
                    FileLog.writeFieldSalesLogSafely(serverUrl, (String) myHashResultCode.get(AppConstants.responseStringKey));
                }
                if(resultSuccess){

                }else
                {
                    msgError= MonefsmApp.getInstance().getString(R.string.intentservice_error_parse);
                }
            }
            else{
                msgError = MonefsmApp.getInstance().getString(R.string.intentservice_error_http);
            }

            // prepare result back to caller
            Hashtable<String, Object> returnHasResult = new Hashtable<>();
            // A code of 0 is left out, so callers must treat a missing httpcode as no answer.
            if (httpresultCode != 0) {
                returnHasResult.put("httpcode", httpresultCode);
            }
            // return data sync key status for this request
            returnHasResult.put("keyStatus", resultSuccess);
            returnHasResult.put("techMsgKey",
                    msgError);
            // return result
            return returnHasResult;
        }
        return myHashResultCode;
    }

    public GetMelveroProductStockResponse.MelveroProductStock getStock() {
        // Throws if called before a successful parse, since response stays null.
        return response.getResponseJSON();
    }
}
