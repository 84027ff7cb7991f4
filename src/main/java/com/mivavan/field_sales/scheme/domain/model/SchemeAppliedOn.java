/*
 * Records one target of a scheme as retailer-type, territory and retailer ids, linked to its
 * scheme by the SchemeId column. Jackson builds instances from the schemeAppliedOnList key and
 * ORMLite stores them. They travel inside a Scheme parcel through writeTypedList and this class's
 * CREATOR, so the parcel constructor and writeToParcel must keep the same field order.
 */
package com.mivavan.field_sales.scheme.domain.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * SchemeAppliedOn entity contains details of Scheme AppliedOn details like retailerTypeId,
 * territoryId and retailerId.
 */
@DatabaseTable(tableName = "SchemeAppliedOn")
public class SchemeAppliedOn implements Parcelable {
    //SchemeAppliedOn Entity fields mapped with Database Table Fields
    @DatabaseField(allowGeneratedIdInsert = true, columnName = "SchemeAppliedOnId", generatedId = true)
    @JsonProperty("schemeAppliedOnId")
    private int SchemeAppliedOnId;
    /**
     * Holds the parent scheme id as a plain integer; no foreign-key mapping is declared, so
     * whoever writes the row must keep it consistent.
     */
    @DatabaseField(columnName = "SchemeId")
    @JsonProperty("schemeId")
    private int SchemeId;
    @DatabaseField(columnName = "RetailerTypeId")
    @JsonProperty("retailerTypeId")
    private int RetailerTypeId;
    @DatabaseField(columnName = "TerritoryId")
    @JsonProperty("territoryId")
    private int TerritoryId;
    @DatabaseField(columnName = "RetailerId")
    @JsonProperty("retailerId")
    private int RetailerId;

    /**
     * A display name that callers set through setName; it is neither sent in JSON nor stored, but
     * it does survive parcelling.
     */
    @JsonIgnore
    private String name;

    /**
     * Jackson and ORMLite use this constructor to create empty instances.
     */
    public SchemeAppliedOn() {
    }

    /**
     * Reads the six values in the same order writeToParcel writes them.
     */
    public SchemeAppliedOn(Parcel in) {
        SchemeAppliedOnId = in.readInt();
        SchemeId = in.readInt();
        RetailerTypeId = in.readInt();
        TerritoryId = in.readInt();
        RetailerId = in.readInt();
        name = in.readString();
    }

    /**
     * Scheme passes this CREATOR to createTypedArrayList to rebuild its list of targets.
     */
    public static final Creator<SchemeAppliedOn> CREATOR = new Creator<SchemeAppliedOn>() {
        @Override
        public SchemeAppliedOn createFromParcel(Parcel in) {
            return new SchemeAppliedOn(in);
        }

        @Override
        public SchemeAppliedOn[] newArray(int size) {
            return new SchemeAppliedOn[size];
        }
    };

    public String getName() {
        return name;
    }

    public int getRetailerId() {
        return RetailerId;
    }

    public int getRetailerTypeId() {
        return RetailerTypeId;
    }

    public int getSchemeAppliedOnId() {
        return SchemeAppliedOnId;
    }

    public int getSchemeId() {
        return SchemeId;
    }

    public int getTerritoryId() {
        return TerritoryId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRetailerId(int retailerId) {
        RetailerId = retailerId;
    }

    public void setRetailerTypeId(int retailerTypeId) {
        RetailerTypeId = retailerTypeId;
    }

    public void setSchemeAppliedOnId(int schemeAppliedOnId) {
        SchemeAppliedOnId = schemeAppliedOnId;
    }

    public void setSchemeId(int schemeId) {
        SchemeId = schemeId;
    }

    public void setTerritoryId(int territoryId) {
        TerritoryId = territoryId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the ids first and the name last; any change here must be mirrored in the parcel
     * constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(SchemeAppliedOnId);
        dest.writeInt(SchemeId);
        dest.writeInt(RetailerTypeId);
        dest.writeInt(TerritoryId);
        dest.writeInt(RetailerId);
        dest.writeString(name);
    }
}
