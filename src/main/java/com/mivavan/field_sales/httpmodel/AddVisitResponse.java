/*
 * Reply to an add-visit call: the shared fields of BaseResponse plus a "responseJSON" list holding
 * one AddVisitInstance for each entry the server returns.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class AddVisitResponse extends BaseResponse {

    // ----------------------------------------------
    //region ********************* Column *************
    @JsonProperty("responseJSON")
    private List<AddVisitInstance> responseJSON;
    //endregion Column

    // ----------------------------------------------
    //region ****************** Getter/Setter ***********************
    public List<AddVisitInstance> getResponseJSON() {
        // Null until it is set or read from JSON; unlike the request list, it has no initial
        // value.
        return responseJSON;
    }

    public void setResponseJSON(List<AddVisitInstance> responseJSON) {
        this.responseJSON = responseJSON;
    }
    //endregion Getter/Setter
}
