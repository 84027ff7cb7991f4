/*
 * Represents one filled-in survey response tied to a survey, a retailer and the signed-in user,
 * mapped to the NewSurveyFeedBack table and to JSON. id and status exist only in JSON,
 * retailerName and isSync are stored but kept out of JSON output, and the NSurvey* detail fields
 * are neither stored nor named for JSON. Every instance, including those built through the no-arg
 * constructor by ORMLite or Jackson, starts with the stored userId, which a loaded column or JSON
 * value then overwrites. Unknown JSON keys are skipped rather than failing the read.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import app.util.AppPreferences;

@JsonIgnoreProperties(ignoreUnknown = true)
@DatabaseTable(tableName = "NewSurveyFeedBack")
public class NewSurveyFeedback {

    /**
     * JSON id with no column, so it is lost when the object goes through the table and reads back
     * as 0.
     */
    @JsonProperty("id")
    private int NSurveyFeedbackId;

    @JsonProperty("nSurveyId")
    @DatabaseField(columnName = "NSurveyId")
    private int NSurveyId;

    /**
     * Primitive doubles for latitude and longitude are 0.0 until set, both in JSON and in the
     * table.
     */
    @JsonProperty("latitude")
    @DatabaseField(columnName = "latitude")
    private double latitude;

    @JsonProperty("longitude")
    @DatabaseField(columnName = "longitude")
    private double longitude;

    @JsonIgnore
    @DatabaseField(columnName = "retailerName")
    private String retailerName;

    /**
     * The NSurvey* fields have no column or JSON annotation; they are set only through their
     * setters and are lost on a database round trip.
     */
    private String NSurveyFormData;

    private String NSurveyDescription;

    private String NSurveyName;

    private boolean NSurveyIsActive;

    private boolean NSurveyIsPublished;

    /**
     * Preset by the constructor from the userId preference, or 0 when none is stored.
     */
    @JsonProperty("backEndUserId")
    @DatabaseField(columnName = "BackEndUserId")
    private int BackEndUserId;


    @JsonProperty("retailerId")
    @DatabaseField(columnName = "RetailerId")
    private int RetailerId;

    /**
     * Kept as text; its format is whatever the caller or server supplies.
     */
    @JsonProperty("surveyDateTime")
    @DatabaseField(columnName = "SurveyDateTime")
    private String SurveyDateTime;

    @JsonProperty("response")
    @DatabaseField(columnName = "Response")
    private String ResponseData;

    /**
     * Read and written in JSON but not stored, so a row loaded from the table reads false.
     */
    @JsonProperty("status")
    private boolean status;

    /**
     * Local key assigned by the database on insert, which also goes out in JSON under
     * nSurveyFeedbackNo.
     */
    @JsonProperty("nSurveyFeedbackNo")
    @DatabaseField(generatedId = true, columnName = "NSurveyFeedbackkNo")
    private int NSurveyFeedbackNo;

    /**
     * Table flag kept out of JSON; false until setSync(true).
     */
    @JsonIgnore
    @DatabaseField(columnName = "isSync")
    private boolean isSync;

    public NewSurveyFeedback() {
        // Runs on every construction, so if incoming JSON lacks backEndUserId the current user's
        // id stays in place; with no stored userId the value is 0.
        this.BackEndUserId = AppPreferences.getInstance().getIntOrDefault("userId", 0);
    }

    @JsonProperty("backEndUserId")
    public int getBackEndUserId() {
        return BackEndUserId;
    }

    @JsonProperty("latitude")
    public double getLatitude() {
        return latitude;
    }

    @JsonProperty("longitude")
    public double getLongitude() {
        return longitude;
    }

    public String getNSurveyDescription() {
        return NSurveyDescription;
    }

    @JsonProperty("id")
    public int getNSurveyFeedbackId() {
        return NSurveyFeedbackId;
    }

    @JsonProperty("nSurveyFeedbackNo")
    public int getNSurveyFeedbackNo() {
        return NSurveyFeedbackNo;
    }

    public String getNSurveyFormData() {
        return NSurveyFormData;
    }

    @JsonProperty("nSurveyId")
    public int getNSurveyId() {
        return NSurveyId;
    }

    public String getNSurveyName() {
        return NSurveyName;
    }

    @JsonProperty("response")
    public String getResponseData() {
        return ResponseData;
    }

    @JsonProperty("retailerId")
    public int getRetailerId() {
        return RetailerId;
    }

    @JsonIgnore
    public String getRetailerName() {
        return retailerName;
    }

    @JsonProperty("surveyDateTime")
    public String getSurveyDateTime() {
        return SurveyDateTime;
    }

    public boolean isNSurveyIsActive() {
        return NSurveyIsActive;
    }

    public boolean isNSurveyIsPublished() {
        return NSurveyIsPublished;
    }

    @JsonProperty("status")
    public boolean isStatus() {
        return status;
    }

    @JsonProperty("backEndUserId")
    public void setBackEndUserId(int backEndUserId) {
        BackEndUserId = backEndUserId;
    }

    @JsonProperty("latitude")
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    @JsonProperty("longitude")
    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setNSurveyDescription(String NSurveyDescription) {
        this.NSurveyDescription = NSurveyDescription;
    }

    @JsonProperty("id")
    public void setNSurveyFeedbackId(int NSurveyFeedbackId) {
        this.NSurveyFeedbackId = NSurveyFeedbackId;
    }

    @JsonProperty("nSurveyFeedbackNo")
    public void setNSurveyFeedbackNo(int NSurveyFeedbackNo) {
        this.NSurveyFeedbackNo = NSurveyFeedbackNo;
    }

    public void setNSurveyFormData(String NSurveyFormData) {
        this.NSurveyFormData = NSurveyFormData;
    }

    @JsonProperty("nSurveyId")
    public void setNSurveyId(int NSurveyId) {
        this.NSurveyId = NSurveyId;
    }

    public void setNSurveyIsActive(boolean NSurveyIsActive) {
        this.NSurveyIsActive = NSurveyIsActive;
    }

    public void setNSurveyIsPublished(boolean NSurveyIsPublished) {
        this.NSurveyIsPublished = NSurveyIsPublished;
    }

    public void setNSurveyName(String NSurveyName) {
        this.NSurveyName = NSurveyName;
    }

    @JsonProperty("response")
    public void setResponseData(String responseData) {
        ResponseData = responseData;
    }

    @JsonProperty("retailerId")
    public void setRetailerId(int retailerId) {
        RetailerId = retailerId;
    }

    /**
     * Unlike the field and getter, which are marked ignored, the setter names retailerName for
     * JSON.
     */
    @JsonProperty("retailerName")
    public void setRetailerName(String retailerName) {
        this.retailerName = retailerName;
    }

    @JsonProperty("status")
    public void setStatus(boolean status) {
        this.status = status;
    }

    @JsonProperty("surveyDateTime")
    public void setSurveyDateTime(String surveyDateTime) {
        SurveyDateTime = surveyDateTime;
    }

    @JsonIgnore
    public boolean isSync() {
        return isSync;
    }

    @JsonIgnore
    public void setSync(boolean sync) {
        isSync = sync;
    }
}
