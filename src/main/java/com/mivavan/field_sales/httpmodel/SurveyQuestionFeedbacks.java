/*
 * Holds one answer to one survey question. It is stored locally and sent as an element of a
 * SurveyFeedback's JSON list, carrying the question id, remarks and rating. Remarks and the
 * question text are encrypted in their setters and decrypted in their getters, while rating is
 * kept exactly as given.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import app.util.AesStringCrypto;

@DatabaseTable(tableName = "surveyquestionfeedback")
public class SurveyQuestionFeedbacks {

	@DatabaseField(allowGeneratedIdInsert = true,columnName="id", generatedId = true)
	@JsonIgnore
	private int id;

	@DatabaseField(columnName="questionid")
	@JsonProperty("SurveyQuestionId")
	private int questionid;
	
	@DatabaseField(columnName="remarks")
	@JsonProperty("remarks")
	private String remarks;

	@DatabaseField(columnName="rating")
	@JsonProperty("Rating")
	private String rating;
	
	@DatabaseField(columnName="surveyfeedbackid")
	@JsonIgnore
	private int surveyfeedbackno;

	/**
	 * Neither a column nor part of JSON. It starts as a plain empty string that has not passed
	 * through encryptEscaped.
	 */
	@JsonIgnore
	private String questionDesc="";
	
	public SurveyQuestionFeedbacks() {

	}
	
	@JsonIgnore
	public int getId() {
		return id;
	}
	
	public String getQuestionDesc() {
		return AesStringCrypto.decryptIfEnabled(questionDesc);
	}

	public int getQuestionid() {
		return questionid;
	}

	public String getRating() {
		return rating;
	}

	/**
	 * Returns "" for null or empty remarks without calling decryptIfEnabled; any other stored
	 * value is decrypted.
	 */
	public String getRemarks() {
		if (remarks==null || remarks.equals(""))
			return "";
		else
			return AesStringCrypto.decryptIfEnabled(remarks);
	}

	public int getSurveyfeedbackno() {
		return surveyfeedbackno;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setQuestionDesc(String questionDesc) {
		this.questionDesc = AesStringCrypto.encryptEscaped(questionDesc);
	}

	public void setQuestionid(int questionid) {
		this.questionid = questionid;
	}

	public void setRating(String rating) {
		this.rating = rating;
	}

	public void setRemarks(String remarks) {
		this.remarks = AesStringCrypto.encryptEscaped(remarks);
	}

	public void setSurveyfeedbackno(int surveyfeedbackno) {
		this.surveyfeedbackno = surveyfeedbackno;
	}

}
