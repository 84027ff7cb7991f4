package app.database;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Pair;
import app.util.AppUtils;
import com.mivavan.field_sales.httpmodel.AllOrderFulfillment;
import com.mivavan.field_sales.httpmodel.Expense;
import com.mivavan.field_sales.httpmodel.ExpensePolicy;
import com.mivavan.field_sales.httpmodel.ExpensePolicyDetail;
import com.mivavan.field_sales.httpmodel.FulfillmentDetail;
import com.mivavan.field_sales.httpmodel.Invoice;
import com.mivavan.field_sales.httpmodel.Junction_RetailerRetailerType;
import com.mivavan.field_sales.httpmodel.NoOrder;
import com.mivavan.field_sales.httpmodel.OrderScheme;
import com.mivavan.field_sales.httpmodel.Orders;
import com.mivavan.field_sales.httpmodel.OrdersDetails;
import com.mivavan.field_sales.httpmodel.OutstandingCollection;
import com.mivavan.field_sales.httpmodel.Retailer;
import com.mivavan.field_sales.httpmodel.RetailerType;
import com.mivavan.field_sales.httpmodel.RouteRetailer;
import com.mivavan.field_sales.httpmodel.SetMelveroInvoiceResponse;
import com.mivavan.field_sales.httpmodel.MelveroInvoice;
import com.mivavan.field_sales.httpmodel.TempOrderDetail;
import com.mivavan.field_sales.httpmodel.TempOrderScheme;
import com.mivavan.field_sales.httpmodel.UserGeoActivity;
import com.mivavan.field_sales.modernTrade.model.ModernTradeRouteRetailer;
import com.mivavan.field_sales.melvero.domain.model.Melvero;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
	public Dao<Retailer, Integer> retailerDao = null;
	public Dao<Invoice, Integer> invoiceDao = null;
	public Dao<RetailerType, Integer> retailerTypeDao = null;


	// Returns the retailer types linked to the given id column ("retailerAppId" or "retailerId")
	public ArrayList<RetailerType> getRetailerTypes(int value, String Type) {
		ArrayList<RetailerType> retailerTypes = new ArrayList<>();
		try {
			QueryBuilder<Junction_RetailerRetailerType, Integer> junctionQueryBuilder = getJunctionRetailerDao().queryBuilder();
			junctionQueryBuilder.where().eq(Type, value);
			List<Junction_RetailerRetailerType> junctionTypes = junctionQueryBuilder.query();
			for (Junction_RetailerRetailerType tempJunction : junctionTypes) {
				try {
					// Retailer types that cannot be found are skipped, so the result may have
					// fewer entries than there are junction rows. It is empty when the query
					// fails.
					RetailerType type = getRetailerTypeDao().queryBuilder()
							.where().eq("RetailerTypeId", tempJunction.getRetailerTypeId()).queryForFirst();
					if (type != null) {
						retailerTypes.add(type);
					}
				} catch (Throwable throwable) {

				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
			String data = "Retailer Type Database Exception" + e.getMessage();
		}
		return retailerTypes;
	}

	/**
	 * Returns The Unsynced Melvero Count
	 */
	public int countUnsyncedStockists() {
		try {
			QueryBuilder<Melvero, Integer> melveroIntegerQueryBuilder = getMelveroDao().queryBuilder();
			melveroIntegerQueryBuilder.where().eq("isSync", Boolean.FALSE);
			return (int) melveroIntegerQueryBuilder.countOf();
		} catch (SQLException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * Returns the temp schemes of the given temp detail that are not order-level schemes
	 */
	public final List<TempOrderScheme> getTempDetailSchemes(TempOrderDetail tempOrderDetail) throws SQLException {
		// Order-level schemes are stored in the same table and are left out by the IsOrderScheme
		// filter.
		return getTempOrderSchemeDao().queryBuilder().where().eq("OrderDetailId", tempOrderDetail.getID()).and()
				.eq("IsOrderScheme", Boolean.FALSE).query();
	}

	/**
	 * Creates or updates a single order detail and returns its detail number
	 */
	public int saveOrderDetail(OrdersDetails orderDetail, int orderId) {
		int orderDetailNo = 0;
		try {
			if (orderDetail.getOrderId() == 0) {
				orderDetail.setOrderId(orderId);
			}
			// This check runs after the order id has been filled in, so a detail that arrives with
			// order id 0 is looked up under the order it is being saved to.
			if (!orderDetailExists(orderDetail.getOrderId(), orderDetail.getAppOrderId(), orderDetail.getId(), orderDetail.getProductId(), orderDetail.isFree())) {
				// After create, the generated detail number is copied into the id and written back
				// with a second update, so id and detail number hold the same value on new rows.
				getOrdersDetailsDao().create(orderDetail);
				orderDetailNo = orderDetail.getOrderDetailNo();
				orderDetail.setOrderDetailNo(orderDetailNo);
				orderDetail.setId(orderDetailNo);
				getOrdersDetailsDao().update(orderDetail);
			} else {
				// An existing row with id 0 is given its detail number as id. The returned number
				// is 0 only when saving fails.
				if (orderDetail.getId() == 0) {
					orderDetail.setId(orderDetail.getOrderDetailNo());
				}
				orderDetailNo = orderDetail.getOrderDetailNo();
				getOrdersDetailsDao().update(orderDetail);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return orderDetailNo;
	}


	/**
	 * Delete Old No Order from no Order Table
	 */
	public void deleteOldNoOrders() {
		// This removes only no-order rows marked as synced, and only those whose OrderDateTime is
		// no later than 70 days ahead of the current time.
		String deleteNoOrderDaysQuery = "DELETE FROM noorder WHERE isSync = ' 1 ' AND  DateTime(OrderDateTime) <= DateTime('now', '+70 day ')";
		getWritableDatabase().execSQL(deleteNoOrderDaysQuery);
		String data = "Delete Old days No order Query" + deleteNoOrderDaysQuery;
	}


	/**
	 * Deletes the temporary order details of a product
	 *
	 * @param productId
	 */
	public void deleteTempOrderDetailByProduct(int productId) {
		try {
			// This delete matches every temp detail row for the product, not only the first row
			// that is inspected below.
			DeleteBuilder<TempOrderDetail, Integer> tempDeleteDetails = getTempOrderDetailDao().deleteBuilder();
			tempDeleteDetails.where().eq("ProductId", productId);
			TempOrderDetail detailToBeDeleted = getTempOrderDetailDao()
					.queryBuilder()
					.where()
					.eq("ProductId", productId)
					.queryForFirst();
			if (detailToBeDeleted != null) {
				try {
					// Rows for this product are deleted only when this check passes, and the
					// applied scheme is removed before the rows are deleted. When the check fails,
					// nothing is deleted.
					if (hasFreeProductDetail(detailToBeDeleted.getProductId(), detailToBeDeleted.isFree())) {
						removeAppliedScheme(detailToBeDeleted.getProductId());
						tempDeleteDetails.delete();
					}
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Returns the invoices of a melvero, ordered by invoice date.
	 *
	 * @param melveroId
	 */
	public ArrayList<MelveroInvoice> getMelveroInvoices(int melveroId) {
		ArrayList<MelveroInvoice> invoices = new ArrayList<>();
		try {
			QueryBuilder<MelveroInvoice, Integer> melveroIntegerQueryBuilder = getMelveroInvoiceDao().queryBuilder();
			melveroIntegerQueryBuilder.where().eq("MelveroId", melveroId);
			melveroIntegerQueryBuilder.orderBy("InvoiceDate", true);
			invoices = (ArrayList<MelveroInvoice>) melveroIntegerQueryBuilder.query();
		} catch (SQLException e) {
			e.printStackTrace();
			// A database error returns null, which is different from an empty list meaning there
			// are no invoices, so callers need to handle both.
			return null;
		}
		return invoices;
	}

	/**
	 * Returns the unsynced orders with their order details.
	 */
	public ArrayList<Orders> getUnsyncedOrders() {
		try {
			// Each unsynced order gets its details attached, matched by its app order number. Null
			// means the query failed.
			ArrayList<Orders> orderList = (ArrayList<Orders>) getOrdersDao().queryBuilder()
					.where()
					.eq("isSync", Boolean.FALSE)
					.query();
			for (Orders order : orderList) {
				ArrayList<OrdersDetails> orderDetailList = (ArrayList<OrdersDetails>) getOrdersDetailsDao().queryBuilder().where()
						.eq("appOrderId", order.getAppOrderNo())
						.query();
				order.setOrderDetails(orderDetailList);
			}
			return orderList;
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		}
	}


	/**
	 * Returns Number of Payments Unsynced in Database
	 */
	public int countUnsyncedPayments() {
		try {
			// The sync flag is compared with 0 here, while other queries in this class compare it
			// with Boolean.FALSE.
			return (int) getPaymentDao().queryBuilder().where().eq("isSync", 0).countOf();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return 0;
	}

	public final Pair<List<Integer>, List<String>> getRetailerTypeIdsAndNames(int value, String type) {
		List<Integer> retailerIds = new ArrayList<>();
		List<String> retailerNames = new ArrayList<>();
		try {
			QueryBuilder<Junction_RetailerRetailerType, Integer> retailQueryBuilder = getJunctionRetailerDao().queryBuilder();
			Where<Junction_RetailerRetailerType, Integer> where = retailQueryBuilder.where().eq(type, value);
			// When matching by server retailer id, the rows must also have retailerAppId 0. For
			// example, with type "retailerId" and value 12, this matches rows where retailerId =
			// 12 and retailerAppId = 0.
			if (type.equalsIgnoreCase("retailerId")) {
				where.and().eq("retailerAppId", 0);
			}
			// query the matching junction rows
			List<Junction_RetailerRetailerType> allJunctionTypes = retailQueryBuilder.query();
			for (Junction_RetailerRetailerType tempJunction : allJunctionTypes) {
				try {
					RetailerType retailerType = getRetailerTypeDao().queryBuilder()
							.where().eq("RetailerTypeId", tempJunction.getRetailerTypeId()).queryForFirst();
					// A junction row with no matching retailer type makes these calls throw. The
					// catch below skips that row, so the two lists stay the same length and in the
					// same order.
					retailerIds.add(retailerType.getRetailerTypeId());
					retailerNames.add(retailerType.getName());
				} catch (Throwable throwable) {

				}
			}
		} catch (SQLException e) {
			String data = "Database Helper Get Retailer By Retailer Id Exception" + e.getMessage();
			e.printStackTrace();
		}
		return new Pair<>(retailerIds, retailerNames);
	}


	/**
	 * Returns Melvero From Database By Melvero AppId
	 *
	 * @param melveroAppId
	 */
	public Melvero getMelveroByAppId(int melveroAppId) {
		SelectArg selectArg = new SelectArg(melveroAppId);
		try {
			QueryBuilder<Melvero, Integer> melveroIntegerQueryBuilder = getMelveroDao().queryBuilder();
			melveroIntegerQueryBuilder.where().eq("MelveroAppId", selectArg);
			return melveroIntegerQueryBuilder.queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		}
	}


	/**
	 * Return True If Temp Order Schemes Stored Against Any Current Temp Detail(TempOrderDetails)
	 */
	public boolean hasTempOrderSchemes() {
		boolean hasTempOrderScheme = false;
		try {
			QueryBuilder<TempOrderScheme, Integer> orderQueryBuilder = getTempOrderSchemeDao().queryBuilder();
			// This counts every temp scheme row, whether it is tied to a detail or to the whole
			// order. An error is reported as false.
			hasTempOrderScheme = orderQueryBuilder.countOf() > 0;
		} catch (SQLException e) {

		}
		return hasTempOrderScheme;
	}

	public final void saveOrderDetails(ArrayList<OrdersDetails> ordersDetails, int orderId, int appOrderId, boolean isAlreadyOrderPresent) {
		try {
			for (OrdersDetails orderDetail : ordersDetails) {

				if (orderDetail.getOrderId() == 0) {
					orderDetail.setOrderId(orderId);
				}
				if (orderDetail.getAppOrderId() == 0) {
					orderDetail.setAppOrderId(appOrderId);
				}
				// A line is marked free as soon as any one of its schemes is free. This has to
				// happen before the existence check and before the read-back below, because both
				// of them match on the free flag.
				if (orderDetail.getOrderSchemes() != null && !orderDetail.getOrderSchemes().isEmpty()) {
					for (OrderScheme orderScheme : orderDetail.getOrderSchemes()) {
						if (orderScheme.isFree()) {
							orderDetail.setFree(true);
						}
					}

				}

				if (isAlreadyOrderPresent) {
					// Order Is Already Present.- Compare OrderDetails Id And If Found, Update Else Create
					if (!orderDetailExists(orderDetail.getOrderId(), orderDetail.getAppOrderId(), orderDetail.getId(), orderDetail.getProductId(), orderDetail.isFree())) {
						// Insert the Order OrderDetail
						getOrdersDetailsDao().create(orderDetail);
					} else {
						// update the order detail
						getOrdersDetailsDao().update(orderDetail);
					}

				} else {
					// Insert the Order OrderDetail
					getOrdersDetailsDao().create(orderDetail);

				}
				if (orderDetail.getOrderSchemes() != null && !orderDetail.getOrderSchemes().isEmpty()) {
					// The detail is read back from the table by order id, product id and free flag
					// so the schemes below get its stored id. A paid and a free line for the same
					// product are two separate rows, which is why the free flag is part of the
					// match.
					OrdersDetails ordersDetail = getOrdersDetailsDao().queryBuilder()
							.where().eq("orderId", orderId).and().eq("productId", orderDetail.getProductId()).and()
							.eq("IsFree", orderDetail.isFree()).queryForFirst();

					for (OrderScheme orderScheme : orderDetail.getOrderSchemes()) {
						if (orderScheme.getOrderDetailId() == 0) {
							orderScheme.setOrderDetailId(ordersDetail.getId());
						}
						orderScheme.setOrderId(ordersDetail.getOrderId());
						orderScheme.setAppOrderId(appOrderId);
						if(ordersDetail.getId() == 0){
							ordersDetail.setId(ordersDetail.getOrderDetailNo());
						}

						// store the scheme: create when missing, else update
						if (isAlreadyOrderPresent) {

							// In this branch a scheme row is created only when no row already
							// exists for this detail id and scheme id; otherwise the existing row
							// is re-pointed, so re-saving an order never adds a second copy of the
							// same scheme.
							long orderSchemeCount = getOrderSchemeDao().queryBuilder().where().
									eq("OrderDetailId", orderScheme.getOrderDetailId()).and().
									eq("SchemeId", orderScheme.getSchemeId()).
									countOf();
							if (orderSchemeCount == 0) {
								int status = getOrderSchemeDao().create(orderScheme);
								String updateStatus = "Scheme Order Update Status\n" + "No of Line Changed" +
										status + "Scheme Order Order Id "
										+ orderId + "\n" + "Scheme Id" + orderScheme.getSchemeId();
							} else {
								UpdateBuilder<OrderScheme, Integer> updateBuilder = getOrderSchemeDao().updateBuilder();
								updateBuilder.updateColumnValue("OrderDetailId", ordersDetail.getId());
								updateBuilder.updateColumnValue("OrderId", ordersDetail.getOrderId());
								updateBuilder.updateColumnValue("AppOrderId", appOrderId);
								updateBuilder.where().eq("OrderDetailId", ordersDetail.getId()).and().eq("SchemeId", orderScheme.getSchemeId());
								int status = updateBuilder.update();
								String updateStatus = "Scheme Order Update Status\n" + "No of Line Changed"
										+ status + "Scheme Order Order Id "
										+ orderId + "\n" + "Scheme Id" + orderScheme.getSchemeId();
							}

						} else {
							int status = getOrderSchemeDao().create(orderScheme);
							String updateStatus = "Scheme Order Update Status\n" + "No of Line Changed" +
									status + "Scheme Order Order Id "
									+ orderId + "\n" + "Scheme Id" + orderScheme.getSchemeId();
						}
						if (orderScheme.isFree()) {
							orderDetail.setFree(true);
							getOrdersDetailsDao().update(orderDetail);
						}

					}
				}
				try {
					List<FulfillmentDetail> fulfillmentDetails = getFulfillmentDetailDao().queryBuilder()
							.where()
							.eq("OrderDetailId", orderDetail.getOrderDetailNo() != 0 ? orderDetail.getOrderDetailNo() : orderDetail.getId())
							.query();
					for (FulfillmentDetail fulfillmentDetail : fulfillmentDetails) {
						fulfillmentDetail.setOrderDetailId(orderDetail.getId());
						getFulfillmentDetailDao().update(fulfillmentDetail);
					}

				} catch (Throwable throwable) {
					throwable.printStackTrace();

					String data = "Exception while getFulfillmentDetailDao update " + (!TextUtils.isEmpty(throwable.getMessage()) ? throwable.getMessage() : "");
				}
			}
		} catch (Throwable throwable) {
			String data = "Order Detail Exception" + throwable.getMessage();
		}
	}


	public void syncNoOrders(final ArrayList<NoOrder> noOrders) {
		try {
			// All the updates run as one batch. A failure anywhere is caught below and only
			// printed.
			getNoOrderDao().callBatchTasks(new Callable<Void>() {
				@Override
				public Void call() throws SQLException {
					for (NoOrder order : noOrders) {
						// These updates go through the route dao, but they are filtered by
						// NoOrderNo and set no-order columns.
						UpdateBuilder noOrderIntegerUpdateBuilder = getRouteDao(DatabaseHelper.this).updateBuilder();
						noOrderIntegerUpdateBuilder.updateColumnValue("noOrderServerId", order.getServerId());
						noOrderIntegerUpdateBuilder.updateColumnValue("isSync", order.isSync());
						noOrderIntegerUpdateBuilder.where().eq("NoOrderNo", order.getNoOrderNo());
						noOrderIntegerUpdateBuilder.update();
					}
					return null;
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			String data = "No Order Sync Server Exception" + e.getMessage();
		}
	}


	/**
	 * Replaces the melvero's database id with a generated hash
	 *
	 * @param melveroId
	 * @return the new app id (hash + 1000), or only the hash if the update fails
	 */
	public int updateMelveroDbId(int melveroId, boolean isAppId) {
		int updatedMelveroDbId = -1;
		try {
			// The new database id is a hash of the old one. The app id, when it is set, is that
			// hash plus 1000. For example, a hash of 5 gives MelveroDbId 5 and MelveroAppId
			// 1005.
			updatedMelveroDbId = AppUtils.generateHash(melveroId);
			UpdateBuilder<Melvero, Integer> updateBuilder = getMelveroDao().updateBuilder();
			if (isAppId) {
				updateBuilder.updateColumnValue("MelveroAppId", updatedMelveroDbId + 1000);
			}
			updateBuilder.updateColumnValue("MelveroDbId", updatedMelveroDbId);
			// The row is matched by its old MelveroDbId, so this update changes the very column
			// it filters on.
			updateBuilder.where().eq("MelveroDbId", melveroId);
			updateBuilder.update();
		} catch (SQLException e) {
			e.printStackTrace();
			// On failure the method returns the bare hash, not the hash plus 1000. If the hash
			// itself could not be generated, it returns -1.
			return updatedMelveroDbId;
		}
		return updatedMelveroDbId + 1000;
	}


	/**
	 * Adds the retailer to the modern trade route, or updates the existing entry on a new upload
	 */
	public void updateModernTradeRouteRetailer(final int retailerId, final int modernTradeRouteId, final boolean isAppId, boolean isNewUpload) {
		// Check First In Our Database if Retailer Exists.
		if (isNewUpload) {
			// On a new upload an existing route link is updated in place. Otherwise a new link is
			// always added, without checking first.
			if (!hasModernTradeRoute(modernTradeRouteId, retailerId, isAppId)) {
				addModernTradeRouteRetailer(retailerId, modernTradeRouteId, isAppId);
			} else {
				// New Upload
				ModernTradeRouteRetailer routeRetailer = new ModernTradeRouteRetailer();
				routeRetailer.setRouteId(modernTradeRouteId);
				if (isAppId) {
					routeRetailer.setRetailerAppId(retailerId);
				} else {
					routeRetailer.setRetailerId(retailerId);
				}
				updateModernTradeRouteRetailerAndReset(routeRetailer, false, false);

			}
		} else {
			String data = "Modern Trade Inside Modern Trade Route Retailer \n" + modernTradeRouteId + "\n Retailer Id" + retailerId;
			addModernTradeRouteRetailer(retailerId, modernTradeRouteId, isAppId);
		}
	}


	/**
	 * Adds the retailer to the route, or updates the existing entry on a new upload
	 */
	public void updateRouteRetailer(final int retailerId, final int cityId, final boolean isAppId, boolean isNewUpload) {
		// Check First In Our Database if Retailer Exists.
		if (isNewUpload) {
			// On a new upload an existing route link is updated in place. Otherwise a new link is
			// always added, without checking first.
			if (!isRetailerOnRoute(cityId, retailerId, isAppId)) {
				addRouteRetailer(retailerId, cityId, isAppId);
			} else {
				// New Upload
				RouteRetailer routeRetailer = new RouteRetailer();
				routeRetailer.setRouteId(cityId);
				if (isAppId) {
					routeRetailer.setRetailerAppId(retailerId);
				} else {
					routeRetailer.setRetailerId(retailerId);
				}
				updateRouteRetailerAndReset(routeRetailer, false, false);

			}
		} else {

			addRouteRetailer(retailerId, cityId, isAppId);
		}


	}

	/**
	 * Update Order Fulfillment
	 *
	 * @param orderFulfillment
	 */
	public void updateOrderFulfillment(AllOrderFulfillment orderFulfillment) throws SQLException {
		UpdateBuilder<AllOrderFulfillment, Integer> orderFulfillmentIntegerUpdateBuilder = getAllOrderFulfillmentDao().updateBuilder();
		orderFulfillmentIntegerUpdateBuilder.updateColumnValue("BackEndUserId", orderFulfillment.getBackEndUserId());
		if (orderFulfillment.getOrderStatusId() != 0) {
			orderFulfillmentIntegerUpdateBuilder.updateColumnValue("OrderStatusId", orderFulfillment.getOrderStatusId());
		}
		orderFulfillmentIntegerUpdateBuilder.updateColumnValue("OrderStatusDateTime", orderFulfillment.getOrderStatusDateTime());
		if (orderFulfillment.getOrderId() != 0) {
			orderFulfillmentIntegerUpdateBuilder.updateColumnValue("OrderId", orderFulfillment.getOrderId());
		}
		if (orderFulfillment.getAppOrderId() != 0) {
			orderFulfillmentIntegerUpdateBuilder.updateColumnValue("AppOrderId", orderFulfillment.getAppOrderId());
		}
		// Rows are matched on the incoming AppOrderId. Status, order id and app order id are only
		// overwritten when the incoming value is non-zero, but the user id and status time are
		// always written.
		orderFulfillmentIntegerUpdateBuilder.where().eq("AppOrderId", orderFulfillment.getAppOrderId());
		orderFulfillmentIntegerUpdateBuilder.update();
	}


	public final void updateInvoiceStatuses(ArrayList<SetMelveroInvoiceResponse.InvoiceStatus> statuses) {
		try {
			for (SetMelveroInvoiceResponse.InvoiceStatus temp : statuses) {
				// The server invoice id is stored both when the invoice was accepted and when the
				// server reports that it already exists.
				if (temp.isStatus() || temp.isIsAlreadyExists()) {
					UpdateBuilder retailerBuilder =
							getMelveroPaymentDao().updateBuilder();
					retailerBuilder.where().eq("MelveroInvoiceNo", temp.getMelveroInvoiceNo());
					retailerBuilder.updateColumnValue("MelveroInvoiceId", temp.getId());
					int status = retailerBuilder.update();
					String s = "update payment : " + status;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Detaches an expense from its expense report and resets its status
	 *
	 * @param expenseCategoryId
	 * @param ExpenseReportId
	 */
	public void clearExpenseReport(int expenseCategoryId, int ExpenseReportId) {
		try {
			UpdateBuilder<Expense, Integer> updateExpense = getExpenseDao().updateBuilder();
			// Detaching resets the report id to 0 and the status to 1. It only affects rows that
			// currently belong to the given report.
			updateExpense.updateColumnValue("ExpenseReportId", 0);
			updateExpense.updateColumnValue("Status", 1);
			updateExpense.where()
					.eq("ExpenseId", expenseCategoryId)
					.and()
					.eq("ExpenseReportId", ExpenseReportId);
			updateExpense.update();
		} catch (SQLException e) {
			e.printStackTrace();
			String data = "Delete Expesne Exception" + e.getMessage();
		}
	}


	/**
	 * Deletes All No order entries from database
	 */
	public void deleteAllNoOrders() {
		try {
			DeleteBuilder<NoOrder, Integer> deleteBuilder = getNoOrderDao().deleteBuilder();
			deleteBuilder.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}


	public boolean deleteAllTerritories() {
		try {
			int status = getTerritoriesDao().deleteBuilder().delete();
			String data = "Delete Territory Table " + status;
			// Returns true only if at least one row was deleted, so an already empty table gives
			// false.
			return status > 0;
		} catch (SQLException e) {
			e.printStackTrace();
			String data = "Delete Territory Exception" + e.getMessage();
		}
		return false;
	}


	/**
	 * Returns List Of Unsynced Outstanding Collections Report
	 */
	public ArrayList<OutstandingCollection> getUnsyncedOutstandingCollections() {
		try {
			return (ArrayList<OutstandingCollection>) getOutstandingCollectionDao().queryBuilder().where().eq("isSync", 0).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}


	public final Dao<Invoice, Integer> getInvoiceDao() throws SQLException {
		// The dao is created on first use and then reused.
		if (invoiceDao == null) {
			invoiceDao = getDao(Invoice.class);
		}
		return invoiceDao;
	}


	public ExpensePolicy getExpensePolicyByCategory(int expenseCategoryId) {
		ExpensePolicy expensePolicy = null;
		try {
			ExpensePolicyDetail detail = getExpensePolicyDetailDao().queryBuilder()
					.where()
					.eq("ExpenseCategoryId", expenseCategoryId)
					.queryForFirst();
			if (detail != null) {
				// The returned policy carries only the single detail that matched the category,
				// not all of its details.
				expensePolicy = getExpensePolicyDao().queryBuilder()
						.where()
						.eq("ExpensePolicyId", detail.getExpensePolicyId())
						.queryForFirst();
				if (expensePolicy != null) {
					List<ExpensePolicyDetail> details = new ArrayList<>();
					details.add(detail);
					expensePolicy.setDetails(details);
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return expensePolicy;
	}


	public final Dao<RetailerType, Integer> getRetailerTypeDao() throws SQLException {
		// The dao is created on first use and then reused.
		if (retailerTypeDao == null) {
			retailerTypeDao = getDao(RetailerType.class);
		}
		return retailerTypeDao;
	}

	public ArrayList<Melvero> getStockistsByField(int value, String whereValue) {
		try {
			QueryBuilder<Melvero, Integer> stockistsQueryBuilder =
					getMelveroDao().queryBuilder();
			stockistsQueryBuilder.where().eq("isActive", Boolean.TRUE).and().eq(whereValue, value);
			stockistsQueryBuilder.orderBy("MelveroAppId", false).query();
			return (ArrayList<Melvero>) stockistsQueryBuilder.query();
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		}
	}


	public final boolean isDuplicateGeoActivity(UserGeoActivity geoActivity) {
		// Two activities count as duplicates when they have the same user and the same latitude
		// and longitude, and the device time either matches exactly or the new time minus the
		// stored time is at most 30 seconds.
		String geoActivityQuery =
				" SELECT * FROM " +
						"UserGeoActivity " +
						"WHERE Latitude = " +
						geoActivity.getLatitude() + "  " +
						"AND Longitude = " + geoActivity.getLongitude() + "  " +
						"AND  ( (DateTime(DeviceDateTime )  ='" + geoActivity.getDateTime() + "'  )" +
						"  OR ( strftime('%s',datetime('" + geoActivity.getDateTime() + "'))  " +
						"- strftime('%s',datetime(DeviceDateTime)) <= 30)) " +
						"AND BackEndUserId =" + geoActivity.getBackEndUserId() + " ";
		String geoActivityUpdate = "Add User Geo Activity Update query=" + geoActivityQuery;
		Cursor cursor = executeQuery(geoActivityQuery);
		// The row count is read before the cursor is closed, because the count is the only value
		// the method keeps.
		long count = cursor.getCount();
		if (cursor != null)
			cursor.close();
		String geoActivityUpdate1 = "Add User Geo Activity " +
				": " + (count >= 1) +
				", Latitude" + geoActivity.getLatitude() + "\n" +
				"Longitude" + geoActivity.getLongitude() + "\n" +
				"Use Device Date Time" + geoActivity.getDateTime() + "\n" +
				"User Backend USer Id" + geoActivity.getBackEndUserId();
		// Duplicate: same user and position, same time or a time difference of at most 30 seconds.
		return count >= 1;
	}


	/**
	 * Copies the order-level temp schemes to the given order
	 *
	 * @param orderId
	 * @param appOrderNo
	 */
	public void copyTempSchemesToOrder(int orderId, int appOrderNo) {
		try {
			QueryBuilder<TempOrderScheme, Integer> tempOrderSchemeQuery = getTempOrderSchemeDao().queryBuilder();
			// Only order-level temp schemes are copied. Product-level schemes are left out here.
			tempOrderSchemeQuery.where().eq("isOrderScheme", Boolean.TRUE);
			List<TempOrderScheme> tempOrderSchemes = tempOrderSchemeQuery.query();
			for (TempOrderScheme tempOrderScheme : tempOrderSchemes) {
				OrderScheme orderScheme = new OrderScheme();
				orderScheme.setOrderId(orderId);
				orderScheme.setAppOrderId(appOrderNo);
				orderScheme.setFree(tempOrderScheme.isFree());
				orderScheme.setDiscountFactor(tempOrderScheme.getDiscountFactor());
				orderScheme.setDiscountTotal(tempOrderScheme.getDiscountTotal());
				orderScheme.setUsePercentage(tempOrderScheme.isUsePercentage());
				// The scheme id comes from the scheme that was applied to the temp row. Detail ids
				// are not set, so the copied rows belong only to the order.
				orderScheme.setSchemeId(tempOrderScheme.getSchemeIdApplied());
				orderScheme.setOrderScheme(tempOrderScheme.isOrderScheme());
				int status = getOrderSchemeDao().create(orderScheme);
				String updateStatus = "Scheme Order Update Status\n" + "No of Line Changed" +
						status + "Scheme Order Order Id "
						+ orderId + "\n" + "Scheme Id" + orderScheme.getSchemeId();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
