/*
 * Request for retailer categories. The outer object nests a GetRetailerCategoryRequestJSON under
 * "requestJSON", and that inner object carries only the sync marker, with no user id and no paging
 * fields.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GetRetailerCategoryRequest extends BaseRequest {
    @JsonProperty("requestJSON")
    private GetRetailerCategoryRequestJSON requestJSON;

    public GetRetailerCategoryRequestJSON getRequestJSON() {
        return requestJSON;
    }

    public void setRequestJSON(GetRetailerCategoryRequestJSON requestJSON) {
        this.requestJSON = requestJSON;
    }
    public static class GetRetailerCategoryRequestJSON {
        /**
         * The unannotated getter and setter share this field's implicit name, so Jackson applies
         * the capitalized key to them too.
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
