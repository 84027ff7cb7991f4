/*
 * Request model whose nested "requestJSON" object holds only a last-sync date-time string. That
 * string is sent as "LastSyncDateTime" when Jackson serializes this BaseRequest subclass.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GetManufacturerRequest  extends  BaseRequest{

    public GetManufacturerRequestJSON getRequestJSON() {
        return requestJSON;
    }

    public void setRequestJSON(GetManufacturerRequestJSON requestJSON) {
        this.requestJSON = requestJSON;
    }

    /**
     * Has no default, so it stays null until setRequestJSON assigns it.
     */
    @JsonProperty("requestJSON")
    private GetManufacturerRequestJSON requestJSON;


    public static class GetManufacturerRequestJSON {
        @JsonProperty("LastSyncDateTime")
        private String lastSyncDateTime;

        public String getLastSyncDateTime() { return lastSyncDateTime; }

        public void setLastSyncDateTime(String lastSyncDateTime) { this.lastSyncDateTime = lastSyncDateTime; }

    }

}
