/*
 * Paged request for stock. The outer object nests a GetStockRequestJSON under "requestJSON". That
 * inner object sends an integer back-end user id, the sync marker, the page number and the page
 * size, with every field and accessor naming its key explicitly.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GetStockRequest extends BaseRequest {
    @JsonProperty("requestJSON")
    private GetStockRequestJSON requestJSON;

    public GetStockRequestJSON getRequestJSON() {
        return requestJSON;
    }

    public void setRequestJSON(GetStockRequestJSON requestJSON) {
        this.requestJSON = requestJSON;
    }


    public static class GetStockRequestJSON {
        /**
         * This is an int, so it goes out as a JSON number and is 0 until setBackEndUserId is
         * called. The retailer request sends the same key as a String.
         */
        @JsonProperty("backEndUserId")
        private int BackEndUserId;

        @JsonProperty("LastSyncDateTime")
        private String lastSyncDateTime;

        /**
         * Both paging fields are ints and default to 0 when unset. Nothing here checks their range
         * or whether numbering starts at 0 or 1, so the caller must set values the server accepts.
         */
        @JsonProperty("PageNo")
        private int pageNo;
        @JsonProperty("PageSize")
        private int pageSize;

        @JsonProperty("backEndUserId")
        public int getBackEndUserId() {
            return BackEndUserId;
        }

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
        @JsonProperty("backEndUserId")
        public void setBackEndUserId(int backEndUserId) {
            BackEndUserId = backEndUserId;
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
