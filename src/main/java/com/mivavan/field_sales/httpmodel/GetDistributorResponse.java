/*
 * Reads the responseJSON array into a list of DistributorInfo; the list starts empty, so the
 * getter returns an empty list rather than null when the key is absent.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class GetDistributorResponse extends BaseResponse {


    @JsonProperty("responseJSON")
   private ArrayList<DistributorInfo> responseJSON = new ArrayList<>();


    public  ArrayList<DistributorInfo> getResponseJSON() {
        return responseJSON;
    }

    public void setResponseJSON(ArrayList<DistributorInfo> responseJSON) {
        this.responseJSON = responseJSON;
    }
}
