/*
 * Holds one approval record as a bean that Jackson fills from and writes to JSON through the
 * @JsonProperty names, and that Android can carry between components inside a Parcel. Jackson goes
 * through the no-argument constructor and the setters, while parceling goes out through
 * writeToParcel and comes back through CREATOR and the Parcel constructor; both paths carry the
 * same four fields.
 */
package com.mivavan.field_sales.httpmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ExpenseReportApproved implements Parcelable {

    /**
     * Android finds this static field by name to rebuild instances from a Parcel; newArray only
     * allocates a typed array whose slots are all null.
     */
    public static final Creator<ExpenseReportApproved> CREATOR = new Creator<ExpenseReportApproved>() {
        @Override
        public ExpenseReportApproved createFromParcel(Parcel source) {
            return new ExpenseReportApproved(source);
        }

        @Override
        public ExpenseReportApproved[] newArray(int size) {
            return new ExpenseReportApproved[size];
        }
    };
    @JsonProperty("expenseReportApprovedId")
    private int expenseReportApprovedId;

    @JsonProperty("expenseReportId")
    private int expenseReportId;

    @JsonProperty("statusUpdateDateTime")
    private String statusUpdateDateTime;

    @JsonProperty("approvedBy")
    private String approvedBy;

    /**
     * Jackson needs this constructor; ids missing from the JSON stay 0 and missing strings stay
     * null.
     */
    public ExpenseReportApproved() {
    }

    @JsonProperty("approvedBy")
    public String getApprovedBy() {
        return approvedBy;
    }

    @JsonProperty("expenseReportApprovedId")
    public int getExpenseReportApprovedId() {
        return expenseReportApprovedId;
    }

    @JsonProperty("expenseReportId")
    public int getExpenseReportId() {
        return expenseReportId;
    }

    @JsonProperty("statusUpdateDateTime")
    public String getStatusUpdateDateTime() {
        return statusUpdateDateTime;
    }

    @JsonProperty("approvedBy")
    public void setApprovedBy(String approvedBy) {
        this.approvedBy = approvedBy;
    }

    @JsonProperty("expenseReportApprovedId")
    public void setExpenseReportApprovedId(int expenseReportApprovedId) {
        this.expenseReportApprovedId = expenseReportApprovedId;
    }

    @JsonProperty("expenseReportId")
    public void setExpenseReportId(int expenseReportId) {
        this.expenseReportId = expenseReportId;
    }

    @JsonProperty("statusUpdateDateTime")
    public void setStatusUpdateDateTime(String statusUpdateDateTime) {
        this.statusUpdateDateTime = statusUpdateDateTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the parcel format: ints first, then the two strings, and the Parcel
        // constructor must read them in exactly this order or every later field comes back
        // shifted.
        dest.writeInt(expenseReportApprovedId);
        dest.writeInt(expenseReportId);
        dest.writeString(statusUpdateDateTime);
        dest.writeString(approvedBy);
    }

    /**
     * Mirrors writeToParcel step for step; a string written as null reads back as null.
     */
    public ExpenseReportApproved(Parcel in) {
        expenseReportApprovedId = in.readInt();
        expenseReportId = in.readInt();
        statusUpdateDateTime = in.readString();
        approvedBy = in.readString();
    }
}
