/*
 * Asks for one expense report by its id: the BaseRequest fields plus a requestJSON object holding
 * expenseReportId.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GetExpenseReportByIdRequest extends BaseRequest {

    @JsonProperty("requestJSON")
    private GetExpenseReportByIdRequestJSON requestJSON;

    public GetExpenseReportByIdRequestJSON getRequestJSON() {
        return requestJSON;
    }

    public void setRequestJSON(GetExpenseReportByIdRequestJSON requestJSON) {
        this.requestJSON = requestJSON;
    }

    /**
     * expenseReportId is a primitive int, so a request built without setting it sends 0 as the id.
     */
    public static class GetExpenseReportByIdRequestJSON {

        @JsonProperty("expenseReportId")
        private int expenseReportId;

        public int getExpenseReportId() {
            return expenseReportId;
        }

        public void setExpenseReportId(int expenseReportId) {
            this.expenseReportId = expenseReportId;
        }
    }
}
