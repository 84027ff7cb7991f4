/*
 * Response that adds a list of Attendance records, read from the responseJSON key, to the fields
 * of BaseResponse.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

public class AddAttendanceResponse extends BaseResponse {

	/**
	 * Starts empty, so a response without this key yields an empty list rather than null.
	 */
	@JsonProperty("responseJSON")
	private List<Attendance> responseJSON = new ArrayList<>();

	public List<Attendance> getResponseJSON() {
		return responseJSON;
	}

	public void setResponseJSON(List<Attendance> responseJSON) {
		this.responseJSON = responseJSON;
	}

}
