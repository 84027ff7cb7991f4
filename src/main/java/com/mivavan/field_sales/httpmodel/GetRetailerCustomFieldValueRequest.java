/*
 * Paged request for retailer custom field values. The outer object nests the requestJSON class
 * under "requestJSON". The inner object sends the sync marker, page number and page size as
 * "LastSyncDateTime", "PageNo" and "PageSize", and it carries no user id.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GetRetailerCustomFieldValueRequest extends BaseRequest{
    @JsonProperty("requestJSON")
    private requestJSON requestJSON;

    @JsonProperty("requestJSON")
    public GetRetailerCustomFieldValueRequest.requestJSON getRequestJSON() {
        return requestJSON;
    }

    @JsonProperty("requestJSON")
    public void setRequestJSON(GetRetailerCustomFieldValueRequest.requestJSON requestJSON) {
        this.requestJSON = requestJSON;
    }

    public static class requestJSON {
        @JsonProperty("LastSyncDateTime")
        private String lastSyncDateTime;

        /**
         * Both paging fields are ints, so each defaults to 0 when its setter is not called.
         * Nothing here checks their range or whether page numbers start at 0 or 1; the caller must
         * set values the server expects.
         */
        @JsonProperty("PageNo")
        private int pageNo;
        @JsonProperty("PageSize")
        private int pageSize;

        @JsonProperty("LastSyncDateTime")
        public String getLastSyncDateTime() {
            return lastSyncDateTime;
        }
        @JsonProperty("PageNo")
        public int getPageNo() {
            return pageNo;
        }
        @JsonProperty("PageSize")
        public int getPageSize() {
            return pageSize;
        }
        @JsonProperty("LastSyncDateTime")
        public void setLastSyncDateTime(String lastSyncDateTime) {
            this.lastSyncDateTime = lastSyncDateTime;
        }
        @JsonProperty("PageNo")
        public void setPageNo(int pageNo) {
            this.pageNo = pageNo;
        }
        @JsonProperty("PageSize")
        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

    }
}
