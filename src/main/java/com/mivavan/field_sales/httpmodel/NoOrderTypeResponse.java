/*
 * Response that carries the list of NoOrderType entries under "responseJSON" alongside the fields
 * of BaseResponse. The list stays null when the key is absent.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class NoOrderTypeResponse extends BaseResponse {

    @JsonProperty("responseJSON")
    private List<NoOrderType> responseJSON;

    public List<NoOrderType> getResponseJSON() {
        return responseJSON;
    }

    public void setResponseJSON(List<NoOrderType> responseJSON) {
        this.responseJSON = responseJSON;
    }
}
