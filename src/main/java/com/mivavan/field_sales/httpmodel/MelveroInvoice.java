/*
 * Holds one invoice in three forms: a JSON object mapped by Jackson, a row in the melveroInvoice
 * table mapped by ORMLite, and an Android Parcel. The empty constructor gives the libraries a
 * blank instance to fill, the Parcel constructor rebuilds one that writeToParcel flattened, and
 * the long constructor builds one in code. Because a Parcel stores no field names, writeToParcel
 * and the Parcel constructor must handle the same fields in the same order with the same types.
 * The payment history is sent in JSON and in the Parcel but has no column, so it is not stored in
 * the table.
 */
package com.mivavan.field_sales.httpmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import app.util.AppPreferences;

import java.util.ArrayList;

/**
 * Invoice stored in the melveroInvoice table. MelveroInvoiceNo is the local generated key, and
 * id holds the server's invoice id.
 */
@DatabaseTable(tableName = "melveroInvoice")
public class MelveroInvoice implements Parcelable {

	/**
	 * With generatedId plus allowGeneratedIdInsert, ORMLite lets the database assign this key when
	 * the value is 0 and inserts any nonzero value as given.
	 */
	@JsonProperty("melveroInvoiceNo")
	@DatabaseField(columnName = "MelveroInvoiceNo", generatedId = true, allowGeneratedIdInsert = true)
	private int MelveroInvoiceNo;

	@JsonProperty("invoiceNo")
	@DatabaseField(columnName = "InvoiceNo")
	private String InvoiceNo;

	@JsonProperty("invoiceAmount")
	@DatabaseField(columnName = "InvoiceAmount")
	private float InvoiceAmount;

	@JsonProperty("finalAmount")
	@DatabaseField(columnName = "FinalAmount")
	private float FinalAmount;

	@JsonProperty("melveroId")
	@DatabaseField(columnName = "MelveroId")
	private int MelveroId;

	@JsonProperty("invoiceDate")
	@DatabaseField(columnName = "InvoiceDate")
	private String InvoiceDate;

	@JsonProperty("id")
	@DatabaseField(columnName = "id")
	private int id;

	@JsonProperty("pendingAmount")
	@DatabaseField(columnName = "PendingAmount")
	private float PendingAmount;
	
	/**
	 * Kept only in the table and the Parcel; the JsonIgnore mark keeps it out of the JSON.
	 */
	@JsonIgnore
	@DatabaseField(columnName = "isSync")
	private int isSync;
	
	@JsonProperty("isFromMobile")
	@DatabaseField(columnName = "IsFromMobile")
	private boolean IsFromMobile;
	
	@JsonProperty("isReset")
	@DatabaseField(columnName = "IsReset")
	private boolean IsReset;

	@JsonProperty("importDate")
	@DatabaseField(columnName = "ImportDate")
	private String ImportDate;

	/**
	 * This field has no DatabaseField, so an invoice read from the table has a null list unless a
	 * caller sets it.
	 */
	@JsonProperty("paymentHistory")
	private ArrayList<MelveroPayment> listPaymentHistory;
	
	/**
	 * The initializer runs before every constructor body, so each new instance first takes the
	 * stored "userId" preference, or 0 if it is missing. The Parcel constructor then replaces it
	 * with the parcelled value. AppPreferences must be ready before any instance is built.
	 */
	@JsonProperty("createdById")
	@DatabaseField(columnName = "createdById")
	private int createdById = AppPreferences.getInstance().getIntOrDefault("userId", 0);
	
	public MelveroInvoice() {
		
	}

	/**
	 * The same JSON name is set on the getter and the setter so both directions use the
	 * createdById key.
	 */
	@JsonProperty("createdById")
	public int getCreatedById() {
		return createdById;
	}

	public float getFinalAmount() {
		return FinalAmount;
	}

	public int getId() {
		return id;
	}

	public String getImportDate() {
		return ImportDate;
	}

	public float getInvoiceAmount() {
		return InvoiceAmount;
	}

	public String getInvoiceDate() {
		return InvoiceDate;
	}

	public String getInvoiceNo() {
		return InvoiceNo;
	}

	public int getIsSync() {
		return isSync;
	}

	public ArrayList<MelveroPayment> getListPaymentHistory() {
		return listPaymentHistory;
	}

	public float getPendingAmount() {
		return PendingAmount;
	}

	public int getMelveroId() {
		return MelveroId;
	}

	public int getMelveroInvoiceNo() {
		return MelveroInvoiceNo;
	}

	public boolean isFromMobile() {
		return IsFromMobile;
	}

	public boolean isReset() {
		return IsReset;
	}
	@JsonProperty("createdById")
	public void setCreatedById(int createdById) {
		this.createdById = createdById;
	}
	public void setFinalAmount(float finalAmount) {
		FinalAmount = finalAmount;
	}

	public void setFromMobile(boolean isFromMobile) {
		IsFromMobile = isFromMobile;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setImportDate(String importDate) {
		ImportDate = importDate;
	}

	public void setInvoiceAmount(float invoiceAmount) {
		InvoiceAmount = invoiceAmount;
	}

	public void setInvoiceDate(String invoiceDate) {
		InvoiceDate = invoiceDate;
	}

	public void setInvoiceNo(String invoiceNo) {
		InvoiceNo = invoiceNo;
	}

	public void setIsSync(int isSync) {
		this.isSync = isSync;
	}

	public void setListPaymentHistory(
			ArrayList<MelveroPayment> listPaymentHistory) {
		this.listPaymentHistory = listPaymentHistory;
	}

	public void setPendingAmount(float pendingAmount) {
		PendingAmount = pendingAmount;
	}

	public void setReset(boolean isReset) {
		IsReset = isReset;
	}

	public void setMelveroId(int melveroId) {
		MelveroId = melveroId;
	}

	public void setMelveroInvoiceNo(int melveroInvoiceNo) {
		MelveroInvoiceNo = melveroInvoiceNo;
	}

	@Override
	public int describeContents() {
		// Returns 0 because nothing written to the Parcel is a file descriptor.
		return 0;
	}
	@Override
	public void writeToParcel(Parcel parcel, int i) {

		// The 14 values are written in this order, and the Parcel constructor must read them back
		// in exactly this order. If one field is added or moved on only one side, every later read
		// gets the wrong value.
		parcel.writeInt(MelveroInvoiceNo);
		parcel.writeString(InvoiceNo);
		parcel.writeFloat(InvoiceAmount);
		parcel.writeFloat(FinalAmount);
		parcel.writeInt(MelveroId);
		parcel.writeString(InvoiceDate);
		parcel.writeInt(id);
		parcel.writeFloat(PendingAmount);
		// A Parcel here has no boolean write, so each flag is stored as one byte, 1 for true and 0
		// for false. Reading treats any nonzero byte as true.
		parcel.writeByte((byte) (IsFromMobile ? 1 : 0));
		parcel.writeByte((byte) (IsReset ? 1 : 0));
		parcel.writeString(ImportDate);
		// A null list is written as a length of -1, and createTypedArrayList turns that back into
		// null, so null and empty stay distinct.
		parcel.writeTypedList(listPaymentHistory);
		parcel.writeInt(isSync);
		parcel.writeInt(createdById);

	}

	public MelveroInvoice(Parcel in) {

		// Mirrors writeToParcel step by step. For example, InvoiceNo is the second value read
		// because it is the second value written.
		this.MelveroInvoiceNo = in.readInt();
		this.InvoiceNo = in.readString();
		this.InvoiceAmount = in.readFloat();
		this.FinalAmount = in.readFloat();
		this.MelveroId = in.readInt();
		this.InvoiceDate = in.readString();
		this.id = in.readInt();
		this.PendingAmount = in.readFloat();
		this.IsFromMobile= in.readByte() != 0;
		this.IsReset = in.readByte() != 0;
		this.ImportDate = in.readString();
		// Requires MelveroPayment.CREATOR to read the same entries writeTypedList wrote.
		this.listPaymentHistory = in.createTypedArrayList(MelveroPayment.CREATOR);
		this.isSync = in.readInt();
		this.createdById = in.readInt();
	}


	/**
	 * Android looks for this static CREATOR to rebuild invoices from a Parcel. newArray only
	 * allocates a typed array of nulls.
	 */
	public static final Parcelable.Creator<MelveroInvoice> CREATOR = new Parcelable.Creator<MelveroInvoice>() {
		public MelveroInvoice createFromParcel(Parcel in) {
			return new MelveroInvoice(in);
		}

		public MelveroInvoice[] newArray(int size) {
			return new MelveroInvoice[size];
		}
	};


	/**
	 * Sets every field except MelveroInvoiceNo, PendingAmount and createdById. MelveroInvoiceNo
	 * stays 0, so saving lets the database generate it, and createdById keeps the preference
	 * default.
	 */
	public MelveroInvoice(int id, String invoiceNo, float invoiceAmount,
			float finalAmount, int melveroId,  boolean isFromMobile,
			boolean isReset, ArrayList<MelveroPayment> listPaymentHistory, String invoiceDate,
			String importDate, int isSync) {
		super();
		this.id = id;
		InvoiceNo = invoiceNo;
		InvoiceAmount = invoiceAmount;
		FinalAmount = finalAmount;
		MelveroId = melveroId;
		IsFromMobile = isFromMobile;
		IsReset = isReset;
		this.listPaymentHistory = listPaymentHistory;
		InvoiceDate = invoiceDate;
		ImportDate = importDate;
		this.isSync = isSync;
	}
	
	
	
	
}
