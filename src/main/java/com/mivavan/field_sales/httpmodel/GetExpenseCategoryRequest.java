/*
 * Expense category request: the BaseRequest fields plus a requestJSON object carrying only the
 * last sync time, as a string under LastSyncDateTime.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GetExpenseCategoryRequest extends BaseRequest {

    @JsonProperty("requestJSON")
    private GetExpenseCategoryRequestJSON requestJSON;

    public GetExpenseCategoryRequestJSON getRequestJSON() {
        return requestJSON;
    }

    public void setRequestJSON(GetExpenseCategoryRequestJSON requestJSON) {
        this.requestJSON = requestJSON;
    }

    /**
     * Unlike the other requests here it sends no user id; if the setter is never called,
     * lastSyncDateTime stays null.
     */
    public static class GetExpenseCategoryRequestJSON {

        @JsonProperty("LastSyncDateTime")
        private String lastSyncDateTime;

        public String getLastSyncDateTime() {
            return lastSyncDateTime;
        }

        public void setLastSyncDateTime(String lastSyncDateTime) {
            this.lastSyncDateTime = lastSyncDateTime;
        }
    }
}
