/*
 * Restores alarms and tracking state after the device boots, reboots or powers on from quick boot,
 * or when the app sends its first-time start action. For a user with a stored mobile number, it
 * re-arms the birthday alarm (or cancels it if birthday alarms are disabled) and re-arms the sync
 * alarm if it is missing. It then checks whether LocationBackgroundService is running and whether
 * tracking is allowed now. Depending on the answers, it starts the service with fresh alarms, only
 * rebuilds the alarms, reschedules the alarms for a user flagged for tracking, or cancels tracking
 * entirely.
 */
package com.mivavan.field_sales.locationservice.receiver;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.locationservice.service.LocationBackgroundService;

import app.location.service.BackgroundLocationHelper;
import app.location.service.LocationTrackingScheduler;
import app.util.AppConstants;
import app.util.AppPreferences;
import app.util.DateTimeUtils;

public class LocationUpdateBootStartJobReceiver extends BroadcastReceiver {



    /**
     * Cancels request codes 1 and 2 before scheduling, so each tracking alarm ends up registered
     * exactly once, based on the current time.
     */
    public final void restartTracking(Context context)
    {
        LocationTrackingScheduler.cancelStartTrackingAlarm(context, 1);
        LocationTrackingScheduler.cancelStopTrackingAlarm(context, 2);
        LocationTrackingScheduler.scheduleStartTrackingAlarm(MonefsmApp.getInstance());
        LocationTrackingScheduler.scheduleStopTrackingAlarm(MonefsmApp.getInstance());
    }


    @Override
    public void onReceive(Context context, Intent intent) {

        // Each clause repeats the null checks, so a null intent or action matches none of them and
        // nothing happens.
        if  ((intent != null && intent.getAction() != null && intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) ||
                (intent != null && intent.getAction() != null && intent.getAction().equals(Intent.ACTION_REBOOT)) ||
                (intent != null && intent.getAction() != null && intent.getAction().equals("android.intent.action.QUICKBOOT_POWERON")) ||
                (intent != null && intent.getAction() != null && intent.getAction().equals(AppConstants.IntentActions.startJobFirstTimeAction)))
        {

            if(!AppPreferences.getInstance().getPreferences().getString("MobileNumber","").equalsIgnoreCase(""))
            {

                if(AppPreferences.getInstance().getBoolean("IsBirthdayAnniversaryEnabled"))
                {
                    PendingIntent pendingIntent  = LocationTrackingScheduler.birthdayPendingIntent(context, 5);
                    if (pendingIntent == null) {

                        LocationTrackingScheduler.scheduleBirthdayAnniversaryAlarm(context);
                    }
                }

                else
                {
                    LocationTrackingScheduler.cancelBirthdayAlarm(context);
                }


                PendingIntent pendingIntent  = LocationTrackingScheduler.syncPendingIntent(context, 6);

                if (pendingIntent == null) {
                    LocationTrackingScheduler.scheduleSyncAlarm(context);
                }
            }



            boolean isTracknigServiceRunning = BackgroundLocationHelper.isServiceRunning(context, LocationBackgroundService.class);
             boolean dateIsToBeTracked = DateTimeUtils.isTrackingAllowed();
            // When tracking is allowed and the service is not running, the alarms are rebuilt and
            // the service is started. When the service is already running, only the alarms are
            // rebuilt.
            if ((!isTracknigServiceRunning) && dateIsToBeTracked)
            {

                restartTracking(context);
                LocationTrackingScheduler.startLocationService(context, "start_foreground_action", false);

            }
            else if((isTracknigServiceRunning) && dateIsToBeTracked)
            {
                restartTracking(context);
            }


            else if(AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "isTrackUserKey"))
            {
                LocationTrackingScheduler.cancelTrackingAlarms(MonefsmApp.getInstance());
               BackgroundLocationHelper.stopLocationService(MonefsmApp.getInstance(), true);
               LocationTrackingScheduler.scheduleStartTrackingAlarm(MonefsmApp.getInstance());
                LocationTrackingScheduler.scheduleStopTrackingAlarm(MonefsmApp.getInstance());

            }
            else
            {
                LocationTrackingScheduler.cancelTrackingAlarms(MonefsmApp.getInstance());
               BackgroundLocationHelper.stopLocationService(MonefsmApp.getInstance(), true);
            }

        }
    }



}
