/*
 * Response body holding the server's timestamp as a String under the capitalised ServerDateTime
 * key, plus an int status code. It does not extend BaseResponse, so these two fields are all it
 * holds.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class AddUserGeoLocationResponse {

    @JsonProperty("ServerDateTime")
    private String serverDateTime;
    @JsonProperty("status")
    private int status;

    public String getServerDateTime() {
        return serverDateTime;
    }

    public int getStatus() {
        return status;
    }

    public void setServerDateTime(String serverDateTime) {
        this.serverDateTime = serverDateTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
