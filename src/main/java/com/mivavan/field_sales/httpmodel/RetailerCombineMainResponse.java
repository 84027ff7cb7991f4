/*
 * Wraps the combined retailer lookup lists in the BaseResponse envelope under the JSON key
 * responseJSON; NON_NULL leaves that key out when the payload is null on serialization.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class RetailerCombineMainResponse extends BaseResponse{

    @JsonProperty("responseJSON")
    private RetailerCombineResponse responseJSON;

    @JsonProperty("responseJSON")
    public RetailerCombineResponse getResponseJSON() {
        return responseJSON;
    }

    @JsonProperty("responseJSON")
    public void setResponseJSON(RetailerCombineResponse responseJSON) {
        this.responseJSON = responseJSON;
    }
}
