/*
 * Wraps one SelfProductCapture under the "requestJSON" key, next to whatever BaseRequest adds.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class SelfProductCaptureRequest extends BaseRequest {
    @JsonProperty("requestJSON")
    private SelfProductCapture requestJSON;
    public SelfProductCapture getRequestJSON() {
        return requestJSON;
    }
    public void setRequestJSON(SelfProductCapture requestJSON) {
        this.requestJSON = requestJSON;
    }
}
