/*
 * Holds a mileage rate of an expense policy together with the date it starts from, mapped to JSON
 * by Jackson and to the ExpensePolicyMileageRate table by ORMLite. All four fields are both JSON
 * properties and columns. Every getter and setter repeats its field's JSON name, so the keys do
 * not depend on the method names.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * No field is marked as an id, so rows can be inserted and queried, but ORMLite's id-based lookup,
 * update and delete calls cannot be used on this table.
 */
@DatabaseTable(tableName = "ExpensePolicyMileageRate")
public class ExpensePolicyMileageRate {

    @JsonProperty("expensePolicyId")
    @DatabaseField(columnName = "ExpensePolicyId")
    private int expensePolicyId;

    /**
     * A plain column taken from the JSON as is; ORMLite neither generates it nor requires it to be
     * unique.
     */
    @JsonProperty("expensePolicyMileageDetailId")
    @DatabaseField(columnName = "ExpensePolicyMileageDetailId")
    private int expensePolicyMileageDetailId;

    @JsonProperty("mileageRate")
    @DatabaseField(columnName = "MileageRate")
    private double mileageRate;

    /**
     * Kept as the string the server sends, with no date parsing, so comparisons on it are by text.
     */
    @JsonProperty("startDate")
    @DatabaseField(columnName = "StartDate")
    private String startDate;

    @JsonProperty("expensePolicyId")
    public int getExpensePolicyId() {
        return expensePolicyId;
    }

    @JsonProperty("expensePolicyMileageDetailId")
    public int getExpensePolicyMileageDetailId() {
        return expensePolicyMileageDetailId;
    }

    @JsonProperty("mileageRate")
    public double getMileageRate() {
        return mileageRate;
    }

    @JsonProperty("startDate")
    public String getStartDate() {
        return startDate;
    }

    @JsonProperty("expensePolicyId")
    public void setExpensePolicyId(int expensePolicyId) {
        this.expensePolicyId = expensePolicyId;
    }

    @JsonProperty("expensePolicyMileageDetailId")
    public void setExpensePolicyMileageDetailId(int expensePolicyMileageDetailId) {
        this.expensePolicyMileageDetailId = expensePolicyMileageDetailId;
    }

    @JsonProperty("mileageRate")
    public void setMileageRate(double mileageRate) {
        this.mileageRate = mileageRate;
    }

    @JsonProperty("startDate")
    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }
}
