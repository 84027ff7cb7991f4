/*
 * Builds the request body for a sync or resync call. A BaseRequest wrapper carries a nested
 * payload under requestJSON, which holds two time stamps sent as the LastSync and ReSync keys.
 * Both stamps stay plain strings that this code never parses or checks.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class SyncReSyncRequest extends BaseRequest {
    @JsonProperty("requestJSON")
    private SyncReSyncRequestJSON requestJSON;

    public SyncReSyncRequestJSON getRequestJSON() {
        return requestJSON;
    }

    public void setRequestJSON(SyncReSyncRequestJSON requestJSON) {
        this.requestJSON = requestJSON;
    }

    /**
     * Payload holding the two time stamps; no constructor is declared, so Jackson uses the default
     * one and fills fields through the annotated setters.
     */
    public static class SyncReSyncRequestJSON {

        @JsonProperty("LastSync")
        private String lastSyncDateTime;

        @JsonProperty("ReSync")
        private String reSyncDateTime;


        public String getLastSyncDateTime() {
            return lastSyncDateTime;
        }

        public String getReSyncDateTime() {
            return reSyncDateTime;
        }

        @JsonProperty("LastSync")
        public void setLastSyncDateTime(String lastSyncDateTime) {
            this.lastSyncDateTime = lastSyncDateTime;
        }

        @JsonProperty("ReSync")
        public void setReSyncDateTime(String reSyncDateTime) {
            this.reSyncDateTime = reSyncDateTime;
        }
    }

}
