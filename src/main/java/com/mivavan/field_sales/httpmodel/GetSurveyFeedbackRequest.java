/*
 * Request model that sends a list of SurveyFeedback entries as the requestJSON array.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

public class GetSurveyFeedbackRequest extends BaseRequest {

    @JsonProperty("requestJSON")
    private List<SurveyFeedback> SurveyFeedbackRequestJSON=new ArrayList<>();

    public GetSurveyFeedbackRequest() {
    }

    /**
     * The getter's implicit property name is not the field's, so it is ignored here. Without this,
     * the list would be written a second time under a key of its own; it reaches the JSON only
     * through the annotated field.
     */
    @JsonIgnore
    public List<SurveyFeedback> getSurveyFeedbackRequestJSON() {
        return SurveyFeedbackRequestJSON;
    }

    public void setSurveyFeedbackRequestJSON(List<SurveyFeedback> surveyFeedbackRequestJSON) {
        SurveyFeedbackRequestJSON = surveyFeedbackRequestJSON;
    }


}
