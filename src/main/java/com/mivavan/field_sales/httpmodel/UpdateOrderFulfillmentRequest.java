/*
 * Builds the body of an order fulfillment update as a BaseRequest holding a list of entries under
 * requestJSON, one per order. Each entry has the back-end user id, order id, order status id, a
 * status date-time string and an order number. Jackson writes each entry from its annotated
 * fields. The entries are Parcelable, with writeToParcel and the Parcel constructor sharing one
 * field order; the outer request does not implement Parcelable.
 */
package com.mivavan.field_sales.httpmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class UpdateOrderFulfillmentRequest extends BaseRequest {
    @JsonProperty("requestJSON")
    private List<UpdateOrderFulfillmentRequestJSON> requestJSON;

    public List<UpdateOrderFulfillmentRequestJSON> getRequestJSON() {
        return requestJSON;
    }

    public void setRequestJSON(List<UpdateOrderFulfillmentRequestJSON> requestJSON) {
        this.requestJSON = requestJSON;
    }

    public static class UpdateOrderFulfillmentRequestJSON implements Parcelable {
        /**
         * Parcelable hook that rebuilds a single entry through the Parcel constructor.
         */
        public static final Creator<UpdateOrderFulfillmentRequestJSON> CREATOR = new Creator<UpdateOrderFulfillmentRequestJSON>() {
            @Override
            public UpdateOrderFulfillmentRequestJSON createFromParcel(Parcel parcel) {
                return new UpdateOrderFulfillmentRequestJSON(parcel);
            }

            @Override
            public UpdateOrderFulfillmentRequestJSON[] newArray(int size) {
                return new UpdateOrderFulfillmentRequestJSON[size];
            }
        };
        @JsonProperty("backEndUserId")
        private int BackEndUserId;
        @JsonProperty("orderId")
        private int OrderId;
        @JsonProperty("orderStatusId")
        private int OrderStatusId;
        /**
         * Unlike the other keys this one starts with a capital letter, so the JSON carries
         * OrderStatusDateTime exactly as written.
         */
        @JsonProperty("OrderStatusDateTime")
        private String OrderStatusDateTime;
        @JsonProperty("orderNo")
        private int OrderNo;

        /**
         * Reads user id, date-time, status id, order id and order number in that sequence. This
         * matches writeToParcel rather than the declaration order of the fields, and changing
         * either method alone would shift every later value.
         */
        public UpdateOrderFulfillmentRequestJSON(Parcel parcel) {
            BackEndUserId = parcel.readInt();
            OrderStatusDateTime = parcel.readString();
            OrderStatusId = parcel.readInt();
            OrderId = parcel.readInt();
            OrderNo = parcel.readInt();
        }

        /**
         * No-arg constructor for callers that fill the entry through setters.
         */
        public UpdateOrderFulfillmentRequestJSON() {
        }

        @JsonProperty("backEndUserId")
        public int getBackEndUserId() {
            return BackEndUserId;
        }

        @JsonProperty("orderNo")
        public int getOrderNo() {
            return OrderNo;
        }

        @JsonProperty("backEndUserId")
        public void setBackEndUserId(int backEndUserId) {
            BackEndUserId = backEndUserId;
        }

        public void setOrderId(int orderId) {
            OrderId = orderId;
        }

        @JsonProperty("orderNo")
        public void setOrderNo(int orderNo) {
            OrderNo = orderNo;
        }

        public void setOrderStatusDateTime(String orderStatusDateTime) {
            OrderStatusDateTime = orderStatusDateTime;
        }

        public void setOrderStatusId(int orderStatusId) {
            OrderStatusId = orderStatusId;
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeInt(BackEndUserId);
            parcel.writeString(OrderStatusDateTime);
            parcel.writeInt(OrderStatusId);
            parcel.writeInt(OrderId);
            parcel.writeInt(OrderNo);
        }
    }
}
