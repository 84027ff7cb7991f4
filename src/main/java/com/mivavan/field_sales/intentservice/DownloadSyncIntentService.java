package com.mivavan.field_sales.intentservice;

import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.ResultReceiver;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.httpmodel.APIDetail;

import java.util.ArrayList;

import app.notification.NotificationHelper;
import app.util.AppConstants;
import app.util.StringUtils;

/**
 * Foreground service that downloads a list of APIs one after another (extra "download_api_list"),
 * each through the same per-API download of MainIntentService, so the screen that started it gets
 * the same start/result codes on its "DASHBOARD-RECEIVER". While it runs, a network-return request
 * to upload (local broadcast uploadDataAction) is kept and run once the downloads end; with
 * "logout_user" the remaining downloads are dropped.
 */
public class DownloadSyncIntentService extends Service {

    /**
     * A fixed id, so every start updates the same ongoing notification.
     */
    public static final int NOTIFICATION_ID = 1291;

    /**
     * Volatile because the receiver and onDestroy write these on the main thread while the worker
     * thread reads them between APIs.
     */
    public volatile boolean cancelled = false;
    public volatile boolean uploadRequested = false;
    /**
     * A non-null worker marks a list in progress. It is never reset, so this instance runs only
     * one list.
     */
    public Thread worker;

    public BroadcastReceiver uploadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // logout_user stops the remaining downloads and also blocks the held upload. Any other
            // broadcast on this action asks for the upload.
            if (intent != null && intent.getBooleanExtra("logout_user", false)) {
                cancelled = true;
            } else {
                uploadRequested = true;
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered at creation, so an upload request that arrives mid-download is kept.
        LocalBroadcastManager.getInstance(this).registerReceiver(uploadReceiver,
                new IntentFilter(AppConstants.ServiceActions.uploadDataAction));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Notification.Builder builder = NotificationHelper.getInstance(this).createOngoingBuilder(getString(R.string.sync),
                getString(R.string.please_wait_data_being_msg, getString(R.string.data), getString(R.string.invoicehistory_tag_synced)),
                "Sync Data", true, true);
        // Called before the early return, so every start, including an ignored one, puts the
        // service in the foreground.
        startForeground(NOTIFICATION_ID, builder.build());

        // A null intent carries no list. When no worker is running, the service stops itself.
        if (intent == null || worker != null) {
            // A second start while a list is running is ignored; the first list finishes.
            if (worker == null) stopSelf(startId);
            return START_NOT_STICKY;
        }
        final ArrayList<APIDetail> apiList = intent.getParcelableArrayListExtra("download_api_list");
        final boolean deleteAll = intent.getBooleanExtra("deleteAllDatabaseDownloadData", false);
        final ResultReceiver receiver = intent.getParcelableExtra("DASHBOARD-RECEIVER");
        // Downloads run on their own thread because onStartCommand runs on the main thread. The
        // thread stops the service when it ends.
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                downloadAll(apiList, deleteAll, receiver);
                finishDownload();
            }
        }, "DownloadSyncIntentService");
        worker.start();
        return START_NOT_STICKY;
    }

    /**
     * Runs each API of the list in its order through MainIntentService's download branch.
     */
    public void downloadAll(ArrayList<APIDetail> apiList, boolean deleteAll, ResultReceiver receiver) {
        // A missing list still reaches finishDownload, so the service stops and announces it.
        if (apiList == null) return;
        // One downloader is reused for every API, with this service as its context.
        MainIntentService downloader = new MainIntentService();
        downloader.attachBaseContext(this);
        for (APIDetail apiDetail : apiList) {
            // Checked before each API, so a logout or onDestroy stops the list only between
            // downloads. The current download finishes.
            if (cancelled) break;
            if (apiDetail == null) continue;
            Intent work = new Intent(this, MainIntentService.class);
            work.putExtra("download_api_name", StringUtils.sanitize(apiDetail.getApiUrl()));
            work.putExtra("api_detail", apiDetail);
            work.putExtra("deleteAllDatabaseDownloadData", deleteAll);
            // Each work intent carries the receiver, so the screen gets codes for every API.
            if (receiver != null) {
                work.putExtra("DASHBOARD-RECEIVER", receiver);
            }
            try {
                downloader.onHandleWork(work);
            } catch (RuntimeException e) {
                // One API failing leaves its row for a retry; the next API still runs.
                e.printStackTrace();
            }
        }
    }

    public void finishDownload() {
        // The upload waits until the downloads end and is dropped after a logout or onDestroy.
        if (uploadRequested && !cancelled) {
            Intent upload = new Intent(this, MainIntentService.class);
            upload.putExtra(AppConstants.actionNetwork, AppConstants.actionNetwork);
            MainIntentService.enqueueMainWork(this, upload, 3001);
        }
        // Sent on every finish, including a cancelled or empty list, so listeners see sync as
        // stopped.
        Intent stopped = new Intent(AppConstants.ServiceActions.serviceStatusAction);
        stopped.putExtra("service_status", false);
        LocalBroadcastManager.getInstance(this).sendBroadcast(stopped);
        stopForeground(true);
        stopSelf();
    }

    @Override
    public void onDestroy() {
        // A worker still running stops at its next API check.
        cancelled = true;
        LocalBroadcastManager.getInstance(this).unregisterReceiver(uploadReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
