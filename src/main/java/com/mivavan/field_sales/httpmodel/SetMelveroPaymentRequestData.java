/*
 * Carries one collected payment as the JSON body of a request and passes it between Android
 * components as a Parcel. Unlike MelveroInvoice, nothing here reads preferences, so createdById
 * stays 0 until setCreatedById is called. writeToParcel and the Parcel constructor must handle the
 * same 13 fields in the same order.
 */
package com.mivavan.field_sales.httpmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;

/**
 * Request body for posting one melvero payment; it is also Parcelable so it can be passed between
 * Android components.
 */
public class SetMelveroPaymentRequestData implements Parcelable {

	/**
	 * Sent as an int here, while SetMelveroPaymentResponse.PaymentStatus returns
	 * paymentCollectionNo as a String, so matching a status to its request needs a conversion.
	 */
	@JsonProperty("paymentCollectionNo")
	private int PaymentCollectionNo;

	@JsonProperty("paymentDate")
	private String PaymentDate;

	/**
	 * Links the payment to an invoice. Which MelveroInvoice key fills it depends on the caller.
	 */
	@JsonProperty("melveroInvoiceId")
	private int MelveroInvoiceId;

	@JsonProperty("collectedPayment")
	private float CollectedPayment;

	@JsonProperty("pendingAmount")
	private float PendingAmount;

	@JsonProperty("checkNo")
	private String CheckNo;

	@JsonProperty("paymentMethod")
	private int PaymentMethod;

	@JsonProperty("checkName")
	private String CheckName;

	@JsonProperty("remarks")
	private String remarks;

	@JsonProperty("chequeDate")
	private String chequeDate;

	@JsonProperty("transactionNo")
	private String transactionNo;

	@JsonProperty("receiptNo")
	private String ReceiptNo;

	/**
	 * Has no initializer, so it is 0 unless set, even though the field carries a column mapping.
	 */
	@JsonProperty("createdById")
	@DatabaseField(columnName = "createdById")
	private int createdById;
	
	/**
	 * The empty constructor lets Jackson create an instance and fill the annotated fields.
	 */
	public SetMelveroPaymentRequestData() {

	}

	@JsonIgnore
	public String getCheckName() {
		return CheckName;
	}

	@JsonIgnore
	public String getCheckNo() {
		return CheckNo;
	}

	public String getChequeDate() {
		return chequeDate;
	}

	@JsonIgnore
	public float getCollectedPayment() {
		return CollectedPayment;
	}
	@JsonProperty("createdById")
	public int getCreatedById() {
		return createdById;
	}
	
	@JsonIgnore
	public int getPaymentCollectionNo() {
		return PaymentCollectionNo;
	}

	@JsonIgnore
	public String getPaymentDate() {
		return PaymentDate;
	}
	@JsonIgnore
	public int getPaymentMethod() {
		return PaymentMethod;
	}

	@JsonIgnore
	public float getPendingAmount() {
		return PendingAmount;
	}

	public String getReceiptNo() {
		return ReceiptNo;
	}

	@JsonIgnore
	public String getRemarks() {
		return remarks;
	}

	@JsonIgnore
	public int getMelveroInvoiceId() {
		return MelveroInvoiceId;
	}

	public String getTransactionNo() {
		return transactionNo;
	}

	@JsonIgnore
	public void setCheckName(String checkName) {
		CheckName = checkName;
	}

	@JsonIgnore
	public void setCheckNo(String checkNo) {
		CheckNo = checkNo;
	}

	public void setChequeDate(String chequeDate) {
		this.chequeDate = chequeDate;
	}

	@JsonIgnore
	public void setCollectedPayment(float collectedPayment) {
		CollectedPayment = collectedPayment;
	}
	@JsonProperty("createdById")
	public void setCreatedById(int createdById) {
		this.createdById = createdById;
	}
	@JsonIgnore
	public void setPaymentCollectionNo(int paymentCollectionNo) {
		PaymentCollectionNo = paymentCollectionNo;
	}

	@JsonIgnore
	public void setPaymentDate(String paymentDate) {
		PaymentDate = paymentDate;
	}

	@JsonIgnore
	public void setPaymentMethod(int paymentMethod) {
		PaymentMethod = paymentMethod;
	}

	@JsonIgnore
	public void setPendingAmount(float pendingAmount) {
		PendingAmount = pendingAmount;
	}

	public void setReceiptNo(String receiptNo) {
		ReceiptNo = receiptNo;
	}

	@JsonIgnore
	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	@JsonIgnore
	public void setMelveroInvoiceId(int melveroInvoiceId) {
		MelveroInvoiceId = melveroInvoiceId;
	}

	public void setTransactionNo(String transactionNo) {
		this.transactionNo = transactionNo;
	}

	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel parcel, int i) {

		// Every field is written, 13 values in all, and the Parcel constructor reads them in the
		// same order. The strings may be null, because writeString and readString carry null
		// through.
		parcel.writeInt(PaymentCollectionNo);
		parcel.writeString(PaymentDate);
		parcel.writeInt(MelveroInvoiceId);
		parcel.writeFloat(CollectedPayment);
		parcel.writeFloat(PendingAmount);
		parcel.writeString(CheckNo);
		parcel.writeInt(PaymentMethod);
		parcel.writeString(CheckName);
		parcel.writeString(remarks);
		parcel.writeString(chequeDate);
		parcel.writeString(transactionNo);
		parcel.writeString(ReceiptNo);
		parcel.writeInt(createdById);

	}

	public SetMelveroPaymentRequestData(Parcel in) {

		// Each read must match the write at the same position. For example, PaymentMethod is the
		// seventh value in both.
		this.PaymentCollectionNo = in.readInt();
		this.PaymentDate = in.readString();
		this.MelveroInvoiceId = in.readInt();
		this.CollectedPayment = in.readFloat();
		this.PendingAmount = in.readFloat();
		this.CheckNo = in.readString();
		this.PaymentMethod = in.readInt();
		this.CheckName= in.readString();
		this.remarks = in.readString();
		this.chequeDate = in.readString();
		this.transactionNo = in.readString();
		this.ReceiptNo = in.readString();
		this.createdById = in.readInt();
	}

	/**
	 * Android needs this CREATOR to rebuild the request from a Parcel. newArray returns an array
	 * of nulls.
	 */
	public static final Parcelable.Creator<SetMelveroPaymentRequestData> CREATOR = new Parcelable.Creator<SetMelveroPaymentRequestData>() {
		public SetMelveroPaymentRequestData createFromParcel(Parcel in) {
			return new SetMelveroPaymentRequestData(in);
		}

		public SetMelveroPaymentRequestData[] newArray(int size) {
			return new SetMelveroPaymentRequestData[size];
		}
	};


}
