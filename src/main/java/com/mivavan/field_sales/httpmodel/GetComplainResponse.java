/*
 * Response to a complaint call: responseJSON holds a ComplainStatus with a status code, an id, a
 * complaint number and a list of image strings.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class GetComplainResponse extends BaseResponse {

    /**
     * Public and annotated on the field, getter and setter with the same key; it starts as an
     * empty ComplainStatus, so callers get an object rather than null when the key is absent.
     */
    @JsonProperty("responseJSON")
    public ComplainStatus responseJSON = new ComplainStatus();

    @JsonProperty("responseJSON")
    public ComplainStatus getResponseJSON() {
        return responseJSON;
    }

    @JsonProperty("responseJSON")
    public void setResponseJSON(ComplainStatus responseJSON) {
        this.responseJSON = responseJSON;
    }

    public static class ComplainStatus {

        @JsonProperty("status")
        private int status;
        @JsonProperty("id")
        private int id;
        @JsonProperty("images")
        private List<String> imageList;
        @JsonProperty("complainNo")
        private int mComplainNo;


        @JsonProperty("complainNo")
        public int getComplainNo() {
            return mComplainNo;
        }

        @JsonProperty("id")
        public int getId() {
            return id;
        }

        @JsonProperty("images")
        public List<String> getImageList() {
            return imageList;
        }

        @JsonProperty("status")
        public int isStatus() {
            return status;
        }

        @JsonProperty("complainNo")
        public void setComplainNo(int complainNo) {
            this.mComplainNo = complainNo;
        }

        @JsonProperty("id")
        public void setId(int id) {
            this.id = id;
        }

        @JsonProperty("images")
        public void setImageList(List<String> imageList) {
            this.imageList = imageList;
        }

        @JsonProperty("status")
        public void setStatus(int status) {
            this.status = status;
        }
    }


}
