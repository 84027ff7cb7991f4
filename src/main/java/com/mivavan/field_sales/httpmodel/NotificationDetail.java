/*
 * Holds one notification message with its creation time and deleted flag, in three forms: a row of
 * notificationDetail, a JSON item from the server and a Parcel. Unknown JSON keys are skipped on
 * read, and null fields are left out on write.
 */
package com.mivavan.field_sales.httpmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@DatabaseTable(tableName = "notificationDetail")
public class NotificationDetail implements Parcelable {

    /**
     * The JSON key keeps this exact spelling, so incoming data must match it letter for letter.
     * The column is a generated id that also allows inserts with a set id: a null value lets the
     * database choose the key, while a value from the server is kept.
     */
    @JsonProperty("notifiactionId")
    @DatabaseField(allowGeneratedIdInsert = true, generatedId = true, columnName = "notificationId")
    private Integer notifiactionId;

    @JsonProperty("message")
    @DatabaseField(columnName = "notificationMessage")
    private String message;

    @JsonProperty("createdDateTime")
    @DatabaseField(columnName = "notificationCreatedDateTime")
    private String createdDateTime;

    @JsonProperty("isDeleted")
    @DatabaseField(columnName = "IsDeleted")
    private boolean isDeleted;


    @JsonProperty("createdDateTime")
    public String getCreatedDateTime() {
        return createdDateTime;
    }

    @JsonProperty("message")
    public String getMessage() {
        return message;
    }

    @JsonProperty("notifiactionId")
    public Integer getNotifiactionId() {
        return notifiactionId;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    @JsonProperty("createdDateTime")
    public void setCreatedDateTime(String createdDateTime) {
        this.createdDateTime = createdDateTime;
    }

    @JsonIgnore
    public void setDeleted(boolean deleted) {
        isDeleted = deleted;
    }

    @JsonProperty("message")
    public void setMessage(String message) {
        this.message = message;
    }

    @JsonProperty("notifiactionId")
    public void setNotifiactionId(Integer notifiactionId) {
        this.notifiactionId = notifiactionId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in the order NotificationDetail(Parcel) reads them back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue keeps a null id as null, which writeInt could not do, and the reader casts
        // readValue back to Integer.
        dest.writeValue(this.notifiactionId);
        dest.writeString(this.message);
        dest.writeString(this.createdDateTime);
        // The boolean travels as a single byte and is read back as non-zero.
        dest.writeByte(this.isDeleted ? (byte) 1 : (byte) 0);
    }

    /**
     * No-argument constructor needed by ORMLite and Jackson.
     */
    public NotificationDetail() {
    }

    public NotificationDetail(Parcel in) {
        this.notifiactionId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.message = in.readString();
        this.createdDateTime = in.readString();
        this.isDeleted = in.readByte() != 0;
    }

    public static final Creator<NotificationDetail> CREATOR = new Creator<NotificationDetail>() {
        @Override
        public NotificationDetail createFromParcel(Parcel source) {
            return new NotificationDetail(source);
        }

        @Override
        public NotificationDetail[] newArray(int size) {
            return new NotificationDetail[size];
        }
    };
}
