/*
 * Generic request body that Jackson reads and writes with one property, "requestJSON", which holds
 * a single T value rather than a list.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class BaseCommonRequestWithObject <T> extends BaseRequest {

    @JsonProperty("requestJSON")
    private T requestJSON;

    @JsonProperty("requestJSON")
    public T getRequestJSON() {
        return requestJSON;
    }

    @JsonProperty("requestJSON")
    public void setRequestJSON(T requestJSON) {
        this.requestJSON = requestJSON;
    }
}
