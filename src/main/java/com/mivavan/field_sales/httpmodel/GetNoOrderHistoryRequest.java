/*
 * Request model for a paged query. The nested "requestJSON" object carries a user id, a last-sync
 * date-time, and a page number and size. Jackson writes each of them under its annotated JSON key
 * when it serializes this BaseRequest subclass.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GetNoOrderHistoryRequest extends BaseRequest{

    public GetNoOrderHistoryRequestJSON getRequestJSON() {
        return requestJSON;
    }

    public void setRequestJSON(GetNoOrderHistoryRequestJSON requestJSON) {
        this.requestJSON = requestJSON;
    }

    @JsonProperty("requestJSON")
    private GetNoOrderHistoryRequestJSON requestJSON;

    public static class GetNoOrderHistoryRequestJSON {
        /**
         * The annotation maps the capitalized field to "backEndUserId". The getter and setter
         * repeat the same key, which keeps all three on one property.
         */
        @JsonProperty("backEndUserId")
        private int BackEndUserId;

        @JsonProperty("LastSyncDateTime")
        private String lastSyncDateTime;

        /**
         * PageNo and PageSize are ints, so they stay 0 when their setters are never called.
         */
        @JsonProperty("PageNo")
        private int pageNo;

        @JsonProperty("PageSize")
        private int pageSize;

        @JsonProperty("backEndUserId")
        public int getBackEndUserId() { return BackEndUserId; }

        @JsonProperty("backEndUserId")
        public void setBackEndUserId(int backEndUserId) { BackEndUserId = backEndUserId; }

        public void setLastSyncDateTime(String lastSyncDateTime) { this.lastSyncDateTime = lastSyncDateTime; }

        @JsonProperty("PageNo")
        public void setPageNo(int pageNo) { this.pageNo = pageNo; }

        @JsonProperty("PageSize")
        public void setPageSize(int pageSize) { this.pageSize = pageSize; }
    }

}
