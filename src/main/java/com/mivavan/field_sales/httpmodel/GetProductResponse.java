/*
 * Response whose "responseJSON" array binds to a list of Product. The list starts empty, so
 * getResponseJSON returns a non-null list when the key is absent.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class GetProductResponse extends BaseResponse {
    @JsonProperty("responseJSON")
    private ArrayList<Product> responseJSON = new ArrayList<>();

    public ArrayList<Product> getResponseJSON() {
        return responseJSON;
    }

    public void setResponseJSON(ArrayList<Product> responseJSON) {
        this.responseJSON = responseJSON;
    }
}
