/*
 * Response model that maps responseJSON to a list of Targets.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class GetTargetsResponse extends BaseResponse {
    @JsonProperty("responseJSON")
    private List<Targets> responseJSON;

    public List<Targets> getResponseJSON() {
        return responseJSON;
    }

    public void setResponseJSON(List<Targets> responseJSON) {
        this.responseJSON = responseJSON;
    }
}
