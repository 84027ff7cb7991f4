/*
 * Runs MainIntentService's backup and restore jobs after a real sign-in against a BackendServer on
 * a free port, with the returned token saved to preferences. runJob gives the job a worker thread
 * while the test thread keeps idling the main looper, so callbacks the transfers post to the main
 * thread are delivered and the worker can finish. closeDatabase drops the data manager and the
 * database helper, so the next access opens the database again. That is what lets the test delete
 * the file and later read the restored copy.
 */
package com.mivavan.field_sales.intentservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.httpmodel.MelveroPayment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

import app.database.DatabaseHelper;
import app.sync.UserSignInTask;
import app.util.AppPreferences;
import stubs.backend.BackendServer;
import stubs.backend.ObjectStore;

/**
 * The mobile-data backup ("import_user_data", as the push message enqueues it) and restore
 * ("export_user_data"): the database and preferences go to the S3 stand-in (the s3_endpoint
 * setting, port 8086 on loopback), the local data is cleared, and the restore brings both back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MonefsmApp.class)
public class MobileDataBackupRestoreTest {

    private BackendServer server;
    private ObjectStore store;

    @Before
    public void signIn() throws Exception {
        // Constructed before any getInstance call below; the new instance itself is not kept.
        new AppPreferences();
        // start(0) lets the server take a free port, and baseUrl gives the address saved as
        // serverUrl for the app to use.
        server = new BackendServer(new File("stubs/backend/seed.json")).start(0);
        store = new ObjectStore().start(8086);
        AppPreferences.getInstance().saveString("serverUrl", server.baseUrl());
        UserSignInTask signIn = new UserSignInTask("9800000001", "1234", null);
        signIn.submit();
        // The sign-in runs inside submit, so success and the response can be read straight after
        // it.
        assertTrue(signIn.success);
        AppPreferences.getInstance().saveString("token", signIn.signInResponse.getResponseJSON().getToken());
    }

    @After
    public void stop() {
        server.stop();
        store.stop();
        // Closing the database here means the next test's first access opens a fresh helper.
        closeDatabase();
    }

    private static void closeDatabase() {
        MonefsmApp.getDataManager().close();
        DatabaseHelper.releaseHelper();
        MonefsmApp.clearDataManager();
    }

    /** Runs the job on a worker thread, as the framework does, while the main looper delivers the transfer callbacks. */
    private static void runJob(String action) throws Exception {
        Intent intent = new Intent();
        intent.putExtra("action_import_export_user_data", action);
        // create runs the service's onCreate before onHandleWork is called on the worker.
        MainIntentService service = Robolectric.buildService(MainIntentService.class).create().get();
        Thread worker = new Thread(() -> service.onHandleWork(intent));
        worker.start();
        // Waits up to 60 s, idling the main looper and joining the worker for 20 ms each round. A
        // job that waits for a main-thread callback can finish only because of these idles.
        long end = System.currentTimeMillis() + 60_000;
        while (worker.isAlive() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            worker.join(20);
        }
        // If the deadline passes the worker is still alive, and the test fails with the action
        // name.
        assertFalse(action + " did not finish", worker.isAlive());
        Thread.sleep(300); // the restore's copy runs on its own thread after the latch
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void backupThenRestoreBringsBackTheRowAndThePreference() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        MelveroPayment payment = new MelveroPayment();
        payment.setPaymentCollectionNo(7001);
        payment.setMelveroInvoiceId(9);
        payment.setPaymentCollected(99f);
        payment.setIsSync(0);
        // The payment is saved with isSync 0, so it is counted as unsynced. That count is how the
        // restore is checked.
        MonefsmApp.getDataManager().saveMelveroPayment(payment);
        // commit writes synchronously, so the probe is on disk before the backup reads the
        // preferences file.
        context.getSharedPreferences("mivavan_shared_pref", 0).edit().putString("backupProbe", "kept").commit();

        runJob("import_user_data");
        assertNotNull(store.get(MonefsmApp.bucketName, "MobileAppData/_0_mivavan_fieldsales.db"));

        // Local data lost: the database file and the preference are gone.
        closeDatabase();
        context.deleteDatabase("acme_fieldsales.db");
        assertEquals(0, MonefsmApp.getDataManager().countUnsyncedMelveroPayments());
        context.getSharedPreferences("mivavan_shared_pref", 0).edit().remove("backupProbe").commit();
        closeDatabase();

        runJob("export_user_data");

        // One unsynced payment again shows the restored database is the one being read.
        assertEquals(1, MonefsmApp.getDataManager().countUnsyncedMelveroPayments());
        // The preference is checked in the XML file on disk rather than through
        // getSharedPreferences, whose copy in memory could still show the removal.
        File prefs = new File(context.getApplicationInfo().dataDir, "shared_prefs/mivavan_shared_pref.xml");
        assertTrue(new String(Files.readAllBytes(prefs.toPath()), "UTF-8").contains("backupProbe"));
    }
}
