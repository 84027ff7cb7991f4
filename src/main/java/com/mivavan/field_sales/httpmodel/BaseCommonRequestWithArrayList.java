/*
 * Generic request body that Jackson reads and writes with one property, "requestJSON", which holds
 * a list of T items.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class BaseCommonRequestWithArrayList<T> extends BaseRequest {

    @JsonProperty("requestJSON")
    private List<T> requestJSON;

    @JsonProperty("requestJSON")
    public List<T> getRequestJSON() {
        return requestJSON;
    }

    @JsonProperty("requestJSON")
    public void setRequestJSON(List<T> requestJSON) {
        this.requestJSON = requestJSON;
    }
}
