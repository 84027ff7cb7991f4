/*
 * Receives an expense policy from the server through Jackson and stores part of it in the local
 * ExpensePolicy table through ORMLite. Only the id, name, description, violation flag and document
 * URL are columns. Amount limits, receipt and description rules, mileage rates and per-category
 * details come only from JSON and are lost when a policy is read back from the database. Getters
 * and setters are the only access, and several carry explicit JSON names so the "is"-prefixed keys
 * bind correctly.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

/**
 * <p>
 * Model class to deserialize Expense policy response from server call.
 */
@DatabaseTable(tableName = "ExpensePolicy")
public class ExpensePolicy {

    /**
     * An id of 0 makes ORMLite generate one; a non-zero id from the JSON is inserted as given.
     */
    @DatabaseField(columnName = "ExpensePolicyId", generatedId = true, allowGeneratedIdInsert = true)
    @JsonProperty("expensePolicyId")
    private int expensePolicyId;

    @DatabaseField(columnName = "Name")
    @JsonProperty("name")
    private String name;

    @DatabaseField(columnName = "Description")
    @JsonProperty("description")
    private String description;

    @DatabaseField(columnName = "CanViolatePolicy")
    @JsonProperty("canViolatePolicy")
    private boolean canViolatePolicy;

    /**
     * The explicit name is needed because Jackson would otherwise strip "is" from this getter and
     * expose the property as "maxAmountApplied".
     */
    @JsonProperty("isMaxAmountApplied")
    public boolean isMaxAmountApplied() {
        return isMaxAmountApplied;
    }

    @JsonProperty("isMaxAmountApplied")
    public void setMaxAmountApplied(boolean maxAmountApplied) {
        isMaxAmountApplied = maxAmountApplied;
    }

    /**
     * Not a column, so a policy loaded from the database reports false here whatever the server
     * sent.
     */
    @JsonProperty("isMaxAmountApplied")
    private boolean isMaxAmountApplied;

    /**
     * JSON-only like the flag above; a policy loaded from the database has 0 here.
     */
    @JsonProperty("maxAmount")
    private double maxAmount;

    @DatabaseField(columnName = "DocUrl")
    @JsonProperty("docUrl")
    private String docUrl;

    /**
     * Both lists stay null until the JSON supplies them or a setter is called, so callers must
     * check getMileageRates and getDetails for null.
     */
    @JsonProperty("mileageRates")
    private List<ExpensePolicyMileageRate> mileageRates = null;
    @JsonProperty("details")
    private List<ExpensePolicyDetail> details = null;


    @JsonProperty("receiptRequiredLimit")
    public double getReceiptRequiredLimit() {
        return receiptRequiredLimit;
    }

    /**
     * The setter for "isReceiptRequiredLimit" has the same name but takes a boolean; the JSON
     * names on each overload tell Jackson which one receives which key.
     */
    @JsonProperty("receiptRequiredLimit")
    public void setReceiptRequiredLimit(double receiptRequiredLimit) {
        this.receiptRequiredLimit = receiptRequiredLimit;
    }

    @JsonProperty("receiptRequiredLimit")
    private double receiptRequiredLimit;

    @JsonProperty("isReceiptRequiredLimit")
    public boolean isReceiptRequiredLimit() {
        return isReceiptRequiredLimit;
    }

    /**
     * Sets the boolean flag, not the amount limit; Java picks this overload only for a boolean
     * argument.
     */
    @JsonProperty("isReceiptRequiredLimit")
    public void setReceiptRequiredLimit(boolean receiptRequiredLimit) {
        isReceiptRequiredLimit = receiptRequiredLimit;
    }

    @JsonProperty("isReceiptRequiredLimit")
    private boolean isReceiptRequiredLimit;



    public String getDescription() {
        return description;
    }

    public List<ExpensePolicyDetail> getDetails() {
        return details;
    }

    public String getDocUrl() {
        return docUrl;
    }

    public int getExpensePolicyId() {
        return expensePolicyId;
    }

    @JsonProperty("maxAmount")
    public double getMaxAmount() {
        return maxAmount;
    }

    /**
     * The capitalised field name is unusual, so the JSON key is fixed here and on its getter and
     * setter to keep them bound to "isDescriptionRequired".
     */
    @JsonProperty("isDescriptionRequired")
    private boolean IsDescriptionRequired;

    @JsonProperty("isDescriptionRequired")
    public boolean isDescriptionRequired() {
        return IsDescriptionRequired;
    }

    @JsonProperty("isDescriptionRequired")
    public void setDescriptionRequired(boolean descriptionRequired) {
        IsDescriptionRequired = descriptionRequired;
    }

    public List<ExpensePolicyMileageRate> getMileageRates() {
        return mileageRates;
    }

    public String getName() {
        return name;
    }

    public boolean isCanViolatePolicy() {
        return canViolatePolicy;
    }

    public void setCanViolatePolicy(boolean canViolatePolicy) {
        this.canViolatePolicy = canViolatePolicy;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDetails(List<ExpensePolicyDetail> details) {
        this.details = details;
    }

    public void setMileageRates(List<ExpensePolicyMileageRate> mileageRates) {
        this.mileageRates = mileageRates;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setExpensePolicyId(int expensePolicyId) {
        this.expensePolicyId = expensePolicyId;
    }

    public void setDocUrl(String docUrl) {
        this.docUrl = docUrl;
    }

    @JsonProperty("maxAmount")
    public void setMaxAmount(double maxAmount) {
        this.maxAmount = maxAmount;
    }
}
