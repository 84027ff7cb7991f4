/*
 * Models the server reply to an order status change. It reuses BaseResponse's status code, server
 * date-time and error list and adds one result object holding the order id and a message. Jackson
 * fills responseJSON from the reply. The Parcelable methods copy the status code, the nested
 * result and the server time in one fixed order, and the nested result writes its own id and
 * message.
 */
package com.mivavan.field_sales.httpmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class UpdateOrderStatusResponse extends BaseResponse implements Parcelable {

    public static final Creator<UpdateOrderStatusResponse> CREATOR = new Creator<UpdateOrderStatusResponse>() {
        @Override
        public UpdateOrderStatusResponse createFromParcel(Parcel parcel) {
            return new UpdateOrderStatusResponse(parcel);
        }

        @Override
        public UpdateOrderStatusResponse[] newArray(int size) {
            return new UpdateOrderStatusResponse[size];
        }
    };
    @JsonProperty("responseJSON")
    private UpdateOrderStatus responseJSON = new UpdateOrderStatus();

    public UpdateOrderStatusResponse() {
    }

    @Override
    @JsonIgnore
    public List<String> getErrorList() {
        return errorList;
    }

    @JsonIgnore
    public UpdateOrderStatus getResponseJSON() {
        return responseJSON;
    }

    @Override
    @JsonIgnore
    public String getServerDateTime() {
        return serverDateTime;
    }

    /**
     * Exposes the inherited statusCode field under the name getStatus.
     */
    @JsonIgnore
    public int getStatus() {
        return statusCode;
    }

    @Override
    @JsonIgnore
    public void setErrorList(List<String> errorList) {
        this.errorList = errorList;
    }

    @JsonIgnore
    public void setResponseJSON(UpdateOrderStatus responseJSON) {
        this.responseJSON = responseJSON;
    }

    @Override
    @JsonIgnore
    public void setServerDateTime(String serverDateTime) {
        this.serverDateTime = serverDateTime;
    }

    @JsonIgnore
    public void setStatus(int statusCode) {
        this.statusCode = statusCode;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

        parcel.writeInt(statusCode);
        parcel.writeParcelable(responseJSON, i);
        parcel.writeString(serverDateTime);
    }

    public UpdateOrderStatusResponse(Parcel parcel) {
        statusCode = parcel.readInt();
        // The class loader of UpdateOrderStatus is passed so the class name written by
        // writeParcelable can be resolved.
        responseJSON = parcel.readParcelable(UpdateOrderStatus.class.getClassLoader());
        serverDateTime = parcel.readString();
    }

    public static class UpdateOrderStatus implements Parcelable {

        public static final Creator<UpdateOrderStatus> CREATOR = new Creator<UpdateOrderStatus>() {
            @Override
            public UpdateOrderStatus createFromParcel(Parcel parcel) {
                return new UpdateOrderStatus(parcel);
            }

            @Override
            public UpdateOrderStatus[] newArray(int size) {
                return new UpdateOrderStatus[size];
            }
        };
        @JsonProperty("orderId")
        private int OrderId;
        @JsonProperty("message")
        private String Message;

        public UpdateOrderStatus() {
        }

        @JsonProperty("message")
        public String getMessage() {
            return Message;
        }

        @JsonProperty("orderId")
        public int getOrderId() {
            return OrderId;
        }

        @JsonProperty("message")
        public void setMessage(String message) {
            Message = message;
        }

        @JsonProperty("orderId")
        public void setOrderId(int orderId) {
            OrderId = orderId;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {

            parcel.writeInt(OrderId);
            parcel.writeString(Message);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public UpdateOrderStatus(Parcel parcel) {
            OrderId = parcel.readInt();
            Message = parcel.readString();
        }
    }
}
