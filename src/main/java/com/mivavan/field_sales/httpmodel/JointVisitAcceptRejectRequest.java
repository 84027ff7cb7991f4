/*
 * Wraps one UserSendRequestMapper under the JSON key requestJSON, on top of whatever BaseRequest
 * adds.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class JointVisitAcceptRejectRequest extends BaseRequest {
    @JsonProperty("requestJSON")
    private UserSendRequestMapper requestJSON;

    @JsonProperty("requestJSON")
    public UserSendRequestMapper getRequestJSON() {
        return requestJSON;
    }

    @JsonProperty("requestJSON")
    public void setRequestJSON(UserSendRequestMapper requestJSON) {
        this.requestJSON = requestJSON;
    }
}
