/*
 * Records one order status change, with its order id, user id, status id and the status time as
 * text, stored in the AllOrderFulfil table and exchanged as JSON. IsSync and appOrderId are
 * local-only columns whose JSON getters are ignored, so neither is written to JSON. No column is
 * marked as an id. Unlike AddVisit there is no NON_DEFAULT rule, so ids of 0 are still serialized.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "AllOrderFulfil")
public class AllOrderFulfillment {

    // ----------------------------------------
    //region  ********************** Columns **************************
    @JsonProperty("orderId")
    @DatabaseField(columnName = "OrderId")
    private int OrderId;

    @JsonProperty("backEndUserId")
    @DatabaseField(columnName = "BackEndUserId")
    private int BackEndUserId;

    @JsonProperty("orderStatusId")
    @DatabaseField(columnName = "OrderStatusId")
    private int OrderStatusId;

    /**
     * The status time is a plain string column; no parsing or ordering of times happens here.
     */
    @JsonProperty("orderStatusDateTime")
    @DatabaseField(columnName = "OrderStatusDateTime")
    private String OrderStatusDateTime;


    @JsonIgnore
    @DatabaseField(columnName = "IsSync")
    private boolean IsSync;

    /**
     * App-side order id kept next to the server's OrderId. Its getter carries JsonIgnore, so it is
     * not sent.
     */
    @JsonIgnore
    @DatabaseField(columnName = "AppOrderId")
    private int appOrderId;
    //endregion Column

    // ----------------------------------------
    //region  *********************** Getter/Setters **********************************
    public int getOrderId() {
        return OrderId;
    }

    public void setOrderId(int orderId) {
        OrderId = orderId;
    }

    public int getBackEndUserId() {
        return BackEndUserId;
    }

    public void setBackEndUserId(int backEndUserId) {
        BackEndUserId = backEndUserId;
    }

    public int getOrderStatusId() {
        return OrderStatusId;
    }

    public void setOrderStatusId(int orderStatusId) {
        OrderStatusId = orderStatusId;
    }

    public String getOrderStatusDateTime() {
        return OrderStatusDateTime;
    }

    public void setOrderStatusDateTime(String orderStatusDateTime) {
        OrderStatusDateTime = orderStatusDateTime;
    }

    @JsonIgnore
    public int getAppOrderId() {
        return appOrderId;
    }

    public void setAppOrderId(int appOrderId) {
        this.appOrderId = appOrderId;
    }

    /**
     * Tracks whether this status row has been sent; it is stored in the IsSync column and kept out
     * of JSON.
     */
    @JsonIgnore
    public boolean isSync() {
        return IsSync;
    }

    @JsonIgnore
    public void setSync(boolean sync) {
        IsSync = sync;
    }
    //endregion
}
