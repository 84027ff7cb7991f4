/*
 * Checks how the app reacts to a network becoming available. Before each test the seeded user
 * signs in and data is downloaded. The first test opens Home, clears the work Home queued on start
 * and tells every registered network callback that a network is available; exactly one queued
 * intent carrying the network action extra must follow. The second test runs
 * NetworkSchedulerService's doWork on its own thread, under a shadow that reports a network at
 * registration, and expects success.
 */
package com.mivavan.field_sales.broadcastreceivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkRequest;

import androidx.work.ListenableWorker;

import com.mivavan.field_sales.TestSession;
import com.mivavan.field_sales.activities.HomeActivity;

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
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetwork;

import java.util.ArrayList;
import java.util.List;

import app.util.AppConstants;

/**
 * Sync on the network's return with the seeded user on Home: the network callback the app keeps
 * (API 24+, where the connectivity broadcast no longer starts it) queues the upload of all pending
 * data on MainIntentService.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TestSession.QueuedWork.class, TestSession.PostedResult.class})
public class NetworkChangeReceiverTest {

    @Before
    public void signedInWithData() throws Exception {
        TestSession.start();
        TestSession.download();
    }

    @After
    public void stop() throws Exception {
        TestSession.stop();
    }

    @Test
    public void networkComingBackQueuesTheUpload() {
        // Opening Home is what registers the network callbacks used below.
        Robolectric.buildActivity(HomeActivity.class).setup();
        TestSession.idle(10);
        // Locks the shared queue and empties it, so only work caused by the network event is
        // counted.
        synchronized (TestSession.QueuedWork.queued) {
            TestSession.QueuedWork.queued.clear();
        }

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Iterates over a copy, so a callback that changes the registered set cannot disturb the
        // loop.
        for (ConnectivityManager.NetworkCallback callback : new ArrayList<>(shadowOf(connectivity).getNetworkCallbacks())) {
            callback.onAvailable(connectivity.getActiveNetwork());
        }
        TestSession.idle(5);

        List<Intent> queued;
        synchronized (TestSession.QueuedWork.queued) {
            // Copies the queue under the lock so the assertions read a fixed snapshot.
            queued = new ArrayList<>(TestSession.QueuedWork.queued);
        }
        assertEquals(1, queued.size());
        // The single queued intent must carry the network action extra, which marks it as the
        // upload started by the network returning.
        assertTrue(queued.get(0).hasExtra(AppConstants.actionNetwork));
    }

    /** A device with a network already up: a callback hears of it as soon as it is registered. */
    @Implements(ConnectivityManager.class)
    public static class NetworkUp extends ShadowConnectivityManager {
        @Implementation
        protected void registerNetworkCallback(NetworkRequest request, ConnectivityManager.NetworkCallback callback) {
            // Registers the callback as usual first, then reports network 1 to it at once.
            super.registerNetworkCallback(request, callback);
            callback.onAvailable(ShadowNetwork.newInstance(1));
        }
    }

    @Test
    @Config(shadows = NetworkUp.class)
    public void theNetworkWorkerEndsWhenANetworkIsAlreadyUp() throws Exception {
        NetworkSchedulerService job = new NetworkSchedulerService(RuntimeEnvironment.getApplication(), TestSession.workerParameters());
        // A one-element array lets the lambda hand the worker's result back to the test thread.
        ListenableWorker.Result[] result = new ListenableWorker.Result[1];
        // doWork runs on a daemon thread, so a worker that never returns cannot keep the JVM
        // alive.
        Thread worker = new Thread(() -> result[0] = job.doWork());
        worker.setDaemon(true);
        worker.start();
        // join waits at most 10 seconds; if doWork has not returned by then, result[0] stays null
        // and the assertion fails.
        worker.join(10_000);
        assertEquals(ListenableWorker.Result.success(), result[0]);
    }
}
