/*
 * Common response envelope with a numeric status code, a list of error messages and the server
 * time as text. Jackson binds each of these by its annotated key.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class BaseResponse {

    @JsonProperty("statusCode")
    public int statusCode;

    @JsonProperty("errorList")
    public List<String> errorList;

    /**
     * Kept as the raw string the server sends; nothing here parses it or checks its format.
     */
    @JsonProperty("serverDateTime")
    public String serverDateTime;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public List<String> getErrorList() {
        return errorList;
    }

    public void setErrorList(List<String> errorList) {
        this.errorList = errorList;
    }

    @JsonProperty("serverDateTime")
    public String getServerDateTime() {
        return serverDateTime;
    }

    @JsonProperty("serverDateTime")
    public void setServerDateTime(String serverDateTime) {
        this.serverDateTime = serverDateTime;
    }
}
