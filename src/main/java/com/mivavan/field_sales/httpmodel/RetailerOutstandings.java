/*
 * Holds an outstanding amount and remarks for a retailer. It is stored as an ORMLite row in the
 * retailerOutstanding table, read and written as JSON, and passed between Android components as a
 * Parcelable. The amount is kept as a String, not a number. The Parcel constructor and
 * writeToParcel must handle the same four fields in the same order.
 */
package com.mivavan.field_sales.httpmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "retailerOutstanding")
public class RetailerOutstandings implements android.os.Parcelable
	{
		/**
		 * When the id is 0, ORMLite generates one on insert; allowGeneratedIdInsert lets a nonzero
		 * id, such as one read from JSON, be inserted as given.
		 */
		@DatabaseField(columnName = "RetailerId", generatedId = true, allowGeneratedIdInsert = true)
		@JsonProperty("retailerId")
		private int retailerId;

		@DatabaseField(columnName = "Amount")
		@JsonProperty("amount")
		private String amount;

		@DatabaseField(columnName = "Remarks")
		@JsonProperty("remarks")
		private String remarks;

		@DatabaseField(columnName = "CreatedDateTime")
		private String createdDateTime;

		public RetailerOutstandings()
			{
			}

		public String getAmount()
			{
				return amount;
			}

		/**
		 * The JSON name differs by direction: serialization writes createDateTime, and reading
		 * accepts createdDateTime through the WRITE_ONLY setter below.
		 */
		@JsonProperty(access = JsonProperty.Access.READ_ONLY, value="createDateTime")
		public String getCreatedDateTime()
			{
				return createdDateTime;
			}

		public String getRemarks()
			{
				return remarks;
			}

		public int getRetailerId()
			{
				return retailerId;
			}

		public void setAmount(String amount)
			{
				this.amount = amount;
			}

		@JsonProperty(access = JsonProperty.Access.WRITE_ONLY,value="createdDateTime")
		public void setCreatedDateTime(String createdDateTime)
			{
				this.createdDateTime = createdDateTime;
			}

		public void setRemarks(String remarks)
			{
				this.remarks = remarks;
			}

		public void setRetailerId(int retailerId)
			{
				this.retailerId = retailerId;
			}

		@Override
		public int describeContents()
			{
				return 0;
			}

		@Override
		public void writeToParcel(Parcel dest, int flags)
			{
				// The order must match the Parcel constructor: the int id, then amount, remarks
				// and createdDateTime.
				dest.writeInt(retailerId);
				dest.writeString(amount);
				dest.writeString(remarks);
				dest.writeString(createdDateTime);
			}

		public RetailerOutstandings(Parcel parcel)
			{
				retailerId = parcel.readInt();
				amount = parcel.readString();
				remarks = parcel.readString();
				createdDateTime = parcel.readString();
			}

		public static final Parcelable.Creator<RetailerOutstandings> CREATOR = new Creator<RetailerOutstandings>()
		{

			public RetailerOutstandings createFromParcel(Parcel source)
				{
					return new RetailerOutstandings(source);
				}

			public RetailerOutstandings[] newArray(int size)
				{
					return new RetailerOutstandings[size];
				}
		};

	}
