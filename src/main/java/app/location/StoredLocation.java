package app.location;

import android.location.Location;

/*
 * A location as stored in the preferences: "latitude,longitude,accuracy", the form that
 * AppPreferences.getLastKnownLocation/getLastMockLocation read back.
 */
public class StoredLocation {

    private final double latitude;
    private final double longitude;
    private final float accuracy;

    public StoredLocation(Location location) {
        this.latitude = location.getLatitude();
        this.longitude = location.getLongitude();
        this.accuracy = location.getAccuracy();
    }

    @Override
    public String toString() {
        // Example: "12.5,77.25,10.0". Java's default number formatting is used, so a value below
        // 0.001 prints in exponent form, such as 1.0E-4.
        return latitude + "," + longitude + "," + accuracy;
    }
}
