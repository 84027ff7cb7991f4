/*
 * Models the server's reply to a product capture: status fields inherited from BaseResponse plus a
 * SelfProductCaptureStatus under "responseJSON". The accessors read and write errorList,
 * serverDateTime and statusCode directly, so those fields must be visible from BaseResponse. The
 * Parcel form carries only statusCode and serverDateTime, so an unparcelled copy has no error list
 * from the source and a new empty status object. The nested status class has its own Parcel round
 * trip with id and number.
 */
package com.mivavan.field_sales.httpmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class SelfProductCaptureResponse extends BaseResponse implements Parcelable {

    /**
     * The initializer keeps getResponseJSON non-null unless setResponseJSON or the JSON input
     * supplies null.
     */
    @JsonProperty("responseJSON")
    private SelfProductCaptureStatus responseJSON = new SelfProductCaptureStatus();

    public SelfProductCaptureResponse() {
    }


    public List<String> getErrorList() {
        return errorList;
    }

    public SelfProductCaptureStatus getResponseJSON() {
        return responseJSON;
    }

    public String getServerDateTime() {
        return serverDateTime;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setErrorList(List<String> errorList) {
        this.errorList = errorList;
    }

    public void setResponseJSON(SelfProductCaptureStatus responseJSON) {
        this.responseJSON = responseJSON;
    }

    public void setServerDateTime(String serverDateTime) {
        this.serverDateTime = serverDateTime;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Only two values are written here, so errorList and responseJSON do not pass through a
     * Parcel.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(statusCode);
        dest.writeString(serverDateTime);
    }

    /**
     * The field initializer runs before this body, so responseJSON comes back as a default status
     * with id 0 and a null number.
     */
    public SelfProductCaptureResponse(Parcel in) {
        statusCode = in.readInt();
        serverDateTime = in.readString();
    }

    public static final Creator<SelfProductCaptureResponse> CREATOR = new Creator<SelfProductCaptureResponse>() {

        public SelfProductCaptureResponse createFromParcel(Parcel source) {
            return new SelfProductCaptureResponse(source);
        }

        public SelfProductCaptureResponse[] newArray(int size) {
            return new SelfProductCaptureResponse[size];
        }

    };

    /**
     * Here selfProductCaptureNo is a String, while the request sends it as an int, so a caller
     * comparing the two must convert one side.
     */
    public static class SelfProductCaptureStatus implements Parcelable {

        @JsonProperty("id")
        private int id;
        @JsonProperty("selfProductCaptureNo")
        private String SelfProductCaptureNo;

        public SelfProductCaptureStatus() {
        }

        public int getId() {
            return id;
        }

        public String getSelfProductCaptureNo() {
            return SelfProductCaptureNo;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setSelfProductCaptureNo(String selfProductCaptureNo) {
            SelfProductCaptureNo = selfProductCaptureNo;
        }

        public int describeContents() {
            return 0;
        }

        /**
         * The order is id first and then the number, and the Parcel constructor below reads them
         * back in that order.
         */
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(SelfProductCaptureNo);
        }

        public SelfProductCaptureStatus(Parcel in) {
            id = in.readInt();
            SelfProductCaptureNo = in.readString();
        }

        public static final Creator<SelfProductCaptureStatus> CREATOR = new Creator<SelfProductCaptureStatus>() {

            public SelfProductCaptureStatus createFromParcel(Parcel source) {
                return new SelfProductCaptureStatus(source);
            }

            public SelfProductCaptureStatus[] newArray(int size) {
                return new SelfProductCaptureStatus[size];
            }

        };
    }
}
