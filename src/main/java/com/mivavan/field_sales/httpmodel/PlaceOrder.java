/*
 * Describes one order as sent in the requestJSON list of PlaceOrderRequest: header values, product
 * lines under orderDetails and optional order-level schemes. Each field and its accessors carry
 * the same explicit @JsonProperty, which lets Java names differ from the wire keys, such as
 * orderId to orderNo, userId to backEndUserId, remark to remarks and modernTradeRetailerId to
 * mtRetailerId. Several ids use NON_DEFAULT, so an id left at 0 is dropped from the JSON instead
 * of being sent as 0.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;

import java.util.ArrayList;
import java.util.List;

public class PlaceOrder {

    /**
     * This and the next two ids are left out of the JSON while they hold their initial 0; for
     * example, retailerId 0 writes no retailerId key, while 57 writes retailerId 57.
     */
    @JsonProperty(value = "orderStatus")
    @JsonInclude(value = JsonInclude.Include.NON_DEFAULT)
    private int OrderStatusId = 0;

    @JsonProperty(value = "retailerId")
    @JsonInclude(value = JsonInclude.Include.NON_DEFAULT)
    private int retailerId = 0;

    @JsonProperty(value = "melveroId")
    @JsonInclude(value = JsonInclude.Include.NON_DEFAULT)
    private int melveroId = 0;

    @JsonProperty(value = "poNo")
    private String poNo;

    @JsonProperty(value = "billDate")
    private String billDate;

    /**
     * No include rule applies, so an invoiceValue of 0.0 is still written.
     */
    @JsonProperty(value = "invoiceValue")
    private double invoiceValue;

    /**
     * Held as userId in Java but sent as backEndUserId, and omitted while it is 0.
     */
    @JsonProperty(value = "backEndUserId")
    @DatabaseField(columnName = "BackEndUserId")
    @JsonInclude(value = JsonInclude.Include.NON_DEFAULT)
    private int userId = 0;

    /**
     * The int orderId goes out under orderNo, and only when it is nonzero, so an order whose
     * orderId was never set carries no orderNo key.
     */
    @JsonProperty(value = "orderNo")
    @JsonInclude(value = JsonInclude.Include.NON_DEFAULT)
    private int orderId = 0;

    @JsonProperty(value = "orderDateTime")
    private String orderDateTime;

    @JsonProperty(value = "orderType")
    private int orderType;

    /**
     * Total, actual amount and the scheme flag are primitives with no include rule, so they are
     * always written, as 0.0 or false when unset.
     */
    @JsonProperty(value = "totalAmount")
    @DatabaseField(columnName = "TotalAmount")
    private double TotalAmount;

    /**
     * Boxed Double, unlike the other amounts, so it can stay null; nothing replaces null with 0.0,
     * and a caller unboxing getDiscountedAmount() into a double throws NullPointerException while
     * it is null.
     */
    @JsonProperty(value = "discountedAmount")
    @DatabaseField(columnName = "DiscountedAmount")
    private Double DiscountedAmount;

    @JsonProperty(value = "actualAmount")
    @DatabaseField(columnName = "ActualAmount")
    private double ActualAmount;

    @JsonProperty(value = "isSchemeApplied")
    @DatabaseField(columnName = "IsSchemeApplied")
    private boolean IsSchemeApplied;

    /**
     * The field remark maps to the key remarks, and NON_DEFAULT drops it while it is null.
     */
    @JsonProperty(value = "remarks")
    @JsonInclude(value = JsonInclude.Include.NON_DEFAULT)
    private String remark;

    /**
     * Not initialised, so it stays null until setPlaceOrderDetails is called.
     */
    @JsonProperty(value = "orderDetails")
    private ArrayList<PlaceOrderDetails> placeOrderDetails;

    /**
     * The wire key is isAdHoc with a capital H; the explicit names on the field and on getIsAdhoc
     * decide the key, not the Java spelling.
     */
    @JsonProperty(value = "isAdHoc")
    private boolean isAdhoc;

    @JsonProperty(value = "isOnPhoneOrder")
    private boolean isOnPhoneOrder;

    /**
     * Order-level schemes, omitted while null. They are separate from the per-line orderScheme
     * lists inside each PlaceOrderDetails.
     */
    @JsonProperty(value = "orderScheme")
    @JsonInclude(value = JsonInclude.Include.NON_DEFAULT)
    private List<OrderScheme> OrderScheme;

    /**
     * gpsType, latitude and longitude have no include rule, so unset values are sent as 0 and 0.0.
     */
    @JsonProperty(value = "gpsType")
    private int GPSType;

    @JsonProperty(value = "latitude")
    private double latitude;

    @JsonProperty(value = "longitude")
    private double longitude;

    /**
     * Starts at 0 like the ids above but has no NON_DEFAULT, so 0 is sent as mtRetailerId.
     */
    @JsonProperty(value = "mtRetailerId")
    private int modernTradeRetailerId = 0;

    @JsonProperty(value = "actualAmount")
    public double getActualAmount() {
        return this.ActualAmount;
    }

    @JsonProperty(value = "actualAmount")
    public void setActualAmount(double ActualAmount) {
        this.ActualAmount = ActualAmount;
    }

    @JsonProperty(value = "billDate")
    public String getBillDate() {
        return this.billDate;
    }

    @JsonProperty(value = "billDate")
    public void setBillDate(String bDate) {
        this.billDate = bDate;
    }

    @JsonProperty(value = "discountedAmount")
    public Double getDiscountedAmount() {
        return this.DiscountedAmount;
    }

    @JsonProperty(value = "discountedAmount")
    public void setDiscountedAmount(Double DiscountedAmount) {
        this.DiscountedAmount = DiscountedAmount;
    }

    @JsonProperty(value = "gpsType")
    public int getGPSType() {
        return this.GPSType;
    }

    @JsonProperty(value = "gpsType")
    public void setGPSType(int GPSType) {
        this.GPSType = GPSType;
    }

    @JsonProperty(value = "invoiceValue")
    public double getInvoiceValue() {
        return this.invoiceValue;
    }

    @JsonProperty(value = "invoiceValue")
    public void setInvoiceValue(double inVal) {
        this.invoiceValue = inVal;
    }

    @JsonProperty(value = "isAdHoc")
    public boolean getIsAdhoc() {
        return this.isAdhoc;
    }

    @JsonProperty(value = "isAdHoc")
    public void setIsAdhoc(boolean isAdhoc) {
        this.isAdhoc = isAdhoc;
    }

    @JsonProperty(value = "latitude")
    public double getLatitude() {
        return this.latitude;
    }

    @JsonProperty(value = "latitude")
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    @JsonProperty(value = "longitude")
    public double getLongitude() {
        return this.longitude;
    }

    @JsonProperty(value = "longitude")
    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    @JsonProperty(value = "mtRetailerId")
    public int getModernTradeRetailerId() {
        return this.modernTradeRetailerId;
    }

    @JsonProperty(value = "mtRetailerId")
    public void setModernTradeRetailerId(int modernTradeRetailerId) {
        this.modernTradeRetailerId = modernTradeRetailerId;
    }

    @JsonProperty(value = "orderDateTime")
    public String getOrderDateTime() {
        return this.orderDateTime;
    }

    @JsonProperty(value = "orderDateTime")
    public void setOrderDateTime(String orderDateTime) {
        this.orderDateTime = orderDateTime;
    }

    /**
     * Reads and writes the orderNo key even though the Java name is orderId.
     */
    @JsonProperty(value = "orderNo")
    public int getOrderId() {
        return this.orderId;
    }

    @JsonProperty(value = "orderNo")
    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    @JsonProperty(value = "orderScheme")
    public List<OrderScheme> getOrderScheme() {
        return this.OrderScheme;
    }

    @JsonProperty(value = "orderScheme")
    public void setOrderScheme(List<OrderScheme> scheme) {
        this.OrderScheme = scheme;
    }

    @JsonProperty(value = "orderStatus")
    public int getOrderStatusId() {
        return this.OrderStatusId;
    }

    @JsonProperty(value = "orderStatus")
    public void setOrderStatusId(int OrderStatusId) {
        this.OrderStatusId = OrderStatusId;
    }

    @JsonProperty(value = "orderType")
    public int getOrderType() {
        return this.orderType;
    }

    @JsonProperty(value = "orderType")
    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    @JsonProperty(value = "orderDetails")
    public ArrayList<PlaceOrderDetails> getPlaceOrderDetails() {
        return this.placeOrderDetails;
    }

    @JsonProperty(value = "orderDetails")
    public void setPlaceOrderDetails(ArrayList<PlaceOrderDetails> placeOrderDetails) {
        this.placeOrderDetails = placeOrderDetails;
    }

    @JsonProperty(value = "poNo")
    public String getPoNo() {
        return this.poNo;
    }

    @JsonProperty(value = "poNo")
    public void setPoNo(String PO) {
        this.poNo = PO;
    }

    @JsonProperty(value = "remarks")
    public String getRemark() {
        return this.remark;
    }

    @JsonProperty(value = "remarks")
    public void setRemark(String Rem) {
        this.remark = Rem;
    }

    @JsonProperty(value = "retailerId")
    public int getRetailerId() {
        return this.retailerId;
    }

    @JsonProperty(value = "retailerId")
    public void setRetailerId(int retId) {
        this.retailerId = retId;
    }


    /**
     * Without the explicit name, Jackson would derive the key schemeApplied from isSchemeApplied()
     * and setSchemeApplied; the annotation keeps it isSchemeApplied.
     */
    @JsonProperty(value = "isSchemeApplied")
    public boolean isSchemeApplied() {
        return this.IsSchemeApplied;
    }

    @JsonProperty(value = "isSchemeApplied")
    public void setSchemeApplied(boolean scheme) {
        this.IsSchemeApplied = scheme;
    }

    @JsonProperty(value = "melveroId")
    public int getMelveroId() {
        return this.melveroId;
    }

    @JsonProperty(value = "melveroId")
    public void setMelveroId(int melveroId) {
        this.melveroId = melveroId;
    }

    @JsonProperty(value = "totalAmount")
    public double getTotalAmount() {
        return this.TotalAmount;
    }

    @JsonProperty(value = "totalAmount")
    public void setTotalAmount(double tAmount) {
        this.TotalAmount = tAmount;
    }

    /**
     * The setter for this key is setUserId further down; both carry the same explicit name.
     */
    @JsonProperty(value = "backEndUserId")
    public int getUserId() {
        return this.userId;
    }

    /**
     * The explicit name keeps the key isOnPhoneOrder instead of the onPhoneOrder that the accessor
     * names would give.
     */
    @JsonProperty(value = "isOnPhoneOrder")
    public boolean isOnPhoneOrder() {
        return isOnPhoneOrder;
    }

    @JsonProperty(value = "isOnPhoneOrder")
    public void setOnPhoneOrder(boolean isOnPhoneOrder) {
        this.isOnPhoneOrder = isOnPhoneOrder;
    }

    @JsonProperty(value = "backEndUserId")
    public void setUserId(int userId) {
        this.userId = userId;
    }
}
