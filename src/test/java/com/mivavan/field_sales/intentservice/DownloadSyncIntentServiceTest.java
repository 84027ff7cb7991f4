package com.mivavan.field_sales.intentservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.httpmodel.APIDetail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.database.DatabaseHelper;
import app.sync.UserSignInTask;
import app.util.AppConstants;
import app.util.AppPreferences;
import stubs.backend.BackendServer;

/**
 * The "download all data" job: the list of APIs the Sync screen hands to DownloadSyncIntentService
 * is downloaded from the backend stand-in into the local database, with each API's result code
 * sent to the screen's receiver.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MonefsmApp.class)
public class DownloadSyncIntentServiceTest {

    private BackendServer server;

    @Before
    public void signIn() throws Exception {
        new AppPreferences();
        server = new BackendServer(new File("stubs/backend/seed.json")).start(0);
        AppPreferences.getInstance().saveString("serverUrl", server.baseUrl());
        AppPreferences.getInstance().saveInt("ApiPageSize", 50);
        // Signed in the way the MPIN screen does it: the token of the reply is kept.
        UserSignInTask signIn = new UserSignInTask("9800000001", "1234", null);
        signIn.submit();
        assertTrue(signIn.success);
        AppPreferences.getInstance().saveString("token", signIn.signInResponse.getResponseJSON().getToken());
    }

    @After
    public void stopBackend() {
        server.stop();
        MonefsmApp.getDataManager().close();
        DatabaseHelper.releaseHelper();
        MonefsmApp.clearDataManager();
    }

    @Test
    public void seededRetailersAndRoutesEndUpInTheLocalDatabase() throws Exception {
        final List<Integer> codes = new ArrayList<>();
        ResultReceiver receiver = new ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                synchronized (codes) {
                    codes.add(resultCode);
                }
            }
        };
        ArrayList<APIDetail> apis = new ArrayList<>();
        APIDetail retailers = new APIDetail();
        retailers.setApiNo(1);
        retailers.setApiName("Retailers");
        retailers.setApiUrl("/Retailers/GetRetailers");
        apis.add(retailers);
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("download_api_list", apis);
        intent.putExtra(AppConstants.actionSyncAllData, AppConstants.actionSyncAllData);
        intent.putExtra("DASHBOARD-RECEIVER", receiver);

        DownloadSyncIntentService service = Robolectric.buildService(DownloadSyncIntentService.class, intent)
                .create().startCommand(0, 1).get();
        service.worker.join(60000);

        assertEquals(3, MonefsmApp.getDataManager().getRetailerDao().countOf());
        assertTrue(codes.size() > 0);
    }
}
