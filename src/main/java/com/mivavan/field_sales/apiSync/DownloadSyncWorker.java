package com.mivavan.field_sales.apiSync;

import android.content.Context;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.location.service.LocationTrackingScheduler;
import app.sync.settings.SettingSyncManager;

import java.util.concurrent.CountDownLatch;

/**
 * Runs a settings sync on the worker's background thread and blocks that thread until
 * SettingSyncManager reports completion through onFinish.
 */
public class DownloadSyncWorker extends Worker implements SettingSyncManager.FinishListener {

    // constructor
    public DownloadSyncWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    public SettingSyncManager syncManager;
    public Context context;
    public CountDownLatch latch;
    public boolean downloadData, resyncAllData;

    @Override
    public ListenableWorker.Result doWork() {
        context = getApplicationContext();

        // CountDownLatch is used to hold a thread
        // until some background operation finishes
        latch = new CountDownLatch(1);


        syncManager = new SettingSyncManager(context, this);

        Data inputData = getInputData();
        if (inputData != null) {
            downloadData = inputData.getBoolean("isDownloadData", false);
            resyncAllData = inputData.getBoolean("isResyncAllData", false);
            startSync();
        }

        // Hold (don't finish) this thread until the listener informs
        // that, the background task has finished.
        try {
            // If the wait is interrupted, doWork returns the same result as after a normal finish.
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return ListenableWorker.Result.success();
    }

    public final void onSyncComplete() {
        finishWork();
    }

    /**
     * The sync alarm is marked as run only for a plain sync, not for download-all or resync-all
     * runs.
     */
    public final void finishWork() {
        if (!downloadData && !resyncAllData)
            LocationTrackingScheduler.markSyncAlarmRun();

        // actualise the countdownlatch,
        // so that, the thread, its holding, will release
        if (latch != null)
            latch.countDown();
    }


    /**
     * Both flags are passed to the manager before startSyncProcess, so the process starts with
     * them already set.
     */
    public void startSync() {
        syncManager.setDeleteAllData(downloadData);
        syncManager.setReloadRequested(resyncAllData);
        syncManager.startSyncProcess();
    }

    /**
     * Interface implementation - Sync Finish Listener
     **/

    @Override
    public void onFinish() {
        onSyncComplete();
    }
}
