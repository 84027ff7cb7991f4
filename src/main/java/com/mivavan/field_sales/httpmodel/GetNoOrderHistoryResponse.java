/*
 * Response model that reads "responseJSON" into an ArrayList of NoOrder. The field starts empty,
 * so it is not null when the key is absent.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class GetNoOrderHistoryResponse extends BaseResponse {
    public ArrayList<NoOrder> getResponseJSON() {
        return responseJSON;
    }

    public void setResponseJSON(ArrayList<NoOrder> responseJSON) {
        this.responseJSON = responseJSON;
    }

    @JsonProperty("responseJSON")
    private ArrayList<NoOrder> responseJSON = new ArrayList<>() ;

}
