/*
 * Holds one per-category rule of an expense policy, received through Jackson and stored in the
 * local ExpensePolicyDetail table through ORMLite. Each row links a policy id to an expense
 * category id. Flags say whether a description is needed, whether a maximum amount applies and
 * whether a receipt limit applies, and the maximum and the limit are stored beside their flags.
 * The override flag is the only field not stored.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * <p>
 * Database model class for storing ExpensePolicyDetail. This will be used for storing expense policy detail
 * in local database
 */
@DatabaseTable(tableName = "ExpensePolicyDetail")
public class ExpensePolicyDetail {

    /**
     * Left at 0, ORMLite generates the id; a non-zero server id is inserted unchanged.
     */
    @JsonProperty("expensePolicyDetailId")
    @DatabaseField(columnName = "ExpensePolicyDetailId", generatedId = true, allowGeneratedIdInsert = true)
    private int expensePolicyDetailId;

    @JsonProperty("expensePolicyId")
    @DatabaseField(columnName = "ExpensePolicyId")
    private int expensePolicyId;

    /**
     * JSON-only with no DatabaseField, so a detail loaded from the database always has false here.
     */
    @JsonProperty("isOverRide")
    private boolean isOverRide;

    @JsonProperty("expenseCategoryId")
    @DatabaseField(columnName = "ExpenseCategoryId")
    private int expenseCategoryId;

    @JsonProperty("isDescriptionRequired")
    @DatabaseField(columnName = "IsDescriptionRequired")
    private boolean isDescriptionRequired;

    /**
     * Each boolean flag has a numeric value beside it: maxAmount goes with this flag and
     * receiptRequiredLimit with isReceiptRequiredLimit; the numbers are stored even when their
     * flag is false.
     */
    @JsonProperty("isMaxAmountApplied")
    @DatabaseField(columnName = "IsMaxAmountApplied")
    private boolean isMaxAmountApplied;

    @JsonProperty("maxAmount")
    @DatabaseField(columnName = "MaxAmount")
    private double maxAmount;

    @JsonProperty("isReceiptRequiredLimit")
    @DatabaseField(columnName = "IsReceiptRequiredLimit")
    private boolean isReceiptRequiredLimit;

    @JsonProperty("receiptRequiredLimit")
    @DatabaseField(columnName = "ReceiptRequiredLimit")
    private double receiptRequiredLimit;


    public int getExpenseCategoryId() {
        return expenseCategoryId;
    }

    public int getExpensePolicyDetailId() {
        return expensePolicyDetailId;
    }

    public int getExpensePolicyId() {
        return expensePolicyId;
    }

    public boolean isDescriptionRequired() {
        return isDescriptionRequired;
    }

    public void setDescriptionRequired(boolean descriptionRequired) {
        isDescriptionRequired = descriptionRequired;
    }

    public boolean isMaxAmountApplied() {
        return isMaxAmountApplied;
    }

    public void setMaxAmountApplied(boolean maxAmountApplied) {
        isMaxAmountApplied = maxAmountApplied;
    }

    public double getMaxAmount() {
        return maxAmount;
    }

    public double getReceiptRequiredLimit() {
        return receiptRequiredLimit;
    }

    /**
     * The explicit name on both getter and setter keeps the key "isOverRide" instead of the
     * "overRide" Jackson would derive from the method names.
     */
    @JsonProperty("isOverRide")
    public boolean isOverRide() {
        return isOverRide;
    }

    public boolean isReceiptRequiredLimit() {
        return isReceiptRequiredLimit;
    }

    public void setExpenseCategoryId(int expenseCategoryId) {
        this.expenseCategoryId = expenseCategoryId;
    }

    public void setExpensePolicyDetailId(int expensePolicyDetailId) {
        this.expensePolicyDetailId = expensePolicyDetailId;
    }

    public void setExpensePolicyId(int expensePolicyId) {
        this.expensePolicyId = expensePolicyId;
    }

    /**
     * Unlike the other flag setters, this one keeps the "is" prefix in its name; it sets the flag,
     * while setReceiptRequiredLimit sets the amount.
     */
    public void setIsReceiptRequiredLimit(boolean isReceiptRequiredLimit) {
        this.isReceiptRequiredLimit = isReceiptRequiredLimit;
    }

    public void setMaxAmount(double maxAmount) {
        this.maxAmount = maxAmount;
    }

    @JsonProperty("isOverRide")
    public void setOverRide(boolean overRide) {
        isOverRide = overRide;
    }

    public void setReceiptRequiredLimit(double receiptRequiredLimit) {
        this.receiptRequiredLimit = receiptRequiredLimit;
    }
}
