/*
 * Request body wrapping one Expense. The field annotation names the JSON key requestJSON even
 * though the accessors say requestJson.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class AddUpdateExpenseRequest extends BaseRequest {

    @JsonProperty("requestJSON")
    private Expense requestJson;

    public Expense getRequestJson() {
        return requestJson;
    }

    public void setRequestJson(Expense requestJson) {
        this.requestJson = requestJson;
    }
}
