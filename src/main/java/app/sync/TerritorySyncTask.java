/*
 * Fetches one page of territories for the user id held in preferences and saves them through the
 * data manager. The constructor builds the GET parameters from the getTerritoriesLastSync
 * preference and the page values. requestTerritories sends the map and URL passed to it and
 * interprets the reply, and parseResponse stores the parsed reply in territoriesResponse, which
 * requestTerritories then reads for the count and server date time.
 */
package app.sync;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.httpmodel.GetTerritoriesResponse;
import com.fasterxml.jackson.databind.DeserializationFeature;

import app.util.AppConstants;
import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.FileLog;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class TerritorySyncTask extends JsonRequest {
    public String tag = TerritorySyncTask.class.getSimpleName();
    public Map<String, String> params;
    public GetTerritoriesResponse territoriesResponse;

    public TerritorySyncTask(int pageNo, int sizeAvailable) {
        this.params = new HashMap<>();
        // A missing userId preference sends "0" as the backEndUserId.
        int  userId = AppPreferences.getInstance().getIntOrDefault("userId",0);
        params.put("backEndUserId", ""+userId);
        String lastSyncDate = AppPreferences.getInstance().getDecodedString("getTerritoriesLastSync", "");
        params.put("lastSyncDateTime", lastSyncDate);
        params.put("pageNo", "" + pageNo);
        params.put("pageSize", "" + sizeAvailable);

    }


    @Override
    public boolean parseResponse(String response) {
        boolean status = false;

        try {
            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            territoriesResponse = mapper.readValue(response, GetTerritoriesResponse.class);
        } catch (Exception e) {
            return status;
        }

        // Territories are saved the same way on first and later syncs, with no insert/update split
        // as in the retailer task.
        if (territoriesResponse.getStatusCode() == 0) {
            if (territoriesResponse.getResponseJSON() != null && territoriesResponse.getResponseJSON().size() > 0) {
                MonefsmApp.getDataManager().saveTerritories(territoriesResponse.getResponseJSON());
            }
            status = true;
        }
        return status;
    }

    public Map<String, String> getParams() {
        return this.params;
    }

    public Hashtable<String, Object> requestTerritories(Map<String, String> params, String serverUrl) {
        Hashtable<String, Object> result = null;
        result = AppUtils.getRequestWithParams(serverUrl, params);
        if (result != null) {
            int resultCode = 0;
            boolean status = false;
            String errorMsg = "";
            // Without a response code the returned map still holds keyStatus false and an empty
            // techMsgKey, and has no httpcode.
            if (result.containsKey(AppConstants.responseCodeKey)) {
                resultCode = (int) result.get(AppConstants.responseCodeKey);
                if (resultCode == HttpURLConnection.HTTP_OK)//success
                {
                    //parse json
                    boolean parseRes = parseResponse((String) result.get(AppConstants.responseStringKey));

                    if (result.get(AppConstants.responseStringKey) != null)
                        FileLog.writeFieldSalesLogSafely(serverUrl, (String) result.get(AppConstants.responseStringKey));

                    if (parseRes) {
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
            }

            // The request's own map is discarded here; only the keys below reach the caller.
            result = new Hashtable<String, Object>();

            result.put("keyStatus", status);
            result.put("techMsgKey", errorMsg);

            if (resultCode != 0)
                result.put("httpcode", resultCode);
            if (territoriesResponse != null) {
                result.put("territoriesCount", territoriesResponse.getResponseJSON() != null ? territoriesResponse.getResponseJSON().size() : 0);
                // The server date time is returned as lastsyncdate and is not written to
                // preferences here.
                result.put("lastsyncdate", territoriesResponse.getServerDateTime());
            }
        }

        return result;
    }
}
