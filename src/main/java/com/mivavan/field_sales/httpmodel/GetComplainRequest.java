/*
 * Sends a list of Complain objects under the requestJSON key; unlike the other requests here it
 * does not extend BaseRequest.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

public class GetComplainRequest {


    /**
     * The list starts empty, so a request built without calling the setter sends an empty array.
     */
    @JsonProperty("requestJSON")
    private List<Complain> ComplainRequestJSON = new ArrayList<>();

    @JsonIgnore
    public List<Complain> getComplainRequestJSON() {
        return ComplainRequestJSON;
    }

    public void setComplainRequestJSON(List<Complain> complainRequestJSON) {
        ComplainRequestJSON = complainRequestJSON;
    }
}
