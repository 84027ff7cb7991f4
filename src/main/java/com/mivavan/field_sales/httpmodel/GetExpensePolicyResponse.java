/*
 * Reads one ExpensePolicy from responseJSON into a field that has no setter and stays null when
 * the key is absent.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GetExpensePolicyResponse extends BaseResponse {

    @JsonProperty("responseJSON")
    private ExpensePolicy responseJSON = null;

    public ExpensePolicy getResponseJSON() {
        return responseJSON;
    }


}
