/*
 * Sends a batch of RetailerLatLong entries inside the BaseRequest envelope, with the list placed
 * under the JSON key requestJSON.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class RetailerLatLongRequest extends BaseRequest {

    @JsonProperty("requestJSON")
    private List<RetailerLatLong> retailerLatLongs;

    @JsonProperty("requestJSON")
    public List<RetailerLatLong> getRetailerLatLongs() {
        return retailerLatLongs;
    }

    @JsonProperty("requestJSON")
    public void setRetailerLatLongs(List<RetailerLatLong> retailerLatLongs) {
        this.retailerLatLongs = retailerLatLongs;
    }
}
