/*
 * Stores one row of the ModernTradeRetailerMelvero table for each link between a retailer, named
 * by both its server id and app id, and one stockiest id.
 */
package com.mivavan.field_sales.modernTrade.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * No field is marked as an id, so ORMLite's id-based operations such as update and deleteById
 * can't be used on this table.
 */
@DatabaseTable(tableName = "ModernTradeRetailerMelvero")
public class ModernTradeRetailerHasMelvero {


    @DatabaseField(columnName = "retailerId")
    private int retailerId;

    @DatabaseField(columnName = "retailerAppId")
    private int retailerAppId;

    @DatabaseField(columnName = "stockiestId")
    private int stockiestId;

    /**
     * ORMLite needs this no-argument constructor to build rows when reading.
     */
    public ModernTradeRetailerHasMelvero() {

    }

    public int getRetailerAppId() {
        return retailerAppId;
    }

    public int getRetailerId() {
        return retailerId;
    }

    public int getStockiestId() {
        return stockiestId;
    }

    public void setRetailerAppId(int retailerAppId) {
        this.retailerAppId = retailerAppId;
    }

    public void setRetailerId(int retailerId) {
        this.retailerId = retailerId;
    }

    public void setStockiestId(int stockiestId) {
        this.stockiestId = stockiestId;
    }

    /**
     * All three arguments are ints, so swapped arguments still compile; keep the order retailerId,
     * retailerAppId, stockiestId.
     */
    public ModernTradeRetailerHasMelvero(int retailerId, int retailerAppId, int stockiestId) {
        this.retailerId = retailerId;
        this.retailerAppId = retailerAppId;
        this.stockiestId = stockiestId;
    }
}
