/*
 * Holds a scheme's order-total condition: an order-total amount, a discount value with a
 * percentage flag, a maximum discount amount and an optional list of SchemeProducts. Jackson fills
 * it from a scheme's schemeOrderTotal key, and ORMLite stores the scalar columns. It is
 * Serializable because Scheme writes it to a parcel with writeSerializable.
 */
package com.mivavan.field_sales.scheme.domain.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

/**
 * SchemeOrderTotal entity contains the order total condition of a scheme and its discount details.
 */
@DatabaseTable(tableName = "SchemeOrderTotal")
public class SchemeOrderTotal implements Serializable {
    //SchemeOrderTotal Entity fields are mapped with Database Table fields
    @DatabaseField(allowGeneratedIdInsert = true, columnName = "SchemeOrderTotalId", generatedId = true)
    @JsonProperty("schemeOrderTotalId")
    private int SchemeOrderTotalId;
    /**
     * An integer reference to the owning scheme, with no foreign-key mapping declared.
     */
    @DatabaseField(columnName = "SchemeId")
    @JsonProperty("schemeId")
    private int SchemeId;
    @DatabaseField(columnName = "OrderTotal")
    @JsonProperty("orderTotal")
    private double OrderTotal;
    @DatabaseField(columnName = "DiscountValue")
    @JsonProperty("discountValue")
    private double DiscountValue;
    @DatabaseField(columnName = "UsePercentage")
    @JsonProperty("usePercentage")
    private boolean UsePercentage;
    @DatabaseField(columnName = "MaxDiscountAmount")
    @JsonProperty("maxDiscountAmount")
    private double MaxDiscountAmount;

    /**
     * Not a column; SchemeProduct rows point back through their SchemeOrderTotalId instead.
     */
    @JsonProperty("schemeProducts")
    private List<SchemeProduct> mSchemeProducts;


    /**
     * Kept out of JSON and the database; it stays -1 until setAppliedDiscountFactor is called, and
     * Java serialization still carries it inside a Scheme parcel.
     */
    @JsonIgnore
    private double mAppliedDiscountFactor = -1;

    /**
     * Jackson and ORMLite use this no-argument constructor.
     */
    public SchemeOrderTotal() {
    }

    public double getAppliedDiscountFactor() {
        return mAppliedDiscountFactor;
    }

    public double getDiscountValue() {
        return DiscountValue;
    }

    public double getMaxDiscountAmount() {
        return MaxDiscountAmount;
    }

    public double getOrderTotal() {
        return OrderTotal;
    }

    public int getSchemeId() {
        return SchemeId;
    }

    public int getSchemeOrderTotalId() {
        return SchemeOrderTotalId;
    }

    public List<SchemeProduct> getSchemeProducts() {
        return mSchemeProducts;
    }

    public boolean isUsePercentage() {
        return UsePercentage;
    }

    public void setAppliedDiscountFactor(double mAppliedDiscountFactor) {
        this.mAppliedDiscountFactor = mAppliedDiscountFactor;
    }

    public void setDiscountValue(double discountValue) {
        DiscountValue = discountValue;
    }

    public void setMaxDiscountAmount(double maxDiscountAmount) {
        MaxDiscountAmount = maxDiscountAmount;
    }

    /**
     * The amount is not checked; zero or negative totals are stored as given.
     */
    public void setOrderTotal(double orderTotal) {
        OrderTotal = orderTotal;
    }

    public void setSchemeId(int schemeId) {
        SchemeId = schemeId;
    }

    public void setSchemeOrderTotalId(int schemeOrderTotalId) {
        SchemeOrderTotalId = schemeOrderTotalId;
    }

    /**
     * Keeps the caller's list reference rather than a copy.
     */
    public void setSchemeProducts(List<SchemeProduct> schemeProducts) {
        mSchemeProducts = schemeProducts;
    }

    public void setUsePercentage(boolean usePercentage) {
        UsePercentage = usePercentage;
    }
}
