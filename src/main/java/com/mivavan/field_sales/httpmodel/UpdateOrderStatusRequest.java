/*
 * Builds the body of a single order status change as a BaseRequest holding one entry under
 * requestJSON. The entry carries the order id, the new status id, the back-end user id and
 * remarks. It fills the user id from the app preferences when constructed, so callers normally set
 * only the order, status and remarks. NON_NULL on both classes keeps null values, such as unset
 * remarks or an unset entry, out of the JSON. The entry is Parcelable, and writeToParcel and its
 * Parcel constructor share one field order.
 */
package com.mivavan.field_sales.httpmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import app.util.AppPreferences;

@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class UpdateOrderStatusRequest extends BaseRequest implements Parcelable {

    /**
     * Parcelable hook that Android calls to rebuild the outer request through the private Parcel
     * constructor.
     */
    public static final Creator<UpdateOrderStatusRequest> CREATOR = new Creator<UpdateOrderStatusRequest>() {
        @Override
        public UpdateOrderStatusRequest createFromParcel(Parcel parcel) {
            return new UpdateOrderStatusRequest(parcel);
        }

        @Override
        public UpdateOrderStatusRequest[] newArray(int size) {
            return new UpdateOrderStatusRequest[size];
        }
    };
    /**
     * Stays null until set, and the class-level NON_NULL then leaves the requestJSON key out
     * entirely.
     */
    @JsonProperty(value = "requestJSON")
    private UpdateOrderStatusRequestJSON requestJSON;

    private UpdateOrderStatusRequest(Parcel parcel) {
    }

    @JsonIgnore
    public UpdateOrderStatusRequestJSON getRequestJSON() {
        return requestJSON;
    }

    @JsonIgnore
    public void setRequestJSON(UpdateOrderStatusRequestJSON requestJSON) {
        this.requestJSON = requestJSON;
    }

    public UpdateOrderStatusRequest() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

    }

    /**
     * NON_NULL only drops null references, so the int fields are always written, 0 included, while
     * remarks is omitted when it was never set.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public static class UpdateOrderStatusRequestJSON implements Parcelable {

        public static final Creator<UpdateOrderStatusRequestJSON> CREATOR = new Creator<UpdateOrderStatusRequestJSON>() {
            @Override
            public UpdateOrderStatusRequestJSON createFromParcel(Parcel parcel) {
                return new UpdateOrderStatusRequestJSON(parcel);
            }

            @Override
            public UpdateOrderStatusRequestJSON[] newArray(int size) {
                return new UpdateOrderStatusRequestJSON[size];
            }
        };
        @JsonProperty("orderId")
        private int OrderId;
        @JsonProperty("statusId")
        private int StatusId;
        /**
         * Filled at construction from the userId stored in AppPreferences, with 0 passed as the
         * fallback; setBackEndUserId or the Parcel constructor overwrite it afterwards.
         */
        @JsonProperty("backEndUserId")
        private int BackEndUserId = AppPreferences.getInstance().getIntOrDefault("userId", 0);
        @JsonProperty("remarks")
        private String remarks;

        @JsonProperty("backEndUserId")
        public int getBackEndUserId() {
            return BackEndUserId;
        }

        @JsonIgnore
        public int getOrderId() {
            return OrderId;
        }

        @JsonProperty("remarks")
        public String getRemarks() {
            return remarks;
        }

        @JsonIgnore
        public int getStatusId() {
            return StatusId;
        }

        @JsonProperty("backEndUserId")
        public void setBackEndUserId(int backEndUserId) {
            BackEndUserId = backEndUserId;
        }

        @JsonIgnore
        public void setOrderId(int orderId) {
            OrderId = orderId;
        }

        @JsonProperty("remarks")
        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        @JsonIgnore
        public void setStatusId(int statusId) {
            StatusId = statusId;
        }

        public UpdateOrderStatusRequestJSON() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(OrderId);
            dest.writeInt(StatusId);
            dest.writeInt(BackEndUserId);
            dest.writeString(remarks);
        }

        /**
         * Field initializers run first, so AppPreferences is still queried here, but the user id
         * read from the Parcel replaces that value.
         */
        public UpdateOrderStatusRequestJSON(Parcel parcel) {
            OrderId = parcel.readInt();
            StatusId = parcel.readInt();
            BackEndUserId = parcel.readInt();
            remarks = parcel.readString();
        }
    }
}
