/*
 * Response body carrying one Retailer parsed from responseJSON. It stays null when the reply omits
 * that key.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class AddRetailerResponse extends BaseResponse {

    @JsonProperty("responseJSON")
    private Retailer responseJSON;

    public Retailer getResponseJSON() {
        return responseJSON;
    }

    public void setResponseJSON(Retailer responseJSON) {
        this.responseJSON = responseJSON;
    }
}
