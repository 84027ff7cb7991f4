/*
 * Response body for visit history: BaseResponse plus a list of AddVisit records bound to the JSON
 * key "responseJSON", left null when the key is absent.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class VisitHistoryResponse extends BaseResponse {

    @JsonProperty("responseJSON")
    private List<AddVisit> responseJSON;

    public List<AddVisit> getResponseJSON() {
        return responseJSON;
    }

    public void setResponseJSON(List<AddVisit> responseJSON) {
        this.responseJSON = responseJSON;
    }
}
