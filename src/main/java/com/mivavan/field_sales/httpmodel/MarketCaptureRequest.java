/*
 * Wraps one MarketCapture under the JSON key requestJSON, the body form used to send a market
 * capture.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class MarketCaptureRequest {

    /**
     * The JsonProperty on the field fixes the key as requestJSON; the accessors below carry no
     * JSON annotations.
     */
    @JsonProperty("requestJSON")
    private MarketCapture requestJSON;

    public MarketCaptureRequest() {

    }

    /**
     * @return The requestJSON
     */
    public MarketCapture getRequestJSON() {
        return requestJSON;
    }

    /**
     * @param requestJSON The requestJSON
     */
    public void setRequestJSON(MarketCapture requestJSON) {
        this.requestJSON = requestJSON;
    }

}
