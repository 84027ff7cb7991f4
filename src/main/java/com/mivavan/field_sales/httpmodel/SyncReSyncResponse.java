/*
 * Receives the server reply to a sync or resync call: the server's current time as a string, a
 * list of error messages and an integer status code.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class SyncReSyncResponse {


	@JsonProperty("serverDateTime")
	private String ServerDateTime;
	@JsonProperty("errorList")
	private List<String> errorList;
	/**
	 * The JSON key statusCode is tied to the field named status, so the accessors are named
	 * getStatusCode and setStatusCode to match the key rather than the field.
	 */
	@JsonProperty("statusCode")
	private int status;

	public List<String> getErrorList() {
		return errorList;
	}

    @JsonProperty("serverDateTime")
	public String getServerDateTime() {
		return ServerDateTime;
	}

	public int getStatusCode() {
		return status;
	}

	public void setErrorList(List<String> errorList) {
		this.errorList = errorList;
	}

    @JsonProperty("serverDateTime")
	public void setServerDateTime(String ServerDateTime) {
		this.ServerDateTime = ServerDateTime;
	}

	public void setStatusCode(int status) {
		this.status = status;
	}

}
