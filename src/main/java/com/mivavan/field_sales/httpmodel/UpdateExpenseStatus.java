/*
 * Holds one expense's id and status code under the expenseId and status JSON keys, and serves as
 * both the request payload and the reply body for the expense status update.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class UpdateExpenseStatus {

    @JsonProperty("expenseId")
    private int expenseId;

    @JsonProperty("status")
    private int status;

    public int getExpenseId() {
        return expenseId;
    }

    public int getStatus() {
        return status;
    }

    public void setExpenseId(int expenseId) {
        this.expenseId = expenseId;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
