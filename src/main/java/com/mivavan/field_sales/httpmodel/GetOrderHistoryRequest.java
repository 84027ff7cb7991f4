/*
 * Request model for a paged order-history query. The nested "requestJSON" object holds a numeric
 * user id, a last-sync date-time, and a page number and size. The caller fills them through
 * setters, and Jackson serializes them under the annotated keys inside this BaseRequest subclass.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GetOrderHistoryRequest extends BaseRequest {

    public GetOrderHistoryRequest.GetOrderHistoryRequestJSON getRequestJSON() {
        return requestJSON;
    }

    public void setRequestJSON(GetOrderHistoryRequest.GetOrderHistoryRequestJSON requestJSON) {
        this.requestJSON = requestJSON;
    }

    @JsonProperty("requestJSON")
    private GetOrderHistoryRequestJSON requestJSON ;

    public static class GetOrderHistoryRequestJSON {

        @JsonProperty("backEndUserId")
        private int backEndUserId;

        @JsonProperty("LastSyncDateTime")
        private String lastSyncDateTime;

        /**
         * Page number and size default to 0. Their getters and setters carry the same keys, so
         * Jackson treats each one as a single property.
         */
        @JsonProperty("PageNo")
        private int pageNo;

        @JsonProperty("PageSize")
        private int pageSize;

        @JsonProperty("PageNo")
        public int getPageNo() {
            return pageNo;
        }
        @JsonProperty("PageSize")
        public int getPageSize() {
            return pageSize;
        }

        public void setBackEndUserId(int backEndUserId) { this.backEndUserId = backEndUserId; }

        public void setLastSyncDateTime(String lastSyncDateTime) { this.lastSyncDateTime = lastSyncDateTime; }

        @JsonProperty("PageNo")
        public void setPageNo(int pageNo) { this.pageNo = pageNo; }

        @JsonProperty("PageSize")
        public void setPageSize(int pageSize) { this.pageSize = pageSize; }
    }

}
