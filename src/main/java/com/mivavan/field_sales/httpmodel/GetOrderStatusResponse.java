/*
 * Response model that reads "responseJSON" into an ArrayList of OrderStatus. The field starts as
 * an empty list, so it is not null when the key is absent.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class GetOrderStatusResponse  extends BaseResponse{
    public ArrayList<OrderStatus> getResponseJSON() {
        return responseJSON;
    }

    public void setResponseJSON(ArrayList<OrderStatus> responseJSON) {
        this.responseJSON = responseJSON;
    }

    @JsonProperty("responseJSON")
    private ArrayList<OrderStatus> responseJSON = new ArrayList<>() ;

}
