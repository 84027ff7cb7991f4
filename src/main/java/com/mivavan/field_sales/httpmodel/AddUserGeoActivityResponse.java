/*
 * Response body that Jackson fills from responseJSON with a list of UserGeoActivity entries,
 * starting empty rather than null. It also defines AddUserGeoActivityStatus, a holder for an id, a
 * location number and a success flag.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class AddUserGeoActivityResponse extends BaseResponse{

    @JsonProperty("responseJSON")
    private ArrayList<UserGeoActivity> responseJSON = new ArrayList<>();


    public ArrayList<UserGeoActivity> getResponseJSON() {
        return responseJSON;
    }

    public void setResponseJSON(ArrayList<UserGeoActivity> responseJSON) {
        this.responseJSON = responseJSON;
    }


    public static class AddUserGeoActivityStatus{

        @JsonProperty("id")
        private int id;
        /**
         * This key is capitalised as LocationNo on the wire, unlike id and status, and its value
         * is kept as a String.
         */
        @JsonProperty("LocationNo")
        private String locationNo;
        @JsonProperty("status")
        private boolean status;

        public int getId() {
            return id;
        }

        /**
         * Converts the stored text to an int. Null or empty text gives 0, and "42" gives 42.
         * Non-numeric text such as "4a" makes Integer.parseInt throw NumberFormatException.
         */
        public int getLocationNo() {
            return locationNo != null && locationNo.length() > 0 ? Integer.parseInt(locationNo) : 0;
        }

        public boolean isStatus() {
            return status;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setLocationNo(String locationNo) {
            this.locationNo = locationNo;
        }

        public void setStatus(boolean status) {
            this.status = status;
        }
    }

}
