/*
 * Describes one receipt attached to an expense: a row of the ExpenseReceipt table, a JSON object
 * with keys expenseId, expenseReceiptId and url, and a Parcelable. Alongside the remote url, it
 * can carry a local Uri. That Uri is left out of JSON, out of the table and out of the parcel, so
 * it is lost whenever the object is parcelled or reloaded.
 */
package com.mivavan.field_sales.httpmodel;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "ExpenseReceipt")
public class Receipt implements Parcelable{

    @JsonProperty("expenseId")
    @DatabaseField(columnName = "ExpenseId")
    private int expenseId;

    @JsonProperty("expenseReceiptId")
    @DatabaseField(allowGeneratedIdInsert = true, columnName = "ExpenseReceiptId", generatedId = true)
    private int expenseReceiptId;

    @JsonProperty("url")
    @DatabaseField(columnName = "Url")
    private String url;

    /**
     * This is set only through setUri. It reads back as null on any instance built by the Parcel
     * constructor or loaded from JSON or the database.
     */
    @JsonIgnore
    private Uri mUri;

    public Receipt() {
    }

    /**
     * Reads the three values in the order writeToParcel writes them. Changing one side without the
     * other shifts every later field.
     */
    public Receipt(Parcel in) {
        expenseId = in.readInt();
        expenseReceiptId = in.readInt();
        url = in.readString();
    }
    public int getExpenseId() {
        return expenseId;
    }

    public int getExpenseReceiptId() {
        return expenseReceiptId;
    }

    @JsonIgnore
    public Uri getUri() {
        return mUri;
    }

    public String getUrl() {
        return url;
    }

    public void setExpenseId(int expenseId) {
        this.expenseId = expenseId;
    }

    public void setExpenseReceiptId(int expenseReceiptId) {
        this.expenseReceiptId = expenseReceiptId;
    }

    @JsonIgnore
    public void setUri(Uri mUri) {
        this.mUri = mUri;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(expenseId);
        dest.writeInt(expenseReceiptId);
        dest.writeString(url);
    }

    public static final Parcelable.Creator<Receipt> CREATOR = new Parcelable.Creator<Receipt>() {
        public Receipt createFromParcel(Parcel in) {
            return new Receipt(in);
        }

        public Receipt[] newArray(int size) {
            return new Receipt[size];
        }
    };

}
