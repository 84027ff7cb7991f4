/*
 * Request model for a paged query. Its nested "requestJSON" object carries the user id as a
 * string, a last-sync date-time, and a page number and size. The nested class has setters only,
 * and Jackson serializes its private fields through their annotations.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GetOrderFulfillmentHistoryRequest extends BaseRequest{

    public GetOrderFulfillmentHistoryRequestJSON getRequestJSON() {
        return requestJSON;
    }

    public void setRequestJSON(GetOrderFulfillmentHistoryRequestJSON requestJSON) {
        this.requestJSON = requestJSON;
    }

    @JsonProperty("requestJSON")
    private GetOrderFulfillmentHistoryRequestJSON requestJSON;

    public static class GetOrderFulfillmentHistoryRequestJSON {

        /**
         * The user id is a String here, so Jackson writes it as a JSON string, whereas
         * GetOrderHistoryRequest sends it as a number.
         */
        @JsonProperty("backEndUserId")
        private String backEndUserId;

        @JsonProperty("LastSyncDateTime")
        private String lastSyncDateTime;

        @JsonProperty("PageNo")
        private int pageNo;

        @JsonProperty("PageSize")
        private int pageSize;

        public void setBackEndUserId(String backEndUserId) { this.backEndUserId = backEndUserId; }

        public void setLastSyncDateTime(String lastSyncDateTime) { this.lastSyncDateTime = lastSyncDateTime; }

        public void setPageNo(int pageNo) { this.pageNo = pageNo; }

        @JsonProperty("PageSize")
        public void setPageSize(int pageSize) { this.pageSize = pageSize; }
    }

}
