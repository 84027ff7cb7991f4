/*
 * Bound Android service that tracks the device location with the fused provider, stores each
 * acceptable fix in the local database and relays it to the app through local broadcasts. onCreate
 * builds the fused client, the callback and the request before any tracking starts. A bound client
 * then calls startLocationTracking, which checks airplane mode, permissions and location settings
 * before requestLocationUpdates registers the callback. Fixes flow from the callback through
 * onNewLocation and processLocation into saveLocation, which inserts on an RxJava io thread and
 * then broadcasts. When the last client unbinds while the expense flag in LocationUtils is set,
 * the service promotes itself to foreground with notification id 102.
 */
package com.mivavan.field_sales.locationservice;

import android.Manifest;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

import androidx.lifecycle.LifecycleService;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.httpmodel.GPSLatLng;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;

import app.location.service.BackgroundLocationHelper;
import app.location.service.LocationNotificationHelper;
import app.location.service.LocationUtils;
import app.util.AppConstants;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * USAGE:
 *      1. BIND this service to an activity
 */
public class MyLocationService extends LifecycleService {
    /**
     * Runs on a dedicated HandlerThread created in onCreate; onDestroy clears its queue and quits
     * its looper.
     */
    public Handler handler;
    public FusedLocationProviderClient fusedLocationClient;
    public CompositeDisposable locationDisposable;
    public LocationCallback locationCallback;
    /**
     * Filled asynchronously by fetchLastLocation and stays null when the provider has no cached
     * fix.
     */
    public Location lastLocation;
    /**
     * Set on a configuration change so that an unbind caused by activity recreation does not
     * promote the service to foreground; bind and rebind clear it.
     */
    public boolean changingConfiguration = false;
    public Notification notification;
    public LocationNotificationHelper notificationHelper;
    public LocationRequest locationRequest;

    static {
        String actionBroadcast = MyLocationService.class.getName() + "LocationBroadcast";
    }

    // BINDER THAT ALLOWS LOCATION UPDATE REQUESTS AND LISTENING TO UPDATES FROM THIS SERVICE
    public final IBinder binder = new LocalBinder();

    /**
     * Lets clients in the same process obtain the service instance and call its public methods,
     * such as startLocationTracking, directly.
     */
    public class LocalBinder extends Binder {
        public MyLocationService getService() {
            return MyLocationService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        super.onBind(intent);
        // Called when a client comes to the foreground
        // and binds with this service. The service should cease to be a foreground service
        // when that happens.
        stopForeground(true);
        changingConfiguration = false;
        return binder;
    }

    @Override
    public void onRebind(Intent intent) {
        stopForeground(true);
        changingConfiguration = false;
        super.onRebind(intent);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Android calls onUnbind once all clients have unbound; the service goes foreground only
        // if tracking is still flagged. The notification is built once and reused on later
        // unbinds.
        if (!changingConfiguration && LocationUtils.isExpenseRequestingUpdates(this)) {
            if (notification == null) {
                notification = notificationHelper.showNotification(this, getString(R.string.expense), getString(R.string.expense_gps_calculating_distance), 102);
            }
            startForeground(102, notification);
        }
        return true; // ensures onRebind() called when a client re-binds
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        changingConfiguration = true;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Order matters: the fused client must exist before fetchLastLocation, and the callback
        // and request must exist before requestLocationUpdates can use them.
        ensureFusedClient();
        createLocationCallback();
        createLocationRequest();
        fetchLastLocation();

        HandlerThread handlerThread = new HandlerThread("MyLocationService");
        handlerThread.start();
        // This handler runs on a dedicated background thread. onDestroy clears its queue and
        // quits the thread.
        handler = new Handler(handlerThread.getLooper());
        notificationHelper = LocationNotificationHelper.getInstance(this);

    }

    /**
     * Called when the service is started. This will be called even if the service is already running and this method is executed
     *
     * @param intent  The intent passed by startService(Intent)
     * @param flags   Additional data about this request
     * @param startId A unique ID representing this request for start
     *
     * @return START_NOT_STICKY - do not recreate the service after it has been killed
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        Log.i(MyLocationService.class.getSimpleName(), "Expense Geo Service Service started");
        // A start command from the notification action ends tracking and stops the service; any
        // other start just keeps the service in the started state.
        boolean fromNotification = intent.getBooleanExtra(AppConstants.IntentActions.startedFromNotificationAction, false);
        if (fromNotification) {
            stopLocationUpdates();
            stopSelf();
        }

        return START_NOT_STICKY;
    }

    /**
     * Service is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing pending saves keeps their callbacks from broadcasting or touching
        // notifications after the service is gone.
        disposeLocationTask();
        handler.removeCallbacksAndMessages(null);
        handler.getLooper().quit();
    }

    /**
     * Uses Settings.Global from API 17 onward and Settings.System before it; a missing setting
     * reads as 0, meaning airplane mode is off.
     */
    public final boolean isAirplaneModeOn(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
        } else {
            return Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) != 0;
        }
    }

    public void startLocationTracking() {
        // The flag is set before any checks; the airplane mode, permission and settings error
        // paths clear it again.
        LocationUtils.setExpenseRequestingUpdates(this, true);
        // Making the service started as well as bound lets it outlive the unbind and run in the
        // foreground.
        startService(new Intent(getApplicationContext(), MyLocationService.class));
        boolean airplaneMode = handleAirplaneMode();
        if (airplaneMode) return;
        // Either coarse or fine permission passes here, whereas checkAndRequestUpdates, reached
        // after the settings check, needs both; with only one granted, the flow ends in
        // showPermissionError.
        boolean hasLocationPermissions = androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED || androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        if (!hasLocationPermissions) {
            showPermissionError();
            return;
        }
        com.google.android.gms.location.LocationSettingsRequest.Builder builder = buildSettingsRequest(locationRequest);
        // The settings check is asynchronous; success requests updates through
        // checkLocationUpdates, and failure is handled in the listener below.
        LocationServices.getSettingsClient(this)
                .checkLocationSettings(builder.build())
                .addOnSuccessListener(new OnSuccessListener<com.google.android.gms.location.LocationSettingsResponse>() {
                    @Override
                    public void onSuccess(com.google.android.gms.location.LocationSettingsResponse locationSettingsResponse) {
                        checkLocationUpdates(MyLocationService.this);
                    }
                })
                .addOnFailureListener(new com.google.android.gms.tasks.OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        ApiException apiException = (ApiException) e;
                        int statusCode = apiException.getStatusCode();
                        // Only status codes 6 and 8502 are handled, both the same way; any other
                        // code leaves the expense flag set and sends no broadcast.
                        switch (statusCode) {
                            case 6: // resolution required
                                getNotificationHelper(MyLocationService.this).showLocationSettingsNotification(MyLocationService.this, getString(R.string.expense), getString(R.string.location_mode_high_accuracy), 102);
                                LocationUtils.setRequestingLocationUpdates(MyLocationService.this, false);
                                LocationUtils.setExpenseRequestingUpdates(MyLocationService.this, false);
                                broadcastGpsDisabledFor(MyLocationService.this);
                                break;
                            case 8502: // settings change unavailable
                                getNotificationHelper(MyLocationService.this).showLocationSettingsNotification(MyLocationService.this, getString(R.string.expense), getString(R.string.location_mode_high_accuracy), 102);
                                LocationUtils.setRequestingLocationUpdates(MyLocationService.this, false);
                                LocationUtils.setExpenseRequestingUpdates(MyLocationService.this, false);
                                broadcastGpsDisabledFor(MyLocationService.this);
                                break;
                        }
                    }
                });

    }

    /**
     * Returns true to abort tracking when airplane mode is on, after notifying the user, clearing
     * both request flags and broadcasting.
     */
    public final boolean handleAirplaneMode() {
        if (isAirplaneModeOn(this)) {
            notificationHelper.showAirplaneModeNotification(this, getString(R.string.expense),
                    getString(R.string.please_disable_flight_mode), 102);
            LocationUtils.setRequestingLocationUpdates(this, false);
            LocationUtils.setExpenseRequestingUpdates(this, false);
            broadcastAirplaneModeOn();
            return true;
        }
        return false;
    }

    /**
     * These static helpers forward to instance methods and are called from the anonymous listeners
     * and callbacks in this class.
     */
    public static void relayLocation(MyLocationService locationService, Location location) {
        locationService.broadcastLocation(location);
    }

    public static void handleNoLocation(MyLocationService locationService) {
        locationService.handleLocationUnavailable();
    }

    public static void handleLocation(MyLocationService locationService, Location l) {
        locationService.onNewLocation(l);
    }

    public static void checkLocationUpdates(MyLocationService locationService) {
        locationService.checkAndRequestUpdates();
    }

    public static LocationNotificationHelper getNotificationHelper(MyLocationService locationService) {
        return locationService.notificationHelper;
    }

    public static void broadcastGpsDisabledFor(MyLocationService expenseLocationService) {
        expenseLocationService.broadcastGpsDisabled();
    }

    /**
     * Stores the location on the given service and returns that same object, so the assignment in
     * fetchLastLocation writes the value a second time.
     */
    public static Location setLastLocation(MyLocationService expenseLocationService, Location location) {
        expenseLocationService.lastLocation = location;
        return expenseLocationService.lastLocation;
    }

    public final com.google.android.gms.location.LocationSettingsRequest.Builder buildSettingsRequest(LocationRequest locationRequest) {
        com.google.android.gms.location.LocationSettingsRequest.Builder builder = new com.google.android.gms.location.LocationSettingsRequest.Builder();
        builder.addLocationRequest(locationRequest);
        return builder;
    }

    public final void showPermissionError() {
        notificationHelper.showAppSettingsNotification(this, getString(R.string.expense),
                getString(R.string.please_enable_location_permission), 102);
        LocationUtils.setRequestingLocationUpdates(this, false);
        LocationUtils.setExpenseRequestingUpdates(this, false);
        broadcastPermissionLost();
    }

    /**
     * Runs after the settings check succeeds; hasLocationPermissions requires both fine and coarse
     * permission.
     */
    public final void checkAndRequestUpdates() {
        if (!hasLocationPermissions()) {
            showPermissionError();
        } else {
            requestLocationUpdates();
        }
    }

    // GPS off: report the setting change; GPS on without a usable fix: high accuracy not available
    public final void handleLocationUnavailable() {
        // With location turned off, listeners get a setting change broadcast; with it on but no
        // usable fix, the high accuracy notification is shown.
        if (!LocationUtils.isLocationEnabled(this)) {
            broadcastGpsDisabled();
        } else {
            showHighAccuracyError();
        }
    }

    public final boolean hasLocationPermissions() {
        boolean hasPermission = true;
        List<String> permissionList = new ArrayList<>();
        permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
        permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        for (String perm : permissionList) {
            // The && chain makes the result false as soon as either permission is missing.
            hasPermission = hasPermission && androidx.core.content.ContextCompat.checkSelfPermission(this, perm) == PackageManager.PERMISSION_GRANTED;
        }
        return hasPermission;
    }

    // STOP GETTING THE LOCATION OF THE USER
    public void stopLocationUpdates() {
        try {
            fusedLocationClient
                    .removeLocationUpdates(locationCallback);
            LocationUtils.setExpenseRequestingUpdates(this, false);
            stopSelf();
        } catch (SecurityException unlikely) {
            broadcastPermissionLost();
            LocationUtils.setExpenseRequestingUpdates(this, true);
            String listempty = "Lost location permission. Could not remove updates. " + unlikely;
        }
    }


    /**
     * Request location updates
     */
    public void requestLocationUpdates() {
        boolean hasLocationPermissions = androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED || androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        if (!hasLocationPermissions) {
            // PERMISSION NOT GRANTED ==> TELL THE USER
            showPermissionError();
        } else {
            try {
                // Looper.myLooper() delivers callbacks on the calling thread's looper; when
                // reached from the settings success listener, which Play services tasks run on the
                // main thread, updates arrive there.
                fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper());
            } catch (SecurityException unlikely) {
                broadcastPermissionLost();
                LocationUtils.setExpenseRequestingUpdates(this, false);
                String listempty = "Expense Geo Service Lost location permission. Could not request updates. " + unlikely;
            }
        }
    }

    public void createLocationCallback() {
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);

                // A null result is treated like a lost fix and goes to handleNoLocation.
                if (locationResult == null) {
                    // FALL BACK APPROACH: REPORT THAT NO LOCATION IS AVAILABLE
                    handleNoLocation(MyLocationService.this);
                } else {
                    // 1500 is compared with the reported accuracy radius in meters; a newest fix
                    // within it is used directly, without scanning the batch.
                    if (locationResult.getLastLocation() != null && locationResult.getLastLocation().getAccuracy() <= 1500) {
                        handleLocation(MyLocationService.this, locationResult.getLastLocation());
                    } else {
                        if (!locationResult.getLocations().isEmpty()) {
                            Location betterLocation = null;
                            // 0 marks that no fix with accuracy has been seen yet. For a batch
                            // with accuracies 2000, 800 and 1200 the scan keeps 800, which is
                            // within 1500 and is used; fixes without accuracy are skipped.
                            float bestAccuracy = 0;
                            for (Location location : locationResult.getLocations()) {
                                if (location.hasAccuracy()) {
                                    if (bestAccuracy == 0) {
                                        // ASSIGN IT BY DEFAULT - FIRST RESULT
                                        bestAccuracy = location.getAccuracy();
                                        betterLocation = location;
                                    } else {
                                        if (location.getAccuracy() < bestAccuracy) {
                                            // THIS ONE IS THE BEST ACCURACY SO FAR
                                            bestAccuracy = location.getAccuracy();
                                            betterLocation = location;
                                        }
                                    }
                                }
                            }

                            // When no fix in the batch has accuracy, or the best exceeds 1500,
                            // execution falls through to handleNoLocation.
                            if (betterLocation != null && bestAccuracy <= 1500) {
                                // USE THIS LOCATION AS IT IS THE HIGHEST ACCURACY
                                handleLocation(MyLocationService.this, betterLocation);
                                return;
                            }
                        }

                        // FALL BACK APPROACH: REPORT THAT NO LOCATION IS AVAILABLE
                        handleNoLocation(MyLocationService.this);
                    }
                }
            }

            @Override
            public void onLocationAvailability(LocationAvailability locationAvailability) {
                super.onLocationAvailability(locationAvailability);
                // Only an explicit unavailable report triggers handling; a null availability
                // object is ignored.
                if (locationAvailability != null && !locationAvailability.isLocationAvailable()) {
                    String locAvail = "Location Update ComponentOn Location availabilityfalse" + locationAvailability.toString();
                    handleNoLocation(MyLocationService.this);
                }
            }
        };
    }

    /**
     * Sets the location request parameters.
     */
    public final void createLocationRequest() {
        // Asks for updates about every 10 s, at most every 5 s, with high accuracy, and only after
        // the device has moved at least 30 m, so a stationary device gets no new fixes.
        locationRequest = new LocationRequest();
        locationRequest.setInterval(10 * 1000);

        locationRequest.setFastestInterval(5 * 1000);

        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setSmallestDisplacement(30f); // 30 meter
    }

    /**
     * Disposes all the disposable tasks.
     */
    public void disposeLocationTask() {
        // Once disposed, a CompositeDisposable disposes anything added later, and the field is not
        // reset here.
        if (locationDisposable != null && !locationDisposable.isDisposed()) {
            locationDisposable.dispose();
        }
    }

    /**
     * Sets the last location parameter to the last known location
     */
    public final void fetchLastLocation() {
        try {
            // getLastLocation completes asynchronously, so lastLocation is still unset when
            // onCreate returns.
            fusedLocationClient.getLastLocation()
                    .addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<Location>() {
                        @Override
                        public void onComplete(Task<Location> task) {
                            if (task.isSuccessful() && task.getResult() != null) {
                                lastLocation = setLastLocation(MyLocationService.this, task.getResult());
                            }
                        }
                    });
        } catch (SecurityException unlikely) {
            broadcastPermissionLost();
            String listempty = "Expense Geo Service Lost location permission." + unlikely;
        }
    }

    public final void ensureFusedClient() {
        // Created only once per service instance; later calls keep the existing client.
        if (fusedLocationClient == null) {
            fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        }
    }

    /**
     * Every accepted fix passes through here to processLocation and then saveLocation, with no
     * further filtering.
     */
    public final void onNewLocation(Location location) {
        String value = "Expense Geo Service New location: " + location;
        processLocation(location);
    }

    public final void processLocation(Location currentLocation) {
        saveLocation(currentLocation);
    }

    /**
     * Sends the flightModeDisabledAction intent locally; handleAirplaneMode calls this after
     * clearing the request flags.
     */
    public final void broadcastAirplaneModeOn() {
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction(AppConstants.IntentActions.flightModeDisabledAction);
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).sendBroadcast(broadcastIntent);
    }

    public final void broadcastLocation(Location location) {
        Intent intent = new Intent(AppConstants.IntentActions.broadcastExpenseAction);
        // Location is Parcelable, so receivers read it back from the "expense_location" extra.
        intent.putExtra("expense_location", location);
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    public final void broadcastGpsDisabled() {
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction(AppConstants.IntentActions.locationSettingChangeAction);
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).sendBroadcast(broadcastIntent);
    }

    public final void broadcastPermissionLost() {
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction(AppConstants.IntentActions.locationDeniedAction);
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).sendBroadcast(broadcastIntent);
    }

    /**
     * Clears only the general request flag; the expense flag stays set, unlike in the airplane
     * mode and permission paths.
     */
    public void showHighAccuracyError() {
        notificationHelper.showLocationSettingsNotification(this, getString(R.string.expense),
                getString(R.string.high_accuracy_location_not_available), 102);
        LocationUtils.setRequestingLocationUpdates(this, false);
        broadcastHighAccuracyUnavailable();
    }

    public final void broadcastHighAccuracyUnavailable() {
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction(AppConstants.IntentActions.locationHighAccuracyAction);
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).sendBroadcast(broadcastIntent);
    }

    public final void saveLocation(Location location) {
        // The database insert and the success callback both run on the io scheduler, not on the
        // main thread. The broadcast and notification update happen only after a successful
        // insert.
        io.reactivex.disposables.Disposable singleDisposable = Single.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                GPSLatLng gps = new GPSLatLng(location);
                MonefsmApp.getDataManager().insertGpsLatLng(gps);
                // The returned value is ignored by the success consumer, which only needs the
                // insert to have finished without an error.
                return false;
            }
        })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        relayLocation(MyLocationService.this, location);
                        // The notification text is refreshed only while the service runs in the
                        // foreground; otherwise only the broadcast is sent.
                        if (BackgroundLocationHelper.isServiceInForeground(MyLocationService.this, MyLocationService.class)) {
                            LocationNotificationHelper.getInstance(MyLocationService.this).showBackgroundNotification(102, MyLocationService.this,
                                    getString(R.string.expense), LocationUtils.lastReportedText(MyLocationService.this, location));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Insert errors are absorbed here, so the location is neither broadcast
                        // nor retried.
                        String listempty = "Expense Add GPS Status Exception" + throwable.getMessage();
                    }
                });
        // The composite is created on first save and collects every pending insert so onDestroy
        // can cancel them together.
        if (locationDisposable == null) {
            locationDisposable = new CompositeDisposable();
        }
        locationDisposable.add(singleDisposable);
    }
}
