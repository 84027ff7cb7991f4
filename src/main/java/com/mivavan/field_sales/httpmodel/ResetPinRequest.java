/*
 * Builds the request body for changing an MPIN: the JSON puts an object holding OldMPin and
 * NewMPin under the key requestJSON. Both the wrapper and the nested ResetPin are Parcelable, so
 * the request can be handed between Android components. The wrapper writes the nested object with
 * writeParcelable and reads it back using ResetPin's class loader.
 */
package com.mivavan.field_sales.httpmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ResetPinRequest implements Parcelable {

    /**
     * Serialized under the key requestJSON, so the PIN pair sits one level down in the JSON body.
     */
    @JsonProperty("requestJSON")
    private ResetPin requestJSON;

    /**
     * @return the requestJSON
     */
    public ResetPin getRequestJSON() {
        return requestJSON;
    }

    /**
     * @param requestJSON the requestJSON to set
     */
    public void setRequestJSON(ResetPin requestJSON) {
        this.requestJSON = requestJSON;
    }

    public static class ResetPin implements Parcelable {

        @JsonProperty("OldMPin")
        public String oldMPin;
        @JsonProperty("NewMPin")
        public String newMPin;


        /**
         * @return the newMPin
         */
        public String getNewMPin() {
            return newMPin;
        }

        /**
         * @return the oldMPin
         */
        public String getOldMPin() {
            return oldMPin;
        }

        /**
         * @param newMPin the newMPin to set
         */
        public void setNewMPin(String newMPin) {
            this.newMPin = newMPin;
        }

        /**
         * @param oldMPin the oldMPin to set
         */
        public void setOldMPin(String oldMPin) {
            this.oldMPin = oldMPin;
        }


        public ResetPin() {
        }

        /**
         * Reads oldMPin and then newMPin, the order writeToParcel writes them. Swapping either
         * side would silently exchange the old and new PIN.
         */
        private ResetPin(Parcel in) {
            oldMPin = in.readString();
            newMPin = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(oldMPin);
            dest.writeString(newMPin);
        }

        public static final Creator<ResetPin> CREATOR = new Creator<ResetPin>() {
            @Override
            public ResetPin createFromParcel(Parcel in) {
                return new ResetPin(in);
            }

            @Override
            public ResetPin[] newArray(int size) {
                return new ResetPin[size];
            }
        };
    }

    public ResetPinRequest() {
    }

    private ResetPinRequest(Parcel in) {
        // readParcelable needs a class loader that can find ResetPin. A null requestJSON written
        // by writeParcelable comes back as null.
        requestJSON = in.readParcelable(ResetPin.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the ResetPin class name before its contents, and that is what
        // lets readParcelable rebuild the nested object.
        dest.writeParcelable(requestJSON, flags);
    }

    public static final Creator<ResetPinRequest> CREATOR = new Creator<ResetPinRequest>() {
        @Override
        public ResetPinRequest createFromParcel(Parcel in) {
            return new ResetPinRequest(in);
        }

        @Override
        public ResetPinRequest[] newArray(int size) {
            return new ResetPinRequest[size];
        }
    };
}
