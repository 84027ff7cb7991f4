package app.location.battery;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

/**
 * The screen that lets the app run unrestricted by battery optimisation.
 */
public class BatteryOptimizationHelper {

    /**
     * The request to exempt packageName (direct) or the list of optimisation settings; null when
     * the app is already exempt, the platform has no optimisation (below M), or no screen handles
     * the intent.
     */
    public static Intent buildOptimisationIntent(Context context, String packageName, boolean direct) {
        // isIgnoringBatteryOptimizations and both settings actions exist only from API 23 (M).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return null;
        }
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (powerManager == null || powerManager.isIgnoringBatteryOptimizations(packageName)) {
            return null;
        }
        // The direct request asks the user about this one package. The list variant opens the
        // settings screen for all apps.
        Intent intent = direct
                ? new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Uri.parse("package:" + packageName))
                : new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
        // Some devices have no screen for these actions; starting the intent there would throw
        // ActivityNotFoundException.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return null;
        }
        return intent;
    }
}
