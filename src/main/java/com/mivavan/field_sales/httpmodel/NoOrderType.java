/*
 * Holds one no-order reason type, which is stored as a row of the NoOrderType table, read from
 * server JSON, and passed between Android components as a Parcel. The server supplies the id,
 * which serves as the primary key. isSelected is in-memory selection state only, yet it still
 * travels through the parcel.
 */
package com.mivavan.field_sales.httpmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "NoOrderType")
public class NoOrderType implements Parcelable {

    /**
     * Primary key taken as given rather than generated, so every type must arrive with its id set,
     * and two types with the same id cannot both exist as rows.
     */
    @DatabaseField(columnName = "NoOrderTypeId", id = true)
    @JsonProperty("noOrderTypeId")
    private int noOrderTypeId;

    @DatabaseField(columnName = "IsActive")
    @JsonProperty("isActive")
    private boolean isActive;

    @DatabaseField(columnName = "Name")
    @JsonProperty("name")
    private String name;

    /**
     * Neither stored nor sent; it is kept only in memory and through the parcel.
     */
    @JsonIgnore
    private boolean isSelected;

    public NoOrderType() {
    }

    public String getName() {
        return name;
    }

    public int getNoOrderTypeId() {
        return noOrderTypeId;
    }

    public boolean isActive() {
        return isActive;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNoOrderTypeId(int NoOrderTypeId) {
        this.noOrderTypeId = NoOrderTypeId;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in the exact order NoOrderType(Parcel) reads them, with each boolean as a
     * single byte, 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.noOrderTypeId);
        dest.writeByte(this.isActive ? (byte) 1 : (byte) 0);
        dest.writeString(this.name);
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
    }

    public NoOrderType(Parcel in) {
        this.noOrderTypeId = in.readInt();
        this.isActive = in.readByte() != 0;
        this.name = in.readString();
        this.isSelected = in.readByte() != 0;
    }

    public static final Creator<NoOrderType> CREATOR = new Creator<NoOrderType>() {
        @Override
        public NoOrderType createFromParcel(Parcel source) {
            return new NoOrderType(source);
        }

        @Override
        public NoOrderType[] newArray(int size) {
            return new NoOrderType[size];
        }
    };
}
