/*
 * Response body exposing the ExpenseReport parsed from responseJSON. With no setter, Jackson fills
 * the annotated field directly.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class AddUpdateExpenseReportResponse extends BaseResponse {

    @JsonProperty("responseJSON")
    private ExpenseReport responseJSON;

    public ExpenseReport getResponseJSON() {
        return responseJSON;
    }
}
