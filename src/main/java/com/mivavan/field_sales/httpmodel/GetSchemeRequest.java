/*
 * Paged request for schemes. The outer object nests a GetSchemeRequestJSON under "requestJSON".
 * That inner object sends the sync marker, a String back-end user id, the page number and the page
 * size.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GetSchemeRequest extends BaseRequest {
    /**
     * The field shares its name with its type. Its accessors are annotated "requestJSON", so the
     * JSON key does not depend on the field's spelling.
     */
    @JsonProperty("requestJSON")
    private GetSchemeRequestJSON GetSchemeRequestJSON;

    @JsonProperty("requestJSON")
    public GetSchemeRequestJSON getRequestJSON() {
        return GetSchemeRequestJSON;
    }

    @JsonProperty("requestJSON")
    public void setRequestJSON(GetSchemeRequestJSON requestJSON) {
        this.GetSchemeRequestJSON = requestJSON;
    }

    /**
     * pageNo has a setter but no getter. Jackson still writes it as "PageNo" because the private
     * field is annotated. Both paging ints default to 0 when unset.
     */
    public static class GetSchemeRequestJSON {
        @JsonProperty("LastSyncDateTime")
        private String lastSyncDateTime;

        @JsonProperty("backEndUserId")
        private String  backEndUserId;

        @JsonProperty("PageNo")
        private int pageNo;
        @JsonProperty("PageSize")
        private int pageSize;
        public String getLastSyncDateTime() {
            return lastSyncDateTime;
        }

        public String getBackEndUserId() {
            return backEndUserId;
        }

        @JsonProperty("PageSize")
        public int getPageSize() {
            return pageSize;
        }

        public void setLastSyncDateTime(String lastSyncDateTime) {
            this.lastSyncDateTime = lastSyncDateTime;
        }

        public void setBackEndUserId(String backEndUserId) {
            this.backEndUserId = backEndUserId;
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
