/*
 * Holds one modern-trade retailer as a single object that serves three ways: an ORMLite row in the
 * ModernTradeRetailer table, a Jackson JSON body, and an Android Parcelable. Name, contact person,
 * email, contact, address, pin code, remarks and created time are kept in the form returned by
 * AesStringCrypto.encryptEscaped and read back through AesStringCrypto.decryptIfEnabled. As a
 * result, those fields hold the stored form while their getters give the readable one. Database
 * and parcel code touch the fields directly, while JSON goes through the annotated accessors.
 * Identity rests on the server id or the app id, and ModernTradeComparator orders retailers by
 * readable name.
 */
package com.mivavan.field_sales.modernTrade.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.mivavan.field_sales.httpmodel.Territories;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import app.model.ViewTyped;
import app.util.AesStringCrypto;
import app.search.core.SelectableItem;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * Class-level NON_DEFAULT makes Jackson drop properties whose value matches the
 * default-constructed instance, so ids still at 0 are left out of the JSON.
 */
@JsonInclude(JsonInclude.Include.NON_DEFAULT)@DatabaseTable(tableName = "ModernTradeRetailer")
public class ModernTradeRetailer implements ViewTyped, SelectableItem, Parcelable {
    /**
     * Server-side id; equals() ignores it while it is 0.
     */
    @JsonProperty("mtRetailerId")
    @DatabaseField(columnName = "id", dataType = DataType.INTEGER)
    private int retailerId;

    /**
     * Local primary key that never appears in JSON: ORMLite generates it on insert while it is 0,
     * and allowGeneratedIdInsert lets a non-zero value be inserted as given.
     */
    @JsonIgnore
    @DatabaseField(columnName = "retailerDbId", generatedId = true, allowGeneratedIdInsert = true)
    private int retailerDbId;

    /**
     * App-side id, also written into ModernTradeRetailerHasMelvero and ModernTradeRouteRetailer
     * rows; equals() matches on it when it is non-zero.
     */
    @JsonProperty("retailerAppId")
    @DatabaseField(columnName = "retailerAppId")
    private int retailerAppId;

    /**
     * Only a null value is left out of the JSON for this field.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("modifiedDateTime")
    @DatabaseField(columnName = "ModifiedDateTime")
    private String modifiedDateTime;

    /**
     * Property-level NON_DEFAULT leaves this id out of the JSON while it is 0.
     */
    @JsonProperty("modifiedById")
    @JsonInclude(JsonInclude.Include.NON_DEFAULT)
    @DatabaseField(columnName = "ModifiedById", dataType = DataType.INTEGER)
    private int modifiedById = 0;

    /**
     * The index and NOCASE collation act on the stored form written by setName, not on the
     * readable name getName returns, so database ordering can differ from ModernTradeComparator.
     */
    @JsonProperty("name")
    @DatabaseField(columnName = "name", index = true, columnDefinition = "VARCHAR COLLATE NOCASE ")
    private String name;

    @JsonProperty("contactPerson")
    @DatabaseField(columnName = "contactPerson")
    private String contactPerson;

    /**
     * Starts as a raw empty string that has not gone through encryptEscaped, unlike every value
     * set through setMail.
     */
    @JsonProperty("email")
    @DatabaseField(columnName = "email")
    private String mail = "";

    @JsonProperty("contact")
    @DatabaseField(columnName = "contact")
    private String contact;

    @JsonProperty("address")
    @DatabaseField(columnName = "addressLine")
    private String addressLine;

    @JsonProperty("pinCode")
    @DatabaseField(columnName = "pinCode")
    private String pinCode;

    /**
     * Coordinates are stored and sent unchanged, with no encoding step.
     */
    @JsonProperty("latitude")
    @DatabaseField(columnName = "latitude", dataType = DataType.DOUBLE)
    private double latitude;

    @JsonProperty("longitude")
    @DatabaseField(columnName = "longitude", dataType = DataType.DOUBLE)
    private double longitude;

    /**
     * Not a database column; the retailer-to-melvero links are kept as
     * ModernTradeRetailerHasMelvero rows.
     */
    @JsonProperty("melveroIds")
    private ArrayList<Integer> stockiestArray;

    /**
     * Defaults to true, so an instance from the no-argument constructor counts as active until
     * setActive(false) is called.
     */
    @JsonProperty("isActive")
    @DatabaseField(columnName = "isActive")
    private boolean isActive = true;

    @JsonProperty("remarks")
    @DatabaseField(columnName = "remarks")
    private String remarks;

    @JsonProperty("territoryId")
    @DatabaseField(columnName = "territoryId")
    private int territoryId;

    @JsonProperty("territoryName")
    @DatabaseField(columnName = "territoryName")
    private String territoryName;

    /**
     * Column name routesid is the same one ModernTradeRouteRetailer uses for its route id.
     */
    @JsonProperty("routeId")
    @DatabaseField(columnName = "routesid", dataType = DataType.INTEGER)
    private int routeId;

    /**
     * Holds the stored form written by setCreatedDateTime.
     */
    @JsonProperty("createDateTime")
    @DatabaseField(columnName = "CreateDateTime")
    private String createdDateTime;

    @JsonProperty("createdById")
    @DatabaseField(columnName = "CreatedById")
    private int createdById;

    /**
     * Kept only in the local table; never part of the JSON.
     */
    @JsonIgnore
    @DatabaseField(columnName = "assignmentId")
    private int assignmentId;
    /**
     * Plain text, stored and returned without encoding.
     */
    @JsonProperty("mtCode")
    @DatabaseField(columnName = "MTCode")
    private String mtCode;

    @JsonProperty("isEmailVerified")
    @DatabaseField(columnName = "IsEmailVerified")
    private boolean isEmailVerify;

    /**
     * Stored as given, unlike createdDateTime, which goes through encryptEscaped.
     */
    @JsonProperty("emailVerificationDateTime")
    @DatabaseField(columnName = "EmailVerificationDateTime")
    private String emailVerificationDate;

    @JsonProperty("isVerified")
    @DatabaseField(columnName = "isVerified")
    private boolean isVerify;

    /**
     * UI state only: not a column and not in JSON, but it does survive parceling.
     */
    @JsonIgnore
    private boolean showShadow;

    /**
     * Local sync state, saved in the table but never part of the JSON.
     */
    @JsonIgnore
    @DatabaseField(columnName = "isSync",dataType = DataType.BOOLEAN)
    private boolean isSync;

    /**
     * Neither a column nor JSON; it travels only through the parcel.
     */
    @JsonIgnore
    private Territories territories;

    @JsonIgnore
    private String routeName;

    /**
     * Saved in the table but kept out of the JSON.
     */
    @JsonIgnore
    @DatabaseField(columnName = "retailerAddUpdateErrorMessage")
    private String retailerAddErrorMessage;


    /**
     * Selection state for the UI; not stored and not sent, but carried through the parcel.
     */
    @JsonIgnore
    private boolean isModernTradeRetailerSelected = false;

    /**
     * ORMLite and Jackson build instances through this no-argument constructor and then fill the
     * fields.
     */
    public ModernTradeRetailer() {
    }

    @Override
    public int getViewType() {
        // Every instance reports view type 1 to ViewTyped consumers.
        return 1;
    }

    @JsonProperty("mtRetailerId")
    public int getRetailerId() {
        return retailerId;
    }

    @JsonProperty("mtRetailerId")
    public void setRetailerId(int retailerId) {
        this.retailerId = retailerId;
    }

    @JsonIgnore
    public boolean getActive() {
        return isActive;
    }

    public void setActive(boolean isActive) {
        this.isActive = isActive;
    }

    @JsonProperty("address")
    public String getAddressLine() {
        // Turns the stored form back into readable text; the other getters for stored-form fields
        // follow the same pattern.
        return AesStringCrypto.decryptIfEnabled(this.addressLine);
    }

    @JsonProperty("address")
    public void setAddressLine(String addressLine) {
        // A null argument becomes an empty string before encoding, so the field holds
        // encryptEscaped("") rather than null; setContact, setMail, setPinCode and setRemarks do
        // the same.
        if (addressLine == null)
            addressLine = "";
        this.addressLine = AesStringCrypto.encryptEscaped(addressLine);
    }

    public int getAssignmentId() {
        return assignmentId;
    }

    public void setAssignmentId(int assignmentId) {
        this.assignmentId = assignmentId;
    }

    @JsonProperty("contact")
    public String getContact() {
        return AesStringCrypto.decryptIfEnabled(this.contact);
    }

    @JsonProperty("contact")
    public void setContact(String contact) {
        if (contact == null)
            contact = "";
        this.contact = AesStringCrypto.encryptEscaped(contact);
    }

    @JsonProperty("contactPerson")
    public String getContactPerson() {
        return AesStringCrypto.decryptIfEnabled(this.contactPerson);
    }

    @JsonProperty("contactPerson")
    public void setContactPerson(String contactPerson) {
        if (this.contactPerson == null) {
            this.contactPerson = "";
        }
        this.contactPerson = AesStringCrypto.encryptEscaped(contactPerson);
    }

    @JsonProperty("createdById")
    public int getCreatedById() {
        return createdById;
    }

    @JsonProperty("createdById")
    public void setCreatedById(int createdById) {
        this.createdById = createdById;
    }

    /**
     * The getter is serialized as createDateTime and is read-only for Jackson, while the setter is
     * bound under the different name createdDateTime as write-only.
     */
    @JsonProperty(value = "createDateTime", access = JsonProperty.Access.READ_ONLY)
    public String getCreatedDateTime() {
        return AesStringCrypto.decryptIfEnabled(this.createdDateTime);
    }

    @JsonProperty(value = "createdDateTime", access = JsonProperty.Access.WRITE_ONLY)
    public void setCreatedDateTime(String createdDateTime) {
        // No null replacement happens here; the argument goes straight to encryptEscaped.
        this.createdDateTime = AesStringCrypto.encryptEscaped(createdDateTime);
    }

    @JsonProperty("emailVerificationDateTime")
    public String getEmailVerificationDate() {
        return emailVerificationDate;
    }

    @JsonProperty("emailVerificationDateTime")
    public void setEmailVerificationDate(String emailVerificationDate) {
        this.emailVerificationDate = emailVerificationDate;
    }


    public boolean getIsSync() {
        return isSync;
    }

    public void setIsSync(boolean aSync) {
        isSync = aSync;
    }

    @JsonProperty("latitude")
    public double getLatitude() {
        return latitude;
    }

    @JsonProperty("latitude")
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    @JsonProperty("longitude")
    public double getLongitude() {
        return longitude;
    }

    @JsonProperty("longitude")
    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    @JsonProperty("email")
    public String getMail() {
        return AesStringCrypto.decryptIfEnabled(this.mail);
    }

    @JsonProperty("email")
    public void setMail(String mail) {
        if (mail == null)
            mail = "";
        this.mail = AesStringCrypto.encryptEscaped(mail);
    }

    @JsonProperty("modifiedById")
    public int getModifiedById() {
        return modifiedById;
    }

    @JsonProperty("modifiedById")
    public void setModifiedById(int modifiedById) {
        this.modifiedById = modifiedById;
    }

    @JsonProperty("modifiedDateTime")
    public String getModifiedDateTime() {
        return modifiedDateTime;
    }

    @JsonProperty("modifiedDateTime")
    public void setModifiedDateTime(String modifiedDateTime) {
        this.modifiedDateTime = modifiedDateTime;
    }

    @JsonProperty("mtCode")
    public String getMtCode() {
        return this.mtCode;
    }

    @JsonProperty("mtCode")
    public void setMtCode(String mtCode) {
        this.mtCode = mtCode;
    }

    @JsonProperty("name")
    public String getName() {
        // getTitle and ModernTradeComparator both rely on this readable form.
        return AesStringCrypto.decryptIfEnabled(this.name);
    }

    @JsonProperty("name")
    public void setName(String name) {
        if (this.name == null)
            this.name = "";
        this.name = AesStringCrypto.encryptEscaped(name);
    }

    @JsonProperty("pinCode")
    public String getPinCode() {
        return AesStringCrypto.decryptIfEnabled(this.pinCode);
    }

    @JsonProperty("pinCode")
    public void setPinCode(String pinCode) {
        if (pinCode == null)
            pinCode = "";
        this.pinCode = AesStringCrypto.encryptEscaped(pinCode);
    }

    @JsonProperty("remarks")
    public String getRemarks() {
        return AesStringCrypto.decryptIfEnabled(this.remarks);
    }

    @JsonProperty("remarks")
    public void setRemarks(String remarks) {
        if (remarks == null)
            remarks = "";
        this.remarks = AesStringCrypto.encryptEscaped(remarks);
    }

    @JsonIgnore
    public String getRetailerAddErrorMessage() {
        return retailerAddErrorMessage;
    }

    @JsonIgnore
    public void setRetailerAddErrorMessage(String retailerAddErrorMessage) {
        this.retailerAddErrorMessage = retailerAddErrorMessage;
    }

    @JsonProperty("retailerAppId")
    public int getRetailerAppId() {
        return retailerAppId;
    }

    @JsonProperty("retailerAppId")
    public void setRetailerAppId(int retailerAppId) {
        this.retailerAppId = retailerAppId;
    }

    public int getRetailerDbId() {
        return retailerDbId;
    }

    @JsonIgnore
    public void setRetailerDbId(int retailerDbId) {
        this.retailerDbId = retailerDbId;
    }

    @JsonProperty("routeId")
    public int getRouteId() {
        return routeId;
    }

    @JsonProperty("routeId")
    public void setRouteId(int routeId) {
        this.routeId = routeId;
    }

    @JsonIgnore
    public String getRouteName() {
        return routeName;
    }

    @JsonIgnore
    public void setRouteName(String routeName) {
        this.routeName = routeName;
    }

    @JsonProperty("melveroIds")
    public ArrayList<Integer> getStockiestArray() {
        // Returns the held list itself, not a copy, so changes made by the caller show up in this
        // object.
        return stockiestArray;
    }

    @JsonProperty("melveroIds")
    public void setStockiestArray(ArrayList<Integer> stockiestArray) {
        // Keeps the caller's list reference, which is not copied.
        this.stockiestArray = stockiestArray;
    }

    public Territories getTerritories() {
        // Filled by callers only; neither the table nor the JSON sets it.
        return territories;
    }

    public void setTerritories(Territories territories) {
        this.territories = territories;
    }

    @JsonProperty("territoryId")
    public int getTerritoryId() {
        return territoryId;
    }

    @JsonProperty("territoryId")
    public void setTerritoryId(int territoryId) {
        this.territoryId = territoryId;
    }

    @JsonProperty("territoryName")
    public String getTerritoryName() {
        return territoryName;
    }

    @JsonProperty("territoryName")
    public void setTerritoryName(String territoryName) {
        this.territoryName = territoryName;
    }

    @Override
    public String getTitle() {
        // Returns the decrypted name via getName(); toString() still returns the stored value.
        return getName();
    }


    // Two retailers match when either their non-zero app ids or their non-zero server ids are equal.
    @Override
    public boolean equals(Object obj) {
        // Reference equality short-cuts the id checks.
        if (this == obj) return true;
        if (!(obj instanceof ModernTradeRetailer)) return false;
        ModernTradeRetailer objObj = (ModernTradeRetailer) obj;
        // Example: this has app id 7 and server id 0, and the other has app id 7 and server id 12,
        // so the first clause matches and they are equal. Two unsaved retailers with both ids at 0
        // are equal only when they are the same instance.
        return (this.retailerAppId != 0 && this.retailerAppId == objObj.retailerAppId
                ||
                this.retailerId != 0 && this.retailerId == objObj.retailerId

        );
    }

    @Override
    public int hashCode() {
        // equals() can match through either id alone, so neither id can feed the hash without
        // letting equal objects hash differently; every retailer therefore shares one hash.
        int hash = 31;
        return hash
                ;
    }

    @Override
    public String toString() {
        // Returns the raw stored field, which is null until a name is set.
        return this.name;
    }

    @JsonProperty("isEmailVerified")
    public boolean isEmailVerify() {
        return isEmailVerify;
    }

    @JsonProperty("isEmailVerified")
    public void setEmailVerify(boolean emailVerify) {
        isEmailVerify = emailVerify;
    }

    @JsonProperty("isVerified")
    public boolean isVerify() {
        return isVerify;
    }

    @JsonProperty("isVerified")
    public void setVerify(boolean verify) {
        isVerify = verify;
    }

    public boolean isShowShadow() {
        return showShadow;
    }

    public void setShowShadow(boolean showShadow) {
        this.showShadow = showShadow;
    }

    @JsonIgnore
    public boolean isModernTradeRetailerSelected() {
        return isModernTradeRetailerSelected;
    }

    @JsonIgnore
    public void setModernTradeRetailerSelected(boolean selected) {
        isModernTradeRetailerSelected = selected;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in ModernTradeRetailer(Parcel) field by field,
        // so a new field goes at the same position in both. Fields are written raw, so stored
        // forms travel unchanged.
        dest.writeInt(this.retailerId);
        dest.writeInt(this.retailerDbId);
        dest.writeInt(this.retailerAppId);
        dest.writeString(this.modifiedDateTime);
        dest.writeInt(this.modifiedById);
        dest.writeString(this.name);
        dest.writeString(this.contactPerson);
        dest.writeString(this.mail);
        dest.writeString(this.contact);
        dest.writeString(this.addressLine);
        dest.writeString(this.pinCode);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        dest.writeList(this.stockiestArray);
        // Booleans travel as single bytes: 1 for true, 0 for false.
        dest.writeByte(this.isActive ? (byte) 1 : (byte) 0);
        dest.writeString(this.remarks);
        dest.writeInt(this.territoryId);
        dest.writeString(this.territoryName);
        dest.writeInt(this.routeId);
        dest.writeString(this.createdDateTime);
        dest.writeInt(this.createdById);
        dest.writeInt(this.assignmentId);
        dest.writeString(this.mtCode);
        dest.writeByte(this.isEmailVerify ? (byte) 1 : (byte) 0);
        dest.writeString(this.emailVerificationDate);
        dest.writeByte(this.isVerify ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showShadow ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isModernTradeRetailerSelected ? (byte) 1 : (byte) 0);
        // The parcel then depends on Territories being readable with its own class loader on the
        // reading side.
        dest.writeParcelable(this.territories, flags);
        dest.writeString(this.routeName);
        dest.writeString(this.retailerAddErrorMessage);
        dest.writeByte(this.isSync ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads fields directly instead of using the setters, so stored-form values are not passed
     * through encryptEscaped a second time.
     */
    public ModernTradeRetailer(Parcel in) {
        this.retailerId = in.readInt();
        this.retailerDbId = in.readInt();
        this.retailerAppId = in.readInt();
        this.modifiedDateTime = in.readString();
        this.modifiedById = in.readInt();
        this.name = in.readString();
        this.contactPerson = in.readString();
        this.mail = in.readString();
        this.contact = in.readString();
        this.addressLine = in.readString();
        this.pinCode = in.readString();
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
        // A fresh list is created before readList fills it, so stockiestArray is never null after
        // unparceling.
        this.stockiestArray = new ArrayList<Integer>();
        // The Integer class loader lets readList rebuild the boxed ids.
        in.readList(this.stockiestArray, Integer.class.getClassLoader());
        this.isActive = in.readByte() != 0;
        this.remarks = in.readString();
        this.territoryId = in.readInt();
        this.territoryName = in.readString();
        this.routeId = in.readInt();
        this.createdDateTime = in.readString();
        this.createdById = in.readInt();
        this.assignmentId = in.readInt();
        this.mtCode = in.readString();
        this.isEmailVerify = in.readByte() != 0;
        this.emailVerificationDate = in.readString();
        this.isVerify = in.readByte() != 0;
        this.showShadow = in.readByte() != 0;
        this.isModernTradeRetailerSelected = in.readByte() != 0;
        this.territories = in.readParcelable(Territories.class.getClassLoader());
        this.routeName = in.readString();
        this.retailerAddErrorMessage = in.readString();
        this.isSync = in.readByte() != 0;
    }

    /**
     * Android finds this field by name to rebuild instances from a Parcel.
     */
    public static final Creator<ModernTradeRetailer> CREATOR = new Creator<ModernTradeRetailer>() {
        @Override
        public ModernTradeRetailer createFromParcel(Parcel source) {
            return new ModernTradeRetailer(source);
        }

        @Override
        public ModernTradeRetailer[] newArray(int size) {
            // The returned array holds only nulls, which the platform fills itself.
            return new ModernTradeRetailer[size];
        }
    };

    /**
     * Orders retailers by readable name regardless of case; used where retailers need sorting by
     * name.
     */
    public static class ModernTradeComparator implements Comparator<ModernTradeRetailer> {
        @Override
        public int compare(ModernTradeRetailer o1, ModernTradeRetailer o2) {
            // Compares the names from getName ignoring case, so "alpha" sorts before "Beta".
            return o1.getName().compareToIgnoreCase(o2.getName());
        }
    }
}
