/*
 * Jackson model of a reply that adds a list of id/status pairs under "responseJSON" to
 * BaseResponse's fields. Both the outer and the nested class ignore unknown keys, so extra fields
 * from the server do not stop parsing.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * Reply to the product-stock upload: for each stock row sent, its id and whether the server
 * took it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GetProductStocksResponse extends BaseResponse {

    /**
     * Stays null when the reply has no "responseJSON" key, so readers must allow for a null list
     * as well as an empty one.
     */
    @JsonProperty("responseJSON")
    private ArrayList<ProductStockStatus> responseJSON;

    @JsonProperty("responseJSON")
    public ArrayList<ProductStockStatus> getResponseJSON() {
        return responseJSON;
    }

    @JsonProperty("responseJSON")
    public void setResponseJSON(ArrayList<ProductStockStatus> responseJSON) {
        this.responseJSON = responseJSON;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ProductStockStatus {

        @JsonProperty("id")
        private int id;

        @JsonProperty("status")
        private boolean status;

        @JsonProperty("id")
        public int getId() {
            return id;
        }

        @JsonProperty("id")
        public void setId(int id) {
            this.id = id;
        }

        /**
         * Bound to the JSON key "status"; when the key is missing, the primitive keeps its default
         * of false.
         */
        @JsonProperty("status")
        public boolean isStatus() {
            return status;
        }

        @JsonProperty("status")
        public void setStatus(boolean status) {
            this.status = status;
        }
    }
}
