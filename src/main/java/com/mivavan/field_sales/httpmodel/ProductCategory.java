/*
 * Models a product category that is loaded from JSON, stored in the productCategory table and
 * shown as a node of an expandable list. The ExpandableItem methods expose two in-memory lists,
 * sub-categories and products, which callers fill with the add methods after loading. Neither list
 * is a column or a JSON property, and neither goes into a parcel. The name is kept in the encoded
 * form from AesStringCrypto and decoded by getName.
 */
package com.mivavan.field_sales.httpmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import app.util.AesStringCrypto;
import app.expand.model.ExpandableItem;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

@DatabaseTable(tableName = "productCategory")
public class ProductCategory implements Parcelable, ExpandableItem {

    @JsonProperty("productCategoryId")
    @DatabaseField(columnName = "id", allowGeneratedIdInsert = true, generatedId = true)
    private int id;

    @JsonProperty("name")
    @DatabaseField(columnName = "name")
    private String name;

    /**
     * Filled from the JSON key parentCategoryId and stored in the productcategoryId column.
     */
    @JsonProperty("parentCategoryId")
    @DatabaseField(columnName = "productcategoryId")
    private int productCategoryId;

    @JsonProperty("ddhType")
    @DatabaseField(columnName = "DDHType")
    private int DDHType;

    @JsonProperty("isActive")
    @DatabaseField(columnName = "isActive")
    private Boolean isActive;

    /**
     * Initialised here, so both lists are non-null even for objects built by ORMLite or from a
     * parcel. The add methods still recreate a list if it is null.
     */
    @JsonIgnore
    private List<ProductCategory> malSubCategories = new ArrayList<>();

    @JsonIgnore
    private List<Product> malProducts = new ArrayList<>();

    /**
     * Neither field is a column. level stays 0 until initLevel or setLevel sets it, and subItem
     * stays false until setSubItem.
     */
    private int level;
    private boolean subItem = false;

    /**
     * Stores name as given, without the trim and encryptEscaped that setName applies, so getName
     * passes this raw value to decryptIfEnabled.
     */
    public ProductCategory(String name, int categoryId) {
        this.name = name;
        productCategoryId = categoryId;
    }

    public ProductCategory(int id, String name, int categoryId) {
        this.id = id;
        this.name = name;
        this.productCategoryId = categoryId;
    }

    public ProductCategory() {

    }

    public ProductCategory(Parcel in) {
        readFromParcel(in);
    }

    public void addChildItem(Product product) {
        if (malProducts == null) {
            malProducts = new ArrayList<>();
        }
        malProducts.add(product);
    }

    /**
     * Appends the elements in their order. A null productList makes ArrayList.addAll throw
     * NullPointerException.
     */
    public void addChildItemList(List<Product> productList) {
        if (malProducts == null) {
            malProducts = new ArrayList<>();
        }
        malProducts.addAll(productList);
    }

    public void addSubItem(ProductCategory subItem) {
        if (malSubCategories == null) {
            malSubCategories = new ArrayList<>();
        }
        malSubCategories.add(subItem);
    }

    public void addSubItemList(List<ProductCategory> subItemList) {
        if (malSubCategories == null) {
            malSubCategories = new ArrayList<>();
        }
        malSubCategories.addAll(subItemList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public List<?> getChildItemList() {
        return malProducts;
    }

    public int getDDHType() {
        return DDHType;
    }

    public int getId() {
        return id;
    }

    public Boolean getIsActive() {
        return isActive;
    }

    public int getLevel() {
        return level;
    }

    public String getName() {
       String decrypted = AesStringCrypto.decryptIfEnabled(name);
		return decrypted;

    }

    public int getProductCategoryId() {
        return productCategoryId;
    }

    @Override
    public List<? extends ExpandableItem> getSubItemList() {
        return malSubCategories;
    }

    /**
     * Marks the category as a top-level node by setting level to 1.
     */
    public void initLevel() {
        level = 1;
    }

    @Override
    public boolean isInitiallyExpanded() {
        return false;
    }

    public boolean isSubItem() {
        return subItem;
    }

    public void setDDHType(int DDHType) {
        this.DDHType = DDHType;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsActive(Boolean isActive) {
        this.isActive = isActive;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setName(String name) {
        this.name = AesStringCrypto.encryptEscaped(name.trim());
    }

    public void setProductCategoryId(int productCategoryId) {
        this.productCategoryId = productCategoryId;
    }

    public void setSubItem(boolean subItem) {
        this.subItem = subItem;
    }

    /**
     * Writes only id, DDHType, name, productCategoryId and isActive, in the order readFromParcel
     * reads them. The lists, level and subItem are not carried, so a restored category has empty
     * lists, level 0 and subItem false.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(id);
        out.writeInt(DDHType);
        out.writeString(name);
        out.writeInt(productCategoryId);
        // A null isActive is written as false.
        out.writeByte((byte) (Boolean.TRUE.equals(isActive) ? 1 : 0));

    }

    private void readFromParcel(Parcel in) {
        id = in.readInt();
        DDHType = in.readInt();
        name = in.readString();
        productCategoryId = in.readInt();
        // Any non-zero byte reads as true, so isActive is never null after a round trip.
        isActive = in.readByte() != 0;
    }

    public static final Creator<ProductCategory> CREATOR = new Creator<ProductCategory>() {
        @Override
        public ProductCategory createFromParcel(Parcel in) {

            return new ProductCategory(in);

        }

        @Override
        public ProductCategory[] newArray(int size) {

            return new ProductCategory[size];
        }
    };

    /**
     * Sorts categories by decoded name, ignoring case, as Product.ProductComparator does for
     * products.
     */
    public static class ProductCatComparator implements Comparator<ProductCategory> {
        @Override
        public int compare(ProductCategory categoryLhs, ProductCategory categoryRhs) {
            return categoryLhs.getName().compareToIgnoreCase(categoryRhs.getName());
        }
    }
}
