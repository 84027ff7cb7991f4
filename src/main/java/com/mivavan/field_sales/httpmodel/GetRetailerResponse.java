/*
 * Response holding retailers from "responseJSON". The list starts empty, so it stays non-null when
 * the key is absent.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class GetRetailerResponse extends BaseResponse {
    @JsonProperty("responseJSON")
    private ArrayList<Retailer> responseJSON = new ArrayList<>();

    public ArrayList<Retailer> getResponseJSON() {
        return responseJSON;
    }

    public void setResponseJSON(ArrayList<Retailer> responseJSON) {
        this.responseJSON = responseJSON;
    }
}
