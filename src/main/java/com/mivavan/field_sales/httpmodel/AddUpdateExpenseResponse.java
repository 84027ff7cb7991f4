/*
 * Response body exposing the Expense parsed from responseJSON. With no setter, Jackson fills the
 * annotated field directly.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class AddUpdateExpenseResponse extends BaseResponse {

    @JsonProperty("responseJSON")
    private Expense responseJSON;

    public Expense getResponseJSON() {
        return responseJSON;
    }
}
