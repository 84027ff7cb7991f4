/*
 * Batch request body whose MelveroStock list Jackson reads from the annotated field. The getter's
 * @JsonIgnore keeps the same list from also being written under a melveroStockList key.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * Batch upload of melvero stock rows under the requestJSON key.
 */
public class AddMelveroStockRequest extends BaseRequest {

    @JsonProperty("requestJSON")
    private List<MelveroStock> mMelveroStocks = new ArrayList<>();

    @JsonIgnore
    public List<MelveroStock> getMelveroStockList () {
        return mMelveroStocks;
    }

    public void setMelveroStockList (List<MelveroStock> MelveroStockList) {
        mMelveroStocks = MelveroStockList;
    }
}
