/*
 * Response model that Jackson fills by reading the "responseJSON" array into a list of
 * ExpenseReport items, next to the fields inherited from BaseResponse.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class GetExpenseReportResponse extends BaseResponse {

    public List<ExpenseReport> getResponseJSON() {
        return responseJSON;
    }

    @JsonProperty("responseJSON")
    private List<ExpenseReport> responseJSON = null;


}
