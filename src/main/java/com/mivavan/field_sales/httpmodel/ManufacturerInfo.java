/*
 * Maps one manufacturer entry as JSON, as a row of the manufacturerDetail table and as a Parcel.
 * The two values, an int id and a name, go into the Parcel in the same order that
 * ManufacturerInfo(Parcel) reads them back.
 */
package com.mivavan.field_sales.httpmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "manufacturerDetail")
public class ManufacturerInfo implements Parcelable {

    /**
     * The key is not generated locally: the JSON id becomes the primary key as given, so two
     * entries with the same id name the same row.
     */
    @JsonProperty("id")
    @DatabaseField(columnName = "Id", id = true, generatedId = false, allowGeneratedIdInsert = false)
    private int manufacturerId;

    @JsonProperty("name")
    @DatabaseField(columnName = "Name", dataType = DataType.STRING)
    private String manufacturerName;

    public int getManufacturerId() {
        return manufacturerId;
    }

    public String getManufacturerName() {
        return manufacturerName;
    }

    public void setManufacturerId(int manufacturerId) {
        this.manufacturerId = manufacturerId;
    }

    public void setManufacturerName(String manufacturerName) {
        this.manufacturerName = manufacturerName;
    }

    public ManufacturerInfo(){}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here, int and then string, must match the constructor below.
        dest.writeInt(manufacturerId);
        dest.writeString(manufacturerName);
    }

    /**
     * Reads the values back in writeToParcel's order.
     */
    public ManufacturerInfo(Parcel in) {
        manufacturerId = in.readInt();
        manufacturerName = in.readString();
    }

    /**
     * Android uses this Creator to rebuild instances and typed arrays when unmarshalling.
     */
    public static final Creator<ManufacturerInfo> CREATOR = new Creator<ManufacturerInfo>() {
        @Override
        public ManufacturerInfo createFromParcel(Parcel in) {
            return new ManufacturerInfo(in);
        }

        @Override
        public ManufacturerInfo[] newArray(int size) {
            return new ManufacturerInfo[size];
        }
    };
}
