/*
 * Request body that wraps a list of Attendance records under the requestJSON key, added to the
 * fields from BaseRequest.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class AddAttendanceRequest extends BaseRequest {

	@JsonProperty("requestJSON")
	private List<Attendance> AddAttendanceRequestJSON;

	/**
	 * Ignoring the accessors stops a second key from appearing under their name, so the list is
	 * written only from the field, as requestJSON.
	 */
	@JsonIgnore
	public List<Attendance> getAddAttendanceRequestJSON() {
		return AddAttendanceRequestJSON;
	}

	public void setAddAttendanceRequestJSON(List<Attendance> addAttendanceRequestJSON) {
		AddAttendanceRequestJSON = addAttendanceRequestJSON;
	}

}
