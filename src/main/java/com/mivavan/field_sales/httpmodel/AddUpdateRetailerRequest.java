/*
 * Request body wrapping one Retailer under requestJSON. It does not extend BaseRequest, so none of
 * that class's fields are part of it.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class AddUpdateRetailerRequest {

    @JsonProperty("requestJSON")
    private Retailer requestJSON;

    public Retailer getRequestJSON() {
        return requestJSON;
    }

    public void setRequestJSON(Retailer requestJSON) {
        this.requestJSON = requestJSON;
    }
}
