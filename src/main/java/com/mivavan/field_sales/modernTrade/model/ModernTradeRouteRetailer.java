/*
 * Stores one row of the ModernTradeRouteRetailer table tying a retailer, named by server id and
 * app id, to a route and an assignment id.
 */
package com.mivavan.field_sales.modernTrade.model;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "ModernTradeRouteRetailer")
public class ModernTradeRouteRetailer {

    /**
     * Despite its name, this is the table's generated primary key: ORMLite fills it on insert
     * while it is 0, and allowGeneratedIdInsert keeps a non-zero value as given.
     */
    @DatabaseField(columnName = "routesRetailerDatabaseId", generatedId = true, allowGeneratedIdInsert = true)
    private int routeRetailerAppId;

    @DatabaseField(columnName = "retailerId", dataType = DataType.INTEGER)
    private int retailerId;

    @DatabaseField(columnName = "retailerAppId", dataType = DataType.INTEGER)
    private int retailerAppId;

    /**
     * Uses the same routesid column name that ModernTradeRetailer uses for its route id.
     */
    @DatabaseField(columnName = "routesid", dataType = DataType.INTEGER)
    private int routeId;

    public int getRouteAssignmentId() {
        return routeAssignmentId;
    }

    public void setRouteAssignmentId(int routeAssignmentId) {
        this.routeAssignmentId = routeAssignmentId;
    }

    /**
     * Mapped to the assignmentId column, the same name ModernTradeRetailer uses; it is declared
     * after its accessors.
     */
    @DatabaseField(columnName = "assignmentId")
    private int routeAssignmentId;

    public int getRetailerAppId() {
        return retailerAppId;
    }

    public int getRetailerId() {
        return retailerId;
    }

    public int getRouteId() {
        return routeId;
    }

    public int getRouteRetailerAppId() {
        return routeRetailerAppId;
    }

    public void setRetailerAppId(int retailerAppId) {
        this.retailerAppId = retailerAppId;
    }

    public void setRetailerId(int retailerId) {
        this.retailerId = retailerId;
    }

    public void setRouteId(int routeId) {
        this.routeId = routeId;
    }

    public void setRouteRetailerAppId(int routeRetailerAppId) {
        this.routeRetailerAppId = routeRetailerAppId;
    }
}
