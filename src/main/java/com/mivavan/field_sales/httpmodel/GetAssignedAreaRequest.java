/*
 * Request body for fetching assigned areas: the BaseRequest fields plus a requestJSON object whose
 * only field is the backend user id.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GetAssignedAreaRequest extends BaseRequest {


    @JsonProperty("requestJSON")
    private GetAssignedAreaRequestJSON requestJSON;

    public  GetAssignedAreaRequestJSON getRequestJSON() {
        return requestJSON;
    }

    public void setRequestJSON( GetAssignedAreaRequestJSON requestJSON) {
        this.requestJSON = requestJSON;
    }

    /**
     * Serialized under requestJSON; backEndUserId is a String here, while the expense-policy
     * request sends it as an int.
     */
    public static class GetAssignedAreaRequestJSON {

        @JsonProperty("backEndUserId")
        private String backEndUserId;

        public String getBackEndUserId() {
            return backEndUserId;
        }

        public void setBackEndUserId(String backEndUserId) {
            this.backEndUserId = backEndUserId;
        }

    }
}
