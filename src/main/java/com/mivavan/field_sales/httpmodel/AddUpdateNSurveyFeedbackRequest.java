/*
 * Request body carrying a back-end user id next to a list of NewSurveyFeedback entries. Each
 * accessor repeats its field's @JsonProperty key, so both sides map to backEndUserId and
 * requestJSON. The id starts at 0 and the list at null until their setters run.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class AddUpdateNSurveyFeedbackRequest extends BaseRequest {

    @JsonProperty("backEndUserId")
    private int BackEndUserId;
    @JsonProperty("requestJSON")
    private List<NewSurveyFeedback> requestJSON = null;

    @JsonProperty("backEndUserId")
    public int getBackEndUserId() {
        return BackEndUserId;
    }

    @JsonProperty("requestJSON")
    public List<NewSurveyFeedback> getRequestJSON() {
        return requestJSON;
    }

    @JsonProperty("backEndUserId")
    public void setBackEndUserId(int backEndUserId) {
        this.BackEndUserId = backEndUserId;
    }

    @JsonProperty("requestJSON")
    public void setRequestJSON(List<NewSurveyFeedback> requestJSON) {
        this.requestJSON = requestJSON;
    }

}
