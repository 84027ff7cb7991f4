/*
 * Response carrying one AddJointVisitInstance under responseJSON, which stays null when the reply
 * has no such key.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class AddJointVisitResponse extends BaseResponse {

    @JsonProperty("responseJSON")
    private AddJointVisitInstance responseJSON;

    public AddJointVisitInstance getResponseJSON() {
        return responseJSON;
    }

    public void setResponseJSON(AddJointVisitInstance responseJSON) {
        this.responseJSON = responseJSON;
    }
}
