/*
 * Response that carries the list of ComplaintType items under "responseJSON", alongside the fields
 * inherited from BaseResponse.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class ComplaintTypeResponse extends BaseResponse {

    @JsonProperty("responseJSON")
    private List<ComplaintType> responseJSON;

    public List<ComplaintType> getResponseJSON() {
        return responseJSON;
    }

    public void setResponseJSON(List<ComplaintType> responseJSON) {
        this.responseJSON = responseJSON;
    }
}
