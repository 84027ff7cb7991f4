/*
 * Maps an assigned area to the assignedArea table and to JSON keys, and lets it pass through an
 * Android Parcel. The four name fields hold the value that AesStringCrypto.encryptEscaped returns
 * when set through a setter. Each name getter passes the stored value through
 * AesStringCrypto.decryptIfEnabled, so callers get the result of that call while the fields and
 * columns keep the stored form.
 */
package com.mivavan.field_sales.httpmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import app.util.AesStringCrypto;

import java.util.Comparator;

@DatabaseTable(tableName = "assignedArea")
public class AssignedArea implements android.os.Parcelable
{

	
	/**
	 * With allowGeneratedIdInsert, ORMLite inserts a non-zero id as given, for example the AreaId
	 * read from JSON, and generates a value only when the id is 0.
	 */
	@DatabaseField(generatedId=true, allowGeneratedIdInsert=true, columnName="areaId")
	@JsonProperty("AreaId")
	private int id;
	
	@DatabaseField(columnName="area")
	@JsonProperty("Area")
	private String areaName;
	
	@DatabaseField(columnName="city")
	@JsonProperty("City")
	private String cityName;
	
	@DatabaseField(columnName="state")
	@JsonProperty("State")
	private String stateName;
	
	@DatabaseField(columnName="country")
	@JsonProperty("Country")
	private String countryName;
	
	/**
	 * Orders areas by the names that getAreaName returns, ignoring case, so a sort follows the
	 * value after decryptIfEnabled rather than the stored column text.
	 */
	public static class AssignedAreaComparator implements Comparator<AssignedArea> {
		@Override public int compare(AssignedArea s,AssignedArea s1) {
			return s.getAreaName().compareToIgnoreCase(s1.getAreaName());
		} 
	}
	
	public String getAreaName() {
		return AesStringCrypto.decryptIfEnabled(areaName);
	}
	
	public String getCityName() {
		return AesStringCrypto.decryptIfEnabled(cityName);
	}
	
	public String getCountryName() {
		return AesStringCrypto.decryptIfEnabled(countryName);
	}
	
	public int getId() {
		return id;
	}
	
	public String getStateName() {
		return AesStringCrypto.decryptIfEnabled(stateName);
	}
	
	public void setAreaName(String areaName) {
		this.areaName = AesStringCrypto.encryptEscaped(areaName);
	}
	
	public void setCityName(String cityName) {
		this.cityName = AesStringCrypto.encryptEscaped(cityName);
	}
	
	public void setCountryName(String countryName) {
		this.countryName = AesStringCrypto.encryptEscaped(countryName);
	}
	public AssignedArea(){}

	
	public static final Parcelable.Creator<AssignedArea> CREATOR = new Parcelable.Creator<AssignedArea>() 
	{
        @Override
        public AssignedArea createFromParcel(Parcel in) 
        {
            return new AssignedArea(in); 
        }

		@Override
		public AssignedArea[] newArray(int size) 
		{
			return new AssignedArea[size];
		}
    };
	/**
	 * Assigns the arguments straight to the fields without calling encryptEscaped, so the getters
	 * apply decryptIfEnabled to exactly what was passed in here.
	 */
	public AssignedArea(int id, String areaName, String cityName, String stateName, String countryName)
	{
		super();
		this.id = id;
		this.areaName = areaName;
		this.cityName = cityName;
		this.stateName = stateName;
		this.countryName = countryName;
	}
	
	// Only the id travels through a parcel.
	private void readFromParcel(Parcel in) 
	{
        id= in.readInt();    
    }
  
    public AssignedArea(Parcel in) 
    {
        readFromParcel(in);
    }
    
	@Override
	public int describeContents() {
	
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Must stay in step with readFromParcel: one int is written here and one int is read
		// there.
		dest.writeInt(id);
	}

	
	public void setId(int id) {
		this.id = id;
	}
	
	public void setStateName(String stateName) {
		this.stateName = AesStringCrypto.encryptEscaped(stateName);
	}
	
	
}
