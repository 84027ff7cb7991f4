/*
 * Holds a retailer's latitude and longitude, kept as strings, together with a back-end user id. It
 * is both a row of the retailerLatLong table and a JSON element sent in RetailerLatLongRequest.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import app.util.AppPreferences;

@DatabaseTable(tableName = "retailerLatLong")
public class RetailerLatLong {

    @DatabaseField(columnName = "RetailerId")
    @JsonProperty("retailerId")
    private int retailerId;
    /**
     * Coordinates are kept as text, so no numeric range or format is checked here.
     */
    @DatabaseField(columnName = "latitude")
    @JsonProperty("latitude")
    private String latitude;
    @DatabaseField(columnName = "longitude")
    @JsonProperty("longitude")
    private String longitude;
    @DatabaseField(columnName = "BackEndUserId", dataType = DataType.INTEGER)
    @JsonProperty("backEndUserId")
    private int BackEndUserId;

    /**
     * Every instance built through this constructor, including those created by ORMLite or
     * Jackson, first takes BackEndUserId from the AppPreferences entry "userId", with 0 as the
     * default. A backEndUserId value in the JSON or in the database then replaces it.
     */
    public RetailerLatLong() {
        this.BackEndUserId = AppPreferences.getInstance().getIntOrDefault("userId", 0);
    }

    @JsonProperty("backEndUserId")
    public int getBackEndUserId() {
        return BackEndUserId;
    }

    @JsonProperty("latitude")
    public String getLatitude() {
        return latitude;
    }

    @JsonProperty("longitude")
    public String getLongitude() {
        return longitude;
    }

    @JsonProperty("retailerId")
    public int getRetailerId() {
        return retailerId;
    }

    @JsonProperty("backEndUserId")
    public void setBackEndUserId(int backEndUserId) {
        BackEndUserId = backEndUserId;
    }

    @JsonProperty("latitude")
    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    @JsonProperty("longitude")
    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    @JsonProperty("retailerId")
    public void setRetailerId(int retailerId) {
        this.retailerId = retailerId;
    }
}
