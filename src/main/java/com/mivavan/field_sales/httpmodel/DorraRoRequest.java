/*
 * Request body that sends one DorraRoRequestJson object under "requestJSON", carrying a
 * backEndUserId, the last sync time as text, and a page number and page size.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class DorraRoRequest extends BaseRequest {
    @JsonProperty("requestJSON")
    private DorraRoRequestJson requestJSON;

    public DorraRoRequestJson getRequestJSON() {
        return requestJSON;
    }

    @JsonProperty("requestJSON")
    public void setRequestJSON(DorraRoRequestJson requestJSON) {
        this.requestJSON = requestJSON;
    }

    /**
     * Jackson writes the four values under the keys LastSyncDateTime, backEndUserId, PageNo and
     * PageSize, which differ in capitalization. Because the keys come from the annotations,
     * renaming the Java fields does not change the JSON.
     */
    public static class DorraRoRequestJson {

        @JsonProperty("LastSyncDateTime")
        private String lastSyncDateTime;

        @JsonProperty("backEndUserId")
        private int backEndUserId;

        /**
         * pageNo and pageSize are plain ints with no range check here. If left unset, both are
         * sent as 0, since this class sets no inclusion rule.
         */
        @JsonProperty("PageNo")
        private int pageNo;

        @JsonProperty("PageSize")
        private int pageSize;

        @JsonProperty("backEndUserId")
        public int getBackEndUserId() {
            return backEndUserId;
        }

        @JsonProperty("backEndUserId")
        public void setBackEndUserId(int backEndUserId) {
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
        public int getPageNo() {
            return pageNo;
        }

        @JsonProperty("PageNo")
        public void setPageNo(int pageNo) {
            this.pageNo = pageNo;
        }

        @JsonProperty("PageSize")
        public int getPageSize() {
            return pageSize;
        }

        @JsonProperty("PageSize")
        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }
    }
}
