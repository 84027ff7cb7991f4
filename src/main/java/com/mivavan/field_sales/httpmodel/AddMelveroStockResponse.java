/*
 * Response body that Jackson fills from the responseJSON array. Each AddMelveroStockStatus entry
 * carries an id, a melvero stock number and a success flag, and callers read these through
 * getters.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * Holds one status per uploaded melvero stock row.
 */
public class AddMelveroStockResponse extends BaseResponse {

    @JsonProperty("responseJSON")
    private ArrayList<AddMelveroStockStatus> responseJSON = new ArrayList<>();

    public ArrayList<AddMelveroStockStatus> getResponseJSON() {
        return responseJSON;
    }

    public void setResponseJSON(ArrayList<AddMelveroStockStatus> responseJSON) {
        this.responseJSON = responseJSON;
    }

    public static class AddMelveroStockStatus {

        @JsonProperty("id")
        private int id;
        @JsonProperty("melveroProductstockNo")
        private int melveroProductstockNo;
        @JsonProperty("status")
        private boolean status;

        public int getId() {
            return id;
        }

        public int getMelveroProductstockNo() {
            return melveroProductstockNo;
        }

        public boolean isStatus() {
            return status;
        }

    }
}
