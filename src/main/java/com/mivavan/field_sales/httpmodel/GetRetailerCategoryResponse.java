/*
 * Response holding retailer categories from "responseJSON". With no setter, Jackson fills the
 * annotated private field, which stays null when the key is absent.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class GetRetailerCategoryResponse extends BaseResponse {
    @JsonProperty("responseJSON")
    private List<RetailerCategory> responseJSON = null;

    public List<RetailerCategory> getResponseJSON() {
        return responseJSON;
    }
}
