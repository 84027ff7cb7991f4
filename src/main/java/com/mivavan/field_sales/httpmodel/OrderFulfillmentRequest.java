/*
 * Request body that sends a list of Fulfillment entries under "requestJSON". The user id goes with
 * it as a top-level "backEndUserId" key, beside the fields of BaseRequest.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

public class OrderFulfillmentRequest extends BaseRequest {

    @JsonProperty("backEndUserId")
    private int BackEndUserId;

    /**
     * Starts as an empty list, so callers can add entries without creating one first.
     */
    @JsonProperty("requestJSON")
    private List<Fulfillment> requestJSON=new ArrayList<>();

    @JsonProperty("backEndUserId")
    public int getBackEndUserId() {
        return BackEndUserId;
    }

    @JsonIgnore
    public List<Fulfillment> getRequestJSON() {
        return requestJSON;
    }

    @JsonProperty("backEndUserId")
    public void setBackEndUserId(int backEndUserId) {
        BackEndUserId = backEndUserId;
    }

    public void setRequestJSON(List<Fulfillment> requestJSON) {
        this.requestJSON = requestJSON;
    }
}
