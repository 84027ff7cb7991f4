/*
 * Response holding retailer custom field definitions from "responseJSON". The list starts null, so
 * callers get null rather than an empty list when the key is absent and must check for it.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class GetRetailerCustomFieldResponse extends BaseResponse{
    @JsonProperty("responseJSON")
    private List<RetailerField> responseJSON = null;

    @JsonProperty("responseJSON")
    public List<RetailerField> getResponseJSON() {
        return responseJSON;
    }
    @JsonProperty("responseJSON")
    public void setResponseJSON(List<RetailerField> responseJSON) {
        this.responseJSON = responseJSON;
    }
}
