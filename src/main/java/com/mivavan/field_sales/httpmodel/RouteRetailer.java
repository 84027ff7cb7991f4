/*
 * Link row in the routeRetailer table that ties a route and its assignment to a retailer, keeping
 * both the retailer's server id and its local app id. It has no JSON mapping and is used only for
 * local storage.
 */
package com.mivavan.field_sales.httpmodel;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "routeRetailer")
public class RouteRetailer
	{
		/**
		 * Local row key. The column name differs from the field name, so queries must use
		 * routesRetailerDatabaseId.
		 */
		@DatabaseField(columnName = "routesRetailerDatabaseId", generatedId = true, allowGeneratedIdInsert = true)
		private int routeRetailerAppId;

		/**
		 * The column names routesid and assignmentId match those the routes table uses for the
		 * same values.
		 */
		@DatabaseField(columnName = "routesid", dataType = DataType.INTEGER)
		private int routeId;

		@DatabaseField(columnName = "retailerId", dataType = DataType.INTEGER)
		private int retailerId;

		@DatabaseField(columnName = "retailerAppId", dataType = DataType.INTEGER)
		private int retailerAppId;

		@DatabaseField(columnName = "assignmentId")
		private int routeAssignmentId;

		public int getRetailerAppId()
			{
				return retailerAppId;
			}

		public int getRetailerId()
			{
				return retailerId;
			}

		public int getRouteAssignmentId()
			{
				return routeAssignmentId;
			}

		public int getRouteId()
			{
				return routeId;
			}

		public int getRouteRetailerAppId()
			{
				return routeRetailerAppId;
			}

		public void setRetailerAppId(int retailerAppId)
			{
				this.retailerAppId = retailerAppId;
			}

		public void setRetailerId(int retailerId)
			{
				this.retailerId = retailerId;
			}

		public void setRouteAssignmentId(int routeAssignmentId)
			{
				this.routeAssignmentId = routeAssignmentId;
			}

		public void setRouteId(int routeId)
			{
				this.routeId = routeId;
			}

		public void setRouteRetailerAppId(int routeRetailerAppId)
			{
				this.routeRetailerAppId = routeRetailerAppId;
			}
	}
