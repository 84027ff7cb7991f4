/*
 * Request body wrapping a single ExpenseReport. The accessors use requestJson casing, but the
 * field annotation fixes the key sent as requestJSON.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class AddUpdateExpenseReportRequest extends BaseRequest {

    @JsonProperty("requestJSON")
    private ExpenseReport requestJson;

    public ExpenseReport getRequestJson() {
        return requestJson;
    }

    public void setRequestJson(ExpenseReport requestJson) {
        this.requestJson = requestJson;
    }

}
