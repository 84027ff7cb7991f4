/*
 * Request for retailer custom fields. The outer object nests the requestJSON class under the
 * "requestJSON" key. That class sends an integer back-end user id as "backEndUserId" and the sync
 * marker as "LastSyncDateTime".
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GetRetailerCustomFieldRequest extends BaseRequest {
    @JsonProperty("requestJSON")
    private requestJSON requestJSON;

    @JsonProperty("requestJSON")
    public GetRetailerCustomFieldRequest.requestJSON getRequestJSON() {
        return requestJSON;
    }

    @JsonProperty("requestJSON")
    public void setRequestJSON(GetRetailerCustomFieldRequest.requestJSON requestJSON) {
        this.requestJSON = requestJSON;
    }

    /**
     * This class has the same name as the field that holds it, so the outer accessors qualify the
     * type with GetRetailerCustomFieldRequest. Every inner field and accessor names its key
     * explicitly, so the JSON keys do not depend on member spellings such as BackEndUserId.
     */
    public static class requestJSON {
        /**
         * This is an int, so an id that was never set is sent as 0 rather than left out.
         */
        @JsonProperty("backEndUserId")
        private int BackEndUserId;

        @JsonProperty("LastSyncDateTime")
        private String lastSyncDateTime;

        @JsonProperty("backEndUserId")
        public int getBackEndUserId() {
            return BackEndUserId;
        }

        @JsonProperty("LastSyncDateTime")
        public String getLastSyncDateTime() {
            return lastSyncDateTime;
        }
        @JsonProperty("backEndUserId")
        public void setBackEndUserId(int backEndUserId) {
            BackEndUserId = backEndUserId;
        }

        @JsonProperty("LastSyncDateTime")
        public void setLastSyncDateTime(String lastSyncDateTime) {
            this.lastSyncDateTime = lastSyncDateTime;
        }
    }

}
