/*
 * Response holding retailer ratings from "responseJSON". The list starts null, so callers get null
 * rather than an empty list when the key is absent and must check for it.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class GetRetailerRatingResponse extends BaseResponse{
    @JsonProperty("responseJSON")
    private List<RetailerRating> responseJSON = null;

    @JsonProperty("responseJSON")
    public List<RetailerRating> getResponseJSON() {
        return responseJSON;
    }
    @JsonProperty("responseJSON")
    public void setResponseJSON(List<RetailerRating> responseJSON) {
        this.responseJSON = responseJSON;
    }
}
