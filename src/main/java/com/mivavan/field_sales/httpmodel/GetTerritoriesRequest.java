/*
 * Paged request for territories. The nested requestJSON carries an int back-end user id, a last
 * sync time string, and PageNo and PageSize values, all filled in through setters.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GetTerritoriesRequest extends BaseRequest {

    @JsonProperty("requestJSON")
    private GetTerritoriesRequestJSON requestJSON;

    public GetTerritoriesRequestJSON getRequestJSON() {
        return requestJSON;
    }

    public void setRequestJSON(GetTerritoriesRequestJSON requestJSON) {
        this.requestJSON = requestJSON;
    }

    public static class GetTerritoriesRequestJSON{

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


        @JsonProperty("backEndUserId")
        public void setBackEndUserId(int backEndUserId) {
            BackEndUserId = backEndUserId;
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
