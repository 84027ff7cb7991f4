/*
 * Reply to an expense report status update. With no setter, Jackson sets the annotated field
 * directly, and it stays null when the key is absent.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class UpdateExpenseReportStatusResponse extends BaseResponse {


    @JsonProperty("responseJSON")
    private UpdateExpenseReportStatus responseJSON = null;

    public UpdateExpenseReportStatus getResponseJSON() {
        return responseJSON;
    }


}
