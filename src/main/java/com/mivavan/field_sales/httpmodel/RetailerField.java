/*
 * Models a configurable input field for retailer forms: its label, placeholder, type code,
 * validation pattern, its required, unique, active and read-only flags, and its list of selectable
 * options. ORMLite stores the object in the RetailerField table, Jackson reads and writes it as
 * JSON, and Parcelable lets it move between Android components. The Parcel constructor must read
 * the fields in exactly the order writeToParcel writes them.
 */
package com.mivavan.field_sales.httpmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

@DatabaseTable(tableName = "RetailerField")

public class RetailerField implements Parcelable{

    /**
     * ORMLite creates the key when id is 0 and keeps a nonzero id unchanged on insert, so rows
     * received from the server keep their ids.
     */
    @DatabaseField(generatedId = true, allowGeneratedIdInsert = true, columnName = "Id")
    @JsonProperty("retailerFieldId")
    private int id;
    @DatabaseField(columnName = "Label")
    @JsonProperty("label")
    private  String label;
    @DatabaseField(columnName = "Placeholder")
    @JsonProperty("placeholder")
    private String placeholder;
    @DatabaseField(columnName = "FieldType")
    @JsonProperty("fieldType")
    private int fieldType;
    @DatabaseField(columnName = "IsRequired")
    @JsonProperty("isRequired")
    private boolean isRequired;
    @DatabaseField(columnName = "RegXPattern")
    @JsonProperty("regXPattern")
    private String regXPattern;
    @DatabaseField(columnName = "IsUnique")
    @JsonProperty("isUnique")
    private boolean isUnique;
    @DatabaseField(columnName = "IsActive")
    @JsonProperty(value = "isActive")
    private boolean isActive;

    @DatabaseField(columnName = "ReadOnly")
    @JsonProperty(value = "readOnly")
    private boolean readOnly;

    /**
     * The field itself has no JSON annotation; the two accessors below give it different JSON
     * names for input and output.
     */
    @DatabaseField(columnName = "CreateDateTime")
    private String createDateTime;

    @DatabaseField(columnName = "CreatedById")
    @JsonProperty(value = "createdById")
    private int createdById;

    /**
     * Not an ORMLite column; options are stored in their own RetailerFieldOptions table, which
     * carries retailerFieldId, and here they travel through JSON only.
     */
    @JsonProperty("fieldOptions")
    public List<RetailerFieldOptions> mRetailerFieldOptions = null;

    /**
     * WRITE_ONLY means Jackson uses this setter only when reading JSON, so incoming data supplies
     * the value under createdDateTime.
     */
    @JsonProperty(value = "createdDateTime", access = JsonProperty.Access.WRITE_ONLY)
    public void setCreateDateTime(String createDateTime) {
        this.createDateTime = createDateTime;
    }

    /**
     * READ_ONLY means Jackson uses this getter only when writing JSON, so outgoing data names the
     * value createDateTime; a read-then-write round trip changes the key spelling.
     */
    @JsonProperty( value = "createDateTime", access = JsonProperty.Access.READ_ONLY)
    public String getCreateDateTime() {
        return createDateTime;
    }

    /**
     * Android rebuilds instances through CREATOR, and JsonIgnore keeps it from appearing as a JSON
     * property.
     */
    @JsonIgnore
    public static final Parcelable.Creator<RetailerField> CREATOR = new Parcelable.Creator<RetailerField>() {
        @Override
        public RetailerField createFromParcel(Parcel parcel) {
            return new RetailerField(parcel);
        }

        @Override
        public RetailerField[] newArray(int i) {
            return new RetailerField[i];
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

    @JsonProperty("fieldType")
    public int getFieldType() {
        return fieldType;
    }

    @JsonProperty("id")
    public int getId() {
        return id;
    }

    @JsonProperty("label")
    public String getLabel() {
        return label;
    }

    @JsonProperty("placeholder")
    public String getPlaceholder() {
        return placeholder;
    }

    @JsonProperty("regXPattern")
    public String getRegXPattern() {
        return regXPattern;
    }

    @JsonProperty("fieldOptions")
    public List<RetailerFieldOptions> getRetailerFieldOptions() {
        return mRetailerFieldOptions;
    }

    @JsonProperty("isActive")
    public boolean isIsActive() {
        return isActive;
    }

    @JsonProperty("isRequired")
    public boolean isIsRequired() {
        return isRequired;
    }

    @JsonProperty("isUnique")
    public boolean isIsUnique() {
        return isUnique;
    }

    @JsonProperty("readOnly")
    public boolean isReadOnly() {
        return readOnly;
    }

    @JsonProperty("fieldType")
    public void setFieldType(int fieldType) {
        this.fieldType = fieldType;
    }

    @JsonProperty("id")
    public void setId(int id) {
        this.id = id;
    }

    @JsonProperty("isActive")
    public void setIsActive(boolean isActive) {
        this.isActive = isActive;
    }

    @JsonProperty("isRequired")
    public void setIsRequired(boolean isRequired) {
        this.isRequired = isRequired;
    }

    @JsonProperty("isUnique")
    public void setIsUnique(boolean isUnique) {
        this.isUnique = isUnique;
    }

    @JsonProperty("label")
    public void setLabel(String label) {
        this.label = label;
    }

    @JsonProperty("placeholder")
    public void setPlaceholder(String placeholder) {
        this.placeholder = placeholder;
    }

    @JsonProperty("readOnly")
    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    @JsonProperty("regXPattern")
    public void setRegXPattern(String regXPattern) {
        this.regXPattern = regXPattern;
    }

    @JsonProperty("fieldOptions")
    public void setRetailerFieldOptions(List<RetailerFieldOptions> retailerFieldOptions) {
        this.mRetailerFieldOptions = retailerFieldOptions;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes eleven values in fixed order: ints and strings directly, and each boolean as one
     * byte, 1 for true and 0 for false. The options list is not written.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(id);
        parcel.writeString(label);
        parcel.writeString(placeholder);
        parcel.writeInt(fieldType);
        parcel.writeByte((byte) ( isRequired ? 1:0));
        parcel.writeString(regXPattern);
        parcel.writeByte((byte) ( isUnique ? 1:0));
        parcel.writeByte((byte) ( isActive ? 1:0));
        parcel.writeByte((byte) ( readOnly ? 1:0));
        parcel.writeString(createDateTime);
        parcel.writeInt(createdById);
    }

    /**
     * ORMLite and Jackson need this no-argument constructor; they create the object empty and then
     * fill its fields.
     */
    public RetailerField() {
    }

    /**
     * Reads values back in the same order writeToParcel wrote them, and any nonzero byte becomes
     * true. mRetailerFieldOptions stays null on objects built here.
     */
    private RetailerField(Parcel parcel) {
        this.id = parcel.readInt();
        this.label = parcel.readString();
        this.placeholder = parcel.readString();
        this.fieldType = parcel.readInt();
        this.isRequired = parcel.readByte() != 0;
        this.regXPattern = parcel.readString();
        this.isUnique = parcel.readByte() != 0;
        this.isActive = parcel.readByte() != 0;
        this.readOnly = parcel.readByte() != 0;
        this.createDateTime = parcel.readString();
        this.createdById = parcel.readInt();
    }
}
