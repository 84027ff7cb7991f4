/*
 * Holds one order's result in an order fulfillment reply: the order id, its status id and a
 * boolean flag, under the orderId, orderStatusId and status keys.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class UpdateOrderFulfill {

    @JsonProperty("orderId")
    public int OrderId;

    @JsonProperty("orderStatusId")
    public int OrderStatusId;

    /**
     * Exposed through isStatus, the bean form for a boolean, so the getter and the status key
     * refer to the same property.
     */
    @JsonProperty("status")
    public boolean Status;

    public int getOrderId() {
        return OrderId;
    }

    @JsonProperty("orderStatusId")
    public int getOrderStatusId() {
        return OrderStatusId;
    }

    public boolean isStatus() {
        return Status;
    }

    public void setOrderId(int orderId) {
        OrderId = orderId;
    }

    @JsonProperty("orderStatusId")
    public void setOrderStatusId(int orderStatusId) {
        OrderStatusId = orderStatusId;
    }

    public void setStatus(boolean status) {
        Status = status;
    }

}
