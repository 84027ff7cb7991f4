/*
 * Describes one survey, with its title, introduction, active flag and question list; it is stored
 * in the survey table and read from JSON. Title and introduction pass through AesStringCrypto.
 * Their setters store the encryptEscaped form and their getters return decryptIfEnabled of it, so
 * the field and its column hold the stored form rather than the text callers see.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import app.util.AesStringCrypto;

import java.util.ArrayList;
import java.util.Comparator;

@DatabaseTable(tableName="survey")
public class Survey {

	@JsonProperty("id")
	@DatabaseField(allowGeneratedIdInsert = true,columnName="surveyid",generatedId = true)
	private int id;
	
	@JsonProperty("Introduction")
	@DatabaseField(columnName="introduction")
	private String introduction;
	
	@DatabaseField(columnName="isActive")
	@JsonProperty("isActive")
	private Boolean isActive;
	
	/**
	 * Not a database column. The question list travels only in JSON and is null on surveys loaded
	 * from the table.
	 */
	@JsonProperty("SurveyQuestions")
	private ArrayList<SurveyQuestions> malSurveyQuestions;
	
	@DatabaseField(columnName="title")
	@JsonProperty("Title")
	private String title;

	public Survey() {

	}
	
	public int getId() {
		return id;
	}
	public String getIntroduction() {
		return AesStringCrypto.decryptIfEnabled(introduction);
	}
	public Boolean getIsActive() {
		return isActive;
	}
	public ArrayList<SurveyQuestions> getSurveyQuestions() {
		return malSurveyQuestions;
	}
	public String getTitle() {
		return AesStringCrypto.decryptIfEnabled(title);
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setIntroduction(String introduction) {
		this.introduction = AesStringCrypto.encryptEscaped(introduction);
	}
	public void setIsActive(Boolean isActive) {
		this.isActive = isActive;
	}
	public void setSurveyQuestions(ArrayList<SurveyQuestions> malSurveyQuestions) {
		this.malSurveyQuestions = malSurveyQuestions;
	}
	public void setTitle(String title) {
		this.title = AesStringCrypto.encryptEscaped(title);
	}

	/**
	 * Orders surveys by decrypted title, ignoring case; for example, "alpha" sorts before "Beta".
	 */
	public static class SurveyComparator implements Comparator<Survey> {
		@Override
		public int compare(Survey surve1, Survey surve2) {
			return surve1.getTitle().compareToIgnoreCase(surve2.getTitle());
		}
	}

}
