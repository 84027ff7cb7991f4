/*
 * Response holding outstanding collections from "responseJSON". The list starts empty, so it stays
 * non-null when the key is absent from the JSON.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class GetRetailerOutstandingCollectionResponse extends BaseResponse {
    @JsonProperty("responseJSON")
    private ArrayList<OutstandingCollection> responseJSON = new ArrayList<>();

    public ArrayList<OutstandingCollection> getResponseJSON() {
        return responseJSON;
    }

    public void setResponseJSON(ArrayList<OutstandingCollection> responseJSON) {
        this.responseJSON = responseJSON;
    }
}
