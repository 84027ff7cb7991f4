package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import app.util.AesStringCrypto;

/**
 * Stock figures for one product at one melvero; the JSON names differ in case from the column
 * names, so renaming either side alone breaks mapping.
 */
@DatabaseTable(tableName = "productStock")
public class ProductStock {

    @JsonProperty("createdById")
    @DatabaseField(columnName = "createdById")
    private int createdById;

    @JsonProperty("ClosingStock")
    @DatabaseField(columnName = "closingStock")
    private int closingStock;

    /**
     * Kept locally only; never sent or read as JSON.
     */
    @JsonIgnore
    @DatabaseField(columnName = "DateTime")
    private long dateTime;

    /**
     * Holds the encrypted form written by setCreatedDateTime.
     */
    @DatabaseField(columnName = "createdDateTime")
    private String createdDateTime;

    /**
     * @return the closingStock
     */
    public int getClosingStock() {
        return closingStock;
    }

    /**
     * @return the createdById
     */
    public int getCreatedById() {
        return createdById;
    }

    /**
     * @return the createDateTime
     */
    @JsonProperty(value = "createDateTime", access = JsonProperty.Access.READ_ONLY)
    public String getCreatedDateTime() {
        // Decrypts what the setter stored, so callers always see plain text.
        return (AesStringCrypto.decryptIfEnabled((createdDateTime)));
    }

    /**
     * @return the dateTime
     */
    @JsonIgnore
    public long getDateTime() {
        return dateTime;
    }

    /**
     * @return the id
     */
    public int getId() {
        return id;
    }

    /**
     * @return the newOrder
     */
    public int getNewOrder() {
        return newOrder;
    }

    /**
     * @return the openingStock
     */
    public int getOpeningStock() {
        return openingStock;
    }

    /**
     * @return the productId
     */
    public int getProductId() {
        return productId;
    }

    /**
     * @return the purchases
     */
    public int getPurchases() {
        return purchases;
    }

    /**
     * @return the sales
     */
    public int getSales() {
        return sales;
    }

    /**
     * @return the melveroId
     */
    public int getMelveroId() {
        return melveroId;
    }

    /**
     * @return the isSync
     */
    @JsonIgnore
    public boolean isSync() {
        return isSync;
    }

    /**
     * @param closingStock the closingStock to set
     */
    public void setClosingStock(int closingStock) {
        this.closingStock = closingStock;
    }

    /**
     * @param createdById the createdById to set
     */
    public void setCreatedById(int createdById) {
        this.createdById = createdById;
    }

    /**
     * @param createDateTime the createDateTime to set
     */
    @JsonProperty(value = "createdDateTime", access = JsonProperty.Access.WRITE_ONLY)
    public void setCreatedDateTime(String createDateTime) {
        this.createdDateTime = AesStringCrypto.encryptEscaped(createDateTime);
    }

    /**
     * @param dateTime the dateTime to set
     */
    public void setDateTime(long dateTime) {
        this.dateTime = dateTime;
    }

    /**
     * @param id the id to set
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * @param newOrder the newOrder to set
     */
    public void setNewOrder(int newOrder) {
        this.newOrder = newOrder;
    }

    /**
     * @param openingStock the openingStock to set
     */
    public void setOpeningStock(int openingStock) {
        this.openingStock = openingStock;
    }

    /**
     * @param productId the productId to set
     */
    public void setProductId(int productId) {
        this.productId = productId;
    }

    /**
     * @param purchases the purchases to set
     */
    public void setPurchases(int purchases) {
        this.purchases = purchases;
    }

    /**
     * @param sales the sales to set
     */
    public void setSales(int sales) {
        this.sales = sales;
    }

    /**
     * @param melveroId the melveroId to set
     */
    public void setMelveroId(int melveroId) {
        this.melveroId = melveroId;
    }

    /**
     * @param isSync the isSync to set
     */
    public void setSync(boolean isSync) {
        this.isSync = isSync;
    }

    /**
     * Starts false so new rows count as unsynced until set otherwise.
     */
    @JsonIgnore
    @DatabaseField(columnName = "isSync")
    private boolean isSync = false;

    @JsonProperty("NewOrder")
    @DatabaseField(columnName = "newOrder")
    private int newOrder;

    @JsonProperty("OpeningStock")
    @DatabaseField(columnName = "openingStock")
    private int openingStock;


    @JsonProperty("productId")
    @DatabaseField(columnName = "productId")
    private int productId;

    @JsonProperty("Purchases")
    @DatabaseField(columnName = "purchases")
    private int purchases;

    @JsonProperty("Sales")
    @DatabaseField(columnName = "sales")
    private int sales;

    @JsonProperty("melveroId")
    @DatabaseField(columnName = "melveroId")
    private int melveroId;

    /**
     * Exposed to JSON as "StockNo" but is also the generated key; allowGeneratedIdInsert lets a
     * server-supplied number be inserted as-is.
     */
    @JsonProperty("StockNo")
    @DatabaseField(allowGeneratedIdInsert = true, columnName = "id", generatedId = true)
    private int id;

    public ProductStock() {
    }
}
