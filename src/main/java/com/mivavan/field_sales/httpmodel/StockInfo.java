/*
 * Holds one stock record for a product and stores it in the stockDetail table. The record is keyed
 * by StockId, which takes the JSON "id" value rather than a database-generated one. The record
 * also maps to JSON and can be packed into a Parcel. writeToParcel and the Parcel constructor
 * handle the same seven fields in the same order. DDHName and distributorId are not in the table,
 * the JSON or the Parcel, so after any load or unparcel they are null and 0 until set again.
 */
package com.mivavan.field_sales.httpmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Class stores stock details
 */

@DatabaseTable(tableName = "stockDetail")
public class StockInfo implements Parcelable {

    /**
     * With id true and generatedId false, the caller must supply this key. It must be unique in
     * stockDetail, and if it is never set it stays 0.
     */
    @JsonProperty("id")
    @DatabaseField(columnName = "StockId", id = true, allowGeneratedIdInsert = false, generatedId = false)
    private int stockId;

    @JsonProperty("stockDateTime")
    @DatabaseField(columnName = "StockDateTime", dataType = DataType.STRING)
    private String StockDateTime;

    /**
     * The JSON key "case" fills stockCase as a double. stockUnit, next, takes the "unit" key as an
     * int.
     */
    @JsonProperty("case")
    @DatabaseField(columnName = "stockCase", dataType = DataType.DOUBLE)
    private double stockCase;

    @JsonProperty("unit")
    @DatabaseField(columnName = "stockUnit", dataType = DataType.INTEGER)
    private int stockUnit;

    @JsonProperty("ddhType")
    @DatabaseField(columnName = "DDHType", dataType = DataType.INTEGER)
    private int DDHType;

    /**
     * This JSON key is "DDHId" in capitals, while the type uses "ddhType", and each must match
     * exactly.
     */
    @JsonProperty("DDHId")
    @DatabaseField(columnName = "DDHId", dataType = DataType.INTEGER)
    private int DDHId;

    @JsonProperty("productId")
    @DatabaseField(columnName = "ProductId", dataType = DataType.INTEGER)
    private int ProductId;

    @JsonIgnore
    private String DDHName;

    @JsonIgnore
    private int distributorId;

    /**
     * Reads in the order writeToParcel writes. DDHName and distributorId are not parcelled and
     * keep their default values.
     */
    public StockInfo(Parcel in) {

        this.stockId = in.readInt();
        this.StockDateTime = in.readString();
        this.stockCase = in.readDouble();
        this.stockUnit = in.readInt();
        this.DDHType = in.readInt();
        this.DDHId = in.readInt();
        this.ProductId = in.readInt();
    }

    /**
     * Normal constructor
     */
    public StockInfo() {
    }

    @JsonIgnore
    public int getDDHId() {
        return DDHId;
    }

    @JsonIgnore
    public String getDDHName() {
        return DDHName;
    }

    @JsonIgnore
    public int getDDHType() {
        return DDHType;
    }


    @JsonIgnore
    public int getDistributorId() {
        return distributorId;
    }

    @JsonIgnore
    public int getProductId() {
        return ProductId;
    }

    @JsonIgnore
    public double getStockCase() {
        return stockCase;
    }

    @JsonIgnore
    public String getStockDateTime() {
        return StockDateTime;
    }

    @JsonIgnore
    public int getStockId() {
        return stockId;
    }

    @JsonIgnore
    public int getStockUnit() {
        return stockUnit;
    }

    @JsonIgnore
    public void setDDHId(int DDHId) {
        this.DDHId = DDHId;
    }

    @JsonIgnore
    public void setDDHName(String DDHName) {
        this.DDHName = DDHName;
    }

    @JsonIgnore
    public void setDDHType(int DDHType) {
        this.DDHType = DDHType;
    }

    @JsonIgnore
    public void setDistributorId(int distributorId) {
        this.distributorId = distributorId;
    }

    @JsonIgnore
    public void setProductId(int productId) {
        ProductId = productId;
    }

    @JsonIgnore
    public void setStockCase(double stockCase) {
        this.stockCase = stockCase;
    }

    @JsonIgnore
    public void setStockDateTime(String stockDateTime) {
        StockDateTime = stockDateTime;
    }

    @JsonIgnore
    public void setStockId(int stockId) {
        this.stockId = stockId;
    }

    @JsonIgnore
    public void setStockUnit(int stockUnit) {
        this.stockUnit = stockUnit;
    }

    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel parcel, int i) {

        // Writes seven values. Adding a field here also needs a read at the same position in the
        // Parcel constructor.
        parcel.writeInt(stockId);
        parcel.writeString(StockDateTime);
        parcel.writeDouble(stockCase);
        parcel.writeInt(stockUnit);
        parcel.writeInt(DDHType);
        parcel.writeInt(DDHId);
        parcel.writeInt(ProductId);
    }

    /**
     * Android needs this CREATOR to rebuild StockInfo from a Parcel. newArray returns an array of
     * nulls.
     */
    public static final Parcelable.Creator<StockInfo> CREATOR = new Parcelable.Creator<StockInfo>() {
        public StockInfo createFromParcel(Parcel in) {
            return new StockInfo(in);
        }

        public StockInfo[] newArray(int size) {
            return new StockInfo[size];
        }
    };

}
