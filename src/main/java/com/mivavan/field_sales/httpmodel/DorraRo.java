package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * Request holding a list of DorraRo items under "requestJSON", so each item can itself
 * hold another list.
 */
public class DorraRo extends BaseRequest {
    @JsonProperty("requestJSON")
    private List<DorraRo> AddAttendanceRequestJSON = new ArrayList<>();

    public List<DorraRo> getAddAttendanceRequestJSON() {
        return AddAttendanceRequestJSON;
    }

    public void setAddAttendanceRequestJSON(List<DorraRo> addAttendanceRequestJSON) {
        AddAttendanceRequestJSON = addAttendanceRequestJSON;
    }
}
