package app.location.service;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.util.AppPreferences;

/**
 * Location settings and state shared by the tracking services: whether updates are being
 * requested (tracking, and expense mileage tracking), the user's track interval from the
 * settings sync, the providers' state, and the texts of the tracking notifications.
 */
public class LocationUtils {

    public static final String KEY_REQUESTING_UPDATES = "requesting_locaction_updates";
    public static final String KEY_EXPENSE_REQUESTING_UPDATES = "expense_requesting_locaction_updates";
    public static final String KEY_LOCATION_UPDATES_RESULT = "location-update-result";

    public static void setRequestingLocationUpdates(Context context, boolean requesting) {
        AppPreferences.getInstance().saveBoolean(KEY_REQUESTING_UPDATES, requesting);
    }

    public static boolean isExpenseRequestingUpdates(Context context) {
        return AppPreferences.getInstance().getBooleanOrDefault(KEY_EXPENSE_REQUESTING_UPDATES, false);
    }

    public static void setExpenseRequestingUpdates(Context context, boolean requesting) {
        AppPreferences.getInstance().saveBoolean(KEY_EXPENSE_REQUESTING_UPDATES, requesting);
    }

    /**
     * The settings sync stores the interval in minutes; 15 minutes when it is not set.
     */
    public static long getTrackIntervalMillis() {
        int minutes = AppPreferences.getInstance().getIntFrom("mivavan_shared_pref", "user_track_interval");
        return TimeUnit.MINUTES.toMillis(minutes > 0 ? minutes : 15);
    }

    public static boolean isGpsEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public static boolean isNetworkProviderEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    public static boolean isLocationEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return manager.isLocationEnabled();
        }
        return isGpsEnabled(context) || isNetworkProviderEnabled(context);
    }

    /**
     * "(lat, lng)", or "Unknown location" without a fix.
     */
    public static String lastReportedText(Context context, Location location) {
        return location == null ? "Unknown location"
                : "(" + location.getLatitude() + ", " + location.getLongitude() + ")";
    }

    /**
     * Count and time of a batch of fixes, then one line per fix.
     */
    public static String reportedLocationsText(Context context, List<Location> locations) {
        StringBuilder text = new StringBuilder();
        text.append(locations.size()).append(" location(s) reported: ")
                .append(DateFormat.getDateTimeInstance().format(new Date()));
        for (Location location : locations) {
            text.append("\n").append(lastReportedText(context, location));
        }
        return text.toString();
    }

    public static void saveLocationUpdateResult(Context context, List<Location> locations) {
        AppPreferences.getInstance().getPreferences().edit()
                .putString(KEY_LOCATION_UPDATES_RESULT, reportedLocationsText(context, locations)).apply();
    }

    public static String getLastLocationResult() {
        return AppPreferences.getInstance().getPreferences().getString(KEY_LOCATION_UPDATES_RESULT, "");
    }
}
