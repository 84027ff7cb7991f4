/*
 * Stock count header for a retailer: who took it, when, where and for which retailer, with a list
 * of per-product StockDetails. The header fields are stored in the RetailerStock table and sent as
 * JSON. stockDetails has no DatabaseField, so it travels only in JSON and is not saved with the
 * row.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import app.util.AppPreferences;

import java.util.List;

@DatabaseTable(tableName = "RetailerStock")
public class RetailerStock
	{
		@JsonProperty("retailerProductstockNo")
		@DatabaseField(columnName = "RetailerProductstockNo", generatedId = true, allowGeneratedIdInsert = true, canBeNull = false)
		private int retailerProductStockNo;

		@JsonProperty("backEndUserId")
		@DatabaseField(columnName = "BackEndUserId")
		private int backEndUserId = AppPreferences.getInstance().getIntOrDefault("userId", 0);

		@JsonProperty("stockDateTime")
		@DatabaseField(columnName = "StockDateTime")
		private String stockDateTime;

		@JsonProperty("latitude")
		@DatabaseField(columnName = "Latitude")
		private double latitude;

		@JsonProperty("longitude")
		@DatabaseField(columnName = "Longitude")
		private double longitude;

		@JsonProperty("retailerId")
		@DatabaseField(columnName = "RetailerId")
		private int retailerId;

		/**
		 * Null until setStockDetails is called. It has no getter, so Jackson reads it through the
		 * annotated field.
		 */
		@JsonProperty("stockDetails")
		private List<StockDetails> stockDetails = null;

		@JsonProperty("backEndUserId")
		public int getBackEndUserId()
			{
				return backEndUserId;
			}

		public int getRetailerProductStockNo()
			{
				return retailerProductStockNo;
			}

		public String getStockDateTime()
			{
				return stockDateTime;
			}

		@JsonProperty("backEndUserId")
		public void setBackEndUserId(int backEndUserId)
			{
				this.backEndUserId = backEndUserId;
			}

		public void setLatitude(double latitude)
			{
				this.latitude = latitude;
			}

		public void setLongitude(double longitude)
			{
				this.longitude = longitude;
			}

		public void setRetailerId(int retailerId)
			{
				this.retailerId = retailerId;
			}

		public void setRetailerProductStockNo(int retailerProductStockNo)
			{
				this.retailerProductStockNo = retailerProductStockNo;
			}

		public void setStockDateTime(String stockDateTime)
			{
				this.stockDateTime = stockDateTime;
			}

		public void setStockDetails(List<StockDetails> stockDetails)
			{
				this.stockDetails = stockDetails;
			}


	}
