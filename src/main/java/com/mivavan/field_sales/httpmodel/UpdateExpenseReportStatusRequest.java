/*
 * Sends a single UpdateExpenseReportStatus under the requestJSON key of a BaseRequest; the payload
 * stays null until setRequestJSON is called.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class UpdateExpenseReportStatusRequest extends BaseRequest {

    @JsonProperty("requestJSON")
    private UpdateExpenseReportStatus requestJSON;

    public UpdateExpenseReportStatus getRequestJSON() {
        return requestJSON;
    }

    public void setRequestJSON(UpdateExpenseReportStatus requestJSON) {
        this.requestJSON = requestJSON;
    }
}
