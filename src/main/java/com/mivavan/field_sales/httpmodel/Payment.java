/*
 * Holds one collected payment in three forms: a row of the ORMLite table payment, a JSON object
 * read and written by Jackson, and an Android Parcelable passed between components. The local
 * generated id never appears under its own key; getPaymentCollectionNo reports it under
 * paymentCollectionNo instead, and isSync lives only in the table and the Parcel. writeToParcel
 * and the Parcel constructor must handle the same seventeen values in the same order, because a
 * Parcel keeps no field names.
 */
package com.mivavan.field_sales.httpmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "payment")
public class Payment implements Parcelable {

    /**
     * Takes no argument: it copies the local id into PaymentCollectionNo, overwriting whatever
     * that field held.
     */
    @JsonSetter(value = "paymentCollectionNo")
    public void setPaymentCollectionNo() {
        PaymentCollectionNo = this.id;
    }

    /**
     * Returns id, not the PaymentCollectionNo field, so JSON output carries the local row id under
     * paymentCollectionNo; for example, a row saved with id 12 goes out as paymentCollectionNo 12.
     */
    @JsonGetter(value = "paymentCollectionNo")
    public int getPaymentCollectionNo() {
        return this.id;
    }

    /**
     * ORMLite generates this on insert, and allowGeneratedIdInsert lets an insert keep an id that
     * is already set instead of generating a new one. Jackson skips it as its own key; see
     * getPaymentCollectionNo for how it still reaches JSON.
     */
    @JsonIgnore
    @DatabaseField(columnName = "id", generatedId = true, allowGeneratedIdInsert = true)
    private int id;
    @JsonProperty(value = "retailerId")
    @DatabaseField(columnName = "RetailerId")
    private int RetailerId;
    @JsonProperty(value = "invoiceDataId")
    @DatabaseField(columnName = "InvoiceDataId")
    private int InvoiceDataId;
    /**
     * Both amounts are float, with about seven significant digits; for example, 123456.78 is
     * stored as 123456.78125, so sums of large payments can drift by fractions.
     */
    @JsonProperty(value = "paymentCollected")
    @DatabaseField(columnName = "PaymentCollected")
    private float PaymentCollected;
    @JsonProperty(value = "pendingAmount")
    @DatabaseField(columnName = "PendingAmount")
    private float PendingAmount;
    @JsonProperty(value = "paymentMethod")
    @DatabaseField(columnName = "PaymentMethod")
    private int PaymentMethod;
    @JsonProperty(value = "checkNo")
    @DatabaseField(columnName = "CheckNo")
    private String CheckNo;
    @JsonProperty(value = "checkName")
    @DatabaseField(columnName = "CheckName")
    private String CheckName;
    @JsonProperty(value = "customText")
    @DatabaseField(columnName = "CustomText")
    private String CustomText;
    @JsonProperty(value = "createdByName")
    @DatabaseField(columnName = "CreatedByName")
    private String CreatedByName;
    @JsonProperty(value = "paymentDate")
    @DatabaseField(columnName = "PaymentDate")
    private String PaymentDate;
    /**
     * Stored in the local table and the Parcel only; Jackson skips it, so parsing JSON never sets
     * it.
     */
    @JsonIgnore
    @DatabaseField(columnName = "isSync")
    private int isSync;
    @JsonProperty(value = "chequeDate")
    @DatabaseField(columnName = "ChequeDate")
    private String ChequeDate;
    @JsonProperty(value = "transactionNo")
    @DatabaseField(columnName = "TransactionNo")
    private String TransactionNo;
    @JsonProperty(value = "receiptNo")
    @DatabaseField(columnName = "ReceiptNo")
    private String ReceiptNo;
    /**
     * Has no DatabaseField, so it is not stored. A row loaded from the table holds 0 here until
     * setPaymentCollectionNo copies id into it, and JSON output comes from getPaymentCollectionNo
     * rather than from this field.
     */
    @JsonProperty(value = "paymentCollectionNo")
    private int PaymentCollectionNo;
    /**
     * The column name is lower-case here, unlike the other columns. The long constructor does not
     * set this field, so it stays 0 until setCreatedById is called.
     */
    @JsonProperty(value = "createdById")
    @DatabaseField(columnName = "createdById")
    private int createdById;

    /**
     * ORMLite and Jackson create instances through this constructor and then fill the fields, so
     * it has to stay argument-free.
     */
    public Payment() {
        //DO NOT DELTE
    }

    @JsonGetter(value = "checkName")
    public String getCheckName() {
        return this.CheckName;
    }

    @JsonSetter(value = "checkName")
    public void setCheckName(String CheckName) {
        this.CheckName = CheckName;
    }

    @JsonGetter(value = "checkNo")
    public String getCheckNo() {
        return this.CheckNo;
    }

    @JsonSetter(value = "checkNo")
    public void setCheckNo(String CheckNo) {
        this.CheckNo = CheckNo;
    }

    public String getChequeDate() {
        return this.ChequeDate;
    }

    public void setChequeDate(String ChequeDate) {
        this.ChequeDate = ChequeDate;
    }

    @JsonProperty(value = "createdById")
    public int getCreatedById() {
        return this.createdById;
    }

    @JsonProperty(value = "createdById")
    public void setCreatedById(int userId) {
        this.createdById = userId;
    }

    @JsonGetter(value = "createdByName")
    public String getCreatedByName() {
        return this.CreatedByName;
    }

    @JsonSetter(value = "createdByName")
    public void setCreatedByName(String CreatedBy) {
        this.CreatedByName = CreatedBy;
    }

    @JsonGetter(value = "customText")
    public String getCustomText() {
        return this.CustomText;
    }

    @JsonSetter(value = "customText")
    public void setCustomText(String CustomText) {
        this.CustomText = CustomText;
    }

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @JsonGetter(value = "invoiceDataId")
    public int getInvoiceDataId() {
        return this.InvoiceDataId;
    }

    @JsonSetter(value = "invoiceDataId")
    public void setInvoiceDataId(int InvoiceDataId) {
        this.InvoiceDataId = InvoiceDataId;
    }

    public int getIsSync() {
        return this.isSync;
    }

    public void setIsSync(int isSync) {
        this.isSync = isSync;
    }

    @JsonGetter(value = "paymentCollected")
    public float getPaymentCollected() {
        return this.PaymentCollected;
    }

    @JsonSetter(value = "paymentCollected")
    public void setPaymentCollected(float PaymentCollected) {
        this.PaymentCollected = PaymentCollected;
    }

    @JsonGetter(value = "paymentDate")
    public String getPaymentDate() {
        return this.PaymentDate;
    }

    @JsonSetter(value = "paymentDate")
    public void setPaymentDate(String PaymentDate) {
        this.PaymentDate = PaymentDate;
    }

    @JsonGetter(value = "paymentMethod")
    public int getPaymentMethod() {
        return this.PaymentMethod;
    }

    @JsonSetter(value = "paymentMethod")
    public void setPaymentMethod(int PaymentMethod) {
        this.PaymentMethod = PaymentMethod;
    }

    @JsonGetter(value = "pendingAmount")
    public float getPendingAmount() {
        return this.PendingAmount;
    }

    @JsonSetter(value = "pendingAmount")
    public void setPendingAmount(float PendingAmount) {
        this.PendingAmount = PendingAmount;
    }

    public String getReceiptNo() {
        return this.ReceiptNo;
    }

    public void setReceiptNo(String ReceiptNo) {
        this.ReceiptNo = ReceiptNo;
    }

    @JsonGetter(value = "retailerId")
    public int getRetailerId() {
        return this.RetailerId;
    }

    @JsonSetter(value = "retailerId")
    public void setRetailerId(int RetailerId) {
        this.RetailerId = RetailerId;
    }

    public String getTransactionNo() {
        return this.TransactionNo;
    }

    public void setTransactionNo(String TransactionNo) {
        this.TransactionNo = TransactionNo;
    }

    /**
     * The write order is the Parcel format and must match Payment(Parcel) exactly. For example,
     * swapping ReceiptNo and PaymentCollectionNo here alone would make the reader take an int
     * where a string was written.
     */
    @Override
    public void writeToParcel(android.os.Parcel out, int parcelableFlag) {
        out.writeInt(id);
        out.writeString(ReceiptNo);
        out.writeInt(PaymentCollectionNo);
        out.writeInt(RetailerId);
        out.writeInt(InvoiceDataId);
        out.writeFloat(PaymentCollected);
        out.writeFloat(PendingAmount);
        out.writeInt(PaymentMethod);
        out.writeString(CheckNo);
        out.writeString(CheckName);
        out.writeString(CustomText);
        out.writeString(CreatedByName);
        out.writeString(PaymentDate);
        out.writeInt(isSync);
        out.writeString(ChequeDate);
        out.writeString(TransactionNo);
        out.writeInt(createdById);

    }

    /**
     * Returns 0 because the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field by name to rebuild Payment objects and arrays from a
     * Parcel.
     */
    public static final Parcelable.Creator<Payment> CREATOR = new Parcelable.Creator<Payment>() {
        public Payment createFromParcel(Parcel in) {
            return new Payment(in);
        }

        public Payment[] newArray(int size) {
            return new Payment[size];
        }
    };

    /**
     * Sets every stored field except createdById, and leaves PaymentCollectionNo at 0. ReceiptNo
     * is the seventh argument, between PaymentMethod and CheckNo, so callers must follow this
     * parameter list rather than the field order.
     */
    public Payment(int id, int RetailerId, int InvoiceDataId,
                   float PaymentCollected, float PendingAmount,
                   int PaymentMethod, String ReceiptNo, String CheckNo, String CheckName,
                   String CustomText, String CreatedByName, String PaymentDate,
                   int isSync, String ChequeDate, String TransactionNo) {
        this.id = id;
        this.RetailerId = RetailerId;
        this.InvoiceDataId = InvoiceDataId;
        this.PaymentCollected = PaymentCollected;
        this.PendingAmount = PendingAmount;
        this.PaymentMethod = PaymentMethod;
        this.CheckNo = CheckNo;
        this.CheckName = CheckName;
        this.CustomText = CustomText;
        this.CreatedByName = CreatedByName;
        this.PaymentDate = PaymentDate;
        this.isSync = isSync;
        this.ChequeDate = ChequeDate;
        this.TransactionNo = TransactionNo;
        this.ReceiptNo = ReceiptNo;
    }

    /**
     * Reads in the order writeToParcel wrote: id, ReceiptNo, PaymentCollectionNo, then the rest
     * down to createdById.
     */
    public Payment(Parcel in) {

        id = in.readInt();
        ReceiptNo = in.readString();
        PaymentCollectionNo = in.readInt();
        RetailerId = in.readInt();
        InvoiceDataId = in.readInt();
        PaymentCollected = in.readFloat();
        PendingAmount = in.readFloat();
        PaymentMethod = in.readInt();
        CheckNo = in.readString();
        CheckName = in.readString();
        CustomText = in.readString();
        CreatedByName = in.readString();
        PaymentDate = in.readString();
        isSync = in.readInt();
        ChequeDate = in.readString();
        TransactionNo = in.readString();
        createdById = in.readInt();
    }
}
