/*
 * Response body that Jackson fills from the responseJSON array with CollectionStatus entries. The
 * list starts empty rather than null, so a reply without that key still yields something callers
 * can iterate.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class AddOutstandingCollectionResponse extends BaseResponse {

    @JsonProperty("responseJSON")
    private ArrayList<CollectionStatus> responseJSON = new ArrayList<>();

    public ArrayList<CollectionStatus> getResponseJSON() {
        return responseJSON;
    }

    public void setResponseJSON(ArrayList<CollectionStatus> responseJSON) {
        this.responseJSON = responseJSON;
    }

    /**
     * Pairs an id with a collection number and a success flag. The collection number arrives as a
     * String here, while AddOutstandingCollectionData holds it as an int, so matching the two
     * needs a conversion. The setters let code build entries as well as Jackson.
     */
    public static class CollectionStatus {

        @JsonProperty("collectionNo")
        private String CollectionNo;
        @JsonProperty("id")
        private int Id;
        @JsonProperty("status")
        private boolean Status;

        public String getCollectionNo() {
            return CollectionNo;
        }

        public int getId() {
            return Id;
        }

        public boolean isStatus() {
            return Status;
        }

        public void setCollectionNo(String collectionNo) {
            CollectionNo = collectionNo;
        }

        public void setId(int id) {
            Id = id;
        }

        public void setStatus(boolean status) {
            Status = status;
        }

    }

}
