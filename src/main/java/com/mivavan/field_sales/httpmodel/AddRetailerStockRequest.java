/*
 * Request body that sends RetailerStock rows under requestJSON. The getter's @JsonIgnore keeps the
 * list from being written again under a retailerStockList key, and the setter swaps the list
 * reference.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

public class AddRetailerStockRequest extends BaseRequest {

    @JsonProperty("requestJSON")
    private List<RetailerStock> mRetailerStockList = new ArrayList<>();

    @JsonIgnore
    public List<RetailerStock> getRetailerStockList () {
        return mRetailerStockList;
    }

    public void setRetailerStockList (List<RetailerStock> retailerStockList) {
        mRetailerStockList = retailerStockList;
    }
}
