package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * Statuses for submitted melvero invoices. melveroInvoiceNo lets each status be matched to its
 * request entry.
 */
public class SetMelveroInvoiceResponse extends BaseResponse {

    @JsonProperty("responseJSON")
    private ArrayList<InvoiceStatus> responseJSON = new ArrayList<InvoiceStatus>();



    public ArrayList<InvoiceStatus> getResponseJSON() {
        return responseJSON;
    }
    public void setResponseJSON(ArrayList<InvoiceStatus> responseJSON) {
        this.responseJSON = responseJSON;
    }



    /**
     * A nested class of the same name as in SetInvoiceResponse, but with melveroInvoiceNo in
     * place of invoiceNo. Imports must name the right outer class.
     */
    public static class InvoiceStatus {
        @JsonProperty("id")
        private int Id;
        /**
         * The capitalised key must match the server exactly, or the flag stays false.
         */
        @JsonProperty("IsAlreadyExists")
        private boolean IsAlreadyExists;
        @JsonProperty("melveroInvoiceNo")
        private int melveroInvoiceNo;
        @JsonProperty("status")
        private boolean status;
        public int getId() {
            return Id;
        }
        public int getMelveroInvoiceNo() {
            return melveroInvoiceNo;
        }
        public boolean isIsAlreadyExists() {
            return IsAlreadyExists;
        }
        public boolean isStatus() {
            return status;
        }
        public void setId(int id) {
            Id = id;
        }
        public void setIsAlreadyExists(boolean isAlreadyExists) {
            IsAlreadyExists = isAlreadyExists;
        }
        public void setStatus(boolean status) {
            this.status = status;
        }
        public void setMelveroInvoiceNo(int melveroInvoiceNo) {
            this.melveroInvoiceNo = melveroInvoiceNo;
        }

    }



}
