/*
 * Holds the server's reply to a payment post. It adds a per-payment status list to the fields
 * inherited from BaseResponse.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * Response to a melvero payment post; responseJSON starts empty, so it is not null when the key
 * is absent.
 */
public class SetMelveroPaymentResponse extends BaseResponse {

	@JsonProperty("responseJSON")
	private ArrayList<PaymentStatus> responseJSON = new ArrayList<>();

	public ArrayList<PaymentStatus> getResponseJSON() {
		return responseJSON;
	}

	/**
	 * Passing null here replaces the empty starting list, so callers of getResponseJSON would then
	 * get null.
	 */
	public void setResponseJSON(ArrayList<PaymentStatus> responseJSON) {
		this.responseJSON = responseJSON;
	}

	/**
	 * One result per posted payment. id and paymentCollectionNo identify the payment, status is
	 * the result flag, and IsAlreadyExists is the server's duplicate flag.
	 */
	public static class PaymentStatus {
		@JsonProperty("id")
		private int Id;

		@JsonProperty("status")
		private boolean Status;

		@JsonProperty("paymentCollectionNo")
		private String PaymentCollectionNo;

		/**
		 * This JSON key starts with a capital letter, unlike the others. By default Jackson
		 * matches names by exact case, so the key must stay spelled this way.
		 */
		@JsonProperty("IsAlreadyExists")
		private boolean IsAlreadyExists;

		public int getId() {
			return Id;
		}

		public String getPaymentCollectionNo() {
			return PaymentCollectionNo;
		}

		public boolean isIsAlreadyExists() {
			return IsAlreadyExists;
		}

		public boolean isStatus() {
			return Status;
		}

		public void setId(int id) {
			Id = id;
		}

		public void setIsAlreadyExists(boolean isAlreadyExists) {
			IsAlreadyExists = isAlreadyExists;
		}

		public void setPaymentCollectionNo(String paymentCollectionNo) {
			PaymentCollectionNo = paymentCollectionNo;
		}

		public void setStatus(boolean status) {
			Status = status;
		}

	}

}
