/*
 * Describes the product or product category that a scheme applies to, with a quantity, a discount
 * value, a flag saying whether that value is a percentage, and a maximum discount amount. Jackson
 * fills it from each element of a scheme's schemeAppliedList, and ORMLite stores its scalar
 * columns. The nested SchemeProduct list and the two name fields are not columns. Because it is
 * Serializable, a Scheme parcel carries it through writeList.
 */
package com.mivavan.field_sales.scheme.domain.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

/**
 * SchemeAppliedProduct entity contains the details of a product or product category a scheme
 * applies to, like product id, category id, quantity and discount.
 */
@DatabaseTable(tableName = "SchemeAppliedProduct")
public class SchemeAppliedProduct implements Serializable {

    /**
     * Nested products from the schemeProducts key; this list is not stored with the row, and
     * SchemeProduct rows refer back through their SchemeAppliedProductId column.
     */
    @JsonProperty("schemeProducts")
    private List<SchemeProduct> mSchemeProducts;
    //SchemeAppliedProduct Entity fields mapped with Database Table Fields
    @DatabaseField(allowGeneratedIdInsert = true, columnName = "SchemeAppliedProductId", generatedId = true)
    @JsonProperty("schemeAppliedProductId")
    private int SchemeAppliedProductId;
    /**
     * An integer reference to the owning scheme; no foreign-key mapping is declared.
     */
    @DatabaseField(columnName = "SchemeId")
    @JsonProperty("schemeId")
    private int SchemeId;
    @DatabaseField(columnName = "AppliedProductCategoryId")
    @JsonProperty("productCategoryId")
    private int AppliedProductCategoryId;
    /**
     * Callers fill the category and product names; they do not come from JSON or the database.
     */
    @JsonIgnore
    private String AppliedProductCategoryName;
    /**
     * Declared as a long, while SchemeProduct keeps its quantity as an int.
     */
    @DatabaseField(columnName = "Quantity")
    @JsonProperty("quantity")
    private long Quantity;
    @DatabaseField(columnName = "DiscountValue")
    @JsonProperty("discountValue")
    private double DiscountValue;
    /**
     * A flag callers read to decide whether DiscountValue is a percentage; this class applies no
     * discount itself.
     */
    @DatabaseField(columnName = "UsePercentage")
    @JsonProperty("usePercentage")
    private boolean UsePercentage;
    @DatabaseField(columnName = "AppliedProductId")
    @JsonProperty("productId")
    private int AppliedProductId;
    @DatabaseField(columnName = "IsCombo")
    @JsonProperty("isCombo")
    private boolean IsCombo;
    @JsonIgnore
    private String AppliedProductName;
    @DatabaseField(columnName = "MaxDiscountAmount")
    @JsonProperty("maxDiscountAmount")
    private double MaxDiscountAmount;
    /**
     * Not a column, so ORMLite ignores it; it starts at -1 and changes only through
     * setAppliedDiscountFactor.
     */
    private double mAppliedDiscountFactor = -1;

    /**
     * Jackson and ORMLite use this no-argument constructor.
     */
    public SchemeAppliedProduct() {
    }

    public double getAppliedDiscountFactor() {
        return mAppliedDiscountFactor;
    }

    public int getAppliedProductCategoryId() {
        return AppliedProductCategoryId;
    }

    public String getAppliedProductCategoryName() {
        return AppliedProductCategoryName;
    }

    public int getAppliedProductId() {
        return AppliedProductId;
    }

    public String getAppliedProductName() {
        return AppliedProductName;
    }

    public double getDiscountValue() {
        return DiscountValue;
    }

    public double getMaxDiscountAmount() {
        return MaxDiscountAmount;
    }

    public long getQuantity() {
        return Quantity;
    }

    public int getSchemeAppliedProductId() {
        return SchemeAppliedProductId;
    }

    public int getSchemeId() {
        return SchemeId;
    }

    public List<SchemeProduct> getSchemeProducts() {
        return mSchemeProducts;
    }

    public boolean isCombo() {
        return IsCombo;
    }

    public boolean isUsePercentage() {
        return UsePercentage;
    }

    /**
     * Accepts any double; no range is checked.
     */
    public void setAppliedDiscountFactor(double mAppliedDiscountFactor) {
        this.mAppliedDiscountFactor = mAppliedDiscountFactor;
    }

    public void setAppliedProductCategoryId(int appliedProductCategoryId) {
        AppliedProductCategoryId = appliedProductCategoryId;
    }

    public void setAppliedProductCategoryName(String appliedProductCategoryName) {
        AppliedProductCategoryName = appliedProductCategoryName;
    }

    public void setAppliedProductId(int appliedProductId) {
        AppliedProductId = appliedProductId;
    }

    public void setAppliedProductName(String appliedProductName) {
        AppliedProductName = appliedProductName;
    }

    public void setCombo(boolean IsCombo) {
        this.IsCombo = IsCombo;
    }

    public void setDiscountValue(double discountValue) {
        DiscountValue = discountValue;
    }

    public void setMaxDiscountAmount(double maxDiscountAmount) {
        MaxDiscountAmount = maxDiscountAmount;
    }

    public void setQuantity(long quantity) {
        Quantity = quantity;
    }

    public void setSchemeAppliedProductId(int schemeAppliedProductId) {
        SchemeAppliedProductId = schemeAppliedProductId;
    }

    public void setSchemeId(int schemeId) {
        SchemeId = schemeId;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list are visible here.
     */
    public void setSchemeProducts(List<SchemeProduct> schemeProducts) {
        mSchemeProducts = schemeProducts;
    }

    public void setUsePercentage(boolean usePercentage) {
        UsePercentage = usePercentage;
    }
}
