/*
 * Holds one payment collection against an invoice in three forms. ORMLite maps the annotated
 * fields to columns of the local table, Jackson maps them to the JSON keys named in @JsonProperty,
 * and the Parcelable methods flatten the same fields into a Parcel. ORMLite and Jackson build
 * instances through the empty constructor. Code can also fill one through the fourteen-argument
 * constructor, and CREATOR rebuilds one from a Parcel. A Parcel carries no field names, so the
 * Parcel constructor and writeToParcel must walk the fields in exactly the same order.
 */
package com.mivavan.field_sales.httpmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import app.util.AppPreferences;

/**
 * Row kept in the local "melveroPayment" table and exchanged as JSON; it also implements
 * Parcelable so a payment can be passed between Android components.
 */
@DatabaseTable(tableName = "melveroPayment")
public class MelveroPayment implements Parcelable {

    /**
     * Plain column named id. Unlike PaymentCollectionNo it is not generated, so it stays 0 unless
     * setId, JSON or a Parcel supplies it.
     */
    @DatabaseField(columnName = "id")
    @JsonProperty("id")
    private int Id;

    /**
     * Local primary key. ORMLite lets the database assign it on insert while it is still 0.
     * allowGeneratedIdInsert makes a non-zero value, such as one set from JSON, be inserted as
     * given.
     */
    @DatabaseField(allowGeneratedIdInsert = true, generatedId = true, columnName = "PaymentCollectionNo")
    @JsonProperty("paymentCollectionNo")
    private int PaymentCollectionNo;

    @DatabaseField(columnName = "MelveroInvoiceNo")
    private int MelveroInvoiceNo;

    @DatabaseField(columnName = "PaymentDate")
    @JsonProperty("paymentDate")
    private String PaymentDate;

    @DatabaseField(columnName = "MelveroInvoiceId")
    @JsonProperty("melveroInvoiceId")
    private int MelveroInvoiceId;

    /**
     * Stored in column PaymentCollected but exchanged in JSON as collectedPayment, so code
     * matching database and JSON names must use both spellings.
     */
    @DatabaseField(columnName = "PaymentCollected")
    @JsonProperty("collectedPayment")
    private float PaymentCollected;

    @DatabaseField(columnName = "PendingAmount")
    @JsonProperty("pendingAmount")
    private float PendingAmount;

    @DatabaseField(columnName = "PaymentMethod")
    @JsonProperty("paymentMethod")
    private int PaymentMethod;

    @DatabaseField(columnName = "ReceiptNo")
    @JsonProperty("receiptNo")
    private String ReceiptNo;

    @DatabaseField(columnName = "CheckNo")
    @JsonProperty("checkNo")
    private String CheckNo;

    @DatabaseField(columnName = "CheckName")
    @JsonProperty("checkName")
    private String CheckName;

    /**
     * The column is CustomText and the JSON key is remarks; both names refer to this one value.
     */
    @DatabaseField(columnName = "CustomText")
    @JsonProperty("remarks")
    private String remarks;

    @DatabaseField(columnName = "CreatedByName")
    @JsonProperty("createdByName")
    private String CreatedByName;

    @DatabaseField(columnName = "isSync")
    @JsonIgnore
    private int isSync;

    @DatabaseField(columnName = "ChequeDate")
    @JsonProperty("chequeDate")
    private String ChequeDate;

    @DatabaseField(columnName = "TransactionNo")
    @JsonProperty("transactionNo")
    private String TransactionNo;

    /**
     * Filled by the field initializer from AppPreferences under key userId, with 0 passed as the
     * default. Each new instance therefore starts with the value current when it is created, and
     * the preferences singleton must be usable whenever ORMLite, Jackson or a Parcel makes an
     * instance. The JSON setter and the Parcel constructor overwrite it afterwards.
     */
    @JsonProperty("createdById")
    @DatabaseField(columnName = "createdById")
    private int createdById = AppPreferences.getInstance().getIntOrDefault("userId", 0);



    /**
     * Required by Parcelable. Android calls createFromParcel to rebuild a payment from the values
     * writeToParcel wrote, and newArray to allocate arrays of payments.
     */
    public static final Creator<MelveroPayment> CREATOR = new Creator<MelveroPayment>() {
        @Override
        public MelveroPayment createFromParcel(Parcel in) {
            return new MelveroPayment(in);
        }

        @Override
        public MelveroPayment[] newArray(int size) {
            return new MelveroPayment[size];
        }
    };

    public String getCheckName() {
        return CheckName;
    }

    public void setCheckName(String checkName) {
        CheckName = checkName;
    }

    public String getCheckNo() {
        return CheckNo;
    }

    public void setCheckNo(String checkNo) {
        CheckNo = checkNo;
    }

    public String getChequeDate() {
        return ChequeDate;
    }

    public void setChequeDate(String chequeDate) {
        ChequeDate = chequeDate;
    }

    @JsonProperty("createdById")
    public int getCreatedById() {
        return createdById;
    }

    @JsonProperty("createdById")
    public void setCreatedById(int createdById) {
        this.createdById = createdById;
    }

    public String getCreatedByName() {
        return CreatedByName;
    }

    public void setCreatedByName(String createdByName) {
        CreatedByName = createdByName;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public int getIsSync() {
        return isSync;
    }

    public void setIsSync(int isSync) {
        this.isSync = isSync;
    }

    public float getPaymentCollected() {
        return PaymentCollected;
    }

    public void setPaymentCollected(float paymentCollected) {
        PaymentCollected = paymentCollected;
    }

    public int getPaymentCollectionNo() {
        return PaymentCollectionNo;
    }

    public void setPaymentCollectionNo(int paymentCollectionNo) {
        PaymentCollectionNo = paymentCollectionNo;
    }

    public String getPaymentDate() {
        return PaymentDate;
    }

    public void setPaymentDate(String paymentDate) {
        PaymentDate = paymentDate;
    }

    public int getPaymentMethod() {
        return PaymentMethod;
    }

    public void setPaymentMethod(int paymentMethod) {
        PaymentMethod = paymentMethod;
    }

    public float getPendingAmount() {
        return PendingAmount;
    }

    public void setPendingAmount(float pendingAmount) {
        PendingAmount = pendingAmount;
    }

    public String getReceiptNo() {
        return ReceiptNo;
    }

    public void setReceiptNo(String receiptNo) {
        ReceiptNo = receiptNo;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public int getMelveroInvoiceId() {
        return MelveroInvoiceId;
    }

    public void setMelveroInvoiceId(int melveroInvoiceId) {
        MelveroInvoiceId = melveroInvoiceId;
    }

    public int getMelveroInvoiceNo() {
        return MelveroInvoiceNo;
    }

    public void setMelveroInvoiceNo(int melveroInvoiceNo) {
        MelveroInvoiceNo = melveroInvoiceNo;
    }

    public String getTransactionNo() {
        return TransactionNo;
    }

    public void setTransactionNo(String transactionNo) {
        TransactionNo = transactionNo;
    }

    public MelveroPayment() {
    }

    /**
     * Sets every field except Id, PaymentCollectionNo and createdById. Id and PaymentCollectionNo
     * stay 0, so the database generates the key on insert. createdById keeps the preference value
     * from its initializer.
     */
    public MelveroPayment(int MelveroInvoiceId, int MelveroInvoiceNo, float PaymentCollected, float PendingAmount, int PaymentMethod, String ReceiptNo,
                           String CheckNo, String CheckName, String remarks, String CreatedByName, String PaymentDate, int isSync, String ChequeDate, String TransactionNo) {
        this.MelveroInvoiceId = MelveroInvoiceId;
        this.MelveroInvoiceNo = MelveroInvoiceNo;
        this.PaymentCollected = PaymentCollected;
        this.PendingAmount = PendingAmount;
        this.PaymentMethod = PaymentMethod;
        this.CheckNo = CheckNo;
        this.CheckName = CheckName;
        this.remarks = remarks;
        this.CreatedByName = CreatedByName;
        this.PaymentDate = PaymentDate;
        this.isSync = isSync;
        this.ChequeDate = ChequeDate;
        this.TransactionNo = TransactionNo;
        this.ReceiptNo = ReceiptNo;
    }

    /**
     * Reads values back in exactly the order writeToParcel writes them, because a Parcel is
     * positional. For example, reading MelveroInvoiceNo first would give it the
     * PaymentCollectionNo value. Strings written as null come back as null.
     */
    public MelveroPayment(Parcel in) {
        PaymentCollectionNo = in.readInt();
        MelveroInvoiceNo = in.readInt();
        PaymentDate = in.readString();
        MelveroInvoiceId = in.readInt();
        Id = in.readInt();
        PaymentCollected = in.readFloat();
        PendingAmount = in.readFloat();
        PaymentMethod = in.readInt();
        ReceiptNo = in.readString();
        CheckNo = in.readString();
        CheckName = in.readString();
        remarks = in.readString();
        CreatedByName = in.readString();
        isSync = in.readInt();
        ChequeDate = in.readString();
        TransactionNo = in.readString();
        // Read last, replacing the preference value that the field initializer set before this
        // constructor body ran.
        createdById = in.readInt();
    }

    @Override
    public int describeContents() {
        // 0 declares that the Parcel contents include no file descriptors.
        return 0;
    }

    /**
     * Writes seventeen values, one per instance field, in the order the Parcel constructor reads
     * them. A field added to the class must be added to both methods at the same position, or it
     * will be lost when the payment crosses a Parcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(PaymentCollectionNo);
        dest.writeInt(MelveroInvoiceNo);
        dest.writeString(PaymentDate);
        dest.writeInt(MelveroInvoiceId);
        dest.writeInt(Id);
        dest.writeFloat(PaymentCollected);
        dest.writeFloat(PendingAmount);
        dest.writeInt(PaymentMethod);
        dest.writeString(ReceiptNo);
        dest.writeString(CheckNo);
        dest.writeString(CheckName);
        dest.writeString(remarks);
        dest.writeString(CreatedByName);
        dest.writeInt(isSync);
        dest.writeString(ChequeDate);
        dest.writeString(TransactionNo);
        dest.writeInt(createdById);
    }
}
