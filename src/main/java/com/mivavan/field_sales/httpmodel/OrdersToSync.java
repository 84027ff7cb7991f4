/*
 * Builds a JSON-only upload copy of an order. The header values are taken from an Orders, and each
 * OrdersDetails is turned into a slim nested row holding only its ids and quantity. All copying
 * happens in the constructor, so the copy does not follow later changes to the source order. Field
 * names and JSON names are crossed in places, so read the annotations before mapping a value.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

public class OrdersToSync {

	/**
	 * JSON id carries the value from getAppOrderNo, while the field named id below goes out as
	 * orderNo and holds Orders.getId(). Keep the annotations and the constructor in step when
	 * changing either.
	 */
	@JsonProperty("id")
	private int orderId;

	@JsonProperty("orderNo")
	private int id;

	@JsonProperty("remarks")
	private String remark;

	@JsonProperty("retailerId")
	private int retailerId;

	@JsonProperty("backEndUserId")
	private int userId;

	@JsonProperty("orderDateTime")
	private String orderDateTime;

	/**
	 * The constructor never sets this, so it is sent as 0 unless setOrderDateTimeLong is called.
	 */
	@JsonProperty("orderDateTimelong")
	private long orderDateTimeLong;

	@JsonProperty("totalAmount")
	private String totalAmount;

	@JsonProperty("backEndUserLatitude")
	private double latitude;

	@JsonProperty("backEndUserLongitude")
	private double longitude;

	@JsonProperty("melveroId")
	private int melveroId;

	@JsonProperty("isAdHoc")
	private boolean isAdhoc;

	@JsonProperty("isSync")
	private boolean isSync;

	/**
	 * Upload form of one order line: it copies the detail id, order id, product id and quantity
	 * from an OrdersDetails and drops prices, schemes and the product.
	 */
	public static class OrderDetatillToSync {

		/**
		 * The detail id goes out under the JSON name orderDetails.
		 */
		@JsonProperty("orderDetails")
		private int id;

		@JsonProperty("orderId")
		private int orderId;

		@JsonProperty("productId")
		private int productId;

		@JsonProperty("quantity")
		private long quantity;

		public OrderDetatillToSync(OrdersDetails details) {
			this.id = details.getId();
			this.orderId = details.getOrderId();
			this.productId = details.getProductId();
			this.quantity = details.getQuantity();
		}

		public int getId() {
			return id;
		}

		public int getOrderId() {
			return orderId;
		}

		public int getProductId() {
			return productId;
		}

		public long getQuantity() {
			return quantity;
		}

		public void setId(int id) {
			this.id = id;
		}

		public void setOrderId(int orderId) {
			this.orderId = orderId;
		}

		public void setProductId(int productId) {
			this.productId = productId;
		}

		public void setQuantity(long quantity) {
			this.quantity = quantity;
		}

	}

	/**
	 * Has no annotation; Jackson reaches it through the public getter and names it orderDetails.
	 */
	private List<OrderDetatillToSync> OrderDetails;

	/**
	 * Copies every header value except orderDateTimeLong. orders.getOrderDetails() must not be
	 * null because the loop iterates it directly, while an empty list gives an empty orderDetails
	 * array.
	 */
	public OrdersToSync(Orders orders) {
		this.id = orders.getId();
		this.isAdhoc = orders.getisAdhoc();
		this.isSync = orders.isSync();
		this.latitude = orders.getLatitude();
		this.longitude = orders.getLongitude();
		this.orderDateTime = orders.getOrderDateTime();
		this.orderId = orders.getAppOrderNo();
		this.remark = orders.getRemark();
		this.retailerId = orders.getRetailerId();
		this.melveroId = orders.getMelveroId();
		// Concatenating with an empty string turns the amount into its string form, so the JSON
		// carries it as text rather than as a number.
		this.totalAmount = orders.getTotalAmount() + "";
		this.userId = orders.getUserId();
		// Builds a new list, so later changes to the source order's detail list do not reach this
		// copy.
		OrderDetails = new ArrayList<OrderDetatillToSync>();
		for (OrdersDetails o : orders.getOrderDetails()) {
			OrderDetatillToSync otsync = new OrderDetatillToSync(o);
			OrderDetails.add(otsync);
		}
	}

	public int getId() {
		return id;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getOrderDateTime() {
		return orderDateTime;
	}

	public long getOrderDateTimeLong() {
		return orderDateTimeLong;
	}

	public List<OrderDetatillToSync> getOrderDetails() {
		return OrderDetails;
	}

	public int getOrderId() {
		return orderId;
	}

	public String getRemark() {
		return remark;
	}

	public int getRetailerId() {
		return retailerId;
	}

	public int getMelveroId() {
		return melveroId;
	}

	public String getTotalAmount() {
		return totalAmount;
	}

	public int getUserId() {
		return userId;
	}

	@JsonIgnore
	public boolean isAdhoc() {
		return isAdhoc;
	}

	@JsonIgnore
	public boolean isSync() {
		return isSync;
	}

	public void setAdhoc(boolean isAdhoc) {
		this.isAdhoc = isAdhoc;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setOrderDateTime(String orderDateTime) {
		this.orderDateTime = orderDateTime;
	}

	public void setOrderDateTimeLong(long orderDateTimeLong) {
		this.orderDateTimeLong = orderDateTimeLong;
	}

	public void setOrderDetails(List<OrderDetatillToSync> orderDetails) {
		OrderDetails = orderDetails;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setRetailerId(int retailerId) {
		this.retailerId = retailerId;
	}

	public void setMelveroId(int melveroId) {
		this.melveroId = melveroId;
	}

	public void setSync(boolean isSync) {
		this.isSync = isSync;
	}

	public void setTotalAmount(String totalAmount) {
		this.totalAmount = totalAmount;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

}
