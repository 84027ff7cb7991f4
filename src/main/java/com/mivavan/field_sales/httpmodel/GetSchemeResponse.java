/*
 * Response holding Scheme domain objects from "responseJSON". With no setter, Jackson fills the
 * annotated private field, which stays null when the key is absent.
 */
package com.mivavan.field_sales.httpmodel;

import com.mivavan.field_sales.scheme.domain.model.Scheme;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class GetSchemeResponse extends BaseResponse {
    @JsonProperty("responseJSON")
    private List<Scheme> responseJSON = null;

    @JsonProperty("responseJSON")
    public List<Scheme> getResponseJSON() {
        return responseJSON;
    }

}
