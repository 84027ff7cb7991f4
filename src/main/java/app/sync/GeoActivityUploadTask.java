/*
 * Wraps a batch of user geo activities for upload and interprets the server's reply. The
 * constructor puts the given list into the request. parseResponse treats status code 0 as success
 * and, only when notifyOnUpdate is set, marks the activities returned by the server as synced in
 * the local store.
 */
package app.sync;

import app.database.DatabaseHelper;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.httpmodel.AddUserGeoActivityRequest;
import com.mivavan.field_sales.httpmodel.AddUserGeoActivityResponse;
import com.mivavan.field_sales.httpmodel.UserGeoActivity;
import com.fasterxml.jackson.databind.DeserializationFeature;

import java.util.ArrayList;
import java.util.List;

public class GeoActivityUploadTask extends JsonRequest {

    public String tag = GeoActivityUploadTask.class.getSimpleName();
    public AddUserGeoActivityRequest request;
    public boolean notifyOnUpdate = false;
    /**
     * The store is fetched once, when the task is created, and is reused in parseResponse.
     */
    public DatabaseHelper store = MonefsmApp.getDataManager();

    public GeoActivityUploadTask(boolean notifyOnUpdate, List<UserGeoActivity> userGeoActivityList) {
        this.notifyOnUpdate = notifyOnUpdate;
        request = new AddUserGeoActivityRequest();
        request.setUserGeoActivityRequestJSON(userGeoActivityList);
    }

    @Override
    public boolean parseResponse(String jsonString) {
        boolean success = false;
        AddUserGeoActivityResponse addUserGeoActivityResponse;
        try {
            // Enabling deserialization feature that says that any JSON properties not to be mapped
            // are to be quietly skipped (without reporting of problems)
            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            // Parse
            addUserGeoActivityResponse = mapper.readValue(jsonString, AddUserGeoActivityResponse.class);
        } catch (Exception e) {
            String msg = "json parse fails=" + e.getMessage();
            return false;
        }
        // Success depends only on status code 0. An empty or missing reply list still returns true
        // without touching the store, and with notifyOnUpdate false nothing is ever marked synced
        // here.
        if (addUserGeoActivityResponse.getStatusCode() == 0) {
            // update the local sync status of the returned activities
            if (addUserGeoActivityResponse.getResponseJSON() != null && addUserGeoActivityResponse.getResponseJSON().size() > 0) {
                ArrayList<UserGeoActivity> userGeoActivityResponseList = addUserGeoActivityResponse.getResponseJSON();
                if (userGeoActivityResponseList != null && !userGeoActivityResponseList.isEmpty()) {
                    if (notifyOnUpdate) {
                        store.markGeoActivitiesSynced(userGeoActivityResponseList);
                    }
                    String msg = "malUpdate=" + userGeoActivityResponseList.size();
                }
            }
            success = true;
        } else {
            String msg = "parse issue" + success;
        }
        return success;
    }

}
