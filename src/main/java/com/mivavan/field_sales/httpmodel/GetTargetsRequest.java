/*
 * Request model for targets. The nested object, whose type shares the lowercase name requestJSON
 * with the field, carries an int back-end user id and a last sync time string.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GetTargetsRequest extends BaseRequest{

    @JsonProperty("requestJSON")
    private requestJSON requestJSON;

    public requestJSON getRequestJSON() {
        return requestJSON;
    }

    public void setRequestJSON(requestJSON requestJSON) {
        this.requestJSON = requestJSON;
    }

    /**
     * backEndUserId is an int here, unlike the string id in the melvero and route requests.
     */
    public static class requestJSON{

        @JsonProperty("backEndUserId")
        private int BackEndUserId;

        @JsonProperty("LastSyncDateTime")
        private String lastSyncDateTime;

        @JsonProperty("backEndUserId")
        public int getBackEndUserId() {
            return BackEndUserId;
        }

        public String getLastSyncDateTime() {
            return lastSyncDateTime;
        }

        @JsonProperty("backEndUserId")
        public void setBackEndUserId(int backEndUserId) {
            BackEndUserId = backEndUserId;
        }

        public void setLastSyncDateTime(String lastSyncDateTime) {
            this.lastSyncDateTime = lastSyncDateTime;
        }
    }
}
