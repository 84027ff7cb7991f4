/*
 * Reply to an order fulfillment update: BaseResponse plus a list of UpdateOrderFulfill results
 * read from responseJSON. The list is null when the key is absent or until setResponseJSON is
 * called.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class UpdateOrderFulfillmentResponse extends BaseResponse {

    @JsonProperty("responseJSON")
    public List<UpdateOrderFulfill> responseJSON;

    public List<UpdateOrderFulfill> getResponseJSON() {
        return responseJSON;
    }

    public void setResponseJSON(List<UpdateOrderFulfill> responseJSON) {
        this.responseJSON = responseJSON;
    }

}
