/*
 * Response holding stock entries from "responseJSON". The list starts empty, so getResponseJSON
 * returns a non-null list when the key is absent.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class GetStockResponse extends BaseResponse {
    @JsonProperty("responseJSON")
    private ArrayList<StockInfo> responseJSON = new ArrayList<>();

    public ArrayList<StockInfo> getResponseJSON() {
        return responseJSON;
    }

    public void setResponseJSON(ArrayList<StockInfo> responseJSON) {
        this.responseJSON = responseJSON;
    }
}
