/*
 * Paged request for a user's routes, with a nested requestJSON holding a string back-end user id,
 * a last sync time, a page number and a page size. Besides the plain setters, withRequestJSON and
 * withBackEndUserId return this, so a request can be built in one expression, such as new
 * GetUserRouteRequest().withRequestJSON(new UserRoutesRequestJSON().withBackEndUserId(id)). The
 * sync time and page values still need their setters.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GetUserRouteRequest extends BaseRequest {

    @JsonProperty("requestJSON")
    private UserRoutesRequestJSON requestJSON;

    public UserRoutesRequestJSON getRequestJSON() {
        return requestJSON;
    }

    public void setRequestJSON(UserRoutesRequestJSON requestJSON) {
        this.requestJSON = requestJSON;
    }

    /**
     * Stores the same reference that setRequestJSON would and returns this for chaining. Later
     * changes to the nested object therefore show up in this request.
     */
    public GetUserRouteRequest withRequestJSON(UserRoutesRequestJSON requestJSON) {
        this.requestJSON = requestJSON;
        return this;
    }

    public static class UserRoutesRequestJSON {

        @JsonProperty("backEndUserId")
        private String backEndUserId;
        @JsonProperty("LastSyncDateTime")
        private String lastSyncDateTime;
        @JsonProperty("PageNo")
        private int pageNo;
        @JsonProperty("PageSize")
        private int pageSize;

        public String getBackEndUserId() {
            return backEndUserId;
        }

        @JsonProperty("LastSyncDateTime")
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

        public void setBackEndUserId(String backEndUserId) {
            this.backEndUserId = backEndUserId;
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

        /**
         * Sets only the user id and returns this. A request built from this call alone has a null
         * sync time and page values of 0.
         */
        public UserRoutesRequestJSON withBackEndUserId(String backEndUserId) {
            this.backEndUserId = backEndUserId;
            return this;
        }
    }
}
