/*
 * Holds one product line of an order as an ORMLite row in orderDetails, a Jackson JSON object and
 * an Android Parcel. Each field's annotations decide which of these three forms carry it, so each
 * form holds a different subset of the fields. Getters and setters repeat the fields' JSON names,
 * which keeps each name bound to a single property.
 */
package com.mivavan.field_sales.httpmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

@DatabaseTable(tableName = "orderDetails")
public class OrdersDetails implements Parcelable {

    /**
     * Server-side detail id, stored in a column named orderDetails that matches neither the field
     * name nor the JSON name, so queries must use the column name.
     */
    @JsonProperty("orderDetailId")
    @DatabaseField(columnName = "orderDetails", dataType = DataType.INTEGER)
    private int id;

    /**
     * Local primary key: ORMLite generates it on insert while it is 0, and because generated-id
     * insert is allowed, a non-zero value set beforehand is inserted as given.
     */
    @JsonProperty("orderDetailNo")
    @DatabaseField(columnName = "orderDetailNo", generatedId = true, allowGeneratedIdInsert = true)
    private int orderDetailNo;

    /**
     * NON_DEFAULT leaves this out of outgoing JSON while it is 0, and the same holds for every
     * other field marked this way.
     */
    @JsonProperty("orderId")
    @JsonInclude(JsonInclude.Include.NON_DEFAULT)
    @DatabaseField(columnName = "orderId")
    private int orderId = 0;

    public int getAppOrderId() {
        return appOrderId;
    }

    public void setAppOrderId(int appOrderId) {
        this.appOrderId = appOrderId;
    }

    @DatabaseField(columnName = "appOrderId")
    private int appOrderId = 0;

    @JsonProperty("productId")
    @JsonInclude(JsonInclude.Include.NON_DEFAULT)
    @DatabaseField(columnName = "productId")
    private int productId = 0;

    @JsonProperty("mrp")
    @JsonInclude(JsonInclude.Include.NON_DEFAULT)
    @DatabaseField(columnName = "MRP")
    private double MRP = 0;

    /**
     * Kept in the database and the parcel but never read from or written to JSON.
     */
    @JsonIgnore
    @DatabaseField(columnName = "RSP")
    private double rsp = 0;

    public boolean isFree() {
        return isFree;
    }

    public void setFree(boolean isFree) {
        this.isFree = isFree;
    }

    @JsonIgnore
    @DatabaseField(columnName = "IsFree")
    private boolean isFree;

    /**
     * Only JSON carries this list, since it has no column and is not parcelled, so it is null
     * after a table load or a parcel round trip until set again.
     */
    @JsonProperty("orderSchemes")
    private List<OrderScheme> mOrderSchemes;

    /**
     * Stored with an explicit SQL long type.
     */
    @JsonProperty("quantity")
    @JsonInclude(JsonInclude.Include.NON_DEFAULT)
    @DatabaseField(columnName = "quantity", dataType = DataType.LONG)
    private long quantity = 0;

    @JsonProperty("actualTotal")
    @JsonInclude(JsonInclude.Include.NON_DEFAULT)
    @DatabaseField(columnName = "ActualTotal")
    private double ActualTotal = 0;

    @JsonProperty("total")
    @JsonInclude(JsonInclude.Include.NON_DEFAULT)
    @DatabaseField(columnName = "GrandTotal")
    private double grandTotal = 0;

    /**
     * Sets only the order id, quantity and product id, so prices, totals and the product stay at 0
     * or null until their setters run.
     */
    public OrdersDetails(int orderId, long quantity, int productId) {
        super();
        this.orderId = orderId;
        this.quantity = quantity;
        this.productId = productId;
    }

    /**
     * Parcelled only: it has no column and is ignored by JSON.
     */
    @JsonIgnore
    private Product mProduct;

    @JsonProperty("actualTotal")
    public double getActualTotal() {
        return ActualTotal;
    }

    @JsonProperty("total")
    public double getGrandTotal() {
        return grandTotal;
    }

    @JsonProperty("orderDetailId")
    public int getId() {
        return id;
    }

    @JsonProperty("mrp")
    public double getMRP() {
        return MRP;
    }

    @JsonProperty("orderId")
    public int getOrderId() {
        return orderId;
    }

    @JsonProperty("orderDetailNo")
    public int getOrderDetailNo() {
        return orderDetailNo;
    }

    @JsonProperty("orderSchemes")
    public List<OrderScheme> getOrderSchemes() {
        return mOrderSchemes;
    }

    @JsonIgnore
    public Product getProduct() {
        return mProduct;
    }

    @JsonProperty("productId")
    public int getProductId() {
        return productId;
    }

    @JsonProperty("quantity")
    public long getQuantity() {
        return quantity;
    }

    @JsonProperty("actualTotal")
    public void setActualTotal(double actualTotal) {
        ActualTotal = actualTotal;
    }

    @JsonProperty("total")
    public void setGrandTotal(double grandTotal) {
        this.grandTotal = grandTotal;
    }

    @JsonProperty("orderDetailId")
    public void setId(int id) {
        this.id = id;
    }

    @JsonProperty("mrp")
    public void setMRP(double MRP) {
        this.MRP = MRP;
    }

    @JsonProperty("orderId")
    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    @JsonProperty("orderDetailNo")
    public void setOrderDetailNo(int orderDetailNo) {
        this.orderDetailNo = orderDetailNo;
    }

    @JsonProperty("orderSchemes")
    public void setOrderSchemes(List<OrderScheme> mOrderSchemes) {
        this.mOrderSchemes = mOrderSchemes;
    }

    public void setProduct(Product mProduct) {
        this.mProduct = mProduct;
    }

    @JsonProperty("productId")
    public void setProductId(int productId) {
        this.productId = productId;
    }

    @JsonProperty("quantity")
    public void setQuantity(long quantity) {
        this.quantity = quantity;
    }

    @JsonIgnore
    public double getRsp() {
        return rsp;
    }

    /**
     * No-argument constructor, which ORMLite and Jackson need to create an instance before they
     * fill its fields.
     */
    public OrdersDetails() {
        super();
    }

    @JsonIgnore
    public void setRsp(double rsp) {
        this.rsp = rsp;
    }

    @Override
    public String toString() {
        return "OrdersDetails [id=" + id + ", orderId=" + orderId
                + ", quantity=" + quantity + ", productId=" + productId
                + ", mProduct=" + mProduct + "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nine values in a fixed order that the Parcel constructor reads back one for one.
     * orderDetailNo, appOrderId, isFree and the schemes are not written, so an object rebuilt from
     * the parcel has them at their defaults.
     */
    @Override
    public void writeToParcel(Parcel dest, int arg1) {
        dest.writeInt(id);
        dest.writeInt(orderId);
        dest.writeInt(productId);
        dest.writeDouble(MRP);
        dest.writeDouble(rsp);
        dest.writeLong(quantity);
        dest.writeDouble(ActualTotal);
        dest.writeDouble(grandTotal);
        // A null product is written as a null marker and read back as null.
        dest.writeParcelable(mProduct, arg1);
    }

    private OrdersDetails(Parcel p) {
        id = p.readInt();
        orderId = p.readInt();
        productId = p.readInt();
        MRP = p.readDouble();
        rsp = p.readDouble();
        quantity = p.readLong();
        ActualTotal = p.readDouble();
        grandTotal = p.readDouble();
        // Passes Product's class loader so the nested Product class can be found when it is
        // rebuilt.
        mProduct = p.readParcelable(Product.class.getClassLoader());
    }

    /**
     * Android rebuilds instances through this field, because the Parcelable contract requires a
     * public static CREATOR.
     */
    public static final Creator<OrdersDetails> CREATOR = new Creator<OrdersDetails>() {
        @Override
        public OrdersDetails createFromParcel(Parcel p) {
            return new OrdersDetails(p);
        }

        @Override
        public OrdersDetails[] newArray(int arg0) {
            return new OrdersDetails[arg0];
        }
    };

}
