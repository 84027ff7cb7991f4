/*
 * Paged request for retailer outstandings. The outer object nests a
 * GetRetailerOutstandingsRequestJSON under "requestJSON". That inner object sends the sync marker,
 * a String user id, the page number and the page size, using the keys on its fields.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GetRetailerOutstandingsRequest extends BaseRequest{
    @JsonProperty("requestJSON")
    private GetRetailerOutstandingsRequestJSON requestJSON;

    public GetRetailerOutstandingsRequestJSON getRequestJSON() {
        return requestJSON;
    }

    public void setRequestJSON(GetRetailerOutstandingsRequestJSON requestJSON) {
        this.requestJSON = requestJSON;
    }

    /**
     * The inner class has only setters, so serialization goes through the annotated private
     * fields, and the two int paging fields go out as 0 when unset.
     */
    public static class GetRetailerOutstandingsRequestJSON {
        @JsonProperty("LastSyncDateTime")
        private String lastSyncDateTime;

        @JsonProperty("Backenduserid")
        private String backendUserId;

        @JsonProperty("PageNo")
        private int pageNo;

        @JsonProperty("PageSize")
        private int pageSize;

        public void setLastSyncDateTime(String lastSyncDateTime) {
            this.lastSyncDateTime = lastSyncDateTime;
        }

        public void setBackendUserId(String backendUserId) {
            this.backendUserId = backendUserId;
        }

        public void setPageNo(int pageNo) {
            this.pageNo = pageNo;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        /**
         * This writes the same backendUserId field as setBackendUserId, so either spelling sets
         * the "Backenduserid" key.
         */
        public void setBackEndUserId(String backEndUserId) {
            this.backendUserId = backEndUserId;
        }


    }
}
