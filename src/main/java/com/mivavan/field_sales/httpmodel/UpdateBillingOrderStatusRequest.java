/*
 * Builds the request that records billing for an order. A BaseRequest wrapper carries a nested
 * payload under requestJSON with the order id, bill date and invoice value. NON_NULL on both
 * classes drops null fields from the JSON, so an unset billDate is left out. The primitive orderId
 * and invoiceValue are always sent, even at 0. The nested payload is Parcelable, with its three
 * fields written and read back in one fixed order.
 */
package com.mivavan.field_sales.httpmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class UpdateBillingOrderStatusRequest extends BaseRequest implements Parcelable {
    /**
     * The getter and setter are JsonIgnore, so Jackson reads and writes the payload through this
     * annotated field alone.
     */
    @JsonProperty("requestJSON")
    private UpdateOrderStatusRequestJSON requestJSON;

    @JsonIgnore
    public UpdateOrderStatusRequestJSON getRequestJSON() {
        return requestJSON;
    }

    @JsonIgnore
    public void setRequestJSON(UpdateOrderStatusRequestJSON requestJSON) {
        this.requestJSON = requestJSON;
    }

    @JsonInclude(JsonInclude.Include.NON_NULL)
    public static class UpdateOrderStatusRequestJSON implements Parcelable {
        /**
         * The field is capitalised, but the annotation and the annotated accessors bind it to the
         * key orderId.
         */
        @JsonProperty("orderId")
        private int OrderId;
        @JsonProperty("billDate")
        private String billDate;
        @JsonProperty("invoiceValue")
        private double invoiceValue;

        /**
         * Jackson needs this no-argument constructor to build the payload before calling the
         * setters.
         */
        public UpdateOrderStatusRequestJSON() {
        }

        @JsonProperty("billDate")
        public String getBillDate() {
            return billDate;
        }

        @JsonProperty("invoiceValue")
        public double getInvoiceValue() {
            return invoiceValue;
        }

        @JsonProperty("orderId")
        public int getOrderId() {
            return OrderId;
        }

        @JsonProperty("billDate")
        public void setBillDate(String billDate) {
            this.billDate = billDate;
        }

        @JsonProperty("invoiceValue")
        public void setInvoiceValue(double invoiceValue) {
            this.invoiceValue = invoiceValue;
        }

        @JsonProperty("orderId")
        public void setOrderId(int orderId) {
            OrderId = orderId;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(OrderId);
            dest.writeString(billDate);
            dest.writeDouble(invoiceValue);
        }

        /**
         * Reads an int, a string and a double in the order writeToParcel wrote them.
         */
        public UpdateOrderStatusRequestJSON(Parcel parcel) {
            OrderId = parcel.readInt();
            billDate = parcel.readString();
            invoiceValue = parcel.readDouble();
        }

        /**
         * Android uses this CREATOR to rebuild payloads and payload arrays from a Parcel.
         */
        public static final Parcelable.Creator<UpdateOrderStatusRequestJSON> CREATOR = new Parcelable.Creator<UpdateOrderStatusRequestJSON>() {
            public UpdateOrderStatusRequestJSON createFromParcel(Parcel in) {
                return new UpdateOrderStatusRequestJSON(in);
            }

            public UpdateOrderStatusRequestJSON[] newArray(int size) {
                return new UpdateOrderStatusRequestJSON[size];
            }
        };

    }

    public UpdateBillingOrderStatusRequest() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    private UpdateBillingOrderStatusRequest(Parcel parcel) {

    }

    public static final Parcelable.Creator<UpdateBillingOrderStatusRequest> CREATOR = new Parcelable.Creator<UpdateBillingOrderStatusRequest>() {
        public UpdateBillingOrderStatusRequest createFromParcel(Parcel in) {
            return new UpdateBillingOrderStatusRequest(in);
        }

        public UpdateBillingOrderStatusRequest[] newArray(int size) {
            return new UpdateBillingOrderStatusRequest[size];
        }
    };
}
