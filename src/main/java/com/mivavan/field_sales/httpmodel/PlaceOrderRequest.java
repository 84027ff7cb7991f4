/*
 * Request body for placing orders: what BaseRequest provides plus a list of PlaceOrder under the
 * key requestJSON. The list starts empty, and the getter returns that same list, so orders can be
 * added to it directly.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

public class PlaceOrderRequest extends BaseRequest{

	 @JsonProperty("requestJSON") 
	 private List<PlaceOrder> PlaceOrderRequestJSON= new ArrayList<PlaceOrder>();
	 
	 @JsonIgnore 
	 public List<PlaceOrder> getPlaceOrderRequestJSON() {
		return PlaceOrderRequestJSON;
	}

	public void setPlaceOrderRequestJSON(
			List<PlaceOrder> placeOrderRequestJSON) {
		PlaceOrderRequestJSON = placeOrderRequestJSON;
	}
}
