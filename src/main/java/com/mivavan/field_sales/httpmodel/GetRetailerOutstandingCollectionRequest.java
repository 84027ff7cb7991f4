/*
 * Paged request for retailer outstanding collections. The outer object nests a
 * GetRetailerOutstandingCollectionRequestJSON under "requestJSON". That inner object sends a user
 * id, the sync marker, the page number and the page size.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GetRetailerOutstandingCollectionRequest extends BaseRequest {
    @JsonProperty("requestJSON")
    private GetRetailerOutstandingCollectionRequestJSON requestJSON;

    public GetRetailerOutstandingCollectionRequestJSON getRequestJSON() {
        return requestJSON;
    }

    public void setRequestJSON(GetRetailerOutstandingCollectionRequestJSON requestJSON) {
        this.requestJSON = requestJSON;
    }


    /**
     * The inner class has setters only, so Jackson reads the annotated private fields when it
     * writes this object out.
     */
    public static class GetRetailerOutstandingCollectionRequestJSON {
        /**
         * The user id is a String here, and its key is spelled "Backenduserid", unlike the int
         * "backEndUserId" used by the stock request.
         */
        @JsonProperty("Backenduserid")
        private String backenduserid;

        @JsonProperty("LastSyncDateTime")
        private String lastSyncDateTime;

        @JsonProperty("PageNo")
        private int pageNo;
        @JsonProperty("PageSize")
        private int pageSize;

        /**
         * This setter and setBackenduserid both write the same field, so either spelling works,
         * and the later call wins.
         */
        public void setBackenduserId(String backenduserId) {
            this.backenduserid = backenduserId;
        }

        public void setBackenduserid(String backenduserid) {
            this.backenduserid = backenduserid;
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
