/*
 * Retailer type option with an id, name, description and active flag. It is stored in the
 * retailerType table, read and written as JSON, and parceled between Android components. It also
 * carries an in-memory selection flag. The Parcel constructor and writeToParcel must handle the
 * same four fields in the same order.
 */
package com.mivavan.field_sales.httpmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "retailerType")
public class RetailerType implements Parcelable
	{
		/**
		 * The primary key is taken as given (id = true, not generated), so it must be set before
		 * insert, and a duplicate id makes the insert fail.
		 */
		@DatabaseField(columnName = "RetailerTypeId", id = true)
		@JsonProperty(value = "id")
		private int retailerTypeId;

		@DatabaseField(columnName = "IsActive", dataType = DataType.BOOLEAN)
		@JsonProperty(value = "isActive")
		private boolean isActive;

		@DatabaseField(columnName = "Name", dataType = DataType.STRING)
		@JsonProperty(value = "name")
		private String name;

		@DatabaseField(columnName = "Description", dataType = DataType.STRING)
		@JsonProperty(value = "description")
		private String description;

		/**
		 * Not a column and not written to the Parcel, so it comes back false after a load from the
		 * database or after unparceling.
		 */
		private boolean isSelected = false;

		public RetailerType()
			{
			}

		public RetailerType(Parcel source)
			{
				retailerTypeId = source.readInt();
				// The boolean travels as one byte, 1 for true and 0 for false, matching
				// writeToParcel.
				isActive = source.readByte() != 0;
				name = source.readString();
				description = source.readString();
			}

		@JsonProperty(value = "description")
		public String getDescription()
			{
				return description;
			}

		@JsonProperty(value = "name")
		public String getName()
			{
				return name;
			}

		@JsonProperty(value = "id")
		public int getRetailerTypeId()
			{
				return retailerTypeId;
			}

		@JsonProperty(value = "isActive")
		public boolean isActive()
			{
				return isActive;
			}

		public boolean isSelected()
			{
				return isSelected;
			}


		@JsonProperty(value = "isActive")
		public void setActive(boolean isActive)
			{
				this.isActive = isActive;
			}

		@JsonProperty(value = "description")
		public void setDescription(String description)
			{
				this.description = description;
			}

		@JsonProperty(value = "name")
		public void setName(String name)
			{
				this.name = name;
			}

		@JsonProperty(value = "id")
		public void setRetailerTypeId(int retailerTypeId)
			{
				this.retailerTypeId = retailerTypeId;
			}

		public void setSelected(boolean isSelected)
			{
				this.isSelected = isSelected;
			}

		@Override
		public int describeContents()
			{
				return 0;
			}

		@Override
		public void writeToParcel(Parcel dest, int flags)
			{
				// The order must match the Parcel constructor: id, active byte, name, description.
				dest.writeInt(retailerTypeId);
				dest.writeByte((byte) (isActive ? 1 : 0));
				dest.writeString(name);
				dest.writeString(description);
			}

		public static final Parcelable.Creator<RetailerType> CREATOR = new Creator<RetailerType>()
		{

			@Override
			public RetailerType createFromParcel(Parcel source)
				{
					return new RetailerType(source);
				}

			@Override
			public RetailerType[] newArray(int size)
				{
					return new RetailerType[size];
				}
		};


	}
