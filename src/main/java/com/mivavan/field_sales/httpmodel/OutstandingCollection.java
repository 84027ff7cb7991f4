/*
 * Records one collection taken from a retailer, with optional cheque and transaction details,
 * location, two image strings and remarks. It is an ORMLite row in outstandingCollection, a
 * Jackson JSON object and an Android Parcel. Every field has a column, all but isSync travel as
 * JSON, and all travel in the parcel in an order that writeToParcel and the Parcel constructor
 * must share. Two keys coexist: CollectionNo, generated locally by ORMLite, and Id, which no
 * constructor sets except the Parcel one.
 */
package com.mivavan.field_sales.httpmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import app.util.AppUtils;

@DatabaseTable(tableName = "outstandingCollection")
public class OutstandingCollection implements Parcelable {

    /**
     * Kept apart from CollectionNo and left 0 by both non-Parcel constructors until setId, JSON or
     * a database load fills it.
     */
    @DatabaseField(columnName = "Id")
    @JsonProperty("id")
    private int Id;

    /**
     * Local primary key: while it is 0, as after the long constructor, ORMLite generates it on
     * insert, and a non-zero value set beforehand is inserted as given.
     */
    @DatabaseField(columnName = "CollectionNo", generatedId = true, allowGeneratedIdInsert = true)
    @JsonProperty("collectionNo")
    private int CollectionNo;

    /**
     * This and the cheque and transaction dates are plain strings, so no format is checked or
     * converted here.
     */
    @DatabaseField(columnName = "CollectionDateTime")
    @JsonProperty("collectionDateTime")
    private String CollectionDateTime;

    @DatabaseField(columnName = "RetailerId")
    @JsonProperty("retailerId")
    private int RetailerId;

    /**
     * Stored and sent as a bare int; this class names none of its values and checks none.
     */
    @DatabaseField(columnName = "CollectionType")
    @JsonProperty("collectionType")
    private int CollectionType;

    /**
     * A double, so sums of amounts can pick up binary rounding; for example, 0.1 + 0.2 gives
     * 0.30000000000000004.
     */
    @DatabaseField(columnName = "Amount")
    @JsonProperty("amount")
    private double Amount;

    @DatabaseField(columnName = "ChequeNo")
    @JsonProperty("chequeNo")
    private String ChequeNo;

    @DatabaseField(columnName = "ChequeDate")
    @JsonProperty("chequeDate")
    private String ChequeDate;

    @DatabaseField(columnName = "BankName")
    @JsonProperty("bankName")
    private String BankName;

    @DatabaseField(columnName = "TransactionNo")
    @JsonProperty("transactionNo")
    private String TransactionNo;

    @DatabaseField(columnName = "TransactionMode")
    @JsonProperty("transactionMode")
    private String TransactionMode;

    @DatabaseField(columnName = "TransactionDate")
    @JsonProperty("transactionDate")
    private String TransactionDate;

    @DatabaseField(columnName = "ReceiverAccountNo")
    @JsonProperty("receiverAccountNo")
    private String ReceiverAccountNo;

    @DatabaseField(columnName = "Latitude")
    @JsonProperty("latitude")
    private double Latitude;

    @DatabaseField(columnName = "Longitude")
    @JsonProperty("longitude")
    private double Longitude;

    @DatabaseField(columnName = "Image1")
    @JsonProperty("image1")
    private String Image1;

    @DatabaseField(columnName = "Image2")
    @JsonProperty("image2")
    private String Image2;

    @DatabaseField(columnName = "Remarks")
    @JsonProperty("remarks")
    private String Remarks;

    /**
     * Stored and parcelled but never in JSON. getIsSync and setIsSync map to the same property
     * name, so Jackson leaves them out too.
     */
    @DatabaseField(columnName = "isSync")
    @JsonIgnore
    private int isSync;

    /**
     * This initializer runs before every constructor body, so AppUtils.getUserIdString() is called
     * for each new instance before a passed, parcelled or loaded value replaces it. JSON that
     * lacks createdby therefore keeps the current user's id.
     */
    @DatabaseField(columnName = "Createdby")
    @JsonProperty("createdby")
    private String Createdby = AppUtils.getUserIdString();

    @DatabaseField(columnName = "ReceiptNo")
    @JsonProperty("receiptNo")
    private String ReceiptNo;

    /**
     * Stored with an explicit INTEGER type. Only the Parcel constructor sets it, so otherwise it
     * stays 0 until setCreatedById, JSON or a database load fills it.
     */
    @DatabaseField(columnName = "createdById", dataType = DataType.INTEGER)
    @JsonProperty("createdById")
    private int createdById;

    /**
     * No-argument constructor, which ORMLite and Jackson need to create an instance before they
     * fill its fields.
     */
    public OutstandingCollection() {
        super();
    }

    /**
     * Fills every business field but leaves Id, CollectionNo and createdById at 0, so ORMLite
     * assigns CollectionNo on insert. The parameter order differs from the field order: ReceiptNo
     * comes just before ReceiverAccountNo, and both are Strings, so swapped arguments still
     * compile.
     */
    public OutstandingCollection(int RetailerId, int CollectionType, String CollectionDateTime, double Amount,
                                 String BankName, String ChequeNo, String ChequeDate, String TransactionNo, String TransactionDate,
                                 String TransactionMode, String ReceiptNo, String ReceiverAccountNo, double Latitude,
                                 double Longitude, String Image1, String Image2, String Remarks, int isSync, String Createdby) {
        this.RetailerId = RetailerId;
        this.CollectionType = CollectionType;
        this.CollectionDateTime = CollectionDateTime;
        this.Amount = Amount;
        this.BankName = BankName;
        this.ChequeNo = ChequeNo;
        this.ChequeDate = ChequeDate;
        this.TransactionNo = TransactionNo;
        this.TransactionDate = TransactionDate;
        this.TransactionMode = TransactionMode;
        this.ReceiverAccountNo = ReceiverAccountNo;
        this.Latitude = Latitude;
        this.Longitude = Longitude;
        this.Image1 = Image1;
        this.Image2 = Image2;
        this.Remarks = Remarks;
        this.isSync = isSync;
        this.Createdby = Createdby;
        this.ReceiptNo = ReceiptNo;


    }


    public double getAmount() {
        return Amount;
    }

    public String getBankName() {
        return BankName;
    }

    public String getChequeDate() {
        return ChequeDate;
    }

    public String getChequeNo() {
        return ChequeNo;
    }

    public String getCollectionDateTime() {
        return CollectionDateTime;
    }

    public int getCollectionNo() {
        return CollectionNo;
    }

    public int getCollectionType() {
        return CollectionType;
    }

    public String getCreatedby() {
        return Createdby;
    }

    public int getId() {
        return Id;
    }

    public String getImage1() {
        return Image1;
    }

    public String getImage2() {
        return Image2;
    }

    public int getIsSync() {
        return isSync;
    }

    public double getLatitude() {
        return Latitude;
    }

    public double getLongitude() {
        return Longitude;
    }


    public String getReceiptNo() {
        return ReceiptNo;
    }

    public String getReceiverAccountNo() {
        return ReceiverAccountNo;
    }

    public String getRemarks() {
        return Remarks;
    }

    public int getRetailerId() {
        return RetailerId;
    }

    public String getTransactionDate() {
        return TransactionDate;
    }

    public String getTransactionMode() {
        return TransactionMode;
    }


    public String getTransactionNo() {
        return TransactionNo;
    }


    public void setAmount(double amount) {
        Amount = amount;
    }

    public void setBankName(String bankName) {
        BankName = bankName;
    }

    public void setChequeDate(String chequeDate) {
        ChequeDate = chequeDate;
    }

    public void setChequeNo(String chequeNo) {
        ChequeNo = chequeNo;
    }

    public void setCollectionDateTime(String collectionDateTime) {
        CollectionDateTime = collectionDateTime;
    }

    public void setCollectionNo(int collectionNo) {
        CollectionNo = collectionNo;
    }

    public void setCollectionType(int collectionType) {
        CollectionType = collectionType;
    }

    public void setCreatedby(String createdby) {
        Createdby = createdby;
    }

    public void setId(int id) {
        Id = id;
    }

    public void setImage1(String image1) {
        Image1 = image1;
    }

    public void setImage2(String image2) {
        Image2 = image2;
    }

    public void setIsSync(int isSync) {
        this.isSync = isSync;
    }

    public void setLatitude(double latitude) {
        Latitude = latitude;
    }

    public void setLongitude(double longitude) {
        Longitude = longitude;
    }

    public void setReceiptNo(String receiptNo) {
        ReceiptNo = receiptNo;
    }

    public void setReceiverAccountNo(String receiverAccountNo) {
        ReceiverAccountNo = receiverAccountNo;
    }

    public void setRemarks(String remarks) {
        Remarks = remarks;
    }

    public void setRetailerId(int retailerId) {
        RetailerId = retailerId;
    }

    public void setTransactionDate(String transactionDate) {
        TransactionDate = transactionDate;
    }

    public void setTransactionMode(String transactionMode) {
        TransactionMode = transactionMode;
    }

    public void setTransactionNo(String transactionNo) {
        TransactionNo = transactionNo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes 22 values, with isSync placed between ReceiverAccountNo and Latitude rather than
     * where it is declared, and the Parcel constructor reads them in exactly this order. A new
     * field needs a write here and a read at the same position there, or every later value is read
     * from the wrong slot.
     */
    @Override
    public void writeToParcel(Parcel out, int arg1) {
        out.writeInt(Id);
        out.writeInt(CollectionNo);
        // writeString accepts null, so unset strings come back from the parcel as null.
        out.writeString(CollectionDateTime);
        out.writeInt(RetailerId);
        out.writeInt(CollectionType);
        out.writeDouble(Amount);
        out.writeString(ChequeNo);
        out.writeString(ChequeDate);
        out.writeString(BankName);
        out.writeString(TransactionNo);
        out.writeString(TransactionMode);
        out.writeString(TransactionDate);
        out.writeString(ReceiverAccountNo);
        out.writeInt(isSync);
        out.writeDouble(Latitude);
        out.writeDouble(Longitude);
        out.writeString(Image1);
        out.writeString(Image2);
        out.writeString(Remarks);
        out.writeString(Createdby);
        out.writeString(ReceiptNo);
        out.writeInt(createdById);


    }

    /**
     * Reads the values back in writeToParcel's order. The Createdby initializer still runs first,
     * and the value read from the parcel then replaces it.
     */
    public OutstandingCollection(Parcel p) {
        Id = p.readInt();
        CollectionNo = p.readInt();
        CollectionDateTime = p.readString();
        RetailerId = p.readInt();
        CollectionType = p.readInt();
        Amount = p.readDouble();
        ChequeNo = p.readString();
        ChequeDate = p.readString();
        BankName = p.readString();
        TransactionNo = p.readString();
        TransactionMode = p.readString();
        TransactionDate = p.readString();
        ReceiverAccountNo = p.readString();
        isSync = p.readInt();
        Latitude = p.readDouble();
        Longitude = p.readDouble();
        Image1 = p.readString();
        Image2 = p.readString();
        Remarks = p.readString();
        Createdby = p.readString();
        ReceiptNo = p.readString();
        createdById = p.readInt();
    }


    /**
     * The Parcelable contract requires this static CREATOR. newArray only allocates the array and
     * leaves every slot null.
     */
    public static final Creator<OutstandingCollection> CREATOR = new Creator<OutstandingCollection>() {
        @Override
        public OutstandingCollection createFromParcel(Parcel p) {
            return new OutstandingCollection(p);
        }

        @Override
        public OutstandingCollection[] newArray(int arg0) {
            return new OutstandingCollection[arg0];
        }

    };

    /**
     * OR with 0 leaves every bit unchanged, so this returns the stored value; for example, 42 | 0
     * is 42.
     */
    @JsonProperty("createdById")
    public int getCreatedById() {
        return createdById|0;
    }

    /**
     * The annotation binds this setter to the same createdById JSON name as the field and getter.
     */
    @JsonProperty("createdById")
    public void setCreatedById(int createdById) {
        this.createdById = createdById;
    }
}
