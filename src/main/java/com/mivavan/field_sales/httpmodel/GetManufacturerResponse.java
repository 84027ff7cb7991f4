/*
 * Response model holding a single ManufacturerInfo object read from "responseJSON", not a list.
 * The field stays null when that key is absent.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GetManufacturerResponse  extends BaseResponse{

    public ManufacturerInfo getResponseJSON() {
        return responseJSON;
    }

    public void setResponseJSON(ManufacturerInfo responseJSON) {
        this.responseJSON = responseJSON;
    }

    @JsonProperty("responseJSON")
    private ManufacturerInfo responseJSON ;

}
