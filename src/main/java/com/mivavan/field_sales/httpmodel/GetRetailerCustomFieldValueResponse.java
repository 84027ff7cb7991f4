/*
 * Response holding retailer custom field values from "responseJSON". The list starts null, so
 * callers see null rather than an empty list when the server omits the key.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class GetRetailerCustomFieldValueResponse extends BaseResponse {
    @JsonProperty("responseJSON")
    private List<RetailerFieldValues> responseJSON = null;

    @JsonProperty("responseJSON")
    public List<RetailerFieldValues> getResponseJSON() {
        return responseJSON;
    }
    @JsonProperty("responseJSON")
    public void setResponseJSON(List<RetailerFieldValues> responseJSON) {
        this.responseJSON = responseJSON;
    }
}
