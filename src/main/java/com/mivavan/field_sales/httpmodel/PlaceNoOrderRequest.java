/*
 * Request body for no-order entries: what BaseRequest provides plus a list of NoOrder under the
 * key requestJSON, which starts empty, and the getter returns that same list so callers can add to
 * it.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

public class PlaceNoOrderRequest extends BaseRequest{

	 @JsonProperty("requestJSON") 
	 private List<NoOrder> PlaceOrderRequestJSON= new ArrayList<NoOrder>();
	 
	 @JsonIgnore 
	 public List<NoOrder> getPlaceOrderRequestJSON() {
		return PlaceOrderRequestJSON;
	}

	public void setPlaceOrderRequestJSON(
			List<NoOrder> placeOrderRequestJSON) {
		PlaceOrderRequestJSON = placeOrderRequestJSON;
	}
}
