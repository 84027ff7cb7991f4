package app.location.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;

import com.mivavan.field_sales.locationservice.receiver.LocationTrackStatusChangeReceiver;

import java.util.Calendar;
import java.util.StringTokenizer;

import app.util.AppConstants;
import app.util.AppPreferences;

/**
 * The app's daily alarms to LocationTrackStatusChangeReceiver: the retailer birthday/anniversary
 * reminder (request 5, at 09:00) and the sync-all-data run (request 6, at the "alarmtime"
 * setting, "23:00" by default). Each fire re-arms the next one; the last run times are kept in
 * the preferences DateTimeChangeListener reads.
 */
public class LocationTrackingScheduler {

    public static final int BIRTHDAY_REQUEST = 5;
    public static final int SYNC_REQUEST = 6;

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
            alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAt, pendingIntent);
        }
    }

    public static void scheduleBirthdayAnniversaryAlarm(Context context) {
        setAlarm(context, nextTime(9, 0), alarmIntent(context, BIRTHDAY_REQUEST,
                AppConstants.ServiceActions.retailerBirthdayAlarmAction, PendingIntent.FLAG_UPDATE_CURRENT));
    }

    public static void ensureBirthdayAlarm(Context context) {
        if (birthdayPendingIntent(context, BIRTHDAY_REQUEST) == null) {
            scheduleBirthdayAnniversaryAlarm(context);
        }
    }

    public static void cancelBirthdayAlarm(Context context) {
        PendingIntent pendingIntent = birthdayPendingIntent(context, BIRTHDAY_REQUEST);
        if (pendingIntent != null) {
            ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(pendingIntent);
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
        long lastRun = AppPreferences.getInstance().getLongOrDefault("sync_all_data_wipe_out_alarm_last_run", -1L);
        return lastRun != -1L && DateUtils.isToday(lastRun);
    }
}
