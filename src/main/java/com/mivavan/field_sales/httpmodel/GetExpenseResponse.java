/*
 * Response model that Jackson fills with a list of Expense items from "responseJSON". It also
 * overrides getServerDateTime to return the inherited serverDateTime field.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class GetExpenseResponse extends BaseResponse {

    public List<Expense> getResponseJSON() {
        return responseJSON;
    }

    @Override
    public String getServerDateTime() {
        return serverDateTime;
    }

    @JsonProperty("responseJSON")
    private List<Expense> responseJSON = null;
}
