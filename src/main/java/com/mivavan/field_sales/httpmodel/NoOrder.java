/*
 * Holds one no-order record for a retailer and route, with a reason type, remark and GPS position,
 * in three forms at once: an ORMLite row in the noorder table, a JSON body read and written by
 * Jackson, and an Android Parcel. Latitude, longitude and remark go through AesStringCrypto in
 * their setters and getters. The fields, the database column and the parcel hold the stored form,
 * while JSON output carries what the getters return. A group of in-memory fields travels only
 * through the parcel: the child list, counts, header id, expanded flag and category. equals
 * matches two records on any one of several identifiers.
 */
package com.mivavan.field_sales.httpmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import app.util.AesStringCrypto;
import app.util.AppPreferences;

import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = "noorder")
public class NoOrder implements Parcelable {

    /**
     * Local row key generated by the database and kept out of JSON, which sends serverId under the
     * name "id" instead. allowGeneratedIdInsert lets a row be inserted with an id already set
     * rather than getting a fresh one.
     */
    @DatabaseField(generatedId = true, columnName = "id", allowGeneratedIdInsert = true)
    @JsonIgnore
    private int id;

    /**
     * Sent as "orderNo". The column is unique, so the database rejects a second row with the same
     * number.
     */
    @JsonProperty("orderNo")
    @DatabaseField(columnName = "NoOrderNo", dataType = DataType.INTEGER, unique = true)
    private int noOrderNo;


    /**
     * Server-side id under the JSON key "id". A value of 0 means not yet assigned, and equals
     * relies on that.
     */
    @JsonProperty("id")
    @DatabaseField(columnName = "noOrderServerId", dataType = DataType.INTEGER)
    private int serverId;

    @JsonProperty("retailerId")
    @DatabaseField(columnName = "retailerId")
    private int retailerId;

    @JsonIgnore
    @DatabaseField(columnName = "retailerName")
    private String retailerName;

    @JsonProperty("routeId")
    @DatabaseField(columnName = "routesId")
    private int routeId;

    @JsonProperty("routeName")
    @DatabaseField(columnName = "routeName")
    private String routeName;

    /**
     * Filled from the "userId" preference, or 0 if it is absent, in both constructors. New records
     * therefore carry the current user without any caller setting it.
     */
    @JsonProperty("backEndUserId")
    @DatabaseField(columnName = "BackEndUserId")
    private int userId;

    /**
     * Holds the value as returned by AesStringCrypto.encryptEscaped in setLatitude, and
     * getLatitude passes it back through decryptIfEnabled. longitude and remark work the same way.
     */
    @JsonProperty("backEndUserLatitude")
    @DatabaseField(columnName = "latitude")
    private String latitude;

    @JsonProperty("backEndUserLongitude")
    @DatabaseField(columnName = "longitude")
    private String longitude;

    /**
     * Unique column, and the last comparison equals falls back to, made ignoring case.
     */
    @JsonProperty("orderDateTime")
    @DatabaseField(columnName = "OrderDateTime", unique = true)
    private String orderDateTime;

    @JsonProperty("noOrderTypeId")
    @DatabaseField(columnName = "NoOrderTypeId")
    private int noOrderTypeId;

    /**
     * Neither a column nor a JSON field: it is set only in memory and carried across the parcel.
     */
    @JsonIgnore
    private String noOrderTypeName;


    @JsonProperty("remarks")
    @DatabaseField(columnName = "remark")
    private String remark;

    @JsonProperty("gpsType")
    @DatabaseField(columnName = "GPSType")
    private int GPSType;

    /**
     * Neither stored nor sent. It crosses only through the parcel, which also accepts a null here.
     */
    @JsonIgnore
    private Retailer mRetailer;

    /**
     * Local-only flag that starts false for every new record and is kept out of JSON.
     */
    @JsonIgnore
    @DatabaseField(columnName = "isSync")
    private boolean isSync;

    /**
     * Nested records of the same type, written to and read from the parcel recursively. The list
     * starts empty, so callers can add to it directly.
     */
    @JsonIgnore
    public List<NoOrder> childItems;

    /**
     * This field and every field below it through category exist only in memory and in the parcel;
     * none of them is a column or a JSON field.
     */
    @JsonIgnore
    public String dateOnly;

    @JsonIgnore
    public int totalCount;

    @JsonIgnore
    public int totalSentCount;

    @JsonIgnore
    public int totalNotSentCount;

    @JsonIgnore
    public long headerId;

    @JsonIgnore
    public boolean expanded;

    @JsonIgnore
    public boolean parentItem;

    @JsonIgnore
    public int categoryId;

    @JsonIgnore
    public String category;

    /**
     * No-argument constructor used by ORMLite and Jackson. It reads userId from preferences and
     * starts the record unsynced with an empty child list.
     */
    public NoOrder() {
        AppPreferences preferences = AppPreferences.getInstance();
        userId = preferences.getIntOrDefault("userId", 0);
        isSync = false;
        childItems = new ArrayList<>();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Two instances are equal when any one of id, noOrderNo or serverId matches, or when the
     * timestamps match ignoring case. An id or serverId of 0 is not yet assigned and matches nothing.
     * hashCode is not overridden, so hash-based collections do not follow this rule.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }

        if (this == o) {
            return true;
        }

        // An exact class match is required, so an instance of a subclass never equals a NoOrder.
        if (getClass() != o.getClass()) {
            return false;
        }

        if (o instanceof NoOrder) {
            NoOrder mAbstractEntity = (NoOrder) o;
            // Equal when any of the identifying fields match
            if (id != 0 && mAbstractEntity.id == id) {
                return true;
            } else if (mAbstractEntity.noOrderNo == noOrderNo) {
                // The noOrderNo check above has no zero guard. Two records whose numbers are both
                // still 0 count as equal here even when their ids are both 0.
                return true;
            } else if (serverId != 0 && mAbstractEntity.serverId == serverId) {
                // When serverId also differs, the timestamp comparison below decides the result,
                // reading orderDateTime from the other record.
                return true;
            } else return mAbstractEntity.orderDateTime.equalsIgnoreCase(orderDateTime);

        }
        return false;
    }

    public String getCategory() {

        return category;
    }

    public int getCategoryId() {
        return categoryId;
    }
    public List<NoOrder> getChildItems() {
        return childItems;
    }

    public String getDateOnly() {
        return dateOnly;
    }

    /**
     * The key "gpsType" is named on the field, getter and setter so that Jackson treats all three
     * as one property despite the upper-case field name.
     */
    @JsonProperty("gpsType")
    public int getGPSType() {
        return GPSType;
    }

    public long getHeaderId() {
        return headerId;
    }

    @JsonIgnore
    public int getId() {
        return id;
    }

    /**
     * Returns the stored value passed through AesStringCrypto.decryptIfEnabled. Jackson serializes
     * through this getter, so JSON output carries this result, not the raw field.
     */
    @JsonProperty("backEndUserLatitude")
    public String getLatitude() {
        return AesStringCrypto.decryptIfEnabled(latitude);
    }

    /**
     * Works like getLatitude, applied to the stored longitude.
     */
    @JsonProperty("backEndUserLongitude")
    public String getLongitude() {
        return AesStringCrypto.decryptIfEnabled(longitude);
    }

    @JsonProperty("orderNo")
    public int getNoOrderNo() {
        return noOrderNo;
    }
    @JsonProperty("noOrderTypeId")
    public int getNoOrderTypeId() {
        return noOrderTypeId;
    }
    @JsonIgnore
    public String getNoOrderTypeName() {
        return noOrderTypeName;
    }
    @JsonProperty("orderDateTime")
    public String getOrderDateTime() {
        return orderDateTime;
    }
    /**
     * Works like getLatitude, applied to the stored remark.
     */
    @JsonProperty("remarks")
    public String getRemark() {
        return AesStringCrypto.decryptIfEnabled(remark);
    }
    @JsonProperty("retailerId")
    public int getRetailerId() {
        return retailerId;
    }

    @JsonIgnore
    public String getRetailerName() {
        return retailerName;
    }
    @JsonProperty("routeId")
    public int getRouteId() {
        return routeId;
    }
    @JsonProperty("routeName")
    public String getRouteName() {
        return routeName;
    }
    /**
     * Exposes serverId under the JSON key "id"; the local id stays out of JSON.
     */
    @JsonProperty("id")
    public int getServerId() {
        return serverId;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getTotalNotSentCount() {
        return totalNotSentCount;
    }

    public int getTotalSentCount() {
        return totalSentCount;
    }
    @JsonProperty("backEndUserId")
    public int getUserId() {
        return userId;
    }

    public Retailer getmRetailer() {
        return mRetailer;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public boolean isParentItem() {
        return parentItem;
    }

    @JsonIgnore
    public boolean isSync() {
        return isSync;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setChildItems(List<NoOrder> childItems) {
        this.childItems = childItems;
    }

    public void setDateOnly(String dateOnly) {
        this.dateOnly = dateOnly;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    @JsonProperty("gpsType")
    public void setGPSType(int GPSType) {
        this.GPSType = GPSType;
    }

    public void setHeaderId(long headerId) {
        this.headerId = headerId;
    }

    @JsonIgnore
    public void setId(int id) {
        this.id = id;
    }

    /**
     * Stores the result of AesStringCrypto.encryptEscaped, not the argument itself. Jackson
     * deserializes through this setter, so incoming JSON values pass through it as well. ORMLite
     * and the parcel read the field directly and therefore see the stored form.
     */
    @JsonProperty("backEndUserLatitude")
    public void setLatitude(String latitude) {
        this.latitude = AesStringCrypto.encryptEscaped(latitude);
    }

    @JsonProperty("backEndUserLongitude")
    public void setLongitude(String longitude) {
        this.longitude = AesStringCrypto.encryptEscaped(longitude);
    }

    @JsonProperty("orderNo")
    public void setNoOrderNo(int noOrderNo) {
        this.noOrderNo = noOrderNo;
    }

    @JsonProperty("noOrderTypeId")
    public void setNoOrderTypeId(int noOrderTypeId) {
        this.noOrderTypeId = noOrderTypeId;
    }
    @JsonIgnore
    public void setNoOrderTypeName(String noOrderTypeName) {
        this.noOrderTypeName = noOrderTypeName;
    }
    @JsonProperty("orderDateTime")
    public void setOrderDateTime(String orderDateTime) {
        this.orderDateTime = orderDateTime;
    }

    public void setParentItem(boolean parentItem) {
        this.parentItem = parentItem;
    }

    /**
     * Works like setLatitude: the remark is stored only after passing through encryptEscaped.
     */
    @JsonProperty("remarks")
    public void setRemark(String remark) {
        this.remark = AesStringCrypto.encryptEscaped(remark);
    }

    @JsonProperty("retailerId")
    public void setRetailerId(int retailerId) {
        this.retailerId = retailerId;
    }
    @JsonProperty("retailerName")
    public void setRetailerName(String retailerName) {
        this.retailerName = retailerName;
    }

    @JsonProperty("routeId")
    public void setRouteId(int routeId) {
        this.routeId = routeId;
    }
    @JsonProperty("routeName")
    public void setRouteName(String routeName) {
        this.routeName = routeName;
    }

    @JsonProperty("id")
    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public void setSync(boolean sync) {
        isSync = sync;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setTotalNotSentCount(int totalNotSentCount) {
        this.totalNotSentCount = totalNotSentCount;
    }

    public void setTotalSentCount(int totalSentCount) {
        this.totalSentCount = totalSentCount;
    }

    @JsonProperty("backEndUserId")
    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setmRetailer(Retailer mRetailer) {
        this.mRetailer = mRetailer;
    }

    /**
     * Writes the raw fields in a fixed order that NoOrder(Parcel) reads back one for one. Adding,
     * removing or reordering a field on one side without the other shifts every later read.
     * Encrypted fields go out in their stored form, so nothing is decrypted or re-encrypted on the
     * way through the parcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.noOrderNo);
        dest.writeInt(this.serverId);
        dest.writeInt(this.retailerId);
        dest.writeString(this.retailerName);
        dest.writeInt(this.routeId);
        dest.writeString(this.routeName);
        dest.writeInt(this.userId);
        dest.writeString(this.latitude);
        dest.writeString(this.longitude);
        dest.writeString(this.orderDateTime);
        dest.writeInt(this.noOrderTypeId);
        dest.writeString(this.noOrderTypeName);
        dest.writeString(this.remark);
        dest.writeInt(this.GPSType);
        // Booleans travel as a single byte, 1 or 0, and are read back as non-zero.
        dest.writeByte(this.isSync ? (byte) 1 : (byte) 0);
        // writeParcelable also accepts a null retailer, and readParcelable returns it as null.
        dest.writeParcelable(this.mRetailer, flags);
        dest.writeString(this.dateOnly);
        dest.writeInt(this.totalCount);
        dest.writeInt(this.totalSentCount);
        dest.writeInt(this.totalNotSentCount);
        dest.writeLong(this.headerId);
        dest.writeByte(this.expanded ? (byte) 1 : (byte) 0);
        dest.writeByte(this.parentItem ? (byte) 1 : (byte) 0);
        // Each child is written by this same method, so the nesting goes as deep as the lists do.
        // A null list comes back as null.
        dest.writeTypedList(this.childItems);
        dest.writeInt(this.categoryId);
        dest.writeString(this.category);
    }

    /**
     * Sets the same defaults as the no-argument constructor, then each read below replaces them,
     * userId and childItems included.
     */
    public NoOrder(Parcel in) {
        AppPreferences preferences = AppPreferences.getInstance();
        userId = preferences.getIntOrDefault("userId", 0);
        isSync = false;
        this.childItems = new ArrayList<>();

        this.id = in.readInt();
        this.noOrderNo = in.readInt();
        this.serverId = in.readInt();
        this.retailerId = in.readInt();
        this.retailerName = in.readString();
        this.routeId = in.readInt();
        this.routeName = in.readString();
        this.userId = in.readInt();
        this.latitude = in.readString();
        this.longitude = in.readString();
        this.orderDateTime = in.readString();
        this.noOrderTypeId = in.readInt();
        this.noOrderTypeName = in.readString();
        this.remark = in.readString();
        this.GPSType = in.readInt();
        this.isSync = in.readByte() != 0;
        // Retailer's class loader is passed so that the nested parcelable's class can be found
        // when it is rebuilt.
        this.mRetailer = in.readParcelable(Retailer.class.getClassLoader());
        this.dateOnly = in.readString();
        this.totalCount = in.readInt();
        this.totalSentCount = in.readInt();
        this.totalNotSentCount = in.readInt();
        this.headerId = in.readLong();
        this.expanded = in.readByte() != 0;
        this.parentItem = in.readByte() != 0;
        // createTypedArrayList with this class's CREATOR rebuilds each child through this same
        // constructor.
        this.childItems = in.createTypedArrayList(CREATOR);
        this.categoryId = in.readInt();
        this.category = in.readString();
    }

    /**
     * Android uses this to rebuild single NoOrder objects and arrays from a parcel, including the
     * nested child list.
     */
    public static final Creator<NoOrder> CREATOR = new Creator<NoOrder>() {
        @Override
        public NoOrder createFromParcel(Parcel source) {
            return new NoOrder(source);
        }

        @Override
        public NoOrder[] newArray(int size) {
            return new NoOrder[size];
        }
    };

}
