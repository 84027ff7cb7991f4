/*
 * Links a retailer, by both its server id and its app id, to a stockiest id, as one row of the
 * retailerStackiest table. The class is mapped for ORMLite only and has no JSON mapping.
 */
package com.mivavan.field_sales.httpmodel;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * No field is marked as id, so ORMLite's id-based calls such as update or deleteById cannot be
 * used on these rows.
 */
@DatabaseTable(tableName = "retailerStackiest")
public class RetailerHasStockiest {

    @DatabaseField(columnName = "stockiestId")
    private int stockiestId;
    @DatabaseField(columnName = "retailerAppId")
    private int retailerAppId;
    @DatabaseField(columnName = "retailerId")
    private  int retailerId;

    public RetailerHasStockiest() {}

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
     * The arguments are retailerId, retailerAppId, stockiestId, all ints, so passing them in the
     * wrong order still compiles.
     */
    public RetailerHasStockiest(int retailerId, int retailerAppId, int stockiestId){
        this.retailerId = retailerId;
        this.retailerAppId = retailerAppId;
        this.stockiestId = stockiestId;
    }
}
