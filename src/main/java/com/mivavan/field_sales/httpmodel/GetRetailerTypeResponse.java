/*
 * Response holding retailer types from "responseJSON". The list starts empty, so callers get a
 * non-null list when the key is absent.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

public class GetRetailerTypeResponse extends BaseResponse {
    @JsonProperty("responseJSON")
    private List<RetailerType> responseJSON = new ArrayList<>();

    public List<RetailerType> getResponseJSON() {
        return responseJSON;
    }

    public void setResponseJSON(List<RetailerType> responseJSON) {
        this.responseJSON = responseJSON;
    }
}
