/*
 * Response model that reads "responseJSON" into an ArrayList of ProductDetails. The field starts
 * as an empty list, so it is not null when the key is absent.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class GetProductDetailsResponse extends  BaseResponse{

    public ArrayList<ProductDetails> getResponseJSON() {
        return responseJSON;
    }

    public void setResponseJSON(ArrayList<ProductDetails> responseJSON) {
        this.responseJSON = responseJSON;
    }

    @JsonProperty("responseJSON")
    private ArrayList<ProductDetails> responseJSON = new ArrayList<>() ;
}
