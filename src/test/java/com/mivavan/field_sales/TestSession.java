package com.mivavan.field_sales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.widget.EditText;

import androidx.core.app.JobIntentService;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.Configuration;
import androidx.work.Data;
import androidx.work.WorkerParameters;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.mivavan.field_sales.activities.HomeActivity;
import com.mivavan.field_sales.apiSync.DownloadDataActivity;
import com.mivavan.field_sales.intentservice.DownloadSyncIntentService;
import com.mivavan.field_sales.intentservice.MainIntentService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowJobScheduler;
import org.robolectric.shadows.ShadowResultReceiver;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import app.database.DatabaseHelper;
import app.leave.db.LeaveDatabase;
import app.leavetype.store.LeaveTypeStore;
import app.notification.NotificationDetailStore;
import app.sync.UserSignInTask;
import app.user.store.UserDetailStore;
import app.util.AppPreferences;
import app.visit.db.JointVisitDao;
import kotlinx.coroutines.ExecutorsKt;
import stubs.backend.BackendServer;

/**
 * The signed-in session the screen tests start from: the backend stand-in on a free loopback
 * port, the seeded user signed in, the first download run into the database, and the two things
 * a device does that Robolectric does not (running queued JobIntentService work, and posting
 * ResultReceiver results to the receiver's Handler).
 */
public final class TestSession {

    /** Keeps the work queued on JobScheduler (Robolectric's scheduler keeps only the job). */
    @Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
    public static class QueuedWork extends ShadowJobScheduler.ShadowJobSchedulerImpl {
        public static final List<Intent> queued = new ArrayList<>();

        @Implementation
        @Override
        public int enqueue(JobInfo job, JobWorkItem work) {
            synchronized (queued) {
                queued.add(work.getIntent());
            }
            return super.enqueue(job, work);
        }
    }

    /** ResultReceiver.send posted to the receiver's Handler, as a device does. */
    @Implements(ResultReceiver.class)
    public static class PostedResult extends ShadowResultReceiver {
        @RealObject
        ResultReceiver receiver;

        @Implementation
        @Override
        protected void send(final int resultCode, final Bundle resultData) {
            Handler handler = ReflectionHelpers.getField(receiver, "mHandler");
            Runnable deliver = () -> ReflectionHelpers.callInstanceMethod(receiver, "onReceiveResult",
                    ClassParameter.from(int.class, resultCode), ClassParameter.from(Bundle.class, resultData));
            if (handler == null) {
                deliver.run();
            } else {
                handler.post(deliver);
            }
        }
    }

    private static BackendServer server;

    private TestSession() {
    }

    /**
     * JobIntentService keeps the scheduler of an earlier test, the stores the DAOs of the first
     * database they met (closed by an earlier test), FileProvider the folders and
     * LocalBroadcastManager the receivers of an earlier test's app, Home its last screen's tag:
     * dropped so this test's ones are used, as in a new process.
     */
    private static void forgetEarlierTest() throws Exception {
        Field enqueuers = JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
        enqueuers.setAccessible(true);
        ((Map<?, ?>) enqueuers.get(null)).clear();
        LeaveDatabase.resetInstance();
        JointVisitDao.clearInstance();
        UserDetailStore.resetInstance();
        LeaveTypeStore.resetInstance();
        NotificationDetailStore.resetInstance();
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        HomeActivity.currentFragmentTag = null;
    }

    /**
     * Resets the stores/enqueuers an earlier test left, starts the backend stand-in on a free
     * loopback port, points the app at it and signs the seeded user in (token saved).
     */
    public static BackendServer start() throws Exception {
        synchronized (QueuedWork.queued) {
            QueuedWork.queued.clear();
        }
        forgetEarlierTest();
        // A device's ApplicationInfo names the app's process, the one WorkManager runs work in
        // (work-runtime 2.11); Robolectric's names none.
        Application app = RuntimeEnvironment.getApplication();
        app.getApplicationInfo().processName = app.getPackageName();
        new AppPreferences();
        server = new BackendServer(new File("stubs/backend/seed.json")).start(0);
        AppPreferences.getInstance().saveString("serverUrl", server.baseUrl());
        // Signed in the way the MPIN screen does it: the token, the user's id and role type of the reply are kept.
        UserSignInTask signIn = new UserSignInTask("9800000001", "1234", null);
        signIn.submit();
        assertTrue(signIn.success);
        AppPreferences.getInstance().saveString("token", signIn.signInResponse.getResponseJSON().getToken());
        AppPreferences.getInstance().saveInt("userId", signIn.signInResponse.getResponseJSON().getBackEndUserId());
        AppPreferences.getInstance().saveInt("UserRoleType", signIn.signInResponse.getResponseJSON().getUserRoleType());
        return server;
    }

    /**
     * The first full download, run as after sign-in: the download screen as MPinActivity opens
     * it, its work through MainIntentService and DownloadSyncIntentService into the database,
     * until it opens Home (asserted, and taken off the started activities).
     */
    public static void download() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, DownloadDataActivity.class)
                .putExtra("isFromLogin", true).putExtra("isDownloadData", true).putExtra("isForcePassword", false);
        ActivityController<DownloadDataActivity> screen = Robolectric.buildActivity(DownloadDataActivity.class, intent).setup();
        runDownloadScreen(screen.get());
        screen.pause().stop().destroy();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next == null ? null : next.getComponent().getClassName());
    }

    /**
     * Runs what the download screen starts: the settings work it queues on MainIntentService,
     * then the list it hands to DownloadSyncIntentService, with their results back on the main
     * looper, until that list is done or the screen leaves (at most 60 s).
     */
    private static void runDownloadScreen(DownloadDataActivity screen) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        boolean listDone = false;
        while (!listDone && !screen.isFinishing() && System.currentTimeMillis() < end) {
            idle(1);
            runQueuedWork();
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (started != null && DownloadSyncIntentService.class.getName().equals(started.getComponent().getClassName())) {
                DownloadSyncIntentService sync = Robolectric.buildService(DownloadSyncIntentService.class, started)
                        .create().startCommand(0, 1).get();
                while (sync.worker != null && sync.worker.isAlive() && System.currentTimeMillis() < end) {
                    idle(1);
                }
                listDone = true;
            }
        }
        idle(5);
    }

    /** Hands each queued work intent to its service's onHandleWork, then clears the queue. */
    public static void runQueuedWork() throws Exception {
        List<Intent> work;
        synchronized (QueuedWork.queued) {
            work = new ArrayList<>(QueuedWork.queued);
            QueuedWork.queued.clear();
        }
        for (Intent intent : work) {
            Class<?> cls = Class.forName(intent.getComponent().getClassName());
            Object service = Robolectric.buildService(cls.asSubclass(android.app.Service.class), intent).create().get();
            // onHandleWork is protected; called as the job's own thread would call it.
            Method handle = cls.getDeclaredMethod("onHandleWork", Intent.class);
            handle.setAccessible(true);
            handle.invoke(service, intent);
        }
    }

    /**
     * Hands the queued work to its service on a worker thread, as the job scheduler does, while
     * the main looper delivers what the work posts to it (the photo upload's transfer callbacks).
     */
    public static void runQueuedWorkOnWorker() throws Exception {
        List<Intent> work;
        synchronized (TestSession.QueuedWork.queued) {
            work = new ArrayList<>(TestSession.QueuedWork.queued);
            TestSession.QueuedWork.queued.clear();
        }
        for (Intent intent : work) {
            MainIntentService service = Robolectric.buildService(MainIntentService.class, intent).create().get();
            Method handle = MainIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
            handle.setAccessible(true);
            Thread worker = new Thread(() -> {
                try {
                    handle.invoke(service, intent);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            });
            worker.start();
            long end = System.currentTimeMillis() + 60_000;
            while (worker.isAlive() && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                worker.join(20);
            }
            assertFalse("queued work did not finish", worker.isAlive());
        }
        TestSession.idle(5);
    }

    /**
     * Types the quantity into the screen's open quantity dialog (tag "ADD_QUANTITY"), confirms it
     * and lets the screen take it; returns the dialog.
     */
    public static DialogFragment enterQuantity(FragmentActivity screen, String quantity) {
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("ADD_QUANTITY");
        ((EditText) dialog.getDialog().findViewById(R.id.productlist_popup_qty)).setText(quantity);
        dialog.getDialog().findViewById(R.id.productlist_popup_ok).performClick();
        idle(2);
        return dialog;
    }

    /**
     * Runs the main looper `times` times with short sleeps (AsyncTask/Rx results come back on it).
     */
    public static void idle(int times) {
        for (int i = 0; i < times; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** What WorkManager hands a worker it starts: no input, run on a single thread of its own. */
    public static WorkerParameters workerParameters() {
        Executor executor = Executors.newSingleThreadExecutor();
        return new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.<String>emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, 0, executor, ExecutorsKt.from(executor), new WorkManagerTaskExecutor(executor),
                new Configuration.Builder().build().getWorkerFactory(), null, null);
    }

    /** Stops the backend, closes the database and clears what the next test must build anew. */
    public static void stop() throws Exception {
        forgetEarlierTest();
        synchronized (QueuedWork.queued) {
            QueuedWork.queued.clear();
        }
        if (server != null) {
            server.stop();
            server = null;
        }
        MonefsmApp.getDataManager().close();
        DatabaseHelper.releaseHelper();
        MonefsmApp.clearDataManager();
    }
}
