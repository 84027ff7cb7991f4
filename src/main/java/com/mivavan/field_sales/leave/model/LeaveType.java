/*
 * Describes one leave type that ORMLite stores in the LeaveType table, Jackson reads from and
 * writes to JSON, and Android passes between components as a Parcelable. JSON carries only the id,
 * name and audit fields. isActive and description are stored in the database but are never
 * serialized to JSON. isSelected is neither stored nor serialized and survives only in memory and
 * through parcels. The parcel constructor must read fields in exactly the order writeToParcel
 * writes them.
 */
package com.mivavan.field_sales.leave.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Unknown JSON keys are skipped rather than failing deserialization. NON_NULL drops null strings
 * on output, but the int fields are always written, as 0 when unset.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
@DatabaseTable(tableName = "LeaveType")
public class LeaveType implements Parcelable {

    /**
     * With generatedId the database assigns the id when it is still the default 0.
     * allowGeneratedIdInsert keeps a nonzero id, such as one received as JSON "id", when the row
     * is inserted.
     */
    @DatabaseField(columnName = "LeaveTypeId", generatedId = true, allowGeneratedIdInsert = true)
    @JsonProperty("id")
    private int leaveTypeId;

    @DatabaseField(columnName = "LeaveTypeName", dataType = DataType.STRING)
    @JsonProperty("name")
    private String leaveTypeName;

    @DatabaseField(columnName = "IsActive", dataType = DataType.BOOLEAN)
    @JsonIgnore
    private boolean isActive;

    @DatabaseField(columnName = "Description", dataType = DataType.STRING)
    @JsonIgnore
    private String description;

    @DatabaseField(columnName = "CreatedDateTime", dataType = DataType.STRING)
    @JsonProperty("createdDateTime")
    private String createdDateTime;

    @DatabaseField(columnName = "CreatedBy", dataType = DataType.INTEGER)
    @JsonProperty("createdBy")
    private int createdBy;

    @DatabaseField(columnName = "ModifiedDateTime", dataType = DataType.STRING)
    @JsonProperty("modifiedDateTime")
    private String modifiedDateTime;

    @DatabaseField(columnName = "ModifiedBy", dataType = DataType.INTEGER)
    @JsonProperty("modifiedBy")
    private int modifiedBy;

    /**
     * Holds UI selection state only: it has no column and no JSON key, so each reload from the
     * database or server resets it to false.
     */
    @JsonIgnore
    private boolean isSelected = false;

    /**
     * Jackson and ORMLite both need this no-argument constructor to create an instance before
     * filling its fields.
     */
    public LeaveType() {
    }

    @JsonProperty("createdBy")
    public int getCreatedBy() {
        return createdBy;
    }

    @JsonProperty("createdBy")
    public void setCreatedBy(int createdBy) {
        this.createdBy = createdBy;
    }

    @JsonProperty("createdDateTime")
    public String getCreatedDateTime() {
        return createdDateTime;
    }

    @JsonProperty("createdDateTime")
    public void setCreatedDateTime(String createdDateTime) {
        this.createdDateTime = createdDateTime;
    }

    @JsonIgnore
    public String getDescription() {
        return description;
    }

    @JsonIgnore
    public void setDescription(String description) {
        this.description = description;
    }

    @JsonProperty("id")
    public int getLeaveTypeId() {
        return leaveTypeId;
    }

    @JsonProperty("id")
    public void setLeaveTypeId(int leaveTypeId) {
        this.leaveTypeId = leaveTypeId;
    }

    @JsonProperty("name")
    public String getLeaveTypeName() {
        return leaveTypeName;
    }

    @JsonProperty("name")
    public void setLeaveTypeName(String leaveTypeName) {
        this.leaveTypeName = leaveTypeName;
    }

    @JsonProperty("modifiedBy")
    public int getModifiedBy() {
        return modifiedBy;
    }

    @JsonProperty("modifiedBy")
    public void setModifiedBy(int modifiedBy) {
        this.modifiedBy = modifiedBy;
    }

    @JsonProperty("modifiedDateTime")
    public String getModifiedDateTime() {
        return modifiedDateTime;
    }

    @JsonProperty("modifiedDateTime")
    public void setModifiedDateTime(String modifiedDateTime) {
        this.modifiedDateTime = modifiedDateTime;
    }

    @JsonIgnore
    public boolean isActive() {
        return isActive;
    }

    @JsonIgnore
    public void setActive(boolean active) {
        isActive = active;
    }

    @JsonIgnore
    public boolean isSelected() {
        return isSelected;
    }

    @JsonIgnore
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    @Override
    public String toString() {
        // Any widget that renders objects through toString shows the name, or null when no name
        // has been set.
        return leaveTypeName;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only primitives and strings, with no file
        // descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.leaveTypeId);
        dest.writeString(this.leaveTypeName);
        // Booleans travel as one byte, 1 for true and 0 for false; the reader treats any nonzero
        // byte as true.
        dest.writeByte(this.isActive ? (byte) 1 : (byte) 0);
        dest.writeString(this.description);
        dest.writeString(this.createdDateTime);
        dest.writeInt(this.createdBy);
        dest.writeString(this.modifiedDateTime);
        dest.writeInt(this.modifiedBy);
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads in the same order writeToParcel writes: int, string, byte, string, string, int,
     * string, int, byte. Reordering or adding a field on only one side shifts every later read and
     * yields wrong values.
     */
    public LeaveType(Parcel in) {
        this.leaveTypeId = in.readInt();
        this.leaveTypeName = in.readString();
        this.isActive = in.readByte() != 0;
        this.description = in.readString();
        this.createdDateTime = in.readString();
        this.createdBy = in.readInt();
        this.modifiedDateTime = in.readString();
        this.modifiedBy = in.readInt();
        this.isSelected = in.readByte() != 0;
    }

    /**
     * The Parcelable contract needs this static CREATOR to rebuild single instances through the
     * parcel constructor and to allocate typed arrays.
     */
    public static final Creator<LeaveType> CREATOR = new Creator<LeaveType>() {
        @Override
        public LeaveType createFromParcel(Parcel source) {
            return new LeaveType(source);
        }

        @Override
        public LeaveType[] newArray(int size) {
            return new LeaveType[size];
        }
    };
}
