/*
 * Response model for survey feedback. responseJSON is an array of per-entry results, each with an
 * int id, an int feedback number, a survey id string and a boolean status.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class GetSurveyFeedbackResponse extends BaseResponse {

    @JsonProperty("responseJSON")
    private ArrayList<GetSurveyFeedbackResponse.ResponseJSON> responseJSON=new ArrayList<>();

    public ArrayList<GetSurveyFeedbackResponse.ResponseJSON> getResponseJSON() {
        return responseJSON;
    }

    public void setResponseJSON(ArrayList<GetSurveyFeedbackResponse.ResponseJSON> responseJSON) {
        this.responseJSON = responseJSON;
    }

    public static class ResponseJSON{
        @JsonProperty("id")
        private int id;

        @JsonProperty("surveyFeedbackNo")
        private int surveyFeedbackNo;

        /**
         * The field is named mSurveyId, but it maps to the JSON key surveyId. getSurveyId and
         * setSurveyId bind to the same key, so all three form one property.
         */
        @JsonProperty("surveyId")
        private String mSurveyId;

        @JsonProperty("status")
        private boolean status;

        public int getId() {
            return id;
        }

        public int getSurveyFeedbackNo() {
            return surveyFeedbackNo;
        }

        public String getSurveyId() {
            return mSurveyId;
        }

        public boolean isStatus() {
            return status;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setStatus(boolean status) {
            this.status = status;
        }

        public void setSurveyFeedbackNo(int surveyFeedbackNo) {
            this.surveyFeedbackNo = surveyFeedbackNo;
        }

        public void setSurveyId(String mSurveyId) {
            this.mSurveyId = mSurveyId;
        }
    }
}
