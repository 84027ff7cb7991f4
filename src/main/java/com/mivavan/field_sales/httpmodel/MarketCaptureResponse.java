/*
 * Holds a server reply whose responseJSON part carries an id and a marketCaptureNo, and lets the
 * whole reply move between Android components as a Parcel. Jackson fills responseJSON from the
 * JSON key of that name, while statusCode, errorList and serverDateTime are declared in
 * BaseResponse. writeToParcel and the Parcel constructor must handle the same fields in the same
 * order, and the outer reply nests the inner status through the inner class's own CREATOR.
 */
package com.mivavan.field_sales.httpmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

public class MarketCaptureResponse extends BaseResponse implements Parcelable {


    @JsonProperty("responseJSON")
    private MarketCaptureStatus responseJSON = new MarketCaptureStatus();

    public MarketCaptureResponse() {

    }

    public MarketCaptureStatus getResponseJSON() {
        return responseJSON;
    }



    public void setResponseJSON(MarketCaptureStatus response) {
        this.responseJSON = response;
    }

    /**
     * Used by Parcel readers to rebuild a reply; newArray only allocates, leaving every slot null.
     */
    public static final Creator<MarketCaptureResponse> CREATOR = new Creator<MarketCaptureResponse>() {
        @Override
        public MarketCaptureResponse createFromParcel(Parcel in) {
            return new MarketCaptureResponse(in);
        }

        @Override
        public MarketCaptureResponse[] newArray(int size) {
            return new MarketCaptureResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is int, parcelable, string list, string; the Parcel constructor reads in
        // exactly this order, so a new field must go at the same position in both or every later
        // read is misaligned.
        dest.writeInt(statusCode);
        dest.writeParcelable(responseJSON, flags);
        dest.writeStringList(errorList);
        dest.writeString(serverDateTime);

    }

    public MarketCaptureResponse(Parcel parcelIn) {

        statusCode = parcelIn.readInt();
        // The nested class's loader lets Android find MarketCaptureStatus's CREATOR; a null
        // responseJSON written by writeParcelable comes back as null here.
        responseJSON = parcelIn.readParcelable(MarketCaptureStatus.class.getClassLoader());
        errorList = parcelIn.createStringArrayList();
        serverDateTime = parcelIn.readString();

    }

    public static class MarketCaptureStatus implements Parcelable {

        public MarketCaptureStatus() {

        }

        @JsonProperty("id")
        private int id;
        @JsonProperty("marketCaptureNo")
        private String marketCaptureNo;




        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getMarketCaptureNo() {
            return marketCaptureNo;
        }

        public void setMarketCaptureNo(String marketCaptureNo) {
            this.marketCaptureNo = marketCaptureNo;
        }


        public static final Creator<MarketCaptureStatus> CREATOR = new Creator<MarketCaptureStatus>() {
            @Override
            public MarketCaptureStatus createFromParcel(Parcel in) {
                return new MarketCaptureStatus(in);
            }

            @Override
            public MarketCaptureStatus[] newArray(int size) {
                return new MarketCaptureStatus[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // id first, then marketCaptureNo, matching the read order in the Parcel constructor
            // below.
            dest.writeInt(id);
            dest.writeString(marketCaptureNo);

        }

        public MarketCaptureStatus(Parcel parcelIn) {

            id = parcelIn.readInt();
            marketCaptureNo = parcelIn.readString();

        }
    }
}
