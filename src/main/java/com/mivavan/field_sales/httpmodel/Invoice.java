/*
 * Carries one invoice record in three forms: Jackson JSON, an ORMLite row, and an Android Parcel.
 * Field annotations give the JSON names and the database columns, and accessors add or adjust JSON
 * names. writeToParcel, Invoice(Parcel) and readFromParcel must all handle the same fourteen
 * values in the same order, because a Parcel has no field names. CREATOR rebuilds instances
 * through the Parcel constructor. The payment history list goes into JSON and the Parcel but has
 * no database column.
 */
package com.mivavan.field_sales.httpmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.j256.ormlite.field.DatabaseField;

import java.util.ArrayList;
import java.util.Comparator;

public class Invoice implements Parcelable {
    @JsonProperty("backEndUserId")
    @DatabaseField(columnName = "BackEndUserId")
    private String BackEndUserId = "";

    /**
     * generatedId lets ORMLite assign the key on insert, and allowGeneratedIdInsert also accepts
     * an id that is already set, such as one copied from the server JSON.
     */
    @JsonProperty("id")
    @DatabaseField(columnName = "id", allowGeneratedIdInsert = true, generatedId = true)
    private int id;

    @JsonProperty("transactionNo")
    @DatabaseField(columnName = "TransactionNo")
    private String TransactionNo;

    @JsonProperty("transactionAmount")
    @DatabaseField(columnName = "TransactionAmount")
    private float TransactionAmount;

    @JsonProperty("finalAmount")
    @DatabaseField(columnName = "FinalAmount")
    private float FinalAmount;

    @JsonProperty("retailerId")
    @DatabaseField(columnName = "RetailerId")
    private int RetailerId;

    @JsonProperty("isFromMobile")
    @DatabaseField(columnName = "IsFromMobile")
    private boolean IsFromMobile;

    @JsonProperty("isReset")
    @DatabaseField(columnName = "IsReset")
    private boolean IsReset;

    /**
     * This list has no DatabaseField, so ORMLite neither stores nor loads it; after a database
     * read it stays null unless it is set separately.
     */
    @JsonProperty("paymentHistory")
    private ArrayList<Payment> listPaymentHistory;

    @JsonProperty("transactionDate")
    @DatabaseField(columnName = "TransactionDate")
    private String TransactionDate;

    @JsonProperty("importDate")
    @DatabaseField(columnName = "ImportDate")
    private String ImportDate;

    /**
     * The field has no JSON annotation of its own; its JSON names come from getCreateDateTime and
     * setCreateDateTime.
     */
    @DatabaseField(columnName = "CreateDateTime")
    private String CreateDateTime;

    @DatabaseField(columnName = "CreatedById")
    @JsonProperty("createdById")
    private int CreatedById;

    /**
     * JsonIgnore keeps this local sync marker out of server JSON, while it is still stored in its
     * column and carried through the Parcel.
     */
    @DatabaseField(columnName = "isSync")
    @JsonIgnore
    private int isSync;

    public Invoice() {
    }

    /**
     * Gives static access to the same Creator instance held in CREATOR.
     */
    public static Creator<Invoice> getCreator() {
        return CREATOR;
    }

    @JsonProperty("backEndUserId")
    public String getBackendUser() {
        return BackEndUserId;
    }

    /**
     * Output uses the name createDateTime, while setCreateDateTime below reads input under the
     * different name createdDateTime.
     */
    @JsonProperty(value = "createDateTime", access = JsonProperty.Access.READ_ONLY)
    public String getCreateDateTime() {
        return CreateDateTime;
    }

    @JsonGetter("createdById")
    public int getCreatedById() {
        return CreatedById;
    }

    @JsonGetter("finalAmount")
    public float getFinalAmount() {
        return FinalAmount;
    }

    @JsonGetter("id")
    public int getId() {
        return id;
    }

    @JsonGetter("importDate")
    public String getImportDate() {
        return ImportDate;
    }

    /**
     * Emits the local id a second time in JSON under invoiceNo, so both keys carry the same
     * number.
     */
    @JsonGetter("invoiceNo")
    public int getInvoiceNo() {
        return id;
    }

    public int getIsSync() {
        return isSync;
    }

    public ArrayList<Payment> getListPaymentHistory() {
        return listPaymentHistory;
    }

    @JsonGetter("retailerId")
    public int getRetailerId() {
        return RetailerId;
    }

    @JsonGetter("transactionAmount")
    public float getTransactionAmount() {
        return TransactionAmount;
    }

    @JsonGetter("transactionDate")
    public String getTransactionDate() {
        return TransactionDate;
    }

    @JsonGetter("transactionNo")
    public String getTransactionNo() {
        return TransactionNo;
    }

    @JsonGetter("isFromMobile")
    public boolean isIsFromMobile() {
        return IsFromMobile;
    }

    @JsonGetter("isReset")
    public boolean isIsReset() {
        return IsReset;
    }

    /**
     * Reads the same layout that writeToParcel writes, in the same order as Invoice(Parcel).
     */
    public void readFromParcel(Parcel in) {
        id = in.readInt();
        TransactionNo = in.readString();
        TransactionAmount = in.readFloat();
        FinalAmount = in.readFloat();
        RetailerId = in.readInt();
        IsFromMobile = in.readByte() != 0;
        IsReset = in.readByte() != 0;
        listPaymentHistory = in.createTypedArrayList(Payment.CREATOR);
        TransactionDate = in.readString();
        ImportDate = in.readString();
        CreateDateTime = in.readString();
        CreatedById = in.readInt();
        isSync = in.readInt();
        BackEndUserId = in.readString();

    }

    @JsonProperty("backEndUserId")
    public void setBackendUser(String backendUser) {
        this.BackEndUserId = backendUser;
    }

    @JsonProperty(value = "createdDateTime", access = JsonProperty.Access.WRITE_ONLY)
    public void setCreateDateTime(String createDateTime) {
        this.CreateDateTime = createDateTime;
    }

    @JsonSetter("createdById")
    public void setCreatedById(int createdById) {
        this.CreatedById = createdById;
    }

    @JsonSetter("finalAmount")
    public void setFinalAmount(float finalAmount) {
        this.FinalAmount = finalAmount;
    }

    @JsonSetter("id")
    public void setId(int id) {
        this.id = id;
    }

    @JsonSetter("importDate")
    public void setImportDate(String importDate) {
        this.ImportDate = importDate;
    }

    @JsonSetter("invoiceNo")
    public void setInvoiceNo() {
    }

    @JsonSetter("isFromMobile")
    public void setIsFromMobile(boolean isFromMobile) {
        this.IsFromMobile = isFromMobile;
    }

    @JsonSetter("isReset")
    public void setIsReset(boolean isReset) {
        this.IsReset = isReset;
    }

    public void setIsSync(int isSync) {
        this.isSync = isSync;
    }

    public void setListPaymentHistory(
            ArrayList<Payment> listPaymentHistory) {
        this.listPaymentHistory = listPaymentHistory;
    }

    @JsonSetter("retailerId")
    public void setRetailerId(int retailerId) {
        this.RetailerId = retailerId;
    }

    @JsonSetter("transactionAmount")
    public void setTransactionAmount(float transactionAmount) {
        this.TransactionAmount = transactionAmount;
    }

    @JsonSetter("transactionDate")
    public void setTransactionDate(String transactionDate) {
        this.TransactionDate = transactionDate;
    }

    @JsonSetter("transactionNo")
    public void setTransactionNo(String transactionNo) {
        this.TransactionNo = transactionNo;
    }

    /**
     * The write order here is the wire format; inserting, removing or reordering a line without
     * the same change in Invoice(Parcel) and readFromParcel shifts every later read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(TransactionNo);
        dest.writeFloat(TransactionAmount);
        dest.writeFloat(FinalAmount);
        dest.writeInt(RetailerId);
        // Each boolean takes one byte, 1 for true and 0 for false; the readers turn any non-zero
        // byte back into true.
        dest.writeByte((byte) (IsFromMobile ? 1 : 0));
        dest.writeByte((byte) (IsReset ? 1 : 0));
        // writeTypedList writes a marker for a null list, and createTypedArrayList then returns
        // null, so a null history survives the round trip as null rather than as an empty list.
        dest.writeTypedList(listPaymentHistory);
        dest.writeString(TransactionDate);
        dest.writeString(ImportDate);
        dest.writeString(CreateDateTime);
        dest.writeInt(CreatedById);
        dest.writeInt(isSync);
        dest.writeString(BackEndUserId);
    }

    /**
     * Android calls createFromParcel when it unmarshals an Invoice, and newArray when it needs a
     * typed array of them.
     */
    public static final Creator<Invoice> CREATOR = new Creator<Invoice>() {
        @Override
        public Invoice createFromParcel(Parcel in) {
            return new Invoice(in);
        }

        @Override
        public Invoice[] newArray(int size) {
            return new Invoice[size];
        }
    };

    /**
     * The private constructor allows only code inside Invoice to create this comparator.
     */
    public static class ProductCatComparator implements Comparator<Invoice> {

        private ProductCatComparator() {
        }

        @Override
        public int compare(Invoice List1, Invoice List2) {

            // Orders by transaction number without regard to case, so "inv10" and "INV10" compare
            // equal; a null number on either invoice throws NullPointerException.
            return List1.getTransactionNo().compareToIgnoreCase(
                    List2.getTransactionNo());
        }

    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them.
     */
    public Invoice(Parcel in) {
        id = in.readInt();
        TransactionNo = in.readString();
        TransactionAmount = in.readFloat();
        FinalAmount = in.readFloat();
        RetailerId = in.readInt();
        IsFromMobile = in.readByte() != 0;
        IsReset = in.readByte() != 0;
        listPaymentHistory = in.createTypedArrayList(Payment.CREATOR);
        TransactionDate = in.readString();
        ImportDate = in.readString();
        CreateDateTime = in.readString();
        CreatedById = in.readInt();
        isSync = in.readInt();
        BackEndUserId = in.readString();
    }

    /**
     * BackEndUserId is not a parameter, so an invoice built here keeps that field's empty-string
     * initializer until setBackendUser is called.
     */
    public Invoice(int id, String transactionNo, float transactionAmount,
                   float finalAmount, int retailerId, boolean isFromMobile,
                   boolean isReset, ArrayList<Payment> listPaymentHistory,
                   String transactionDate, String importDate,
                   String createDateTime, int createdById, int isSync) {
        super();
        this.id = id;
        TransactionNo = transactionNo;
        TransactionAmount = transactionAmount;
        FinalAmount = finalAmount;
        RetailerId = retailerId;
        IsFromMobile = isFromMobile;
        IsReset = isReset;
        this.listPaymentHistory = listPaymentHistory;
        TransactionDate = transactionDate;
        ImportDate = importDate;
        CreateDateTime = createDateTime;
        CreatedById = createdById;
        this.isSync = isSync;

    }

    /**
     * Zero means the Parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

}
