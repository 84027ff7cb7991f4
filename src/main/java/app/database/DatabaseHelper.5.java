package app.database;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import app.notification.NotificationDetailStore;
import app.util.AesStringCrypto;
import app.util.AppConstants;
import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.DateTimeUtils;
import com.mivavan.field_sales.httpmodel.AddVisitDetails;
import com.mivavan.field_sales.httpmodel.Complain;
import com.mivavan.field_sales.httpmodel.Expense;
import com.mivavan.field_sales.httpmodel.ExpenseCategory;
import com.mivavan.field_sales.httpmodel.ExpenseDetail;
import com.mivavan.field_sales.httpmodel.OrderStatus;
import com.mivavan.field_sales.httpmodel.Orders;
import com.mivavan.field_sales.httpmodel.Retailer;
import com.mivavan.field_sales.httpmodel.RetailerField;
import com.mivavan.field_sales.httpmodel.RouteRetailer;
import com.mivavan.field_sales.httpmodel.MelveroInvoice;
import com.mivavan.field_sales.httpmodel.MelveroPayment;
import com.mivavan.field_sales.httpmodel.TempOrderDetail;
import com.mivavan.field_sales.httpmodel.UserGeoActivity;
import com.mivavan.field_sales.melvero.domain.model.Melvero;
import com.mivavan.field_sales.visit.jointVisit.model.JointVisit;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

	public Dao<Retailer,Integer> retailerDao = null;
	public Dao<UserGeoActivity,Integer>userGeoActivityDao=null;
	public Dao<JointVisit,Integer>jointVisitDao=null;

	/**
	 * Returns the last row the cursor visits. The query is ordered newest first, so when several
	 * orders match, the oldest one wins. Returns null when nothing matches or the query throws.
	 */
	public Orders getOrderDetail2(int id, String field, int orderType) {
		try {
			String ORDERS_DETAIL = "select orders.id, orders.orderNO, orders.routesId, orders.routeName, " +
					"orders.BackEndUserId, orders.latitude, orders.longitude, orders.remark,  orders.TotalAmount, " +
					"orders.DiscountedAmount, orders.ActualAmount, orders.retailerName, " +
					"orders.melveroName, orders.isSync, orders.IsSchemeApplied, orders.isAdhoc, " +
					"orders.OrderStatusId, orders.GPSType, orders.phoneOrder, " +
					"orders.retailerId,orders.melveroId,Retailer.name,Retailer.contactPerson, " +
					"orders.orderDateTime,melvero.name as stokiestName,  " +
					"orders.isSync,  " +
					"OrderStatus.Description,  " +
					"OrderStatus.IsOrderStatus,  " +
					"OrderStatus.OrderStatusId,  " +
					"OrderStatus.Status,  " +
					"OrderStatus.OrderStatusType " +
					"from orders  " +
					"LEFT JOIN Retailer ON orders.retailerId = Retailer.id  " +
					"LEFT JOIN Melvero ON orders.melveroId = Melvero.id  " +
					"LEFT JOIN OrderStatus ON orders.OrderStatusId  = OrderStatus.OrderStatusId   " +
					" " +
					"where  " +
					"( Retailer.retailerAppId  IS NULL " +
					"or Retailer.retailerAppId  =  0 ) AND " + field + " = " + id + "  " +
					"AND  " +
					"orders.orderType = " + orderType + " " +
					" order by  DateTime(orders.orderDateTime) desc";
			String resultString = "query Single Order Detail=" + ORDERS_DETAIL;
			SQLiteDatabase db = this.getReadableDatabase();
			Cursor cursor = db.rawQuery(ORDERS_DETAIL, null);
			Orders order = null;
			if (cursor != null && cursor.moveToFirst()) {
				while (!cursor.isAfterLast()) {
					order = new Orders();
					order.setId(cursor.getInt(cursor.getColumnIndex("id")));
					order.setAppOrderNo(cursor.getInt(cursor.getColumnIndex("orderNO")));
					order.setRouteId(cursor.getInt(cursor.getColumnIndex("routesId")));
					order.setRouteName(cursor.getString(cursor.getColumnIndex("routeName")));
					order.setRetailerId(cursor.getInt(cursor.getColumnIndex("retailerId")));
					order.setMelveroId(cursor.getInt(cursor.getColumnIndex("melveroId")));
					order.setUserId(cursor.getInt(cursor.getColumnIndex("BackEndUserId")));
					int phoneOrder = cursor.getInt(cursor.getColumnIndex("phoneOrder"));
					order.setIsPhoneOrder((phoneOrder == 1));
					// A stored user id of 0 is replaced by the "userId" preference, defaulting to
					// 0.
					if (order.getUserId() == 0) {
						order.setUserId(AppPreferences.getInstance().getIntOrDefault("userId",0));
					}
					// orderDateTime is stored as UTC "yyyy-MM-dd HH:mm:ss" and shown in the device
					// zone. Example: "2020-01-01 18:30:00" UTC becomes "02 Jan 2020 12:00:00 AM"
					// at UTC+05:30.
					order.setOrderDateTime(DateTimeUtils.convertDateFormat("yyyy-MM-dd HH:mm:ss", AppConstants.TimeZones.utcTimeZone, "dd MMM yyyy hh:mm:ss a", DateTimeUtils.getDefaultTimeZone(), cursor.getString(cursor.getColumnIndex("orderDateTime"))));
					order.setDateOnly(DateTimeUtils.convertDateFormat("yyyy-MM-dd HH:mm:ss", AppConstants.TimeZones.utcTimeZone, "dd MMM yyyy", DateTimeUtils.getDefaultTimeZone(), cursor.getString(cursor.getColumnIndex("orderDateTime"))));
					order.setRetailerName(cursor.getString(cursor.getColumnIndex("retailerName")));
					order.setMelveroName(cursor.getString(cursor.getColumnIndex("melveroName")));
					order.setLatitude(cursor.getDouble(cursor.getColumnIndex("latitude")));
					order.setLongitude(cursor.getDouble(cursor.getColumnIndex("longitude")));
					order.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
					order.setTotalAmount(cursor.getDouble(cursor.getColumnIndex("TotalAmount")));
					order.setDiscountedAmount(cursor.getDouble(cursor.getColumnIndex("DiscountedAmount")));
					order.setSchemeApplied(cursor.getInt(cursor.getColumnIndex("IsSchemeApplied")) == 1 ? true : false);
					order.setSync(cursor.getInt(cursor.getColumnIndex("isSync")) == 1 ? true : false);
					order.setisAdhoc(cursor.getInt(cursor.getColumnIndex("isAdhoc")) == 1 ? true : false);
					order.setActualAmount(cursor.getDouble(cursor.getColumnIndex("ActualAmount")));
					order.setOrderStatusId(cursor.getInt(cursor.getColumnIndex("OrderStatusId")));
					order.setGPSType(cursor.getInt(cursor.getColumnIndex("GPSType")));
					OrderStatus orderStatus = new OrderStatus();
					orderStatus.setDescription(cursor.getString(cursor.getColumnIndex("Description")));
					orderStatus.setIsOrderStatus(AppUtils.isNonZero(cursor.getInt(cursor.getColumnIndex("IsOrderStatus"))));
					orderStatus.setOrderStatusId(cursor.getInt(cursor.getColumnIndex("OrderStatusId")));
					orderStatus.setOrderStatusType(cursor.getInt(cursor.getColumnIndex("OrderStatusType")));
					orderStatus.setStatus(cursor.getString(cursor.getColumnIndex("Status")));
					order.setOrderStatus(orderStatus);
					Retailer retailer = new Retailer();
					// Retailer columns come from the LEFT JOIN, so name and contactPerson are null
					// when there is no retailer match. They are passed to decryptIfEnabled as they
					// are.
					retailer.setName(AesStringCrypto.decryptIfEnabled(cursor.getString(cursor.getColumnIndex("name"))));
					retailer.setContactPerson(AesStringCrypto.decryptIfEnabled(cursor.getString(cursor.getColumnIndex("contactPerson"))));
					order.setmRetailer(retailer);
					Melvero melvero = new Melvero();
					// The melvero name is read through the alias "stokiestName", which is spelled
					// as in the SELECT. Renaming either the alias or this read breaks the other.
					melvero.setName(AesStringCrypto.decryptIfEnabled(cursor.getString(cursor.getColumnIndex("stokiestName"))));
					order.setmMelvero(melvero);
					cursor.moveToNext();
				}
			}
			if (cursor != null) {
				cursor.close();
			}
			return order;
		} catch (final Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}


	public int countUnsyncedGeoActivities() {
		try {
			QueryBuilder<UserGeoActivity, Integer> query = getUserGeoActivityDao().queryBuilder();
			Where<UserGeoActivity, Integer> where = query.where();
			where.eq("SyncStatus", false);
			long result = where.countOf();
			return (int) result;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * With batch set, inserts run inside one ORMLite batch task. Otherwise each save goes through
	 * saveAddVisitDetails.
	 */
	public void saveVisitDetails(final ArrayList<AddVisitDetails> list, boolean batch) {

		if (batch) {
			try {
				getAddVisitDetailsDao().callBatchTasks(new Callable<Void>() {

					@Override
					public Void call() {
						DatabaseHelper.insertVisitDetails(DatabaseHelper.this, list);
						return null;
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
				String resultString = "Add Visit Detail Exception" + e.getMessage();
			}
		} else {
			saveAddVisitDetails(list);
		}
	}


	/**
	 * Each invoice is created or updated, and payment history is saved only when its list is
	 * non-empty. A null history list throws and ends the batch.
	 */
	public void saveMelveroInvoices(final ArrayList<MelveroInvoice> list) {
		try {
			getMelveroInvoiceDao().callBatchTasks(new Callable<Void>() {
				@Override
				public Void call() throws SQLException {
					for (MelveroInvoice invoice : list) {
						DatabaseHelper.getInvoiceDao(DatabaseHelper.this).createOrUpdate(invoice);
						if (invoice.getListPaymentHistory().size() > 0) {
							DatabaseHelper.saveMelveroInvoice(DatabaseHelper.this, invoice);
						}
					}
					return null;
				}
			});
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets both orderNO and the id column to appOrderNo for the row matching orderDateTime and the
	 * old orderNO (orderId). Returns true when any row changed.
	 */
	public final boolean updateOrderNumber(int orderId, String orderDateTime, int appOrderNo) throws SQLException {
		UpdateBuilder<Orders, Integer> updateOrders = getOrdersDao().updateBuilder();
		updateOrders.updateColumnValue("orderNO", appOrderNo);
		updateOrders.updateColumnValue("id", appOrderNo);
		updateOrders.where().eq("orderDateTime", orderDateTime).and().eq("orderNO", orderId);
		int updateResult = updateOrders.update();
		if (updateResult == 1) {
			String success = "Order Update Order No Successfully" + updateResult;
		}
		return updateResult == 0 ? false : true;

	}


	public void deleteOldVisits() {
		// Deletes every visit dated on or before 70 days after the current time.
		String deleteQuery = "DELETE FROM AddVisit WHERE DateTime(VisitDateTime) <= DateTime('now', '+70 day ')";
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL(deleteQuery);
		String resultSting = "Delete Old days Visit Listitng  Query" + deleteQuery;
	}

	public final void deleteRetailerRoutes(int retailerId) {
		StringBuilder deleteRoutesQuery = new StringBuilder();
		deleteRoutesQuery.append("DELETE FROM routeRetailer WHERE ");
		String columnName = "retailerId";
		deleteRoutesQuery.append(columnName + " = " + retailerId + "");
		try {
			int deleteRow = getRouteRetailerDao().executeRaw(deleteRoutesQuery.toString());
			String resultString = "Delete Routes Success" + deleteRoutesQuery.toString() + "Delete Row Count" + deleteRow;
		} catch (SQLException e) {
			e.printStackTrace();
			String resultString = "Delete Routes Exception" + e.getMessage();
		}
	}


	/**
	 * Returns an empty list when the query fails. The cast assumes the DAO returns an ArrayList.
	 */
	public ArrayList<OrderStatus> getOrderStatuses() {

		ArrayList<OrderStatus> orderStatusList = new ArrayList<>();

		try {
			QueryBuilder<OrderStatus, Integer> statusQuer = getOrderStatusDao()
					.queryBuilder();
			orderStatusList = (ArrayList<OrderStatus>) statusQuer.query();

		} catch (SQLException e) {
			String resultString = "" + e;
		}

		return orderStatusList;
	}

	/**
	 * Keyed by productId and limited to non-free lines. A later row with the same productId
	 * overwrites an earlier one. Any error yields a partial or empty map.
	 */
	public HashMap<Integer, TempOrderDetail> getTempOrderDetailMap() {
		HashMap<Integer, TempOrderDetail> orderDetailMap = new HashMap<Integer, TempOrderDetail>();
		try {
			List<TempOrderDetail> tempOrder = getTempOrderDetailDao().queryBuilder().where().eq("IsFree", false).query();
			for (TempOrderDetail order : tempOrder) {
				orderDetailMap.put(order.getProductId(), order);
			}
		} catch (Throwable e) {
		}
		return orderDetailMap;
	}

	public NotificationDetailStore getAppConfig() {
		return NotificationDetailStore.getInstance();
	}

	/**
	 * Returns null if the base query fails. A failed option lookup only leaves that field's
	 * options unset.
	 */
	public List<RetailerField> getActiveRetailerFields() {
		List<RetailerField> fields = null;
		try {
			QueryBuilder<RetailerField, Integer> builder = getRetailerFieldDao().queryBuilder();
			Where<RetailerField, Integer> where = builder.where();
			where.eq("IsActive", true);
			fields = where.query();
			for (RetailerField field : fields) {
				// field type 3 carries a list of selectable options
				if (field.getFieldType() == 3) {
					try {
						field.setRetailerFieldOptions(getRetailerFieldOptionsDao().queryBuilder().where().eq("RetailerFieldId", field.getId()).query());
					} catch (SQLException e) {
						e.printStackTrace();
					}

				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return fields;
	}

	/**
	 * generationParam is used as the column name and matched against identifier. Only the first
	 * matching route-retailer row is returned, or null.
	 */
	public RouteRetailer getRouteRetailer(int routeId, int identifier, String generationParam) {
		RouteRetailer routeRetailerItem = null;
		try {

			routeRetailerItem = getRouteRetailerDao().queryBuilder()
					.where()
					.eq(generationParam, identifier).and()
					.eq("routesid", routeId)
					.queryForFirst();
			if (routeRetailerItem != null) {
				return routeRetailerItem;
			}

		} catch (SQLException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * The DAO is created lazily on first use and then reused.
	 */
	public final Dao<UserGeoActivity, Integer> getUserGeoActivityDao() throws SQLException {
		if (userGeoActivityDao == null) {
			userGeoActivityDao = getDao(UserGeoActivity.class);
		}
		return userGeoActivityDao;
	}

	/**
	 * Images are saved from getImageList, but only when getComplainImageDetailList is non-empty.
	 */
	public void saveComplain(Complain complain, int complainFlag, int flag) {
		try {
			getComplainDao().createOrUpdate(complain);
			if (complain.getComplainImageDetailList() != null && !complain.getComplainImageDetailList().isEmpty()) {
				saveComplainImages(complain.getImageList(), complainFlag, flag, true);
			}
		} catch (SQLException e) {
			e.printStackTrace();
			String resultString = "Complain Add Update Exception" + e.getMessage();
		}

	}


	public void saveMelveroPayment(MelveroPayment melveroPayment) {
		try {
			getMelveroPaymentDao().createOrUpdate(melveroPayment);
			String logType = "getSchemeOrderTotalId=" + melveroPayment.getPaymentCollectionNo();
			String date = "getPaymentDate=" + melveroPayment.getPaymentDate();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The order's app number is replaced by the value updateOrderStatus returns for its current
	 * number and type.
	 */
	public final void refreshOrderAppNo(Orders apporders, int type) {
		String message = "Order Create App Order No Database Primary Key " + apporders.getAppOrderNo();
		int newAppOrderNo = updateOrderStatus(apporders.getAppOrderNo(), type);
		message = "Order Create App Order No After Update Value In Database " + apporders.getAppOrderNo();
		apporders.setAppOrderNo(newAppOrderNo);
	}


	public void deleteAllAttendance() {
		try {
			getAttendanceDao().deleteBuilder().delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * routesid is always part of the filter. retailerId and assignedUserId add conditions only
	 * when they are non-zero, so passing 0 for both deletes every row of the route.
	 */
	public final void deleteRouteRetailers(int retailerId, int route, int assignedUserId) {

		StringBuilder deleteRoutesQuery = new StringBuilder();
		deleteRoutesQuery.append("DELETE FROM routeRetailer WHERE ");
		deleteRoutesQuery.append("routesid" + " ='" + route + "'");
		if (retailerId != 0) {
			deleteRoutesQuery.append(" AND " + "retailerId" + " =" + retailerId + "");
		}
		if (assignedUserId != 0) {
			deleteRoutesQuery.append(" AND " + "assignmentId" + " =" + assignedUserId + "");
		}
		try {
			int deleteRow = getRouteRetailerDao().executeRaw(deleteRoutesQuery.toString());
			String resultString = "Delete Routes Success" + deleteRoutesQuery.toString() + "Delete Row Count" + deleteRow;
		} catch (SQLException e) {
			e.printStackTrace();
			String resultString = "Delete Routes Exception" + e.getMessage();
		}

	}


	/**
	 * Names come from the order's own RetailerName and melveroName columns, aliased as
	 * "orderRetailerName" and "orderMelveroName". The joined names go into mRetailer and
	 * mMelvero. Orders linked to a retailer or melvero with a non-zero app id are excluded.
	 */
	public final ArrayList<Orders> getOrderHistory(int orderType) {
		ArrayList<Orders> orders = new ArrayList<>();
		String orderHistoryQUery = "select orders.id,orders.orderNO,orders.retailerId,orders.melveroId,orders.isSync,Retailer.name,orders.RetailerName as orderRetailerName,Retailer.contactPerson, orders.orderDateTime,melvero.name as stokiestName ,orders.melveroName as orderMelveroName,  orders.TotalAmount,  " +
				"OrderStatus.Description,  " +
				"OrderStatus.IsOrderStatus,  " +
				"OrderStatus.OrderStatusId,  " +
				"OrderStatus.Status,  " +
				"OrderStatus.OrderStatusType " +
				"from orders  " +
				"LEFT JOIN Retailer ON orders.retailerId=Retailer.id " +
				"LEFT JOIN Melvero ON orders.melveroId=Melvero.id  " +
				"LEFT JOIN OrderStatus ON OrderStatus.OrderStatusId = orders.OrderStatusId  " +
				"where " +
				" (Retailer.retailerAppId  IS NULL" +
				" or Retailer.retailerAppId  =  0" +
				" ) AND " +
				"   (melvero.MelveroAppId  IS NULL" +
				" or melvero.MelveroAppId  =   0" +
				" ) AND   orders.orderType = " + orderType + " order by DateTime(orders.orderDateTime) desc";
		String orderHistoryQUery2 = "query Get All Order for Order History=" + orderHistoryQUery;

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor result = db.rawQuery(orderHistoryQUery, null);

		// If the query throws, the exception propagates, because there is no catch here.
		for (result.moveToFirst(); !result.isAfterLast(); result.moveToNext()) {
			Orders order = new Orders();
			order.setId(result.getInt(result.getColumnIndex("id")));
			order.setAppOrderNo(result.getInt(result.getColumnIndex("orderNO")));
			order.setRetailerId(result.getInt(result.getColumnIndex("retailerId")));
			order.setMelveroId(result.getInt(result.getColumnIndex("melveroId")));
			order.setRetailerName(result.getString(result.getColumnIndex("orderRetailerName")));
			order.setMelveroName(result.getString(result.getColumnIndex("orderMelveroName")));
			order.setOrderDateTime(DateTimeUtils.convertDateFormat("yyyy-MM-dd HH:mm:ss", AppConstants.TimeZones.utcTimeZone, "dd MMM yyyy hh:mm:ss a", DateTimeUtils.getDefaultTimeZone(), result.getString(result.getColumnIndex("orderDateTime"))));
			order.setDateOnly(DateTimeUtils.convertDateFormat("yyyy-MM-dd HH:mm:ss", AppConstants.TimeZones.utcTimeZone, "dd MMM yyyy", DateTimeUtils.getDefaultTimeZone(), result.getString(result.getColumnIndex("orderDateTime"))));
			order.setTotalAmount(result.getDouble(result.getColumnIndex("TotalAmount")));
			order.setSync(AppUtils.isNonZero(result.getInt(result.getColumnIndex("isSync"))));
			OrderStatus orderStatus = new OrderStatus();
			orderStatus.setDescription(result.getString(result.getColumnIndex("Description")));
			orderStatus.setIsOrderStatus(AppUtils.isNonZero(result.getInt(result.getColumnIndex("IsOrderStatus"))));
			orderStatus.setOrderStatusId(result.getInt(result.getColumnIndex("OrderStatusId")));
			orderStatus.setOrderStatusType(result.getInt(result.getColumnIndex("OrderStatusType")));
			orderStatus.setStatus(result.getString(result.getColumnIndex("Status")));
			order.setOrderStatus(orderStatus);
			order.setOrderStatusId(orderStatus.getOrderStatusId());
			Retailer retailer = new Retailer();
			retailer.setName(AesStringCrypto.decryptIfEnabled(result.getString(result.getColumnIndex("name"))));
			retailer.setContactPerson(AesStringCrypto.decryptIfEnabled(result.getString(result.getColumnIndex("contactPerson"))));
			order.setmRetailer(retailer);
			Melvero melvero = new Melvero();
			melvero.setName(AesStringCrypto.decryptIfEnabled(result.getString(result.getColumnIndex("stokiestName"))));
			order.setmMelvero(melvero);
			orders.add(order);
		}
		result.close();
		return orders;
	}

	/**
	 * Any missing expense or failure returns null, because the Throwable is swallowed. The
	 * category name is set only when the category row exists.
	 */
	public Expense getExpenseWithDetails(int appExpenseId) {
		try {
			Expense expense = getExpenseDao().queryBuilder().where().eq("ExpenseId", appExpenseId).queryForFirst();
			List<ExpenseDetail> details = getExpenseDetailDao().queryBuilder().where().eq("ExpenseId", expense.getExpenseId()).query();
			for (ExpenseDetail detail : details) {
				ExpenseCategory category = getExpenseCategoryDao().queryBuilder().where().eq("ExpenseCategoryId", detail.getExpenseCategoryId()).queryForFirst();
				if (category != null) {
					detail.setExpenseCategoryName(category.getName());
				}
			}
			expense.setDetails(details);
			expense.setReceipts(getReceiptDao().queryBuilder().where().eq("ExpenseId", expense.getExpenseId()).query());
			return expense;
		} catch (Throwable e) {

		}
		return null;
	}

	// Counts distinct retailer-days with orders ('o'), no-orders ('n') and cancelled orders ('co', status type 9)
	public Map<String, Integer> getOrderCountSummary(String curDate, String nextDate, int orderType) {
		int orderCount = 0, cancelledOrderCount = 0, noOrderCount = 0;
		Cursor orderCursor = null;
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			// Each union arm counts distinct (retailerId, day) pairs, where the day is the first
			// 10 characters of orderDateTime. Example: three orders for one retailer on the same
			// day count as 1. Arms with no matching rows still return a count of 0.
			String ORDER_QUERY = "SELECT count(*) as count,'o' as type FROM (Select  DISTINCT retailerId, substr(orderDateTime,1,10) from orders where  orders.OrderStatusId <> (SELECT OrderStatusId from OrderStatus where OrderStatusType = 9) AND DateTime(orderDateTime,'localtime') between Datetime(?,'localtime') and Datetime(?,'localtime')  AND orders.orderType = " + orderType + " ) " +
					" union SELECT count(*) as count,'n' as type FROM (Select DISTINCT  retailerId, substr(orderDateTime,1,10) from noorder where DateTime(orderDateTime,'localtime') between Datetime(?,'localtime') and Datetime(?,'localtime'))" +
					" union SELECT count(*) as count ,'co' as type  FROM ( Select DISTINCT retailerId, substr(orderDateTime, 1, 10) from orders  where orders.OrderStatusId = ( SELECT OrderStatusId from OrderStatus where OrderStatusType = 9) and DateTime(orderDateTime,'localtime') between Datetime(?,'localtime') and Datetime(?,'localtime')  AND orders.orderType = " + orderType + " ) ";
			String s = "Query Fetch Order, No Order" + ORDER_QUERY;
			String fromDate = String.valueOf(curDate);
			String toDate = String.valueOf(nextDate);
			// There are six placeholders, and each of the three union arms binds its own from/to
			// pair. Keep this array in the same order as the '?' marks in the query.
			orderCursor = db.rawQuery(ORDER_QUERY, new String[]{fromDate, toDate, fromDate, toDate, fromDate, toDate});
			orderCursor.moveToFirst();
			// A type missing from the cursor leaves its counter at 0. After any Throwable the map
			// still returns zeros, so the caller cannot tell a failure from an empty range.
			if (orderCursor.getCount() > 0) {
				do {
					switch (orderCursor.getString(orderCursor.getColumnIndex("type"))) {
						case "o":
							orderCount = orderCursor.getInt(orderCursor.getColumnIndex("count"));
							break;
						case "n":
							noOrderCount = orderCursor.getInt(orderCursor.getColumnIndex("count"));
							break;
						case "co":
							cancelledOrderCount = orderCursor.getInt(orderCursor.getColumnIndex("count"));
							break;
					}
				} while (orderCursor.moveToNext());
			}
			if (orderCursor != null) {
				orderCursor.close();
			}
		} catch (Throwable e) {

		}
		Map<String, Integer> map = new HashMap<>();
		map.put("order_no", orderCount);
		map.put("no_order_no", noOrderCount);
		map.put("cancelled_order_no", cancelledOrderCount);
		return map;
	}

}
