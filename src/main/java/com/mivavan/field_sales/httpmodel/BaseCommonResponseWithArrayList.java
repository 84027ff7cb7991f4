/*
 * Generic response envelope that Jackson fills with a status code, a list of error strings, a
 * server time string and a "responseJSON" array of T. It declares these fields itself rather than
 * extending BaseResponse.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class BaseCommonResponseWithArrayList<T> {
    @JsonProperty("statusCode")
    public int statusCode;

    @JsonProperty("errorList")
    public List<String> errorList;

    @JsonProperty("serverDateTime")
    public String serverDateTime;

    /**
     * The Java field is named responseJson, but the JSON key is "responseJSON"; the annotations on
     * the field and on its accessors keep the two in step.
     */
    @JsonProperty("responseJSON")
    private List<T> responseJson;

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
    public List<T> getResponseJSON() {
        return responseJson;
    }

    @JsonProperty("responseJSON")
    public void setResponseJSON(List<T> responseJson) {
        this.responseJson = responseJson;
    }
}
