/*
 * Keeps location tracking alive as a foreground service and keeps the unique WorkManager job
 * "backgroud_location_periodic" scheduled as device conditions change. Each onStartCommand
 * re-registers six broadcast receivers (screen, battery saver, device idle, airplane mode,
 * location providers, charger). Each receiver checks DateTimeUtils.isTrackingAllowed() and then
 * cancels the job, re-enqueues it through LocationTrackingScheduler, or posts a warning
 * notification. An observer on the job's WorkInfo re-enqueues finished runs. When a stop request
 * arrives after a "start_foreground_action" start, onDestroy or onTaskRemoved sets an alarm that
 * restarts tracking through LocationTrackStatusChangeReceiver.
 */
package com.mivavan.field_sales.locationservice.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.LifecycleService;
import androidx.lifecycle.Observer;
import androidx.work.Data;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.locationservice.receiver.LocationTrackStatusChangeReceiver;

import app.util.AppConstants;
import app.util.DateTimeUtils;
import app.location.service.LocationNotificationHelper;
import app.location.service.LocationTrackingScheduler;
import app.location.service.LocationUtils;
import e.c.a.sync.SyncJobManager;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Extends LifecycleService so the WorkInfo LiveData observer added in onStartCommand is bound to
 * this service and dropped when it is destroyed.
 */
public class LocationBackgroundService extends LifecycleService {
    public static final String TAG = LocationBackgroundService.class.getSimpleName();
    /**
     * Each receiver field is null while its receiver is unregistered; the unregister methods reset
     * it to null so that calling them again does nothing.
     */
    public ScreenReceiver screenReceiver;
    public PowerSaveReceiver powerSaveReceiver;
    public DeviceIdleReceiver deviceIdleReceiver;
    public AirplaneModeReceiver airplaneModeReceiver;
    public ProviderReceiver providerReceiver;
    public PowerConnectionReceiver powerConnectionReceiver;
    /**
     * LocalBinder declares no members, so a bound client receives only this handle and nothing to
     * call on it.
     */
    public final IBinder binder = new LocalBinder();
    /**
     * Cached foreground notification; null means startForeground has not been called since the
     * last stop, so the next start or unbind builds a new one.
     */
    public Notification notification;
    public LocationNotificationHelper trackingController;
    /**
     * Read from the "stop_foreground_service" extra of each non-null start intent; onStartCommand
     * and restartAlarmIfStopped both depend on it.
     */
    public boolean stopForegroundRequested = false;
    /**
     * Action of the most recent non-null start intent; a start with a null intent (sticky restart)
     * keeps the previous value.
     */
    public String action;
    /**
     * Guards against adding a second WorkInfo observer when onStartCommand runs more than once in
     * the same instance.
     */
    private boolean workInfoObserverAdded = false;

    public static String getTag() {
        return TAG;
    }

    /**
     * These static helpers let the inner receivers reach the outer instance's methods and fields;
     * each one only forwards the call.
     */
    public static boolean handleBatterySaverChange(LocationBackgroundService locationBackgroundService, Context context) {
        return locationBackgroundService.checkBatterySaver(context);
    }

    public static void handleLocationProvidersChanged(LocationBackgroundService locationBackgroundService, Context context) {
        locationBackgroundService.checkLocationEnabled(context);
    }

    public static LocationNotificationHelper getTrackingController(LocationBackgroundService locationBackgroundService) {
        return locationBackgroundService.trackingController;
    }

    public static void handlePowerConnectionChanged(LocationBackgroundService locationBackgroundService) {
        locationBackgroundService.refreshTracking();
    }

    /**
     * Sends a broadcast with startJobFirstTimeAction to LocationTrackStatusChangeReceiver 5
     * seconds from now, measured on the elapsed-realtime clock, which counts through sleep, and
     * wakes the device. Request code 4 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so
     * repeated calls replace the alarm instead of adding more.
     */
    public final void scheduleRestartAlarm() {
        Intent intent = new Intent(this, LocationTrackStatusChangeReceiver.class);
        intent.setAction(AppConstants.IntentActions.startJobFirstTimeAction);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this,
                4, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            // Value is in seconds; 5 * 1000 gives the 5000 ms offset.
            int restarttime = 5;
            // API 23+ uses setExactAndAllowWhileIdle so the alarm still fires in Doze, API 19–22
            // uses setExact, and older releases use set, which is exact there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                        SystemClock.elapsedRealtime() + restarttime * 1000, pendingIntent);
            } else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                        SystemClock.elapsedRealtime() + restarttime * 1000, pendingIntent);
            } else {
                alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                        SystemClock.elapsedRealtime() + restarttime * 1000, pendingIntent);
            }
        }
    }

    /**
     * Clearing notification makes the next onStartCommand build it again and call startForeground
     * again.
     */
    public void stopTrackingService() {
        stopForeground(true);
        stopSelf();
        notification = null;
    }

    /**
     * Errors from unregisterReceiver, such as a receiver that was never registered, are printed
     * and swallowed so the teardown sequence continues.
     */
    public final void unregisterAirplaneReceiver() {
        try {
            if (airplaneModeReceiver != null) {
                unregisterReceiver(airplaneModeReceiver);
                airplaneModeReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            String ss = "Device AirPlane Mode On/Off UnRegister Exception" + e.getMessage();
        }
    }

    /**
     * The inner try clears deviceIdleReceiver even when unregistering throws. The API 23 check
     * matches registerDeviceIdleReceiver, which registers only on API 23+.
     */
    public final void unregisterDeviceIdleReceiver() {
        try {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (deviceIdleReceiver != null) {
                    try {
                        unregisterReceiver(deviceIdleReceiver);
                    } catch (Exception e) {
                        e.printStackTrace();
                        String ss = "OnClearFrom Recent Device Idle Mode UnRegister Exception" + e.getMessage();
                    }
                    deviceIdleReceiver = null;
                }
            }
        } catch (final Exception e) {
            e.printStackTrace();
            String ss = "Device Idle Mode UnRegister Exception" + e.getMessage();
        }
    }

    /**
     * Unlike the other unregister methods, this one has no try, so an exception from
     * unregisterReceiver reaches the caller and skips that caller's remaining steps.
     */
    public final void unregisterProviderReceiver() {
        if (providerReceiver != null) {
            unregisterReceiver(providerReceiver);
            providerReceiver = null;
        }
    }

    public final void unregisterPowerConnectionReceiver() {
        try {
            if (powerConnectionReceiver != null) {
                unregisterReceiver(powerConnectionReceiver);
                powerConnectionReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            String ss = "Device Power Change Connected Disconnected UnRegister Exception" + e.getMessage();
        }
    }

    /**
     * Limited to API 21+ because registerPowerSaveReceiver registers only there.
     */
    public final void unregisterPowerSaveReceiver() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (powerSaveReceiver != null) {
                    unregisterReceiver(powerSaveReceiver);
                    powerSaveReceiver = null;
                }
            }
        } catch (final Exception e) {
            e.printStackTrace();
            String ss = "Device Idle Mode UnRegister Exception" + e.getMessage();
        }
    }

    public final void unregisterScreenReceiver() {
        try {
            if (screenReceiver != null) {
                unregisterReceiver(screenReceiver);
                screenReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            String ss = "Device Idle Mode UnRegister Exception" + e.getMessage();
        }
    }

    /**
     * Has the same outcome as scheduleLocationCapture(false): outside the allowed window the job
     * is cancelled; inside it, the job is cancelled and enqueued again.
     */
    public final void refreshTracking() {
        if (!DateTimeUtils.isTrackingAllowed()) {
            LocationTrackingScheduler.cancelBackgroundWork("backgroud_location_periodic");
        } else {
            scheduleLocationCapture(false);
        }
    }

    /**
     * With restartJob false, the job is always replaced. With true, it is replaced with
     * enqueueLocationWork(false, true) when tracking has not run today. If it has run today, it is
     * re-enqueued with (true, true) only when SyncJobManager reports it unscheduled; a job that
     * ran today and is still scheduled is left as is. Outside the allowed window it is cancelled
     * in every case.
     */
    public void scheduleLocationCapture(boolean restartJob) {
        if (!DateTimeUtils.isTrackingAllowed()) {
            LocationTrackingScheduler.cancelBackgroundWork("backgroud_location_periodic");
        } else if (restartJob) {
            if (!LocationTrackingScheduler.wasTrackingRunToday()) {
                LocationTrackingScheduler.cancelBackgroundWork("backgroud_location_periodic");
                LocationTrackingScheduler.enqueueLocationWork(false, true);
            } else if (!SyncJobManager.getInstance().isWorkScheduled("backgroud_location_periodic")) {
                LocationTrackingScheduler.cancelBackgroundWork("backgroud_location_periodic");
                LocationTrackingScheduler.enqueueLocationWork(true, true);
            }
        } else {
            LocationTrackingScheduler.cancelBackgroundWork("backgroud_location_periodic");
            LocationTrackingScheduler.enqueueLocationWork(false, true);
        }
    }

    /**
     * Returns false below API 21 or when no PowerManager is available, so callers treat those
     * devices as not in battery saver.
     */
    public final boolean isPowerSaveMode(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return powerManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && powerManager.isPowerSaveMode();
    }

    /**
     * super.onBind is needed for LifecycleService to dispatch its lifecycle event. The service
     * leaves the foreground while a client is bound; onUnbind brings it back.
     */
    @Override
    public IBinder onBind(Intent intent) {
        super.onBind(intent);
        Log.i(TAG, "ClearFromRecentService in onBind()");
        stopForeground(true);
        return binder;
    }

    /**
     * The helper is fetched once here and used by onStartCommand, onUnbind and the receivers for
     * every notification they post.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        trackingController = LocationNotificationHelper.getInstance(this);
    }

    /**
     * Receivers are unregistered before the restart alarm is set, and super.onDestroy runs last
     * because it ends the lifecycle and removes the WorkInfo observer.
     */
    @Override
    public void onDestroy() {
        unregisterDeviceIdleReceiver();
        unregisterProviderReceiver();
        unregisterPowerSaveReceiver();
        unregisterScreenReceiver();
        unregisterAirplaneReceiver();
        unregisterPowerConnectionReceiver();
        restartAlarmIfStopped();
        super.onDestroy();

    }

    /**
     * This runs because onUnbind returns true; it drops the foreground state again for the
     * returning client.
     */
    @Override
    public void onRebind(Intent intent) {
        Log.i(TAG, "ClearFromRecentService in onRebind()");
        stopForeground(true);
        super.onRebind(intent);
    }

    /**
     * super.onStartCommand must run first so LifecycleService records the start event.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        if (intent != null) {
            action = intent.getAction();
            stopForegroundRequested = intent.getBooleanExtra("stop_foreground_service", false);
        }
        // A stop request returns START_NOT_STICKY so the system does not recreate the service. The
        // receivers stay registered until onDestroy unregisters them.
        if (stopForegroundRequested) {
            stopTrackingService();
            return START_NOT_STICKY;
        } else {
            // The notification is built only on the first start after creation or after a stop. ID
            // 101 is also used by the warning notifications posted by the receivers.
            if (notification == null) {
                notification = trackingController.showNotification(this, getString(R.string.app_name), getString(R.string.app_name) + " " + getString(R.string.running_in_background), 101);
                startForeground(101, notification);
            }
        }
        // Every receiver is unregistered before it is registered again, so repeated starts never
        // leave duplicate registrations. Each register call creates a new instance and overwrites
        // the field.
        unregisterDeviceIdleReceiver();
        unregisterProviderReceiver();
        unregisterPowerSaveReceiver();
        unregisterScreenReceiver();
        unregisterAirplaneReceiver();
        unregisterPowerConnectionReceiver();
        registerDeviceIdleReceiver();
        registerProviderReceiver();
        registerPowerSaveReceiver(this);
        registerScreenReceiver();
        registerAirplaneReceiver();
        registerPowerConnectionReceiver();
        LocationTrackingScheduler.startTrackingIfEnabled(this,true);

        // The observer is tied to this service's lifecycle, so it is removed when the service is
        // destroyed; it is added only once per service instance.
        if (!workInfoObserverAdded) {
        workInfoObserverAdded = true;
        // Observing the unique-work name reports every state change of the job, including
        // cancellations made by the receivers.
        WorkManager.getInstance(this).getWorkInfosForUniqueWorkLiveData("backgroud_location_periodic").observe(this, new Observer<List<WorkInfo>>() {
            @Override
            public void onChanged(List<WorkInfo> workInfo) {
                // An empty or null list means no work exists under that name, so the job is
                // scheduled from scratch.
                if (workInfo != null && !workInfo.isEmpty()) {
                    // We only care about the one output status.
                    WorkInfo workStatus = workInfo.get(0);
                    getTag();
                    String ss = "Worker Location Job Status" + workStatus.getState();
                    int stateOrdinal = workStatus.getState().ordinal();
                    // Only the finished states (SUCCEEDED, FAILED, CANCELLED) reach the
                    // rescheduling logic; ENQUEUED, RUNNING and BLOCKED are ignored.
                    if (workInfo != null && workStatus.getState().isFinished()) {
                        Data data = workStatus.getOutputData();
                        if (data != null) {
                            // A true "immediate_capture_location" output cancels the job and calls
                            // enqueueLocationWork(true, true). Both interval branches below make
                            // that same call and differ only in the text they build.
                            if (data.getBoolean("immediate_capture_location", false)) {

                                LocationTrackingScheduler.cancelBackgroundWork("backgroud_location_periodic");

                                // 15 minutes is WorkManager's minimum periodic interval, 900000
                                // ms. A 10-minute track interval (600000 ms) takes the first
                                // branch.
                                if (LocationUtils.getTrackIntervalMillis() < (TimeUnit.MINUTES.toMillis(15))) {
                                    getTag();
                                    String ss2 = "Worker Location Job Status" + workStatus.getState() + "Repeat Location Interval Less than 15 MinutesImmediateCaptureLocationfalse";
                                    LocationTrackingScheduler.enqueueLocationWork(true, true);
                                } else {
                                    getTag();
                                    String ss2 = "Worker Location Job Status" + workStatus.getState() + "Repeat Location Interval Greater than or equal  15 MinutesImmediateCaptureLocationtrue";
                                    LocationTrackingScheduler.enqueueLocationWork(true, true);
                                }
                            } else {
                                // Without the immediate flag, only intervals under 15 minutes are
                                // re-enqueued, with (true, false). At 15 minutes or more, this
                                // observer does nothing.
                                if (LocationUtils.getTrackIntervalMillis() < (TimeUnit.MINUTES.toMillis(15))) {
                                    getTag();
                                    String ss2 = "Worker Location Job Status" + workStatus.getState() + "ImmediateCaptureLocationfalse";
                                    LocationTrackingScheduler.cancelBackgroundWork("backgroud_location_periodic");
                                    LocationTrackingScheduler.enqueueLocationWork(true, false);
                                }
                            }
                        }
                    }
                } else {
                    getTag();
                    scheduleLocationCapture(false);
                }
            }
        });
        }

        // START_STICKY makes the system recreate the service after it is killed and call this
        // method with a null intent, which keeps the previous action and stop flag.
        return START_STICKY;
    }

    /**
     * Runs when the app's task is swiped from recents, so the restart alarm can be set before the
     * process may die.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        restartAlarmIfStopped();
        super.onTaskRemoved(rootIntent);
    }

    /**
     * Returning true asks the system to call onRebind for later clients. startForeground is called
     * every time here, because onBind and onRebind removed the foreground state.
     */
    @Override
    public boolean onUnbind(Intent intent) {

        Log.i(TAG, "ClearFromRecentService Last client unbound from service");
        if (notification == null) {
            notification = trackingController.showNotification(this, getString(R.string.app_name), getString(R.string.app_name) + " " + getString(R.string.running_in_background), 101);
        }
        startForeground(101, notification);
        return true;
    }

    /**
     * Returns whether battery saver is on. While saver is on, the job is cancelled outside the
     * allowed window; inside the window, a notification opening battery-saver settings is posted
     * on API 22+, where that settings action exists. When saver is off, the job is rescheduled.
     */
    public final boolean checkBatterySaver(Context context) {

        boolean powerSaveMode = isPowerSaveMode(context);
        if (powerSaveMode) {
            if (!DateTimeUtils.isTrackingAllowed()) {
                LocationTrackingScheduler.cancelBackgroundWork("backgroud_location_periodic");
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    trackingController.showActionNotification(context, context.getString(R.string.app_name), context.getString(R.string.please_turn_off_battery_saver), Settings.ACTION_BATTERY_SAVER_SETTINGS, 101);
                }
            }
        } else {
            scheduleLocationCapture(false);
        }

        return powerSaveMode;
    }

    /**
     * With location off, the job is cancelled outside the allowed window, or a notification asking
     * to turn on GPS is posted inside it; with location on, the job is rescheduled.
     */
    public final void checkLocationEnabled(Context context) {
        if (!isLocationEnabled(context)) {
            if (!DateTimeUtils.isTrackingAllowed()) {
                LocationTrackingScheduler.cancelBackgroundWork("backgroud_location_periodic");
            } else {

                trackingController.showLocationSettingsNotification(context, context.getString(R.string.app_name), context.getString(R.string.please_turn_on_gps), 101);
            }
        } else {
            scheduleLocationCapture(false);
        }
        getLocationMode(context);
    }

    /**
     * Returns 0, the value of LOCATION_MODE_OFF, below API 19 or when the setting is missing, so
     * both cases read as location off.
     */
    public final int getLocationMode(Context context) {
        int _locationMode = 0;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                _locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return _locationMode;
    }

    /**
     * On API 23+, only the GPS provider counts, so a network-only location mode reports false. API
     * 19–22 accepts any mode other than off. Older releases treat any non-empty setting value as
     * enabled.
     */
    public boolean isLocationEnabled(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            return locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return getLocationMode(context) != Settings.Secure.LOCATION_MODE_OFF;
        } else {
            return !TextUtils.isEmpty(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_MODE));
        }
    }

    /**
     * The receiver is registered on the given context; onStartCommand passes the service itself,
     * so unregisterPowerSaveReceiver can remove it.
     */
    public final void registerPowerSaveReceiver(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            powerSaveReceiver = new PowerSaveReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED);
            context.registerReceiver(powerSaveReceiver, filter);
        }
    }

    public final void registerAirplaneReceiver() {
        airplaneModeReceiver = new AirplaneModeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);
        registerReceiver(airplaneModeReceiver, filter);
    }

    public final void registerPowerConnectionReceiver() {
        powerConnectionReceiver = new PowerConnectionReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_POWER_CONNECTED);
        intentFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        registerReceiver(powerConnectionReceiver, intentFilter);
    }

    public void registerDeviceIdleReceiver() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            deviceIdleReceiver = new DeviceIdleReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED);
            registerReceiver(deviceIdleReceiver, filter);
        }
    }

    /**
     * The filter lists only PROVIDERS_CHANGED_ACTION.
     */
    public void registerProviderReceiver() {
        providerReceiver = new ProviderReceiver();
        registerReceiver(providerReceiver, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
    }

    public final void registerScreenReceiver() {
        screenReceiver = new ScreenReceiver();
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenReceiver, intentFilter);
    }

    /**
     * Sets the restart alarm only after a stop request that followed a "start_foreground_action"
     * start. Clearing the flag means onTaskRemoved followed by onDestroy sets the alarm once, not
     * twice.
     */
    public final void restartAlarmIfStopped() {
        if (stopForegroundRequested && action.equals("start_foreground_action")) {
            stopForegroundRequested = false;
            scheduleRestartAlarm();
        }
    }

    public class LocalBinder extends Binder {

    }

    /**
     * Screen on and screen off both call scheduleLocationCapture(true). That call replaces the job
     * when tracking has not run today, re-enqueues it when it ran today but is unscheduled, and
     * otherwise leaves it as is.
     */
    public class ScreenReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null && intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                scheduleLocationCapture(true);
            } else if (intent != null && intent.getAction() != null && intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                scheduleLocationCapture(true);
            }
        }
    }

    /**
     * Both provider and mode changes re-run checkLocationEnabled, which warns or reschedules based
     * on the current location setting.
     */
    public class ProviderReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() != null) {
                if (intent.getAction().equals(LocationManager.PROVIDERS_CHANGED_ACTION)) {
                    handleLocationProvidersChanged(LocationBackgroundService.this, context);
                } else if (intent.getAction().equals(LocationManager.MODE_CHANGED_ACTION)) {
                    handleLocationProvidersChanged(LocationBackgroundService.this, context);
                }
            }

        }
    }

    /**
     * The boolean returned by checkBatterySaver is not used; the receiver relies only on its side
     * effects.
     */
    public class PowerSaveReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            handleBatterySaverChange(LocationBackgroundService.this, context);
        }
    }

    /**
     * Entering and leaving idle take identical paths. Unlike scheduleLocationCapture(true),
     * neither cancels the job before enqueuing it. When tracking ran today and the job is still
     * scheduled, nothing is enqueued.
     */
    public class DeviceIdleReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (powerManager != null && powerManager.isDeviceIdleMode()) {
                    getTag();
                    if (!DateTimeUtils.isTrackingAllowed()) {
                        LocationTrackingScheduler.cancelBackgroundWork("backgroud_location_periodic");
                    } else {
                        if (!LocationTrackingScheduler.wasTrackingRunToday()) {
                            LocationTrackingScheduler.enqueueLocationWork(false, true);
                        } else {
                            getTag();
                            if (!SyncJobManager.getInstance().isWorkScheduled("backgroud_location_periodic")) {
                                LocationTrackingScheduler.enqueueLocationWork(true, true);
                            }
                        }
                    }
                } else {
                    getTag();
                    if (!DateTimeUtils.isTrackingAllowed()) {
                        LocationTrackingScheduler.cancelBackgroundWork("backgroud_location_periodic");
                    } else {
                        if (!LocationTrackingScheduler.wasTrackingRunToday()) {
                            LocationTrackingScheduler.enqueueLocationWork(false, true);
                        } else {
                            getTag();
                            if (!SyncJobManager.getInstance().isWorkScheduled("backgroud_location_periodic")) {
                                LocationTrackingScheduler.enqueueLocationWork(true, true);
                            }
                        }
                    }
                }
            }
        }
    }

    public class AirplaneModeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The "state" extra is true when airplane mode turns on; a missing extra reads as off
            // and leads to a reschedule.
            boolean isAirplaneModeOn = intent.getBooleanExtra("state", false);
            if (isAirplaneModeOn) {
                if (!DateTimeUtils.isTrackingAllowed()) {
                    LocationTrackingScheduler.cancelBackgroundWork("backgroud_location_periodic");
                } else {
                    getTrackingController(LocationBackgroundService.this).showAirplaneModeNotification(context,
                            context.getString(R.string.app_name), context.getString(R.string.please_disable_flight_mode), 101);
                }
            } else {
                scheduleLocationCapture(false);
            }
        }
    }

    /**
     * Plugging in and unplugging both call refreshTracking; any other action is ignored.
     */
    public class PowerConnectionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null) {
                String action = intent.getAction();
                switch (action) {
                    case Intent.ACTION_POWER_CONNECTED:
                        handlePowerConnectionChanged(LocationBackgroundService.this);
                        break;
                    case Intent.ACTION_POWER_DISCONNECTED:
                        handlePowerConnectionChanged(LocationBackgroundService.this);
                        break;
                }
            }
        }
    }

}
