/*
 * Response body that Jackson fills from responseJSON with NewSurveyFeedback entries. The list
 * stays null when the reply omits the key, so callers must check before iterating.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class AddUpdateNSurveyFeedbackResponse extends BaseResponse {

    @JsonProperty("responseJSON")
    private List<NewSurveyFeedback> responseJSON = null;

    @JsonProperty("responseJSON")
    public List<NewSurveyFeedback> getResponseJSON() {
        return responseJSON;
    }

    @JsonProperty("responseJSON")
    public void setResponseJSON(List<NewSurveyFeedback> responseJSON) {
        this.responseJSON = responseJSON;
    }

}
