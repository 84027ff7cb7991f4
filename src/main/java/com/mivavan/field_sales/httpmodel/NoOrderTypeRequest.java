/*
 * Request body for fetching no-order types. It is BaseRequest plus a nested object under
 * "requestJSON" whose only value is the last sync time, sent as "LastSyncDateTime".
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class NoOrderTypeRequest extends BaseRequest {

    @JsonProperty("requestJSON")
    private requestJSON requestJSON;

    public com.mivavan.field_sales.httpmodel.NoOrderTypeRequest.requestJSON getRequestJSON() {
        return requestJSON;
    }

    public void setRequestJSON(com.mivavan.field_sales.httpmodel.NoOrderTypeRequest.requestJSON requestJSON) {
        this.requestJSON = requestJSON;
    }

    /**
     * Nested body type. Its name is lower case and matches the outer field's name, which is why
     * the accessors refer to it by its full name.
     */
    public static class requestJSON {

        @JsonProperty("LastSyncDateTime")
        private String lastSyncDateTime;

        public String getLastSyncDateTime() {
            return lastSyncDateTime;
        }

        public void setLastSyncDateTime(String lastSyncDateTime) {
            this.lastSyncDateTime = lastSyncDateTime;
        }

    }
}
