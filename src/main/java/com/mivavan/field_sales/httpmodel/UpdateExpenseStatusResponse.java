/*
 * Reply to an expense status update: BaseResponse plus one UpdateExpenseStatus that Jackson sets
 * straight into the field, or leaves null when responseJSON is absent.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class UpdateExpenseStatusResponse extends BaseResponse {


    @JsonProperty("responseJSON")
    private UpdateExpenseStatus responseJSON = null;

    public UpdateExpenseStatus getResponseJSON() {
        return responseJSON;
    }


}
