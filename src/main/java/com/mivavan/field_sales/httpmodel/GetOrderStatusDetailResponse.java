/*
 * Response model that Jackson fills with a single order-status object from "responseJSON", and
 * that Android can pass between components as a Parcelable. Only that nested object goes into the
 * parcel: writeToParcel writes it and the Parcel constructor reads it back. The status code,
 * server date-time and error list inherited from BaseResponse are therefore not carried through a
 * parcel.
 */
package com.mivavan.field_sales.httpmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class GetOrderStatusDetailResponse extends BaseResponse implements Parcelable {

    /**
     * Starts as an empty OrderStatusDetail. An instance built with the no-argument constructor
     * returns no null here unless a setter or Jackson assigns one.
     */
    @JsonProperty("responseJSON")
    private OrderStatusDetail responseJSON = new OrderStatusDetail();


    /**
     * writeParcelable records the detail's class name before its fields. The Parcel constructor
     * needs that name to rebuild the object with OrderStatusDetail's class loader.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeParcelable(responseJSON,flags);
    }


    /**
     * Must read exactly what writeToParcel wrote, in the same order.
     */
    public GetOrderStatusDetailResponse(Parcel in) {
        responseJSON = in.readParcelable(OrderStatusDetail.class.getClassLoader());
    }

    /**
     * Jackson needs this no-argument constructor, because the other constructor takes a Parcel.
     */
    public GetOrderStatusDetailResponse() {

    }

    public OrderStatusDetail getResponseJSON() {
        return responseJSON;
    }

    @JsonIgnore
    public int getStatus() {
        return statusCode;
    }

    @Override
    @JsonIgnore
    public String getServerDateTime() {
        return serverDateTime;
    }

    @Override
    @JsonIgnore
    public List<String> getErrorList() {
        return errorList;
    }

    public void setResponseJSON(OrderStatusDetail responseJSON) {
        this.responseJSON = responseJSON;
    }

    @JsonIgnore
    public void setStatus(int statusCode) {
        this.statusCode = statusCode;
    }


    @Override
    @JsonIgnore
    public void setServerDateTime(String serverDateTime) {
        this.serverDateTime = serverDateTime;
    }


    @Override
    @JsonIgnore
    public void setErrorList(List<String> errorList) {
        this.errorList = errorList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Holds the order status fields bound to the JSON keys "id", "orderStatus", "status" and
     * "orderNo". In a parcel they are flattened as two ints followed by two strings.
     */
    public static class OrderStatusDetail implements Parcelable {

        /**
         * The capitalized field is bound to "id". Its getter and setter repeat that key, so
         * Jackson sees one property.
         */
        @JsonProperty("id")
        private int OrderId;

        @JsonProperty("orderStatus")
        private int orderStatus;

        @JsonProperty("status")
        private String status;

        @JsonProperty("orderNo")
        private String orderNo;

        @JsonProperty("id")
        public int getOrderId() {
            return OrderId;
        }

        public int getOrderStatus() {
            return orderStatus;
        }

        public String getStatus() {
            return status;
        }

        public String getOrderNo() {
            return orderNo;
        }

        @JsonProperty("id")
        public void setOrderId(int OrderId) {
            this.OrderId = OrderId;
        }

        public void setOrderStatus(int orderStatus) {
            this.orderStatus = orderStatus;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The Parcel constructor reads OrderId, orderStatus, status and orderNo in this same
         * order. Changing one side without the other puts values into the wrong fields.
         */
        @Override
        public void writeToParcel(Parcel parcel, int i) {
                parcel.writeInt(OrderId);
                parcel.writeInt(orderStatus);
                parcel.writeString(status);
                parcel.writeString(orderNo);
        }

        public static final Creator<OrderStatusDetail> CREATOR = new Creator<OrderStatusDetail>() {
            @Override
            public OrderStatusDetail createFromParcel(Parcel parcel) {
                return new OrderStatusDetail(parcel);
            }

            @Override
            public OrderStatusDetail[] newArray(int i) {
                return new OrderStatusDetail[i];
            }
        };

        public OrderStatusDetail(Parcel in) {
            OrderId = in.readInt();
            orderStatus = in.readInt();
            status = in.readString();
            orderNo = in.readString();
        }

        public OrderStatusDetail() {
        }
    }

    /**
     * Android calls createFromParcel here to rebuild the outer response, which delegates to the
     * Parcel constructor.
     */
    public static final Creator<GetOrderStatusDetailResponse> CREATOR = new Creator<GetOrderStatusDetailResponse>() {

        @Override
        public GetOrderStatusDetailResponse createFromParcel(Parcel in) {
            return new GetOrderStatusDetailResponse(in);
        }

        @Override
        public GetOrderStatusDetailResponse[] newArray(int size) {
            return new GetOrderStatusDetailResponse[size];
        }

    };
}
