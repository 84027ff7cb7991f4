/*
 * Uploads locally stored geo activity records to the server in batches, running as a
 * JobIntentService worker. onHandleWork runs the upload only when the intent carries the
 * addUserGeoActivity extra and a "token" preference exists, and calls stopSelf either way.
 * uploadPendingLocations reads the stored count and list from the data manager and drops repeated
 * entries. It then cuts the rest into chunks of up to 100 and posts each chunk in turn to the
 * /Location/AddLocationActivity endpoint, showing error screens for some HTTP codes.
 */
package com.mivavan.field_sales.locationservice;

import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.JobIntentService;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.httpmodel.UserGeoActivity;

import app.sync.GeoActivityUploadTask;
import app.util.AppConstants;
import app.util.AppPreferences;
import app.util.CommonUtils;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;

public class IntentServiceChunksAddUserGeoActivity extends JobIntentService {
    public String TAG = IntentServiceChunksAddUserGeoActivity.class.getSimpleName();


    @Override
    protected void onHandleWork(Intent intent) {
        Bundle extras = intent.getExtras();
        // Both the extra and the token are required; an intent without extras skips the upload but
        // still reaches stopSelf.
        if (extras != null && extras.containsKey(AppConstants.addUserGeoActivity)) {
            if (AppPreferences.getInstance().hasPreference("token")) {
                uploadPendingLocations();
            }
        }
        stopSelf();
    }

    /**
     * Runs synchronously on the worker thread: each GeoActivityUploadTask.execute call returns its
     * response table before the next chunk is sent. Returns true when nothing is stored, and true
     * again once the loop reaches the last chunk, whatever each chunk's outcome.
     */
    public final boolean uploadPendingLocations() {
        boolean res = true;
        int dataCount = MonefsmApp.getDataManager().getUserGeoActivityCount();
        String dataCountStr = "Location Add In For Upload Data Count=" + dataCount;
        if (dataCount > 0) {
            ArrayList<UserGeoActivity> userGeoActivityArrayList = MonefsmApp.getDataManager().getUserGeoActivityList();
            boolean status = false;
            List<UserGeoActivity> newUserGeoActList = new ArrayList<>();
            for (UserGeoActivity userGeoActivity : userGeoActivityArrayList) {
                // Duplicates are judged by UserGeoActivity.equals through contains, a linear scan
                // per item, and the first occurrence keeps its position in the upload order.
                if (!newUserGeoActList.contains(userGeoActivity)) {
                    newUserGeoActList.add(userGeoActivity);
                }
            }
            if (!newUserGeoActList.isEmpty()) {
                String list = "Location Add In For Upload Data Count Not Null" + newUserGeoActList.size();
                List<List<UserGeoActivity>> paritionList = new LinkedList<>();

                // split the upload into chunks of at most maxNumberTrack entries
                int maxNumberTrack = 100;
                for (int i = 0; i < newUserGeoActList.size(); i += maxNumberTrack) {
                    // Each chunk is a subList view of newUserGeoActList; for 250 entries the loop
                    // takes i = 0, 100, 200 and yields [0,100), [100,200) and [200,250), three
                    // chunks.
                    paritionList.add(newUserGeoActList.subList(i, Math.min(maxNumberTrack + i, newUserGeoActList.size())));
                }
                if (!paritionList.isEmpty()) {
                    String listSize = "Location Add In For Upload Data Partition Size" + paritionList.size();
                    res = false;
                    for (int i = 0; i < paritionList.size(); i++) {
                        GeoActivityUploadTask geoActivityUploadTask = new GeoActivityUploadTask(true, paritionList.get(i));
                        Hashtable<String, Object> dataResponse = geoActivityUploadTask.execute(geoActivityUploadTask.request, CommonUtils.getServerUrl() + "/Location/AddLocationActivity");
                        if (null != dataResponse) {
                            // When a chunk's response is null, status keeps the value left by the
                            // previous chunk, which is false for the first chunk.
                            status = (Boolean) dataResponse.get("keyStatus");
                        }
                        if (!status) {
                            int httpcode = 0;
                            if (null != dataResponse && dataResponse.containsKey("httpcode")) {
                                // httpcode stays 0 when the response is null or lacks the key, so
                                // that case falls through to the last branch.
                                httpcode = (Integer) dataResponse.get("httpcode");
                            }
                            if (httpcode == 404) {
                                CommonUtils.showError403(IntentServiceChunksAddUserGeoActivity.this);
                            } else if (httpcode == 503) {
                                CommonUtils.showError503(IntentServiceChunksAddUserGeoActivity.this);
                            } else {
                                if (null != dataResponse) {
                                    dataResponse.containsKey("techMsgKey");
                                }
                            }
                        }
                        if (i == (paritionList.size() - 1)) {
                            res = true;
                        }
                    }
                } else {
                    String listempty = "no data to post server=" + dataCount;
                }
            } else {
                String listNull = "no data to post server=" + dataCount;
            }
        } else {
            String listempty = "no data to post server=" + dataCount;
        }
        return res;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
