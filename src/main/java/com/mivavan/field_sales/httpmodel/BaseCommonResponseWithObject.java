/*
 * Generic response envelope like the list variant, except that "responseJSON" maps to one T value.
 * The status code, error list and server time are plain public fields that Jackson fills.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class BaseCommonResponseWithObject<T> {
    @JsonProperty("statusCode")
    public int statusCode;

    @JsonProperty("errorList")
    public List<String> errorList;

    @JsonProperty("serverDateTime")
    public String serverDateTime;

    /**
     * The field is private and named responseJson, so Jackson depends on the "responseJSON"
     * annotations here and on the accessors to bind the key.
     */
    @JsonProperty("responseJSON")
    private T responseJson;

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

    @JsonProperty("responseJSON")
    public T getResponseJSON() {
        return responseJson;
    }

    @JsonProperty("responseJSON")
    public void setResponseJSON(T responseJson) {
        this.responseJson = responseJson;
    }
}
