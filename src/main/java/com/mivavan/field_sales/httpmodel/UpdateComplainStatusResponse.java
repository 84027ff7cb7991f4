/*
 * Models the server reply to a complaint status update: an overall status, the server's date-time
 * string, an error list and a list of per-complaint results. Each result has an id, a status code
 * and a reason. Jackson fills the object from the JSON keys named in the annotations. The
 * Parcelable methods copy the status, the result list and the server time through a Parcel in one
 * fixed order, and each nested result parcels its own three fields.
 */
package com.mivavan.field_sales.httpmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

public class UpdateComplainStatusResponse implements Parcelable {


    public static final Creator<UpdateComplainStatusResponse> CREATOR = new Creator<UpdateComplainStatusResponse>() {
        @Override
        public UpdateComplainStatusResponse createFromParcel(Parcel parcel) {
            return new UpdateComplainStatusResponse(parcel);
        }

        @Override
        public UpdateComplainStatusResponse[] newArray(int size) {
            return new UpdateComplainStatusResponse[size];
        }
    };
    @JsonProperty("status")
    private int status;
    @JsonProperty("responseJSON")
    private ArrayList<UpdateComplainStatus> responseJSON = new ArrayList<>();
    @JsonProperty("serverDateTime")
    private String serverDateTime;
    /**
     * Has no initializer, so it stays null unless the reply carries errorList or setErrorList is
     * called.
     */
    @JsonProperty("errorList")
    private List<String> errorList;

    public UpdateComplainStatusResponse() {
    }

    @JsonIgnore
    public List<String> getErrorList() {
        return errorList;
    }

    @JsonIgnore
    public ArrayList<UpdateComplainStatus> getResponseJSON() {
        return responseJSON;
    }

    @JsonIgnore
    public String getServerDateTime() {
        return serverDateTime;
    }

    @JsonIgnore
    public int getStatus() {
        return status;
    }

    @JsonIgnore
    public void setErrorList(List<String> errorList) {
        this.errorList = errorList;
    }

    @JsonIgnore
    public void setResponseJSON(ArrayList<UpdateComplainStatus> responseJSON) {
        this.responseJSON = responseJSON;
    }

    @JsonIgnore
    public void setServerDateTime(String serverDateTime) {
        this.serverDateTime = serverDateTime;
    }

    @JsonIgnore
    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

        parcel.writeInt(status);
        parcel.writeTypedList(responseJSON);
        parcel.writeString(serverDateTime);
    }

    public UpdateComplainStatusResponse(Parcel parcel) {
        status = parcel.readInt();
        // createTypedArrayList uses the nested CREATOR to rebuild each element from the
        // length-prefixed block written by writeTypedList.
        responseJSON = parcel.createTypedArrayList(UpdateComplainStatus.CREATOR);
        serverDateTime = parcel.readString();
    }

    /**
     * One per-complaint result inside responseJSON, parcelled on its own when the list is written.
     */
    public static class UpdateComplainStatus implements Parcelable {

        public static final Creator<UpdateComplainStatus> CREATOR = new Creator<UpdateComplainStatus>() {
            @Override
            public UpdateComplainStatus createFromParcel(Parcel parcel) {
                return new UpdateComplainStatus(parcel);
            }

            @Override
            public UpdateComplainStatus[] newArray(int size) {
                return new UpdateComplainStatus[size];
            }
        };
        @JsonProperty("id")
        private int Id;
        @JsonProperty("statusCode")
        private int statusCode;
        /**
         * Carries no annotation, so Jackson maps it by the bean name reason taken from getReason
         * and setReason.
         */
        private String reason;

        @JsonProperty("id")
        public int getId() {
            return Id;
        }

        public String getReason() {
            return reason;
        }

        @JsonProperty("status")
        public int getStatusCode() {
            return statusCode;
        }

        @JsonProperty("id")
        public void setId(int id) {
            Id = id;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        @JsonProperty("status")
        public void setStatusCode(int statusCode) {
            this.statusCode = statusCode;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeInt(Id);
            parcel.writeInt(statusCode);
            parcel.writeString(reason);
        }

        public UpdateComplainStatus(Parcel parcel) {
            Id = parcel.readInt();
            statusCode = parcel.readInt();
            reason = parcel.readString();
        }

        public UpdateComplainStatus() {
        }
    }
}
