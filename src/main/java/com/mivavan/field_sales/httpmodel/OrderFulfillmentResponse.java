/*
 * Response that carries Fulfillment entries under "responseJSON". The list starts empty, so when
 * the key is missing it stays empty rather than becoming null.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class OrderFulfillmentResponse extends BaseResponse {

    @JsonProperty("responseJSON")
    private ArrayList<Fulfillment> responseJSON=new ArrayList<>();

    public OrderFulfillmentResponse() {
    }

    public ArrayList<Fulfillment> getResponseJSON() {
        return responseJSON;
    }

    public void setResponseJSON(ArrayList<Fulfillment> responseJSON) {
        this.responseJSON = responseJSON;
    }
}
