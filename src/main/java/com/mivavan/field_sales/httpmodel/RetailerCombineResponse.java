/*
 * Carries three lookup lists, for retailer ratings, types and categories, that arrive together in
 * one reply and are read through separate getters.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * NON_NULL drops any list that is still null when serializing, so an unset list is absent from the
 * JSON rather than written as null; when reading, a missing key leaves its list null, so callers
 * must check before iterating.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RetailerCombineResponse {
    @JsonProperty("retailerRating")
    private List<RetailerRating> retailerRating = null;
    @JsonProperty("retailerType")
    private List<RetailerType> retailerType = null;
    @JsonProperty("retailerCategory")
    private List<RetailerCategory> retailerCategory = null;

    @JsonProperty("retailerCategory")
    public List<RetailerCategory> getRetailerCategory() {
        return retailerCategory;
    }

    @JsonProperty("retailerRating")
    public List<RetailerRating> getRetailerRating() {
        return retailerRating;
    }

    @JsonProperty("retailerType")
    public List<RetailerType> getRetailerType() {
        return retailerType;
    }

    @JsonProperty("retailerCategory")
    public void setRetailerCategory(List<RetailerCategory> retailerCategory) {
        this.retailerCategory = retailerCategory;
    }

    @JsonProperty("retailerRating")
    public void setRetailerRating(List<RetailerRating> retailerRating) {
        this.retailerRating = retailerRating;
    }

    @JsonProperty("retailerType")
    public void setRetailerType(List<RetailerType> retailerType) {
        this.retailerType = retailerType;
    }
}
