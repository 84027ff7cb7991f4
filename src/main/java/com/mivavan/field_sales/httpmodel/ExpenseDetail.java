/*
 * Holds one expense line item in three forms: a row of the local ExpenseDetail table through
 * ORMLite, a JSON object through Jackson, and an Android Parcel for passing between components.
 * Persisted and JSON fields match one to one, except expenseCategoryName, which lives only in
 * memory and in the parcel. The Parcel constructor and writeToParcel must handle the fields in the
 * same order. Equality and hashing use only the category id, so collections treat details of one
 * category as the same item.
 */
package com.mivavan.field_sales.httpmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * <p>
 * Database model class for storing ExpenseDetail. This will be used for storing ExpenseDetail in local database
 */
@DatabaseTable(tableName = "ExpenseDetail")
public class ExpenseDetail implements Parcelable {

    /**
     * Left at 0, ORMLite generates the id on insert; allowGeneratedIdInsert lets a non-zero id,
     * such as one taken from the server JSON, be stored as given.
     */
    @DatabaseField(columnName = "ExpenseDetailId", generatedId = true, allowGeneratedIdInsert = true)
    @JsonProperty("expenseDetailId")
    private int expenseDetailId;

    @DatabaseField(columnName = "ExpenseDetailNo")
    @JsonProperty("expenseDetailNo")
    private String expenseDetailNo;

    @DatabaseField(columnName = "ExpenseId")
    @JsonProperty("expenseId")
    private int expenseId;

    @DatabaseField(columnName = "ExpenseCategoryId")
    @JsonProperty("expenseCategoryId")
    private int expenseCategoryId;

    @DatabaseField(columnName = "StartReading")
    @JsonProperty("startReading")
    private double startReading;

    @DatabaseField(columnName = "EndReading")
    @JsonProperty("endReading")
    private double endReading;

    @DatabaseField(columnName = "TotalDistance")
    @JsonProperty("totalDistance")
    private double totalDistance;

    @DatabaseField(columnName = "Amount")
    @JsonProperty("amount")
    private double amount;

    @DatabaseField(columnName = "Description")
    @JsonProperty("description")
    private String description;

    @DatabaseField(columnName = "CreatedById")
    @JsonProperty("createdById")
    private int createdById;

    /**
     * The JSON key is "createDateTime" while the column is "CreatedDateTime", so renaming either
     * side must keep the other mapping intact.
     */
    @DatabaseField(columnName = "CreatedDateTime")
    @JsonProperty("createDateTime")
    private String createdDateTime;

    /**
     * It has no DatabaseField and is skipped by Jackson, so a detail read from the database or the
     * server has it null until setExpenseCategoryName fills it; only the parcel carries it across.
     */
    @JsonIgnore
    public String expenseCategoryName;


    public ExpenseDetail()
    {

    }

    /**
     * A Parcel is read by position with no field names, so each read here must match the type and
     * order of writeToParcel; adding a field means adding it at the same place in both.
     */
    public ExpenseDetail(Parcel in) {
        expenseCategoryName = in.readString();
        expenseDetailId = in.readInt();
        expenseDetailNo = in.readString();
        expenseId = in.readInt();
        expenseCategoryId = in.readInt();
        startReading = in.readDouble();
        endReading = in.readDouble();
        totalDistance = in.readDouble();
        amount = in.readDouble();
        description = in.readString();
        createdById = in.readInt();
        createdDateTime = in.readString();
    }


    /**
     * Only expenseCategoryId is compared, so a detail of category 5 with amount 10 equals another
     * of category 5 with amount 20; the getClass check also makes instances of any subclass
     * unequal to this class.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        return (obj instanceof ExpenseDetail && ((ExpenseDetail) obj).expenseCategoryId == this.expenseCategoryId);
    }

    public double getAmount() {
        return amount;
    }

    public int getCreatedById() {
        return createdById;
    }

    public String getCreatedDateTime() {
        return createdDateTime;
    }

    public String getDescription() {
        return description;
    }

    public double getEndReading() {
        return endReading;
    }

    public int getExpenseCategoryId() {
        return expenseCategoryId;
    }

    public String getExpenseCategoryName() {
        return expenseCategoryName;
    }

    public int getExpenseDetailId() {
        return expenseDetailId;
    }

    public String getExpenseDetailNo() {
        return expenseDetailNo;
    }

    public int getExpenseId() {
        return expenseId;
    }

    public double getStartReading() {
        return startReading;
    }

    public double getTotalDistance() {
        return totalDistance;
    }

    /**
     * The hash is the category id itself, consistent with equals; as a set element or map key, a
     * second detail with the same category replaces or is rejected against the first.
     */
    @Override
    public int hashCode() {
        return this.expenseCategoryId;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setCreatedById(int createdById) {
        this.createdById = createdById;
    }

    public void setCreatedDateTime(String createdDateTime) {
        this.createdDateTime = createdDateTime;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEndReading(double endReading) {
        this.endReading = endReading;
    }

    public void setExpenseCategoryId(int expenseCategoryId) {
        this.expenseCategoryId = expenseCategoryId;
    }

    public void setExpenseCategoryName(String expenseCategoryName) {
        this.expenseCategoryName = expenseCategoryName;
    }

    public void setExpenseDetailId(int expenseDetailId) {
        this.expenseDetailId = expenseDetailId;
    }

    public void setExpenseDetailNo(String expenseDetailNo) {
        this.expenseDetailNo = expenseDetailNo;
    }

    public void setExpenseId(int expenseId) {
        this.expenseId = expenseId;
    }

    public void setStartReading(double startReading) {
        this.startReading = startReading;
    }

    public void setTotalDistance(double totalDistance) {
        this.totalDistance = totalDistance;
    }

    /**
     * Only four fields are shown; ids, readings, creator and timestamp are left out of log output.
     */
    @Override
    public String toString() {
        return "ExpenseDetail{" +
                "expenseId=" + expenseId +
                ", expenseCategoryId=" + expenseCategoryId +
                ", amount=" + amount +
                ", description='" + description + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the order the Parcel constructor reads, with the category name first; null strings
     * are allowed, since writeString and readString carry null through.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(expenseCategoryName);
        dest.writeInt(expenseDetailId);
        dest.writeString(expenseDetailNo);
        dest.writeInt(expenseId);
        dest.writeInt(expenseCategoryId);
        dest.writeDouble(startReading);
        dest.writeDouble(endReading);
        dest.writeDouble(totalDistance);
        dest.writeDouble(amount);
        dest.writeString(description);
        dest.writeInt(createdById);
        dest.writeString(createdDateTime);
    }
    /**
     * Android looks up this static CREATOR field to rebuild ExpenseDetail objects and arrays from
     * a parcel.
     */
    public static final Creator<ExpenseDetail> CREATOR
            = new Creator<ExpenseDetail>() {
        public ExpenseDetail createFromParcel(Parcel in) {
            return new ExpenseDetail(in);
        }

        public ExpenseDetail[] newArray(int size) {
            return new ExpenseDetail[size];
        }
    };
}
