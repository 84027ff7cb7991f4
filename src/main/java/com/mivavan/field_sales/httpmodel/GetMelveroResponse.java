/*
 * Response model that maps the responseJSON array to a list of Melvero domain objects.
 */
package com.mivavan.field_sales.httpmodel;

import com.mivavan.field_sales.melvero.domain.model.Melvero;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class GetMelveroResponse extends BaseResponse {

    @JsonProperty("responseJSON")
    private ArrayList<Melvero> responseJSON = new ArrayList<>();

    public ArrayList<Melvero> getResponseJSON() {
        return responseJSON;
    }

    public void setResponseJSON(ArrayList<Melvero> responseJSON) {
        this.responseJSON = responseJSON;
    }
}
