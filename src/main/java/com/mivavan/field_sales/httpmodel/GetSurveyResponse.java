/*
 * Response model that maps the responseJSON array to a list of NewSurvey objects.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class GetSurveyResponse extends BaseResponse {

    @JsonProperty("responseJSON")
    private List<NewSurvey> responseJSON = null;

    @JsonProperty("responseJSON")
    public List<NewSurvey> getResponseJSON() {
        return responseJSON;
    }

    @JsonProperty("responseJSON")
    public void setResponseJSON(List<NewSurvey> responseJSON) {
        this.responseJSON = responseJSON;
    }

}
