/*
 * Holds one product line of a scheme: a product id, an integer quantity, a discount value with a
 * percentage flag and cap, and a free-item flag. Both SchemeAppliedProduct and SchemeOrderTotal
 * hold lists of these, so each row has a parent-id column for each kind. It is Serializable so it
 * can travel inside those parents when a Scheme is parcelled.
 */
package com.mivavan.field_sales.scheme.domain.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * SchemeProduct entity contains the details of Scheme product details like Scheme Product name, id,
 * quantity and discount.
 */
@DatabaseTable(tableName = "SchemeProduct")
public class SchemeProduct implements Serializable {
    //SchemeProduct Entity fields mapped with Database Table Fields
    @DatabaseField(allowGeneratedIdInsert = true, columnName = "SchemeProductId", generatedId = true)
    @JsonProperty("schemeProductId")
    private int SchemeProductId;
    /**
     * Both parent-id columns are plain ints without foreign-key mapping; which one a row fills
     * depends on the code that stores it.
     */
    @DatabaseField(columnName = "SchemeOrderTotalId")
    @JsonProperty("schemeOrderTotalId")
    private int SchemeOrderTotalId;
    @DatabaseField(columnName = "SchemeAppliedProductId")
    @JsonProperty("schemeAppliedProductId")
    private int SchemeAppliedProductId;
    @DatabaseField(columnName = "ProductId")
    @JsonProperty("productId")
    private int ProductId;
    /**
     * Callers fill this through setProductName; it is neither received in JSON nor stored.
     */
    @JsonIgnore
    private String ProductName;
    /**
     * An int here, whereas SchemeAppliedProduct keeps its quantity as a long.
     */
    @DatabaseField(columnName = "Quantity")
    @JsonProperty("quantity")
    private int Quantity;
    @DatabaseField(columnName = "DiscountValue")
    @JsonProperty("discountValue")
    private double DiscountValue;
    /**
     * A free-item flag read through isFree; this class does not combine it with DiscountValue.
     */
    @DatabaseField(columnName = "IsFree")
    @JsonProperty("isFree")
    private boolean IsFree;
    @DatabaseField(columnName = "UsePercentage")
    @JsonProperty("usePercentage")
    private boolean UsePercentage;
    /**
     * MaxDiscountAmount and UsePercentage are kept as received; this class applies no bound or
     * percentage.
     */
    @DatabaseField(columnName = "MaxDiscountAmount")
    @JsonProperty("maxDiscountAmount")
    private double MaxDiscountAmount;

    /**
     * Jackson and ORMLite use this no-argument constructor.
     */
    public SchemeProduct() {
    }

    public double getDiscountValue() {
        return DiscountValue;
    }

    public double getMaxDiscountAmount() {
        return MaxDiscountAmount;
    }

    public int getProductId() {
        return ProductId;
    }

    public String getProductName() {
        return ProductName;
    }

    public int getQuantity() {
        return Quantity;
    }

    public int getSchemeAppliedProductId() {
        return SchemeAppliedProductId;
    }

    public int getSchemeOrderTotalId() {
        return SchemeOrderTotalId;
    }

    public int getSchemeProductId() {
        return SchemeProductId;
    }

    public boolean isFree() {
        return IsFree;
    }

    public boolean isUsePercentage() {
        return UsePercentage;
    }

    public void setDiscountValue(double discountValue) {
        DiscountValue = discountValue;
    }

    public void setFree(boolean free) {
        IsFree = free;
    }

    public void setMaxDiscountAmount(double maxDiscountAmount) {
        MaxDiscountAmount = maxDiscountAmount;
    }

    public void setProductId(int productId) {
        ProductId = productId;
    }

    public void setProductName(String productName) {
        ProductName = productName;
    }

    /**
     * Stored without a range check, so zero or negative quantities pass through.
     */
    public void setQuantity(int quantity) {
        Quantity = quantity;
    }

    public void setSchemeAppliedProductId(int schemeAppliedProductId) {
        SchemeAppliedProductId = schemeAppliedProductId;
    }

    public void setSchemeOrderTotalId(int schemeOrderTotalId) {
        SchemeOrderTotalId = schemeOrderTotalId;
    }

    /**
     * Overwriting the generated id changes which row ORMLite updates when the object is saved
     * again.
     */
    public void setSchemeProductId(int schemeProductId) {
        SchemeProductId = schemeProductId;
    }

    public void setUsePercentage(boolean usePercentage) {
        UsePercentage = usePercentage;
    }
}
