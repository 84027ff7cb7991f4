/*
 * Runs the whole sign-out path, from Home's drawer logout item to a fresh sign-in in the same
 * process. Confirming the dialog only queues an intent. The test checks that queued intent and
 * that nothing has started yet, then runs the queued work itself. After that the session flag is
 * cleared and the mobile login is the next started activity. It then chains the login, MPIN and
 * download screens to show that a second sign-in works without a restart.
 */
package com.mivavan.field_sales.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.TestSession;
import com.mivavan.field_sales.apiSync.DownloadDataActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.util.AppPreferences;
import stubs.backend.BackendServer;

/**
 * Logout from Home's drawer, against the backend stand-in: confirming queues the sign-out on
 * MainIntentService; its work uploads what is left, drops the token and opens the mobile login,
 * where the user signs in again without a restart.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestSession.QueuedWork.class)
public class LogoutTest {

    @Before
    public void signIn() throws Exception {
        TestSession.start();
        AppPreferences.getInstance().saveStringInFile("mivavan_shared_pref", "settings_lastsync", "2026-12-14 08:00:00");
    }

    @After
    public void stopBackend() throws Exception {
        TestSession.stop();
    }

    @Test
    public void drawerLogoutClearsTheSessionAndOpensTheLogin() throws Exception {
        HomeShellTest.openFromDrawer(R.id.nav_logout);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSession.idle(1);

        // The confirm's sign-out intent is taken as the last queued entry, since earlier entries
        // can come from Home's own start-up.
        Intent signOut = TestSession.QueuedWork.queued.get(TestSession.QueuedWork.queued.size() - 1);
        assertTrue(signOut.getBooleanExtra("logout_user", false));
        // This peeks rather than takes, so the activity queue is left as it is. Nothing may start
        // until the queued work runs.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        // The sign-out work runs synchronously on the test thread, so every check after it sees
        // its effects.
        TestSession.runQueuedWork();

        assertFalse(SplashActivity.isSignedIn());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginUsingMobileActivity.class.getName(), next.getComponent().getClassName());

        // Logout blanked the server address: the MPIN screen fetches it (address_config_url) and signs in.
        BackendServer config = SignInTest.onConfigPort();
        // The config server is stopped in finally, so a failed assertion does not leave it running
        // for later tests.
        try {
            LoginUsingMobileActivity login = Robolectric.buildActivity(LoginUsingMobileActivity.class, next).setup().get();
            SignInTest.typeNumber(login, "9800000001");
            MPinActivity mpin = Robolectric.buildActivity(MPinActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
            ((EditText) mpin.findViewById(R.id.etMPin)).setText("1234");
            mpin.findViewById(R.id.btnMPinSignIn).performClick();
            assertEquals(DownloadDataActivity.class.getName(), SignInTest.awaitStarted(mpin).getComponent().getClassName());
            assertTrue(SplashActivity.isSignedIn());
        } finally {
            config.stop();
        }
    }
}
