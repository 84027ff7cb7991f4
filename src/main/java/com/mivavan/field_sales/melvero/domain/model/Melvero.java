/*
 * Holds one melvero record that is stored as an ORMLite row, mapped to and from JSON by Jackson,
 * passed between Android components as a Parcelable and shown in lists through ViewTyped and
 * SelectableItem. Most text fields keep their value in stored form: setters pass input through
 * AesStringCrypto.encryptEscaped and getters return it through decryptIfEnabled. The Parcel code,
 * toString and the melveroCode and distributorIds accessors use the fields as held. Some fields
 * belong to one channel only: the distributor list travels in JSON, the distributor id string and
 * the sync fields in the database, and selection and shadow state only in memory and parcels.
 */
package com.mivavan.field_sales.melvero.domain.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import app.search.core.SelectableItem;
import app.model.ViewTyped;
import app.util.AesStringCrypto;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * Rows live in the "melvero" table; in JSON, null fields are left out, so a null here means the
 * key is absent rather than sent as null.
 */
@DatabaseTable(tableName = "melvero")
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Melvero implements ViewTyped, SelectableItem, Parcelable {

    /**
     * Local primary key. ORMLite assigns it on insert when it is 0, and allowGeneratedIdInsert
     * lets a row keep a non-zero id set beforehand. It is never sent in JSON.
     */
    @JsonIgnore
    @DatabaseField(columnName = "MelveroDbId", generatedId = true, allowGeneratedIdInsert = true)
    private int melveroDbId;

    /**
     * Id the app gives the record. In equals a value of 0 counts as unset and never matches.
     */
    @JsonProperty("melveroAppId")
    @DatabaseField(columnName = "MelveroAppId")
    private int melveroAppId;

    /**
     * Server id, sent as melveroId and stored in the column named id, which is separate from the
     * generated key above. Zero is ignored by equals.
     */
    @JsonProperty("melveroId")
    @DatabaseField(columnName = "id", dataType = DataType.INTEGER)
    private int melveroServerId;

    /**
     * The NOCASE collation and the index act on the value as stored, which is the output of
     * encryptEscaped rather than the plain name.
     */
    @JsonProperty("name")
    @DatabaseField(columnName = "name", columnDefinition = "VARCHAR COLLATE NOCASE ", index = true)
    private String name;

    @JsonProperty("email")
    @DatabaseField(columnName = "email")
    private String mail;

    @JsonProperty("contact")
    @DatabaseField(columnName = "contact")
    private String contact;

    /**
     * The JSON key is address while the column is addressLine1. The second line below uses the
     * capitalised key AddressLine2, so keys must be matched exactly as written.
     */
    @JsonProperty("address")
    @DatabaseField(columnName = "addressLine1")
    private String addressLine1;

    @JsonProperty("AddressLine2")
    @DatabaseField(columnName = "addressLine2")
    private String addressLine2;

    @JsonProperty("contactPerson")
    @DatabaseField(columnName = "contactPerson", columnDefinition = "VARCHAR COLLATE NOCASE ", index = true)
    private String contactPerson;

    @JsonProperty("pinCode")
    @DatabaseField(columnName = "PinCode")
    private String pinCode;

    @JsonProperty("latitude")
    @DatabaseField(columnName = "latitude")
    private String latitude;

    @JsonProperty("longitude")
    @DatabaseField(columnName = "longitude")
    private String longitude;

    @JsonProperty("isActive")
    @DatabaseField(columnName = "isActive")
    private boolean isActive;

    @JsonProperty("image")
    @DatabaseField(columnName = "image")
    private String image;

    @JsonProperty("DistributorId")
    @DatabaseField(columnName = "DistributorId")
    private int distributorId;

    @JsonProperty("melveroCode")
    @DatabaseField(columnName = "MelveroCode")
    private String melveroCode;

    /**
     * JSON-only list of distributor ids. It has no column, so a row read from the database leaves
     * it null, and nothing in this class converts between it and distributorIds.
     */
    @JsonProperty("distributorIds")
    private ArrayList<Integer> Distributors;

    /**
     * Database-only text form of the distributor ids, never sent in JSON. Its content is whatever
     * callers pass to setDistributorIds.
     */
    @JsonIgnore
    @DatabaseField(columnName = "DistributorIds")
    private String distributorIds;

    /**
     * UI state with no column and no JSON key, so a row loaded from the database or parsed from
     * JSON starts unselected. Only a parcel carries it across.
     */
    @JsonIgnore
    private boolean melveroSelected = false;

    /**
     * Kept in memory and parcels only, like melveroSelected, and false by default.
     */
    @JsonIgnore
    private boolean showShadow;

    /**
     * Stored in the database but never in JSON. It is false for a newly built object.
     */
    @JsonIgnore
    @DatabaseField(columnName = "isSync", dataType = DataType.BOOLEAN)
    private boolean isSync = false;

    @JsonIgnore
    @DatabaseField(columnName = "isImageUploadRequired", dataType = DataType.BOOLEAN)
    private boolean isImageUploadRequired = false;

    /**
     * Error text from the last add or update, kept in the database so it survives restarts and
     * left out of JSON.
     */
    @DatabaseField(columnName = "MelveroAddUpdateErrorMessage", dataType = DataType.STRING)
    @JsonIgnore
    private String melveroAddUpdateErrorMessage;

    /**
     * No-argument constructor that ORMLite and Jackson need to create instances before filling
     * their fields.
     */
    public Melvero() {
    }

    @Override
    public boolean equals(Object o) {

        if (o == null) {
            return false;
        }

        if (this == o) {
            return true;
        }

        // Exact class match, so a subclass instance never equals a Melvero even when the ids
        // agree.
        if (getClass() != o.getClass()) {
            return false;
        }

        // Equal when the server id, the app id or the contact matches.
        if ((o instanceof Melvero) &&
                ((melveroServerId != 0 && ((Melvero) o).melveroServerId == melveroServerId) ||
                        (melveroAppId != 0 && ((Melvero) o).melveroAppId == melveroAppId) ||
                        (contact != null && !StringUtils.sanitize(getContact()).isEmpty() &&
                                StringUtils.sanitize(((Melvero) o).contact).equalsIgnoreCase(contact)))) {
            // For example, a record with server id 0 and app id 12 equals any other Melvero with
            // app id 12, whatever its server id. With both ids 0, only the contact test can
            // succeed. That test compares the other object's sanitized contact with this object's
            // field as stored, not with getContact().
            return true;
        }

        return false;
    }

    @JsonProperty("address")
    public String getAddressLine1() {
        // Returns the field after AesStringCrypto.decryptIfEnabled. The other text getters follow
        // the same pattern, except getMelveroCode and getDistributorIds.
        return AesStringCrypto.decryptIfEnabled(addressLine1);
    }

    @JsonProperty("address")
    public void setAddressLine1(String addressLine1) {
        // A null argument is turned into "" before storing, so a value set through this setter is
        // never null. The same rule holds for the other text setters except setImage and
        // setMelveroCode.
        if (addressLine1 == null)
            addressLine1 = "";
        this.addressLine1 = AesStringCrypto.encryptEscaped(addressLine1);
    }

    @JsonProperty("AddressLine2")
    public String getAddressLine2() {
        return AesStringCrypto.decryptIfEnabled(addressLine2);
    }

    @JsonProperty("AddressLine2")
    public void setAddressLine2(String addressLine2) {
        if (addressLine2 == null)
            addressLine2 = "";
        this.addressLine2 = AesStringCrypto.encryptEscaped(addressLine2);
    }

    @JsonProperty("contact")
    public String getContact() {
        return AesStringCrypto.decryptIfEnabled(contact);
    }

    @JsonProperty("contact")
    public void setContact(String contact) {
        if (contact == null)
            contact = "";
        this.contact = AesStringCrypto.encryptEscaped(contact);
    }

    @JsonProperty("contactPerson")
    public String getContactPerson() {
        return AesStringCrypto.decryptIfEnabled(contactPerson);
    }

    @JsonProperty("contactPerson")
    public void setContactPerson(String contactPerson) {
        if (contactPerson == null)
            contactPerson = "";
        this.contactPerson = AesStringCrypto.encryptEscaped(contactPerson);
    }

    @JsonProperty("DistributorId")
    public int getDistributorId() {
        return distributorId;
    }

    @JsonProperty("DistributorId")
    public void setDistributorId(int distributorId) {
        this.distributorId = distributorId;
    }

    public String getDistributorIds() {
        return distributorIds;
    }

    public void setDistributorIds(String distributorIds) {
        this.distributorIds = distributorIds;
    }

    @JsonProperty("distributorIds")
    public ArrayList<Integer> getDistributors() {
        return Distributors;
    }

    @JsonProperty("distributorIds")
    public void setDistributors(ArrayList<Integer> distributors) {
        Distributors = distributors;
    }

    @JsonProperty("image")
    public String getImage() {
        // Replaces a null field with "" before decrypting, so calling this getter changes the
        // object. Afterwards the field is non-null and is written as "" to parcels and to the
        // database on the next save.
        if (image == null)
            image = "";
        return AesStringCrypto.decryptIfEnabled(image);
    }

    @JsonProperty("image")
    public void setImage(String image) {
        this.image = AesStringCrypto.encryptEscaped(image);
    }

    @JsonIgnore
    public boolean isImageUploadRequired() {
        return isImageUploadRequired;
    }

    @JsonIgnore
    public void setImageUploadRequired(boolean imageUploadRequired) {
        isImageUploadRequired = imageUploadRequired;
    }

    @JsonProperty("latitude")
    public String getLatitude() {
        return AesStringCrypto.decryptIfEnabled(latitude);
    }

    @JsonProperty("latitude")
    public void setLatitude(String latitude) {
        if (latitude == null)
            latitude = "";
        this.latitude = AesStringCrypto.encryptEscaped(latitude);
    }

    @JsonProperty("longitude")
    public String getLongitude() {
        return AesStringCrypto.decryptIfEnabled(longitude);
    }

    @JsonProperty("longitude")
    public void setLongitude(String longitude) {
        if (longitude == null)
            longitude = "";
        this.longitude = AesStringCrypto.encryptEscaped(longitude);
    }

    @JsonProperty("email")
    public String getMail() {
        return AesStringCrypto.decryptIfEnabled(mail);
    }

    @JsonProperty("email")
    public void setMail(String mail) {
        if (mail == null)
            mail = "";
        this.mail = AesStringCrypto.encryptEscaped(mail);
    }

    @JsonProperty("name")
    public String getName() {
        return AesStringCrypto.decryptIfEnabled(name);
    }

    @JsonProperty("name")
    public void setName(String name) {
        if (name == null)
            name = "";
        this.name = AesStringCrypto.encryptEscaped(name);
    }

    @JsonProperty("pinCode")
    public String getPinCode() {
        return AesStringCrypto.decryptIfEnabled(pinCode);
    }

    @JsonProperty("pinCode")
    public void setPinCode(String pinCode) {
        if (pinCode == null)
            pinCode = "";
        this.pinCode = AesStringCrypto.encryptEscaped(pinCode);
    }

    @JsonProperty("isActive")
    public boolean isActive() {
        return isActive;
    }

    @JsonProperty("isActive")
    public void setActive(boolean isActive) {
        this.isActive = isActive;
    }

    @JsonIgnore
    public boolean getSelectedMelvero() {
        return this.melveroSelected;
    }

    @JsonIgnore
    public void setSelectedMelvero(boolean selectedMelvero) {
        this.melveroSelected = selectedMelvero;
    }

    /** Get ViewType **/
    @Override
    public int getViewType() {
        // The same fixed view type for every melvero, whatever its state.
        return 2;
    }

    public boolean isShowShadow() {
        return showShadow;
    }

    public void setShowShadow(boolean showShadow) {
        this.showShadow = showShadow;
    }

    @JsonIgnore
    public boolean isSync() {
        return isSync;
    }

    public void setSync(boolean sync) {
        isSync = sync;
    }

    @JsonIgnore
    public String getMelveroAddUpdateErrorMessage() {
        return melveroAddUpdateErrorMessage;
    }

    @JsonIgnore
    public void setMelveroAddUpdateErrorMessage(String melveroAddUpdateErrorMessage) {
        this.melveroAddUpdateErrorMessage = melveroAddUpdateErrorMessage;
    }

    @Override
    public String toString() {
        // Returns the name field as stored, without decryption. It is null for a record whose name
        // was never set.
        return name;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in Melvero(Parcel) exactly. Adding,
        // removing or reordering a field on one side only will shift every later read. Text fields
        // are written in their stored form, so no encryption or decryption happens in either
        // direction.
        dest.writeInt(this.melveroDbId);
        dest.writeInt(this.melveroAppId);
        dest.writeInt(this.melveroServerId);
        dest.writeString(this.name);
        dest.writeString(this.mail);
        dest.writeString(this.contact);
        dest.writeString(this.addressLine1);
        dest.writeString(this.addressLine2);
        dest.writeString(this.contactPerson);
        dest.writeString(this.pinCode);
        dest.writeString(this.latitude);
        dest.writeString(this.longitude);
        dest.writeByte(this.isActive ? (byte) 1 : (byte) 0);
        dest.writeString(this.image);
        dest.writeInt(this.distributorId);
        dest.writeString(this.melveroCode);
        // writeList stores each Integer with its type. A null list is written as a marker that
        // reads back as an empty list in the constructor below.
        dest.writeList(this.Distributors);
        dest.writeString(this.distributorIds);
        dest.writeByte(this.melveroSelected ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showShadow ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSync ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isImageUploadRequired ? (byte) 1 : (byte) 0);
        dest.writeString(this.melveroAddUpdateErrorMessage);
    }

    /**
     * Rebuilds an object from a parcel made by writeToParcel. Strings are assigned straight to the
     * fields without going through the setters, so no null-to-empty conversion or encryption
     * happens.
     */
    public Melvero(Parcel in) {
        this.melveroDbId = in.readInt();
        this.melveroAppId = in.readInt();
        this.melveroServerId = in.readInt();
        this.name = in.readString();
        this.mail = in.readString();
        this.contact = in.readString();
        this.addressLine1 = in.readString();
        this.addressLine2 = in.readString();
        this.contactPerson = in.readString();
        this.pinCode = in.readString();
        this.latitude = in.readString();
        this.longitude = in.readString();
        this.isActive = in.readByte() != 0;
        this.image = in.readString();
        this.distributorId = in.readInt();
        this.melveroCode = in.readString();
        // The list is created before readList fills it, so the result is never null. A list
        // written as null comes back empty, and Jackson then sends it as an empty array instead of
        // leaving the key out.
        this.Distributors = new ArrayList<Integer>();
        in.readList(this.Distributors, Integer.class.getClassLoader());
        this.distributorIds = in.readString();
        this.melveroSelected = in.readByte() != 0;
        this.showShadow = in.readByte() != 0;
        this.isSync = in.readByte() != 0;
        this.isImageUploadRequired = in.readByte() != 0;
        this.melveroAddUpdateErrorMessage = in.readString();
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild objects from parcels. It must
     * stay public, static and final.
     */
    public static final Parcelable.Creator<Melvero> CREATOR = new Parcelable.Creator<Melvero>() {
        @Override
        public Melvero createFromParcel(Parcel source) {
            return new Melvero(source);
        }

        @Override
        public Melvero[] newArray(int size) {
            // Returns an array of nulls of the given size for the caller to fill.
            return new Melvero[size];
        }
    };

    @JsonProperty("melveroCode")
    public String getMelveroCode() {
        // Returned as stored, with no decryption. The setter below accepts any value as given,
        // including null.
        return melveroCode;
    }

    @JsonProperty("melveroCode")
    public void setMelveroCode(String melveroCode) {
        this.melveroCode = melveroCode;
    }

    @Override
    public String getTitle() {
        // Unlike toString, this returns the decrypted name.
        return getName();
    }

    @JsonProperty("melveroId")
    public int getMelveroServerId() {
        return melveroServerId;
    }

    @JsonProperty("melveroId")
    public void setMelveroServerId(int id) {
        melveroServerId = id;
    }

    @JsonProperty("melveroAppId")
    public int getMelveroAppId() {
        return melveroAppId;
    }

    @JsonProperty("melveroAppId")
    public void setMelveroAppId(int melveroAppId) {
        this.melveroAppId = melveroAppId;
    }

    @JsonIgnore
    public int getMelveroDbId() {
        return melveroDbId;
    }

    @JsonIgnore
    public void setMelveroDbId(int melveroDbId) {
        this.melveroDbId = melveroDbId;
    }

    /**
     * Orders melveros by name ignoring case, for example "apex" before "Bolt" because a precedes
     * b.
     */
    public static class StockiestComparator implements Comparator<Melvero> {
        @Override
        public int compare(final Melvero leftStockiest, final Melvero rightStockiest) {
            // Both names come from getName, so the order follows the decrypted text rather than
            // the stored form.
            return leftStockiest.getName().compareToIgnoreCase(rightStockiest.getName());
        }
    }
}
