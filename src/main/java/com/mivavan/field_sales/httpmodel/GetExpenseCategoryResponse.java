/*
 * Reads the ExpenseCategory list from responseJSON into the annotated field, which has no setter
 * and stays null when the key is absent.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class GetExpenseCategoryResponse extends BaseResponse {

    @JsonProperty("responseJSON")
    private List<ExpenseCategory> responseJSON = null;

    public List<ExpenseCategory> getResponseJSON() {
        return responseJSON;
    }
}
