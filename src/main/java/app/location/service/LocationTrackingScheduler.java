/*
 * Arms one-shot AlarmManager alarms that broadcast to the status receiver, each told apart by its
 * request code and action, and offers matching lookups, cancels and last-run markers. The ensure
 * methods and the FLAG_NO_CREATE lookups arm an alarm only when none is found, so an existing
 * alarm is not moved; the schedule methods replace it. startTrackingIfEnabled ties the two
 * tracking alarms to the user's tracking flag and starts the background service inside the window.
 * enqueueLocationWork hands the same tracking to WorkManager. State between runs lives in the
 * platform alarm and work queues and in AppPreferences.
 */
package app.location.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ExistingWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.locationservice.receiver.LocationTrackStatusChangeReceiver;
import com.mivavan.field_sales.locationservice.service.LocationBackgroundService;
import com.mivavan.field_sales.locationservice.job.LocationUpdatesJobService;

import java.util.Calendar;
import java.util.StringTokenizer;
import java.util.concurrent.TimeUnit;

import app.util.AppConstants;
import app.util.AppPreferences;
import app.util.DateTimeUtils;

/**
 * The app's daily alarms to LocationTrackStatusChangeReceiver: location tracking start (request
 * 1, 09:00) and stop (request 2, 22:00), the window DateTimeUtils.isTrackingAllowed() allows; the
 * retailer birthday/anniversary reminder (request 5, at 09:00) and the sync-all-data run (request
 * 6, at the "alarmtime" setting, "23:00" by default). Each fire re-arms the next one; the last run
 * times are kept in the preferences DateTimeChangeListener reads. Between alarms, tracking runs
 * in LocationBackgroundService and in the unique work "backgroud_location_periodic".
 */
public class LocationTrackingScheduler {

    public static final int BIRTHDAY_REQUEST = 5;
    public static final int SYNC_REQUEST = 6;

    /**
     * A PendingIntent is matched by request code and intent (receiver and action), not by extras,
     * so each alarm needs its own pair. FLAG_IMMUTABLE is added to whatever flags are passed, as
     * newer Android releases require a mutability flag. With FLAG_NO_CREATE the call returns null
     * instead of creating one.
     */
    public static PendingIntent alarmIntent(Context context, int requestCode, String action, int flags) {
        Intent intent = new Intent(context, LocationTrackStatusChangeReceiver.class);
        intent.setAction(action);
        return PendingIntent.getBroadcast(context, requestCode, intent, flags | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * The armed birthday alarm, or null when none is armed.
     */
    public static PendingIntent birthdayPendingIntent(Context context, int requestCode) {
        return alarmIntent(context, requestCode, AppConstants.ServiceActions.retailerBirthdayAlarmAction, PendingIntent.FLAG_NO_CREATE);
    }

    /**
     * The armed sync alarm, or null when none is armed.
     */
    public static PendingIntent syncPendingIntent(Context context, int requestCode) {
        return alarmIntent(context, requestCode, AppConstants.ServiceActions.syncWipeOutAction, PendingIntent.FLAG_NO_CREATE);
    }

    /**
     * Next time of day hour:minute from now: today if still ahead, else tomorrow.
     */
    public static long nextTime(int hour, int minute) {
        // Example: at 10:30, nextTime(9, 0) gives today 09:00, which is not ahead, so one day is
        // added and tomorrow 09:00 is returned. At 08:00 it returns today 09:00. A time exactly
        // equal to now also moves to tomorrow.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }
        return calendar.getTimeInMillis();
    }

    public static void setAlarm(Context context, long triggerAt, PendingIntent pendingIntent) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            // set() arms a single, non-repeating wall-clock alarm that wakes the device. The
            // platform may deliver it late, and it never repeats, which is why each fire must
            // schedule the next one.
            alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAt, pendingIntent);
        }
    }

    public static void scheduleBirthdayAnniversaryAlarm(Context context) {
        // FLAG_UPDATE_CURRENT reuses the PendingIntent with the same request code and action, so
        // AlarmManager replaces the earlier birthday alarm instead of adding a second one.
        setAlarm(context, nextTime(9, 0), alarmIntent(context, BIRTHDAY_REQUEST,
                AppConstants.ServiceActions.retailerBirthdayAlarmAction, PendingIntent.FLAG_UPDATE_CURRENT));
    }

    public static void ensureBirthdayAlarm(Context context) {
        // Arms only when no matching PendingIntent exists, so repeated calls leave an armed
        // alarm's time unchanged.
        if (birthdayPendingIntent(context, BIRTHDAY_REQUEST) == null) {
            scheduleBirthdayAnniversaryAlarm(context);
        }
    }

    public static void cancelBirthdayAlarm(Context context) {
        PendingIntent pendingIntent = birthdayPendingIntent(context, BIRTHDAY_REQUEST);
        if (pendingIntent != null) {
            ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(pendingIntent);
            // Cancelling the PendingIntent itself, not just the alarm, makes later FLAG_NO_CREATE
            // lookups return null, so ensureBirthdayAlarm will arm again.
            pendingIntent.cancel();
        }
    }

    public static void markBirthdayAlarmRun() {
        AppPreferences.getInstance().saveLong("retailer_daily_birthday_anniversary_alarm_last_run", System.currentTimeMillis());
    }

    /**
     * At the stored "alarmtime" ("HH:mm").
     */
    public static void scheduleSyncAlarm(Context context) {
        // Example: "07:30" splits into 7 and 30. A value with more or fewer than two parts, such
        // as "7", keeps the 23:00 default. A part that is not a number makes parseInt throw.
        String time = AppPreferences.getInstance().getPreferences().getString("alarmtime", "23:00");
        int hour = 23;
        int minute = 0;
        StringTokenizer st = new StringTokenizer(time, ":");
        if (st.countTokens() == 2) {
            hour = Integer.parseInt(st.nextToken().trim());
            minute = Integer.parseInt(st.nextToken().trim());
        }
        setAlarm(context, nextTime(hour, minute), alarmIntent(context, SYNC_REQUEST,
                AppConstants.ServiceActions.syncWipeOutAction, PendingIntent.FLAG_UPDATE_CURRENT));
    }

    public static void ensureSyncAlarm(Context context) {
        if (syncPendingIntent(context, SYNC_REQUEST) == null) {
            scheduleSyncAlarm(context);
        }
    }

    public static void cancelSyncAlarm(Context context) {
        PendingIntent pendingIntent = syncPendingIntent(context, SYNC_REQUEST);
        if (pendingIntent != null) {
            ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(pendingIntent);
            pendingIntent.cancel();
        }
    }

    public static void markSyncAlarmRun() {
        AppPreferences.getInstance().saveLong("sync_all_data_wipe_out_alarm_last_run", System.currentTimeMillis());
    }

    public static boolean syncAlarmRanToday() {
        // -1 marks "never run". isToday compares against the current day in the device's time
        // zone.
        long lastRun = AppPreferences.getInstance().getLongOrDefault("sync_all_data_wipe_out_alarm_last_run", -1L);
        return lastRun != -1L && DateUtils.isToday(lastRun);
    }

    public static PendingIntent startTrackingPendingIntent(Context context, int requestCode) {
        return alarmIntent(context, requestCode, AppConstants.ServiceActions.startForegroundServiceAction, PendingIntent.FLAG_NO_CREATE);
    }

    public static PendingIntent stopTrackingPendingIntent(Context context, int requestCode) {
        return alarmIntent(context, requestCode, AppConstants.ServiceActions.stopForegroundAction, PendingIntent.FLAG_NO_CREATE);
    }

    public static void scheduleStartTrackingAlarm(Context context) {
        setAlarm(context, nextTime(9, 0), alarmIntent(context, 1,
                AppConstants.ServiceActions.startForegroundServiceAction, PendingIntent.FLAG_UPDATE_CURRENT));
    }

    public static void scheduleStopTrackingAlarm(Context context) {
        setAlarm(context, nextTime(22, 0), alarmIntent(context, 2,
                AppConstants.ServiceActions.stopForegroundAction, PendingIntent.FLAG_UPDATE_CURRENT));
    }

    public static void cancelAlarm(Context context, PendingIntent pendingIntent) {
        if (pendingIntent != null) {
            ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(pendingIntent);
            pendingIntent.cancel();
        }
    }

    public static void cancelStartTrackingAlarm(Context context, int requestCode) {
        cancelAlarm(context, startTrackingPendingIntent(context, requestCode));
    }

    public static void cancelStopTrackingAlarm(Context context, int requestCode) {
        cancelAlarm(context, stopTrackingPendingIntent(context, requestCode));
    }

    public static void cancelTrackingAlarms(Context context) {
        cancelStartTrackingAlarm(context, 1);
        cancelStopTrackingAlarm(context, 2);
    }

    /**
     * Sends action ("start_foreground_action" or "stop_foreground_action") to the tracking service;
     * a stop carries the service's stop extra.
     */
    public static void startLocationService(Context context, String action, boolean isFromAppClose) {
        Intent intent = new Intent(context, LocationBackgroundService.class);
        intent.setAction(action);
        // Only the stop action sets the stop extra to true; any other action is treated as a
        // start.
        boolean stop = "stop_foreground_action".equals(action);
        intent.putExtra("stop_foreground_service", stop);
        intent.putExtra("is_from_app_close", isFromAppClose);
        try {
            // From Android O a start from the background must go through startForegroundService,
            // and the service then has to enter the foreground promptly. Stops are sent with
            // startService.
            if (!stop && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        } catch (Exception e) {
            String message = "Location service start refused " + e.getMessage();
        }
    }

    public static void startTrackingIfEnabled(Context context) {
        startTrackingIfEnabled(context, false);
    }

    /**
     * With tracking on for the user, keeps the start and stop alarms armed and, inside the
     * tracking window, starts the service (unless called by the service itself).
     */
    public static void startTrackingIfEnabled(Context context, boolean fromService) {
        // When the user's tracking flag is off, both tracking alarms are cancelled and nothing
        // else happens.
        if (!AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "isTrackUserKey")) {
            cancelTrackingAlarms(context);
            return;
        }
        // Request codes 1 and 2 must match those used by scheduleStartTrackingAlarm and
        // scheduleStopTrackingAlarm, or the lookups miss and a second alarm is armed.
        if (startTrackingPendingIntent(context, 1) == null) {
            scheduleStartTrackingAlarm(context);
        }
        if (stopTrackingPendingIntent(context, 2) == null) {
            scheduleStopTrackingAlarm(context);
        }
        // fromService stops the service from sending a start to itself when it calls back here.
        if (!fromService && DateTimeUtils.isTrackingAllowed()) {
            startLocationService(context, "start_foreground_action", false);
        }
    }

    /**
     * Queues the location worker under the unique name "backgroud_location_periodic": repeating
     * at the user's track interval (15 minutes at least) or once; replace drops queued work of the
     * same name first.
     */
    public static void enqueueLocationWork(boolean periodic, boolean replace) {
        Class<? extends ListenableWorker> worker = LocationUpdatesJobService.class;
        WorkManager workManager = WorkManager.getInstance(MonefsmApp.getInstance());
        if (periodic) {
            // WorkManager does not run periodic work more often than every 15 minutes. Example: a
            // 5-minute track interval becomes 15 minutes, while a 30-minute interval stays 30.
            long interval = Math.max(LocationUtils.getTrackIntervalMillis(), TimeUnit.MINUTES.toMillis(15));
            workManager.enqueueUniquePeriodicWork("backgroud_location_periodic",
                    replace ? ExistingPeriodicWorkPolicy.REPLACE : ExistingPeriodicWorkPolicy.KEEP,
                    new PeriodicWorkRequest.Builder(worker, interval, TimeUnit.MILLISECONDS).build());
        } else {
            // The one-time request shares its unique name with the periodic chain, so KEEP and
            // REPLACE act on whatever work currently holds that name.
            workManager.enqueueUniqueWork("backgroud_location_periodic",
                    replace ? ExistingWorkPolicy.REPLACE : ExistingWorkPolicy.KEEP,
                    new OneTimeWorkRequest.Builder(worker).build());
        }
    }

    public static void cancelBackgroundWork(String uniqueName) {
        // Cancels every queued or running work under uniqueName, whether periodic or one-time.
        WorkManager.getInstance(MonefsmApp.getInstance()).cancelUniqueWork(uniqueName);
    }

    public static void markLocationTrackingRun() {
        AppPreferences.getInstance().saveLong("location_tracking_last_run", System.currentTimeMillis());
    }

    public static boolean wasTrackingRunToday() {
        long lastRun = AppPreferences.getInstance().getLongOrDefault("location_tracking_last_run", -1L);
        // As with the sync marker, -1 means tracking never ran, and any run before today's local
        // midnight returns false.
        return lastRun != -1L && DateUtils.isToday(lastRun);
    }
}
