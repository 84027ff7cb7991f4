/*
 * Models one selectable choice that belongs to a retailer field, linked to its parent by
 * retailerFieldId. ORMLite stores it, Jackson maps it to and from JSON, and as a Parcelable it can
 * be passed between Android components. Through HasLabel it exposes its text as a label for
 * generic option lists. The parcel constructor mirrors writeToParcel field by field.
 */
package com.mivavan.field_sales.httpmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import app.dialog.FieldOptionsBase;
import app.model.HasLabel;

@DatabaseTable(tableName = "RetailerFieldOptions")

public class RetailerFieldOptions extends FieldOptionsBase implements HasLabel, Parcelable{

    /**
     * A value of 0 lets ORMLite generate the key, and a nonzero id from the server is inserted as
     * given.
     */
    @DatabaseField(generatedId = true, allowGeneratedIdInsert = true, columnName = "Id")
    @JsonProperty("retailerFieldOptionsId")
    private int id;
    @DatabaseField(columnName = "Text")
    @JsonProperty("text")
    private String text;
    /**
     * Holds the id of the RetailerField this option belongs to.
     */
    @DatabaseField(columnName = "RetailerFieldId")
    @JsonProperty("retailerFieldId")
    private int retailerFieldId;
    @DatabaseField(columnName = "IsActive")
    @JsonProperty("isActive")
    private boolean isActive;
    @DatabaseField(columnName = "CreateDateTime")
    private String createDateTime;
    @DatabaseField(columnName = "CreatedById")
    @JsonProperty(value = "createdById")
    private int createdById;

    /**
     * Used only when reading JSON, so the input key is createdDateTime.
     */
    @JsonProperty(value = "createdDateTime", access = JsonProperty.Access.WRITE_ONLY)
    public void setCreateDateTime(String createDateTime) {
        this.createDateTime = createDateTime;
    }

    /**
     * Used only when writing JSON, so the output key is createDateTime, spelled differently from
     * the input key.
     */
    @JsonProperty( value = "createDateTime", access = JsonProperty.Access.READ_ONLY)
    public String getCreateDateTime() {
        return createDateTime;
    }

    @JsonIgnore
    public static final Parcelable.Creator<RetailerFieldOptions> CREATOR = new Parcelable.Creator<RetailerFieldOptions>() {
        @Override
        public RetailerFieldOptions createFromParcel(Parcel parcel) {
            return new RetailerFieldOptions(parcel);
        }

        @Override
        public RetailerFieldOptions[] newArray(int i) {
            return new RetailerFieldOptions[i];
        }
    };

    @JsonProperty("createdById")
    public int getCreatedById() {
        return createdById;
    }

    @JsonProperty("createdById")
    public void setCreatedById(int createdById) {
        this.createdById = createdById;
    }

    @JsonProperty("id")
    public int getId() {
        return id;
    }

    @JsonProperty("retailerFieldId")
    public int getRetailerFieldId() {
        return retailerFieldId;
    }

    @JsonProperty("text")
    public String getText() {
        return text;
    }

    @JsonProperty("isActive")
    public boolean isIsActive() {
        return isActive;
    }

    @JsonProperty("id")
    public void setId(int id) {
        this.id = id;
    }

    @JsonProperty("isActive")
    public void setIsActive(boolean isActive) {
        this.isActive = isActive;
    }

    @JsonProperty("retailerFieldId")
    public void setRetailerFieldId(int retailerFieldId) {
        this.retailerFieldId = retailerFieldId;
    }

    @JsonProperty("text")
    public void setText(String text) {
        this.text = text;
    }

    /**
     * The displayed label is the option text, so changing text changes what any HasLabel consumer
     * shows.
     */
    @Override
    public String getLabel() {
        return text;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes six values in order, with isActive sent as a single byte, 1 for true and 0 for false.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(id);
        parcel.writeString(text);
        parcel.writeInt(retailerFieldId);
        parcel.writeByte((byte) (isActive ? 1:0));
        parcel.writeString(createDateTime);
        parcel.writeInt(createdById);
    }

    /**
     * ORMLite and Jackson need this constructor; they build the object empty and then set its
     * fields.
     */
    public RetailerFieldOptions() {
    }

    /**
     * Must read in the same order as writeToParcel, and a nonzero byte restores isActive as true.
     */
    private RetailerFieldOptions(Parcel parcel) {
        this.id = parcel.readInt();
        this.text = parcel.readString();
        this.retailerFieldId = parcel.readInt();
        this.isActive = parcel.readByte() != 0;
        this.createDateTime = parcel.readString();
        this.createdById = parcel.readInt();
    }
}
