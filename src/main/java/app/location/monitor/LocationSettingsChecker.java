/*
 * Checks whether the device can provide high-accuracy location and reports the outcome through a
 * LocationCallback. requestLocationSettings asks Play services' SettingsClient about a one-shot
 * high-accuracy request. When the user can fix the settings, it starts a resolution dialog on the
 * activity with request code 12345. The host activity must forward its onActivityResult here; the
 * result then either reports success directly or re-runs a local check of providers, network and
 * location mode. No callback is delivered once detach has cleared it.
 */
package app.location.monitor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.mivavan.field_sales.R;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsStatusCodes;

import app.location.service.LocationUtils;
import app.util.NetworkUtils;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.SettingsClient;

/**
 * A helper class to check location settings.
 * Used to determine if the location setting is enabled for high accuracy location requests or not.
 */

public class LocationSettingsChecker {
    /**
     * Built lazily on the first requestLocationSettings and reused on later calls, like the
     * settings request and client below.
     */
    private LocationRequest locationRequest;
    private LocationSettingsRequest settingsRequest;
    private SettingsClient settingsClient;
    private LocationCallback callback;
    private Activity activity;

    public LocationSettingsChecker(Activity activity, LocationCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    private LocationSettingsRequest buildSettingsRequest(LocationRequest locationRequest) {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(locationRequest);
        return builder.build();
    }

    /**
     * Local fallback check. With the GPS provider on, success needs network connectivity and
     * isLocationEnabled, and any failure there reports
     * HighPrecisionNA_TryAgainPreferablyWithInternet. With GPS off or no LocationManager, every
     * path reports LocationOptimizationPermissionNotGranted.
     */
    private void checkLocationSettings() {
        boolean networkAvailable = NetworkUtils.isNetworkAvailable(activity);
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            if (networkAvailable) {
                if (isLocationEnabled(activity)) {
                    if (callback != null)
                        callback.onLocationEnabled();
                } else {
                    if (callback != null)
                        callback.onLocationFailed(FailureReason.HighPrecisionNA_TryAgainPreferablyWithInternet);
                }
            } else {
                if (callback != null)
                    callback.onLocationFailed(FailureReason.HighPrecisionNA_TryAgainPreferablyWithInternet);
            }
        } else {
            // networkAvailable is false inside this branch, so the inner test always passes and
            // both branches report the same reason.
            if (!networkAvailable && LocationUtils.isGpsEnabled(activity)) {
                if (!(networkAvailable && LocationUtils.isNetworkProviderEnabled(activity))) {
                    if (callback != null) {
                        callback.onLocationFailed(FailureReason.LocationOptimizationPermissionNotGranted);
                    }
                }
            } else {
                if (callback != null)
                    callback.onLocationFailed(FailureReason.LocationOptimizationPermissionNotGranted);
            }
        }
    }


    /**
     * Decides by API level. On 28 and up, both the GPS and network providers must be on. On 19 to
     * 27, the location mode must be high accuracy. Below 19, any non-empty LOCATION_MODE string
     * counts.
     */
    private boolean isLocationEnabled(Context context) {
        try {
            int locationMode = 0;
            String locationProviders;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // This also runs on API 28 and up, so a missing setting throws there and returns
                // false before the provider check.
                locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                boolean gpsEnabled = LocationUtils.isGpsEnabled(activity);
                boolean networkEnabled = LocationUtils.isNetworkProviderEnabled(activity);
                return gpsEnabled && networkEnabled;
            }

            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                return locationMode == Settings.Secure.LOCATION_MODE_HIGH_ACCURACY;
            } else {
                locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
                return !TextUtils.isEmpty(locationProviders);
            }

        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * Each call starts a new settings query while reusing the cached request objects, so it can be
     * repeated after a failed check.
     */
    public void requestLocationSettings() {
        if (locationRequest == null)
            locationRequest = createLocationRequest();
        if (settingsRequest == null)
            settingsRequest = buildSettingsRequest(locationRequest);
        if (settingsClient == null) {
            settingsClient = LocationServices.getSettingsClient(activity);
        }
        settingsClient
                .checkLocationSettings(settingsRequest)
                .addOnSuccessListener(activity, new com.google.android.gms.tasks.OnSuccessListener<com.google.android.gms.location.LocationSettingsResponse>() {
                    @Override
                    public void onSuccess(com.google.android.gms.location.LocationSettingsResponse locationSettingsResponse) {
                        if (callback != null)
                            callback.onLocationEnabled();
                    }
                })
                .addOnFailureListener(activity, new com.google.android.gms.tasks.OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        // Assumes every failure is an ApiException. Status codes other than the
                        // two handled below produce no callback.
                        int statusCode = ((ApiException) e).getStatusCode();
                        switch (statusCode) {
                            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                try {
                                    // Show the resolution dialog and check the
                                    // result in onActivityResult().
                                    ResolvableApiException rae = (ResolvableApiException) e;
                                    // Code 12345 ties the dialog result to the 12345 case of
                                    // onActivityResult. If the dialog cannot be launched, the
                                    // exception is dropped and no callback fires.
                                    rae.startResolutionForResult(activity, 12345);
                                } catch (IntentSender.SendIntentException sie) {
                                }
                                break;
                            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                                String errorMessage = activity.getString(R.string.location_setting_cannot_be_fixed_here);
                                if (callback != null)
                                    callback.onLocationFailed(FailureReason.LocationOptimizationPermissionNotGranted);
                                break;
                        }
                    }
                });
    }


    /**
     * Asks for one update at high accuracy, with a 10 s interval and a 2 s fastest interval; here
     * it only describes the needed settings to SettingsClient.
     */
    private LocationRequest createLocationRequest() {
        if (locationRequest == null) {
            locationRequest = new LocationRequest();
            locationRequest.setInterval(10 * 1000);
            locationRequest.setFastestInterval(2 * 1000);
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            locationRequest.setNumUpdates(1);
        }
        return locationRequest;
    }

    /**
     * Reads Settings.System below API 17 and Settings.Global from 17 on. A missing value defaults
     * to 0, meaning off, and any non-zero value means on.
     */
    public boolean isAirplaneModeOn(Context context) {
        boolean isAirplaneModeOn;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            isAirplaneModeOn = Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) != 0;
        } else {
            isAirplaneModeOn = Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
        }
        return isAirplaneModeOn;
    }


    /**
     * Codes 12346 and 12347 belong to requests this class does not start. 12347 re-runs the local
     * check, 12346 reports flight mode or success, and unknown codes are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 12347:
                checkLocationSettings();
                break;
            case 12345:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        // All required changes were successfully made
                        if (callback != null)
                            callback.onLocationEnabled();
                        break;
                    case Activity.RESULT_CANCELED:
                        // The user was asked to change settings, but chose not to
                        checkLocationSettings();
                        break;
                    default:
                        break;
                }
                break;

            case 12346:
                if (!isAirplaneModeOn(activity)) {
                    if (callback != null)
                        callback.onLocationEnabled();
                } else {
                    if (callback != null)
                        callback.onLocationFailed(FailureReason.DeviceInFlightMode);
                }
                break;
        }
    }

    /**
     * After this, results arriving from dialogs or settings queries are dropped, because every
     * delivery checks the callback for null.
     */
    public void detach() {
        if (callback != null)
            this.callback = null;

    }

    public interface LocationCallback {
        void onLocationEnabled();

        void onLocationFailed(FailureReason reason);
    }

    /**
     * Reasons passed to onLocationFailed; the checks in this class report DeviceInFlightMode,
     * LocationOptimizationPermissionNotGranted and HighPrecisionNA_TryAgainPreferablyWithInternet.
     */
    public enum FailureReason {
        DeviceInFlightMode, LocationPermissionNotGranted,
        LocationOptimizationPermissionNotGranted, HighPrecisionNA_TryAgainPreferablyWithInternet;
    }
}
