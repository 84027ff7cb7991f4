/*
 * Holds per-invoice results under "responseJSON". Each InvoiceStatus gives the server id, the
 * invoiceNo to match against the submitted invoice, an IsAlreadyExists flag and a status flag.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class SetInvoiceResponse extends BaseResponse {

    @JsonProperty("responseJSON")
    private ArrayList<InvoiceStatus> responseJSON = new ArrayList<InvoiceStatus>();

    public ArrayList<InvoiceStatus> getResponseJSON() {
        return responseJSON;
    }

    public void setResponseJSON(ArrayList<InvoiceStatus> responseJSON) {
        this.responseJSON = responseJSON;
    }

    public static class InvoiceStatus {

        @JsonProperty("id")
        private int Id;

        /**
         * This key starts with a capital letter, unlike the others, and must match the server's
         * spelling exactly to bind.
         */
        @JsonProperty("IsAlreadyExists")
        private boolean IsAlreadyExists;

        @JsonProperty("invoiceNo")
        private int InvoiceNo;

        @JsonProperty("status")
        private boolean status;

        public int getId() {
            return Id;
        }

        public int getInvoiceNo() {
            return InvoiceNo;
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

        public void setInvoiceNo(int invoiceNo) {
            InvoiceNo = invoiceNo;
        }

        public void setIsAlreadyExists(boolean isAlreadyExists) {
            IsAlreadyExists = isAlreadyExists;
        }

        public void setStatus(boolean status) {
            this.status = status;
        }



    }
}
