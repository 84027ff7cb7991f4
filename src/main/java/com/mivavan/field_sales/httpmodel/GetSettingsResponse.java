/*
 * Settings response that does not extend BaseResponse. It declares its own statusCode, errorList
 * and server date-time alongside a single GetSettingResponseJson under "responseJSON".
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class GetSettingsResponse  {

    /**
     * This is a single object rather than a list, so it is null when the key is absent.
     */
    @JsonProperty("responseJSON")
    private GetSettingResponseJson responseJSON;

    /**
     * This is an int, so it reads as 0 when the key is missing from the JSON.
     */
    @JsonProperty("statusCode")
    private int statusCode;

    @JsonProperty("serverDateTime")
    private String serverDateTime;

    /**
     * This is null until the key arrives or setErrorList is called, so callers must check for null
     * before iterating it.
     */
    @JsonProperty("errorList")
    private List<String> errorList;

    public List<String> getErrorList() {
        return errorList;
    }

    public GetSettingResponseJson getResponseJSON() {
        return responseJSON;
    }

    @JsonProperty("ServerDateTime")
    public String getServerDateTime() {
        return serverDateTime;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setErrorList(List<String> errorList) {
        this.errorList = errorList;
    }

    public void setResponseJSON(GetSettingResponseJson responseJSON) {
        this.responseJSON = responseJSON;
    }

    
    @JsonProperty("ServerDateTime")
    public void setServerDateTime(String ServerDateTime) {
        this.serverDateTime = ServerDateTime;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
}
