/*
 * Builds the stockist download request from the current user id and the stored "stockiestLastSync"
 * value, then reads the server's JSON reply into a list of Melvero objects. On status 0,
 * parseResponse saves a non-empty list through the data manager, choosing the last saveStockists
 * flag by whether a sync time was stored before. It then stores the reply's server time as the new
 * "stockiestLastSync". getParams hands the map to ApiRequest, and getStockists reads the list that
 * parseResponse kept, so it only has data after a successful parse.
 */
package app.sync;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.httpmodel.BaseCommonResponseWithArrayList;
import com.mivavan.field_sales.melvero.domain.model.Melvero;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;

import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Requests the stockists changed since the last stored sync time, and on success saves them and
 * moves that sync time forward to the server's clock.
 */
public class MelveroDownloadTask extends ApiRequest {
    /**
     * Filled once in the constructor, so the lastSyncDateTime sent is the value stored when the
     * task was built, not when it runs.
     */
    public Map <String, String> params;
    public String tag = MelveroDownloadTask.class.getSimpleName();
    public BaseCommonResponseWithArrayList<Melvero> melveroResponse;

    public MelveroDownloadTask() {
        params = new HashMap <>();
        params.put("backEndUserId", AppUtils.getUserIdString());
        // An empty stored value is sent as an empty lastSyncDateTime; parseResponse reads the same
        // preference to tell a first full load from an incremental one.
        params.put("lastSyncDateTime", AppPreferences.getInstance().getDecodedString("stockiestLastSync", ""));

    }

    @Override
    public Map <String, String> getParams() {
        return params;
    }

    @Override
    public boolean parseResponse(String response) {
        boolean status = false;
        BaseCommonResponseWithArrayList mResponse = null;
        try {

            // Unknown JSON fields are ignored, so extra fields from the server do not fail the
            // parse.
            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

            // The anonymous TypeReference keeps the Melvero element type, so the list holds
            // Melvero objects rather than plain maps.
            TypeReference<BaseCommonResponseWithArrayList<Melvero>> ref = new TypeReference<BaseCommonResponseWithArrayList<Melvero>>() {
            };

            mResponse = mapper.readValue(response, ref);
            // Kept in the field so getStockists can return the list later; if readValue throws,
            // this line is skipped and the field keeps its earlier value.
            melveroResponse = mResponse;
        } catch (Exception e) {
            String mesg = "json parse fails=" + e.getMessage();
            return status;
        }
        // Status code 0 is the only success. Any other code leaves the stored sync time unchanged,
        // so the next request asks for the same window again.
        if (mResponse != null && mResponse.getStatusCode() == 0) {


            if (melveroResponse != null) {
                if (melveroResponse.getResponseJSON() != null && melveroResponse.getResponseJSON().size() > 0) {
                    // The saved sync time is checked before it is overwritten further down, so
                    // this sees whether a sync had ever succeeded before this one.
                    if (StringUtils.sanitize(AppPreferences.getInstance().getDecodedString("stockiestLastSync", "")).equalsIgnoreCase("")) {
                        // Example: with nothing stored the call is saveStockists(list, true,
                        // false); after one successful sync every later non-empty reply uses
                        // (list, true, true).
                        MonefsmApp.getDataManager().saveStockists(melveroResponse.getResponseJSON(), true, false);
                    } else {
                        MonefsmApp.getDataManager().saveStockists(melveroResponse.getResponseJSON(), true, true);
                    }
                }
            }
            // Saved even when the list is empty, so the next request only asks for changes after
            // this server time.
            AppPreferences.getInstance().saveString("stockiestLastSync", melveroResponse.getServerDateTime());
            // Reached only on status 0; a parse exception or a non-zero status returns false, and
            // neither saves stockists nor moves the sync time.
            status = true;
        } else {
            //successfully connected to server, but not-success message received
            if (mResponse != null) {
                // Only the first server error is kept in message.
                List <String> errors = mResponse.getErrorList();
                if (errors != null && !errors.isEmpty()) {
                    // keep the first server error
                    message = errors.get(0);
                }
            }

            String error3 = "parse issue" + status;
        }

        return status;
    }

    /**
     * Call only after parseResponse has stored a reply; before that melveroResponse is null.
     */
    public List <Melvero> getStockists() {
        return melveroResponse.getResponseJSON();
    }
}
