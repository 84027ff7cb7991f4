/*
 * Response model that reads "responseJSON" into a list of Fulfillment through the annotated field.
 * The list is null when the key is absent.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class GetOrderFulfillmentHistoryResponse extends BaseResponse{

    public List<Fulfillment> getResponseJSON() {
        return responseJSON;
    }

    @JsonProperty("responseJSON")
    private List<Fulfillment> responseJSON = null;
}
