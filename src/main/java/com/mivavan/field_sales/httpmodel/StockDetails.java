/*
 * Maps one product quantity to a row of the RetailerStockDetail table and to JSON. The class has
 * only setters, so Jackson and ORMLite work through the annotated private fields.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Stock details model
 */

@DatabaseTable(tableName = "RetailerStockDetail")
public class StockDetails {

    @JsonProperty("quantity")
    @DatabaseField(columnName = "Quantity")
    private int quantity;

    /**
     * Stored in the RetailerProductstockNo column but never sent or read in JSON.
     */
    @JsonIgnore
    @DatabaseField(columnName = "RetailerProductstockNo")
    private int retailerStockNo;

    @JsonProperty("productId")
    @DatabaseField(columnName = "ProductId")
    private int productId;

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setRetailerStockNo(int retailerStockNo) {
        this.retailerStockNo = retailerStockNo;
    }
}
