/*
 * Reads a server reply about one leave: its server "id", its "leaveNo" and a "status" bound to a
 * boolean named isSync. In Leave the same "status" key is a numeric status id, so a reply body
 * cannot be bound straight into Leave for that key. All three are primitives, so missing keys read
 * as 0 or false.
 */
package com.mivavan.field_sales.leave.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class LeaveResponseMapper {

    @JsonProperty("id")
    private int id;

    @JsonProperty("leaveNo")
    private int leaveNo;

    @JsonProperty("status")
    private boolean isSync;

    @JsonProperty("id")
    public int getId() {
        return id;
    }

    @JsonProperty("leaveNo")
    public int getLeaveNo() {
        return leaveNo;
    }

    @JsonProperty("status")
    public boolean isSync() {
        return isSync;
    }

    @JsonProperty("id")
    public void setId(int id) {
        this.id = id;
    }

    @JsonProperty("leaveNo")
    public void setLeaveNo(int leaveNo) {
        this.leaveNo = leaveNo;
    }

    @JsonProperty("status")
    public void setSync(boolean sync) {
        isSync = sync;
    }
}
