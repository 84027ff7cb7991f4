package com.mivavan.field_sales.httpmodel;

import android.location.Location;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One point of the user's track, stored by the location service and read back as the route
 * drawn on the map.
 */
@DatabaseTable(tableName = "GPSLatLng")
public class GPSLatLng {

    /**
     * Assigned by the database on insert, so it is 0 on a point not yet stored.
     */
    @DatabaseField(columnName = "Id", generatedId = true)
    private int id;

    @DatabaseField(columnName = "Latitude")
    private double latitude;

    @DatabaseField(columnName = "Longitude")
    private double longitude;

    @DatabaseField(columnName = "Time")
    private long time;

    /**
     * No-argument constructor for ORMLite, which fills the fields when it reads rows.
     */
    public GPSLatLng() {
    }

    public GPSLatLng(Location location) {
        this.latitude = location.getLatitude();
        this.longitude = location.getLongitude();
        // The fix time from Location, in milliseconds since the epoch (UTC), not the time the row
        // was written.
        this.time = location.getTime();
    }

    public int getId() {
        return id;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public long getTime() {
        return time;
    }
}
