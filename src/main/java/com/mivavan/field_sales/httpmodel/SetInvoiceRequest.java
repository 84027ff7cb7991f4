/*
 * Sends a batch of Invoice objects under "requestJSON". The list starts empty, so a request that
 * was never filled sends an empty array.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

public class SetInvoiceRequest extends BaseRequest {

    @JsonProperty("requestJSON")
    private List<Invoice> requestJSON = new ArrayList<Invoice>();

    public List<Invoice> geInvoiceRequestJSON() {
        return requestJSON;
    }

    public void setInvoiceRequestJSON(List<Invoice> invoiceRequestJSON) {
        this.requestJSON = invoiceRequestJSON;
    }



}
