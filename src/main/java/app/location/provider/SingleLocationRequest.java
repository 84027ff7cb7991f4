package app.location.provider;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * One-shot location request straight on the platform LocationManager, used when the fused
 * provider reports no location. start() listens on the providers the config allows (gps,
 * network, passive) that are enabled; the first fix whose accuracy is within config.getAccuracy()
 * metres goes to onLocation and ends the request. If none comes within config.getMinTime()
 * milliseconds (or no allowed provider is enabled), onTimeout is called instead. Exactly one of
 * the two is called, on the main thread.
 */
public abstract class SingleLocationRequest {

    private final LocationManager locationManager;
    private final LocationRequestConfig config;
    /**
     * On the main looper, so the timeout and every listener callback run on one thread. finished
     * therefore needs no lock.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<LocationListener> listeners = new ArrayList<>();
    /**
     * Never reset, so one instance serves one request.
     */
    private boolean finished;

    private final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            if (finish()) {
                onTimeout();
            }
        }
    };

    public SingleLocationRequest(Context context, LocationRequestConfig config) {
        this.locationManager = (LocationManager) context.getApplicationContext()
                .getSystemService(Context.LOCATION_SERVICE);
        this.config = config != null ? config : LocationRequestConfig.DEFAULT;
    }

    public abstract void onLocation(Location location);

    public abstract void onTimeout();

    @SuppressLint("MissingPermission")
    public void start() {
        List<String> providers = new ArrayList<>();
        if (config.isUseGps()) providers.add(LocationManager.GPS_PROVIDER);
        if (config.isUseNetwork()) providers.add(LocationManager.NETWORK_PROVIDER);
        if (config.isUsePassive()) providers.add(LocationManager.PASSIVE_PROVIDER);

        // getMinTime() is the timeout length. It is posted before the providers are checked, so
        // the request also ends when there is no LocationManager or no enabled provider.
        handler.postDelayed(timeoutTask, config.getMinTime());
        if (locationManager == null) {
            return;
        }
        for (String provider : providers) {
            try {
                if (!locationManager.isProviderEnabled(provider)) {
                    continue;
                }
                LocationListener listener = new LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        // A less accurate reading is ignored and listening goes on. finish() is
                        // evaluated last, so only the first accepted reading is delivered.
                        if (location != null && location.getAccuracy() <= config.getAccuracy() && finish()) {
                            onLocation(location);
                        }
                    }

                    @Override
                    public void onStatusChanged(String p, int status, Bundle extras) {
                    }

                    @Override
                    public void onProviderEnabled(String p) {
                    }

                    @Override
                    public void onProviderDisabled(String p) {
                    }
                };
                // Added before the request, so finish() removes every listener that may have been
                // registered.
                listeners.add(listener);
                // A minimum distance of 0 reports every update at the interval. The main looper
                // keeps callbacks on the handler's thread.
                locationManager.requestLocationUpdates(provider, config.getInterval(), 0, listener,
                        Looper.getMainLooper());
            } catch (SecurityException | IllegalArgumentException e) {
                // No permission or no such provider on this device: the timeout still ends the
                // request.
            }
        }
    }

    /** Removes every listener and the timeout; returns false if the request had already ended. */
    private boolean finish() {
        if (finished) {
            return false;
        }
        // Set first, so a later reading or the timeout gets false from here.
        finished = true;
        handler.removeCallbacks(timeoutTask);
        if (locationManager != null) {
            for (LocationListener listener : listeners) {
                locationManager.removeUpdates(listener);
            }
        }
        listeners.clear();
        return true;
    }
}
