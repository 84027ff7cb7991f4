/*
 * Records the value entered for one retailer field on one retailer, with creation and modification
 * stamps. It links a field definition, through retailerFieldId, to a retailer identified by both
 * retailerId and retailerAppId. It has its own generated local key and a separate
 * retailerFieldValueId. The isSync flag exists only in the local database and the parcel, never in
 * JSON, and is false on each new object. ORMLite, Jackson and Parcelable all use the same fields,
 * and the parcel must be read in the order it was written.
 */
package com.mivavan.field_sales.httpmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "RetailerFieldValues")

public class RetailerFieldValues implements Parcelable{

    /**
     * The local key is sent and received as retailerFieldValueAppId; ORMLite generates it when it
     * is 0 and keeps any nonzero value on insert.
     */
    @DatabaseField(generatedId = true, allowGeneratedIdInsert = true, columnName = "Id")
    @JsonProperty("retailerFieldValueAppId")
    private int id;
    @DatabaseField(columnName = "RetailerId")
    @JsonProperty("retailerId")
    private int retailerId;
    /**
     * Kept alongside retailerId so the value can be matched to its retailer by either id.
     */
    @DatabaseField(columnName = "RetailerAppId")
    @JsonProperty("retailerAppId")
    private int retailerAppId;
    @DatabaseField(columnName = "RetailerFieldId")
    @JsonProperty("retailerFieldId")
    private int retailerFieldId;
    /**
     * A second id, distinct from the generated local key, stored in its own column and never
     * generated by ORMLite.
     */
    @DatabaseField(columnName = "RetailerFieldValueId")
    @JsonProperty("retailerFieldValueId")
    private int retailerFieldValueId;
    @DatabaseField(columnName = "Value")
    @JsonProperty("value")
    private String value;
    @DatabaseField(columnName = "CreateDateTime")
    private String createDateTime;
    @DatabaseField(columnName = "CreatedById")
    @JsonProperty(value = "createdById")
    private int createdById;
    /**
     * dataType INTEGER stores this as a plain integer column; like every int here, it is 0 until
     * set.
     */
    @DatabaseField(columnName = "ModifiedById", dataType = DataType.INTEGER)
    @JsonProperty(value = "modifiedById")
    private int modifiedById;
    @DatabaseField(columnName = "ModifiedDateTime")
    @JsonProperty(value = "modifiedDateTime")
    private String modifiedDateTime;
    /**
     * JsonIgnore keeps this out of both incoming and outgoing JSON, so a server reply never
     * changes it; only setSync, the database and the parcel do.
     */
    @JsonIgnore
    @DatabaseField(columnName = "isSync", dataType = DataType.BOOLEAN)
    private boolean isSync = false;

    /**
     * Used only when reading JSON, so incoming data supplies this under createdDateTime.
     */
    @JsonProperty(value = "createdDateTime", access = JsonProperty.Access.WRITE_ONLY)
    public void setCreateDateTime(String createDateTime) {
        this.createDateTime = createDateTime;
    }

    /**
     * Used only when writing JSON, so outgoing data names it createDateTime and the key differs
     * between input and output.
     */
    @JsonProperty( value = "createDateTime", access = JsonProperty.Access.READ_ONLY)
    public String getCreateDateTime() {
        return createDateTime;
    }

    /**
     * Android rebuilds instances through CREATOR; because the field is static, Jackson does not
     * map it.
     */
    public static final Parcelable.Creator<RetailerFieldValues> CREATOR = new Parcelable.Creator<RetailerFieldValues>() {
        @Override
        public RetailerFieldValues createFromParcel(Parcel parcel) {
            return new RetailerFieldValues(parcel);
        }

        @Override
        public RetailerFieldValues[] newArray(int i) {
            return new RetailerFieldValues[i];
        }
    };

    public RetailerFieldValues() {
    }

    @JsonProperty("createdById")
    public int getCreatedById() {
        return createdById;
    }

    @JsonProperty("retailerFieldValueAppId")
    public int getId() {
        return id;
    }

    @JsonProperty("modifiedById")
    public int getModifiedById() {
        return modifiedById;
    }

    @JsonProperty("modifiedDateTime")
    public String getModifiedDateTime() {
        return modifiedDateTime;
    }

    @JsonProperty("retailerAppId")
    public int getRetailerAppId() {
        return retailerAppId;
    }

    @JsonProperty("retailerFieldId")
    public int getRetailerFieldId() {
        return retailerFieldId;
    }

    @JsonProperty("retailerFieldValueId")
    public int getRetailerFieldValueId() {
        return retailerFieldValueId;
    }

    @JsonProperty("retailerId")
    public int getRetailerId() {
        return retailerId;
    }

    @JsonProperty("value")
    public String getValue() {
        return value;
    }

    public boolean isSync() {
        return isSync;
    }

    @JsonProperty("createdById")
    public void setCreatedById(int createdById) {
        this.createdById = createdById;
    }

    @JsonProperty("retailerFieldValueAppId")
    public void setId(int id) {
        this.id = id;
    }

    @JsonProperty("modifiedById")
    public void setModifiedById(int modifiedById) {
        this.modifiedById = modifiedById;
    }

    @JsonProperty("modifiedDateTime")
    public void setModifiedDateTime(String modifiedDateTime) {
        this.modifiedDateTime = modifiedDateTime;
    }

    @JsonProperty("retailerAppId")
    public void setRetailerAppId(int retailerAppId) {
        this.retailerAppId = retailerAppId;
    }

    @JsonProperty("retailerFieldId")
    public void setRetailerFieldId(int retailerFieldId) {
        this.retailerFieldId = retailerFieldId;
    }

    @JsonProperty("retailerFieldValueId")
    public void setRetailerFieldValueId(int retailerFieldValueId) {
        this.retailerFieldValueId = retailerFieldValueId;
    }

    @JsonProperty("retailerId")
    public void setRetailerId(int retailerId) {
        this.retailerId = retailerId;
    }

    public void setSync(boolean sync) {
        isSync = sync;
    }

    @JsonProperty("value")
    public void setValue(String value) {
        this.value = value;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes eleven values in fixed order, with isSync last as one byte, 1 for true and 0 for
     * false.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(id);
        parcel.writeInt(retailerId);
        parcel.writeInt(retailerAppId);
        parcel.writeInt(retailerFieldId);
        parcel.writeInt(retailerFieldValueId);
        parcel.writeString(value);
        parcel.writeString(createDateTime);
        parcel.writeInt(createdById);
        parcel.writeInt(modifiedById);
        parcel.writeString(modifiedDateTime);
        parcel.writeByte(isSync ? (byte) 1 : 0);
    }

    /**
     * Reads the values in exactly the order writeToParcel wrote them. Most of them are ints, so
     * swapping two reads would mix up ids without any error.
     */
    public RetailerFieldValues(Parcel parcel) {
        this.id = parcel.readInt();
        this.retailerId = parcel.readInt();
        this.retailerAppId = parcel.readInt();
        this.retailerFieldId = parcel.readInt();
        this.retailerFieldValueId = parcel.readInt();
        this.value = parcel.readString();
        this.createDateTime = parcel.readString();
        this.createdById = parcel.readInt();
        this.modifiedById = parcel.readInt();
        this.modifiedDateTime = parcel.readString();
        this.isSync = parcel.readByte() != 0;
    }
}
