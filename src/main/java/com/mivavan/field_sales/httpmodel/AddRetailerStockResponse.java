/*
 * Response body that Jackson fills from responseJSON with AddRetailerStockStatus entries. Each
 * entry holds an id, a retailer stock number and a success flag, and the list starts empty rather
 * than null.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class AddRetailerStockResponse extends BaseResponse {

    @JsonProperty("responseJSON")
    private ArrayList<AddRetailerStockStatus> responseJSON = new ArrayList<>();

    public ArrayList<AddRetailerStockStatus> getResponseJSON() {
        return responseJSON;
    }

    public void setResponseJSON(ArrayList<AddRetailerStockStatus> responseJSON) {
        this.responseJSON = responseJSON;
    }

    public static class AddRetailerStockStatus {

        @JsonProperty("id")
        private int id;
        @JsonProperty("retailerProductstockNo")
        private int retailerProductstockNo;
        @JsonProperty("status")
        private boolean status;

        public int getId() {
            return id;
        }

        public int getRetailerProductstockNo() {
            return retailerProductstockNo;
        }

        public boolean isStatus() {
            return status;
        }

    }
}
