/*
 * Paged request for retailers. The outer object nests a GetRetailerRequestJSON under
 * "requestJSON". That inner object sends the sync marker, the back-end user id, the page number
 * and the page size as "LastSyncDateTime", "backEndUserId", "PageNo" and "PageSize".
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GetRetailerRequest extends BaseRequest {
    @JsonProperty("requestJSON")
    private GetRetailerRequestJSON requestJSON;

    public GetRetailerRequestJSON getRequestJSON() {
        return requestJSON;
    }

    public void setRequestJSON(GetRetailerRequestJSON requestJSON) {
        this.requestJSON = requestJSON;
    }


    public static class GetRetailerRequestJSON {
        @JsonProperty("LastSyncDateTime")
        private String lastSyncDateTime;

        /**
         * This is a String here, while GetStockRequest sends the same "backEndUserId" key as an
         * int. In this request the value therefore goes out as a quoted JSON string, or as null
         * when it is never set.
         */
        @JsonProperty("backEndUserId")
        private String backEndUserId;

        /**
         * Both paging ints default to 0 when unset, and nothing here checks their range.
         */
        @JsonProperty("PageNo")
        private int pageNo;
        @JsonProperty("PageSize")
        private int pageSize;

        public String getLastSyncDateTime() {
            return lastSyncDateTime;
        }

        public String getBackEndUserId() {
            return backEndUserId;
        }

        @JsonProperty("PageNo")
        public int getPageNo() {
            return pageNo;
        }

        @JsonProperty("PageSize")
        public int getPageSize() {
            return pageSize;
        }

        public void setLastSyncDateTime(String lastSyncDateTime) {
            this.lastSyncDateTime = lastSyncDateTime;
        }

        public void setBackEndUserId(String backEndUserId) {
            this.backEndUserId = backEndUserId;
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
