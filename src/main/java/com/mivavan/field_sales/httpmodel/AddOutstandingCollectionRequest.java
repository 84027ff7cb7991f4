/*
 * Request body that sends a list of AddOutstandingCollectionData under requestJSON. The
 * @JsonGetter and @JsonSetter names tie the differently named accessors to that same key, so
 * Jackson sees one property rather than two.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;

import java.util.ArrayList;
import java.util.List;

public class AddOutstandingCollectionRequest extends BaseRequest {

    @JsonProperty("requestJSON")
    private List<AddOutstandingCollectionData> requestJSON = new ArrayList<>();

    @JsonGetter("requestJSON")
    public List<AddOutstandingCollectionData> getOutstandingCollectionJSON() {
        return requestJSON;
    }

    @JsonSetter("requestJSON")
    public void setOutstandingCollectionJSON(List<AddOutstandingCollectionData> requestJSON) {
        this.requestJSON = requestJSON;
    }


}
