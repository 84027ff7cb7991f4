/*
 * Holds one reimbursement entry linked to an expense report by expenseReportId, as a bean that
 * Jackson maps to and from JSON through the @JsonProperty names and that Android can pass between
 * components inside a Parcel. Jackson builds it with the no-argument constructor and the setters
 * and reads the getters to serialize, while writeToParcel flattens all eleven fields in a fixed
 * sequence that the Parcel constructor, reached through CREATOR, reads back. No field is derived
 * from another; each accessor only stores or returns its own value.
 */
package com.mivavan.field_sales.httpmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ExpenseReportReImbursement implements Parcelable {

    /**
     * Android finds this static field by name when unparceling; newArray only allocates a typed
     * array whose slots are all null.
     */
    public static final Creator<ExpenseReportReImbursement> CREATOR = new Creator<ExpenseReportReImbursement>() {
        @Override
        public ExpenseReportReImbursement createFromParcel(Parcel source) {
            return new ExpenseReportReImbursement(source);
        }

        @Override
        public ExpenseReportReImbursement[] newArray(int size) {
            return new ExpenseReportReImbursement[size];
        }
    };
    @JsonProperty("expenseReportReImbursementsId")
    private int expenseReportReImbursementsId;

    @JsonProperty("reImbursementToId")
    private int reImbursementToId;

    @JsonProperty("reImbursementToUser")
    private String reImbursementToUser;

    /**
     * Carried with writeDouble and readDouble, so the exact bit value of the amount survives a
     * parcel round trip unchanged.
     */
    @JsonProperty("amount")
    private double amount;

    /**
     * Date-times are kept as the strings the JSON holds; nothing here parses or checks their
     * format, so any text is accepted.
     */
    @JsonProperty("reImbursementDateTime")
    private String reImbursementDateTime;

    @JsonProperty("refNo")
    private String refNo;

    @JsonProperty("remarks")
    private String remarks;

    @JsonProperty("expenseReportId")
    private int expenseReportId;

    @JsonProperty("createDateTime")
    private String createDateTime;

    @JsonProperty("createdById")
    private int createdById;

    @JsonProperty("reImbursementBy")
    private String reImbursementBy;

    /**
     * Jackson needs this constructor; int fields absent from the JSON stay 0, amount stays 0.0 and
     * strings stay null.
     */
    public ExpenseReportReImbursement() {
    }

    @JsonProperty("amount")
    public double getAmount() {
        return amount;
    }

    @JsonProperty("createDateTime")
    public String getCreateDateTime() {
        return createDateTime;
    }

    @JsonProperty("createdById")
    public int getCreatedById() {
        return createdById;
    }

    @JsonProperty("expenseReportId")
    public int getExpenseReportId() {
        return expenseReportId;
    }

    @JsonProperty("expenseReportReImbursementsId")
    public int getExpenseReportReImbursementsId() {
        return expenseReportReImbursementsId;
    }

    @JsonProperty("reImbursementBy")
    public String getReImbursementBy() {
        return reImbursementBy;
    }

    @JsonProperty("reImbursementDateTime")
    public String getReImbursementDateTime() {
        return reImbursementDateTime;
    }

    @JsonProperty("reImbursementToId")
    public int getReImbursementToId() {
        return reImbursementToId;
    }

    @JsonProperty("reImbursementToUser")
    public String getReImbursementToUser() {
        return reImbursementToUser;
    }

    @JsonProperty("refNo")
    public String getRefNo() {
        return refNo;
    }

    @JsonProperty("remarks")
    public String getRemarks() {
        return remarks;
    }

    @JsonProperty("amount")
    public void setAmount(double amount) {
        this.amount = amount;
    }

    @JsonProperty("createDateTime")
    public void setCreateDateTime(String createDateTime) {
        this.createDateTime = createDateTime;
    }

    @JsonProperty("createdById")
    public void setCreatedById(int createdById) {
        this.createdById = createdById;
    }

    @JsonProperty("expenseReportId")
    public void setExpenseReportId(int expenseReportId) {
        this.expenseReportId = expenseReportId;
    }

    @JsonProperty("expenseReportReImbursementsId")
    public void setExpenseReportReImbursementsId(int expenseReportReImbursementsId) {
        this.expenseReportReImbursementsId = expenseReportReImbursementsId;
    }

    @JsonProperty("reImbursementBy")
    public void setReImbursementBy(String reImbursementBy) {
        this.reImbursementBy = reImbursementBy;
    }

    @JsonProperty("reImbursementDateTime")
    public void setReImbursementDateTime(String reImbursementDateTime) {
        this.reImbursementDateTime = reImbursementDateTime;
    }

    @JsonProperty("reImbursementToId")
    public void setReImbursementToId(int reImbursementToId) {
        this.reImbursementToId = reImbursementToId;
    }

    @JsonProperty("reImbursementToUser")
    public void setReImbursementToUser(String reImbursementToUser) {
        this.reImbursementToUser = reImbursementToUser;
    }

    @JsonProperty("refNo")
    public void setRefNo(String refNo) {
        this.refNo = refNo;
    }

    @JsonProperty("remarks")
    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The sequence mixes types (int, int, String, double, three Strings, int, String, int,
        // String), and the Parcel constructor must repeat it exactly; swapping even two neighbours
        // such as reImbursementToUser and amount would make every read after them return the wrong
        // field or garbage.
        dest.writeInt(expenseReportReImbursementsId);
        dest.writeInt(reImbursementToId);
        dest.writeString(reImbursementToUser);
        dest.writeDouble(amount);
        dest.writeString(reImbursementDateTime);
        dest.writeString(refNo);
        dest.writeString(remarks);
        dest.writeInt(expenseReportId);
        dest.writeString(createDateTime);
        dest.writeInt(createdById);
        dest.writeString(reImbursementBy);
    }

    /**
     * Reads the fields back in the sequence writeToParcel wrote them; strings written as null come
     * back as null.
     */
    public ExpenseReportReImbursement(Parcel in) {
        expenseReportReImbursementsId = in.readInt();
        reImbursementToId = in.readInt();
        reImbursementToUser = in.readString();
        // This readDouble must stay fourth, matching the writeDouble that follows the first string
        // in writeToParcel.
        amount = in.readDouble();
        reImbursementDateTime = in.readString();
        refNo = in.readString();
        remarks = in.readString();
        // expenseReportId is read after the three strings, not next to the other ids, because that
        // is where writeToParcel placed it.
        expenseReportId = in.readInt();
        createDateTime = in.readString();
        createdById = in.readInt();
        reImbursementBy = in.readString();
    }
}
