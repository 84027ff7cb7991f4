package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * Batch of melvero invoices under "requestJSON". The list starts empty, so an unset request
 * serialises to an empty array, not null.
 */
public class SetMelveroInvoiceRequest extends BaseRequest {

    @JsonProperty("requestJSON")
    private List<SetMelveroInvoiceRequestData> requestJSON = new ArrayList<SetMelveroInvoiceRequestData>();
    /**
     * Name is missing its "t", so Jackson binds the data through the annotated field, not this
     * method.
     */
    public List<SetMelveroInvoiceRequestData> geInvoiceRequestJSON() {
        return requestJSON;
    }
    public void setInvoiceRequestJSON(List<SetMelveroInvoiceRequestData> invoiceRequestJSON) {
        this.requestJSON = invoiceRequestJSON;
    }



}
