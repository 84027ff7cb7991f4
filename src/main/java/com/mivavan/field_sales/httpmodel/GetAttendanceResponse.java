/*
 * Reads the responseJSON array into a list of Attendance; the list starts empty, so the getter
 * returns an empty list rather than null when the key is absent.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class GetAttendanceResponse extends BaseResponse {


    @JsonProperty("responseJSON")
   private ArrayList<Attendance> responseJSON = new ArrayList<>();


    public  ArrayList<Attendance> getResponseJSON() {
        return responseJSON;
    }

    public void setResponseJSON(ArrayList<Attendance> responseJSON) {
        this.responseJSON = responseJSON;
    }
}
