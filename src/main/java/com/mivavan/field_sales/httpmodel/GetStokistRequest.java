/*
 * Request model that sends a back-end user id and a last sync time, both as strings, inside the
 * requestJSON object.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GetStokistRequest extends BaseRequest {

    @JsonProperty("requestJSON")
    private GetMelveroRequestJSON requestJSON;

    public GetMelveroRequestJSON getRequestJSON() {
        return requestJSON;
    }

    public void setRequestJSON(GetMelveroRequestJSON requestJSON) {
        this.requestJSON = requestJSON;
    }

    public static class GetMelveroRequestJSON{
        @JsonProperty(value = "backEndUserId")
        private String backEndUserId;

        /**
         * The key is LastSyncDateTime with a capital L, while backEndUserId starts lowercase.
         * Jackson matches names case-sensitively by default, so each key must keep its exact
         * casing.
         */
        @JsonProperty(value = "LastSyncDateTime")
        private String lastSyncDateTime;

        /**
         * Jackson needs this no-argument constructor, and a static nested class, to create the
         * object when reading JSON.
         */
        public GetMelveroRequestJSON() {
        }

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
