/*
 * Posts and manages Android system notifications for the app. The constructor registers four
 * channels on Android 8 and later. Builder factories return Notification.Builder objects that
 * callers post and update by id. Two methods compose custom-layout notifications with tap actions:
 * a joint visit accept/reject prompt and a retailer birthday/anniversary greeting. getInstance
 * caches one helper plus a static NotificationManager, which getNotificationManager also fills
 * lazily. For a progress notification, a caller makes a builder with a create*Builder method, then
 * passes it with a fixed id to updateProgress or updateProgressNotification, which repost or
 * cancel that same id.
 */
package app.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.activities.HomeActivity;
import com.mivavan.field_sales.activities.MPinActivity;
import com.mivavan.field_sales.apiSync.DownloadDataActivity;
import com.mivavan.field_sales.httpmodel.Retailer;
import com.mivavan.field_sales.locationservice.receiver.LocationTrackStatusChangeReceiver;

import app.util.AppConstants;
import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.DateTimeUtils;
import app.util.StringUtils;

import org.json.JSONObject;

public class NotificationHelper extends ContextWrapper {


    /**
     * Holds the single helper handed out by getInstance; volatile so the null check outside the
     * lock sees a fully built object.
     */
    public static volatile NotificationHelper instance;
    public static NotificationManager notificationManager;


    /**
     * The channel ids "Sync Data", "Upload Data", "Special Day" and "Media Upload" are the strings
     * callers must pass as channelId. On Android 8 and later a notification whose channel was
     * never created is not shown.
     */
    public NotificationHelper(Context base) {
        super(base);



        // Create channel to show notifications
        NotificationChannel mChannel;

        // Channels exist only from Android 8; below that, the builders in this class are made
        // without a channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelName = getString(R.string.action_sync);
             mChannel = new NotificationChannel(
                    "Sync Data", channelName, NotificationManager.IMPORTANCE_DEFAULT);

            mChannel.setLightColor(Color.GREEN);
            // PRIVATE hides the sync channel's content on a secure lock screen, while the other
            // three channels use PUBLIC and show it.
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            // Creating a channel whose id already exists keeps the user's settings for it, so
            // building the helper again is harmless.
            getNotificationManager().createNotificationChannel(mChannel);

            channelName = getString(R.string.upload_data);
             mChannel = new NotificationChannel(
                    "Upload Data", channelName, NotificationManager.IMPORTANCE_DEFAULT);

            mChannel.setLightColor(Color.BLUE);
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            getNotificationManager().createNotificationChannel(mChannel);



            channelName = getString(R.string.special_day);
             mChannel = new NotificationChannel(
                    "Special Day", channelName, NotificationManager.IMPORTANCE_DEFAULT);

            mChannel.setLightColor(Color.MAGENTA);
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            getNotificationManager().createNotificationChannel(mChannel);



            channelName = getString(R.string.media_upload);
             mChannel = new NotificationChannel(
                    "Media Upload", channelName, NotificationManager.IMPORTANCE_DEFAULT);
            mChannel.setLightColor(Color.GREEN);
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            getNotificationManager().createNotificationChannel(mChannel);


        }






    }

    /**
     * Only the first call's context is wrapped; contexts passed in later calls are ignored once
     * the instance exists.
     */
    public static NotificationHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (NotificationHelper.class) {
                if (instance == null) {
                    instance = new NotificationHelper(context);
                    notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                }
            }
        }
        return instance;
    }

    /**
     * Removes every notification this app has posted, including ongoing progress notifications.
     */
    public 	void cancelAll() {
        getNotificationManager().cancelAll();
    }

    public void cancelById(int id) {
        getNotificationManager().cancel(id);
    }

    /**
     * The manager is static and shared by all helpers; if getInstance has not set it yet, it is
     * looked up through this wrapper's own context.
     */
    public final NotificationManager getNotificationManager() {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }

    /**
     * A new Notification is built on each call, so changes made to the builder since the last post
     * show up, and posting the same id replaces the earlier one.
     */
    public void notifyBuilder(int id, Notification.Builder builder) {


        getNotificationManager().notify(id, builder.build());
    }

    /**
     * Turns a running progress notification into a finished one that can be swiped away and closes
     * on tap. The bar is reset to 0 of 100, and a null builder simply cancels the id.
     */
    public void updateProgressNotification(String headertitle, String notficationMessage, Notification.Builder builder, int notificationId) {

        if (builder != null) {

            builder.setContentTitle(headertitle).setContentText(notficationMessage)
                    .setSmallIcon(android.R.drawable.stat_sys_upload_done).setAutoCancel(true)
                    .setProgress(100, 0, false).setOngoing(false);
            getNotificationManager().notify(notificationId, builder.build());
        } else {
            dismiss(notificationId);
        }
    }

    public void dismiss(int id) {


        getNotificationManager().cancel(id);
    }


    /**
     * Builds a plain notification for callers to post. The launcher icon is scaled to 100 by 100
     * pixels, and the big-text style lets long messages expand. Because alerts happen only once,
     * reposting the same id does not play the default sound again.
     */
    public Notification.Builder createNotificationBuilder(String headertitle, String notficationMessage, String channelId) {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new Notification.Builder(getApplicationContext(), channelId);

        } else {
            builder = new Notification.Builder(getApplicationContext());

        }
        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
        Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        builder.setContentTitle(headertitle)

// Set the large and small icons
                .setLargeIcon(Bitmap.createScaledBitmap(icon, 100, 100, false))
                .setContentText(notficationMessage).setOngoing(false).setSmallIcon(getSmallIcon())
                .setStyle(new Notification.BigTextStyle().bigText(notficationMessage))
                .setSound(notificationSound).setOnlyAlertOnce(true);
        builder.setAutoCancel(true);
        return builder;
    }

    /**
     * The ongoing flag drives both pinning and tap behaviour: true keeps the notification in place
     * and leaves it on tap, false lets a tap dismiss it. The bar starts at 0 of 100, or spins when
     * indeterminate is true.
     */
    public Notification.Builder createProgressBuilder(String headertitle, String notficationMessage, String channelId, boolean ongoing, int progress, boolean indeterminate) {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new Notification.Builder(getApplicationContext(),channelId);

        } else {
            builder = new Notification.Builder(getApplicationContext());

        }


        builder.setContentTitle(headertitle).setContentText(notficationMessage)
                .setOngoing(ongoing)
                .setOngoing(ongoing)
                .setSmallIcon(getSmallIcon())
                .setOnlyAlertOnce(true)
                .setProgress(100, 0, indeterminate);
        if (ongoing) {
            builder.setAutoCancel(false);
        } else {
            builder.setAutoCancel(true);

        }

        return builder;


    }

    /**
     * Returns a builder configured like createProgressBuilder's, for callers that do not pass a
     * starting progress.
     */
    public Notification.Builder createOngoingBuilder(String headertitle, String notficationMessage, String channelId, boolean ongoing, boolean indeterminate) {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new Notification.Builder(getApplicationContext(), channelId);

        } else {
            builder = new Notification.Builder(getApplicationContext());

        }



        builder.setContentTitle(headertitle).setContentText(notficationMessage)
                .setOngoing(ongoing)
                .setSmallIcon(getSmallIcon())
                .setOnlyAlertOnce(true)
                .setProgress(100, 0, indeterminate);
        if (ongoing) {
            builder.setAutoCancel(false);
        } else {
            builder.setAutoCancel(true);

        }

        return builder;


    }


    /**
     * The returned builder is set up like the other progress builders: an empty bar out of 100, or
     * a spinning one, with the ongoing flag choosing between pinning and auto-cancel.
     */
    public Notification.Builder createDownloadBuilder(String headertitle, String notficationMessage, String channelId, int notificationId, boolean ongoing, boolean indeterminate) {
        Notification.Builder builder;

        Intent intent = new Intent(this, DownloadDataActivity.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new Notification.Builder(getApplicationContext(),channelId);

        } else {
            builder = new Notification.Builder(getApplicationContext());

        }


        builder.setContentTitle(headertitle).setContentText(notficationMessage)
                .setOngoing(ongoing)
                .setOngoing(ongoing)
                .setSmallIcon(getSmallIcon())
                .setOnlyAlertOnce(true)
                .setProgress(100, 0, indeterminate);
        if (ongoing) {
            builder.setAutoCancel(false);
        } else {
            builder.setAutoCancel(true);

        }

        Notification notification = builder.build();
        notification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;
        return builder;


    }

    /**
     * Every update marks the notification ongoing, repeats the message as content info and posts
     * it under notificationId. Only progress 100 together with isFinished removes it. With 100 and
     * false, a full bar stays on screen; with 100 and true, it is posted and then cancelled at
     * once. Any exception, such as a null builder, is printed and swallowed.
     */
    public void updateProgress(String headertitle, String message, int mProgress, boolean isFinished, int notificationId, Notification.Builder builder) {

        try {
            builder.setContentText(message).setContentTitle(headertitle).setOngoing(true).setContentInfo(message)
                    .setProgress(100, mProgress, false);

            notifyBuilder(notificationId, builder);

            if (mProgress == 100 && isFinished) {
                dismiss(notificationId);
            }
        } catch (Exception e) {
            String msg = e.getMessage() + ".....";
            e.printStackTrace();
        }

    }

    /**
     * The single status-bar icon used by the builders here and by both custom layouts.
     */
    public final int getSmallIcon() {
        return R.drawable.ic_actionbar;
    }

    /**
     * The notification id is fixed at 1292, so at most one joint visit prompt shows at a time. A
     * new prompt first cancels the old one, then replaces it. Missing JSON keys give 0 for the ids
     * and an empty message.
     */
    public void showJointVisitNotification(Context context, String channelId, JSONObject notifyDataObject) {
        int layout;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            layout = R.layout.joint_visit_accept_reject_standard_notification;
        } else {
            layout = R.layout.joint_visit_accept_reject_notification;
        }
        int joitVisitId = notifyDataObject.optInt("jointVisitId");
        String message = notifyDataObject.optString("body");
        int routeId = notifyDataObject.optInt("routeId");
        int retailerId = notifyDataObject.optInt("retailerId");
        String title = getString(R.string.joint_visit);
        // From Android 7 the standard layout sits inside the system's decorated frame. Older
        // versions get a layout that draws the whole notification itself.
        RemoteViews uploadRemoteView = buildRemoteViews(context, layout, getSmallIcon(), title, message, R.drawable.ic_launcher);

        getNotificationManager().cancel(1292);
         Intent jointVisitAccept = new Intent(this, MPinActivity.class);
        // The accept and reject intents differ only in their extras. Android does not use extras
        // when it matches PendingIntents, so the separate request codes 1293 and 1294 keep the two
        // buttons from sharing one intent.
        jointVisitAccept.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        jointVisitAccept.setAction(AppConstants.ServiceActions.jointVisitAcceptRejectAction);
        jointVisitAccept.putExtra("joint_visit_request_accept_status", true);
        jointVisitAccept.putExtra("notification_id", 1292);
        jointVisitAccept.putExtra("routeId", routeId);
        jointVisitAccept.putExtra("retailerId", retailerId);
        jointVisitAccept.putExtra("joint_visit_id", joitVisitId);
        jointVisitAccept.putExtra("message_text", message);
        jointVisitAccept.putExtra("come_from_notification", true);
        // The stored mobile number is read from preferences and falls back to an empty string when
        // absent.
        jointVisitAccept.putExtra("MobileNumber", AppPreferences.getInstance().getDecodedString("MobileNumber", ""));
        int requestCode = 1293;

        // ONE_SHOT lets each button's intent fire only once, so a second tap on the same prompt
        // does nothing. IMMUTABLE keeps the extras from being changed by the receiving side.
        uploadRemoteView.setOnClickPendingIntent(R.id.tv_accept_joint_visit, PendingIntent.getActivity(this, requestCode, jointVisitAccept, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE));
        jointVisitAccept = new Intent(this, MPinActivity.class);
        jointVisitAccept.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        jointVisitAccept.setAction(AppConstants.ServiceActions.jointVisitAcceptRejectAction);
        jointVisitAccept.putExtra("joint_visit_request_accept_status", false);
        jointVisitAccept.putExtra("notification_id", 1292);
        jointVisitAccept.putExtra("routeId", routeId);
        jointVisitAccept.putExtra("retailerId", retailerId);
        jointVisitAccept.putExtra("joint_visit_id", joitVisitId);
        jointVisitAccept.putExtra("message_text", message);
        jointVisitAccept.putExtra("come_from_notification", true);
        jointVisitAccept.putExtra("MobileNumber", AppPreferences.getInstance().getDecodedString("MobileNumber", ""));
        requestCode = 1294;
        uploadRemoteView.setOnClickPendingIntent(R.id.tv_reject_joint_visit, PendingIntent.getActivity(this, requestCode, jointVisitAccept, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE));


        Uri uri;
        uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);


        NotificationCompat.Builder syncBuilder;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // The compat builder takes the channel id only from Android 8, matching the channels
            // created in the constructor.
            syncBuilder = new NotificationCompat.Builder(getApplicationContext(), channelId);
        } else {
            syncBuilder = new NotificationCompat.Builder(getApplicationContext());
        }

        syncBuilder.setContentTitle(getString(R.string.joint_visit)).setContentText(StringUtils.sanitize(message))

                .setOngoing(false)
                .setSmallIcon(R.drawable.ic_actionbar).setOnlyAlertOnce(true).setAutoCancel(true);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {


            // Decorated custom view keeps the system header and time above the layout. Below
            // Android 7, setContent instead replaces the whole collapsed view.
            syncBuilder.setCustomContentView(uploadRemoteView);
            syncBuilder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
            syncBuilder.setShowWhen(true);
            syncBuilder.setWhen(System.currentTimeMillis());
        } else {
            syncBuilder.setWhen(0);
            syncBuilder.setContent(uploadRemoteView);
        }

        // Marking the notification as the summary of the "Sync Data" group keeps it from being
        // folded into other grouped sync notifications.
        syncBuilder.setGroup("Sync Data");
        syncBuilder.setGroupSummary(true);

        syncBuilder.setSound(uri);

        // Priority matters only before Android 8; from then on the channel's importance decides
        // how intrusive it is.
        syncBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
        syncBuilder.setAutoCancel(true);

        Notification notification = syncBuilder.build();

        // Before Android 7 the expanded view must be set directly on the Notification so the
        // accept and reject buttons also show when it is expanded.
        if(android.os.Build.VERSION.SDK_INT<android.os.Build.VERSION_CODES.N) {
            notification.bigContentView = uploadRemoteView;
        }
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        getNotificationManager().notify(1292, notification);
    }

    public void showBirthdayAnniversaryNotification(Context mContext, String channelId, Retailer retailer) {
        int layout;
        boolean isBirthdayShown = false;
        boolean isAnniversaryShown = false;

        // Today's date counts as a match when the stored yyyy-MM-dd date formats to the same MM/dd
        // text. An empty or missing date is skipped, leaving its flag false.
        String retailerBirthdayDate = StringUtils.sanitize(retailer.getRetailerBirthDate());

        if(!retailerBirthdayDate.equalsIgnoreCase("")){
            // The stored yyyy-MM-dd date is read and shown as MM/dd in the same zone,
            // then compared with today's MM/dd, for example 1990-03-14 gives 03/14.
            String myDate = DateTimeUtils.convertDateFormat("yyyy-MM-dd", 	AppConstants.TimeZones.utcTimeZone, "MM/dd", AppConstants.TimeZones.utcTimeZone, retailerBirthdayDate);
            if(StringUtils.sanitize(myDate).equalsIgnoreCase(DateTimeUtils.getCurrentDateFormatted("MM/dd"))){
                isBirthdayShown = true;

            }
        }


        String retailerAnniversaryDate = StringUtils.sanitize(retailer.getRetailerAnniversaryDate());
        if(!retailerAnniversaryDate.equalsIgnoreCase("")){
            String myDate = DateTimeUtils.convertDateFormat("yyyy-MM-dd", 	AppConstants.TimeZones.utcTimeZone, "MM/dd", AppConstants.TimeZones.utcTimeZone, retailerAnniversaryDate);
            if(StringUtils.sanitize(myDate).equalsIgnoreCase(DateTimeUtils.getCurrentDateFormatted(DateTimeUtils.getCurrentDateFormatted("MM/dd")))) {
                isAnniversaryShown = true;

            }
        }


        StringBuilder title = new StringBuilder();
        // The title is "Wish " plus the contact person plus the greeting. For a contact named Ravi
        // with only a birthday match it reads "Wish Ravi Happy Birthday".
        title.append("Wish ").append(retailer.getContactPerson()).append(" ");
        String wishMessageForUser = "";
        if (isBirthdayShown && isAnniversaryShown ){
            wishMessageForUser = "Happy Birthday and Anniversary";
        } else if (isBirthdayShown){
            wishMessageForUser = "Happy Birthday";
        } else {
            wishMessageForUser = "Happy Anniversary";
        }

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            layout = R.layout.retailer_notification_birthday_anniversary_standard_notification;
        } else {
            layout = R.layout.retailer_notification_birthday_anniversary;
        }
        title.append(wishMessageForUser);

        RemoteViews uploadRemoteView = buildRemoteViews(mContext, layout, getSmallIcon(), retailer.getName(), title.toString(), R.drawable.ic_launcher);
        // The current time in milliseconds plus a random number is cast to int, which keeps the
        // low 32 bits and may be negative. Fresh ids and request codes on each call let
        // notifications for different retailers stand apart. Otherwise FLAG_UPDATE_CURRENT would
        // overwrite an earlier notification's extras on a matching PendingIntent.
        int notificationId = (int) (System.currentTimeMillis() + AppUtils.randomNumber(4));
        int rememberingCallRequestCode = (int) (System.currentTimeMillis() + AppUtils.randomNumber(5));
        int rememberingTextRequestCode = (int) (System.currentTimeMillis() + AppUtils.randomNumber(6));
        int rememberingWhatsappRequestCode = (int) (System.currentTimeMillis() + AppUtils.randomNumber(7));

        // The call, SMS and WhatsApp buttons all broadcast to the same receiver class. Each passes
        // its own action together with the retailer's contact and this notification id, so the
        // receiver can act and then clear the notification.
        Intent callIntent = new Intent(this, LocationTrackStatusChangeReceiver.class);

        callIntent.setAction(AppConstants.ServiceActions.callBroadcastAction);
        callIntent.putExtra("MobileNumber", retailer.getContact());
        callIntent.putExtra(("notification_id"), notificationId);

        uploadRemoteView.setOnClickPendingIntent(R.id.tv_call_phone, PendingIntent.getBroadcast(this, rememberingCallRequestCode, callIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

        Intent smsIntent = new Intent(this, LocationTrackStatusChangeReceiver.class);
        smsIntent.setAction(AppConstants.ServiceActions.smsBroadcastAction);

        smsIntent.putExtra(("notification_id"), notificationId);
        smsIntent.putExtra("MobileNumber", retailer.getContact());
        // The SMS text starts "Dear <contact person>, " and adds the stored birthday template, the
        // anniversary template, or both joined by a comma. Each template falls back to the
        // greeting when not stored. If neither date matched, no message text extra is added.
        if (isBirthdayShown && isAnniversaryShown ){
            smsIntent.putExtra("message_text", "Dear "+ retailer.getContactPerson() + ", " + AppPreferences.getInstance().getDecodedString("retailer_birthday_sms_template",wishMessageForUser)+", " +AppPreferences.getInstance().getDecodedString("retailer_anniversary_template",wishMessageForUser));
        } else if (isBirthdayShown){
            smsIntent.putExtra("message_text", "Dear "+ retailer.getContactPerson() + ", " +AppPreferences.getInstance().getDecodedString("retailer_birthday_sms_template",wishMessageForUser));
        } else if (isAnniversaryShown){
            smsIntent.putExtra("message_text", "Dear "+ retailer.getContactPerson()+ ", " +AppPreferences.getInstance().getDecodedString("retailer_anniversary_template",wishMessageForUser));
        }

        uploadRemoteView.setOnClickPendingIntent(R.id.tv_send_sms, PendingIntent.getBroadcast(this, rememberingTextRequestCode, smsIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

        boolean isWhatsappInstalled = AppUtils.isPackageInstalled(mContext, "com.whatsapp");
        boolean isWhatsappBusinessInstalled = !isWhatsappInstalled && AppUtils.isPackageInstalled(mContext, "com.whatsapp.w4b");
        Intent whatsappIntent = new Intent(this, LocationTrackStatusChangeReceiver.class);
        whatsappIntent.setAction(AppConstants.ServiceActions.whatsappBroadcastAction);
        whatsappIntent.putExtra(("notification_id"), notificationId);
        whatsappIntent.putExtra("MobileNumber", retailer.getContact());

        // The WhatsApp text always uses the birthday template, followed by the contact person's
        // name and "!!". For Ravi with no stored template it reads "Dear Ravi, Happy Birthday
        // Ravi!!".
        whatsappIntent.putExtra("message_text", "Dear "+ retailer.getContactPerson() + ", " + AppPreferences.getInstance().getDecodedString("retailer_birthday_sms_template",wishMessageForUser)+" "+retailer.getContactPerson()+ "!!" );
        uploadRemoteView.setOnClickPendingIntent(R.id.tv_send_whatsapp, PendingIntent.getBroadcast(this, rememberingWhatsappRequestCode, whatsappIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        // The WhatsApp button is hidden, so its intent cannot be reached from this layout.
        uploadRemoteView.setViewVisibility(R.id.tv_send_whatsapp, View.GONE);

        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new NotificationCompat.Builder(getApplicationContext(), channelId);

        } else {
            builder = new NotificationCompat.Builder(getApplicationContext());

        }

        // Tapping the body opens HomeActivity. Using notificationId as the request code gives each
        // greeting its own content intent.
        Intent notificationIntent = new Intent(this, HomeActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId,
                 notificationIntent ,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        builder.setSmallIcon(getSmallIcon());
        builder.setContentTitle(retailer.getName());
        builder.setContentText(title.toString());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {


            builder.setCustomContentView(uploadRemoteView);
            builder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
            builder.setShowWhen(true);
            builder.setWhen(System.currentTimeMillis());
        }
        else {
            builder.setWhen(0);
            builder.setContent(uploadRemoteView);
        }

        // Each greeting is posted as the summary of the "Special Day" group under its own
        // time-based id, so several retailers' greetings can be shown together.
        builder.setGroup("Special Day");
        builder.setGroupSummary(true);
        builder.setPriority(NotificationCompat.PRIORITY_MAX);
        builder.setContentIntent(pendingIntent);
        builder.setAutoCancel(true);



        Notification notification = builder.build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.contentIntent = pendingIntent;
        getNotificationManager().notify(notificationId, notification);
    }

    /**
     * The layout passed in must contain the views tv_notification_title, tv_notification_content,
     * image_end and timestamp. The timestamp shows the time of day when the views are built,
     * formatted for the device's locale.
     */
    public final RemoteViews buildRemoteViews(Context context, int layout, int small_icon, String messageHeading, String messageContent, int end_image) {
        RemoteViews notificationLayout = new RemoteViews(context.getPackageName(), layout);

        notificationLayout.setTextViewText(R.id.tv_notification_title, messageHeading);
        notificationLayout.setTextViewText(R.id.tv_notification_content, messageContent);
        notificationLayout.setImageViewResource(R.id.image_end, end_image);
        notificationLayout.setTextViewText(R.id.timestamp, DateUtils.formatDateTime(this,
                System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME));

        return notificationLayout;


    }


}
