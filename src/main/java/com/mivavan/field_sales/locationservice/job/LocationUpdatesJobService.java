/*
 * Runs as a WorkManager worker that takes one location reading on a background HandlerThread,
 * stores it as geo-activity records, and may enqueue the main intent service to upload them.
 * doWork starts a LocationMonitor with this class as its FixListener and then blocks on a
 * one-count CountDownLatch. onLocation and onError stop the monitor and pass the fix or fixes to
 * saveLocation or saveLocations, which build UserGeoActivity items and write them on the RxJava io
 * scheduler. When the write finishes or fails, stopTracking disposes the subscriptions and
 * releaseHandlerThread quits the thread and counts down the latch, which lets doWork return.
 * onStopped also calls stopTracking, so cancelled work is unblocked as well.
 */
package com.mivavan.field_sales.locationservice.job;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.HandlerThread;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import androidx.work.Data;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.httpmodel.UserGeoActivity;
import com.mivavan.field_sales.intentservice.MainIntentService;

import app.location.monitor.LocationMonitor;
import app.util.AppConstants;
import app.util.AppPreferences;
import app.util.DateTimeUtils;
import app.util.NetworkUtils;

import io.reactivex.Single;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class LocationUpdatesJobService extends Worker implements LocationMonitor.FixListener {

    /**
     * Holds the database-write subscription. Once stopTracking disposes it, saveGeoActivities no
     * longer adds new subscriptions to it.
     */
    public CompositeDisposable disposables;
    public LocationMonitor locationTracker;
    public Context serviceContext;
    /**
     * Set to true through setStoreComplete after a write attempt ends, whether it succeeded or
     * failed.
     */
    public boolean storeComplete;
    public HandlerThread handlerThread;
    /**
     * Read from the input key "immediate_capture_location", passed to setSlowUpdates, and returned
     * in the output Data when true.
     */
    public boolean immediateCapture;
    /**
     * Has a single count, released only by releaseHandlerThread; doWork waits on it.
     */
    public CountDownLatch countDownLatch;


    public LocationUpdatesJobService(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
        this.disposables = new CompositeDisposable();
        immediateCapture = false;
    }


    @Override
    public ListenableWorker.Result doWork() {
        serviceContext = getApplicationContext();
        Data parameters = getInputData();
        // A missing key leaves the flag false, which is its default.
        if (parameters != null)
            immediateCapture = parameters.getBoolean("immediate_capture_location", false);


        // A new latch is created on each run before tracking starts, so a callback that arrives
        // quickly always finds a latch it can release.
        countDownLatch = new CountDownLatch(1);


        handlerThread = new HandlerThread("LocationUpdateHandlerThread");
        // The thread must be started before the monitor gets it, because a HandlerThread has no
        // Looper until start() has run.
        handlerThread.start();


        locationTracker = new LocationMonitor(this);
        locationTracker.setWorkerThread(handlerThread);
        locationTracker.startTracking(serviceContext, false);
        // Slow updates are enabled only for immediate-capture runs.
        locationTracker.setSlowUpdates(immediateCapture);
        // Block until the locations are stored or the work is stopped
        try {
            // If no fix and no error callback ever arrives, and onStopped() is never called, this waits
            // with no time limit.
            countDownLatch.await();
        } catch (InterruptedException e) {
            // After an interrupt the worker goes on and still reports success.
            e.printStackTrace();
        }

        // Only immediate-capture runs put the flag back into the result, so anything that observes
        // the result can tell the two kinds of run apart.
        if (immediateCapture)
        {
            Data.Builder builder = new Data.Builder();
            builder.putBoolean("immediate_capture_location", immediateCapture);
            return ListenableWorker.Result.success(builder.build());
        }
        else
        {
            return ListenableWorker.Result.success();
        }
    }


    @Override
    public void onStopped() {


        try {
            if (locationTracker != null) {

                // Failures here are logged to Crashlytics and do not prevent the cleanup below.
                locationTracker.stopQuietly();
            }
        } catch (Exception e) {
            e.printStackTrace();
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().log("Location Update Stopped Exception" + e.getMessage());
        }


        // Releases the latch so that doWork, which is blocked on another thread, can return after
        // the work is cancelled.
        stopTracking();
        super.onStopped();
    }


    @Override
    public void onLocation(Location location, int locationErrorType) {


        if (locationTracker != null) {
            // The monitor is stopped as soon as one fix arrives, so the worker stores only that
            // fix.
            locationTracker.stopQuietly();
        }

        saveLocation(location, locationErrorType);

    }

    @Override
    public void onError(ArrayList<Location> nBestLocations, int locationErrorType) {
        // On error the monitor still offers its best recent fixes, and these are stored as a
        // batch.
        if (locationTracker != null) locationTracker.stopQuietly();
        saveLocations(nBestLocations, locationErrorType);
    }


    public final void releaseHandlerThread() {


        if (handlerThread != null) {

            try {
                handlerThread.quit();
                // The thread is quit and interrupted, and then the reference is cleared, so a
                // second call skips this block.
                handlerThread.interrupt();
                handlerThread = null;
            } catch (Exception e) {
                e.printStackTrace();
                com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().log("Location Update Release Thread Exception" + e.getMessage());
                String log = "Worker LocationUpdateJobService HandlerThread Exception" + e.getMessage();
            }

        }

        // This always runs, even when the thread was already released. Counting down a latch that
        // is already at zero does nothing, so repeated stopTracking calls are harmless.
        if (countDownLatch != null)
            countDownLatch.countDown();


    }

    public final void saveLocation(Location latestLocation, int locationErrorType) {

        // A null location stores nothing, and this method does not call stopTracking in that case.
        if (latestLocation != null) {

            String log = "Worker New location: " + latestLocation;


            UserGeoActivity userGeoActivity = buildGeoActivity(latestLocation.getLatitude(), latestLocation.getLongitude(), locationErrorType);
            List<UserGeoActivity> userGeoActivityList = new ArrayList<UserGeoActivity>();


            // The list has just been created and is empty, so the item is always added and then
            // written.
            if (!userGeoActivityList.contains(userGeoActivity)) {
                userGeoActivityList.add(userGeoActivity);
                saveGeoActivities(userGeoActivityList, true);
            }

        }


    }


    public final void saveLocations(ArrayList<Location> nBestLocations, int locationErrorType) {


        // An empty or null list ends the run at once: stopTracking releases the latch without
        // anything being written.
        if (nBestLocations == null || nBestLocations.isEmpty()) {
            stopTracking();
            return;

        }


        List<UserGeoActivity> userGeoActivityList = new ArrayList<UserGeoActivity>();
        for (int i = 0; i < nBestLocations.size(); i++) {

            Location latestLocation = nBestLocations.get(i);

            if (latestLocation != null) {

                String log = "Worker New location: " + latestLocation;
                latestLocation.getProvider();

                UserGeoActivity userGeoActivity =
                        buildGeoActivity(latestLocation.getLatitude(), latestLocation.getLongitude(), locationErrorType);
                // Duplicates are dropped only as far as UserGeoActivity.equals treats two items as
                // equal. Null entries are skipped.
                if (!userGeoActivityList.contains(userGeoActivity)) {
                    userGeoActivityList.add(userGeoActivity);

                }
            }
        }

        saveGeoActivities(userGeoActivityList, true);


    }

    public final void saveGeoActivities(final List<UserGeoActivity> userGeoActivityList, final boolean isStopService) {


        // The insert runs off the calling thread on the io scheduler. The callable always returns
        // FALSE, so the status that gets logged is always false.
        Disposable disposable = Single.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                MonefsmApp.getDataManager().addUserGeoActivities(userGeoActivityList);
                return Boolean.FALSE;
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean status) {

                String log = "Worker Add User Geo Activity Database Status" + status;


                // The upload service is enqueued only when a network is available and a "token"
                // preference exists. Otherwise the records stay stored locally.
                if (NetworkUtils.isNetworkAvailable(getServiceContext(LocationUpdatesJobService.this))) {
                    if (AppPreferences.getInstance().hasPreference("token"))
                        startMainIntentService(getServiceContext(LocationUpdatesJobService.this));

                }

                // Both callers pass true, so a successful write always ends the run and releases
                // the latch.
                if (isStopService) {
                    setStoreComplete(LocationUpdatesJobService.this, true);
                    stopTracking();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {

                String log = "Worker Add User Geo Activity Database Exception" + throwable.getMessage();

                // The failure path also ends the run; without it, doWork would keep waiting on the
                // latch.
                if (isStopService) {
                    setStoreComplete(LocationUpdatesJobService.this, true);
                    stopTracking();
                }

            }
        });


        // A write started after stopTracking is not tracked here, so that disposal cannot cancel
        // it.
        if (disposables != null && !disposables.isDisposed())
            disposables.add(disposable);

    }


    /**
     * This can run twice, once from onStopped and once from a write callback. The dispose guard
     * and the nulled thread make the second call a no-op apart from the latch countdown.
     */
    public void stopTracking() {
        try {
            if (disposables != null && !disposables.isDisposed()) {
                disposables.dispose();
            }
            releaseResources();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public final void releaseResources() {
        releaseHandlerThread();
    }


    public final void startMainIntentService(Context context) {
        Intent intent = new Intent(context, MainIntentService.class);
        intent.putExtra(AppConstants.addUserGeoActivity, AppConstants.addUserGeoActivity);
        // Uses job id 3001, the same id that
        // LocationTrackStatusChangeReceiver.forwardToMainService uses.
        MainIntentService.enqueueMainWork(context, intent, 3001);
    }

    public final UserGeoActivity buildGeoActivity(double latitude, double longitude,
                                             int geoLocationType) {


        // The timestamp is the UTC time at which the record is built, not the time of the fix.
        String currentTimeStr = DateTimeUtils.getCurrentDateTime("yyyy-MM-dd HH:mm:ss", AppConstants.TimeZones.utcTimeZone);
        UserGeoActivity item = new UserGeoActivity();
        // The location type is always 0; the callback's error type is stored as the GPS type.
        item.setGeoLocationType(0);
        item.setGPSType(geoLocationType);
        item.setLatitude(latitude);
        item.setLongitude(longitude);
        item.setDateTime(currentTimeStr);


        String log = "Worker Location Service User Id" + AppPreferences.getInstance().getIntOrDefault("userId", 0);

        // If no "userId" preference is stored, the record gets user id 0.
        item.setBackEndUserId(AppPreferences.getInstance().getIntOrDefault("userId", 0));

        return item;
    }

    /**
     * These static helpers let the anonymous RxJava consumers reach the worker's fields and
     * methods.
     */
    public static boolean setStoreComplete(LocationUpdatesJobService locationUpdatesJobService, boolean status) {
        locationUpdatesJobService.storeComplete = status;
        return locationUpdatesJobService.storeComplete;
    }


    public static Context getServiceContext(LocationUpdatesJobService locationUpdatesJobService) {

        return locationUpdatesJobService.serviceContext;
    }


    public static void launchMainIntentService(LocationUpdatesJobService locationUpdatesJobService, Context context) {
        locationUpdatesJobService.startMainIntentService(context);
    }
}
