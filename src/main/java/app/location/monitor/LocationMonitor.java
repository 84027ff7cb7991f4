/*
 * Runs one round of fused location acquisition. startTracking must run first, because it stores
 * the context, notifier and fused client, and it warns when battery saver is on or location is
 * off. checkAirplaneModeAndProceed then builds the callback and checks location settings. On
 * success it requests a single update, with a 120000 ms timeout, if permissions allow. Each result
 * goes through pickBestLocation or processLocation: mock fixes are rejected by
 * isPlausibleLocation, and fixes that isBetterLocation prefers over the stored one are saved,
 * broadcast locally and passed to the FixListener. Failures show a notification, clear the
 * requesting flag, broadcast a status action, and then call onError, or stop updates when no
 * listener is set.
 */
package app.location.monitor;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.locationservice.service.LocationBackgroundService;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import app.util.AppConstants;
import app.util.AppPreferences;
import app.util.DateTimeUtils;
import app.util.NetworkUtils;
import app.location.service.BackgroundLocationHelper;
import app.location.service.LocationNotificationHelper;
import app.location.service.LocationTrackingScheduler;
import app.location.service.LocationUtils;
import app.location.provider.LocationRequestConfig;
import app.location.provider.SingleLocationRequest;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * High-level location tracking orchestrator.
 * It listens to FusedLocationProviderClient, filters spoofed data, persists the best reading,
 * and notifies UI/broadcast listeners through FixListener callbacks.
 */
public class LocationMonitor {
    /**
     * Null until startTracking runs. stopLocationUpdates and most broadcast helpers check it for
     * null, but the settings, permission and notification paths dereference it directly.
     */
    public Context context;                 // Application/service context used to read system settings & send broadcasts

    /**
     * Set in startTracking and nulled by clearReferences. startLocationUpdates calls stopQuietly
     * instead of requesting updates when it is null, so a new round needs startTracking again.
     */
    public FusedLocationProviderClient fusedClient; // Main FusedLocationProvider client
    /**
     * Assigned as a side effect of createLocationRequest, which checkLocationSettings calls, so it
     * is filled before startLocationUpdates hands it to requestLocationUpdates.
     */
    public LocationRequest locationRequest; // Custom LocationRequest describing update cadence
    /**
     * Built by initCallback. stopLocationUpdates removes updates only when both this and
     * fusedClient are non-null.
     */
    public LocationCallback locationCallback; // Callback invoked for each FusedLocationProvider result
    /**
     * When null, failure paths and even an accepted fix call stopQuietly instead of a listener
     * method, so without a listener every round ends after its first outcome.
     */
    public FixListener listener;            // UI/service callback triggered when a good fix is available
    public LocationNotificationHelper notifier; // Helper to display notifications (airplane mode, permission errors)
    /**
     * Only assigned when battery saver is off, so it keeps its previous value (false at first)
     * when the saver is on.
     */
    public boolean locationEnabled;         // Result of the last location-enabled check in startTracking
    public boolean allowMockLocation = false; // Whether developer/fake location is explicitly allowed
    /**
     * Read by createLocationRequest: true gives a 6 minute interval and expiration with a 3 minute
     * fastest interval; false gives 2, 1 and 2 minutes.
     */
    public boolean slowUpdates = false;     // Use the slower update intervals
    /**
     * Created on the looper that receives updates in startLocationUpdates. releaseThreads removes
     * timeoutTask from it but leaves the reference in place.
     */
    public Handler handler;                 // Delayed worker handler used to enforce update timeouts
    /**
     * When set, its looper delivers callbacks and runs the timeout. When null, the calling
     * thread's looper is used instead. releaseThreads quits and nulls it, so later rounds fall
     * back to the caller's looper unless setWorkerThread is called again.
     */
    public HandlerThread workerThread;      // Optional background thread for location callbacks and timeout tracking


    /**
     * Reset to 0 on each mock fix and raised by one, capped at 1,000,000, on each non-mock fix. At
     * 20 or more, isPlausibleLocation stops comparing against the stored mock location.
     */
    public int mockCounter; // Tracks consecutive non-mock location samples to reset the mock threshold
    /**
     * Posted 120000 ms (two minutes) after updates are requested. releaseThreads removes it, so it
     * cannot fire after a normal stop.
     */
    public final Runnable timeoutTask = new Runnable() { // Task posted to handler; stops tracking once timeout elapses
        @Override
        public void run() {
            stopQuietly();
        }
    };

    /** Callback interface to notify interested components about new fixes or failures. */
    public interface FixListener {
        /**
         * locationMode is the value from getLocationMode, which is 0 when the setting cannot be
         * read.
         */
        void onLocation(Location location, int locationMode);
        /**
         * Every call in this class passes null for the list, so implementations must not
         * dereference it.
         */
        void onError(ArrayList<Location> location, int locationMode);
    }


    /**
     * Stores only the listener. Nothing else works until startTracking supplies a context.
     */
    public LocationMonitor(FixListener listener) {
        this.listener = listener;
    }

    /** Returns true when the installed app is a system application (skip mock checks for those). */
    public boolean isSystemApp(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        // A package that cannot be found is logged and treated as non-system, so
        // getRunningPackages keeps it.
        try {
            PackageInfo pi = pm.getPackageInfo(packageName, 0);
            // FLAG_SYSTEM is set for apps installed on the system image; masking it out of the
            // flags gives non-zero only for those.
            return (pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    /** Initializes context-dependent helpers and warns when power saver is on or location is off. */
    public void startTracking(Context context, boolean allowMockLocation) {
        // These assignments must come before checkAirplaneModeAndProceed or setSlowUpdates, which
        // read context, notifier and fusedClient without null checks.
        this.context = context;
        this.allowMockLocation = allowMockLocation;
        notifier = LocationNotificationHelper.getInstance(context);
        fusedClient = LocationServices.getFusedLocationProviderClient(context);
        // checkPowerSaver may itself show a notification or cancel background work. When it
        // returns true, the location-enabled check is skipped entirely.
        boolean isPowerSaverModeOn = checkPowerSaver(context);
        if (!isPowerSaverModeOn) {
            locationEnabled = isLocationEnabled(context);
            if (!locationEnabled) {
                // Only a notification is shown here; tracking is not stopped, and the next step is
                // left to the caller.
                notifier.showLocationSettingsNotification(context, context.getString(R.string.app_name),
                        context.getString(R.string.please_turn_on_gps), 101);
            }

        }
    }

    /**
     * Entry point for a tracking round. With airplane mode on, it never builds the callback or
     * contacts the settings client.
     */
    public final void checkAirplaneModeAndProceed() {
        boolean isAirplaneModeOn = isAirplaneModeOn(context);
        if (!isAirplaneModeOn) {
            // The callback must exist before the settings check, because the success path
            // eventually passes locationCallback to requestLocationUpdates.
            initCallback();
            checkLocationSettings();
        } else {
            notifier.showAirplaneModeNotification(context, context.getString(R.string.app_name),
                    context.getString(R.string.please_disable_flight_mode), 101);
            LocationUtils.setRequestingLocationUpdates(context, false);

            if (listener != null) {
                // With a listener present, stopping is left to the listener. Only the no-listener
                // branch stops updates here.
                listener.onError(null, getLocationMode(context));
            } else {
                stopQuietly();
            }
        }
    }

    /**
     * Returns true only for a non-null fix that passes the mock check and is preferred over the
     * stored best. A null fix returns false with no side effects.
     */
    public final boolean processLocation(Location location) {
        boolean accepted = false;
        boolean allow = allowMockLocation;
        if (location != null) {

            final String msg = "New location: " + location;

            // Both references are read before isPlausibleLocation runs, so a mock location it
            // saves during this call only affects the next call.
            Location currentBest = AppPreferences.getInstance().getLastKnownLocation();
            Location lastGoodLocation = AppPreferences.getInstance().getLastMockLocation();
            // True when there is no reference mock fix, or when the fix lies more than 1000 m from
            // it. A fix that is itself mock becomes its own reference at distance 0 and yields
            // false. For example, a non-mock fix 500 m from a mock fix seen 5 samples ago also
            // yields false.
            boolean isNotMock = isPlausibleLocation(location, allow, lastGoodLocation);
            String mockLocationStaus = "Location Mock Location status\nAllow Mock Location" + allow + "\nLocation Spoofing Status" + isNotMock;

            // Rejection applies only when mock locations are not allowed. With allowMockLocation
            // true, every fix goes on to the accuracy comparison.
            if (!allow && !isNotMock) {
                notifier.showActionNotification(context, context.getString(R.string.app_name),
                        context.getString(R.string.please_disable_mock_location),
                        Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS, 101);
                LocationUtils.setRequestingLocationUpdates(context, false);
                broadcastStop();
                if (listener != null) {
                    listener.onError(null, getLocationMode(context));
                } else {
                    stopQuietly();
                }

                return false;
            }

            // While the background service is in the foreground, its notification text is
            // refreshed for every non-rejected fix, accepted or not.
            if (BackgroundLocationHelper.isServiceInForeground(context, LocationBackgroundService.class)) {
                LocationNotificationHelper.getInstance(context).showBackgroundNotification(101,
                        context, context.getString(R.string.app_name), LocationUtils.lastReportedText(context, location));
            }


            // An accepted fix replaces the stored best before broadcasting, so the next comparison
            // uses it as the baseline.
            accepted = isBetterLocation(location, currentBest);
            if (accepted) {
                AppPreferences.getInstance().saveLastKnownLocation(location);
                LocationTrackingScheduler.markLocationTrackingRun();
                broadcastLocation(location);
                if (listener != null) {
                    listener.onLocation(location, getLocationMode(context));
                } else {
                    // Without a listener, an accepted fix ends the round.
                    stopQuietly();
                }
            }
        }

        return accepted;
    }

    /** Allows callers (such as background workers) to switch between fast and slow update intervals. */
    public void setSlowUpdates(boolean slow) {
        // Starts a fresh round at once with the new cadence, so startTracking must already have
        // run.
        slowUpdates = slow;
        checkAirplaneModeAndProceed();

    }


    public void stopQuietly() {
        stopLocationUpdates();
    }

    /**
     * quit stops the worker looper so no further callbacks or timeouts are processed on it.
     * Nulling it makes later starts use the caller's looper. Each step's exception is logged to
     * Crashlytics and swallowed.
     */
    public final void releaseThreads() {
        if (workerThread != null) {
            try {
                workerThread.quit();
                workerThread.interrupt();
                workerThread = null;

            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().log("Location Update Release Thread Exception" + e.getMessage());
            }
        }

        if (handler != null) {
            try {
                // Removing timeoutTask keeps a pending two-minute timeout from firing after the
                // round has already ended.
                handler.removeCallbacks(timeoutTask);
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().log("Location Update Handler Remove Exception" + e.getMessage());
            }
        }

    }

    /**
     * After this runs, startLocationUpdates stops instead of requesting until startTracking and
     * checkLocationSettings set these fields again.
     */
    public final void clearReferences() {
        fusedClient = null;
        locationRequest = null;
        locationCallback = null;
    }

    /** Stops FusedLocationProvider updates and resets all references/timeouts. */
    public void stopLocationUpdates() {
        // The permission branch is taken only when neither fine nor coarse location is granted. It
        // notifies, broadcasts the denied action and releases resources without calling
        // removeLocationUpdates.
        if (context != null && ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            notifier.showAppSettingsNotification(context, context.getString(R.string.app_name),
                    context.getString(R.string.please_enable_location_permission), 101);
            LocationUtils.setRequestingLocationUpdates(context, true);
            broadcastError();


            releaseThreads();

            clearReferences();

            return;
        } else {
            if (context != null) {
                LocationUtils.setRequestingLocationUpdates(context, false);
            }

            // Removal needs both references. Any exception it throws is printed and swallowed so
            // that cleanup below still runs.
            if (fusedClient != null && locationCallback != null) {
                try {
                    fusedClient.removeLocationUpdates(locationCallback);
                } catch (Exception e) {
                    e.printStackTrace();
                    String logMessage = "Worker Removing location updates Exception" + e.getMessage();
                }
            }
        }

        // Reached only on the granted path, because the denied branch returns after doing its own
        // release and clear.
        releaseThreads();

        clearReferences();


    }

    /** Starts FusedLocationProvider updates if permissions already granted. */
    public final void startLocationUpdates() {
        // Passes when either fine or coarse location is granted, while hasLocationPermissions,
        // checked just before by startUpdatesIfPermitted, requires both.
        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            notifier.showAppSettingsNotification(context, context.getString(R.string.app_name),
                    context.getString(R.string.please_enable_location_permission), 101);
            LocationUtils.setRequestingLocationUpdates(context, false);
            broadcastError();
            if (listener != null) {
                listener.onError(null, getLocationMode(context));
            } else {
                stopQuietly();
            }
            return;
        }
        // The flag is set before the request, and every stop or failure path sets it back.
        LocationUtils.setRequestingLocationUpdates(context, true);

        // A worker thread injected through setWorkerThread keeps callback and timeout work off the
        // calling thread.
        if (workerThread != null) {
            if (fusedClient != null) {
                fusedClient.requestLocationUpdates(locationRequest, locationCallback,
                        workerThread.getLooper());
                if (workerThread != null) {
                    Looper looper = workerThread.getLooper();
                    if (looper != null) {
                        handler = new Handler(looper);
                        // The timeout always fires at two minutes, including for slow requests
                        // whose expiration is six minutes.
                        handler.postDelayed(timeoutTask, 120000L);
                    } else {
                        stopQuietly();
                    }

                } else {
                    stopQuietly();
                }
            } else {
                stopQuietly();
            }
        } else {
            // With no worker thread, updates go to the calling thread's looper. Coming from the
            // settings Task's success listener, added without an executor, that is the main
            // thread.
            if (fusedClient != null) {
                fusedClient.requestLocationUpdates(locationRequest, locationCallback,
                        Looper.myLooper());

                // Looper.myLooper returns null on a thread without a looper. In that case no
                // timeout is posted and the round is stopped.
                Looper looper = Looper.myLooper();
                if (looper != null) {
                    handler = new Handler(looper);
                    if (handler != null) {
                        handler.postDelayed(timeoutTask, 120000L);
                    } else {
                        stopQuietly();
                    }

                } else {
                    stopQuietly();
                }

            } else {
                stopQuietly();
            }
        }


    }

    /**
     * Shared failure path for missing permissions. It mirrors the denied branch of
     * startLocationUpdates, so it can be called before anything has been requested.
     */
    public final void handleMissingPermission() {
        notifier.showAppSettingsNotification(context, context.getString(R.string.app_name),
                context.getString(R.string.please_enable_location_permission), 101);
        LocationUtils.setRequestingLocationUpdates(context, false);
        broadcastError();

        if (listener != null) {
            listener.onError(null, getLocationMode(context));
        } else {
            stopQuietly();
        }
    }

    public final void broadcastLocation(Location location) {

        Intent intent = new Intent(AppConstants.IntentActions.broadcastAction);
        // Location is Parcelable, so the whole fix travels under the "location" extra. Local
        // broadcasts reach only receivers in this app's process.
        intent.putExtra("location", location);

        if (context != null) {
            LocalBroadcastManager.getInstance(context)
                    .sendBroadcast(intent);
        }


    }

    /**
     * Sent for mock rejections, accuracy failures, unsatisfied settings and null results, so
     * receivers see a single stop action for all of them.
     */
    public final void broadcastStop() {

        Intent intent = new Intent();
        intent.setAction(AppConstants.IntentActions.locationSettingChangeAction);

        if (context != null) {
            LocalBroadcastManager.getInstance(context)
                    .sendBroadcast(intent);

        }


    }

    /**
     * Used when availability reports no location or the single fallback request times out.
     */
    public final void broadcastUnavailable() {

        Intent intent = new Intent();
        intent.setAction(AppConstants.IntentActions.locationHighAccuracyAction);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Sent on every path where location permission is found missing.
     */
    public final void broadcastError() {
        Intent intent = new Intent();
        intent.setAction(AppConstants.IntentActions.locationDeniedAction);

        if (context != null) {
            LocalBroadcastManager.getInstance(context)
                    .sendBroadcast(intent);

        }
    }

    /** Selects the most accurate fix reported by the provider and forwards it to the rest of the app. */
    public final void pickBestLocation(List<Location> list) {
        // The notification lists every reported fix, before any filtering.
        if (BackgroundLocationHelper.isServiceInForeground(context, LocationBackgroundService.class)) {
            LocationNotificationHelper.getInstance(context).showBackgroundNotification(101,
                    context, context.getString(R.string.app_name), LocationUtils.reportedLocationsText(context, list));
        }

        Location currentBestLocation = null;
        // Holds the smallest accuracy radius seen so far; 0 means no fix has been chosen yet.
        float highestAccuracy = 0;

        if (!list.isEmpty()) {
            for (Location location : list) {
                if (location.hasAccuracy()) {
                    // Fixes without accuracy are skipped; otherwise the smallest radius wins. For
                    // example, radii 30, 12, none and 50 select the 12 m fix. If no fix has
                    // accuracy, currentBestLocation stays null.
                    if ((location.getAccuracy() < highestAccuracy && highestAccuracy != 0) || highestAccuracy == 0) {
                        highestAccuracy = location.getAccuracy();
                        currentBestLocation = location;
                    }
                }
            }
        }

        if (currentBestLocation != null) {
            // False here covers mock rejection and a fix that is not better. When the cause was
            // mock rejection, processLocation has already notified and reported an error, and this
            // block runs as well.
            if (!processLocation(currentBestLocation)) {
                notifier.showLocationSettingsNotification(context, context.getString(R.string.app_name),
                        context.getString(R.string.location_accuracy), 101);
                LocationUtils.setRequestingLocationUpdates(context, false);
                broadcastStop();

                if (listener != null) {
                    listener.onError(null, getLocationMode(context));
                } else {
                    stopQuietly();
                }
            }
        } else {
            notifier.showLocationSettingsNotification(context, context.getString(R.string.app_name),
                    context.getString(R.string.location_accuracy), 101);
            LocationUtils.setRequestingLocationUpdates(context, false);
            broadcastStop();


            if (listener != null) {
                listener.onError(null, getLocationMode(context));
            } else {
                stopQuietly();
            }
        }
    }

    /** Allows other components to inject their worker thread (e.g., background services). */
    public void setWorkerThread(HandlerThread workerThread) {
        // Takes effect only if called before startLocationUpdates, which reads the field when the
        // request is made.
        this.workerThread = workerThread;
    }

    public final void checkLocationSettings() {
        //Check whether location settings are satisfied
        LocationSettingsRequest.Builder builder = buildSettingsRequest(createLocationRequest());

        LocationServices.getSettingsClient(context).checkLocationSettings(builder.build())
                .addOnSuccessListener(new OnSuccessListener<LocationSettingsResponse>() {
                    @Override
                    public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                        // Settings satisfied: go on to the permission check and the actual
                        // request.
                        startUpdatesIfPermitted();
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        int statusCode = ((ApiException) e).getStatusCode();
                        // Only these two status codes are handled. Any other code leaves the
                        // switch with no notification, no onError and no stop.
                        switch (statusCode) {
                            // The user is only notified here; no resolution dialog is started, and
                            // the round ends as a failure.
                            case CommonStatusCodes.RESOLUTION_REQUIRED:
                                notifier.showLocationSettingsNotification(context, context.getString(R.string.app_name),
                                        context.getString(R.string.location_mode_high_accuracy), 101);
                                LocationUtils.setRequestingLocationUpdates(context, false);

                                broadcastStop();

                                if (listener != null) {
                                    listener.onError(null, getLocationMode(context));
                                } else {
                                    stopQuietly();
                                }
                                break;
                            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                                notifier.showLocationSettingsNotification(context, context.getString(R.string.app_name),
                                        context.getString(R.string.location_mode_high_accuracy), 101);

                                LocationUtils.setRequestingLocationUpdates(context, false);

                                broadcastStop();

                                if (listener != null) {
                                    listener.onError(null, getLocationMode(context));
                                } else {
                                    stopQuietly();
                                }
                                break;
                        }
                    }
                });
    }

    /**
     * Requires both fine and coarse permission; otherwise it reports the missing permission
     * instead of requesting updates.
     */
    public final void startUpdatesIfPermitted() {
        if (!hasLocationPermissions()) {
            handleMissingPermission();
        } else {
            startLocationUpdates();
        }
    }

    /**
     * Wraps the single request so the settings client can check the device state it needs.
     */
    public final LocationSettingsRequest.Builder buildSettingsRequest(LocationRequest locationRequest) {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(locationRequest);
        return builder;
    }

    public final boolean isPowerSaveMode() {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // The API level check comes before isPowerSaveMode because that method exists only from
        // Lollipop. Older devices and a missing PowerManager both count as saver off.
        return powerManager != null && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && powerManager.isPowerSaveMode());
    }

    public final boolean checkPowerSaver(Context context) {
        boolean isPowersaverModeOn = isPowerSaveMode();
        if (isPowersaverModeOn) {
            // During allowed tracking hours the user is asked to turn the saver off (API 22 and
            // up). Outside those hours the periodic background work is cancelled instead.
            boolean isBusinessHours = DateTimeUtils.isTrackingAllowed();

            if (isBusinessHours) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    notifier.showActionNotification(context, context.getString(R.string.app_name),
                            context.getString(R.string.please_turn_off_battery_saver), Settings.ACTION_BATTERY_SAVER_SETTINGS, 101);
                }
            } else {
                LocationTrackingScheduler.cancelBackgroundWork("backgroud_location_periodic");

            }
        }

        // Returns the saver state whatever the branch, and startTracking uses it to skip the
        // location-enabled check.
        return isPowersaverModeOn;
    }

    // Check permissions
    public final boolean hasLocationPermissions() {
        // Both permissions must be granted. The first one missing returns false without checking
        // the rest.
        String[] permissions = new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION};
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Sets up the location callback that filters results, handles permissions, and triggers UI updates. */
    public final void initCallback() {

        // Every result and availability report is ignored except for stopping when no listener is
        // set, since each branch below checks the listener first.
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                if (listener != null) {
                    // A null result is treated as a failure that ends the round.
                    if (locationResult == null) {
                        LocationUtils.setRequestingLocationUpdates(context, false);
                        broadcastStop();
                        if (listener != null) {
                            listener.onError(null, getLocationMode(context));
                        } else {
                            stopQuietly();
                        }
                        return;
                    }
                    // A non-empty batch goes to pickBestLocation. An empty batch falls back to
                    // getLastLocation, which is processed alone.
                    if (!locationResult.getLocations().isEmpty()) {
                        List<Location> locations = locationResult.getLocations();
                        if (locations != null && !locations.isEmpty()) {
                            pickBestLocation(locations);
                        }
                    } else {
                        if (locationResult.getLastLocation() != null) {
                            if (!processLocation(locationResult.getLastLocation())) {
                                notifier.showLocationSettingsNotification(context, context.getString(R.string.app_name),
                                        context.getString(R.string.location_accuracy), 101);
                                LocationUtils.setRequestingLocationUpdates(context, false);
                                broadcastStop();

                                if (listener != null) {
                                    listener.onError(null, getLocationMode(context));
                                }
                            }
                        } else {
                            // Neither a batch nor a last location exists, so only the error is
                            // reported.
                            if (listener != null) {
                                listener.onError(null, getLocationMode(context));
                            } else {
                                stopQuietly();
                            }
                        }
                    }

                } else {
                    stopQuietly();
                }

            }

            @Override
            public void onLocationAvailability(LocationAvailability locationAvailability) {
                super.onLocationAvailability(locationAvailability);

                // A null availability report is treated like an available one and goes on to the
                // permission check.
                if ((locationAvailability != null && !locationAvailability.isLocationAvailable())) {
                    String log = "Location Update ComponentOn Location availability" + locationAvailability.isLocationAvailable() + locationAvailability.toString();

                    notifier.showLocationSettingsNotification(context, context.getString(R.string.app_name),
                            context.getString(R.string.high_accuracy_location_not_available), 101);
                    LocationUtils.setRequestingLocationUpdates(context, false);
                    broadcastUnavailable();

                    if (listener != null) {
                        listener.onError(null, getLocationMode(context));
                    } else {
                        stopQuietly();
                    }
                } else {
                    // The fallback request below runs only while at least one location permission
                    // is granted.
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        notifier.showAppSettingsNotification(context, context.getString(R.string.app_name),
                                context.getString(R.string.please_enable_location_permission), 101);
                        LocationUtils.setRequestingLocationUpdates(context, false);
                        broadcastError();

                        if (listener != null) {
                            listener.onError(null, getLocationMode(context));
                        } else {
                            stopQuietly();
                        }


                    } else {
                        long trackIntervalMillis = LocationUtils.getTrackIntervalMillis();
                        LocationRequestConfig locationRequestConfig = new LocationRequestConfig();
                        locationRequestConfig.setUseGps(true);
                        locationRequestConfig.setUseNetwork(true);
                        locationRequestConfig.setUsePassive(true);
                        // The configuration enables GPS, network and passive sources with a
                        // minimum time of 60000 ms (one minute).
                        locationRequestConfig.setMinTime(1L * 60 * 1000);


                        // Each availability report that says location is available starts another
                        // one-shot request. Its fix goes through processLocation, and its timeout
                        // is reported as unavailable location.
                        new SingleLocationRequest(context, locationRequestConfig) {

                            @Override
                            public void onLocation(Location location) {

                                if (!processLocation(location)) {
                                    notifier.showLocationSettingsNotification(context, context.getString(R.string.app_name),
                                            context.getString(R.string.location_accuracy), 101);
                                    LocationUtils.setRequestingLocationUpdates(context, false);
                                    broadcastStop();

                                    if (listener != null) {
                                        listener.onError(null, getLocationMode(context));
                                    } else {
                                        stopQuietly();
                                    }
                                }


                            }

                            @Override
                            public void onTimeout() {


                                notifier.showLocationSettingsNotification(context, context.getString(R.string.app_name),
                                        context.getString(R.string.high_accuracy_location_not_available), 101);

                                LocationUtils.setRequestingLocationUpdates(context, false);

                                broadcastUnavailable();

                                if (listener != null) {
                                    listener.onError(null, getLocationMode(context));
                                } else {
                                    stopQuietly();
                                }
                            }
                        }.start();
                    }
                }

            }
        };

    }


    /** Creates the default LocationRequest describing update cadence and accuracy requirements. */
    public final LocationRequest createLocationRequest() {
        // A new request is built on each call and also stored in the field that
        // startLocationUpdates uses.
        locationRequest = new LocationRequest();
        if (slowUpdates) {
            // Slow cadence is a 360000 ms interval and expiration with a 180000 ms fastest
            // interval. Fast cadence uses 120000, 60000 and 120000 ms.
            locationRequest.setInterval(6 * 60 * 1000);
            locationRequest.setFastestInterval(3 * 60 * 1000);
            locationRequest.setExpirationDuration(6 * 60 * 1000);
        } else {
            locationRequest.setInterval(2 * 60 * 1000);
            locationRequest.setFastestInterval(1 * 60 * 1000);
            locationRequest.setExpirationDuration(2 * 60 * 1000);

        }

        // High accuracy is requested only while a network is available; otherwise balanced power
        // accuracy is used.
        if (NetworkUtils.isNetworkAvailable(context)) {
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        } else {
            locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        }

        // With one update allowed, the provider ends the request after the first delivered result.
        locationRequest.setNumUpdates(1);
        return locationRequest;

    }

    /**
     * Returns running non-system packages, other than this app, that request ACCESS_MOCK_LOCATION.
     * The loop runs backwards so that remove(i) never shifts entries still to be visited.
     */
    public List<String> getMockLocationApps(Context context) {
        List<String> packages = getRunningPackages(context, false);
        if (packages != null && !packages.isEmpty()) {
            for (int i = packages.size() - 1; i >= 0; i--) {
                if (!requestsMockPermission(context, packages.get(i), Manifest.permission.ACCESS_MOCK_LOCATION)) {
                    packages.remove(i);
                }
            }
        }

        return packages;
    }

    /**
     * Returns 0, the value of LOCATION_MODE_OFF, below KitKat or when the setting is missing.
     */
    public final int getLocationMode(Context context) {
        int locationMode = 0;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);

            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            locationMode = 0;
        }

        return locationMode;
    }


    /**
     * Gathers package names from running processes, running tasks and running services (up to 1000
     * of each list), then removes duplicates and, unless includeSystem is true, system apps.
     */
    public List<String> getRunningPackages(Context context, boolean includeSystem) {
        ActivityManager manager =
                (ActivityManager) context.getSystemService(Activity.ACTIVITY_SERVICE);
        List<String> packages = new ArrayList<String>();

        if (manager != null) {
            List<ActivityManager.RunningAppProcessInfo> procs = manager.getRunningAppProcesses();
            if (procs != null && !procs.isEmpty()) {
                for (ActivityManager.RunningAppProcessInfo proc : procs) {
                    packages.addAll(Arrays.asList(proc.pkgList));
                }
            }
        }

        if (manager != null) {
            try {
                // Exceptions from the task query are printed and swallowed, so the service query
                // still runs.
                List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1000);
                for (ActivityManager.RunningTaskInfo task : tasks) {
                    packages.add(task.topActivity.getPackageName());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (manager != null) {
            List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(1000);
            for (ActivityManager.RunningServiceInfo service : services) {
                packages.add(service.service.getPackageName());
            }
        }

        // Passing through a HashSet removes duplicates, since one package often appears in all
        // three sources, but the resulting order is arbitrary.
        packages = new ArrayList<>(new HashSet<>(packages));

        if (!includeSystem) {
            // Backward iteration lets remove(i) run safely while walking the list.
            for (int i = packages.size() - 1; i >= 0; i--) {

                if (isSystemApp(context, packages.get(i))) {
                    packages.remove(i);
                }
            }
        }


        return packages;
    }

    public boolean requestsMockPermission(Context context, String pakage, String checkName) {
        PackageManager pm = context.getPackageManager();
        PackageInfo pi;
        try {
            // GET_PERMISSIONS is needed for requestedPermissions to be filled; without it the
            // array is null and the method returns false.
            pi = pm.getPackageInfo(pakage, PackageManager.GET_PERMISSIONS);
            String[] permissions = pi.requestedPermissions;
                /* check if requests mock permission */
            if (permissions != null) {
                for (String permission : permissions) {
                    if (permission.equals(checkName)) {
                        /* found, but make sure its not ours */
                        if (!pi.packageName.equals(context.getPackageName())) {
                            return true;
                        }
                    }
                }
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        return false;
    }

    /** Compares two locations to decide which one is better based on age, accuracy and provider. */
    public final boolean isBetterLocation(Location location, Location currentBestLocation) {
        // The newer/older window is whatever getTrackIntervalMillis returns, whatever the
        // constant's name suggests; call it W.
        final long TWO_MINUTES = LocationUtils.getTrackIntervalMillis();

        // Fixes without accuracy, or with a radius above 1000 m, are rejected even when no stored
        // best exists.
        if (!location.hasAccuracy() || location.getAccuracy() > 1000) {
            return false;
        }

        if (currentBestLocation == null) {
            // A new location is always better than no location
            String logMessage = "Location Better Location Current Best Location null" + currentBestLocation;
            return true;
        }

        // Check whether the new location fix is newer or older
        long timeDelta = location.getTime() - currentBestLocation.getTime();
        boolean isSignificantlyNewer = timeDelta > TWO_MINUTES;
        boolean isSignificantlyOlder = timeDelta < -TWO_MINUTES;
        boolean isNewer = timeDelta > 0;

        // Check whether the new location fix is more or less accurate
        int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
        String accuracyMessage = "Location Better Location Accuracy Current Location" + location.getAccuracy() + "\nCurrent Best Location Accuracy" + currentBestLocation.getAccuracy();
        String accuracyDeltaMessage = "Location Better Location Accuracy Difference" + accuracyDelta;
        boolean isLessAccurate = accuracyDelta > 0;
        boolean isMoreAccurate = accuracyDelta < 0;
        boolean isSignificantlyLessAccurate = accuracyDelta > 1000;

        // Check if the old and new location are from the same provider
        boolean isFromSameProvider = equalsNullSafe(location.getProvider(),
                currentBestLocation.getProvider());

        // Determine location quality using a combination of timeliness and accuracy
        if (isSignificantlyNewer) {
            String decisionMessage = "Location Better Location isSignificantlyNewer" + isSignificantlyNewer;
            return true;
        } else if (isSignificantlyOlder) {
            String decisionMessage = "Location Better Location isSignificantlyOlder" + isSignificantlyOlder;
            return false;
        } else if (isMoreAccurate) {
            String decisionMessage = "Location Better Location isMoreAccurate" + isMoreAccurate;
            return true;
        } else if (isNewer && !isLessAccurate) {
            String decisionMessage = "Location Better Location isNewer" + isNewer + "\nisLessAccurate" + isLessAccurate;
            return true;
        } else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {
            String decisionMessage = "Location Better Location isNewer" + isNewer + "\nisFromSameProvider" + isFromSameProvider;
            return true;
        }
        return false;
    }


    // Returns true when airplane mode is on
    public final boolean isAirplaneModeOn(Context context) {
        // Before API 17 the flag lives in Settings.System, and afterwards in Settings.Global. A
        // missing value defaults to 0, meaning off.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return Settings.System.getInt(context.getContentResolver(),
                    Settings.System.AIRPLANE_MODE_ON, 0) != 0;
        } else {
            return Settings.Global.getInt(context.getContentResolver(),
                    Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
        }
    }

    //Check if the location is enabled
    public final boolean isLocationEnabled(Context context) {
        int locationMode = Settings.Secure.LOCATION_MODE_OFF;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                // Any mode other than off counts as enabled, and a missing setting counts as off.
                locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                locationMode = Settings.Secure.LOCATION_MODE_OFF;
            }
            return locationMode != Settings.Secure.LOCATION_MODE_OFF;

        } else {
            // Before KitKat, a non-empty string stored under that key counts as enabled.
            String locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
            return !TextUtils.isEmpty(locationProviders);
        }


    }

    @SuppressWarnings("deprecation")
    public boolean isMockLocation(Context context, Location location) {

        // From API 18 each fix carries its own mock flag. Earlier versions fall back to the global
        // developer setting, where any value other than "0" marks every fix as mock.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return location.isFromMockProvider();
        } else {
            String mockLocation = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION);
            return !mockLocation.equals("0");
        }
    }

    /** Validates the reported fix for spoofing or unexpected jumps before it is used. */
    public final boolean isPlausibleLocation(Location location, boolean allow, Location lastGoodLocation) {
        if (location == null) {
            return false;
        }

        // getMockLocationApps is queried on every call, which scans running processes, tasks and
        // services each time.
        boolean isMock = isMockLocation(context, location);

        List<String> mockList = getMockLocationApps(context);

        String mockStatusMessage = "Location Inside plausible Mock Location Enabled Status" + allow + "\nMock Location from Provider" + isMock + "\nFake Location App Counter" + ((mockList != null && !mockList.isEmpty()) ? mockList.size() : 0);


        if (isMock) {
            // The saved mock fix becomes the reference for the next processLocation call, and this
            // call compares against the fix itself.
            AppPreferences.getInstance().saveLastMockLocation(location);
            mockCounter = 0;
            lastGoodLocation = location;
        } else {
            // The cap keeps the counter from overflowing during long runs of non-mock fixes.
            mockCounter = Math.min(mockCounter + 1, 1000000);
        }

        // After 20 consecutive non-mock fixes the old mock reference is ignored, so every fix
        // counts as plausible until the next mock fix.
        if (mockCounter >= 20) {
            lastGoodLocation = null;
        }

        if (lastGoodLocation == null) {
            return true;
        }

        // distanceTo returns metres. Only a fix more than 1000 m from the reference counts as
        // plausible; for example, 1500 m returns true and 800 m returns false.
        double dist = location.distanceTo(lastGoodLocation);
        return dist > 1000;
    }

    /** Null-safe string equality helper. */
    public final boolean equalsNullSafe(String x, String y) {
        // Two nulls count as equal, so fixes with no provider on both sides pass the same-provider
        // rule in isBetterLocation.
        return x == null ? y == null : x.equals(y);
    }


}
