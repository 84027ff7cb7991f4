/*
 * Request model for device verification. requestJSON carries a mobile number and an IMEI, and both
 * the outer request and the nested object implement Android Parcelable so they can be written to a
 * Parcel. The outer parcel holds only the nested object, written with writeParcelable and read
 * back with readParcelable using the nested class's loader. Only requestJSON is written, so
 * nothing held by BaseRequest crosses the parcel.
 */
package com.mivavan.field_sales.httpmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

public class IMEIVerificationRequest extends BaseRequest implements Parcelable {

    @JsonProperty("requestJSON")
    private IMEIVerificationRequestJSON requestJSON;

    /**
     * Jackson and ordinary callers use this no-argument constructor. The Parcel constructor below
     * serves only CREATOR.
     */
    public IMEIVerificationRequest() {
    }

    public static class IMEIVerificationRequestJSON implements Parcelable{

        @JsonProperty("MobileNo")
        private String mobileNo;
        @JsonProperty("IMEINumber")
        private String iMEINumber;

        public IMEIVerificationRequestJSON() {
        }

        public String getMobileNo() {
            return mobileNo;
        }

        public String getiMEINumber() {
            return iMEINumber;
        }

        public void setMobileNo(String mobileNo) {
            this.mobileNo = mobileNo;
        }

        public void setiMEINumber(String iMEINumber) {
            this.iMEINumber = iMEINumber;
        }

        @Override
        public int describeContents() {
            // Returns 0 because neither field is a file descriptor.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes the IMEI first, then the mobile number. Parcel values are read back by
            // position, so the Parcel constructor must read in this same order; swapping either
            // side would put each value into the other field.
            dest.writeString(iMEINumber);
            dest.writeString(mobileNo);
        }

        /**
         * Reads in the same order writeToParcel wrote: IMEI, then mobile number.
         */
        public IMEIVerificationRequestJSON(Parcel in){
            iMEINumber = in.readString();
            mobileNo = in.readString();
        }

        /**
         * Android looks this field up by name to rebuild the object, so it must stay public static
         * final and named CREATOR.
         */
        public static final Creator<IMEIVerificationRequestJSON> CREATOR = new Creator<IMEIVerificationRequestJSON>() {
            @Override
            public IMEIVerificationRequestJSON createFromParcel(Parcel in) {
                return new IMEIVerificationRequestJSON(in);
            }

            @Override
            public IMEIVerificationRequestJSON[] newArray(int size) {
                return new IMEIVerificationRequestJSON[size];
            }
        };
    }


    public IMEIVerificationRequestJSON getRequestJSON() {
        return requestJSON;
    }

    public void setRequestJSON(IMEIVerificationRequestJSON requestJSON) {
        this.requestJSON = requestJSON;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the class name before the data so readParcelable can find the
        // nested CREATOR. A null requestJSON is written as a null marker and comes back as null.
        dest.writeParcelable(requestJSON,flags);
    }

    public IMEIVerificationRequest(Parcel in){
        // Passes the nested type's class loader so the platform can resolve that class and its
        // CREATOR during unparceling.
        requestJSON = in.readParcelable(IMEIVerificationRequestJSON.class.getClassLoader());
    }

    /**
     * Rebuilds the outer request through the Parcel constructor, which reads back only
     * requestJSON.
     */
    public static final Creator<IMEIVerificationRequest> CREATOR = new Creator<IMEIVerificationRequest>() {
        @Override
        public IMEIVerificationRequest createFromParcel(Parcel in) {
            return new IMEIVerificationRequest(in);
        }

        @Override
        public IMEIVerificationRequest[] newArray(int size) {
            return new IMEIVerificationRequest[size];
        }
    };
}
