/*
 * Reads the "success" flag from a server reply and skips all other keys; because the field is a
 * primitive boolean, a reply without "success" reads as false.
 */
package com.mivavan.field_sales.importexportdata.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class MobileDataResponseMapper {


    @JsonProperty("success")
    private boolean isSuccess;

    @JsonProperty("success")
    public boolean isSuccess() {
        return isSuccess;
    }

    @JsonProperty("success")
    public void setSuccess(boolean success) {
        isSuccess = success;
    }
}
