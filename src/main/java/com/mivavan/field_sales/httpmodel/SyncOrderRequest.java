/*
 * Wraps a list of orders for a sync call, starting with an empty list so callers can add orders at
 * once; Jackson maps the list through the field under the requestJSON key.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

public class SyncOrderRequest {

    @JsonProperty("requestJSON")
    private List<OrdersToSync> SyncOrderRequestJSON =new ArrayList<>();

    @JsonIgnore
    public List<OrdersToSync> getSyncOrderRequestJSON() {
        return SyncOrderRequestJSON;
    }

    public void setSyncOrderRequestJSON(List<OrdersToSync> SyncOrderRequestJSON) {
        this.SyncOrderRequestJSON = SyncOrderRequestJSON;
    }

}
