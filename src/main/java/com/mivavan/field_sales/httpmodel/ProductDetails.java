/*
 * Holds one product-detail record that is read from JSON, stored in the productDetails table and
 * parceled inside Product. It carries a date range as strings, the owning product id, a single
 * territory id column, must-sell and focus-brand flags, and a territory id list that comes from
 * JSON only. The id is a plain primary key that the caller supplies.
 */
package com.mivavan.field_sales.httpmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;

@DatabaseTable(tableName = "productDetails")
public class ProductDetails implements Parcelable {

    /**
     * id = true with generatedId false makes this the primary key without generation, so the value
     * from JSON is what ORMLite writes, and two records with the same id map to one row.
     */
    @JsonProperty("id")
    @DatabaseField(id = true, columnName = "id", generatedId = false, allowGeneratedIdInsert = false)
    private int id;
    /**
     * Dates are kept as the strings given; nothing here parses them.
     */
    @JsonProperty("startDate")
    @DatabaseField(columnName = "startDate")
    private String startDate;
    @JsonProperty("endDate")
    @DatabaseField(columnName = "endDate")
    private String endDate;
    @JsonProperty("productId")
    @DatabaseField(columnName = "ProductId")
    private int productId;
    @JsonProperty("territoryIds")
    private ArrayList<Integer> TerritoryIds;
    /**
     * Stored as one int column, separate from the TerritoryIds list.
     */
    @JsonProperty("territoryId")
    @DatabaseField(columnName = "TerritoryId")
    private int territoryId;
    @JsonProperty("isMustSells")
    @DatabaseField(columnName = "isMustSells")
    private boolean isMustSells;
    @JsonProperty("isFocusBrands")
    @DatabaseField(columnName = "isFocusBrands")
    private boolean isFocusBrands;

    public ProductDetails() {
    }

    public String getEndDate() {
        return endDate;
    }

    public int getId() {
        return id;
    }

    public boolean getIsFocusBrands() {
        return isFocusBrands;
    }

    public boolean getIsMustSells() {
        return isMustSells;
    }

    public int getProductId() {
        return productId;
    }

    public String getStartDate() {
        return startDate;
    }

    public int getTerritoryId() {
        return territoryId;
    }

    @JsonProperty("territoryIds")
    public ArrayList<Integer> getTerritoryIds() {
        return TerritoryIds;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsFocusBrands(boolean isFocusBrands) {
        this.isFocusBrands = isFocusBrands;
    }

    public void setIsMustSells(boolean isMustSells) {
        this.isMustSells = isMustSells;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setTerritoryId(int territoryId) {
        this.territoryId = territoryId;
    }

    @JsonProperty("territoryIds")
    public void setTerritoryIds(ArrayList<Integer> territoryIds) {
        TerritoryIds = territoryIds;
    }

    /**
     * Writes seven values and leaves out TerritoryIds. The Parcel constructor must read them in
     * this same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(startDate);
        dest.writeString(endDate);
        dest.writeInt(productId);
        dest.writeInt(territoryId);
        // Each flag is one byte; on read, any non-zero byte means true.
        dest.writeByte(isMustSells ? (byte) 1 : (byte) 0);
        dest.writeByte(isFocusBrands ? (byte) 1 : (byte) 0);
    }

    public static final Parcelable.Creator<ProductDetails> CREATOR = new Parcelable.Creator<ProductDetails>() {
        @Override
        public ProductDetails createFromParcel(Parcel source) {
            return new ProductDetails(source);
        }

        @Override
        public ProductDetails[] newArray(int size) {
            return new ProductDetails[size];
        }
    };

    /**
     * Reads in writeToParcel's order and leaves TerritoryIds null.
     */
    public ProductDetails(Parcel in) {
        id = in.readInt();
        startDate = in.readString();
        endDate = in.readString();
        productId = in.readInt();
        territoryId = in.readInt();
        isMustSells = in.readByte() != (byte) 0;
        isFocusBrands = in.readByte() != (byte) 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
