/*
 * Expense policy request: the BaseRequest fields plus a requestJSON object with the backend user
 * id.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GetExpensePolicyRequest extends BaseRequest {

    @JsonProperty("requestJSON")
    private GetExpensePolicyRequestJSON requestJSON;

    public GetExpensePolicyRequestJSON getRequestJSON() {
        return requestJSON;
    }

    public void setRequestJSON(GetExpensePolicyRequestJSON requestJSON) {
        this.requestJSON = requestJSON;
    }

    public static class GetExpensePolicyRequestJSON {

        /**
         * Sent as an int under backEndUserId, unlike the string id in the other requests here;
         * there is no getter, so Jackson reads the annotated field.
         */
        @JsonProperty("backEndUserId")
        private int BackEndUserId;

        public void setBackEndUserId(int backEndUserId) {
            this.BackEndUserId = backEndUserId;
        }
    }

}
