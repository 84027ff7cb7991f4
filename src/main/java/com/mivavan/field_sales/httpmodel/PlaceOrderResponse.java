/*
 * Response for placed orders: BaseResponse content plus a responseJSON list, starting empty, whose
 * elements Jackson builds as Orders. The nested PlaceOrderStatus type holds per-order values id,
 * orderNo, status and totalAmount, read from keys of the same names.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class PlaceOrderResponse extends BaseResponse{

	 @JsonProperty("responseJSON") 
	 private ArrayList<Orders> responseJSON= new ArrayList<Orders>();

	public ArrayList<Orders> getResponseJSON() {
		return responseJSON;
	}

	public void setResponseJSON(ArrayList<Orders> responseJSON) {
		this.responseJSON = responseJSON;
	}
	
	/**
	 * status is a boolean exposed through isStatus, and totalAmount keeps 0.0 when its key is
	 * missing from the JSON.
	 */
	public static class PlaceOrderStatus {
		
		@JsonProperty("id") 
		private int id;
		
		@JsonProperty("orderNo") 
		private String orderNo;
		
		@JsonProperty("status") 
		private boolean status;

                @JsonProperty("totalAmount") 
		private double totalAmount;
                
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

                public double getTotalAmount() {
                    return totalAmount;
                }

                public void setTotalAmount(double totalAmount) {
                    this.totalAmount = totalAmount;
                }
	}
}
