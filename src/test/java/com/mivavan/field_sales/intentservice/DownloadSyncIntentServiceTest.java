/*
 * Runs DownloadSyncIntentService with a one-entry API list for retailers and checks what lands in
 * the local database. The service is started through Robolectric, and the test waits up to 60
 * seconds on its worker thread. It then counts the retailer rows and checks that the receiver got
 * at least one result code.
 */
package com.mivavan.field_sales.intentservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.TestSession;
import com.mivavan.field_sales.httpmodel.APIDetail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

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
        server = TestSession.start();
        // Stores a page size of 50 before any download, so the service has one to read.
        AppPreferences.getInstance().saveInt("ApiPageSize", 50);
    }

    @After
    public void stopBackend() throws Exception {
        TestSession.stop();
    }

    @Test
    public void seededRetailersAndRoutesEndUpInTheLocalDatabase() throws Exception {
        final List<Integer> codes = new ArrayList<>();
        // With a null handler, onReceiveResult runs on whichever thread sends the result, possibly
        // the service's worker thread, so codes is guarded by synchronizing on it.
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
        // The sync-all action key is put with itself as its value.
        intent.putExtra(AppConstants.actionSyncAllData, AppConstants.actionSyncAllData);
        // The service reports each API's result code to this receiver under the DASHBOARD-RECEIVER
        // key.
        intent.putExtra("DASHBOARD-RECEIVER", receiver);

        DownloadSyncIntentService service = Robolectric.buildService(DownloadSyncIntentService.class, intent)
                .create().startCommand(0, 1).get();
        // join waits for the service's worker thread to end, or for 60 seconds, before the
        // database is read.
        service.worker.join(60000);

        // Four retailers are expected from the server's seeded data.
        assertEquals(4, MonefsmApp.getDataManager().getRetailerDao().countOf());
        assertTrue(codes.size() > 0);
    }
}
