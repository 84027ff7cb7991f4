/*
 * Wraps a SubmitData payload under the JSON key requestJSON; the payload carries a user id, a
 * device id and a Data string. Most accessors are marked @JsonIgnore, so JSON names come from the
 * @JsonProperty annotations on the fields.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

public class SubmitCommandData {

	@JsonProperty("requestJSON")
	private SubmitData requestJSON;

	@JsonIgnore
	public SubmitData getRequestJSON() {
		return requestJSON;
	}

	@JsonIgnore
	public void setRequestJSON(SubmitData requestJSON) {
		this.requestJSON = requestJSON;
	}

	public static class SubmitData{

		@JsonProperty("backEndUserId")
		private int BackEndUserId;
		@JsonProperty("DeviceId")
		private String DeviceId;
		@JsonProperty("Data")
		private String Data;
		private String CreateDateTime;


		public SubmitData(){
		}

		@JsonIgnore
		public int getBackEndUserId() {
			return BackEndUserId;
		}
		@JsonIgnore
		public String getCreateDateTime() {
			return CreateDateTime;
		}
		@JsonIgnore
		public String getData() {
			return Data;
		}
		@JsonIgnore
		public String getDeviceId() {
			return DeviceId;
		}
		@JsonIgnore
		public void setBackEndUserId(int backEndUserId) {
			BackEndUserId = backEndUserId;
		}
		@JsonIgnore
		public void setCreateDateTime(String createDateTime) {
			CreateDateTime = createDateTime;
		}
		@JsonIgnore
		public void setData(String data) {
			Data = data;
		}
		public void setDeviceId(String deviceId) {
			DeviceId = deviceId;
		}
	}
}
