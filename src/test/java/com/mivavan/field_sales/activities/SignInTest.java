/*
 * Runs the launch and sign-in screens under Robolectric against a local BackendServer loaded from
 * seed.json, whose address is saved as serverUrl before each test. Screens are built one at a time
 * from the intent the previous one started, because Robolectric records started activities but
 * does not open them. Answers that arrive on the main looper are awaited by idling it and sleeping
 * in short rounds. The launcher test also needs a second server on the fixed config port, which it
 * binds with retries and stops in a finally block.
 */
package com.mivavan.field_sales.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.TestSession;
import com.mivavan.field_sales.apiSync.DownloadDataActivity;
import com.mivavan.field_sales.httpmodel.Routes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.util.AppPreferences;
import stubs.backend.BackendServer;

/**
 * The start and the sign-in, as a user goes through them, against the backend stand-in: the
 * launcher routes a device with no session to the number keypad; the seeded number and MPIN sign
 * in, and the first download they start fills the database and opens Home; a short number and a
 * wrong MPIN are refused on screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TestSession.QueuedWork.class, TestSession.PostedResult.class})
public class SignInTest {

    // One server per test, started in startBackend and stopped in stopBackend.
    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        // The constructed object is not kept, so the constructor runs only for its effect; it runs
        // before the getInstance call two lines down.
        new AppPreferences();
        // Port 0 lets the system pick any free port, so this server never contends for the fixed
        // port that onConfigPort binds. The seed path is resolved against the working directory of
        // the test run.
        server = new BackendServer(new File("stubs/backend/seed.json")).start(0);
        // Requests the app builds from serverUrl then reach this server's random port.
        AppPreferences.getInstance().saveString("serverUrl", server.baseUrl());
    }

    @After
    public void stopBackend() throws Exception {
        // The server is stopped before TestSession.stop runs.
        server.stop();
        TestSession.stop();
    }

    /** Runs the main looper until an activity was started (AsyncTasks answer on it), or 10 s. */
    static Intent awaitStarted(android.app.Activity activity) throws InterruptedException {
        // 200 rounds of 50 ms sleep give the 10 s ceiling. Idling runs whatever has been posted,
        // and the sleep gives background threads time to post their answers.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        // A null return means nothing started within the time limit.
        return null;
    }

    // Each character is turned into a key index by subtracting '0', so '9' (57) minus '0' (48)
    // gives 9 and selects R.id.key9. Only the digits 0 to 9 are valid; any other character falls
    // outside the ten-entry array.
    static void typeNumber(LoginUsingMobileActivity login, String digits) {
        int[] keys = {R.id.key0, R.id.key1, R.id.key2, R.id.key3, R.id.key4, R.id.key5, R.id.key6, R.id.key7, R.id.key8, R.id.key9};
        for (char c : digits.toCharArray()) {
            login.findViewById(keys[c - '0']).performClick();
            // Idling after each press lets that press's posted work finish before the next one. In
            // the tests, the tenth digit is what starts MPinActivity.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * The stand-in on the port the app's address_config_url names; another run on this machine
     * may hold that port for a moment, so the bind is tried again for up to 60 s.
     */
    static BackendServer onConfigPort() throws Exception {
        // The loop counts i from 0 to 600 with a 100 ms sleep between attempts, which makes 601
        // binds over about 60 s.
        for (int i = 0; ; i++) {
            BackendServer config = new BackendServer(new File("stubs/backend/seed.json"));
            try {
                return config.start(BackendServer.DEFAULT_PORT);
            } catch (java.net.BindException e) {
                // The instance that failed to bind is stopped, and a new one is built on the next
                // pass.
                config.stop();
                // After the last attempt, the BindException is rethrown instead of retried.
                if (i == 600) {
                    throw e;
                }
                Thread.sleep(100);
            }
        }
    }

    @Test
    public void launcherWithoutSessionOpensTheKeypad() throws Exception {
        // This server runs alongside the one from startBackend. The finally block frees the fixed
        // port even when the assertion fails.
        BackendServer config = onConfigPort();
        try {
            // setup takes the splash through create, start and resume. Where it goes next is
            // decided asynchronously, so awaitStarted is needed.
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            Intent next = awaitStarted(splash);
            // No sign-in happened in startBackend, so no session exists and the keypad is
            // expected.
            assertEquals(LoginUsingMobileActivity.class.getName(), next.getComponent().getClassName());
        } finally {
            config.stop();
        }
    }

    @Test
    public void seededNumberAndMpinSignInDownloadAndOpenHome() throws Exception {
        LoginUsingMobileActivity login = Robolectric.buildActivity(LoginUsingMobileActivity.class).setup().get();
        typeNumber(login, "9800000001");
        // The tenth key press starts MPinActivity synchronously, so no looper polling is needed
        // here.
        Intent toMPin = shadowOf(login).getNextStartedActivity();
        assertEquals(MPinActivity.class.getName(), toMPin.getComponent().getClassName());

        // The started intent is reused so that MPinActivity receives whatever extras the keypad
        // screen put on it.
        MPinActivity mpin = Robolectric.buildActivity(MPinActivity.class, toMPin).setup().get();
        ((EditText) mpin.findViewById(R.id.etMPin)).setText("1234");
        mpin.findViewById(R.id.btnMPinSignIn).performClick();
        // The MPIN check goes to the server and is answered asynchronously.
        Intent next = awaitStarted(mpin);

        assertEquals(DownloadDataActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isDownloadData", false));
        assertTrue(SplashActivity.isSignedIn());
        // 7 is the user id that sign-in stored under userId; 0 would mean nothing was saved.
        assertEquals(7, AppPreferences.getInstance().getIntOrDefault("userId", 0));

        // The download screen as the MPIN screen opens it, run to its end: it opens Home.
        TestSession.download();
        List<String> routes = new ArrayList<>();
        // The list is compared in order, so it depends on the order in which queryForAll returns
        // rows.
        for (Routes route : MonefsmApp.getDataManager().getRoutesDao().queryForAll()) {
            routes.add(route.getName());
        }
        assertEquals(Arrays.asList("Market Road", "Station Area", "Mill Colony"), routes);
        // These counts come from the seeded download: four retailers and three products.
        assertEquals(4, MonefsmApp.getDataManager().getRetailerDao().countOf());
        assertEquals(3, MonefsmApp.getDataManager().getProductDao().countOf());
    }

    @Test
    public void nineDigitsStayOnTheKeypad() {
        LoginUsingMobileActivity login = Robolectric.buildActivity(LoginUsingMobileActivity.class).setup().get();
        // Nine digits, one short of what moved the previous test on.
        typeNumber(login, "980000000");

        assertNull(shadowOf(login).getNextStartedActivity());
        // The typed digits are echoed in the number field even though no screen was opened.
        assertEquals("980000000", ((TextView) login.findViewById(R.id.almTVMobileNumber)).getText().toString());
    }

    @Test
    public void wrongMpinShowsTheServersError() throws Exception {
        // Here the number arrives as the MobileNumber extra instead of through the keypad.
        Intent intent = new Intent().putExtra("MobileNumber", "9800000001");
        MPinActivity mpin = Robolectric.buildActivity(MPinActivity.class, intent).setup().get();
        ((EditText) mpin.findViewById(R.id.etMPin)).setText("4321");
        mpin.findViewById(R.id.btnMPinSignIn).performClick();

        TextView error = mpin.findViewById(R.id.tvMPinError);
        // The loop waits until the error view turns visible, or for at most 200 rounds. A timeout
        // does not fail here; it fails on the text assertion below.
        for (int i = 0; i < 200 && error.getVisibility() != android.view.View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals("Invalid mobile number or MPIN", error.getText().toString());
        assertNull(shadowOf(mpin).getNextStartedActivity());
        // A refused MPIN leaves no session behind.
        assertTrue(!SplashActivity.isSignedIn());
    }
}
