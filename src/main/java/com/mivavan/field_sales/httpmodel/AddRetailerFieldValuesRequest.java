/*
 * Request body that sends a list of RetailerFieldValues under requestJSON. The list starts null
 * and stays so until setRequestJSON is called.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class AddRetailerFieldValuesRequest extends BaseRequest {

    @JsonProperty("requestJSON")
    private List<RetailerFieldValues> requestJSON = null;

    @JsonProperty("requestJSON")
    public List<RetailerFieldValues> getRequestJSON() {
        return requestJSON;
    }

    @JsonProperty("requestJSON")
    public void setRequestJSON(List<RetailerFieldValues> requestJSON) {
        this.requestJSON = requestJSON;
    }

}
