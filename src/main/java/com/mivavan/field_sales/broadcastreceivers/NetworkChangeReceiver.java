/*
 * Turns legacy connectivity-change broadcasts into a sync request. On API 24 and above it only
 * notifies the ConnectivityListener. Below that it runs a socket reachability probe, and a true
 * result goes through handleIfAllowed and then sendSyncOrStartMain. If DownloadSyncIntentService
 * is already running, the upload action is broadcast locally. Otherwise MainIntentService is
 * enqueued with the network action. Both activity checks skip the work while the current activity
 * is SplashActivity, MPinActivity or DownloadDataActivity.
 */
package com.mivavan.field_sales.broadcastreceivers;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.activities.MPinActivity;
import com.mivavan.field_sales.activities.SplashActivity;
import com.mivavan.field_sales.apiSync.DownloadDataActivity;
import com.mivavan.field_sales.intentservice.DownloadSyncIntentService;
import com.mivavan.field_sales.intentservice.MainIntentService;

import app.location.service.BackgroundLocationHelper;
import app.util.AppConstants;
import app.util.NetworkUtils;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public class NetworkChangeReceiver extends BroadcastReceiver {

    public String TAG = NetworkChangeReceiver.class.getSimpleName();
    /**
     * Stays null unless a caller assigns it. When it is null, the API 24+ branch does nothing.
     */
    public ConnectivityListener listener;

    @Override
    public void onReceive(final Context context, final Intent intent) {

        if (intent == null || intent.getAction() == null) return;

        // Only the connectivity-change action goes on, and only while NetworkUtils reports a
        // network. A lost connection therefore triggers nothing.
        if (!intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) return;
        if (!NetworkUtils.isNetworkAvailable(context)) return;

        // On API 24 and above no probe runs and no service starts from here. The listener alone is
        // told about the change.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (listener != null) {
                listener.onConnectionChanged(true);
            }
        } else {
            checkInternetThenSync(context);
        }
    }

    /**
     * Emits true only if a TCP connect to port 53 finishes within 1500 ms, and false on any
     * IOException. The probe runs on the io scheduler and delivers on the main thread.
     */
    public final Single<Boolean> checkInternetReachable() {
        // Reachability probe: TCP connect to a public DNS server
        return Single.fromCallable(() -> {
                    try {
                        Socket socket = new Socket();
                        socket.connect(new InetSocketAddress("8.8.8.8", 53), 1500);
                        socket.close();
                        return true;
                    } catch (IOException e) {
                        return false;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The probe result arrives on the main thread. Errors and a false result are both dropped, so
     * nothing is dispatched when the host cannot be reached.
     */
    public final void checkInternetThenSync(Context context) {

        checkInternetReachable().subscribe(new SingleObserver<Boolean>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onSuccess(Boolean isInternetAvailable) {

                if (isInternetAvailable) {
                    // Goes through the static helper because inside the anonymous observer "this"
                    // is the observer. The outer receiver is passed as NetworkChangeReceiver.this.
                    dispatchConnectivity(NetworkChangeReceiver.this, context);
                }

            }

            @Override
            public void onError(Throwable e) {

            }
        });


    }

    /**
     * The action constant is used as both the extra key and its value. The job id 3001 is the same
     * one every enqueue in these receivers uses.
     */
    public final void startMainIntentService(Context context) {

        Intent i = new Intent(context, MainIntentService.class);
        i.putExtra(AppConstants.actionNetwork, AppConstants.actionNetwork);
        MainIntentService.enqueueMainWork(context, i, 3001);

    }

    /**
     * A running download/sync service gets a local broadcast asking it to upload, so no second job
     * is started alongside it.
     */
    public void sendSyncOrStartMain(Context context) {

        if (BackgroundLocationHelper.hasRunningService(context, DownloadSyncIntentService.class)) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(AppConstants.ServiceActions.uploadDataAction));
        } else {
            startMainIfAllowed(context);

        }

    }

    public static void dispatchConnectivity(NetworkChangeReceiver receiver, Context context) {

        receiver.handleIfAllowed(context);
    }

    /**
     * Skips all work while one of the three listed activities is in front. A null app or a null
     * current activity counts as allowed and falls through to sendSyncOrStartMain.
     */
    public final void handleIfAllowed(Context context) {

        MonefsmApp app = MonefsmApp.getInstance();

        if (app != null) {

            Activity activity = app.getCurrentActivity();
            if (activity != null) {
                if (activity instanceof SplashActivity || activity instanceof MPinActivity || activity instanceof DownloadDataActivity) {
                    return;
                }
                sendSyncOrStartMain(context);
            } else {
                sendSyncOrStartMain(context);
            }
        } else {
            sendSyncOrStartMain(context);
        }
    }

    /**
     * Repeats the activity check before enqueueing. Unlike handleIfAllowed, a null app returns
     * here without starting anything. With a null app, the path therefore reaches only the upload
     * broadcast, and only when the sync service is already running.
     */
    public final void startMainIfAllowed(Context context) {

        MonefsmApp app = MonefsmApp.getInstance();

        if (app == null) return;

        Activity activity = app.getCurrentActivity();
        if (activity != null) {
            if (activity instanceof SplashActivity || activity instanceof MPinActivity || activity instanceof DownloadDataActivity) {
                return;
            }
            startMainIntentService(context);
        } else {
            startMainIntentService(context);
        }
    }

    /**
     * Implemented by NetworkSchedulerService. onReceive calls it with true on API 24 and above.
     */
    public interface ConnectivityListener {
        void onConnectionChanged(boolean isConnected);
    }
}
