/*
 * Holds one scheme applied to an order or order line, both as an ORMLite table row and as a JSON
 * object exchanged through Jackson. Each field carries its database column and its JSON key, and
 * the getters and setters repeat the same keys so Jackson binds each field and its accessors as
 * one property. ID, AppOrderId and AppOrderDetailId are local-only values that the JSON layer
 * ignores. Identity between instances rests on schemeId alone.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class OrderScheme {

    /**
     * Local primary key that ORMLite fills in on insert; JsonIgnore keeps it out of the JSON, so
     * it has no link to the SchemeId or OrderId values received as JSON.
     */
    @DatabaseField(generatedId = true)
    @JsonIgnore
    private int ID;

    @DatabaseField
    @JsonProperty("isAppliedOnCategory")
    private boolean IsAppliedOnCategory;

    /**
     * NON_DEFAULT leaves the key out of serialized JSON when the value is the type default:
     * orderId 0 is not written, while 12 is written as "orderId": 12. The same rule covers every
     * field below that carries it.
     */
    @DatabaseField
    @JsonInclude(JsonInclude.Include.NON_DEFAULT)
    @JsonProperty("orderId")
    private int OrderId;
    @DatabaseField
    @JsonInclude(JsonInclude.Include.NON_DEFAULT)
    @JsonProperty("orderDetailId")
    private int OrderDetailId;
    @DatabaseField
    @JsonProperty("isOrderScheme")
    private boolean IsOrderScheme;
    @DatabaseField
    @JsonProperty("schemeId")
    private int SchemeId;
    /**
     * The JSON key "discountValue" differs from the field name; the getter and setter carry the
     * same key, so renaming only one of them would split the property.
     */
    @DatabaseField
    @JsonInclude(JsonInclude.Include.NON_DEFAULT)
    @JsonProperty("discountValue")
    private double DiscountFactor;
    @DatabaseField
    @JsonInclude(JsonInclude.Include.NON_DEFAULT)
    @JsonProperty("isFree")
    private boolean IsFree;
    /**
     * Serialized as "discountedTotal"; like the other NON_DEFAULT doubles, a value of 0.0 is
     * dropped from the output.
     */
    @DatabaseField
    @JsonInclude(JsonInclude.Include.NON_DEFAULT)
    @JsonProperty("discountedTotal")
    private double DiscountTotal;

    @DatabaseField
    @JsonInclude(JsonInclude.Include.NON_DEFAULT)
    @JsonProperty("usePercentage")
    private boolean UsePercentage;
    /**
     * Stored in the database but never read from or written to JSON, since the field and both
     * accessors are marked JsonIgnore.
     */
    @DatabaseField
    @JsonIgnore
    private int AppOrderId;
    @DatabaseField
    @JsonIgnore
    private int AppOrderDetailId;

    /**
     * Only schemeId is compared: scheme 5 on order 10 equals scheme 5 on order 11, so collection
     * lookups such as contains or remove match any entry with the same scheme. The instanceof
     * check also accepts subclasses.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof OrderScheme)) return false;
        OrderScheme that = (OrderScheme) o;
        return this.getSchemeId() == that.getSchemeId();
    }

    @JsonIgnore
    public int getAppOrderDetailId() {
        return AppOrderDetailId;
    }

    @JsonIgnore
    public int getAppOrderId() {
        return AppOrderId;
    }

    @JsonProperty("discountValue")
    public double getDiscountFactor() {
        return DiscountFactor;
    }

    @JsonProperty("discountedTotal")
    public double getDiscountTotal() {
        return DiscountTotal;
    }

    @JsonIgnore
    public int getID() {
        return ID;
    }

    @JsonProperty("orderDetailId")
    public int getOrderDetailId() {
        return OrderDetailId;
    }

    @JsonProperty("orderId")
    public int getOrderId() {
        return OrderId;
    }

    @JsonProperty("schemeId")
    public int getSchemeId() {
        return SchemeId;
    }

    @JsonProperty("isAppliedOnCategory")
    public boolean isAppliedOnCategory() {
        return IsAppliedOnCategory;
    }

    @JsonProperty("isFree")
    public boolean isFree() {
        return IsFree;
    }

    @JsonProperty("isOrderScheme")
    public boolean isOrderScheme() {
        return IsOrderScheme;
    }

    @JsonProperty("usePercentage")
    public boolean isUsePercentage() {
        return UsePercentage;
    }

    @JsonIgnore
    public void setAppOrderDetailId(int appOrderDetailId) {
        AppOrderDetailId = appOrderDetailId;
    }

    @JsonIgnore
    public void setAppOrderId(int appOrderId) {
        AppOrderId = appOrderId;
    }

    @JsonProperty("isAppliedOnCategory")
    public void setAppliedOnCategory(boolean appliedOnCategory) {
        IsAppliedOnCategory = appliedOnCategory;
    }

    @JsonProperty("discountValue")
    public void setDiscountFactor(double discountFactor) {
        DiscountFactor = discountFactor;
    }

    @JsonProperty("discountedTotal")
    public void setDiscountTotal(double discountTotal) {
        DiscountTotal = discountTotal;
    }

    @JsonProperty("isFree")
    public void setFree(boolean free) {
        IsFree = free;
    }

    @JsonIgnore
    public void setID(int ID) {
        this.ID = ID;
    }

    @JsonProperty("orderDetailId")
    public void setOrderDetailId(int orderDetailId) {
        OrderDetailId = orderDetailId;
    }

    @JsonProperty("orderId")
    public void setOrderId(int orderId) {
        OrderId = orderId;
    }

    @JsonProperty("isOrderScheme")
    public void setOrderScheme(boolean orderScheme) {
        IsOrderScheme = orderScheme;
    }

    @JsonProperty("schemeId")
    public void setSchemeId(int schemeId) {
        SchemeId = schemeId;
    }

    @JsonProperty("usePercentage")
    public void setUsePercentage(boolean usePercentage) {
        UsePercentage = usePercentage;
    }
}
