/*
 * Distributor request: the BaseRequest fields plus a requestJSON object with the backend user id
 * and the last sync time, both sent as strings.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GetDistributorRequest extends BaseRequest {


    @JsonProperty("requestJSON")
    private GetDistributorRequestJSON requestJSON;

    public  GetDistributorRequestJSON getRequestJSON() {
        return requestJSON;
    }

    public void setRequestJSON( GetDistributorRequestJSON requestJSON) {
        this.requestJSON = requestJSON;
    }

    /**
     * Keys differ in case, backEndUserId against LastSyncDateTime, and Jackson takes them from the
     * field annotations exactly as written. The sync time is passed through as text, and no date
     * parsing happens here.
     */
    public static class GetDistributorRequestJSON {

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

        public void setBackEndUserId(String backEndUserId) {
            this.backEndUserId = backEndUserId;
        }

        public void setLastSyncDateTime(String lastSyncDateTime) {
            this.lastSyncDateTime = lastSyncDateTime;
        }
    }
}
