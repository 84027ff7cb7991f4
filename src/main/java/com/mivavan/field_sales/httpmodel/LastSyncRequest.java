/*
 * Builds the JSON body for a paged last-sync request: the outer object holds the nested
 * requestJSON object, which carries the user id, the last sync time and paging values. Both
 * classes use NON_DEFAULT inclusion, so values left at their defaults are left out of the output.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Under NON_DEFAULT a requestJSON that was never set stays null and is left out of the body.
 */
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
public class LastSyncRequest extends BaseRequest {

    @JsonProperty("requestJSON")
    private requestJSON requestJSON;

    /**
     * @return The requestJSON
     */
    @JsonProperty("requestJSON")
    public LastSyncRequest.requestJSON getRequestJSON() {
        return requestJSON;
    }

    /**
     * @param requestJSON The requestJSON
     */
    @JsonProperty("requestJSON")
    public void setRequestJSON(LastSyncRequest.requestJSON requestJSON) {
        this.requestJSON = requestJSON;
    }

    /**
     * With NON_DEFAULT at class level, each property equal to a freshly constructed instance's
     * value is dropped: ints at 0 and a null time. For example, pageNo 1 and pageSize 0 give only
     * PageNo in the output, with PageSize missing rather than 0.
     */
    @JsonInclude(JsonInclude.Include.NON_DEFAULT)
    public static class requestJSON {

        /**
         * The key casing is mixed: backEndUserId starts in lower case, while the other three keys
         * start in upper case, so each key has to match exactly what is written here.
         */
        @JsonProperty("backEndUserId")
        private int BackEndUserId;
        @JsonProperty("LastSyncDateTime")
        private String lastSyncDateTime;
        @JsonProperty("PageNo")
        private int pageNo;
        @JsonProperty("PageSize")
        private int pageSize;



        public requestJSON() {
        }

        /**
         * @return The lastSyncDateTime
         */
        @JsonProperty("LastSyncDateTime")
        public String getLastSyncDateTime() {
            return lastSyncDateTime;
        }

        /**
         * @return The backEndUserId
         */
        @JsonProperty("backEndUserId")
        public int getBackEndUserId() {
            return BackEndUserId;
        }

        /**
         * @return The pageNo
         */
        @JsonProperty("PageNo")
        public int getPageNo() {
            return pageNo;
        }

        /**
         * @return The pageSize
         */
        @JsonProperty("PageSize")
        public int getPageSize() {
            return pageSize;
        }

        /**
         * @param lastSyncDateTime The LastSyncDateTime
         */
        @JsonProperty("LastSyncDateTime")
        public void setLastSyncDateTime(String lastSyncDateTime) {
            this.lastSyncDateTime = lastSyncDateTime;
        }

        /**
         * @param BackEndUserId The backEndUserId
         */
        @JsonProperty("backEndUserId")
        public void setBackEndUserId(int BackEndUserId) {
            this.BackEndUserId = BackEndUserId;
        }

        /**
         * @param pageNo The PageNo
         */
        @JsonProperty("PageNo")
        public void setPageNo(int pageNo) {
            this.pageNo = pageNo;
        }

        /**
         * @param pageSize The PageSize
         */
        @JsonProperty("PageSize")
        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

    }

}
