/*
 * Paged attendance request: the BaseRequest fields plus a requestJSON object carrying the user id,
 * the last sync time as a string, and the page number and page size.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GetAttendanceRequest extends BaseRequest {


    @JsonProperty("requestJSON")
    private GetAttendanceRequestJSON requestJSON;

    public GetAttendanceRequestJSON getRequestJSON() {
        return requestJSON;
    }

    public void setRequestJSON(GetAttendanceRequestJSON requestJSON) {
        this.requestJSON = requestJSON;
    }

    /**
     * Mostly write-only: only LastSyncDateTime has a getter, so the other values can be set but
     * not read back in code, while Jackson still writes them through their annotated fields. The
     * keys mix casing (backEndUserId against LastSyncDateTime, PageNo and PageSize) and are sent
     * exactly as written.
     */
    public static class GetAttendanceRequestJSON {

        @JsonProperty("backEndUserId")
        private String backEndUserId;
        @JsonProperty("LastSyncDateTime")
        private String lastSyncDateTime;
        /**
         * pageNo and pageSize are primitive ints that start at 0, so a request built without
         * setting them sends 0 for both.
         */
        @JsonProperty("PageNo")
        private int pageNo;
        @JsonProperty("PageSize")
        private int pageSize; 

        public void setBackEndUserId(String backEndUserId) {
            this.backEndUserId = backEndUserId;
        }

        @JsonProperty("LastSyncDateTime")
        public String getLastSyncDateTime() {
            return lastSyncDateTime;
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
