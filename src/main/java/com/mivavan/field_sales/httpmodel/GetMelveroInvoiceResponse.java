package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * Melvero invoice response. It starts as an empty list, so the list is not null when the key is
 * absent.
 */
public class GetMelveroInvoiceResponse extends BaseResponse {
    @JsonProperty("responseJSON")
    private ArrayList<MelveroInvoice> responseJSON = new ArrayList<>();

    public ArrayList<MelveroInvoice> getResponseJSON() {
        return responseJSON;
    }

    public void setResponseJSON(ArrayList<MelveroInvoice> responseJSON) {
        this.responseJSON = responseJSON;
    }
}
