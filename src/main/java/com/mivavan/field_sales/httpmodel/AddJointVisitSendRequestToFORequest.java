/*
 * Request body that sends a list of UserSendRequestMapper entries under requestJSON, plus the
 * BaseRequest fields; the list is written as null until it is set.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class AddJointVisitSendRequestToFORequest extends BaseRequest {
    @JsonProperty("requestJSON")
    private List<UserSendRequestMapper> requestJSON;

    @JsonProperty("requestJSON")
    public List<UserSendRequestMapper> getRequestJSON() {
        return requestJSON;
    }

    @JsonProperty("requestJSON")
    public void setRequestJSON(List<UserSendRequestMapper> requestJSON) {
        this.requestJSON = requestJSON;
    }
}
