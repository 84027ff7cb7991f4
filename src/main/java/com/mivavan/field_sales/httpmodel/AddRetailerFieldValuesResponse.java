/*
 * Response body that Jackson fills from responseJSON with RetailerFieldValues. The list stays null
 * when the key is absent, so callers must check for null before iterating.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class AddRetailerFieldValuesResponse extends BaseResponse {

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
