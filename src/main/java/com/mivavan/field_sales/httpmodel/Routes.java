/*
 * Sales route for a user assignment. It is stored in the routes table, read from JSON, parceled
 * between Android components, and shown in lists as a SelectableItem. setName encrypts the name,
 * getName and getTitle decrypt it, and toString returns the stored form. Retailers arrive from
 * JSON as integer ids, while retailerId and retailerAppId are stored strings with no JSON mapping.
 * The Parcel constructor and writeToParcel must handle the same ten fields in the same order.
 */
package com.mivavan.field_sales.httpmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import app.search.core.SelectableItem;
import app.util.AesStringCrypto;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

@DatabaseTable(tableName = "routes")
public class Routes implements SelectableItem, Parcelable
	{
		@DatabaseField(columnName = "routesAppid", generatedId = true, allowGeneratedIdInsert = true)
		private int routeAppId;

		@JsonProperty("routeId")
		@DatabaseField(columnName = "routesid", dataType = DataType.INTEGER)
		private int routeId;

		@JsonProperty("userAssignmentId")
		@DatabaseField(columnName = "assignmentId")
		private int userAssignmentId;

		/**
		 * Indexed and compared case-insensitively by SQLite through COLLATE NOCASE. It holds
		 * whatever setName stored, so lookups and ordering on this column work on that stored
		 * form.
		 */
		@JsonProperty("name")
		@DatabaseField(columnName = "routesname", index = true, columnDefinition = "VARCHAR COLLATE NOCASE ")
		private String name;

		@JsonProperty("isActive")
		@DatabaseField(columnName = "IsActive")
		private boolean isActive;

		@JsonIgnore
		@DatabaseField(columnName = "retailerId")
		private String retailerId;

		@JsonIgnore
		@DatabaseField(columnName = "retailerAppId")
		private String retailerAppId;

		@JsonIgnore
		private boolean routeSelected = false;

		/**
		 * The JSON key is capitalized "Retailers". This list is not a column, so it is absent when
		 * a route is loaded from the database.
		 */
		@JsonProperty("Retailers")
		private List<Integer> retailers;

		/**
		 * Not a column. It is kept in memory and carried through the Parcel.
		 */
		private List<String> retailerListAppId;

		@Override
		public boolean equals(Object object)
			{
				// Two routes are equal when their routeId values match, or otherwise when their
				// sanitized retailerId strings match ignoring case. Because of the getClass check,
				// a subclass instance never equals a Routes. For example, two unsaved routes both
				// have routeId 0, so they are equal even if their retailerId values differ.
				if (object != null)
					{
						if (this == object)
							{
								return true;
							}

						if (getClass() != object.getClass())
							{
								return false;
							}

						if (object instanceof Routes)
							{
								final Routes otherRoute = (Routes) object;
								if (otherRoute.getRouteId() == this.routeId)
									{
										return true;
									}
								else if (StringUtils.sanitize(otherRoute.getRetailerId()).equalsIgnoreCase(
										StringUtils.sanitize(retailerId)))
									return true;
							}
					}
				else
					{
						return false;
					}
				return false;
			}

		public boolean getActive()
			{
				return isActive;
			}

		public String getName()
			{
				return AesStringCrypto.decryptIfEnabled(name);
			}

		public String getRetailerAppId()
			{
				return retailerAppId;
			}

		public String getRetailerId()
			{
				return retailerId;
			}

		public List<String> getRetailerListAppId()
			{
				return retailerListAppId;
			}

		public List<Integer> getRetailers()
			{
				return retailers;
			}

		public String getRetailersString()
			{
				// Strips the brackets from List.toString, so [3, 7] becomes "3, 7" with a space
				// after each comma. retailers must be non-null.
				String retailerIdStr = retailers.toString().replace("[", "").replace("]", "");
				return retailerIdStr;
			}

		public int getRouteAppId()
			{
				return routeAppId;
			}

		public int getRouteId()
			{
				return routeId;
			}

		/**
		 * Returns the decrypted name, as getName does; toString returns the stored name.
		 */
		@Override
		public String getTitle()
			{
				return getName();
			}

		@JsonProperty("userAssignmentId")
		public int getUserAssignmentId()
			{
				return userAssignmentId;
			}

		public boolean isRouteSelected()
			{
				return routeSelected;
			}

		public void setActive(boolean isActive)
			{
				this.isActive = isActive;
			}

		public void setName(String name)
			{
				this.name = AesStringCrypto.encryptEscaped(name);
			}

		public void setRetailerAppId(String retailerAppId)
			{
				this.retailerAppId = retailerAppId;
			}

		public void setRetailerId(String retailerId)
			{
				this.retailerId = retailerId;
			}

		public void setRetailerListAppId(List<String> retailerListAppId)
			{
				this.retailerListAppId = retailerListAppId;
			}

		public void setRetailers(List<Integer> retailers)
			{
				this.retailers = retailers;
			}

		public void setRouteAppId(int routeAppId)
			{
				this.routeAppId = routeAppId;
			}

		public void setRouteId(int routeId)
			{
				this.routeId = routeId;
			}

		public void setRouteSelected(boolean routeSelected)
			{
				this.routeSelected = routeSelected;
			}

		@JsonProperty("userAssignmentId")
		public void setUserAssignmentId(int userAssignmentId)
			{
				this.userAssignmentId = userAssignmentId;
			}

		@Override
		public String toString()
			{
				return name;
			}

		public static class RouteComparator implements Comparator<Routes>
			{
				@Override
				public int compare(Routes routes1, Routes routes2)
					{
						// Sorts on the decrypted names, ignoring case, so the order follows the
						// names users see rather than the stored column.
						return routes1.getName().compareToIgnoreCase(routes2.getName());
					}
			}

		public Routes(Parcel parcel)
			{
				routeAppId = parcel.readInt();
				routeId = parcel.readInt();
				userAssignmentId = parcel.readInt();
				name = parcel.readString();
				isActive = parcel.readByte() != 0;
				retailerId = parcel.readString();
				retailerAppId = parcel.readString();
				routeSelected = parcel.readByte() != 0;
				retailerListAppId = parcel.createStringArrayList();
				// readList fills an existing list, so the list is created first; the Integer class
				// loader is used to rebuild its entries.
				retailers = new ArrayList<>();
				parcel.readList(retailers, Integer.class.getClassLoader());
			}

		/**
		 * setName encrypts the name, retailerId is stored as given, and routeId stays 0.
		 */
		public Routes(String name, int assignmentId, String retailerId)
			{
				this.setName(name);
				this.userAssignmentId = assignmentId;
				this.retailerId = retailerId;
			}

		public Routes()
			{
			}

		@Override
		public int describeContents()
			{
				return 0;
			}

		@Override
		public void writeToParcel(Parcel parcel, int i)
			{
				parcel.writeInt(routeAppId);
				parcel.writeInt(routeId);
				parcel.writeInt(userAssignmentId);
				// Writes the name as stored. The Parcel constructor therefore assigns it directly,
				// since going through setName would pass it through encryptEscaped again.
				parcel.writeString(name);
				parcel.writeByte((byte) (isActive ? 1 : 0));
				parcel.writeString(retailerId);
				parcel.writeString(retailerAppId);
				parcel.writeByte((byte) (routeSelected ? 1 : 0));
				// The two list fields go last. writeStringList must stay paired with
				// createStringArrayList, and writeList with readList, in this order.
				parcel.writeStringList(retailerListAppId);
				parcel.writeList(retailers);
			}

		public static final Parcelable.Creator<Routes> CREATOR = new Creator<Routes>()
		{

			@Override
			public Routes createFromParcel(Parcel source)
				{
					return new Routes(source);
				}

			@Override
			public Routes[] newArray(int size)
				{
					return new Routes[size];
				}
		};
	}
