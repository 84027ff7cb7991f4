/*
 * Reacts when the system clock or time zone changes by re-evaluating location tracking and
 * re-aligning daily alarms. If DateTimeUtils allows tracking now, it starts the location service.
 * Otherwise it rebuilds the start and stop alarms for a user flagged for tracking, or cancels
 * them. For a user with a stored mobile number it then checks the birthday/anniversary alarm and
 * the sync alarm. Each of these is scheduled if its pending intent is missing; otherwise the
 * stored last-run time is compared with the new current time, and the alarm is cancelled and
 * rescheduled when the gap crosses a threshold.
 */
package com.mivavan.field_sales.locationservice.receiver;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mivavan.field_sales.MonefsmApp;

import app.location.service.BackgroundLocationHelper;
import app.location.service.LocationTrackingScheduler;
import app.util.AppPreferences;
import app.util.DateTimeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.concurrent.TimeUnit;

public class DateTimeChangeListener extends BroadcastReceiver {
    public static  final String CLASS_TAG = DateTimeChangeListener.class.getSimpleName();


    public DateTimeChangeListener() {
    }


    @Override
    public void onReceive(Context context, Intent intent) {

        final String action = intent.getAction();
        // Only a manual time change or a time-zone change is handled; every other action does
        // nothing.
        if ((action != null && action.equals(Intent.ACTION_TIME_CHANGED)) ||
                (action != null && action.equals(Intent.ACTION_TIMEZONE_CHANGED)))
        {
            String log = "ClearFromRecentService Device Date Time Changed " + action;
            // The tracking flag matters only when tracking is not allowed at the new time.
            // Allowed-now always wins.
            boolean userIsToBeTracked = AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "isTrackUserKey");
            if(DateTimeUtils.isTrackingAllowed())
            {
               BackgroundLocationHelper.startLocationService(context, false);
            }
            else if(userIsToBeTracked)
            {
                // The order is cancel, then stop the service, then schedule. This rebuilds both
                // alarms from the corrected clock instead of keeping alarms set under the old
                // time.
                LocationTrackingScheduler.cancelTrackingAlarms(MonefsmApp.getInstance());
               BackgroundLocationHelper.stopLocationService(context, true);
               LocationTrackingScheduler.scheduleStartTrackingAlarm(context);
                LocationTrackingScheduler.scheduleStopTrackingAlarm(context);

            }
            else
            {
                LocationTrackingScheduler.cancelTrackingAlarms(context);
               BackgroundLocationHelper.stopLocationService(context, true);
            }

            // An empty stored mobile number skips all of the birthday and sync alarm maintenance.
            if(!AppPreferences.getInstance().getPreferences().getString("MobileNumber","").equalsIgnoreCase(""))
            {

                if(AppPreferences.getInstance().getBoolean("IsBirthdayAnniversaryEnabled"))
                {
                    // Request code 5 identifies the birthday alarm. A null result is taken to mean
                    // the alarm is not registered, so it is scheduled fresh.
                    PendingIntent pendingIntent  = LocationTrackingScheduler.birthdayPendingIntent(context, 5);
                    if (pendingIntent == null) {
                        LocationTrackingScheduler.scheduleBirthdayAnniversaryAlarm(context);
                    }

                    else
                    {
                        long birthdayAnniversaryAlarmLastRunTime  = AppPreferences.getInstance().getLongOrDefault("retailer_daily_birthday_anniversary_alarm_last_run", -1L);

                        // -1 means no run has been recorded. In that case an existing alarm is
                        // left as it is.
                        if(birthdayAnniversaryAlarmLastRunTime != -1L)
                        {
                            Date currentTime = new Date();
                            Date lastRunTime = new Date(birthdayAnniversaryAlarmLastRunTime);
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                            String lastRunTimeStr = simpleDateFormat.format(lastRunTime);
                            String currentTimeStr = simpleDateFormat.format(currentTime);
                            String lastRunStrMessage = "Alarm Retailer Birthday Anniversary Last Run Time" + lastRunTimeStr;
                            String latestRunStrMessage = "Alarm Retailer Birthday Anniversary Lastest Run Time" + currentTimeStr;


                            // A last run that lies in the future means the clock moved backward.
                            // For example, a clock set back 12 hours gives a 12-hour difference,
                            // which is under a day and at least 9 hours, so the alarm is
                            // rescheduled. Set back 5 hours, the alarm is kept.
                            if(lastRunTime.getTime() > currentTime.getTime())
                            {
                                long difference = lastRunTime.getTime() - currentTime.getTime();

                                if(difference < TimeUnit.DAYS.toMillis(1))
                                {
                                    String differenceStrMessage = "Alarm Retailer Birthday Anniversary Time Difference Less than 1 Day" + difference;
                                    String differenceStrMessage2 = "Alarm Retailer Birthday Anniversary Time Difference 9 Hours" + TimeUnit.HOURS.toMillis(9);

                                    if(difference >= TimeUnit.HOURS.toMillis(9))
                                    {
                                        String differenceStrMessage3 = "Alarm Retailer Birthday Anniversary Time Difference Greater than 9 Hours" + difference;
                                        LocationTrackingScheduler.cancelBirthdayAlarm(context);
                                        LocationTrackingScheduler.scheduleBirthdayAnniversaryAlarm(context);
                                    }
                                }

                                else if(difference >= TimeUnit.DAYS.toMillis(1))
                                {
                                    String differenceStrMessage3 = "Alarm Retailer Birthday Anniversary Time Difference Greater than 1 Day" + difference;
                                    LocationTrackingScheduler.cancelBirthdayAlarm(context);
                                    LocationTrackingScheduler.scheduleBirthdayAnniversaryAlarm(context);
                                }

                                String differenceStrMessage = "Alarm Retailer Birthday Anniversary Time Difference " + difference  + "\n" + "Alarm 1 Day Millisecond" + TimeUnit.DAYS.toMillis(1);

                            }

                            else if(currentTime.getTime() > lastRunTime.getTime())
                            {

                                long difference = currentTime.getTime() - lastRunTime.getTime();
                                if(difference >= TimeUnit.DAYS.toMillis(1))
                                {
                                    LocationTrackingScheduler.cancelBirthdayAlarm(context);
                                    LocationTrackingScheduler.scheduleBirthdayAnniversaryAlarm(context);
                                }

                                String differenceStrMessage = "Alarm Retailer Birthday Anniversary Time Difference " + difference  + "\n" + "Alarm 1 Day Millisecond" + TimeUnit.DAYS.toMillis(1);


                            }

                        }

                    }
                }

                else
                {
                    LocationTrackingScheduler.cancelBirthdayAlarm(context);
                }


                // Request code 6 identifies the sync alarm. It is checked the same way as the
                // birthday alarm, even when birthday alarms are disabled.
                PendingIntent pendingIntent  = LocationTrackingScheduler.syncPendingIntent(context, 6);

                if (pendingIntent == null) {
                    LocationTrackingScheduler.scheduleSyncAlarm(context);
                }

                else
                {
                    long syncAllDataAlarmLastRunTime = AppPreferences.getInstance().getLongOrDefault("sync_all_data_wipe_out_alarm_last_run", -1L);
                    if(syncAllDataAlarmLastRunTime != -1L)
                    {
                        Date currentTime = new Date();
                        Date lastRunTime = new Date(syncAllDataAlarmLastRunTime);
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                        String lastRunTimeStr = simpleDateFormat.format(lastRunTime);
                        String currentTimeStr = simpleDateFormat.format(currentTime);
                        String lastRunStrMessage = "Alarm Sync All Data WipeOut Last Run Time" + lastRunTimeStr;
                        String latestRunStrMessage = "Alarm Sync All Data WipeOut Lastest Run Time" + currentTimeStr;


                        if(lastRunTime.getTime() > currentTime.getTime())
                        {
                            long difference = lastRunTime.getTime() - currentTime.getTime();



                            // For a backward jump under a day, the threshold here is the
                            // configured alarm time of day, not the fixed 9 hours used for the
                            // birthday alarm.
                            if(difference < TimeUnit.DAYS.toMillis(1))
                            {
                                String differenceStrMessage = "Alarm Sync All Data WipeOut Time Difference Less than 1 Day" + difference;
                                // Defaults to "23:00". A non-empty value without a colon makes the
                                // second nextToken throw, and a non-numeric part makes parseInt
                                // throw. Neither exception is caught here.
                                String clearTimeStr = AppPreferences.getInstance().getPreferences().getString("alarmtime","23:00");
                                int hours = 0;
                                int minutes = 0;

                                if (!clearTimeStr.equalsIgnoreCase("")) {
                                    StringTokenizer st = new StringTokenizer(clearTimeStr, ":");
                                    hours = Integer.parseInt(st.nextToken());
                                    minutes = Integer.parseInt(st.nextToken());
                                }


                                SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.ENGLISH);

                                long millis = 0;

                                try {
                                    Date mDate = timeFormat.parse(clearTimeStr);
                                    // The parsed Date falls on the epoch day in the default time
                                    // zone, so getTime is the time of day shifted by that zone's
                                    // offset. In a UTC zone, "23:00" gives 82,800,000.
                                    millis = mDate.getTime();
                                    System.out.println("Alarm Sync All Data WipeOut Date in milli :: " + millis);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                    // If parsing fails, the threshold uses only the hours and
                                    // ignores the minutes.
                                    millis = TimeUnit.HOURS.toMillis(hours);
                                }


                                String differenceStrMessage2 = "Alarm Sync All Data WipeOut RunnedToday Time Difference Less than 1 Day" + difference;
                                String differenceStrMessage3 = "Alarm Sync All Data WipeOut RunnedToday Time Difference " + hours + " Hours And Minutes" + millis;


                                // With a 23:00 threshold in UTC, a backward jump of 23 hours or
                                // more reschedules the sync alarm, while a jump of 22 hours leaves
                                // it as it is.
                                if(difference >= millis)
                                {
                                    String differenceStrMessage4 = "Alarm Sync All Data WipeOut RunnedToday Time Difference Greater than 9 Hours" + difference;
                                    LocationTrackingScheduler.cancelSyncAlarm(context);
                                    LocationTrackingScheduler.scheduleSyncAlarm(context);
                                }


                            }


                            else if(difference >= TimeUnit.DAYS.toMillis(1))
                            {
                                String differenceStrMessage3 = "Alarm Sync All Data WipeOut Time Difference Greater than 1 Day" + difference;
                                LocationTrackingScheduler.cancelSyncAlarm(context);
                                LocationTrackingScheduler.scheduleSyncAlarm(context);
                            }

                            String differenceStrMessage = "Alarm Sync All Data WipeOut Time Difference " + difference  + "\n" + "Alarm 1 Day Millisecond" + TimeUnit.DAYS.toMillis(1);

                        }

                        else if(currentTime.getTime() > lastRunTime.getTime())
                        {

                            long difference = currentTime.getTime() - lastRunTime.getTime();
                            // As with the birthday alarm, a forward gap of a day or more rebuilds
                            // the sync alarm.
                            if(difference >= TimeUnit.DAYS.toMillis(1))
                            {
                                LocationTrackingScheduler.cancelSyncAlarm(context);
                                LocationTrackingScheduler.scheduleSyncAlarm(context);
                            }

                            String differenceStrMessage = "Alarm Sync All Data Time Difference " + difference  + "\n" + "Alarm 1 Day Millisecond" + TimeUnit.DAYS.toMillis(1);


                        }

                    }


                }





            }

        }



    }
}
