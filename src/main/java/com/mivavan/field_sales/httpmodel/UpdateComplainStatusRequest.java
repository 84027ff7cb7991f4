/*
 * Models the body of a complaint status update as a BaseRequest holding a list of per-complaint
 * entries under the requestJSON key. Each entry carries an id, a status code, a status date-time
 * string and remarks. Jackson builds the JSON from the @JsonProperty names. The entries are
 * Parcelable so they can be passed between Android components, and each entry writes and reads its
 * four fields in one fixed order.
 */
package com.mivavan.field_sales.httpmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class UpdateComplainStatusRequest extends BaseRequest implements Parcelable{

    /**
     * Required by the Parcelable contract; Android calls this creator to rebuild the outer request
     * from a Parcel through the private Parcel constructor.
     */
    public static final Creator<UpdateComplainStatusRequest> CREATOR = new Creator<UpdateComplainStatusRequest>() {
        @Override
        public UpdateComplainStatusRequest createFromParcel(Parcel parcel) {
            return new UpdateComplainStatusRequest(parcel);
        }

        @Override
        public UpdateComplainStatusRequest[] newArray(int size) {
            return new UpdateComplainStatusRequest[size];
        }
    };
    /**
     * Serialized under the requestJSON key; it has no initializer, so it stays null until
     * setRequestJSON is called.
     */
    @JsonProperty("requestJSON")
    private ArrayList<UpdateComplainStatusRequestJSON> requestJSON;

    private UpdateComplainStatusRequest(Parcel parcel) {

    }

    @JsonIgnore
    public ArrayList<UpdateComplainStatusRequestJSON> getRequestJSON() {
        return requestJSON;
    }

    @JsonIgnore
    public void setRequestJSON(ArrayList<UpdateComplainStatusRequestJSON> requestJSON) {
        this.requestJSON = requestJSON;
    }

    public UpdateComplainStatusRequest() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

    }

    /**
     * NON_DEFAULT at class level makes Jackson drop any property equal to its value in a freshly
     * constructed entry. An id or status of 0 and a null date-time or remarks are left out, so an
     * entry with only id 12 and status 3 set serializes just those two keys.
     */
    @JsonInclude(JsonInclude.Include.NON_DEFAULT)
    public static class UpdateComplainStatusRequestJSON implements Parcelable {

        /**
         * Parcelable hook that rebuilds a single entry through the Parcel constructor below.
         */
        public static final Creator<UpdateComplainStatusRequestJSON> CREATOR = new Creator<UpdateComplainStatusRequestJSON>() {
            @Override
            public UpdateComplainStatusRequestJSON createFromParcel(Parcel parcel) {
                return new UpdateComplainStatusRequestJSON(parcel);
            }

            @Override
            public UpdateComplainStatusRequestJSON[] newArray(int size) {
                return new UpdateComplainStatusRequestJSON[size];
            }
        };
        @JsonProperty("id")
        private int Id;
        @JsonProperty("statusDateTime")
        private String StatusDateTime;
        @JsonProperty("status")
        private int Status;
        /**
         * The Java name is reason but the JSON key is remarks; the getter and setter carry the
         * same key, so reading and writing use one name.
         */
        @JsonProperty("remarks")
        private String reason;

        @JsonProperty("id")
        public int getId() {
            return Id;
        }

        @JsonProperty("remarks")
        public String getReason() {
            return reason;
        }

        @JsonProperty("status")
        public int getStatus() {
            return Status;
        }

        @JsonProperty("statusDateTime")
        public String getStatusDateTime() {
            return StatusDateTime;
        }

        @JsonProperty("id")
        public void setId(int id) {
            Id = id;
        }

        @JsonProperty("remarks")
        public void setReason(String reason) {
            this.reason = reason;
        }

        @JsonProperty("status")
        public void setStatus(int status) {
            Status = status;
        }

        @JsonProperty("statusDateTime")
        public void setStatusDateTime(String statusDateTime) {
            StatusDateTime = statusDateTime;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeInt(Id);
            parcel.writeString(StatusDateTime);
            parcel.writeInt(Status);
            parcel.writeString(reason);
        }

        /**
         * Rebuilds an entry by reading the four values in the order writeToParcel wrote them.
         */
        public UpdateComplainStatusRequestJSON(Parcel parcel) {
            Id = parcel.readInt();
            StatusDateTime = parcel.readString();
            Status = parcel.readInt();
            reason = parcel.readString();
        }

        /**
         * No-arg constructor used by Jackson when deserializing and by callers that fill the entry
         * through setters.
         */
        public UpdateComplainStatusRequestJSON() {
        }
    }
}
