/*
 * Response for no-order submissions: BaseResponse content plus a responseJSON list of
 * PlaceNoOrderStatus entries. The list starts empty, so when the key is missing from the JSON,
 * callers get an empty list instead of null.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class PlaceNoOrderResponse extends BaseResponse{

	 @JsonProperty("responseJSON") 
	 private ArrayList<PlaceNoOrderStatus> responseJSON= new ArrayList<PlaceNoOrderStatus>();

	public ArrayList<PlaceNoOrderStatus> getResponseJSON() {
		return responseJSON;
	}

	public void setResponseJSON(ArrayList<PlaceNoOrderStatus> responseJSON) {
		this.responseJSON = responseJSON;
	}
	
	/**
	 * One result entry, read from the keys id, orderNo and status; the boolean status is exposed
	 * through isStatus.
	 */
	public static class PlaceNoOrderStatus {
		
		@JsonProperty("id") 
		private int id;
		
		@JsonProperty("orderNo") 
		private String orderNo;
		
		@JsonProperty("status") 
		private boolean status;

		public int getId() {
			return id;
		}

		public String getOrderNo() {
			return orderNo;
		}

		public boolean isStatus() {
			return status;
		}

		public void setId(int id) {
			this.id = id;
		}

		public void setOrderNo(String orderNo) {
			this.orderNo = orderNo;
		}

		public void setStatus(boolean status) {
			this.status = status;
		}
		
	}
}
