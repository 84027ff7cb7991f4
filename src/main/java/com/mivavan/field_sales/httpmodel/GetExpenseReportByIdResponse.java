/*
 * Wraps one ExpenseReport under responseJSON, null when the key is absent, and overrides
 * getServerDateTime to return the inherited serverDateTime field.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GetExpenseReportByIdResponse extends BaseResponse {

    @JsonProperty("responseJSON")
    private ExpenseReport responseJSON = null;

    public ExpenseReport getResponseJSON() {
        return responseJSON;
    }

   @Override
    public String getServerDateTime(){
        return serverDateTime;
    }

}
