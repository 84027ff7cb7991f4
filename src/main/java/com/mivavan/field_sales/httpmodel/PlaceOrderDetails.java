/*
 * Describes one product line of an order, sent inside PlaceOrder's orderDetails list, and
 * Parcelable so it can be passed between Android components. Ids and prices marked NON_DEFAULT
 * drop out of the JSON while 0. The Parcel form carries only productId, quantity, MRP and rsp, so
 * a copy rebuilt through CREATOR has ActualTotal and Total at 0 and OrderDetailNo and the scheme
 * list at null.
 */
package com.mivavan.field_sales.httpmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class PlaceOrderDetails implements Parcelable{

    /**
     * productId, quantity and rsp are left out of the JSON while 0; for example, quantity 0 writes
     * no quantity key, while 6 writes quantity 6.
     */
    @JsonProperty(value = "productId")
    @JsonInclude(value = JsonInclude.Include.NON_DEFAULT)
    private int productId = 0;

    @JsonProperty(value = "quantity")
    @JsonInclude(value = JsonInclude.Include.NON_DEFAULT)
    private long quantity = 0;

    @JsonProperty(value = "mrp")
    @JsonInclude(value = JsonInclude.Include.NON_DEFAULT)
    private double MRP = 0;

    @JsonProperty(value = "rsp")
    @JsonInclude(value = JsonInclude.Include.NON_DEFAULT)
    private double rsp = 0;

    /**
     * actualTotal and total have no include rule, so 0.0 is still written for them.
     */
    @JsonProperty(value = "actualTotal")
    private double ActualTotal = 0;

    @JsonProperty(value = "total")
    private double Total = 0;

    @JsonProperty(value = "orderDetailNo")
    private String OrderDetailNo;

    /**
     * Schemes for this line only, under the same key orderScheme that PlaceOrder uses for its
     * order-level schemes; null until set.
     */
    @JsonProperty(value = "orderScheme")
    private List<OrderScheme> mOrderSchemes;

    @JsonProperty(value = "actualTotal")
    public double getActualTotal() {
        return this.ActualTotal;
    }

    @JsonIgnore
    public double getMRP() {
        return this.MRP;
    }

    @JsonProperty(value = "orderDetailNo")
    public String getOrderDetailNo() {
        return this.OrderDetailNo;
    }

    @JsonProperty(value = "orderScheme")
    public List<OrderScheme> getOrderSchemes() {
        return this.mOrderSchemes;
    }

    @JsonProperty(value = "productId")
    public int getProductId() {
        return this.productId;
    }

    @JsonProperty(value = "quantity")
    public long getQuantity() {
        return this.quantity;
    }

    @JsonProperty(value = "rsp")
    public double getRsp() {
        return this.rsp;
    }

    @JsonProperty(value = "total")
    public double getTotal() {
        return this.Total;
    }

    @JsonProperty(value = "actualTotal")
    public void setActualTotal(double ActualTotal) {
        this.ActualTotal = ActualTotal;
    }

    @JsonIgnore
    public void setMRP(double mRP) {
        this.MRP = mRP;
    }

    @JsonProperty(value = "orderDetailNo")
    public void setOrderDetailNo(String OrderDetailNo) {
        this.OrderDetailNo = OrderDetailNo;
    }

    @JsonProperty(value = "orderScheme")
    public void setOrderSchemes(List<OrderScheme> mOrderSchemes) {
        this.mOrderSchemes = mOrderSchemes;
    }

    @JsonProperty(value = "productId")
    public void setProductId(int productId) {
        this.productId = productId;
    }

    @JsonProperty(value = "quantity")
    public void setQuantity(long qty) {
        this.quantity = qty;
    }

    @JsonProperty(value = "rsp")
    public void setRsp(double rsp) {
        this.rsp = rsp;
    }

    @JsonProperty(value = "total")
    public void setTotal(double Total) {
        this.Total = Total;
    }

    /**
     * Writes an int, a long and two doubles; the private Parcel constructor must read the same
     * types in this order, and the remaining fields are not written at all.
     */
    @Override
    public void writeToParcel(android.os.Parcel out, int parcelableFlag) {
        out.writeInt(productId);
        out.writeLong(quantity);
        out.writeDouble(MRP);
        out.writeDouble(rsp);
    }

    public PlaceOrderDetails() {
        //DO NOT DELETE
    }

    /**
     * Private, so only CREATOR calls it; fields not read here keep their initial values of 0 or
     * null.
     */
    private PlaceOrderDetails(Parcel in) {
        productId = in.readInt();
        quantity = in.readLong();
        MRP = in.readDouble();
        rsp = in.readDouble();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static field by name to rebuild line items and arrays from a Parcel.
     */
    public static final Parcelable.Creator<PlaceOrderDetails> CREATOR = new Parcelable.Creator<PlaceOrderDetails>() {
        public PlaceOrderDetails createFromParcel(Parcel in) {
            return new PlaceOrderDetails(in);
        }

        public PlaceOrderDetails[] newArray(int size) {
            return new PlaceOrderDetails[size];
        }
    };
}
