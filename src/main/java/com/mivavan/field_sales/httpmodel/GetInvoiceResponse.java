/*
 * Response model that reads "responseJSON" into an ArrayList of Invoice. The field starts as an
 * empty list, so it is not null when the key is absent.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class GetInvoiceResponse extends BaseResponse {

    public ArrayList<Invoice> getResponseJSON() {
        return responseJSON;
    }

    public void setResponseJSON(ArrayList<Invoice> responseJSON) {
        this.responseJSON = responseJSON;
    }

    @JsonProperty("responseJSON")
    private ArrayList<Invoice> responseJSON = new ArrayList<>() ;
}
