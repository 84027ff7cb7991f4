/*
 * Holds one fulfillment line both as an ORMLite row in the FulFillmentDetails table and as a
 * Jackson JSON object, so the same instance can be loaded from the local database and sent or
 * received over HTTP. Only fields with @DatabaseField are persisted. The product short code,
 * variant and name, the partial-delivery quantity and the total quantity live only in memory and
 * must be filled in by the caller after a query. JSON names are set per accessor with
 * @JsonProperty and @JsonIgnore, so a column name and its JSON key can differ.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "FulFillmentDetails")
public class FulfillmentDetail {
    /**
     * Local primary key generated by the database; allowGeneratedIdInsert lets an insert keep a
     * non-zero id already set on the object instead of taking a generated one.
     */
    @DatabaseField(generatedId = true, allowGeneratedIdInsert = true,
            columnName = "FulFillmentDetailId")
    private int Id;

    @JsonProperty("orderDetailId")
    @DatabaseField(columnName = "OrderDetailId")
    private int OrderDetailId;

    @JsonProperty("fulfillmentDetailNo")
    @DatabaseField(columnName = "FulFillmentDetailNo")
    private String FulFillmentDetailNo;

    @JsonIgnore
    @DatabaseField(columnName = "FulfilmentId")
    private int FulfilmentId;

    @JsonIgnore
    private String ProductShortCode;

    @JsonIgnore
    @DatabaseField(columnName = "Quantity")
    private int Quantity;

    /**
     * Stored in column TotalUnSyncFulfillQuantity but exchanged in JSON as "quantity", so the JSON
     * quantity is this value and not the Quantity field above, which is ignored by Jackson on its
     * field, getter and setter.
     */
    @JsonProperty("quantity")
    @DatabaseField(columnName = "TotalUnSyncFulfillQuantity")
    private int unSyncQuantity;

    @JsonIgnore
    private String ProductVariant;

    @JsonProperty("remainQuantity")
    @DatabaseField(columnName = "RemainQuantity")
    private int RemainQuantity;

    @JsonIgnore
    private String ProductName;
    @JsonIgnore
    @DatabaseField(columnName = "ProductId")
    private int productId;

    @DatabaseField(columnName = "OrderDetailNo")
    private int orderDetailNo;

    private  int partiallyDeliverQuantity;

    /**
     * Kept apart from the local generated Id: this id is persisted in column
     * FulFillmentDetailAPIId and exchanged in JSON as fulFillmentDetailId.
     */
    @JsonProperty("fulFillmentDetailId")
    @DatabaseField(columnName = "FulFillmentDetailAPIId", dataType = DataType.INTEGER)
    private int FulFillmentDetailId;
    @JsonIgnore
    private int TotalQuantity;
    public FulfillmentDetail() {
    }

    @JsonProperty("fulFillmentDetailId")
    public int getFulFillmentDetailId() {
        return FulFillmentDetailId;
    }

    @JsonProperty("fulFillmentDetailId")
    public void setFulFillmentDetailId(int fulFillmentDetailId) {
        FulFillmentDetailId = fulFillmentDetailId;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public int getOrderDetailId() {
        return OrderDetailId;
    }

    @JsonIgnore
    public void setOrderDetailId(int orderDetailId) {
        OrderDetailId = orderDetailId;
    }

    @JsonProperty("fulfillmentDetailNo")
    public String getFulFillmentDetailNo() {
        return FulFillmentDetailNo;
    }

    @JsonProperty("fulfillmentDetailNo")
    public void setFulFillmentDetailNo(String fulFillmentDetailNo) {
        FulFillmentDetailNo = fulFillmentDetailNo;
    }

    public String getProductShortCode() {
        return ProductShortCode;
    }

    @JsonIgnore
    public void setProductShortCode(String productShortCode) {
        ProductShortCode = productShortCode;
    }

    @JsonIgnore
    public int getQuantity() {
        return Quantity;
    }

    @JsonIgnore
    public void setQuantity(int quantity) {
        Quantity = quantity;
    }

    public String getProductVariant() {
        return ProductVariant;
    }

    @JsonIgnore
    public void setProductVariant(String productVariant) {
        ProductVariant = productVariant;
    }

    @JsonProperty("remainQuantity")
    public int getRemainQuantity() {
        return RemainQuantity;
    }

    @JsonProperty("remainQuantity")
    public void setRemainQuantity(int remainQuantity) {
        RemainQuantity = remainQuantity;
    }

    public String getProductName() {
        return ProductName;
    }

    @JsonIgnore
    public void setProductName(String productName) {
        ProductName = productName;
    }

    public int getFulfilmentId() {
        return FulfilmentId;
    }

    @JsonIgnore
    public void setFulfilmentId(int fulfilmentId) {
        FulfilmentId = fulfilmentId;
    }

    public int getProductId() {
        return productId;
    }

    @JsonIgnore
    public void setProductId(int productId) {
        this.productId = productId;
    }

    @JsonIgnore
    public int getTotalQuantity() {
        return TotalQuantity;
    }

    @JsonIgnore
    public void setTotalQuantity(int totalQuantity) {
        TotalQuantity = totalQuantity;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    /**
     * Declared after its accessors, which Java allows. With NON_DEFAULT inclusion Jackson leaves
     * orderId out of JSON while it holds 0, its initial value, so the key is sent only once a
     * non-zero id has been set.
     */
    @JsonInclude(JsonInclude.Include.NON_DEFAULT)
    @DatabaseField(columnName = "orderId")
    private int orderId =0;

    public int getAppOrderId() {
        return appOrderId;
    }

    public void setAppOrderId(int appOrderId) {
        this.appOrderId = appOrderId;
    }

    /**
     * Same NON_DEFAULT rule: the value is omitted from JSON while it is 0, but it is persisted in
     * column AppOrderId either way.
     */
    @JsonInclude(JsonInclude.Include.NON_DEFAULT)
    @DatabaseField(columnName = "AppOrderId")
    private int appOrderId=0;

    public int getOrderDetailNo() {
        return orderDetailNo;
    }

    public void setOrderDetailNo(int orderDetailNo) {
        this.orderDetailNo = orderDetailNo;
    }

    public int getPartiallyDeliverQuantity() {
        return partiallyDeliverQuantity;
    }

    public void setPartiallyDeliverQuantity(int partiallyDeliverQuantity) {
        this.partiallyDeliverQuantity = partiallyDeliverQuantity;
    }

    @JsonProperty("quantity")
    public int getUnSyncQuantity() {
        return unSyncQuantity;
    }

    @JsonProperty("quantity")
    public void setUnSyncQuantity(int unSyncQuantity) {
        this.unSyncQuantity = unSyncQuantity;
    }
}
