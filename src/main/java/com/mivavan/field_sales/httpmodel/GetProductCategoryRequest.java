/*
 * Request model for a paged product-category query. The nested "requestJSON" object holds a string
 * user id, a last-sync date-time, and a page number and size, each with a getter and setter.
 * Jackson serializes each one under its annotated key.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GetProductCategoryRequest extends BaseRequest {

    public GetProductCategoryRequestJSON getRequestJSON() {
        return requestJSON;
    }

    public void setRequestJSON(GetProductCategoryRequestJSON requestJSON) {
        this.requestJSON = requestJSON;
    }

    @JsonProperty("requestJSON")
    private GetProductCategoryRequestJSON requestJSON;

    public static class GetProductCategoryRequestJSON {
        @JsonProperty("backEndUserId")
        private String backEndUserId;

        @JsonProperty("LastSyncDateTime")
        private String lastSyncDateTime;

        /**
         * pageNo and pageSize stay 0 until they are set. Only pageNo repeats its key on its
         * accessors, while pageSize relies on its field annotation and the matching getter name.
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

        public int getPageSize() {
            return pageSize;
        }

        public void setBackEndUserId(String backEndUserId) { this.backEndUserId = backEndUserId; }
        public void setLastSyncDateTime(String lastSyncDateTime) { this.lastSyncDateTime = lastSyncDateTime; }
        @JsonProperty("PageNo")
        public void setPageNo(int pageNo) { this.pageNo = pageNo; }
        public void setPageSize(int pageSize) { this.pageSize = pageSize;  }
    }

}
