package com.mivavan.field_sales.visit.jointVisit.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.mivavan.field_sales.httpmodel.AddVisit;

import java.util.List;

/**
 * A visit made by a manager together with field users: a row of the local JointVisit table and
 * the body of the joint-visit upload and history calls. The visits of the users who took part
 * travel with it in addVisitDetails; they are stored in the AddVisit table, not here.
 */
@DatabaseTable(tableName = "JointVisit")
@JsonInclude(value = JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class JointVisit {

    @JsonIgnore
    @DatabaseField(columnName = "Id", generatedId = true)
    private int id;

    @JsonProperty("jointVisitId")
    @DatabaseField(columnName = "JointVisitId")
    private int jointVisitId;

    @JsonProperty("jointVisitNo")
    @DatabaseField(columnName = "JointVisitNo")
    private int jointVisitNo;

    @JsonProperty("retailerId")
    @DatabaseField(columnName = "RetailerId")
    private int retailerId;

    @JsonProperty("retailerName")
    @DatabaseField(columnName = "RetailerName")
    private String retailerName;

    @JsonProperty("backEndUserId")
    @DatabaseField(columnName = "ManagerId")
    private int backEndUserId;

    @JsonProperty("managerName")
    @DatabaseField(columnName = "ManagerName")
    private String managerName;

    @JsonProperty("startTime")
    @DatabaseField(columnName = "StartTime")
    private String startTime;

    @JsonProperty("endTime")
    @DatabaseField(columnName = "EndTime")
    private String endTime;

    @JsonProperty("duration")
    @DatabaseField(columnName = "Duration")
    private long duration;

    @JsonProperty("jointVisitDate")
    @DatabaseField(columnName = "JointVisitDateTime")
    private String jointVisitDateTime;

    @JsonProperty("startLatitude")
    @DatabaseField(columnName = "StartLatitude")
    private double startLatitude;

    @JsonProperty("startLongitude")
    @DatabaseField(columnName = "StartLongitude")
    private double startLongitude;

    @JsonProperty("endLatitude")
    @DatabaseField(columnName = "EndLatitude")
    private double endLatitude;

    @JsonProperty("endLongitude")
    @DatabaseField(columnName = "EndLongitude")
    private double endLongitude;

    @JsonIgnore
    @DatabaseField(columnName = "SyncStatus", dataType = DataType.BOOLEAN)
    private boolean isSync;

    /** Set when the full history of this joint visit is to be fetched from the server. */
    @JsonIgnore
    private boolean fetchJointVisitDetail;

    @JsonProperty("visits")
    private List<AddVisit> addVisitDetails;

    public JointVisit() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getJointVisitId() {
        return jointVisitId;
    }

    public void setJointVisitId(int jointVisitId) {
        this.jointVisitId = jointVisitId;
    }

    public int getJointVisitNo() {
        return jointVisitNo;
    }

    public void setJointVisitNo(int jointVisitNo) {
        this.jointVisitNo = jointVisitNo;
    }

    public int getRetailerId() {
        return retailerId;
    }

    public void setRetailerId(int retailerId) {
        this.retailerId = retailerId;
    }

    public String getRetailerName() {
        return retailerName;
    }

    public void setRetailerName(String retailerName) {
        this.retailerName = retailerName;
    }

    public int getBackEndUserId() {
        return backEndUserId;
    }

    public void setBackEndUserId(int backEndUserId) {
        this.backEndUserId = backEndUserId;
    }

    public String getManagerName() {
        return managerName;
    }

    public void setManagerName(String managerName) {
        this.managerName = managerName;
    }

    /** The manager is the back-end user who started the joint visit. */
    public void setBackEndUserName(String backEndUserName) {
        this.managerName = backEndUserName;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getJointVisitDateTime() {
        return jointVisitDateTime;
    }

    public void setJointVisitDateTime(String jointVisitDateTime) {
        this.jointVisitDateTime = jointVisitDateTime;
    }

    public double getStartLatitude() {
        return startLatitude;
    }

    public void setStartLatitude(double startLatitude) {
        this.startLatitude = startLatitude;
    }

    public double getStartLongitude() {
        return startLongitude;
    }

    public void setStartLongitude(double startLongitude) {
        this.startLongitude = startLongitude;
    }

    public double getEndLatitude() {
        return endLatitude;
    }

    public void setEndLatitude(double endLatitude) {
        this.endLatitude = endLatitude;
    }

    public double getEndLongitude() {
        return endLongitude;
    }

    public void setEndLongitude(double endLongitude) {
        this.endLongitude = endLongitude;
    }

    public boolean isSync() {
        return isSync;
    }

    public void setSync(boolean sync) {
        isSync = sync;
    }

    public boolean isFetchJointVisitDetail() {
        return fetchJointVisitDetail;
    }

    public void setFetchJointVisitDetail(boolean fetchJointVisitDetail) {
        this.fetchJointVisitDetail = fetchJointVisitDetail;
    }

    public List<AddVisit> getAddVisitDetails() {
        return addVisitDetails;
    }

    public void setAddVisitDetails(List<AddVisit> addVisitDetails) {
        this.addVisitDetails = addVisitDetails;
    }
}
