/*
 * Holds one attendance record that ORMLite stores in the AddAttendance table, that Jackson sends
 * and receives as JSON, and that passes between Android components as a Parcelable. A field can
 * carry up to three mappings, so its column name, JSON key and Java name may all differ:
 * attendanceImage, for example, is stored in imageUrl and sent as image. attendanceDate exists
 * only in memory and in parcels, while isSync is stored but never sent as JSON. The Parcel
 * constructor and writeToParcel must handle the same twelve values in the same order.
 */
package com.mivavan.field_sales.httpmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "AddAttendance")
public class AddAttendance implements Parcelable {

    // =====================DB column=================================
    @JsonProperty("id")
    @DatabaseField(generatedId = true, columnName = "Id", allowGeneratedIdInsert = true)
    private int id;

    /**
     * NON_DEFAULT leaves attendanceNo out of the JSON when it is 0, so a record with no number yet
     * is sent without that key.
     */
    @JsonInclude(JsonInclude.Include.NON_DEFAULT)
    @JsonProperty("attendanceNo")
    @DatabaseField(columnName = "AttendanceNo")
    private int AttendanceNo;


    @JsonProperty("type")
    @DatabaseField(columnName = "Type", dataType = DataType.INTEGER)
    private int attendanceType;

    @JsonProperty("latitude")
    @DatabaseField(columnName = "Latitude", dataType = DataType.DOUBLE)
    private double latitude;

    @JsonProperty("longitude")
    @DatabaseField(columnName = "Longitude", dataType = DataType.DOUBLE)
    private double longitude;

    @JsonProperty("image")
    @DatabaseField(columnName = "imageUrl", dataType = DataType.STRING)
    private String attendanceImage;

    @JsonProperty("AttendanceDateTime")
    @DatabaseField(columnName = "AttendanceDateTime", dataType = DataType.STRING)
    private String attendanceDateTime;

    /**
     * Neither a column nor a JSON key, so this value is lost when the record is reloaded from the
     * table and survives only in parcels.
     */
    @JsonIgnore
    private String attendanceDate;

    @JsonProperty("status")
    @DatabaseField(columnName = "Status", dataType = DataType.INTEGER)
    private int status;

    @JsonProperty("BatteryStatus")
    @DatabaseField(columnName = "BatteryStatus", dataType = DataType.STRING)
    private String batteryPercentage;

    /**
     * Stored locally but never serialized; a newly built record starts as false.
     */
    @JsonIgnore
    @DatabaseField(columnName = "SyncStatus", dataType = DataType.BOOLEAN)
    private boolean isSync = false;

    /**
     * Defaults to an empty string, so a fresh record writes backEndUserId as an empty string
     * rather than null unless null is set explicitly.
     */
    @JsonProperty("backEndUserId")
    @DatabaseField(columnName = "backEndUser")
    private String BackEndUserId = "";

    /**
     * Reads in the same order that writeToParcel writes; any nonzero byte for isSync reads back as
     * true.
     */
    public AddAttendance(Parcel in) {
        id = in.readInt();
        AttendanceNo = in.readInt();
        attendanceType = in.readInt();
        latitude = in.readDouble();
        longitude = in.readDouble();
        attendanceImage = in.readString();
        attendanceDateTime = in.readString();
        attendanceDate = in.readString();
        status = in.readInt();
        batteryPercentage = in.readString();
        isSync = in.readByte() != 0;
        BackEndUserId = in.readString();
    }

    public AddAttendance() {
        super();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order is the layout the Parcel constructor expects, with booleans written as a single
     * byte, 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(AttendanceNo);
        dest.writeInt(attendanceType);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(attendanceImage);
        dest.writeString(attendanceDateTime);
        dest.writeString(attendanceDate);
        dest.writeInt(status);
        dest.writeString(batteryPercentage);
        dest.writeByte((byte) (isSync ? 1 : 0));
        dest.writeString(BackEndUserId);
    }

    /**
     * Lets Android rebuild single AddAttendance objects and arrays from a parcel.
     */
    public static final Creator<AddAttendance> CREATOR = new Creator<AddAttendance>() {
        @Override
        public AddAttendance createFromParcel(Parcel in) {
            return new AddAttendance(in);
        }

        @Override
        public AddAttendance[] newArray(int size) {
            return new AddAttendance[size];
        }
    };

    @JsonIgnore
    public String getAttendanceDate() {
        return attendanceDate;
    }

    public String getAttendanceDateTime() {
        return attendanceDateTime;
    }

    public String getAttendanceImage() {
        return attendanceImage;
    }

    /**
     * The explicit name ties this getter to the capitalised AttendanceNo field, so Jackson treats
     * them as one attendanceNo key instead of two.
     */
    @JsonProperty("attendanceNo")
    public int getAttendanceNo() {
        return AttendanceNo;
    }

    public int getAttendanceType() {
        return attendanceType;
    }

    /**
     * The getter and setter names differ from the field name, so the annotation keeps all three on
     * the single backEndUserId key.
     */
    @JsonProperty("backEndUserId")
    public String getBackendUser() {
        return BackEndUserId;
    }

    @JsonProperty("BatteryStatus")
    public String getBatteryPercentage() {
        return batteryPercentage;
    }

    public int getId() {
        return id;
    }

    public boolean getIsSync() {
        return isSync;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Ignored like its field, so JSON never reads or sets attendanceDate.
     */
    @JsonIgnore
    public void setAttendanceDate(String attendanceDate) {
        this.attendanceDate = attendanceDate;
    }

    public void setAttendanceDateTime(String attendanceDateTime) {
        this.attendanceDateTime = attendanceDateTime;
    }

    public void setAttendanceImage(String attendanceImage) {
        this.attendanceImage = attendanceImage;
    }

    @JsonProperty("attendanceNo")
    public void setAttendanceNo(int attendanceNo) {
        AttendanceNo = attendanceNo;
    }

    public void setAttendanceType(int attendanceType) {
        this.attendanceType = attendanceType;
    }

    @JsonProperty("backEndUserId")
    public void setBackendUser(String backendUser) {
        BackEndUserId = backendUser;
    }

    @JsonProperty("BatteryStatus")
    public void setBatteryPercentage(String batteryPercentage) {
        this.batteryPercentage = batteryPercentage;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsSync(boolean isSync) {
        this.isSync = isSync;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}
