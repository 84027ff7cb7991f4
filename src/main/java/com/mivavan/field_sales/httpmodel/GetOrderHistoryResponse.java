/*
 * Response model that reads "responseJSON" into an ArrayList of Orders. The field starts empty, so
 * it is not null when the key is absent.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class GetOrderHistoryResponse extends BaseResponse {
    public ArrayList<Orders> getResponseJSON() {
        return responseJSON;
    }

    public void setResponseJSON(ArrayList<Orders> responseJSON) {
        this.responseJSON = responseJSON;
    }

    @JsonProperty("responseJSON")
    private ArrayList<Orders> responseJSON = new ArrayList<>() ;

}
