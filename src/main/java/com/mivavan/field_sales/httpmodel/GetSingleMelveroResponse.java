package com.mivavan.field_sales.httpmodel;

import com.mivavan.field_sales.melvero.domain.model.Melvero;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Response whose "responseJSON" is a single Melvero object, not a list. It is null when the key
 * is absent.
 */
public class GetSingleMelveroResponse extends BaseResponse {
    @JsonProperty("responseJSON")
    private Melvero responseJSON ;

    public Melvero getResponseJSON() {
        return responseJSON ;
    }

    public void setResponseJSON( Melvero responseJSON ) {
        this.responseJSON  = responseJSON ;
    }
}
