/*
 * Request model that Jackson serializes as a BaseRequest subclass. Its nested object's only field,
 * a last-sync date string, is written under "LastSyncDate" inside "requestJSON".
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GetExpenseReportRequest extends  BaseRequest{

    public GetExpenseReportRequestJSON getRequestJSON() {
        return requestJSON;
    }

    public void setRequestJSON(GetExpenseReportRequestJSON requestJSON) {
        this.requestJSON = requestJSON;
    }

    /**
     * Has no default, so it stays null until setRequestJSON is called.
     */
    @JsonProperty("requestJSON")
    private GetExpenseReportRequestJSON requestJSON;

    public static class GetExpenseReportRequestJSON {
        @JsonProperty("LastSyncDate")
        private String lastSyncDate;

        public String getLastSyncDate() { return lastSyncDate; }

        public void setLastSyncDate(String lastSyncDate) { this.lastSyncDate = lastSyncDate; }

    }

}
