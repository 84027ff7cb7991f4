/*
 * Complaint category that is read from JSON, stored as a row of the ComplaintType table and passed
 * between Android components as a Parcelable. JSON and the table hold the id, the active flag and
 * the name. isSelected is a UI-side flag kept only in memory and in the parcel. The Parcel
 * constructor must read fields in the same order that writeToParcel writes them.
 */
package com.mivavan.field_sales.httpmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "ComplaintType")

public class ComplaintType implements Parcelable {

    public static final Creator<ComplaintType> CREATOR = new Creator<ComplaintType>() {
        @Override
        public ComplaintType createFromParcel(Parcel in) {
            return new ComplaintType(in);
        }

        @Override
        public ComplaintType[] newArray(int size) {
            return new ComplaintType[size];
        }
    };

    @JsonProperty("complaintTypeId")
    @DatabaseField(id = true, columnName = "ComplaintTypeId")
    private int complaintTypeId;

    @JsonProperty("isActive")
    @DatabaseField(columnName = "IsActive")
    private boolean isActive;

    @JsonProperty("name")
    @DatabaseField(columnName = "Name")
    private String name;

    public ComplaintType() {
    }

    @JsonIgnore
    public boolean isSelected;

    public ComplaintType(Parcel in) {
        complaintTypeId = in.readInt();
        // Booleans travel as one byte, 1 for true and 0 for false, and any nonzero byte reads back
        // as true.
        isActive = in.readByte() != 0;
        name = in.readString();
        isSelected = in.readByte() != 0;
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(complaintTypeId);
        dest.writeByte((byte) (isActive ? 1 : 0));
        dest.writeString(name);
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }


    public int getComplaintTypeId() {
        return complaintTypeId;
    }

    public String getName() {
        return name;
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

    public void setComplaintTypeId(int complaintTypeId) {
        this.complaintTypeId = complaintTypeId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
