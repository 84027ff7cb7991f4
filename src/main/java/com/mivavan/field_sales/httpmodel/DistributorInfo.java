/*
 * Distributor contact record mapped from JSON, stored as a row of the distributorDetail table and
 * sent between Android components as a Parcelable. JSON, the table and the parcel share the id,
 * name, contact person, contact and email. isSelected is a UI flag that is neither a column nor
 * written to the parcel. writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.mivavan.field_sales.httpmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "distributorDetail")
public class DistributorInfo implements Parcelable {

    @JsonProperty("id")
    @DatabaseField(columnName = "Id", allowGeneratedIdInsert = false, generatedId = false, id = true)
    private int distributorId;

    @JsonProperty("name")
    @DatabaseField(columnName = "Name", dataType = DataType.STRING)
    private String distributorName;

    @JsonProperty("contactPerson")
    @DatabaseField(columnName = "ContactPerson", dataType = DataType.STRING)
    private String contactPerson;

    @JsonProperty("contact")
    @DatabaseField(columnName = "Contact", dataType = DataType.STRING)
    private String contact;

    @JsonProperty("email")
    @DatabaseField(columnName = "Email", dataType = DataType.STRING)
    private String email;

    private boolean isSelected = false;

    public DistributorInfo() {
    }

    public String getContact() {
        return contact;
    }

    public String getContactPerson() {
        return contactPerson;
    }

    public int getDistributorId() {
        return distributorId;
    }

    public String getDistributorName() {
        return distributorName;
    }

    public String getEmail() {
        return email;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(distributorId);
        dest.writeString(distributorName);
        dest.writeString(contactPerson);
        dest.writeString(contact);
        dest.writeString(email);
    }

    public DistributorInfo(Parcel in) {
        distributorId = in.readInt();
        distributorName = in.readString();
        contactPerson = in.readString();
        contact = in.readString();
        email = in.readString();
    }

    public static final Creator<DistributorInfo> CREATOR = new Creator<DistributorInfo>() {
        @Override
        public DistributorInfo createFromParcel(Parcel source) {
            return new DistributorInfo(source);
        }

        @Override
        public DistributorInfo[] newArray(int size) {
            return new DistributorInfo[size];
        }
    };

    public boolean isSelected() {
        return isSelected;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setContactPerson(String contactPerson) {
        this.contactPerson = contactPerson;
    }

    public void setDistributorId(int distributorId) {
        this.distributorId = distributorId;
    }

    public void setDistributorName(String distributorName) {
        this.distributorName = distributorName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
