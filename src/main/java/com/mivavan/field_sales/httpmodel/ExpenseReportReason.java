/*
 * Holds one rejection record, with its reason text and the rejecting party, as a bean that Jackson
 * maps to and from JSON through the @JsonProperty names and that Android can pass inside a Parcel.
 * Jackson uses the no-argument constructor and the setters, while parceling goes out through
 * writeToParcel and returns through CREATOR and the Parcel constructor, which read the same five
 * fields in the same order.
 */
package com.mivavan.field_sales.httpmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ExpenseReportReason implements Parcelable {

    /**
     * Android finds this static field by name to rebuild instances from a Parcel; newArray only
     * allocates a typed array of nulls.
     */
    public static final Creator<ExpenseReportReason> CREATOR = new Creator<ExpenseReportReason>() {
        @Override
        public ExpenseReportReason createFromParcel(Parcel source) {
            return new ExpenseReportReason(source);
        }

        @Override
        public ExpenseReportReason[] newArray(int size) {
            return new ExpenseReportReason[size];
        }
    };
    @JsonProperty("expenseReportReasonId")
    private int expenseReportReasonId;

    @JsonProperty("expenseReportId")
    private int expenseReportId;

    /**
     * Null when the JSON omits it; writeString and readString carry that null through a parcel
     * round trip.
     */
    @JsonProperty("reason")
    private String reason;

    @JsonProperty("statusUpdateDateTime")
    private String statusUpdateDateTime;

    @JsonProperty("rejectedBy")
    private String rejectedBy;

    /**
     * Jackson needs this constructor; ids missing from the JSON stay 0.
     */
    public ExpenseReportReason() {
    }

    @JsonProperty("expenseReportId")
    public int getExpenseReportId() {
        return expenseReportId;
    }

    @JsonProperty("expenseReportReasonId")
    public int getExpenseReportReasonId() {
        return expenseReportReasonId;
    }

    @JsonProperty("reason")
    public String getReason() {
        return reason;
    }

    @JsonProperty("rejectedBy")
    public String getRejectedBy() {
        return rejectedBy;
    }

    @JsonProperty("statusUpdateDateTime")
    public String getStatusUpdateDateTime() {
        return statusUpdateDateTime;
    }

    @JsonProperty("expenseReportId")
    public void setExpenseReportId(int expenseReportId) {
        this.expenseReportId = expenseReportId;
    }

    @JsonProperty("expenseReportReasonId")
    public void setExpenseReportReasonId(int expenseReportReasonId) {
        this.expenseReportReasonId = expenseReportReasonId;
    }

    @JsonProperty("reason")
    public void setReason(String reason) {
        this.reason = reason;
    }

    @JsonProperty("rejectedBy")
    public void setRejectedBy(String rejectedBy) {
        this.rejectedBy = rejectedBy;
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
        // The parcel format is two ints followed by three strings; the Parcel constructor must
        // read them in this exact order, or reason, statusUpdateDateTime and rejectedBy come back
        // swapped or misread.
        dest.writeInt(expenseReportReasonId);
        dest.writeInt(expenseReportId);
        dest.writeString(reason);
        dest.writeString(statusUpdateDateTime);
        dest.writeString(rejectedBy);
    }

    /**
     * Mirrors writeToParcel step for step, so each field gets back the value that was written for
     * it.
     */
    public ExpenseReportReason(Parcel in) {
        expenseReportReasonId = in.readInt();
        expenseReportId = in.readInt();
        reason = in.readString();
        statusUpdateDateTime = in.readString();
        rejectedBy = in.readString();
    }
}
