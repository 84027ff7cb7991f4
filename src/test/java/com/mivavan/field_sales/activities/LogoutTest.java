package com.mivavan.field_sales.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.TestSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.util.AppPreferences;

/**
 * Logout from Home's drawer, against the backend stand-in: confirming queues the sign-out on
 * MainIntentService; its work uploads what is left, drops the token and opens the mobile login.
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

        Intent signOut = TestSession.QueuedWork.queued.get(TestSession.QueuedWork.queued.size() - 1);
        assertTrue(signOut.getBooleanExtra("logout_user", false));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        TestSession.runQueuedWork();

        assertFalse(SplashActivity.isSignedIn());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginUsingMobileActivity.class.getName(), next.getComponent().getClassName());
    }
}
