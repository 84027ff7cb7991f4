/*
 * Builds a paged visit-history request. It extends BaseRequest and nests the paging fields under a
 * "requestJSON" key. The caller fills a VisitHistoryRequestJson with the user id, page number,
 * page size and last sync time, then attaches it with setRequestJSON. Unlike VisitHistory, the
 * user id here is a String and the sync key is "LastSyncDateTime".
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class VisitHistoryRequest extends BaseRequest {
    @JsonProperty("requestJSON")
    private VisitHistoryRequestJson requestJSON;

    public VisitHistoryRequestJson getRequestJSON() {
        return requestJSON;
    }

    @JsonProperty("requestJSON")
    public void setRequestJSON(VisitHistoryRequestJson requestJSON) {
        this.requestJSON = requestJSON;
    }

    public static class VisitHistoryRequestJson {

        @SuppressWarnings("unused")
        @JsonProperty("backEndUserId")
        private String backEndUserId;

        @SuppressWarnings("unused")
        @JsonProperty("PageNo")
        private int pageNo;

        @SuppressWarnings("unused")
        @JsonProperty("PageSize")
        private int pageSize;

        @SuppressWarnings("unused")
        @JsonProperty("LastSyncDateTime")
        private String lastSyncDateTime;

        /**
         * Jackson can use this no-argument constructor when building the object before calling the
         * setters.
         */
        public VisitHistoryRequestJson() {
        }

        @SuppressWarnings("unused")
        @JsonProperty("backEndUserId")
        public String getBackEndUserId() {
            return backEndUserId;
        }

        @SuppressWarnings("unused")
        @JsonProperty("backEndUserId")
        public void setBackEndUserId(String backEndUserId) {
            this.backEndUserId = backEndUserId;
        }

        @SuppressWarnings("unused")
        @JsonProperty("PageNo")
        public int getPageNo() {
            return pageNo;
        }

        @SuppressWarnings("unused")
        @JsonProperty("PageNo")
        public void setPageNo(int pageNo) {
            this.pageNo = pageNo;
        }

        @SuppressWarnings("unused")
        @JsonProperty("PageSize")
        public int getPageSize() {
            return pageSize;
        }

        @SuppressWarnings("unused")
        @JsonProperty("PageSize")
        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        @SuppressWarnings("unused")
        @JsonProperty("LastSyncDateTime")
        public String getLastSyncDateTime() {
            return lastSyncDateTime;
        }

        @SuppressWarnings("unused")
        @JsonProperty("LastSyncDateTime")
        public void setLastSyncDateTime(String lastSyncDateTime) {
            this.lastSyncDateTime = lastSyncDateTime;
        }
    }
}
