/*
 * Wraps a possibly null Location in a value object whose equality, hash and text form all come
 * from that Location.
 */
package app.location2;

import android.location.Location;

public class LocationSnapshot {
    public final Location location;

    public LocationSnapshot(Location location) {
        this.location = location;

        if (null != location) {
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            float accuracy = location.getAccuracy();
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || LocationSnapshot.class != o.getClass()) return false;

        LocationSnapshot that = (LocationSnapshot) o;

        // Two snapshots holding null are equal; otherwise equality is whatever the wrapped
        // Location's equals decides.
        return location != null ? location.equals(that.location) : that.location == null;
    }

    @Override
    public int hashCode() {
        return location != null ? location.hashCode() : 0;
    }

    @Override
    public String toString() {
        // Prints latitude, longitude and accuracy joined by commas, e.g. "12.5,77.25,8.0", or the
        // literal "null".
        if (location == null) return "null";
        return location.getLatitude() + "," + location.getLongitude() + "," + location.getAccuracy();
    }
}
