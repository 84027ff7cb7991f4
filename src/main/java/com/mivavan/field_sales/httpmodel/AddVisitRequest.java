/*
 * Request body that sends several visits at once as a single "requestJSON" array, with each
 * AddVisit serialized according to its own annotations.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

public class AddVisitRequest extends BaseRequest {

    // ***********************************************************
    //region ********************* Column **************************
    @JsonProperty("requestJSON")
    private List<AddVisit> requestJSON = new ArrayList<>();
    //endregion

    // ***********************************************************
    //region ***************  Setter/Getter *****************
    @JsonProperty("requestJSON")
    public List<AddVisit> getRequestJSON() {
        // Starts as an empty list, so callers can add to it directly; it is null only if
        // setRequestJSON is given null.
        return requestJSON;
    }

    @JsonProperty("requestJSON")
    public void setRequestJSON(List<AddVisit> requestJSON) {
        this.requestJSON = requestJSON;
    }
    //endregion
}
