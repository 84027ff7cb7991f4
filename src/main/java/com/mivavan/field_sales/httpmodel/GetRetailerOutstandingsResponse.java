/*
 * Response holding retailer outstandings from "responseJSON". The list starts empty, so callers
 * get a non-null list when the key is absent.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class GetRetailerOutstandingsResponse extends BaseResponse {
    @JsonProperty("responseJSON")
    private ArrayList<RetailerOutstandings> responseJSON = new ArrayList<>();

    public ArrayList<RetailerOutstandings> getResponseJSON() {
        return responseJSON;
    }

    public void setResponseJSON(ArrayList<RetailerOutstandings> responseJSON) {
        this.responseJSON = responseJSON;
    }
}
