/*
 * Records one stock count as an ORMLite row and as a JSON object. Callers fill it through the
 * setters, while backEndUserId is preset from app preferences when the object is created. Only
 * three fields have getters; the other fields are still included in JSON because their
 * @JsonProperty annotations sit on the fields themselves.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import app.util.AppPreferences;

/**
 * Stock quantity of one product at one melvero at a point in time, stored locally and sent as
 * JSON.
 */
@DatabaseTable(tableName = "MelveroStock")
public class MelveroStock {

    /**
     * Primary key the database generates on insert while it is 0. allowGeneratedIdInsert keeps a
     * non-zero value set through setMelveroProductStockNo. The JSON key spells it
     * melveroProductstockNo, with a lowercase s.
     */
    @DatabaseField(allowGeneratedIdInsert = true, generatedId = true, canBeNull = false, columnName = "MelveroProductStockNo")
    @JsonProperty("melveroProductstockNo")
    private int melveroProductStockNo;

    @DatabaseField(columnName = "MelveroId")
    @JsonProperty("melveroId")
    private int melveroId;

    @DatabaseField(columnName = "StockDateTime")
    @JsonProperty("stockDateTime")
    private String stockDateTime;

    @DatabaseField(columnName = "ProductId")
    @JsonProperty("productId")
    private int productId;

    /**
     * Preset at construction from the userId preference, with 0 passed as the default. The
     * preferences singleton must therefore be usable whenever an instance is made, including when
     * ORMLite or Jackson creates one.
     */
    @DatabaseField(columnName = "BackEndUserId")
    @JsonProperty("backEndUserId")
    private int backEndUserId = AppPreferences.getInstance().getIntOrDefault("userId", 0);

    @DatabaseField(columnName = "Quantity")
    @JsonProperty("quantity")
    private int quantity;

    @JsonProperty("backEndUserId")
    public int getBackEndUserId() {
        return backEndUserId;
    }

    public String getStockDateTime() {
        return stockDateTime;
    }

    public int getMelveroProductStockNo() {
        return melveroProductStockNo;
    }

    @JsonProperty("backEndUserId")
    public void setBackEndUserId(int userId) {
        this.backEndUserId = userId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setStockDateTime(String stockDateTime) {
        this.stockDateTime = stockDateTime;
    }

    public void setMelveroId(int melveroId) {
        this.melveroId = melveroId;
    }

    public void setMelveroProductStockNo(int melveroProductStockNo) {
        this.melveroProductStockNo = melveroProductStockNo;
    }
}
