/*
 * One entry of the add-visit response: the server's id for a submitted visit, its visitNo and a
 * status flag, all read from JSON through the annotated setters.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class AddVisitInstance {

    // ----------------------------------------------
    //region *********** Column ******************
    @JsonProperty("id")
    private int Id;

    @JsonProperty("visitNo")
    private int VisitNo;

    @JsonProperty("status")
    private boolean Status;
    //endregion Column


    public int getId() {
        return Id;
    }

    public int getVisitNo() {
        return VisitNo;
    }

    /**
     * Stays false unless the JSON carries a "status" of true.
     */
    public boolean isStatus() {
        return Status;
    }



    @JsonProperty("id")
    public void setId(int id) {
        Id = id;
    }

    @JsonProperty("visitNo")
    public void setVisitNo(int visitNo) {
        VisitNo = visitNo;
    }

    @JsonProperty("status")
    public void setStatus(boolean status) {
        Status = status;
    }
}
