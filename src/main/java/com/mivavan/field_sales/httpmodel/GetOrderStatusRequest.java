/*
 * Request model whose nested "requestJSON" object carries only a last-sync date-time string. The
 * string is sent as "LastSyncDateTime" when Jackson serializes this BaseRequest subclass.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GetOrderStatusRequest extends BaseRequest {

    public GetOrderStatusRequestJSON getRequestJSON() {
        return requestJSON;
    }

    public void setRequestJSON(GetOrderStatusRequestJSON requestJSON) {
        this.requestJSON = requestJSON;
    }

    /**
     * Has no default, so it is null until setRequestJSON is called.
     */
    @JsonProperty("requestJSON")
    private GetOrderStatusRequestJSON requestJSON;

    public static class GetOrderStatusRequestJSON {
        @JsonProperty("LastSyncDateTime")
        private String lastSyncDateTime;

        public String getLastSyncDateTime() { return lastSyncDateTime; }

        public void setLastSyncDateTime(String lastSyncDateTime) { this.lastSyncDateTime = lastSyncDateTime; }

    }

}
