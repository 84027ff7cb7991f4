/*
 * Wraps a single Expense under responseJSON; it starts null and stays null when the key is absent,
 * so callers must handle null.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GetExpenseByIdResponse extends BaseResponse {

    @JsonProperty("responseJSON")
    private Expense responseJSON = null;

    public Expense getResponseJSON() {
        return responseJSON;
    }

    public void setResponseJSON(Expense responseJSON) {
        this.responseJSON = responseJSON;
    }
}
