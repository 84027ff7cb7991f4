/*
 * Request model wrapping a nested object whose only field, a last-sync date string, is sent under
 * "LastSyncDate" inside "requestJSON" when Jackson serializes this BaseRequest subclass.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GetInvoiceRequest extends BaseRequest {

    public GetInvoiceRequestJSON getRequestJSON() {
        return requestJSON;
    }

    public void setRequestJSON(GetInvoiceRequestJSON requestJSON) {
        this.requestJSON = requestJSON;
    }

    /**
     * Stays null until setRequestJSON is called.
     */
    @JsonProperty("requestJSON")
    private GetInvoiceRequestJSON requestJSON;


    public static class GetInvoiceRequestJSON {
        @JsonProperty("LastSyncDate")
        private String lastSyncDate;

        public String getLastSyncDate() { return lastSyncDate; }

        public void setLastSyncDate(String lastSyncDate) { this.lastSyncDate = lastSyncDate; }

    }

}
