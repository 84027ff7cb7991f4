/*
 * Holds one survey question, tied to a survey by surveyId, stored in surveyquestions and read from
 * JSON. The question text is kept in the form encryptEscaped returns and handed out through
 * decryptIfEnabled.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import app.util.AesStringCrypto;

@DatabaseTable(tableName="surveyquestions")
public class SurveyQuestions {
	@JsonProperty("id")
	@DatabaseField(allowGeneratedIdInsert = true,columnName="id",generatedId = true)
	private int id;
	
	@JsonProperty("surveyId")
	@DatabaseField(columnName="surveyid")
	private int surveyId;
	
	/**
	 * The JSON key Question maps to column surveyquestions. Jackson fills this field through
	 * setQuestion, so the text is encrypted before it is stored.
	 */
	@JsonProperty("Question")
	@DatabaseField(columnName="surveyquestions")
	private String question;

	public SurveyQuestions() {

	}
	
	public int getId() {
		return id;
	}

	public String getQuestion() {
		return AesStringCrypto.decryptIfEnabled(question);
	}
	
	public int getSurveyId() {
		return surveyId;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setQuestion(String question) {
		this.question = AesStringCrypto.encryptEscaped(question);
	}

	public void setSurveyId(int surveyId) {
		this.surveyId = surveyId;
	}
	
}
