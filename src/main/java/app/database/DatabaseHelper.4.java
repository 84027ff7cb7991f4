package app.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import app.util.AesStringCrypto;
import app.util.AppConstants;
import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.DateTimeUtils;
import app.util.StringUtils;
import com.mivavan.field_sales.httpmodel.AddVisit;
import com.mivavan.field_sales.httpmodel.DistributorInfo;
import com.mivavan.field_sales.httpmodel.NoOrder;
import com.mivavan.field_sales.httpmodel.NotificationDetail;
import com.mivavan.field_sales.httpmodel.OrderStatus;
import com.mivavan.field_sales.httpmodel.Orders;
import com.mivavan.field_sales.httpmodel.Retailer;
import com.mivavan.field_sales.httpmodel.RetailerFieldValues;
import com.mivavan.field_sales.httpmodel.MelveroInvoice;
import com.mivavan.field_sales.httpmodel.UserDetail;
import com.mivavan.field_sales.modernTrade.model.ModernTradeRetailer;
import com.mivavan.field_sales.melvero.domain.model.Melvero;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

	public Dao<UserDetail, Integer> userDetailDao = null;
	public Dao<RetailerFieldValues, Integer> retailerFieldValuesDao = null;
	public Dao<NotificationDetail, Integer> notificationDetailDao = null;
	public int lastInvoiceNo = 0;
	public Dao<DistributorInfo, Integer> distributorInfoDao = null;

	public Orders getOrderDetail(int orderId, String condition, int orderType) {

		String query = null;
		Orders order = null;

		try {

			query = "select orders.id, orders.orderNO, orders.BackEndUserId, orders.latitude, orders.longitude, orders.remark, "
					+ " orders.TotalAmount, orders.DiscountedAmount, orders.orderPoNo, orders.orderBillDate, orders.orderInvoiceValue, orders.ActualAmount, "
					+ "orders.retailerId, orders.melveroId, orders.orderBillDate , orders.orderInvoiceValue , orders.mtRetailerId, orders.mtRetailerName as ModernTradeRetailerName , orders.routesId as OrderRouteId , orders.routeName as OrderRouteName ,  mtr.name, "
					+ "orders.RetailerName as orderRetailerName,"
					+ "mtr.contactPerson , orders.orderDateTime,"
					+ "melvero.name as stokiestName,  orders.melveroName as orderMelveroName,  orders.TotalAmount,  orders.isSync, "
					+ "orders.melveroName, orders.isSync, orders.IsSchemeApplied, orders.isAdhoc, orders.OrderStatusId, orders.GPSType, "
					+ " OrderStatus.Description,  OrderStatus.IsOrderStatus,  OrderStatus.OrderStatusId,  OrderStatus.Status,  OrderStatus.OrderStatusType,  r.routesname as RouteName , "
					+ " r.routesid as RouteId "
					+ "  from orders "
					+ " LEFT JOIN Melvero ON orders.melveroId = Melvero.id "
					+ " LEFT JOIN OrderStatus ON orders.OrderStatusId  = OrderStatus.OrderStatusId  "
					+ " LEFT JOIN ModernTradeRetailer mtr ON orders.mtRetailerId = mtr.id "
					+ " LEFT JOIN ModernTradeRouteRetailer  mtrouteR  ON mtr.id = mtrouteR. retailerId "
					+ " LEFT JOIN routes  r ON mtrouteR.routesid = r. routesid "
					+ " where  (mtr.retailerAppId  IS NULL or mtr.retailerAppId  =  0 ) AND   "
					+ " (melvero.MelveroAppId  IS NULL or melvero.MelveroAppId  =   0 )  AND " + condition + " = " + orderId
					+ "  AND "
					+ " orders.orderType = " + orderType + "  order by  DateTime(orders.orderDateTime) desc";

			String tag = "query Single Order Detail=" + query;

			Cursor cursor = getReadableDatabase().rawQuery(query, null);

			if (cursor != null && cursor.moveToFirst()) {
				while (!cursor.isAfterLast()) {

					order = new Orders();

					order.setId(cursor.getInt(cursor.getColumnIndex("id")));
					order.setAppOrderNo(cursor.getInt(cursor.getColumnIndex("orderNO")));

					// Fall back to the route of the retailer when the order has none of its own
					int routeId = cursor.getInt(cursor.getColumnIndex("OrderRouteId"));
					if (routeId == 0) {
						routeId = cursor.getInt(cursor.getColumnIndex("RouteId"));
					}
					order.setRouteId(routeId);
					// An empty or null order route name falls back to the joined route name, the
					// same way the route id falls back when it is 0.
					String routeName = cursor.getString(cursor
							.getColumnIndex("OrderRouteName"));

					if (StringUtils.sanitize(routeName).equalsIgnoreCase("")) {
						routeName = cursor.getString(cursor
								.getColumnIndex("RouteName"));
					}
					order.setRouteName(routeName);

					order.setRetailerName(cursor.getString(cursor
							.getColumnIndex("orderRetailerName")));
					order.setModernTradeRetailerId(cursor.getInt(cursor
							.getColumnIndex("mtRetailerId")));
					order.setModernTradeRetailerName(cursor.getString(cursor
							.getColumnIndex("ModernTradeRetailerName")));

					order.setMelveroId(cursor.getInt(cursor
							.getColumnIndex("melveroId")));

					order.setMelveroName(cursor.getString(cursor
							.getColumnIndex("orderMelveroName")));

					order.setBillDate(cursor.getString(cursor
							.getColumnIndex("orderBillDate")));

					order.setInvoiceValue(cursor.getDouble(cursor
							.getColumnIndex("orderInvoiceValue")));

					order.setModernTradeRetailerId(cursor.getInt(cursor
							.getColumnIndex("mtRetailerId")));

					order.setMelveroId(cursor.getInt(cursor
							.getColumnIndex("melveroId")));

					// User Id
					order.setUserId(cursor.getInt(cursor
							.getColumnIndex("BackEndUserId")));

					// Orders stored with no back-end user id, held as 0, fall back to the user id
					// kept in preferences, which is also 0 when none is stored.
					if (order.getUserId() == 0) {
						int backEndUserId = AppPreferences.getInstance()
								.getInt("userId", 0);

						order.setUserId(backEndUserId);

					}

					order.setOrderDateTime(DateTimeUtils.convertDateFormat(
							"yyyy-MM-dd HH:mm:ss",
							AppConstants.TimeZones.utcTimeZone,
							"dd MMM yyyy hh:mm:ss a",
							DateTimeUtils.getDefaultTimeZone(),
							cursor.getString(cursor
									.getColumnIndex("orderDateTime"))));

					order.setDateOnly(DateTimeUtils.convertDateFormat(
							"yyyy-MM-dd HH:mm:ss",
							AppConstants.TimeZones.utcTimeZone,
							"dd MMM yyyy",
							DateTimeUtils.getDefaultTimeZone(),
							cursor.getString(cursor
									.getColumnIndex("orderDateTime"))));

					order.setLatitude(cursor.getDouble(cursor
							.getColumnIndex("latitude")));
					order.setLongitude(cursor.getDouble(cursor
							.getColumnIndex("longitude")));

					order.setRemark(cursor.getString(cursor
							.getColumnIndex("remark")));

					order.setTotalAmount(cursor.getDouble(cursor
							.getColumnIndex("TotalAmount")));

					order.setDiscountedAmount(cursor.getDouble(cursor
							.getColumnIndex("DiscountedAmount")));

					// Flag columns are stored as integers, and only the value 1 counts as true
					// here. Other readers use isNonZero, which treats any nonzero value as true.
					order.setSchemeApplied(cursor.getInt(cursor
							.getColumnIndex("IsSchemeApplied")) == 1);

					order.setSync(cursor
							.getInt(cursor.getColumnIndex("isSync")) == 1);

					order.setisAdhoc(cursor.getInt(cursor
							.getColumnIndex("isAdhoc")) == 1);

					order.setActualAmount(cursor.getDouble(cursor
							.getColumnIndex("ActualAmount")));

					order.setOrderStatusId(cursor.getInt(cursor
							.getColumnIndex("OrderStatusId")));

					order.setGPSType(cursor.getInt(cursor.getColumnIndex("GPSType")));

					order.setPoNo(cursor.getString(cursor
							.getColumnIndex("orderPoNo")));
					order.setBillDate(cursor.getString(cursor
							.getColumnIndex("orderBillDate")));
					order.setInvoiceValue(cursor.getDouble(cursor
							.getColumnIndex("orderInvoiceValue")));

					// Order Status
					OrderStatus orderStatus = new OrderStatus();
					orderStatus.setDescription(cursor.getString(cursor
							.getColumnIndex("Description")));
					orderStatus.setIsOrderStatus(AppUtils.isNonZero(cursor
							.getInt(cursor.getColumnIndex("IsOrderStatus"))));
					orderStatus.setOrderStatusId(cursor.getInt(cursor
							.getColumnIndex("OrderStatusId")));
					orderStatus.setOrderStatusType(cursor.getInt(cursor
							.getColumnIndex("OrderStatusType")));
					orderStatus.setStatus(cursor.getString(cursor
							.getColumnIndex("Status")));

					order.setOrderStatus(orderStatus);

					// Names and contact people are stored encrypted when encryption is on, so they
					// are decrypted on read. Null values from an unmatched LEFT JOIN go through
					// the same call.
					ModernTradeRetailer modernTradeRetailer = new ModernTradeRetailer();
					modernTradeRetailer.setName(AesStringCrypto.decryptIfEnabled(cursor.getString(cursor.getColumnIndex("name"))));
					modernTradeRetailer.setContactPerson(AesStringCrypto.decryptIfEnabled(cursor.getString(cursor
									.getColumnIndex("contactPerson"))));
					order.setmModernTradeRetailer(modernTradeRetailer);

					Melvero melvero = new Melvero();
					melvero.setName(AesStringCrypto.decryptIfEnabled(cursor.getString(cursor
							.getColumnIndex("stokiestName"))));
					order.setmMelvero(melvero);

					cursor.moveToNext();
				}
			}

			if (cursor != null) {
				cursor.close();
			}

		} catch (Exception e) {

			// Any read error gives null, the same result as no matching row, so callers cannot
			// tell the two apart.
			e.printStackTrace();
			return null;
		}
		return order;

	}

	/**
	 * The DAO is created on first use and cached in the field. There is no locking, so two threads
	 * calling at once may each create one.
	 */
	public Dao<UserDetail, Integer> getUserDetailDao() throws SQLException {
		if (userDetailDao == null) {
			userDetailDao = getDao(UserDetail.class);
		}
		return userDetailDao;
	}

	public void saveVisits(final List<AddVisit> addVisits, final boolean sync) {

		try {
			// Running the loop as one batch keeps the many deletes and inserts from each
			// committing on their own. An exception stops the batch, is only printed, and the
			// caller is not told.
			getAddVisitDao().callBatchTasks(new Callable<Void>() {
				@Override
				public Void call() {

					for (int i = 0; i < addVisits.size(); i++) {

						AddVisit addVisit = addVisits.get(i);

						addVisit.setSync(sync);

						// Each visit is removed along with its details and then inserted again, so
						// saving the same visit twice replaces it instead of duplicating it. The
						// details are written unsynced whatever the sync flag is.
						deleteAddVisitDetails(addVisit.getVisitId());
						deleteAddVisit(addVisit);
						addVisit(addVisit);
						saveVisitDetails(addVisit.getDetails(), false);
					}
					return null;
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public int saveMelveroInvoice(MelveroInvoice invoice) {
		// The field is reset first, so after a failure it reads -1 and never a stale number from
		// an earlier save. Callers may read the field or the return value.
		lastInvoiceNo = 0;
		try {
			getMelveroInvoiceDao().createOrUpdate(invoice);
			String tag = "getSchemeOrderTotalId ="
					+ invoice.getMelveroInvoiceNo();
			// The invoice number is read back from the entity after createOrUpdate, so a number
			// set during the save is returned.
			lastInvoiceNo = invoice.getMelveroInvoiceNo();
		} catch (SQLException e) {
			e.printStackTrace();
			lastInvoiceNo = -1;
		} catch (Exception e) {
			e.printStackTrace();
			lastInvoiceNo = -1;
		}
		return lastInvoiceNo;
	}

	/**
	 * This returns the result of updateOrderNo unchanged.
	 */
	public int updateOrderStatus(int orderId, int statusId) {
		int result = updateOrderNo(orderId, statusId);
		String tag = "Order Create App Order Update Status " + result;
		return result;
	}


	public void clearVisitDetails() {

		try {

			// This deletes every visit detail row, for all visits.
			getAddVisitDetailsDao().deleteBuilder().delete();

		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void clearRouteAssignments() {
		try {
			getRouteAssignmentDao().deleteBuilder().delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public final ArrayList<NoOrder> getNoOrderHistory() {
		ArrayList<NoOrder> noorderList = new ArrayList<>();

		String query = "select noorder.id, noorder.NoOrderNo, noorder.retailerId, noorder.isSync, noorder.remark,noorder.noOrderServerId as serverId,noorder.NoOrderTypeId, NoOrderType.Name as NoOrderTypeName,Retailer.name , "
				+ " noorder.RetailerName as noOrderRetailerName , Retailer.contactPerson, noorder.OrderDateTime from noorder LEFT JOIN Retailer "
				+ "ON noorder.retailerId  = Retailer.id LEFT JOIN NoOrderType ON noorder.NoOrderTypeId =  NoOrderType.NoOrderTypeId "
				+ "where (Retailer.retailerAppId  IS NULL or Retailer.retailerAppId  =  0  )  order by DateTime(noorder.OrderDateTime) desc";

		String tag = "query Get All NoOrder for Order History=" + query;
		SQLiteDatabase database = this.getReadableDatabase();
		Cursor cursor = database.rawQuery(query, null);

		// On an empty result moveToFirst leaves the cursor after the last row, so the loop does
		// not run and an empty list is returned. Unlike the other readers, exceptions are not
		// caught here.
		cursor.moveToFirst();

		while (!cursor.isAfterLast()) {

			NoOrder noOrder = new NoOrder();
			noOrder.setId(cursor.getInt(cursor.getColumnIndex("id")));
			noOrder.setNoOrderNo(cursor.getInt(cursor.getColumnIndex("NoOrderNo")));
			noOrder.setRetailerId(cursor.getInt(cursor
					.getColumnIndex("retailerId")));

			noOrder.setRetailerName(cursor.getString(cursor
					.getColumnIndex("noOrderRetailerName")));

			noOrder.setOrderDateTime(DateTimeUtils.convertDateFormat(
					"yyyy-MM-dd HH:mm:ss",
					AppConstants.TimeZones.utcTimeZone,
					"dd MMM yyyy hh:mm:ss a",
					DateTimeUtils.getDefaultTimeZone(),
					cursor.getString(cursor.getColumnIndex("OrderDateTime"))));

			noOrder.setDateOnly(DateTimeUtils.convertDateFormat(
					"yyyy-MM-dd HH:mm:ss",
					AppConstants.TimeZones.utcTimeZone,
					"dd MMM yyyy",
					DateTimeUtils.getDefaultTimeZone(),
					cursor.getString(cursor.getColumnIndex("OrderDateTime"))));

			noOrder.setSync(AppUtils.isNonZero(cursor.getInt(cursor
					.getColumnIndex("isSync"))));

			noOrder.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
			noOrder.setServerId(cursor.getInt(cursor
					.getColumnIndex("serverId")));

			noOrder.setNoOrderTypeId(cursor.getInt(cursor.getColumnIndex("NoOrderTypeId")));
			noOrder.setNoOrderTypeName(StringUtils.sanitize(cursor.getString(cursor.getColumnIndex("NoOrderTypeName"))));
			Retailer retailer = new Retailer();
			retailer.setName(AesStringCrypto.decryptIfEnabled(cursor.getString(cursor
					.getColumnIndex("name"))));

			retailer.setContactPerson(AesStringCrypto.decryptIfEnabled(cursor.getString(cursor
					.getColumnIndex("contactPerson"))));

			noOrder.setmRetailer(retailer);

			noorderList.add(noOrder);

			cursor.moveToNext();
		}
		if (cursor != null) {
			cursor.close();
		}
		return noorderList;
	}

	public ArrayList<Orders> getSyncedOrders(int orderType) {

		ArrayList<Orders> orders = new ArrayList<Orders>();

		try {

			StringBuilder query = new StringBuilder();

			query.append("select orders.id,orders.retailerId,orders.melveroId,");
			query.append("Retailer.name,Retailer.contactPerson,");
			query.append(" orders.orderDateTime,orders.orderNO,");
			query.append("melvero.name as stokiestName, ");
			query.append(" orders.melveroName as orderMelveroName ,");
			query.append(" orders.TotalAmount, ");
			query.append(" orders.isSync, ");
			query.append(" orders.retailerName as orderRetailerName, ");
			query.append(" OrderStatus.Description, ");
			query.append(" OrderStatus.IsOrderStatus, ");
			query.append(" OrderStatus.OrderStatusId, ");
			query.append(" OrderStatus.Status from orders ");
			query.append(" LEFT JOIN Retailer ON Retailer.id=orders.retailerId ");
			query.append(" LEFT JOIN Melvero ON Melvero.id=orders.melveroId ");
			query.append(" LEFT JOIN OrderStatus ON OrderStatus.OrderStatusId = orders.OrderStatusId ");
			query.append(" WHERE ( ");
			// Only orders whose status equals the cancelled status and that are already synced are
			// listed, despite the method name. The cancelled status is looked up on each call.
			query.append(" orders.OrderStatusId == ");
			query.append(getCancelledOrderStatus().getOrderStatusId() + " ) ");
			query.append(" AND ");
			query.append(" orders.isSync = ");
			query.append(" 1 ");
			query.append(" AND orders.orderType = ");
			query.append(orderType);
			query.append(" ");
			query.append(" order by DateTime(orders.orderDateTime) desc");

			String tag = "query=" + query.toString();

			Cursor cursor = getReadableDatabase().rawQuery(query.toString(),
					null);

			cursor.moveToFirst();

			while (!cursor.isAfterLast()) {

				Orders order = new Orders();

				order.setId(cursor.getInt(cursor.getColumnIndex("id")));

				order.setAppOrderNo(cursor.getInt(cursor
						.getColumnIndex("orderNO")));

				order.setRetailerId(cursor.getInt(cursor
						.getColumnIndex("retailerId")));

				order.setRetailerName(cursor.getString(cursor
						.getColumnIndex("orderRetailerName")));

				order.setMelveroName(cursor.getString(cursor
						.getColumnIndex("orderMelveroName")));

				order.setMelveroId(cursor.getInt(cursor
						.getColumnIndex("melveroId")));

				order.setOrderDateTime(DateTimeUtils
						.convertDateFormat("yyyy-MM-dd HH:mm:ss",
								AppConstants.TimeZones.utcTimeZone,
								"dd MMM yyyy hh:mm:ss a",
								DateTimeUtils.getDefaultTimeZone(), cursor
										.getString(cursor
												.getColumnIndex("orderDateTime"))));

				order.setDateOnly(DateTimeUtils.convertDateFormat(
						"yyyy-MM-dd",
						AppConstants.TimeZones.utcTimeZone,
						"dd MMM yyyy",
						DateTimeUtils.getDefaultTimeZone(), cursor
								.getString(cursor
										.getColumnIndex("orderDateTime"))));

				order.setTotalAmount(cursor.getDouble(cursor
						.getColumnIndex("TotalAmount")));

				order.setSync(AppUtils.isNonZero(cursor.getInt(cursor.getColumnIndex("isSync"))));

				OrderStatus orderStatus = new OrderStatus();
				orderStatus.setDescription(cursor.getString(cursor
						.getColumnIndex("Description")));
				orderStatus.setIsOrderStatus(AppUtils.isNonZero(cursor
						.getInt(cursor.getColumnIndex("IsOrderStatus"))));
				orderStatus.setOrderStatusId(cursor.getInt(cursor
						.getColumnIndex("OrderStatusId")));
				orderStatus.setStatus(cursor.getString(cursor
						.getColumnIndex("Status")));
				order.setOrderStatus(orderStatus);

				// Retailer Info
				Retailer retailer = new Retailer();
				retailer.setName(AesStringCrypto.decryptIfEnabled(cursor.getString(cursor
						.getColumnIndex("name"))));
				retailer.setContactPerson(AesStringCrypto.decryptIfEnabled(cursor.getString(cursor
						.getColumnIndex("contactPerson"))));
				order.setmRetailer(retailer);

				// Melvero Info
				Melvero melvero = new Melvero();
				melvero.setName(AesStringCrypto.decryptIfEnabled(cursor.getString(cursor
						.getColumnIndex("stokiestName"))));
				order.setmMelvero(melvero);

				orders.add(order);
				cursor.moveToNext();
			}
			if (cursor != null) {
				cursor.close();
			}

		} catch (Exception ex) {

		}
		return orders;
	}

	public final Dao<RetailerFieldValues, Integer> getRetailerFieldValuesDao() throws SQLException {
		if (retailerFieldValuesDao == null) {
			retailerFieldValuesDao = getDao(RetailerFieldValues.class);
		}
		return retailerFieldValuesDao;
	}

	public final Dao<DistributorInfo, Integer> getDistributorInfoDao() throws SQLException {
		if (distributorInfoDao == null) {
			distributorInfoDao = getDao(DistributorInfo.class);
		}
		return distributorInfoDao;
	}

	public Dao<NotificationDetail, Integer> getNotificationDetailDao() throws SQLException {
		if (notificationDetailDao == null) {
			notificationDetailDao = getDao(NotificationDetail.class);
		}
		return notificationDetailDao;
	}

	public List<RetailerFieldValues> getRetailerFieldValues(int id, String columnName) {
		List<RetailerFieldValues> list = null;
		try {
			Where<RetailerFieldValues, Integer> where = getRetailerFieldValuesDao().queryBuilder().where()
					.eq(columnName, id);
			// For the retailer id column, only rows with RetailerAppId 0 are matched, which agrees
			// with the app id filter in the raw queries. The result is null, not empty, when the
			// query fails.
			if (columnName.equalsIgnoreCase("RetailerId")) {
				where.and().eq("RetailerAppId", 0);
			}
			list = where.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}
}
