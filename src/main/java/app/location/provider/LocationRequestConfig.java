/*
 * Holds location request settings in which negative values mean unset, and the getters swap in
 * defaults for them (accuracy 100, minimum time 300000, interval 60000). The setters return this
 * so calls can be chained. DEFAULT is one shared object with public mutable fields, so a change
 * made through it is seen by every holder of DEFAULT.
 */
package app.location.provider;

public class LocationRequestConfig {
    public static final LocationRequestConfig DEFAULT = new LocationRequestConfig();

    public long minTime = -1;
    public float accuracy = -1;
    public int interval = -1;

    public boolean useGps = true;
    public boolean useNetwork = true;
    public boolean usePassive = true;

    public float getAccuracy() {
        // Zero counts as unset here too, so accuracy 0 reads back as 100.
        return accuracy <= 0 ? 100 : accuracy;
    }

    public long getMinTime() {
        return minTime <= 0 ? 300000 : minTime;
    }

    public int getInterval() {
        // Only -1 or lower falls back, so an interval of 0 is kept as 0, unlike minTime and
        // accuracy where 0 also means unset.
        return interval <= -1 ? 60000 : interval;
    }

    public LocationRequestConfig setMinTime(long minTime) {
        // Zero or negative input is ignored and the previous value stays.
        if (minTime > 0) {
            this.minTime = minTime;
        }

        return this;
    }

    public LocationRequestConfig setUseGps(boolean useGps) {
        this.useGps = useGps;
        return this;
    }

    public LocationRequestConfig setUseNetwork(boolean useNetwork) {
        this.useNetwork = useNetwork;
        return this;
    }

    public LocationRequestConfig setUsePassive(boolean usePassive) {
        this.usePassive = usePassive;
        return this;
    }

    public boolean isUseGps() {
        return useGps;
    }

    public boolean isUseNetwork() {
        return useNetwork;
    }

    public boolean isUsePassive() {
        return usePassive;
    }
}
