/*
 * Request model for a paged product query. The nested "requestJSON" object holds a string user id,
 * a last-sync date-time, and a page number and size. The caller sets them, and Jackson serializes
 * each under its annotated key.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

public class GetProductRequest extends BaseRequest {

    @JsonIgnore
    public GetProductRequestJSON getRequestJSON() {
        return requestJSON;
    }

    public void setRequestJSON(GetProductRequestJSON requestJSON) {
        this.requestJSON = requestJSON;
    }

    /**
     * Has no default, so it stays null until setRequestJSON assigns it.
     */
    @JsonProperty("requestJSON")
    private GetProductRequestJSON requestJSON;

    public static class GetProductRequestJSON {
        @JsonProperty("backEndUserId")
        private String backEndUserId;

        @JsonProperty("LastSyncDateTime")
        private String lastSyncDateTime;

        /**
         * Page number and size default to 0. Their getters and setters repeat the same keys, so
         * each stays one JSON property.
         */
        @JsonProperty("PageNo")
        private int pageNo;

        @JsonProperty("PageSize")
        private int pageSize;

        public String getBackEndUserId() {
            return backEndUserId;
        }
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

        public void setBackEndUserId(String backEndUserId) { this.backEndUserId = backEndUserId; }
        public void setLastSyncDateTime(String lastSyncDateTime) { this.lastSyncDateTime = lastSyncDateTime; }
        @JsonProperty("PageNo")
        public void setPageNo(int pageNo) { this.pageNo = pageNo; }
        @JsonProperty("PageSize")
        public void setPageSize(int pageSize) { this.pageSize = pageSize;  }
    }

}
