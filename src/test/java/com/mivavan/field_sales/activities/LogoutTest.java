package com.mivavan.field_sales.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.JobIntentService;

import com.google.android.material.navigation.NavigationView;
import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.intentservice.MainIntentService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowJobScheduler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.database.DatabaseHelper;
import app.leave.db.LeaveDatabase;
import app.leavetype.store.LeaveTypeStore;
import app.sync.UserSignInTask;
import app.user.store.UserDetailStore;
import app.util.AppPreferences;
import app.visit.db.JointVisitDao;
import stubs.backend.BackendServer;

/**
 * Logout from Home's drawer, against the backend stand-in: confirming queues the sign-out on
 * MainIntentService; its work uploads what is left, drops the token and opens the mobile login.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LogoutTest.QueuedWork.class)
public class LogoutTest {

    /** Keeps the work queued on JobScheduler (Robolectric's scheduler keeps only the job). */
    @Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
    public static class QueuedWork extends ShadowJobScheduler.ShadowJobSchedulerImpl {
        static final List<Intent> queued = new ArrayList<>();

        @Implementation
        @Override
        public int enqueue(JobInfo job, JobWorkItem work) {
            queued.add(work.getIntent());
            return super.enqueue(job, work);
        }
    }

    private BackendServer server;

    /** JobIntentService keeps the scheduler of an earlier test; dropped so this test's one is used. */
    static void forgetEnqueuers() throws Exception {
        java.lang.reflect.Field enqueuers = JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
        enqueuers.setAccessible(true);
        ((java.util.Map<?, ?>) enqueuers.get(null)).clear();
    }

    @Before
    public void signIn() throws Exception {
        QueuedWork.queued.clear();
        forgetEnqueuers();
        // The stores keep the DAOs of the first database they met, closed by an earlier test.
        LeaveDatabase.resetInstance();
        JointVisitDao.clearInstance();
        UserDetailStore.resetInstance();
        LeaveTypeStore.resetInstance();
        new AppPreferences();
        server = new BackendServer(new File("stubs/backend/seed.json")).start(0);
        AppPreferences.getInstance().saveString("serverUrl", server.baseUrl());
        UserSignInTask signIn = new UserSignInTask("9800000001", "1234", null);
        signIn.submit();
        assertTrue(signIn.success);
        AppPreferences.getInstance().saveString("token", signIn.signInResponse.getResponseJSON().getToken());
        AppPreferences.getInstance().saveStringInFile("mivavan_shared_pref", "settings_lastsync", "2026-12-14 08:00:00");
    }

    @After
    public void stopBackend() throws Exception {
        forgetEnqueuers();
        server.stop();
        MonefsmApp.getDataManager().close();
        DatabaseHelper.releaseHelper();
        MonefsmApp.clearDataManager();
    }

    @Test
    public void drawerLogoutClearsTheSessionAndOpensTheLogin() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        NavigationView drawer = home.findViewById(R.id.nav_view);
        home.onNavigationItemSelected(drawer.getMenu().findItem(R.id.nav_logout));
        HomeShellTest.idle(30);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        HomeShellTest.idle(1);

        Intent signOut = QueuedWork.queued.get(QueuedWork.queued.size() - 1);
        assertTrue(signOut.getBooleanExtra("logout_user", false));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        // onHandleWork is protected; run as MainIntentServiceTest runs it, from another package.
        java.lang.reflect.Method work = MainIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
        work.setAccessible(true);
        work.invoke(Robolectric.buildService(MainIntentService.class).create().get(), signOut);

        assertFalse(SplashActivity.isSignedIn());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginUsingMobileActivity.class.getName(), next.getComponent().getClassName());
    }
}
