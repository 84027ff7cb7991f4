/*
 * Holds one completed survey response: the survey, user and retailer ids, the response time and
 * position, and a list of per-question feedback. It is stored as a surveyfeedback row and sent as
 * JSON. The time is held twice: as an encrypted string that goes into JSON, and as a long kept
 * only locally. Latitude, longitude and the time string go through AesStringCrypto in their
 * setters and getters, so their columns hold the encrypted form.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import app.util.AesStringCrypto;
import app.util.AppPreferences;

import java.util.ArrayList;

@DatabaseTable(tableName = "surveyfeedback")
public class SurveyFeedback {

	/**
	 * Local generated key, sent in JSON as surveyFeedbackNo. It stays 0 until the database assigns
	 * it on insert, unless a value is set.
	 */
	@JsonProperty("surveyFeedbackNo")
	@DatabaseField(allowGeneratedIdInsert = true,columnName="id", generatedId = true)
	private int id;
	
	@JsonProperty("surveyId")
	@DatabaseField(columnName="surveyid")
	private int surveyid;

	/**
	 * Preset from the userId preference, with 0 passed as the default, when the object is created;
	 * setUserId or JSON replaces it.
	 */
	@JsonProperty("backEndUserId")
	@DatabaseField(columnName="BackEndUserId")
	private int userId = AppPreferences.getInstance().getIntOrDefault("userId", 0);
	
	@JsonProperty("retailerId")
	@DatabaseField(columnName="retailerId")
	private int retialerId;
	
	@JsonProperty("surveyDateTime")
	@DatabaseField(columnName="surveydatetime")
	private String datetime;

	/**
	 * Column datetime holds this long. getDateTime and getlongDateTime both read this same field,
	 * and setDateTime and setlongDateTime both write it. It differs from getDatetime, which
	 * returns the decrypted string.
	 */
	@JsonIgnore
	@DatabaseField(columnName="datetime")
	private long dateTime;
	
	@JsonProperty("latitude")
	@DatabaseField(columnName="latitude")
	private String latitude;
	
	@JsonProperty("longitude")
	@DatabaseField(columnName="longitude")
	private String longitude;
	
	@JsonIgnore
	@DatabaseField(columnName="issync")
	private boolean isSync;
		
	/**
	 * No column. Per-question feedback is sent in JSON but is null on feedback loaded from this
	 * table.
	 */
	@JsonProperty("surveyQuestionFeedbacks")
	private ArrayList<SurveyQuestionFeedbacks> malSurveyQuestionFeedbacks;

	public long getDateTime() {
		return dateTime;
	}

	public String getDatetime() {
		return AesStringCrypto.decryptIfEnabled(datetime);
	}

	public int getId() {
		return id;	
	}

	public String getLatitude() {
		return AesStringCrypto.decryptIfEnabled(latitude);
	}
	
	public String getLongitude() {
		return AesStringCrypto.decryptIfEnabled(longitude);
	}
	
	public ArrayList<SurveyQuestionFeedbacks> getMalSurveyQuestionFeedbacks() {
		return malSurveyQuestionFeedbacks;
	}

	public int getRetialerId() {
		return retialerId;
	}

	public int getSurveyid() {
		return surveyid;
	}

	public int getUserId() {
		return userId;
	}

	public void setDateTime(long dateTime) {
		this.dateTime = dateTime;
	}
	
	public void setDatetime(String datetime) {
		this.datetime = AesStringCrypto.encryptEscaped(datetime);
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setLatitude(String latitude) {
		this.latitude = AesStringCrypto.encryptEscaped(latitude);
	}

	public void setLongitude(String longitude) {
		this.longitude = AesStringCrypto.encryptEscaped(longitude);
	}
	
	public void setMalSurveyQuestionFeedbacks(
			ArrayList<SurveyQuestionFeedbacks> malSurveyQuestionFeedbacks) {
		this.malSurveyQuestionFeedbacks = malSurveyQuestionFeedbacks;
	}

	public void setRetialerId(int retialerId) {
		this.retialerId = retialerId;
	}
	
	public void setSurveyid(int surveyid) {
		this.surveyid = surveyid;
	}
	
	public void setUserId(int userId) {
		this.userId = userId;
	}

	@JsonIgnore
	public boolean isSync() {
		return isSync;
	}

	public void setSync(boolean isSync) {
		this.isSync = isSync;
	}

	@JsonIgnore
	public long getlongDateTime() {
		return dateTime;
	}

	public void setlongDateTime(long dateTime) {
		this.dateTime = dateTime;
	}

}
