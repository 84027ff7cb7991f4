/*
 * Holds one collection record: its number and time, retailer id, type code, amount, cheque or
 * transfer details, receiver account, GPS position, two image strings, remarks and a receipt
 * number. Each field names its JSON key in @JsonProperty. The same object can also cross Android
 * component boundaries as a Parcelable. writeToParcel and the Parcel constructor move the eighteen
 * values in one shared order, and that order must match on both sides.
 */
package com.mivavan.field_sales.httpmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

public class AddOutstandingCollectionData implements Parcelable {

    /**
     * The capitalised Java field names differ from their JSON keys only in the first letter, for
     * example CollectionNo is sent as collectionNo.
     */
    @JsonProperty("collectionNo")
    private int CollectionNo;
    @JsonProperty("collectionDateTime")
    private String CollectionDateTime;
    @JsonProperty("retailerId")
    private int RetailerId;
    @JsonProperty("collectionType")
    private int CollectionType;
    /**
     * Stored as a double, so an amount such as 0.1 is a binary approximation. It is copied
     * unchanged into the Parcel with writeDouble and back with readDouble.
     */
    @JsonProperty("amount")
    private double Amount;
    @JsonProperty("chequeNo")
    private String ChequeNo;
    @JsonProperty("chequeDate")
    private String ChequeDate;
    @JsonProperty("bankName")
    private String BankName;
    @JsonProperty("transactionNo")
    private String TransactionNo;
    @JsonProperty("transactionMode")
    private String TransactionMode;
    @JsonProperty("transactionDate")
    private String TransactionDate;
    @JsonProperty("receiverAccountNo")
    private String ReceiverAccountNo;
    /**
     * Latitude and longitude start at 0.0 when never set, and that value cannot be told apart from
     * a real reading at 0,0.
     */
    @JsonProperty("latitude")
    private double Latitude;
    @JsonProperty("longitude")
    private double Longitude;
    @JsonProperty("image1")
    private String Image1;
    @JsonProperty("image2")
    private String Image2;
    @JsonProperty("remarks")
    private String Remarks;
    @JsonProperty("receiptNo")
    private String ReceiptNo;

    /**
     * The accessors below each read or assign a single field with no checks. Null strings and zero
     * or negative numbers pass straight through.
     */
    @JsonIgnore
    public double getAmount() {
        return Amount;
    }

    @JsonIgnore
    public String getBankName() {
        return BankName;
    }

    @JsonIgnore
    public String getChequeDate() {
        return ChequeDate;
    }

    @JsonIgnore
    public String getChequeNo() {
        return ChequeNo;
    }

    @JsonIgnore
    public String getCollectionDateTime() {
        return CollectionDateTime;
    }

    @JsonIgnore
    public int getCollectionNo() {
        return CollectionNo;
    }

    @JsonIgnore
    public int getCollectionType() {
        return CollectionType;
    }

    @JsonIgnore
    public String getImage1() {
        return Image1;
    }

    @JsonIgnore
    public String getImage2() {
        return Image2;
    }

    @JsonIgnore
    public double getLatitude() {
        return Latitude;
    }

    @JsonIgnore
    public double getLongitude() {
        return Longitude;
    }

    public String getReceiptNo() {
        return ReceiptNo;
    }

    @JsonIgnore
    public String getReceiverAccountNo() {
        return ReceiverAccountNo;
    }

    @JsonIgnore
    public String getRemarks() {
        return Remarks;
    }

    @JsonIgnore
    public int getRetailerId() {
        return RetailerId;
    }

    @JsonIgnore
    public String getTransactionDate() {
        return TransactionDate;
    }

    @JsonIgnore
    public String getTransactionMode() {
        return TransactionMode;
    }

    @JsonIgnore
    public String getTransactionNo() {
        return TransactionNo;
    }

    @JsonIgnore
    public void setAmount(double amount) {
        Amount = amount;
    }

    @JsonIgnore
    public void setBankName(String bankName) {
        BankName = bankName;
    }

    @JsonIgnore
    public void setChequeDate(String chequeDate) {
        ChequeDate = chequeDate;
    }

    @JsonIgnore
    public void setChequeNo(String chequeNo) {
        ChequeNo = chequeNo;
    }

    @JsonIgnore
    public void setCollectionDateTime(String collectionDateTime) {
        CollectionDateTime = collectionDateTime;
    }

    @JsonIgnore
    public void setCollectionNo(int collectionNo) {
        CollectionNo = collectionNo;
    }

    @JsonIgnore
    public void setCollectionType(int collectionType) {
        CollectionType = collectionType;
    }

    @JsonIgnore
    public void setImage1(String image1) {
        Image1 = image1;
    }

    @JsonIgnore
    public void setImage2(String image2) {
        Image2 = image2;
    }

    @JsonIgnore
    public void setLatitude(double latitude) {
        Latitude = latitude;
    }

    @JsonIgnore
    public void setLongitude(double longitude) {
        Longitude = longitude;
    }

    public void setReceiptNo(String receiptNo) {
        ReceiptNo = receiptNo;
    }

    @JsonIgnore
    public void setReceiverAccountNo(String receiverAccountNo) {
        ReceiverAccountNo = receiverAccountNo;
    }

    @JsonIgnore
    public void setRemarks(String remarks) {
        Remarks = remarks;
    }

    @JsonIgnore
    public void setRetailerId(int retailerId) {
        RetailerId = retailerId;
    }

    @JsonIgnore
    public void setTransactionDate(String transactionDate) {
        TransactionDate = transactionDate;
    }

    @JsonIgnore
    public void setTransactionMode(String transactionMode) {
        TransactionMode = transactionMode;
    }

    @JsonIgnore
    public void setTransactionNo(String transactionNo) {
        TransactionNo = transactionNo;
    }



    /**
     * Returns 0 because none of the written values is a file descriptor or another special object.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the eighteen fields in a fixed order and ignores flags. The Parcel constructor reads
     * them back by position, so any added, removed or reordered field must be changed in both
     * places, or later values are read as the wrong type. Null strings survive the round trip
     * because writeString and readString carry null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(CollectionNo);
        dest.writeString(CollectionDateTime);
        dest.writeInt(RetailerId);
        dest.writeInt(CollectionType);
        dest.writeDouble(Amount);
        dest.writeString(ChequeNo);
        dest.writeString(ChequeDate);
        dest.writeString(BankName);
        dest.writeString(TransactionNo);
        dest.writeString(TransactionMode);
        dest.writeString(TransactionDate);
        dest.writeString(ReceiverAccountNo);
        dest.writeDouble(Latitude);
        dest.writeDouble(Longitude);
        dest.writeString(Image1);
        dest.writeString(Image2);
        dest.writeString(Remarks);
        dest.writeString(ReceiptNo);
    }

    /**
     * Android uses this to rebuild instances from a Parcel. createFromParcel delegates to the
     * private constructor, and newArray builds typed arrays for unparcelling many objects at once.
     */
    public static final Parcelable.Creator<AddOutstandingCollectionData> CREATOR = new Parcelable.Creator<AddOutstandingCollectionData>() {
        public AddOutstandingCollectionData createFromParcel(Parcel in) {
            return new AddOutstandingCollectionData(in);
        }

        public AddOutstandingCollectionData[] newArray(int size) {
            return new AddOutstandingCollectionData[size];
        }
    };

    /**
     * No-argument constructor for Jackson and for callers that fill the object through setters.
     * Numbers start at 0 and strings at null.
     */
    public AddOutstandingCollectionData(){}

    /**
     * Reads in exactly writeToParcel's order. For example, the third read is RetailerId as an int,
     * because the writer sent CollectionNo, then CollectionDateTime, then RetailerId.
     */
    private AddOutstandingCollectionData(Parcel in){
        CollectionNo = in.readInt();
        CollectionDateTime = in.readString();
        RetailerId = in.readInt();
        CollectionType = in.readInt();
        Amount = in.readDouble();
        ChequeNo = in.readString();
        ChequeDate = in.readString();
        BankName = in.readString();
        TransactionNo = in.readString();
        TransactionMode = in.readString();
        TransactionDate = in.readString();
        ReceiverAccountNo = in.readString();
        Latitude = in.readDouble();
        Longitude = in.readDouble();
        Image1 = in.readString();
        Image2 = in.readString();
        Remarks = in.readString();
        ReceiptNo = in.readString();
    }

}
