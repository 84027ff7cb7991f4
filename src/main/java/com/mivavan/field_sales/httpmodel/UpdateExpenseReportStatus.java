/*
 * Holds one expense report's id and status code under the expenseReportId and status JSON keys,
 * and serves as both the request payload and the reply body for the report status update.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class UpdateExpenseReportStatus {

    @JsonProperty("expenseReportId")
    private int expenseReportId;

    @JsonProperty("status")
    private int status;

    public int getExpenseReportId() {
        return expenseReportId;
    }

    public int getStatus() {
        return status;
    }

    public void setExpenseReportId(int expenseReportId) {
        this.expenseReportId = expenseReportId;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
