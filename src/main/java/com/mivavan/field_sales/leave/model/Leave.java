/*
 * One leave application, stored as a row of the local "Leave" table through OrmLite and exchanged
 * with the server as JSON through Jackson. It keeps two ids apart: the generated row id, which
 * never appears in JSON, and leaveServerId, which travels under the key "id". Dates and timestamps
 * are kept as the strings received, with no parsing. equals treats a leave as the same record by
 * row id, leave number, user and creation time, not by its content.
 */
package com.mivavan.field_sales.leave.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Unknown keys are skipped on read. NON_NULL omits only null strings on write, so the int, boolean
 * and double properties are always written, even at 0 or false.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@DatabaseTable(tableName = "Leave")
public class Leave {

    @DatabaseField(columnName = "Address")
    @JsonProperty("address")
    private String address;

    @DatabaseField(columnName = "BackendUserId", dataType = DataType.INTEGER)
    @JsonProperty("backendUserId")
    private int backendUserId;


    /**
     * Filled from the JSON key "name", not "backendUserName"; the field, getter and setter each
     * carry that key and must agree for reads and writes to hit the same property.
     */
    @DatabaseField(columnName = "BackendUserName", dataType = DataType.STRING)
    @JsonProperty("name")
    private String backendUserName;

    @DatabaseField(columnName = "CreatedBy", dataType = DataType.INTEGER)
    @JsonProperty("createdBy")
    private int createdBy;

    @DatabaseField(columnName = "CreatedDateTime")
    @JsonProperty("createdDateTime")
    private String createdDateTime;

    @DatabaseField(columnName = "Department")
    @JsonProperty("department")
    private String department;

    @DatabaseField(columnName = "Designation")
    @JsonProperty("designation")
    private String designation;

    @DatabaseField(columnName = "FromDate")
    @JsonProperty("fromDate")
    private String fromDate;

    /**
     * OrmLite assigns this on insert when it is 0; allowGeneratedIdInsert lets a nonzero value set
     * through setId be inserted as given. It is kept out of JSON so it cannot clash with
     * leaveServerId.
     */
    @JsonIgnore
    @DatabaseField(generatedId = true, allowGeneratedIdInsert = true, columnName = "Id")
    private int id;

    @DatabaseField(columnName = "IsFirstHalf")
    @JsonProperty("isFirstHalf")
    private boolean isFirstHalf;

    @DatabaseField(columnName = "IsFullDay")
    @JsonProperty("isFullDay")
    private boolean isFullDay;

    /**
     * Kept in its own lower-case column and never read from JSON, since the setter is ignored too;
     * only code marks a row as synced.
     */
    @JsonIgnore
    @DatabaseField(columnName = "isSync")
    private boolean isSync;


    @DatabaseField(columnName = "LeaveNo", dataType = DataType.INTEGER)
    @JsonProperty("leaveNo")
    private int leaveNo;

    /**
     * The server's id for the leave arrives under the JSON key "id" and is stored apart from the
     * local row id, so a row can exist before the server has assigned one.
     */
    @DatabaseField(columnName = "LeaveServerId", dataType = DataType.INTEGER)
    @JsonProperty("id")
    private int leaveServerId;


    @DatabaseField(columnName = "LeaveType", dataType = DataType.STRING)
    @JsonProperty("leaveType")
    private String leaveType;

    @DatabaseField(columnName = "LeaveTypeId", dataType = DataType.INTEGER)
    @JsonProperty("leaveTypeId")
    private int leaveTypeId;

    @DatabaseField(columnName = "ModifiedBy", dataType = DataType.INTEGER)
    @JsonProperty("modifiedBy")
    private int modifiedBy;


    @DatabaseField(columnName = "ModifiedDateTime")
    @JsonProperty("modifiedDateTime")
    private String modifiedDateTime;

    /**
     * A double, so fractional day counts such as 0.5 can be stored alongside the first-half and
     * full-day flags.
     */
    @DatabaseField(columnName = "NoOfDays")
    @JsonProperty("noOfDays")
    private double noOfDays;

    @DatabaseField(columnName = "Reason")
    @JsonProperty("reason")
    private String reason;

    @DatabaseField(columnName = "RespondedBy")
    @JsonProperty("respondedBy")
    private String respondedBy;


    /**
     * Here the JSON "status" is a numeric id stored as StatusId; the readable text travels
     * separately as "statusName".
     */
    @DatabaseField(columnName = "StatusId", dataType = DataType.INTEGER)
    @JsonProperty("status")
    private int statusId;

    @DatabaseField(columnName = "StatusName")
    @JsonProperty("statusName")
    private String statusName;


    @DatabaseField(columnName = "ToDate")
    @JsonProperty("toDate")
    private String toDate;

    /**
     * Stored in column LeaveTNo but exchanged under "tNo"; the explicit key on field, gettNo and
     * settNo fixes the name regardless of how Jackson would derive one from those accessor names.
     */
    @DatabaseField(columnName = "LeaveTNo", dataType = DataType.STRING)
    @JsonProperty("tNo")
    private String tNo;

    @JsonProperty("address")
    public String getAddress() {
        return address;
    }

    @JsonProperty("backendUserId")
    public int getBackendUserId() {
        return backendUserId;
    }

    @JsonProperty("name")
    public String getBackendUserName() {
        return backendUserName;
    }

    @JsonProperty("createdBy")
    public int getCreatedBy() {
        return createdBy;
    }

    @JsonProperty("createdDateTime")
    public String getCreatedDateTime() {
        return createdDateTime;
    }

    @JsonProperty("department")
    public String getDepartment() {
        return department;
    }

    @JsonProperty("designation")
    public String getDesignation() {
        return designation;
    }

    @JsonProperty("fromDate")
    public String getFromDate() {
        return fromDate;
    }

    /**
     * Row id only; ignored on both getter and setter, so the JSON key "id" belongs to
     * leaveServerId alone.
     */
    @JsonIgnore
    public int getId() {
        return id;
    }

    @JsonProperty("leaveNo")
    public int getLeaveNo() {
        return leaveNo;
    }

    /**
     * Written under "id", so outgoing JSON carries the server id, and a leave with no server id
     * yet sends 0.
     */
    @JsonProperty("id")
    public int getLeaveServerId() {
        return leaveServerId;
    }

    @JsonProperty("leaveType")
    public String getLeaveType() {
        return leaveType;
    }

    @JsonProperty("leaveTypeId")
    public int getLeaveTypeId() {
        return leaveTypeId;
    }

    @JsonProperty("modifiedBy")
    public int getModifiedBy() {
        return modifiedBy;
    }

    @JsonProperty("modifiedDateTime")
    public String getModifiedDateTime() {
        return modifiedDateTime;
    }

    @JsonProperty("noOfDays")
    public double getNoOfDays() {
        return noOfDays;
    }

    @JsonProperty("reason")
    public String getReason() {
        return reason;
    }

    @JsonProperty("respondedBy")
    public String getRespondedBy() {
        return respondedBy;
    }

    @JsonProperty("status")
    public int getStatusId() {
        return statusId;
    }

    @JsonProperty("statusName")
    public String getStatusName() {
        return statusName;
    }

    @JsonProperty("toDate")
    public String getToDate() {
        return toDate;
    }

    @JsonProperty("tNo")
    public String gettNo() {
        return tNo;
    }

    @JsonProperty("isFirstHalf")
    public boolean isFirstHalf() {
        return isFirstHalf;
    }

    @JsonProperty("isFullDay")
    public boolean isFullDay() {
        return isFullDay;
    }

    /**
     * The explicit key on this getter outweighs the JsonIgnore on the field and setter, so Jackson
     * writes isSync when serializing but never sets it when reading.
     */
    @JsonProperty("isSync")
    public boolean isSync() {
        return isSync;
    }


    @JsonProperty("address")
    public void setAddress(String address) {
        this.address = address;
    }

    @JsonProperty("backendUserId")
    public void setBackendUserId(int backendUserId) {
        this.backendUserId = backendUserId;
    }

    @JsonProperty("name")
    public void setBackendUserName(String backendUserName) {
        this.backendUserName = backendUserName;
    }

    @JsonProperty("createdBy")
    public void setCreatedBy(int createdBy) {
        this.createdBy = createdBy;
    }

    @JsonProperty("createdDateTime")
    public void setCreatedDateTime(String createdDateTime) {
        this.createdDateTime = createdDateTime;
    }

    @JsonProperty("department")
    public void setDepartment(String department) {
        this.department = department;
    }

    @JsonProperty("designation")
    public void setDesignation(String designation) {
        this.designation = designation;
    }

    /**
     * The setter name drops the "is" prefix, and the explicit "isFirstHalf" key keeps it bound to
     * the same property as isFirstHalf(); setFullDay relies on "isFullDay" the same way.
     */
    @JsonProperty("isFirstHalf")
    public void setFirstHalf(boolean firstHalf) {
        isFirstHalf = firstHalf;
    }

    @JsonProperty("fromDate")
    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    @JsonProperty("isFullDay")
    public void setFullDay(boolean fullDay) {
        isFullDay = fullDay;
    }

    @JsonIgnore
    public void setId(int id) {
        this.id = id;
    }

    @JsonProperty("leaveNo")
    public void setLeaveNo(int leaveNo) {
        this.leaveNo = leaveNo;
    }

    @JsonProperty("id")
    public void setLeaveServerId(int leaveServerId) {
        this.leaveServerId = leaveServerId;
    }

    @JsonProperty("leaveType")
    public void setLeaveType(String leaveType) {
        this.leaveType = leaveType;
    }

    @JsonProperty("leaveTypeId")
    public void setLeaveTypeId(int leaveTypeId) {
        this.leaveTypeId = leaveTypeId;
    }

    @JsonProperty("modifiedBy")
    public void setModifiedBy(int modifiedBy) {
        this.modifiedBy = modifiedBy;
    }

    @JsonProperty("modifiedDateTime")
    public void setModifiedDateTime(String modifiedDateTime) {
        this.modifiedDateTime = modifiedDateTime;
    }

    @JsonProperty("noOfDays")
    public void setNoOfDays(double noOfDays) {
        this.noOfDays = noOfDays;
    }

    @JsonProperty("reason")
    public void setReason(String reason) {
        this.reason = reason;
    }

    @JsonProperty("respondedBy")
    public void setRespondedBy(String respondedBy) {
        this.respondedBy = respondedBy;
    }

    @JsonProperty("status")
    public void setStatusId(int statusId) {
        this.statusId = statusId;
    }

    @JsonProperty("statusName")
    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    @JsonIgnore
    public void setSync(boolean sync) {
        isSync = sync;
    }

    @JsonProperty("toDate")
    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    @JsonProperty("tNo")
    public void settNo(String tNo) {
        this.tNo = tNo;
    }

    /**
     * Two leaves are equal when row id, leave number, user id and creation timestamp string all
     * match. Status, dates and server id are not compared. For example, two objects with id 5,
     * leaveNo 12, user 3 and the same createdDateTime are equal even when one has statusId 1 and
     * the other 2.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        else if(!(obj instanceof Leave))
            return false;

        Leave leave = (Leave)obj;
        return (this.id == leave.id &&
        this.leaveNo == leave.leaveNo &&
        this.backendUserId == leave.backendUserId &&
        this.createdDateTime.equals(leave.createdDateTime));
    }
}
