/*
 * Carries one melvero invoice both as JSON and as a Parcel. The class has no inclusion rule,
 * unlike SelfProductCapture, so its zero values are not filtered here. createdById is the only
 * property whose getter and setter also name the JSON key. writeToParcel and the Parcel
 * constructor must keep the same field order.
 */
package com.mivavan.field_sales.httpmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Melvero invoice line. The amounts are floats, so values like 0.1 are not exact. The JSON names
 * come from the field annotations because most accessors carry JsonIgnore.
 */
public class SetMelveroInvoiceRequestData implements Parcelable{
    @JsonProperty("melveroInvoiceNo")
    private int MelveroInvoiceNo;

    /**
     * The invoice number is a String here, while melveroInvoiceNo is an int.
     */
    @JsonProperty("invoiceNo")
    private String InvoiceNo;

    @JsonProperty("invoiceAmount")
    private float InvoiceAmount;

    @JsonProperty("finalAmount")
    private float FinalAmount;

    @JsonProperty("melveroId")
    private int MelveroId;

    @JsonProperty("invoiceDate")
    private String InvoiceDate;

    @JsonProperty("createdById")
    private int createdById;


    public SetMelveroInvoiceRequestData() {
    }
    /**
     * The getter and setter name the same key as the field, so createdById reads and writes as one
     * "createdById" property.
     */
    @JsonProperty("createdById")
    public int getCreatedById() {
        return createdById;
    }
    @JsonIgnore
    public float getFinalAmount() {
        return FinalAmount;
    }
    @JsonIgnore
    public float getInvoiceAmount() {
        return InvoiceAmount;
    }
    @JsonIgnore
    public String getInvoiceDate() {
        return InvoiceDate;
    }
    @JsonIgnore
    public String getInvoiceNo() {
        return InvoiceNo;
    }
    @JsonIgnore
    public int getMelveroId() {
        return MelveroId;
    }
    @JsonIgnore
    public int getMelveroInvoiceNo() {
        return MelveroInvoiceNo;
    }
    @JsonProperty("createdById")
    public void setCreatedById(int createdById) {
        this.createdById = createdById;
    }

    @JsonIgnore
    public void setFinalAmount(float finalAmount) {
        FinalAmount = finalAmount;
    }
    @JsonIgnore
    public void setInvoiceAmount(float invoiceAmount) {
        InvoiceAmount = invoiceAmount;
    }
    @JsonIgnore
    public void setInvoiceDate(String invoiceDate) {
        InvoiceDate = invoiceDate;
    }
    @JsonIgnore
    public void setInvoiceNo(String invoiceNo) {
        InvoiceNo = invoiceNo;
    }
    @JsonIgnore
    public void setMelveroId(int melveroId) {
        MelveroId = melveroId;
    }
    @JsonIgnore
    public void setMelveroInvoiceNo(int melveroInvoiceNo) {
        MelveroInvoiceNo = melveroInvoiceNo;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Each float takes four bytes, and the order here is the contract the Parcel constructor reads
     * back.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(MelveroInvoiceNo);
        dest.writeString(InvoiceNo);
        dest.writeFloat(InvoiceAmount);
        dest.writeFloat(FinalAmount);
        dest.writeInt(MelveroId);
        dest.writeString(InvoiceDate);
        dest.writeInt(createdById);
    }
    /**
     * Because the two amounts are adjacent floats, swapping their reads would raise no error. An
     * invoice with amount 100 and final amount 90 would simply come back as 90 and 100.
     */
    public SetMelveroInvoiceRequestData(Parcel in) {
        MelveroInvoiceNo = in.readInt();
        InvoiceNo = in.readString();
        InvoiceAmount = in.readFloat();
        FinalAmount = in.readFloat();
        MelveroId = in.readInt();
        InvoiceDate = in.readString();
        createdById = in.readInt();
    }
    /**
     * Android looks up this CREATOR field to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<SetMelveroInvoiceRequestData> CREATOR = new Parcelable.Creator<SetMelveroInvoiceRequestData>() {
        public SetMelveroInvoiceRequestData createFromParcel(Parcel in) {
            return new SetMelveroInvoiceRequestData(in);
        }

        public SetMelveroInvoiceRequestData[] newArray(int size) {
            return new SetMelveroInvoiceRequestData[size];
        }
    };


}
