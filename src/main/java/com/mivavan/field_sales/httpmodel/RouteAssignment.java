/*
 * Route assignment period keyed by userAssignmentId. It is stored in the assignment table and
 * parsed from JSON, where unknown keys are ignored. Setters store the dates through
 * AesStringCrypto.encryptEscaped and getters return them through decryptIfEnabled, so the columns
 * hold the stored form, not the plain date.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import app.util.AesStringCrypto;

@JsonIgnoreProperties(ignoreUnknown=true)
@DatabaseTable(tableName = "assignment")
public class RouteAssignment
	{
		/**
		 * Read from the JSON key userAssignmentId. A value of 0 lets ORMLite generate the key on
		 * insert.
		 */
		@JsonProperty("userAssignmentId")
		@DatabaseField(columnName = "id",generatedId=true,allowGeneratedIdInsert=true)
		private int id;

		@JsonProperty("startDate")
		@DatabaseField(columnName = "startDate")
		private String startDate;

		@JsonProperty("endDate")
		@DatabaseField(columnName = "endDate")
		private String endDate;

		public String getEndDate()
			{
				return AesStringCrypto.decryptIfEnabled(endDate);
			}

		public int getId()
			{
				return id;
			}

		public String getStartDate()
			{
				return AesStringCrypto.decryptIfEnabled(startDate);
			}

		public void setEndDate(String endDate)
			{
				this.endDate = AesStringCrypto.encryptEscaped(endDate);
			}

		public void setId(int id)
			{
				this.id = id;
			}

		public void setStartDate(String startDate)
			{
				this.startDate = AesStringCrypto.encryptEscaped(startDate);
			}
	}
