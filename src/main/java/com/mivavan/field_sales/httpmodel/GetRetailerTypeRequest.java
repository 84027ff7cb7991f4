/*
 * Request for retailer types. The outer object nests a GetRetailerTypeRequestJSON under
 * "requestJSON", and that inner object carries only the sync marker, with no user id or paging.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

public class GetRetailerTypeRequest extends BaseRequest {
    @JsonProperty("requestJSON")
    private GetRetailerTypeRequestJSON requestJSON;


    @JsonIgnore
    public GetRetailerTypeRequestJSON getRequestJSON() {
        return requestJSON;
    }

    public void setRequestJSON(GetRetailerTypeRequestJSON requestJSON) {
        this.requestJSON = requestJSON;
    }

    public static class GetRetailerTypeRequestJSON {
        /**
         * The unannotated getter and setter share this field's implicit name, so Jackson applies
         * the capitalized "LastSyncDateTime" key to them as well.
         */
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
