/*
 * Response model that reads "responseJSON" into an ArrayList of ProductCategory. The field starts
 * as an empty list, so it is not null when the key is absent.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class GetProductCategoryResponse  extends BaseResponse{

    public ArrayList<ProductCategory> getResponseJSON() {
        return responseJSON;
    }

    public void setResponseJSON(ArrayList<ProductCategory> responseJSON) {
        this.responseJSON = responseJSON;
    }

    @JsonProperty("responseJSON")
    private ArrayList<ProductCategory> responseJSON = new ArrayList<>() ;

}
