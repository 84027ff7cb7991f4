/*
 * Request model whose nested "requestJSON" object carries a numeric user id and a last-sync
 * date-time string. The caller sets both before Jackson serializes this BaseRequest subclass.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GetExpenseRequest extends BaseRequest {

    public GetExpenseRequestJSON getRequestJSON() {
        return requestJSON;
    }

    public void setRequestJSON(GetExpenseRequestJSON requestJSON) {
        this.requestJSON = requestJSON;
    }

    @JsonProperty("requestJSON")
    private GetExpenseRequestJSON requestJSON;

    public static class GetExpenseRequestJSON {
        /**
         * This annotation maps the capitalized field to the JSON key "backEndUserId". The getter
         * and setter carry the same key, so Jackson resolves all three to one property.
         */
        @JsonProperty("backEndUserId")
        private int BackEndUserId;

        @JsonProperty("LastSyncDateTime")
        private String lastSyncDateTime;

        @JsonProperty("backEndUserId")
        public int getBackEndUserId() { return BackEndUserId; }

        public String getLastSyncDateTime() { return lastSyncDateTime; }

        @JsonProperty("backEndUserId")
        public void setBackEndUserId(int backEndUserId) { this.BackEndUserId = backEndUserId; }

        public void setLastSyncDateTime(String lastSyncDateTime) { this.lastSyncDateTime = lastSyncDateTime; }
    }

}
