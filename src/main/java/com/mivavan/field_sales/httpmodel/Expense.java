/*
 * Expense entry that is read from and written to JSON, stored as a row of the Expense table and
 * passed between Android components as a Parcelable. Scalar fields map to both JSON and columns,
 * while receipts and details exist only in JSON and the parcel, not in the table. Identity is the
 * expense id alone: equals and hashCode both use it, so lists and sets treat two objects with the
 * same id as one expense. isSelected is an in-memory UI flag kept out of JSON and out of the
 * parcel.
 */
package com.mivavan.field_sales.httpmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = "Expense")
public class Expense implements Parcelable {

    @JsonProperty("status")
    @DatabaseField(columnName = "Status")
    private int statusCode;

    @JsonProperty("expenseId")
    @DatabaseField(columnName = "ExpenseId", allowGeneratedIdInsert = true, generatedId = true)
    private int expenseId;

    @JsonProperty("expenseNo")
    @DatabaseField(columnName = "ExpenseNo")
    private String expenseNo;

    @JsonProperty("fuelExpenseType")
    @DatabaseField(columnName = "FuelExpenseType")
    private int fuelExpenseType;

    @JsonProperty("isMultiple")
    @DatabaseField(columnName = "IsMultiple")
    private boolean isMultiple;

    @JsonProperty("claimReimbursment")
    @DatabaseField(columnName = "ClaimReimbursment")
    private boolean claimReimbursment;

    @JsonProperty("refNo")
    @DatabaseField(columnName = "RefNo")
    private String refNo;


    @JsonProperty("expenseReportId")
    @DatabaseField(columnName = "ExpenseReportId")
    private Integer expenseReportId;

    @JsonProperty("createdById")
    @DatabaseField(columnName = "CreatedById")
    private int createdById;

    @JsonProperty("createDateTime")
    @DatabaseField(columnName = "CreatedDateTime")
    private String createdDateTime;

    @JsonIgnore
    public boolean isSelected;

    @JsonProperty("expenseDate")
    @DatabaseField(columnName = "ExpenseDate")
    private String mExpenseDate;

    @DatabaseField(columnName = "IsDeleted")
    @JsonProperty("isDeleted")
    private boolean isDeleted;

    @JsonProperty("receipts")
    private List<Receipt> receipts = null;

    @JsonProperty("details")
    private List<ExpenseDetail> details = null;

    public Expense() {
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) return false;
        if (this == o) return true;
        if (getClass() != o.getClass()) return false;
        if (o instanceof Expense && ((Expense) o).expenseId == this.expenseId) {
            return true;
        } else {
            return false;
        }
    }

    public int getCreatedById() {
        return createdById;
    }

    public String getCreatedDateTime() {
        return createdDateTime;
    }

    public List<ExpenseDetail> getDetails() {
        return details;
    }

    public String getExpenseDate() {
        return mExpenseDate;
    }

    public int getExpenseId() {
        return expenseId;
    }

    public String getExpenseNo() {
        return expenseNo;
    }

    public Integer getExpenseReportId() {
        return expenseReportId;
    }

    public int getFuelExpenseType() {
        return fuelExpenseType;
    }

    public List<Receipt> getReceipts() {
        return receipts;
    }

    public String getRefNo() {
        return refNo;
    }

    public int getStatusCode() {
        return statusCode;
    }

    @Override
    public int hashCode() {
        int result;
        result = expenseId;
        return result;
    }

    public boolean isClaimReimbursment() {
        return claimReimbursment;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public boolean isMultiple() {
        return isMultiple;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setClaimReimbursment(boolean reimbursment) {
        claimReimbursment = reimbursment;
    }

    public void setCreatedById(int createdBy) {
        this.createdById = createdBy;
    }

    public void setCreatedDateTime(String createdDateTime) {
        this.createdDateTime = createdDateTime;
    }

    @JsonIgnore
    public void setDeleted(boolean deleted) {
        isDeleted = deleted;
    }

    public void setDetails(List<ExpenseDetail> details) {
        this.details = details;
    }

    @JsonIgnore
    public void setExpenseDate(String expenseDate) {
        mExpenseDate = expenseDate;
    }

    public void setExpenseId(int expenseId) {
        this.expenseId = expenseId;
    }

    public void setExpenseNo(String expenseNumber) {
        this.expenseNo = expenseNumber;
    }

    public void setExpenseReportId(Integer expenseReportId) {
        this.expenseReportId = expenseReportId;
    }

    public void setFuelExpenseType(int fuelExpenseType) {
        this.fuelExpenseType = fuelExpenseType;
    }

    public void setMultiple(boolean multiple) {
        isMultiple = multiple;
    }

    public void setReceipts(List<Receipt> receipts) {
        this.receipts = receipts;
    }

    public void setRefNo(String refNo) {
        this.refNo = refNo;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel carries no field names, so this order must match the Parcel constructor
        // exactly. Booleans are written as the ints 1 or 0.
        dest.writeInt(this.statusCode);
        dest.writeInt(this.expenseId);
        dest.writeString(this.expenseNo);
        dest.writeInt(this.fuelExpenseType);
        dest.writeInt(this.isMultiple ? 1 : 0);
        dest.writeInt(this.claimReimbursment ? 1 : 0);
        dest.writeString(this.refNo);
        // Null is written as 0 and the constructor turns 0 back into null, so an expenseReportId
        // of 0 also comes back as null.
        if (this.expenseReportId == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(this.expenseReportId);
        }
        dest.writeInt(this.createdById);
        dest.writeString(this.createdDateTime);
        dest.writeString(this.mExpenseDate);
        dest.writeInt(this.isDeleted ? 1 : 0);
        dest.writeList(this.receipts);
        dest.writeList(this.details);
    }

    public Expense(Parcel in) {
        this.statusCode = in.readInt();
        this.expenseId = in.readInt();
        this.expenseNo = in.readString();
        this.fuelExpenseType = in.readInt();
        // Only exactly 1 reads as true, matching the 1 or 0 written in writeToParcel.
        this.isMultiple = in.readInt() == 1;
        this.claimReimbursment = in.readInt() == 1;
        this.refNo = in.readString();
        int tmpExpenseReportId = in.readInt();
        this.expenseReportId = tmpExpenseReportId == 0 ? null : tmpExpenseReportId;
        this.createdById = in.readInt();
        this.createdDateTime = in.readString();
        this.mExpenseDate = in.readString();
        this.isDeleted = in.readInt() == 1;
        // New lists are created before readList fills them, so receipts and details hold list
        // objects after unparceling. The class loaders let readList rebuild the Receipt and
        // ExpenseDetail elements.
        this.receipts = new ArrayList<Receipt>();
        in.readList(this.receipts, Receipt.class.getClassLoader());
        this.details = new ArrayList<ExpenseDetail>();
        in.readList(this.details, ExpenseDetail.class.getClassLoader());
    }

    public static final Creator<Expense> CREATOR = new Creator<Expense>() {
        @Override
        public Expense createFromParcel(Parcel source) {
            return new Expense(source);
        }

        @Override
        public Expense[] newArray(int size) {
            return new Expense[size];
        }
    };
}
