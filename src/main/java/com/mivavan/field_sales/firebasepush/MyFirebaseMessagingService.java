/*
 * Handles Firebase Cloud Messaging for the app. It stores refreshed device tokens and turns each
 * incoming data message into an action. The action is chosen by a numeric "type" field inside a
 * JSON string carried under the "data" key. Depending on the type, it posts a system notification
 * on a per-type channel, shows an in-app banner or publishes on RxBus while the UI is visible,
 * flags a full resync, runs a SQL query and submits the result, starts user data import or export,
 * or logs the user out once a socket check shows the device is online. Background work goes
 * through MainIntentService.enqueueMainWork with job id 3001, and the shared state is a lazily
 * fetched NotificationManager and the most recently shown banner.
 */
package com.mivavan.field_sales.firebasepush;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.BounceInterpolator;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.activities.ComplainDetailActivity;
import com.mivavan.field_sales.activities.MPinActivity;
import com.mivavan.field_sales.activities.NotificationActivity;
import com.mivavan.field_sales.activities.SplashActivity;
import com.mivavan.field_sales.apiSync.DownloadDataActivity;
import com.mivavan.field_sales.intentservice.DownloadSyncIntentService;
import com.mivavan.field_sales.intentservice.MainIntentService;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.util.AppPreferences;
import app.util.StringUtils;
import app.util.CommonUtils;
import app.util.NetworkUtils;
import app.util.AppConstants;
import app.util.AesStringCrypto;
import app.complain.DeviceSession;
import app.location.service.BackgroundLocationHelper;
import app.notification.NotificationHelper;
import app.ui.BannerView;
import app.util2.RxBus;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The system starts this service when a token or message arrives, and both fields below live only
 * as long as this service instance.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Filled on first use by getNotificationManager, which is the only place this class assigns
     * it; every notification path reads it through that method.
     */
    public NotificationManager notificationManager;
    /**
     * Holds the most recently built banner. showBanner replaces it, while the delayed hide and the
     * click listener read it through the outer instance. They therefore act on whichever banner is
     * current when they run, not necessarily the one that existed when they were scheduled.
     */
    public BannerView banner;


    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // The token is saved under "devicetokenid" before the session update, so it is stored even
        // when the preference store below is null.
        AppPreferences.getInstance().saveString("devicetokenid", token);

        String tokenLog = "Refreshed token: " + token;

        // getApplication is cast to MonefsmApp, so the process must run under that Application
        // class; a null store skips only the session update.
        DeviceSession prefs = ((MonefsmApp) getApplication()).getPreferenceStore();
        if (prefs != null) {
            prefs.updateDeviceToken(token);
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {

        // The SDK level is read once here and reused by every channel-registration check in the
        // switch.
        final int version = Build.VERSION.SDK_INT;

        String fromLog = "Firebase Messaging"+message.getFrom();

        Bundle extras = new Bundle();

        // Every data entry is copied into a Bundle as a string, but only the "data" key is read
        // afterwards, so other top-level keys have no effect.
        for (Map.Entry<String, String> entry : message.getData().entrySet()) {

            extras.putString(entry.getKey(), entry.getValue());
            String entryLog = "Firebase Messaging"+ "Key" + entry.getKey() +"\n"+ "Value" + entry.getValue();

        }

        String dataJson = extras.getString("data");

        String messageTitle = "";
        String messageBody = "";



        try {

         // A missing or empty "data" value ends handling silently, with no notification and no
         // action.
         if (!TextUtils.isEmpty(dataJson)) {

            JSONObject remoteMessage = new JSONObject(dataJson);


            if (remoteMessage.has("title")) {

                messageTitle = remoteMessage.getString("title");
            }
            if (remoteMessage.has("body")) {

                messageBody = remoteMessage.getString("body");
            }


                // The type defaults to 0, which matches no case, so a payload without "type" only
                // has its title and body parsed.
                int type = 0;



                if (remoteMessage.has("type")) {

                    // getInt accepts a number or a numeric string; anything else throws
                    // JSONException, which the catch below absorbs, dropping the whole message.
                    type = remoteMessage.getInt("type");
                }

                String typeLog = "Firebase Messaging"+ "Notification Type" + type;

                switch (type) {


                    // Type 1 registers the default channel on API 26+ before posting. A
                    // notification posted to a channel that does not exist is not shown, and
                    // re-creating an existing channel keeps the user's settings for it. The empty
                    // description is passed as the group, so no group is set and the builder uses
                    // the bare channel id.
                    case 1:

                        String id = "default_channel_id";
                        String title = "Default";
                        String description = "";
                        if (version >= Build.VERSION_CODES.O) {
                            registerNotificationChannel(id, title, description);
                        }

                        showGenericNotification(messageTitle, messageBody, id, description);
                        break;

                    case 2:

                        // Type 2 treats the message body as a SQL query string; see
                        // sendQueryResult.
                        sendQueryResult(messageBody);

                        break;

                    case 3:
                        // Type 3 ignores the title and body and only marks that a complete resync
                        // is needed.
                        requireFullResync(getApplicationContext());
                        break;

                    case 4:
                        // Types 4 to 6 post only when "redirectId" is present; a non-numeric value
                        // makes getInt throw and the message is dropped.
                        if (remoteMessage.has("redirectId")) {

                            String id_expense = "expense_id";
                            String title_expense = "Expense";
                            String description_expense = "";
                            if (version >= Build.VERSION_CODES.O) {
                                registerNotificationChannel(id_expense, title_expense, description_expense);
                            }
                            showExpenseNotification(messageTitle, messageBody, remoteMessage.getInt("redirectId"), id_expense, description_expense);
                        }
                        break;

                    case 5:

                        if (remoteMessage.has("redirectId")) {

                            String id_complain = "Complain_id";
                            String title_complain = "Complain";
                            String description_complain = "";
                            if (version >= Build.VERSION_CODES.O) {
                                registerNotificationChannel(id_complain, title_complain, description_complain);
                            }

                            showComplainNotification(messageTitle, messageBody, remoteMessage.getInt("redirectId"), id_complain, description_complain);
                        }
                        break;
                    case 6:


                        if (remoteMessage.has("redirectId")) {

                            String id_route_assignment = "route_assignment_id";
                            String title_route_assignment = "route_assignment";
                            String description_route_assignment = "";
                            if (version >= Build.VERSION_CODES.O) {
                                registerNotificationChannel(id_route_assignment, title_route_assignment, description_route_assignment);
                            }
                            // redirectId only gates this call and is not passed on, unlike the
                            // expense and complaint cases.
                            showRouteAssignmentNotification(messageTitle, messageBody, id_route_assignment, description_route_assignment);
                        }
                        break;


                    case 7 :

                        // Type 7 registers a channel but posts no notification; it only requests
                        // logout with deviceImeiChanged set to true.
                        String id_imei = "imei_change_logout_user_id";
                        String title_imei = "imei_change_logout_user";
                        String description_imei = "";
                        if (version >= Build.VERSION_CODES.O) {
                            registerNotificationChannel(id_imei, title_imei, description_imei);
                        }


                        // Logout happens asynchronously, and only if the socket check reports the
                        // device online; offline or failed checks leave the user signed in.
                        logoutWhenOnline(getApplicationContext(),true);
                        break;

                    case 8:

                        // Type 8 sends the whole JSONObject to RxBus subscribers when the UI is
                        // visible; otherwise NotificationHelper builds a "Sync Data" notification
                        // from the same object.
                        if(MonefsmApp.getInstance().isUiVisible()) {
                            RxBus.getInstance().publish(remoteMessage);
                        } else {

                            NotificationHelper.getInstance(MonefsmApp.getInstance()).showJointVisitNotification(MonefsmApp.getInstance(),"Sync Data",remoteMessage);

                        }

                        break;


                    case 9:
                        String joint_visit_accept_notify = "joint_visit_channel_id";
                        String joint_visit_accept_notify_channel = "joint_visit_channel";
                        String joint_visit_accept_notify_description = "";

                        if (version >= Build.VERSION_CODES.O) {
                            registerNotificationChannel(joint_visit_accept_notify, joint_visit_accept_notify_channel, joint_visit_accept_notify_description);
                        }

                        // Type 9 shows a 5-second in-app banner when the UI is visible. Otherwise
                        // it posts a system notification on the joint-visit channel registered
                        // just above.
                        if(MonefsmApp.getInstance().isUiVisible()) {
                            showTimedBanner(getString(R.string.joint_visit), messageBody);
                        } else {

                            // This id comes from CommonUtils, not from the Random-based range used
                            // by the show*Notification methods.
                            int notifyId = CommonUtils.generateRandomNumber();

                            Notification.Builder builder = NotificationHelper.getInstance(getApplicationContext()).createNotificationBuilder(getString(R.string.joint_visit), messageBody,
                                                 joint_visit_accept_notify);

                            NotificationHelper.getInstance(getApplicationContext()).notifyBuilder(notifyId, builder);

                        }

                        break;

                    case 10:

                        // optInt returns 0 when "id" is missing or not numeric, and
                        // startUserDataJob then omits the "id" extra.
                        startUserDataJob(this,"import_user_data",remoteMessage.optInt("id"));

                        break;

                    case 11 :
                        // Export always passes 0, so its intent never carries an "id" extra.
                        startUserDataJob(this,"export_user_data",0);

                        break;


                }
            }


        } catch (JSONException e) {
            // A JSONException stops the remaining handling for this message only; anything already
            // posted or enqueued before the throw stays in effect.
            e.printStackTrace();
        }



    }

    /**
     * Queues import or export work on MainIntentService under job id 3001, the same id used for
     * logout and command-data submission in this service. The action string travels in the
     * "action_import_export_user_data" extra.
     */
    public final void startUserDataJob(Context context, String intentAction, int surveyDataExportId) {

        Intent intent = new Intent(context, MainIntentService.class);

        // Zero means "no id" here, so a real id of 0 cannot be sent through this method.
        if(surveyDataExportId!=0) {
            intent.putExtra("id",surveyDataExportId);
        }

        intent.putExtra("action_import_export_user_data", intentAction);

        MainIntentService.enqueueMainWork(context, intent, 3001);
    }


    /**
     * Builds and registers a notification channel. The third argument is used as the channel's
     * group id, and every caller in this service passes an empty string, so no group is set.
     */
    public final void registerNotificationChannel(String channelId, String channelName, String channelGroup) {


        // The value starts at 0, which is IMPORTANCE_NONE, and becomes IMPORTANCE_DEFAULT on API
        // 24+. Because the channel is only built on API 26+, it always receives
        // IMPORTANCE_DEFAULT.
        int importance = 0;
        final int version = Build.VERSION.SDK_INT;

        // NotificationChannel exists only on API 26+

        if (version >= Build.VERSION_CODES.N) {
            importance = NotificationManager.IMPORTANCE_DEFAULT;
        }



        if (version >= Build.VERSION_CODES.O) {

            NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
            channel.enableLights(true);
            channel.enableVibration(true);
            channel.setLightColor(Color.GREEN);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            // Following the Android vibration convention, the first value is a delay and the rest
            // alternate on and off durations in milliseconds.
            channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            // The group is applied only when the sanitized value is non-empty.
            if (!StringUtils.sanitize(channelGroup).equalsIgnoreCase("")) {
                channel.setGroup(channelGroup);
            }
            // Register the channel
            getNotificationManager().createNotificationChannel(channel);

        }

    }


    public final void showComplainNotification(String title, String body, int redirectId, String id, String group) {

        // nextInt(10000) yields 0 to 9999, so ids fall in 1000 to 10999. For example, a draw of 42
        // gives 1042, so separate notifications normally do not replace each other.
        int notificationId = ( new Random()).nextInt(10000) + 1000;
        Intent myIntent = new Intent(this, ComplainDetailActivity.class);
        myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        myIntent.putExtra("intent_complain_id_push_notification", redirectId);

        // The notification id doubles as the request code. With FLAG_UPDATE_CURRENT, two
        // notifications that draw the same number share one PendingIntent, and the later
        // redirectId overwrites the earlier one's extra.
        PendingIntent intent = PendingIntent.getActivity(this, notificationId, myIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);


        // The launcher icon is decoded on every call and then scaled to 100 by 100 pixels without
        // filtering for the large icon.
        Bitmap icon = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher);


        Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Notification.Builder mBuilder;

        final int version = Build.VERSION.SDK_INT;

        // On API 26+ the builder needs a channel id: "id_group" when a group is given, otherwise
        // the plain id that registerNotificationChannel created. Below API 26 there are no
        // channels, so the builder's own sound setting applies.
        if (version >= Build.VERSION_CODES.O) {

            if(!StringUtils.sanitize(group).equalsIgnoreCase("")) {

                mBuilder = new Notification.Builder(getApplicationContext(), id +"_" + group);

            } else {

                mBuilder = new Notification.Builder(getApplicationContext(),id);

            }
        } else {
            mBuilder = new Notification.Builder(this);
        }

        mBuilder.setContentTitle(title)
                .setContentText(body)
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.ic_actionbar)
                .setLargeIcon(Bitmap.createScaledBitmap(icon, 100, 100, false))
                .setStyle(new Notification.BigTextStyle().bigText(body))
                .setSound(notificationSound)
                .setContentIntent(intent);


        NotificationManager manager = getNotificationManager();

        manager.notify(notificationId, mBuilder.build());

    }

    /**
     * The flag is persisted in both branches so a later sync can read it. The RxBus bundle is
     * published only when a network is available, for subscribers that can start a resync right
     * away.
     */
    public final void requireFullResync(Context context) {

        if(NetworkUtils.isNetworkAvailable(context)) {

            AppPreferences.getInstance().saveBoolean("IsCompleteReSyncRequired", true);
            Bundle bundle = new Bundle();
            bundle.putBoolean("IsCompleteReSyncRequired", true);
            RxBus.getInstance().publish(bundle);

        } else {
            AppPreferences.getInstance().saveBoolean("IsCompleteReSyncRequired", true);
        }

    }


    /**
     * Opens NotificationActivity with the expense flag and report id. NEW_TASK lets the activity
     * start from a non-activity context, and CLEAR_TOP drops activities above an existing
     * instance.
     */
    public final void showExpenseNotification(String title, String body, int redirectId, String id, String group) {

        int notificationId = ( new Random()).nextInt(10000) + 1000;
        Intent myIntent = new Intent(this, NotificationActivity.class);
        myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        myIntent.putExtra("ExpenseNotification", true);
        myIntent.putExtra("ExpenseReportId", redirectId);

        // FLAG_ONE_SHOT lets this PendingIntent be sent only once; later sends of the same intent
        // fail.
        PendingIntent intent = PendingIntent.getActivity(this, notificationId, myIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);


        Bitmap icon = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher);


        Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Notification.Builder mBuilder;

        final int version = Build.VERSION.SDK_INT;

        if (version >= Build.VERSION_CODES.O) {

            if(!StringUtils.sanitize(group).equalsIgnoreCase("")) {

                mBuilder = new Notification.Builder(getApplicationContext(), id +"_" + group);

            } else {

                mBuilder = new Notification.Builder(getApplicationContext(),id);

            }
        } else {
            mBuilder = new Notification.Builder(this);
        }

        mBuilder.setContentTitle(title)
                .setContentText(body)
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.ic_actionbar)
                .setLargeIcon(Bitmap.createScaledBitmap(icon, 100, 100, false))
                .setStyle(new Notification.BigTextStyle().bigText(body))
                .setSound(notificationSound)
                .setContentIntent(intent);


        NotificationManager manager = getNotificationManager();

        manager.notify(notificationId, mBuilder.build());
    }

    /**
     * This generic notification carries no extras, so tapping it just opens NotificationActivity.
     */
    public final void showGenericNotification(String title, String body, String id, String group) {

        int notificationId = ( new Random()).nextInt(10000) + 1000;

        Intent myIntent = new Intent(this, NotificationActivity.class);
        myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        PendingIntent intent = PendingIntent.getActivity(this, notificationId, myIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);


        Bitmap icon = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher);


        Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Notification.Builder mBuilder;

        final int version = Build.VERSION.SDK_INT;

        if (version >= Build.VERSION_CODES.O) {

            if(!StringUtils.sanitize(group).equalsIgnoreCase("")) {

                mBuilder = new Notification.Builder(getApplicationContext(), id +"_" + group);

            } else {

                mBuilder = new Notification.Builder(getApplicationContext(),id);

            }
        } else {
            mBuilder = new Notification.Builder(this);
        }

        mBuilder.setContentTitle(title)
                .setContentText(body)
                .setAutoCancel(true)
                 .setSmallIcon(R.drawable.ic_actionbar)
                .setLargeIcon(Bitmap.createScaledBitmap(icon, 100, 100, false))
                .setStyle(new Notification.BigTextStyle().bigText(body))
                .setSound(notificationSound)
                .setContentIntent(intent);


        NotificationManager manager = getNotificationManager();

        manager.notify(notificationId, mBuilder.build());
    }

    public final void showRouteAssignmentNotification(String title, String body, String id, String group) {

        int notificationId = ( new Random()).nextInt(10000) + 1000;

        // The content intent is an empty Intent under request code 0, so this notification carries
        // no redirect target.
        Intent myIntent = new Intent();

        PendingIntent intent = PendingIntent.getActivity(this, 0, myIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);


        Bitmap icon = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher);


        Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Notification.Builder mBuilder;

        final int version = Build.VERSION.SDK_INT;

        if (version >= Build.VERSION_CODES.O) {

            if(!StringUtils.sanitize(group).equalsIgnoreCase("")) {

                mBuilder = new Notification.Builder(getApplicationContext(), id +"_" + group);

            } else {

                mBuilder = new Notification.Builder(getApplicationContext(),id);

            }
        } else {
            mBuilder = new Notification.Builder(this);
        }

        mBuilder.setContentTitle(title)
                .setContentText(body)
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.ic_actionbar)
                .setLargeIcon(Bitmap.createScaledBitmap(icon, 100, 100, false))
                .setStyle(new Notification.BigTextStyle().bigText(body))
                .setSound(notificationSound)
                .setContentIntent(intent);


        NotificationManager manager = getNotificationManager();

        manager.notify(notificationId, mBuilder.build());
    }

    /**
     * When DownloadSyncIntentService is running, the logout request is broadcast locally on the
     * upload-data action so the running sync receives the "logout_user" flag. Otherwise logout
     * goes straight to logoutWhenSafe.
     */
    public void requestLogout(Context context, boolean deviceImeiChanged) {

        boolean hasUploadDataRunning = BackgroundLocationHelper.hasRunningService(context,DownloadSyncIntentService.class);

        if(hasUploadDataRunning) {
            LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
            Intent intent = new Intent(AppConstants.ServiceActions.uploadDataAction);
            intent.putExtra("logout_user", deviceImeiChanged);
            broadcastManager.sendBroadcast(intent);

        } else {
            logoutWhenSafe(context,deviceImeiChanged);
        }
    }

    /**
     * Logout is skipped while the current activity is SplashActivity, MPinActivity or
     * DownloadDataActivity. It proceeds when there is no current activity, and nothing happens
     * when the application instance is null.
     */
    public final void logoutWhenSafe(Context context,boolean deviceImeiChanged){
        MonefsmApp application = MonefsmApp.getInstance();
        if (application != null) {
            Activity activity = application.getCurrentActivity();
            if (activity != null) {
                if (activity instanceof SplashActivity || activity instanceof MPinActivity ||
                        activity instanceof DownloadDataActivity) {
                } else {
                    startLogout(context,deviceImeiChanged);
                }
            } else {
                startLogout(context,deviceImeiChanged);
            }
        }
    }

    /**
     * Queues logout on MainIntentService with job id 3001. The intent is marked by the
     * actionNetwork extra and carries whether the device identifier changed.
     */
    public final void startLogout(Context context,boolean deviceImeiChanged){
        Intent intent = new Intent(context, MainIntentService.class);

        intent.putExtra(AppConstants.actionNetwork, AppConstants.actionNetwork);
        intent.putExtra("logout_user", deviceImeiChanged);

        MainIntentService.enqueueMainWork(context, intent, 3001);
    }

    /**
     * Runs the given text as a raw query, with no bind arguments, on the readable database. It
     * serializes the result as comma-terminated lines and queues that text for submission.
     */
    public final void sendQueryResult(String query) {


        try {
            String selectQuery = query;

            //Open connection to read only and point the cursor at the results
            Cursor cursor = MonefsmApp.getDataManager().getReadableDatabase().rawQuery(selectQuery, null);

            // The format has a header line of column names, then one line per row, each cell
            // followed by a comma. For example, columns a and b with one row (5, 2.5) give
            // "a,b,\n5,2.5,\n".
            StringBuilder commandData  = new StringBuilder();

            String columnCountStr = "cursor.getColumnCount()=" + cursor.getColumnCount();

            int columnCount = cursor.getColumnCount();

            for (int index = 0; index < columnCount; index++) {

                String column = index + "=" + cursor.getColumnName(index);

                commandData.append(cursor.getColumnName(index)).append(",");

            }

            commandData.append("\n");

            //Move to the first row in your results
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {

                for (int i = 0; i < columnCount; i++) {

                    // NULL and BLOB cells match none of these branches and contribute only the
                    // separating comma.
                    if (cursor.getType(i) == Cursor.FIELD_TYPE_INTEGER) {
                        commandData.append("").append(cursor.getLong(i));

                        String data = cursor.getColumnName(i) + " = " + cursor.getLong(i);
                    } else if (cursor.getType(i) == Cursor.FIELD_TYPE_FLOAT) {
                        commandData.append("").append(cursor.getDouble(i));
                    } else if ((cursor.getType(i) == Cursor.FIELD_TYPE_STRING)) {

                        String data = cursor.getColumnName(i) + " = " + cursor.getString(i);

                        try {

                            // String cells pass through AesStringCrypto.decryptIfEnabled. If that
                            // throws, the cell stays empty and the row continues.
                            commandData.append("").append(AesStringCrypto.decryptIfEnabled(cursor.getString(i)));

                        } catch (Exception e) {
                             String errorMessage = "CryptLib exception trying decrypt " + cursor.getColumnName(i) +" = "+ cursor.getString(i) + e.getMessage();

                        }
                    }

                    commandData.append(",");

                }

                commandData.append("\n");

                //Move the cursor to the next row
                cursor.moveToNext();
            }

            // The cursor is closed only after every row has been read.
            cursor.close();

            Intent intent = new Intent(this, MainIntentService.class);

            // The result text travels in "commanddata", with the submitCommandData extra marking
            // the intent's purpose for MainIntentService.
            intent.putExtra(AppConstants.submitCommandData, AppConstants.submitCommandData);
            intent.putExtra("commanddata", commandData.toString());

            MainIntentService.enqueueMainWork(this, intent, 3001);
        } catch (Throwable e) {
            // Any Throwable, such as a malformed query, means nothing is submitted for this
            // message.
            e.printStackTrace();
        }
    }


    /**
     * onMessageReceived runs off the main thread, so the banner is shown through a main-looper
     * Handler. The same handler hides the banner 5000 ms later if it is still showing.
     */
    public final void showTimedBanner(String titleStr, String msg) {

        final android.os.Handler handler = new android.os.Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {

                showBanner(titleStr,msg);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (banner != null && banner.isShowing()) {
                            MyFirebaseMessagingService.this.banner.hideWithAnimation();
                        }

                        // This removes any queued copy of this hide runnable; it has already run
                        // by this point.
                        handler.removeCallbacks(this);
                    }
                }, 5000);
            }
        });
    }


    /**
     * Any banner still on screen is hidden first, so the field points at no more than one visible
     * banner at a time.
     */
    public final void showBanner(String titleStr, String msg) {
        if(this.banner != null && this.banner.isShowing()) {
            this.banner.hideWithAnimation();
        }

        Activity activity = MonefsmApp.getInstance().getCurrentActivity();

        // With no current activity nothing is shown, and the field keeps its previous, now hidden,
        // banner.
        if(activity == null) {
            return;
        }

        // The container is looked up by a fixed numeric view id in the current activity, and the
        // banner is attached to it.
        ViewGroup container = (ViewGroup)MonefsmApp.getInstance().getCurrentActivity().findViewById(16908290);
        // The banner uses type 5, the banner layout, a 5000 ms duration, a bounce entrance and an
        // anticipate-overshoot exit.
        BannerView.Builder builder = (new BannerView.Builder(MonefsmApp.getInstance(), container)).setMessage(msg).setTitle(titleStr).setType(5).setLayoutRes(R.layout.banner).setDuration(5000L).setInInterpolator(new BounceInterpolator()).setOutInterpolator(new AnticipateOvershootInterpolator());
       this.banner = builder.build();
        this.banner.show();
        // Tapping the banner hides it early; the delayed hide then finds it no longer showing and
        // does nothing.
        this.banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyFirebaseMessagingService.this.banner != null && MyFirebaseMessagingService.this.banner.isShowing()) {
                    MyFirebaseMessagingService.this.banner.hideWithAnimation();
                }
            }
        });
    }

    /**
     * Reports whether a TCP connection to a configured host and port succeeds within 1500 ms. The
     * check runs on the io scheduler, and the result is delivered on the main thread.
     */
    public final Single<Boolean> checkInternetAsync() {

        return Single.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                try {
                    Socket s = new Socket();
                    // The connectivity_check_address setting, when set, names the address to reach.
                    String address = getString(R.string.connectivity_check_address);
                    // An empty setting falls back to a built-in host:port literal.
                    if (address.isEmpty()) address = "8.8.8.8:53";
                    // The value is split at the last colon, so "host:443" gives host "host" and
                    // port 443. A value without a colon or with a non-numeric port throws an
                    // unchecked exception, which reaches subscribers as an error instead of false.
                    int colon = address.lastIndexOf(':');
                    s.connect(new InetSocketAddress(address.substring(0, colon), Integer.parseInt(address.substring(colon + 1))), 1500);
                    s.close();
                    return true;
                } catch (IOException e) {
                    // Only IOException, such as a timeout or a refused connection, maps to false.
                    return false;
                }
            }
        }).subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * Each path, whether or not the application or a current activity exists, calls requestLogout
     * with the same arguments.
     */
    public final void logoutIfActive(final Context context,final boolean deviceImeiChanged) {

        MonefsmApp application = MonefsmApp.getInstance();

        if (application != null) {

            Activity activity = application.getCurrentActivity();

            if (activity != null) {
                requestLogout(context,deviceImeiChanged);
            } else {
                requestLogout(context,deviceImeiChanged);
            }
        } else {
            requestLogout(context,deviceImeiChanged);
        }


    }

    /**
     * Logout proceeds only when the check emits true. A false result or an error is ignored, and
     * no disposable is kept, so the check always runs to completion.
     */
    public final void logoutWhenOnline(final Context context,final boolean deviceImeiChanged) {

        checkInternetAsync().subscribe(new SingleObserver<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(Boolean isOnline) {
                if(isOnline) {
                    logoutIfActive(context,deviceImeiChanged);
                }
            }

            @Override
            public void onError(Throwable e) {

            }
        });

    }

    /**
     * Fetches the system NotificationManager once and caches it in the field for later calls.
     */
    public final NotificationManager getNotificationManager() {

        String serviceString = NOTIFICATION_SERVICE;

        if(notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(serviceString);
        }

        return notificationManager;

    }

}
