/*
 * Response model that maps the responseJSON array to a list of Territories.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class GetTerritoriesResponse extends BaseResponse {

    @JsonProperty("responseJSON")
    private ArrayList<Territories> responseJSON=new ArrayList<>();

    public ArrayList<Territories> getResponseJSON() {
        return responseJSON;
    }

    public void setResponseJSON(ArrayList<Territories> responseJSON) {
        this.responseJSON = responseJSON;
    }
}
