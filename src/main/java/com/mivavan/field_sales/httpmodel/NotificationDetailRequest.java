/*
 * Request body for fetching notifications page by page. It is BaseRequest plus a nested
 * "requestJSON" object that holds the user id, last sync time, page number and page size.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class NotificationDetailRequest extends BaseRequest {

    @JsonProperty("requestJSON")
    private requestJSON requestJSON;

    public com.mivavan.field_sales.httpmodel.NotificationDetailRequest.requestJSON getRequestJSON() {
        return requestJSON;
    }

    public void setRequestJSON(com.mivavan.field_sales.httpmodel.NotificationDetailRequest.requestJSON requestJSON) {
        this.requestJSON = requestJSON;
    }

    /**
     * Keys are written with exactly the casing given, which mixes "backEndUserId" with
     * "LastSyncDateTime", "PageNo" and "PageSize". The setters make no range checks, so page
     * values go out exactly as set, 0 included.
     */
    public static class requestJSON {

        /**
         * The field name is upper case, so the same key is named on the field, getter and setter
         * to keep all three as one JSON property.
         */
        @JsonProperty("backEndUserId")
        private int BackEndUserId;

        @JsonProperty("LastSyncDateTime")
        private String lastSyncDateTime;

        @JsonProperty("PageNo")
        private int pageNo;

        @JsonProperty("PageSize")
        private int pageSize;

        @JsonProperty("backEndUserId")
        public int getBackEndUserId() {
            return BackEndUserId;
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

        @JsonProperty("backEndUserId")
        public void setBackEndUserId(int backEndUserId) {
            this.BackEndUserId = backEndUserId;
        }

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
