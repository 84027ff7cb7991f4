/*
 * Fetches one page of stock with a GET request and saves it locally, using the page size, page
 * number and last-sync value handed to the ApiRequest constructor. handleResponse makes the
 * request, passes an HTTP 200 body to parseResponse, logs the body, and returns a fresh map with
 * keyStatus, techMsgKey, a non-zero httpcode and, after a body has parsed, stockresponsecount.
 * parseResponse itself moves the stockLastSync preference to the server's date time on every
 * status-0 reply.
 */
package app.sync;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.httpmodel.GetStockResponse;
import com.fasterxml.jackson.databind.DeserializationFeature;

import app.util.AppConstants;
import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.FileLog;
import app.util.StringUtils;

import java.net.HttpURLConnection;
import java.util.Hashtable;
import java.util.Map;

public class StockSyncTask extends ApiRequest {
    public String tag = StockSyncTask.class.getSimpleName();
    public GetStockResponse stockResponse;

    public StockSyncTask(int sizeAvailable, int pageNo, String lastSync) {
        super(sizeAvailable, pageNo, lastSync);
    }

    @Override
    public boolean parseResponse(String response) {
        boolean status = false;

        try {
            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            stockResponse = mapper.readValue(response, GetStockResponse.class);
        } catch (Exception e) {
            return status;
        }

        if (stockResponse.getStatusCode() == 0) {
            if (stockResponse.getResponseJSON() != null && stockResponse.getResponseJSON().size() > 0) {
                String lastsynctime = AppPreferences.getInstance().getDecodedString("stockLastSync", "");
                // A first sync, with no stored stockLastSync, passes false to saveStock; later
                // syncs pass true.
                if (StringUtils.sanitize(lastsynctime).equalsIgnoreCase(""))
                    MonefsmApp.getDataManager().saveStock(stockResponse.getResponseJSON(), false);
                else
                    MonefsmApp.getDataManager().saveStock(stockResponse.getResponseJSON(), true);
            }
            // Saved even for an empty page, so the stored sync point moves forward when no stock
            // came back.
            AppPreferences.getInstance().saveString("stockLastSync", stockResponse.getServerDateTime());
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
            if (resultCode == HttpURLConnection.HTTP_OK)//success
            {
                //parse json
                status = parseResponse((String) result.get(AppConstants.responseStringKey));

                if (result.get(AppConstants.responseStringKey) != null)
                    FileLog.writeFieldSalesLogSafely(serverUrl,(String)result.get(AppConstants.responseStringKey));

                if (status) {
                    status = true;
                } else {
                    status = false;
                    errorMsg = MonefsmApp.getInstance().getString(R.string.intentservice_error_parse);
                }
            } else//http error
            {
                status = false;
                errorMsg = MonefsmApp.getInstance().getString(R.string.intentservice_error_http);
            }

            result = new Hashtable<String, Object>();

            result.put("keyStatus", status);
            result.put("techMsgKey", errorMsg);

            // A zero code is left out of the map, so callers must handle a missing httpcode.
            if (resultCode != 0)
                result.put("httpcode", resultCode);

            // stockResponse is null until a body parses, in which case no count key is added.
            if (stockResponse != null) {
                if (stockResponse.getResponseJSON() != null) {
                    result.put("stockresponsecount", stockResponse.getResponseJSON().size());
                } else
                    result.put("stockresponsecount", 0);
            }

        }

        return result;
    }
}
