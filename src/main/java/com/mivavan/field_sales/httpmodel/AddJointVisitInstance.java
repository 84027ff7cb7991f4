/*
 * JSON shape of the joint visit returned in AddJointVisitResponse: its id, its jointVisitNo and a
 * status flag.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class AddJointVisitInstance {

    @JsonProperty("id")
    private int Id;

    @JsonProperty("jointVisitNo")
    private int VisitNo;

    @JsonProperty("status")
    private boolean Status;

    public int getId() {
        return Id;
    }

    /**
     * The capitalised fields have implicit names that differ from their accessors', so explicit
     * keys on the field, getter and setter keep each pair on one JSON key.
     */
    @JsonProperty("jointVisitNo")
    public int getVisitNo() {
        return VisitNo;
    }

    public boolean isStatus() {
        return Status;
    }

    @JsonProperty("id")
    public void setId(int id) {
        Id = id;
    }

    @JsonProperty("jointVisitNo")
    public void setVisitNo(int visitNo) {
        VisitNo = visitNo;
    }

    @JsonProperty("status")
    public void setStatus(boolean status) {
        Status = status;
    }
}
