/*
 * Shadows FusedLocationProviderClient and SettingsClient, so that location code runs on the GPS
 * provider of Robolectric's LocationManager. Fused turns each LocationCallback into a
 * LocationListener kept in a static map and registers it for every GPS update. The map lets
 * removeLocationUpdates find and unregister the listener by the same callback. getLastLocation
 * returns the manager's last GPS fix, and Settings answers each settings check with a completed
 * response.
 */
package com.mivavan.field_sales.locationservice;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Google Play services' location provider is not on this host: these shadows hand the app the
 * fixes fed to Robolectric's LocationManager (GPS provider), as a device's fused provider would,
 * and answer the location-settings check as satisfied.
 */
public final class FusedLocationOnDevice {

    /**
     * The class only groups the nested shadows and is never instantiated.
     */
    private FusedLocationOnDevice() {
    }

    /**
     * The manager is looked up on each call, so the current test's application is used.
     */
    static LocationManager locationManager() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    @Implements(FusedLocationProviderClient.class)
    public static class Fused {
        /**
         * Keyed by callback, so removeLocationUpdates can find the listener that
         * requestLocationUpdates registered for it.
         */
        static final Map<LocationCallback, LocationListener> listeners = new HashMap<>();

        /**
         * Replaces the real constructor with an empty body.
         */
        @Implementation
        protected void __constructor__(Context context) {
        }

        @Implementation
        protected Task<Location> getLastLocation() {
            // Returns an already completed task, whose result is null if no GPS fix has been set.
            return Tasks.forResult(locationManager().getLastKnownLocation(LocationManager.GPS_PROVIDER));
        }

        @Implementation
        protected Task<Void> requestLocationUpdates(LocationRequest request, final LocationCallback callback, Looper looper) {
            // Each fix is wrapped as a one-location result for the callback.
            LocationListener listener = location -> callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
            listeners.put(callback, listener);
            // A minimum time and distance of 0 deliver every fix fed to the manager. A null looper
            // falls back to the main looper.
            locationManager().requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, listener,
                    looper != null ? looper : Looper.getMainLooper());
            return Tasks.forResult(null);
        }

        @Implementation
        protected Task<Void> removeLocationUpdates(LocationCallback callback) {
            // A callback that is not in the map is ignored, and still gets a completed task.
            LocationListener listener = listeners.remove(callback);
            if (listener != null) {
                locationManager().removeUpdates(listener);
            }
            return Tasks.forResult(null);
        }
    }

    @Implements(SettingsClient.class)
    public static class Settings {
        @Implementation
        protected void __constructor__(Context context) {
        }

        @Implementation
        protected Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
            // The result is always successful, so the app goes on as if the location settings were
            // already met.
            return Tasks.forResult(new LocationSettingsResponse());
        }
    }
}
