/*
 * Reads the responseJSON array into a list of AssignedArea; the list starts empty, so the getter
 * returns an empty list rather than null when the key is absent.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class GetAssignedAreaResponse extends BaseResponse {


    @JsonProperty("responseJSON")
   private ArrayList<AssignedArea> responseJSON = new ArrayList<>();


    public  ArrayList<AssignedArea> getResponseJSON() {
        return responseJSON;
    }

    public void setResponseJSON(ArrayList<AssignedArea> responseJSON) {
        this.responseJSON = responseJSON;
    }
}
