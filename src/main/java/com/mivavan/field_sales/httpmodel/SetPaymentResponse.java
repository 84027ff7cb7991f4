/*
 * Holds per-payment results under "responseJSON". Each PaymentStatus is matched to its submitted
 * payment by paymentCollectionNo and reports IsAlreadyExists and status flags, but it has no id,
 * unlike InvoiceStatus.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class SetPaymentResponse extends BaseResponse {

    @JsonProperty("responseJSON")
    private ArrayList<PaymentStatus> responseJSON = new ArrayList<PaymentStatus>();

    public ArrayList<PaymentStatus> getResponseJSON() {
        return responseJSON;
    }

    public void setResponseJSON(ArrayList<PaymentStatus> responseJSON) {
        this.responseJSON = responseJSON;
    }

    public static class PaymentStatus {

        /**
         * The capitalised key must match the server's spelling exactly, or the flag stays false.
         */
        @JsonProperty("IsAlreadyExists")
        private boolean IsAlreadyExists;

        @JsonProperty("paymentCollectionNo")
        private int PaymentCollectionNo;

        @JsonProperty("status")
        private boolean Status;

        public int getPaymentCollectionNo() {
            return PaymentCollectionNo;
        }

        public boolean isIsAlreadyExists() {
            return IsAlreadyExists;
        }

        public boolean isStatus() {
            return Status;
        }

        public void setIsAlreadyExists(boolean isAlreadyExists) {
            IsAlreadyExists = isAlreadyExists;
        }

        public void setPaymentCollectionNo(int paymentCollectionNo) {
            PaymentCollectionNo = paymentCollectionNo;
        }

        public void setStatus(boolean status) {
            Status = status;
        }



    }

}
