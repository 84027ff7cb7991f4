/*
 * Holds one image URL linked to a product id, stored as a row of the ProductImages table and
 * passed between Android components as a Parcelable. The Parcel constructor reads id, productId
 * and ImageUrl in exactly the order writeToParcel writes them, so adding a field means changing
 * both in step.
 */
package com.mivavan.field_sales.httpmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "ProductImages")
public class ProductImages implements Parcelable {

    /**
     * ORMLite uses a nonzero id as given and generates one when id is 0.
     */
    @DatabaseField(allowGeneratedIdInsert = true, columnName = "id", generatedId = true)
    private int id;

    @DatabaseField(columnName = "productID")
    private int productId;

    @DatabaseField(columnName = "ImageUrl")
    private String ImageUrl;


    public ProductImages() {
    }

    public int getId() {
        return id;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public int getProductId() {
        return productId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.productId);
        dest.writeString(this.ImageUrl);
    }

    /**
     * The Android framework uses this to rebuild instances from a Parcel, so it must stay public
     * static final and be named CREATOR.
     */
    public static final Creator<ProductImages> CREATOR = new Creator<ProductImages>() {
        @Override
        public ProductImages createFromParcel(Parcel source) {
            return new ProductImages(source);
        }

        @Override
        public ProductImages[] newArray(int size) {
            return new ProductImages[size];
        }
    };

    public ProductImages(Parcel parcel) {
        this.id = parcel.readInt();
        this.productId = parcel.readInt();
        this.ImageUrl = parcel.readString();
    }
}
