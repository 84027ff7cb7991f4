/*
 * Response envelope that adds to BaseResponse a "responseJSON" array, which Jackson reads into a
 * list of Complain records.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class DorraRoResponse extends BaseResponse {

    @JsonProperty("responseJSON")
    private List<Complain> responseJSON;

    public List<Complain> getResponseJSON() {
        return responseJSON;
    }

    public void setResponseJSON(List<Complain> responseJSON) {
        this.responseJSON = responseJSON;
    }
}
