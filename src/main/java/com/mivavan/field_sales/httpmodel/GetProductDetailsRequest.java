/*
 * Request model whose nested "requestJSON" object carries a string user id and a last-sync
 * date-time for this BaseRequest subclass.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

public class GetProductDetailsRequest extends BaseRequest {

    @JsonIgnore
    public GetProductDetailsRequestJSON getRequestJSON() {
        return requestJSON;
    }

    public void setRequestJSON(GetProductDetailsRequestJSON requestJSON) {
        this.requestJSON = requestJSON;
    }

    /**
     * Stays null until setRequestJSON assigns it.
     */
    @JsonProperty("requestJSON")
    private GetProductDetailsRequestJSON requestJSON;

    public static class GetProductDetailsRequestJSON {
        @JsonProperty("backEndUserId")
        private String backEndUserId;

        @JsonProperty("LastSyncDateTime")
        private String lastSyncDateTime;

        public String getBackEndUserId() {
            return backEndUserId;
        }
        public String getLastSyncDateTime() {
            return lastSyncDateTime;
        }

        public void setBackEndUserId(String backEndUserId) { this.backEndUserId = backEndUserId; }
        public void setLastSyncDateTime(String lastSyncDateTime) { this.lastSyncDateTime = lastSyncDateTime; }
    }

}
