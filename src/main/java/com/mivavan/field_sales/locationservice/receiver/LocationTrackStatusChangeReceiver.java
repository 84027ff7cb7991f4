/*
 * Dispatches on the incoming action to handle alarm firings, notification buttons and app
 * requests. The tracking start and stop alarms re-arm themselves if missing and then start or stop
 * the location service. The birthday and sync-wipe-out alarms re-arm themselves for a user with a
 * stored mobile number and ask SyncJobManager to schedule work. Notification actions open the
 * dialer, an SMS composer or a WhatsApp chat and then dismiss the notification. Chat-head starts
 * go to the application, and joint-visit accept/reject replies are forwarded to MainIntentService.
 */
package com.mivavan.field_sales.locationservice.receiver;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.intentservice.MainIntentService;

import app.notification.NotificationHelper;
import app.location.service.BackgroundLocationHelper;
import app.location.service.LocationTrackingScheduler;
import app.util.AppConstants;
import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.DateTimeUtils;

import e.c.a.sync.SyncJobManager;

public class LocationTrackStatusChangeReceiver extends BroadcastReceiver {
    public static  final String CLASS_TAG = LocationTrackStatusChangeReceiver.class.getSimpleName();


    public LocationTrackStatusChangeReceiver() {
    }


    @Override
    public void onReceive(Context context, Intent intent) {

        // Actions are compared with equals, so a null action must be filtered out first.
        if(intent == null || intent.getAction() == null)
        {
            return;
        }

        if (intent.getAction().equals(AppConstants.ServiceActions.startForegroundServiceAction)) {

            // Request code 1 matches the code that LocationUpdateBootStartJobReceiver cancels. The
            // start alarm is re-armed when missing, and the service is started only if the current
            // time is allowed.
            PendingIntent pendingIntent  = LocationTrackingScheduler.startTrackingPendingIntent(context, 1);

            if (pendingIntent == null) {
                LocationTrackingScheduler.scheduleStartTrackingAlarm(context);
            }
            if (DateTimeUtils.isTrackingAllowed())
            {
               BackgroundLocationHelper.startLocationService(context, false);
            }

        }

        else if (intent.getAction().equals(AppConstants.ServiceActions.stopForegroundAction)) {
            // Request code 2 identifies the stop alarm. The periodic work named
            // "backgroud_location_periodic" is cancelled before the service is stopped.
            PendingIntent pendingIntent  = LocationTrackingScheduler.stopTrackingPendingIntent(context, 2);
            if (pendingIntent == null) {
                LocationTrackingScheduler.scheduleStopTrackingAlarm(context);
            }

            LocationTrackingScheduler.cancelBackgroundWork("backgroud_location_periodic");
           BackgroundLocationHelper.stopLocationService(context, true);
        }

        else if (intent.getAction().equals(AppConstants.ServiceActions.retailerBirthdayAlarmAction))
        {
            // This call comes before the mobile-number check, so it runs even for a user without a
            // stored number.
            LocationTrackingScheduler.markBirthdayAlarmRun();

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

                // Special-day work is scheduled for every user with a stored number, whether or
                // not birthday alarms are enabled.
                SyncJobManager.getInstance().scheduleSpecialDayIfRegistered();
            }





        }

        else if (intent.getAction().equals(AppConstants.ServiceActions.callBroadcastAction)) {
            Bundle bundle = intent.getExtras();

            if(bundle != null) {
                String mobileNumber = bundle.getString("MobileNumber");
                // Bundle.getInt returns 0 when the key is missing, so notification 0 would be
                // cancelled in that case.
                int notificationId = bundle.getInt("notification_id");

                try
                {
                    // ACTION_DIAL only opens the dialer with the number filled in and does not
                    // place the call. The new-task flag is needed because a receiver context is
                    // not an Activity.
                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                    callIntent.setData(Uri.parse("tel:" + mobileNumber));
                    callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(callIntent);
                }
                catch (Exception e)
                {
                    // If no activity can handle the intent, the failure is swallowed and the
                    // notification is still cancelled below.
                    e.printStackTrace();
                    String message = "Alarm Retailer Birthday Anniversary No Activity Found Exception" + e.getMessage();
                }

                NotificationHelper.getInstance(context).cancelById(notificationId);
                // Before Android 12 this closes the notification shade so that the dialer or chat
                // that was just opened is visible.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                    context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
                }
            }





        }

        else if (intent.getAction().equals(AppConstants.ServiceActions.smsBroadcastAction) || intent.getAction().equals(AppConstants.ServiceActions.whatsappBroadcastAction)) {
            // SMS and WhatsApp share the extras handling and the notification cleanup; they differ
            // only in the activity they open.
            Bundle bundle = intent.getExtras();

            if(bundle != null) {
                String mobileNumber = bundle.getString("MobileNumber");
                String textMessage = bundle.getString("message_text");
                int notificationId = bundle.getInt("notification_id");
                try
                {
                    if(intent.getAction().equals(AppConstants.ServiceActions.smsBroadcastAction)) {
                        Intent smsIntent = buildSmsIntent(mobileNumber, textMessage);
                        smsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(smsIntent);
                    }

                    else if(intent.getAction().equals(AppConstants.ServiceActions.whatsappBroadcastAction)) {
                        AppUtils.openWhatsAppChat(context,mobileNumber,textMessage);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    String message = "Alarm Retailer Birthday Anniversary No Activity Found Exception" + e.getMessage();

                }

                NotificationHelper.getInstance(context).cancelById(notificationId);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                    context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
                }
            }


        }

        else if (intent.getAction().equals(AppConstants.ServiceActions.syncWipeOutAction)) {

            if(!AppPreferences.getInstance().getPreferences().getString("MobileNumber","").equalsIgnoreCase(""))
            {

                // Request code 6 matches the sync alarm code used in the other receivers.
                PendingIntent pendingIntent  = LocationTrackingScheduler.syncPendingIntent(context, 6);

                if (pendingIntent == null) {
                    LocationTrackingScheduler.scheduleSyncAlarm(context);
                }

                SyncJobManager.getInstance().scheduleSyncAllDataIfRegistered(false, false);

            }



        }

        else if (intent.getAction().equals(AppConstants.ForegroundActions.startForegroundAction)) {

            Bundle bundle = intent.getExtras();
            if(bundle != null) {
               // Without extras the chat-head service is not started.
               MonefsmApp.getInstance().startChatHeadService(bundle);
            }
        }

        else if (intent.getAction().equals(AppConstants.ServiceActions.jointVisitAcceptRejectAction))
        {
            Bundle bundle = intent.getExtras();
            if(bundle != null) {


                // Copies exactly these five values into a fresh bundle. Missing ints become 0, and
                // a missing flag becomes false.
                boolean jointVisitRequestAcceptStatus = bundle.getBoolean("joint_visit_request_accept_status", false);
                int notificationId = bundle.getInt("notification_id");
                int mRouteId = bundle.getInt("routeId");
                int mRetailerID = bundle.getInt("retailerId");
                int jointVisitId = bundle.getInt("joint_visit_id");


                Bundle args = new Bundle();
                args.putInt("notification_id",notificationId);
                args.putInt("routeId",mRouteId);
                args.putInt("retailerId",mRetailerID);
                args.putInt("joint_visit_id",jointVisitId);
                args.putBoolean("joint_visit_request_accept_status", jointVisitRequestAcceptStatus);

                forwardToMainService(context, args);


            }
        }

    }


    /**
     * The action constant is stored as an extra whose key and value are the same string, which
     * marks the request type. The work uses job id 3001, the same as the location worker.
     */
    public final void forwardToMainService(Context context, Bundle bundle) {
        Intent intent = new Intent(context, MainIntentService.class);
        intent.putExtra(AppConstants.ServiceActions.jointVisitAcceptRejectAction, AppConstants.ServiceActions.jointVisitAcceptRejectAction);
        intent.putExtras(bundle);
        MainIntentService.enqueueMainWork(context, intent, 3001);
    }


    public final Intent buildSmsIntent(String mobileNumber, String message) {
            // Builds an "sms" scheme URI with the number as its scheme-specific part; the text
            // travels in the "sms_body" extra.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", mobileNumber, null));
            intent.putExtra("sms_body", message);
            return intent;
        }



}
