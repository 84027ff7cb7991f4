/*
 * Request body that sends a list of ProductStock entries as the "requestJSON" value itself, with
 * no wrapper object. The list starts empty, so the getter returns null only after null is passed
 * to the setter.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

public class
GetProductStockRequest extends BaseRequest {
    @JsonProperty("requestJSON")
    private List<ProductStock> ProductStockRequestJSON = new ArrayList<>();

    @JsonIgnore
    public List<ProductStock> getProductStockRequestJSON() {
        return ProductStockRequestJSON;
    }

    public void setProductStockRequestJSON(List<ProductStock> ProductStockRequestJSON) {
        this.ProductStockRequestJSON = ProductStockRequestJSON;
    }


}
