package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;

import java.util.ArrayList;
import java.util.List;

/**
 * Batch of melvero payments. JsonGetter and JsonSetter tie the misspelled accessors to the
 * "requestJSON" key, so both directions use one name.
 */
public class SetMelveroPaymentRequest extends BaseRequest {

    @JsonProperty("requestJSON")
    private List<SetMelveroPaymentRequestData> requestJSON = new ArrayList<SetMelveroPaymentRequestData>();

    /**
     * Needed because "gePaymentRequestJSON" does not follow the get prefix Jackson looks for.
     */
    @JsonGetter("requestJSON")
    public List<SetMelveroPaymentRequestData> gePaymentRequestJSON() {
        return requestJSON;
    }

    @JsonSetter("requestJSON")
    public void setPaymentRequestJSON(List<SetMelveroPaymentRequestData> requestJSON) {
        this.requestJSON = requestJSON;
    }

}
