/*
 * Builds the Melvero invoice request body that Jackson writes out. The outer object nests a
 * GetMelveroInvoiceRequestJSON under the "requestJSON" key. The inner object sends a numeric
 * back-end user id as "backEndUserId" and the sync marker as "LastSyncDateTime".
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Melvero invoice request. It is not paged and carries only a user id and a sync marker.
 */
public class GetMelveroInvoiceRequest extends BaseRequest {
    @JsonProperty("requestJSON")
    private GetMelveroInvoiceRequestJSON requestJSON;

    public GetMelveroInvoiceRequestJSON getRequestJSON() {
        return requestJSON;
    }

    public void setRequestJSON(GetMelveroInvoiceRequestJSON requestJSON) {
        this.requestJSON = requestJSON;
    }

    public static class GetMelveroInvoiceRequestJSON {
        /**
         * This is an int, so it goes out as a JSON number and holds 0 until setBackEndUserId is
         * called.
         */
        @JsonProperty("backEndUserId")
        private int BackEndUserId;

        /**
         * The key is capitalized, unlike backEndUserId. The unannotated getter and setter share
         * this field's implicit name, so Jackson applies the rename to them as well.
         */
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
