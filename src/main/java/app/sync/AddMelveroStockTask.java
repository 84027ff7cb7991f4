/*
 * Builds an upload of every melvero stock entry stored locally, sends it as JSON and deletes each
 * entry the server reports as accepted. The constructor takes a snapshot of the stock list into
 * addStockRequest. execute serializes whatever request it is given, posts it, and on HTTP 200
 * passes the body to parseResponse, which does the local deletes. execute then swaps the transport
 * result for a small status table. The mapper and result fields are inherited from JsonRequest and
 * shared by both methods.
 */
package app.sync;

import app.database.DatabaseHelper;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.FileLog;
import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.httpmodel.AddMelveroStockRequest;
import com.mivavan.field_sales.httpmodel.AddMelveroStockResponse;
import com.mivavan.field_sales.httpmodel.BaseRequest;
import com.mivavan.field_sales.httpmodel.MelveroStock;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Uploads melvero stock entries and removes the accepted ones locally.
 */
public class AddMelveroStockTask extends JsonRequest {
    public String tag = AddMelveroStockTask.class.getSimpleName();
    /**
     * Serialized body from the last execute call; it stays empty when serialization fails, and
     * that empty string is still sent.
     */
    public String requestJson = "";
    public String errorMessage = "";
    public DatabaseHelper dataStore;
    public AddMelveroStockRequest addStockRequest;


    /**
     * The stock list is read once, here, so entries stored after construction are not part of this
     * request.
     */
    public AddMelveroStockTask() {
        dataStore = MonefsmApp.getDataManager();
        addStockRequest = new AddMelveroStockRequest();

        List<MelveroStock> stockitStocks = dataStore.getMelveroStocks();
        addStockRequest.setMelveroStockList(stockitStocks);
    }

    /**
     * Unknown JSON properties are ignored so that extra server fields do not fail the parse. Any
     * exception while reading returns false before the database is touched.
     */
    @Override
    public boolean parseResponse(String responseString) {
        AddMelveroStockResponse response;
        try {
            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            response = mapper.readValue(responseString, AddMelveroStockResponse.class);
        } catch (Exception e) {
            String errorLog = "json parse fails=" + e.getMessage();
            return false;
        }

        boolean isAddStock = true;
        // Status code 0 is success. Each status entry marked true deletes the local stock with
        // that product stock number, and entries marked false stay for a later upload. Example:
        // replies for numbers 5 (true) and 6 (false) delete 5, keep 6, and return true.
        if (response.getStatusCode() == 0) {
            dataStore = MonefsmApp.getDataManager();
            // A success reply without a response list is taken as an empty one: nothing is removed.
            if (response.getResponseJSON() != null && response.getResponseJSON().size() > 0) {
                ArrayList<AddMelveroStockResponse.AddMelveroStockStatus> list = response.getResponseJSON();
                if (list.size() > 0) {
                    for (AddMelveroStockResponse.AddMelveroStockStatus status : list) {
                        if (status.isStatus()) {
                            dataStore.deleteMelveroStock(status.getMelveroProductstockNo());
                        }
                    }
                }
            }
        } else {
            isAddStock = false;
            String saveLog = "parse issue" + isAddStock;
        }
        return isAddStock;
    }

    /**
     * NON_EMPTY inclusion drops null and empty values from the JSON. A serialization failure sets
     * errorMessage but the request is still sent.
     */
    @Override
    public Hashtable<String, Object> execute(BaseRequest requestObject, String urlSuffix) {
        try {
            mapper.setSerializationInclusion(JsonInclude.Include.NON_EMPTY);
            requestJson = mapper.writeValueAsString(requestObject);
            if (requestJson != null)
                FileLog.writeFieldSalesLogSafely(urlSuffix, requestJson);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
            errorMessage = MonefsmApp.getInstance().getString(R.string.intentservice_error_json);
        }

        String urlLog = "serverUrl=" + urlSuffix;

        String requestLog2 = "request  =" + requestJson;

        result = AppUtils.sendApiRequest(urlSuffix, requestJson, 2);

        // A transport result without a code leaves responseCode at 0, which falls into the HTTP
        // error branch.
        int responseCode = 0;
        if (result.containsKey(AppConstants.responseCodeKey)) {
            responseCode = (int) result.get(AppConstants.responseCodeKey);
        }

        String httpResultCodeLog = "httpresultCode=" + responseCode;
        boolean isParsingSuccess = true;
        if (responseCode == 200) {
            // A 200 reply with no body key counts as a parse failure. The body is logged only
            // after parseResponse has run.
            if (result.containsKey(AppConstants.responseStringKey)) {
                isParsingSuccess = parseResponse((String) result.get(AppConstants.responseStringKey));
                if (result.get(AppConstants.responseStringKey) != null)
                    FileLog.writeFieldSalesLogSafely(urlSuffix, (String) result.get(AppConstants.responseStringKey));
            } else
                isParsingSuccess = false;

            if (isParsingSuccess) {
                isParsingSuccess = true;
            } else {
                isParsingSuccess = false;
                errorMessage = MonefsmApp.getInstance().getString(R.string.intentservice_error_parse);
            }
        } else {
            isParsingSuccess = false;
            errorMessage = MonefsmApp.getInstance().getString(R.string.intentservice_error_http);
        }
        // The transport table is replaced, and httpcode is left out when no code was read.
        // Example: a 500 reply gives keyStatus false, httpcode 500 and the HTTP error text.
        result = new Hashtable<>();
        if(responseCode!=0)
            result.put("httpcode", responseCode);
        result.put("keyStatus", isParsingSuccess);
        result.put("techMsgKey", errorMessage);
        return result;
    }
}
