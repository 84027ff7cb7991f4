/*
 * Represents one row of the ProductDetailTerritory table, tying a territory id to a product and a
 * product detail record, with its own generated id. Only id and territoryId carry JSON names;
 * productId and produuctDetailId have columns but no @JsonProperty. It crosses component
 * boundaries as a Parcelable of four ints.
 */
package com.mivavan.field_sales.httpmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "ProductDetailTerritory")
public class ProductDetailTerritories implements Parcelable {

    /**
     * An id of 0 lets ORMLite generate one on insert; a non-zero id is inserted as given.
     */
    @JsonProperty("id")
    @DatabaseField(columnName = "id", allowGeneratedIdInsert = true, generatedId = true)
    private int id;
    @DatabaseField(columnName = "productID")
    private int productId;
    @DatabaseField(columnName = "productDetailId")
    private int produuctDetailId;
    @JsonProperty("territoryId")
    @DatabaseField(columnName = "TerritoryId")
    private int TerritoryId;

    public ProductDetailTerritories() {

    }

    public int getId() {
        return id;
    }

    public int getProductId() {
        return productId;
    }

    public int getProduuctDetailId() {
        return produuctDetailId;
    }

    public int getTerritoryId() {
        return TerritoryId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setProduuctDetailId(int produuctDetailId) {
        this.produuctDetailId = produuctDetailId;
    }

    public void setTerritoryId(int territoryId) {
        TerritoryId = territoryId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes id, productId, detail id and territory id. The constructor reads them back in that same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(productId);
        dest.writeInt(produuctDetailId);
        dest.writeInt(TerritoryId);
    }

    public static final Parcelable.Creator<ProductDetailTerritories> CREATOR = new Parcelable.Creator<ProductDetailTerritories>() {
        @Override
        public ProductDetailTerritories createFromParcel(Parcel source) {
            return new ProductDetailTerritories(source);
        }

        @Override
        public ProductDetailTerritories[] newArray(int size) {
            return new ProductDetailTerritories[size];
        }
    };

    /**
     * All four fields are ints, so a read order that drifted from writeToParcel would not fail. It
     * would silently swap values between fields.
     */
    public ProductDetailTerritories(Parcel in) {
        id = in.readInt();
        productId = in.readInt();
        produuctDetailId = in.readInt();
        TerritoryId = in.readInt();
    }

}
