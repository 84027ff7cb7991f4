/*
 * Runs as a WorkManager Worker that blocks its worker thread until the system reports an available
 * network, then makes the same sync request as the broadcast receiver. doWork calls awaitNetwork.
 * That method starts a HandlerThread, creates a one-count latch and, on API 24+, registers
 * networkCallback for a default NetworkRequest. The callback's onAvailable dispatches the sync,
 * unregisters itself and counts the latch down, which lets awaitNetwork quit its threads and
 * return. The fields connectivityManager, latch, handlerThread and looper are shared between these
 * steps and stay null until awaitNetwork sets them.
 */
package com.mivavan.field_sales.broadcastreceivers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.activities.MPinActivity;
import com.mivavan.field_sales.activities.SplashActivity;
import com.mivavan.field_sales.apiSync.DownloadDataActivity;
import com.mivavan.field_sales.intentservice.DownloadSyncIntentService;
import com.mivavan.field_sales.intentservice.MainIntentService;

import app.location.service.BackgroundLocationHelper;
import app.util.AppConstants;

import java.util.concurrent.CountDownLatch;

@SuppressWarnings("ALL")
public class NetworkSchedulerService extends Worker implements NetworkChangeReceiver.ConnectivityListener {

    public static final String TAG = NetworkSchedulerService.class.getSimpleName();

    public ConnectivityManager connectivityManager;
    public HandlerThread handlerThread;
    public CountDownLatch latch;
    public Looper looper;

    /**
     * Created along with the worker. Of its overrides only onAvailable acts; the others just build
     * local strings.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(@NonNull Network network) {
            String TAG = NetworkSchedulerService.getTag();
            String msg = "NetworkSchedulerService requestNetwork onAvailable()" + network.toString();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Dispatching comes before the latch is released, so doWork returns only after the
                // sync request has been made.
                onNetworkAvailable(NetworkSchedulerService.this);
            }
            else {
                ConnectivityManager.setProcessDefaultNetwork(network);
            }
            // Unregistering after the first onAvailable stops later networks from dispatching
            // again. A second countDown on a latch already at zero would change nothing anyway.
            stopNetworkListener(NetworkSchedulerService.this);
            releaseAwait(NetworkSchedulerService.this);

        }

        @Override
        public void onLosing(@NonNull Network network, int maxMsToLive) {

            String TAG = NetworkSchedulerService.getTag();
        }

        @Override
        public void onLost(@NonNull Network network) {
            String TAG = NetworkSchedulerService.getTag();
            String msg = "NetworkSchedulerService requestNetwork Network Lost"+network.toString();

        }

        @Override
        public void onUnavailable() {
            String TAG = NetworkSchedulerService.getTag();
            super.onUnavailable();
        }

        @Override
        public void onCapabilitiesChanged(@NonNull Network network, @NonNull NetworkCapabilities networkCapabilities) {
            String TAG = NetworkSchedulerService.getTag();
            String msg = TAG+network+"|"+networkCapabilities;

        }

        @Override
        public void onLinkPropertiesChanged(@NonNull Network network, @NonNull LinkProperties linkProperties) {
            String TAG = NetworkSchedulerService.getTag();

        }
    };

    /**
     * Returns true every time. It relies on connectivityManager having been set by awaitNetwork.
     */
    public final boolean unregisterNetworkCallback() {

        Log.i(TAG, "NetworkSchedulerService onStopJob");

        if (networkCallback != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            connectivityManager.unregisterNetworkCallback(networkCallback);
        }
        return true;
    }

    public final void releaseLatch() {
        // The latch is null until awaitNetwork creates it, before it registers the callback.
        if (latch != null) {
            latch.countDown();
        }
    }

    /**
     * Does the same upload-broadcast-or-enqueue choice as
     * NetworkChangeReceiver.sendSyncOrStartMain, but makes no second activity check.
     */
    public final void startSyncOrMainService(Context context) {

        if (BackgroundLocationHelper.hasRunningService(context, DownloadSyncIntentService.class)) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(AppConstants.ServiceActions.uploadDataAction));
        } else {
            Intent i = new Intent(context, MainIntentService.class);
            i.putExtra(AppConstants.actionNetwork, AppConstants.actionNetwork);
            MainIntentService.enqueueMainWork(context, i, 3001);
        }
    }

    public NetworkSchedulerService( Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);

    }



    /**
     * Skips while SplashActivity, MPinActivity or DownloadDataActivity is current. A null app or
     * activity still dispatches, using the application context.
     */
    public final void dispatchSyncRequest() {
        MonefsmApp app = MonefsmApp.getInstance();
        if (app != null) {
            Activity activity = app.getCurrentActivity();
            if (activity != null) {
                if (activity instanceof SplashActivity || activity instanceof MPinActivity || activity instanceof DownloadDataActivity) {
                    return;
                }
                startSyncOrMainService(getApplicationContext());
            } else {
                startSyncOrMainService(getApplicationContext());
            }
        } else {
            startSyncOrMainService(getApplicationContext());
        }
    }

    /**
     * Needs awaitNetwork to have set both fields first. doWork calls it only after awaitNetwork
     * has run.
     */
    public final void releaseThreads() {
        handlerThread.quit();
        looper.quit();
    }

    // Blocks until the network callback reports an available network
    public final boolean awaitNetwork() {
        // The thread is started before its looper is read, because getLooper returns the looper
        // only once the thread is running.
        handlerThread = new HandlerThread("NetworkHandlerThread");
        handlerThread.start();
        looper = handlerThread.getLooper();

        connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The latch is created before the callback is registered, so an onAvailable that fires
        // at once (a network is already up) still opens it.
        latch = new CountDownLatch(1);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            connectivityManager.registerNetworkCallback(
                    new NetworkRequest.Builder().build(),
                    networkCallback);
        }
        if (connectivityManager != null) {
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();

        }

        try {
            // Waits with no timeout, until networkCallback counts down.
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
            // An interrupt returns false with the threads still running. doWork then quits them
            // before asking for a retry.
            return false;
        }

        releaseThreads();
        return true;
    }

    /**
     * The static helpers forward to instance methods; the anonymous callback reaches them by
     * passing NetworkSchedulerService.this.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public static String getTag() {
        return TAG;
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    public static void onNetworkAvailable(NetworkSchedulerService networkSchedulerService) {
        networkSchedulerService.dispatchSyncRequest();
    }


    @RequiresApi(api = Build.VERSION_CODES.N)
    public static boolean stopNetworkListener(NetworkSchedulerService networkSchedulerService) {
        return  networkSchedulerService.unregisterNetworkCallback();

    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    public static void releaseAwait(NetworkSchedulerService networkSchedulerService) {

        networkSchedulerService.releaseLatch();
    }

    @NonNull
    @Override
    public ListenableWorker.Result doWork() {
        // Returns success once a network has been seen. Retry tells WorkManager to run the work
        // again after an interrupted wait.
        if (awaitNetwork()) {
            return ListenableWorker.Result.success();
        }
        releaseThreads();
        return ListenableWorker.Result.retry();
    }

    /**
     * Present to satisfy ConnectivityListener, and does nothing.
     */
    @Override
    public void onConnectionChanged(boolean isConnected) {

    }
}
