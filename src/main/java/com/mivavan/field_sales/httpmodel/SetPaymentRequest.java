/*
 * Sends a batch of Payment objects under "requestJSON". JsonGetter and JsonSetter bind the
 * ge-prefixed getter and the setter to that same key for output and input.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;

import java.util.ArrayList;
import java.util.List;

public class SetPaymentRequest extends BaseRequest {

    @JsonProperty("requestJSON")
    private List<Payment> requestJSON = new ArrayList<Payment>();

    @JsonGetter("requestJSON")
    public List<Payment> gePaymentRequestJSON() {
        return requestJSON;
    }

    @JsonSetter("requestJSON")
    public void setPaymentRequestJSON(List<Payment> requestJSON) {
        this.requestJSON = requestJSON;
    }

}
