/*
 * Retailer rating option, stored in the RetailerRatings table and read from JSON, that can be
 * offered as a choice through FieldOptionsBase and HasLabel. Its label is its name, so getLabel
 * and getName return the same field.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import app.dialog.FieldOptionsBase;
import app.model.HasLabel;

@DatabaseTable(tableName = "RetailerRatings")
public class RetailerRating extends FieldOptionsBase implements HasLabel
	{
		/**
		 * Maps to the JSON key id. A value of 0 gets a generated key on insert, and any other
		 * value is kept.
		 */
		@DatabaseField(columnName = "RetailerRatingId", generatedId = true, allowGeneratedIdInsert = true)
		@JsonProperty("id")
		private int retailerRatingId;

		@DatabaseField(columnName = "Name")
		@JsonProperty("name")
		private String name;

		@DatabaseField(columnName = "Description")
		@JsonProperty("description")
		private String description;

		@DatabaseField(columnName = "IsActive")
		@JsonProperty("isActive")
		private boolean isActive;

		@JsonProperty("description")
		public String getDescription()
			{
				return description;
			}

		@Override
		public String getLabel()
			{
				return name;
			}

		@Override
		@JsonProperty("name")
		public String getName()
			{
				return name;
			}

		@JsonProperty("id")
		public int getRetailerRatingId()
			{
				return retailerRatingId;
			}

		@JsonProperty("isActive")
		public boolean isIsActive()
			{
				return isActive;
			}

		@JsonProperty("description")
		public void setDescription(String description)
			{
				this.description = description;
			}

		@JsonProperty("isActive")
		public void setIsActive(boolean isActive)
			{
				this.isActive = isActive;
			}

		@Override
		@JsonProperty("name")
		public void setName(String name)
			{
				this.name = name;
			}

		@JsonProperty("id")
		public void setRetailerRatingId(int retailerRatingId)
			{
				this.retailerRatingId = retailerRatingId;
			}


	}
