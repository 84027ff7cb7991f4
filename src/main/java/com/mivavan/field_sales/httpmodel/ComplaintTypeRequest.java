/*
 * Request for complaint types, wrapping a nested object whose only field is the last sync time,
 * serialized under "LastSyncDateTime".
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ComplaintTypeRequest extends BaseRequest {

    @JsonProperty("requestJSON")
    private requestJSON requestJSON ;




    public requestJSON getRequestJSON() {
        return requestJSON;
    }

    public void setRequestJSON(requestJSON requestJSON) {
        this.requestJSON = requestJSON;
    }

    /**
     * The nested type shares its name with the outer field; it is static so Jackson can build it
     * without an outer instance.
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
