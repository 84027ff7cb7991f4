/*
 * Singleton ContextWrapper that builds ongoing, alert-once notifications on one location channel.
 * On Android O and later it creates that channel once, in the constructor. Each show method posts
 * a notification under the caller's id and also returns a second Notification built from the same
 * builder. The variants differ mainly in what tapping does: nothing, an arbitrary action intent,
 * airplane-mode settings, location-source settings or this app's details page. The background
 * variant picks its text from the title. Instances must come from getInstance, and the
 * NotificationManager is cached in a static field on first use.
 */
package app.location.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.mivavan.field_sales.R;

import app.net.GuestApiClient;

public final class LocationNotificationHelper extends ContextWrapper {
    public static final String TAG = LocationNotificationHelper.class.getSimpleName();

    /**
     * Set once by getInstance. It is volatile so that the unlocked first null check sees a fully
     * built object.
     */
    public volatile static LocationNotificationHelper instance;


    /**
     * Static cache shared by all instances, filled lazily by getNotificationManager.
     */
    public static NotificationManager mManager;

    /*
     *
     * Constructor
     *
     */
    public LocationNotificationHelper(Context base) {
        super(base);
        // Guards the singleton: a second construction throws once instance is set, so callers must
        // go through getInstance.
        if (instance != null) {
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            Log.i(TAG, "Service Notification Channel OnCreate started");

            // The name comes from base and the description from this wrapper; both resolve the
            // same app resources.
            CharSequence name = base.getString(R.string.location);

            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(
                    "location_notification_channel",
                    name,
                    importance
            );
            mChannel.setDescription(getString(R.string.user_location));

            // The channel must exist before anything is posted to location_notification_channel,
            // or notifications on O and later are not shown.
            this.getNotificationManager().createNotificationChannel(mChannel);
        }
    }

    public static LocationNotificationHelper getInstance(Context base) {
        if (instance == null) {
            // The lock is GuestApiClient.class, so it is a monitor shared with any other code that
            // synchronizes on that class. The inner check stops two threads that both passed the
            // outer check from constructing twice, which the constructor would reject by throwing.
            // The context from the first call is kept and later contexts are ignored.
            synchronized (GuestApiClient.class) {
                if (instance == null) {
                    instance = new LocationNotificationHelper(base);
                }
            }
        }
        return instance;
    }

    /*
     *
     * Make an Notification Manager object active
     *
     */
    public final NotificationManager getNotificationManager() {
        if (mManager == null) {
            // Resolved through this wrapper's base context on first use.
            mManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }

        return mManager;
    }

    /*
     *
     * Notification
     *
     */
    public Notification showNotification(Context context, String title, String message, int notificationId) {
        Notification.Builder builder = null;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            Log.i(TAG, "Service Notification Channel Android O Channel  started");

            // This channel id must match the one created in the constructor.
            builder = new Notification.Builder(context, "location_notification_channel");

        } else {
            builder = new Notification.Builder(context);
        }

        // Ongoing stops the user from swiping the notification away. Alert-once keeps reposts
        // under the same id silent. The large text style shows the whole message when expanded.
        builder.setSmallIcon((Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) ? R.drawable.ic_actionbar : R.drawable.ic_launcher)
                .setOnlyAlertOnce(true)
                .setOngoing(true)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher))
                .setStyle(new Notification.BigTextStyle().bigText(message));

        builder.setContentTitle(title)
                .setContentText(message);

        // build runs twice, so the posted notification and the returned one are separate objects
        // with the same content.
        this.getNotificationManager().notify(notificationId, builder.build());

        return builder.build();
    }

    /*
     *
     * Notification with Action
     *
     */
    public Notification showActionNotification(Context context, String title, String message, String notificationAction, int notificationId) {
        int apiversion = Build.VERSION.SDK_INT;

        Intent intent_action;

        PendingIntent pendingIntent;

        // notificationAction must not be null, since equalsIgnoreCase is called on it. On API 22
        // and later a case variant such as a lower-cased battery-saver action is normalized to the
        // platform constant. Every other action string is used exactly as given.
        if (notificationAction.equalsIgnoreCase(Settings.ACTION_BATTERY_SAVER_SETTINGS)) {
            if (apiversion >= 22) {
                intent_action = new Intent(Settings.ACTION_BATTERY_SAVER_SETTINGS);
            } else {
                intent_action = new Intent(notificationAction);
            }
        } else {
            intent_action = new Intent(notificationAction);
        }

        // FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later. Every show method
        // uses request code 0, so intents that compare equal resolve to the same PendingIntent,
        // and FLAG_UPDATE_CURRENT refreshes it.
        pendingIntent =
                PendingIntent.getActivity(this, 0, intent_action, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Notification.Builder builder = null;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            Log.i(TAG, "Service Notification Channel Android O Channel  started");

            builder = new Notification.Builder(context, "location_notification_channel");

        } else {
            builder = new Notification.Builder(context);
        }

        builder.setContentTitle(title)
                .setContentText(message)
                .setContentIntent(pendingIntent);

        builder.setSmallIcon((Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) ? R.drawable.ic_actionbar : R.drawable.ic_launcher)
                .setOnlyAlertOnce(true)
                .setOngoing(true)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher))
                .setStyle(new Notification.BigTextStyle().bigText(message));

        this.getNotificationManager().notify(notificationId, builder.build());

        return builder.build();
    }

    /*
     *
     * Notification Show For Airplane Mode Off
     *
     */
    public Notification showAirplaneModeNotification(Context context, String title, String message, int notificationId) {
        int apiversion = Build.VERSION.SDK_INT;
        Intent intent = null;

        // Above JELLY_BEAN the intent targets airplane-mode settings, with NEW_TASK so it can
        // start outside an activity task.
        if (apiversion > Build.VERSION_CODES.JELLY_BEAN) {
            try {
                intent = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } catch (ActivityNotFoundException x) {
                String sTag = "Setting screen not found due to: ";
                Throwable sReason = x.fillInStackTrace();
                String sResult = sTag + sReason;
                try {
                    intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        }

        PendingIntent pendingIntent =
                PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Notification.Builder builder = null;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            Log.i(TAG, "Service Notification Channel Android O Channel  started");

            builder = new Notification.Builder(context, "location_notification_channel");

        } else {

            builder = new Notification.Builder(context);
        }

        builder.setContentTitle(title)
                .setContentText(message)
                .setContentIntent(pendingIntent);

        builder.setSmallIcon((Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) ? R.drawable.ic_actionbar : R.drawable.ic_launcher)
                .setOnlyAlertOnce(true)
                .setOngoing(true)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher))
                .setStyle(new Notification.BigTextStyle().bigText(message));

        this.getNotificationManager().notify(notificationId, builder.build());

        return builder.build();
    }

    /*
     *
     * Notification Show For GPS Off
     *
     */
    public Notification showLocationSettingsNotification(Context context, String title, String message, int notificationId) {
        // Tapping opens the system location-source screen so the user can turn location back on.
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);

        PendingIntent pendingIntent =
                PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Notification.Builder builder = null;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            Log.i(TAG, "Service Notification Channel Android O Channel  started");

            builder = new Notification.Builder(context, "location_notification_channel");

        } else {

            builder = new Notification.Builder(context);
        }

        builder.setContentTitle(title)
                .setContentText(message)
                .setContentIntent(pendingIntent);

        builder.setSmallIcon((Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) ? R.drawable.ic_actionbar : R.drawable.ic_launcher)
                .setOnlyAlertOnce(true)
                .setOngoing(true)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher))
                .setStyle(new Notification.BigTextStyle().bigText(message));

        this.getNotificationManager().notify(notificationId, builder.build());

        return builder.build();
    }

    /*
     *
     * Notification To Open App Settings Page (If permissions are not granted)
     *
     */
    public Notification showAppSettingsNotification(Context context, String title, String message, int notificationId) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A package URI holding this app's package name points the details screen at this app,
        // where permissions can be granted.
        intent.setData(Uri.fromParts("package", this.getPackageName(), null));

        PendingIntent pendingIntent =
                PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Notification.Builder builder = null;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            Log.i(TAG, "Service Notification Channel Android O Channel  started");

            builder = new Notification.Builder(context, "location_notification_channel");

        } else {

            builder = new Notification.Builder(context);
        }

        builder.setContentTitle(title)
                .setContentText(message)
                .setContentIntent(pendingIntent);

        builder.setSmallIcon((Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) ? R.drawable.ic_actionbar : R.drawable.ic_launcher)
                .setOnlyAlertOnce(true)
                .setOngoing(true)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher))
                .setStyle(new Notification.BigTextStyle().bigText(message));

        this.getNotificationManager().notify(notificationId, builder.build());

        return builder.build();
    }

    /**
     * The notification id is the first parameter here, unlike in the other show methods.
     */
    public Notification showBackgroundNotification(int notificationId, Context context, String title, String message) {

        Notification.Builder builder = null;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

            builder = new Notification.Builder(context, "location_notification_channel");

        } else {
            builder = new Notification.Builder(context);
        }

        builder.setSmallIcon((Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) ? R.drawable.ic_actionbar : R.drawable.ic_launcher)
                .setOnlyAlertOnce(true)
                .setOngoing(true)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher))
                .setStyle(new Notification.BigTextStyle().bigText(message));

        // message only fills the expanded text. The collapsed text depends on the title: a title
        // equal to the expense string, in any case, shows the distance-calculating text, and any
        // other title shows the app name plus the running-in-background text. A null title throws.
        builder.setContentTitle(title)
                .setContentText((title.equalsIgnoreCase(getString(R.string.expense))) ?
                        getString(R.string.expense_gps_calculating_distance) :
                        getString(R.string.app_name) + " " + getString(R.string.running_in_background));

        this.getNotificationManager().notify(notificationId, builder.build());

        return builder.build();
    }


}
