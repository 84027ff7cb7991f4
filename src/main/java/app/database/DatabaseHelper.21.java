package app.database;
import android.database.Cursor;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.httpmodel.APIDetail;
import com.mivavan.field_sales.httpmodel.AddVisit;
import com.mivavan.field_sales.httpmodel.Expense;
import com.mivavan.field_sales.httpmodel.Fulfillment;
import com.mivavan.field_sales.httpmodel.FulfillmentDetail;
import com.mivavan.field_sales.httpmodel.NewSurvey;
import com.mivavan.field_sales.httpmodel.Orders;
import com.mivavan.field_sales.httpmodel.PlaceOrder;
import com.mivavan.field_sales.httpmodel.PlaceOrderDetails;
import com.mivavan.field_sales.httpmodel.ProductStock;
import com.mivavan.field_sales.httpmodel.RetailerFieldOptions;
import com.mivavan.field_sales.httpmodel.RetailerFieldValues;
import com.mivavan.field_sales.httpmodel.Routes;
import com.mivavan.field_sales.httpmodel.MelveroInvoice;
import com.mivavan.field_sales.httpmodel.TempOrderDetail;
import com.mivavan.field_sales.httpmodel.TempOrderScheme;
import com.mivavan.field_sales.httpmodel.Territories;
import com.mivavan.field_sales.httpmodel.UpdateExpenseStatus;
import com.mivavan.field_sales.modernTrade.model.ModernTradeRetailer;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import app.util.AppConstants;
import app.util.AppFlags;
import app.util.AppUtils;
import app.util.DateTimeUtils;
import app.database.util.StringUtils;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
	public Dao<ProductStock, Integer> productStockDao = null;
	public Dao<Territories, Integer> territories=null;
	public Dao<TempOrderScheme, Integer> tempOrderSchemeDao = null;
	public Dao<ModernTradeRetailer, Integer> modernTradeRetailerDao = null;
	/**
	 * Returns every invoice row with this number, or null if the query fails. A list with no rows
	 * means no match.
	 */
	public ArrayList<MelveroInvoice> getInvoicesByNo(String invoiceNo) {
		try {
			QueryBuilder<MelveroInvoice, Integer> queryBuilder = getMelveroInvoiceDao().queryBuilder();
			Where<MelveroInvoice, Integer> where = queryBuilder.where();
			where.eq("InvoiceNo", invoiceNo);
			return (ArrayList<MelveroInvoice>) queryBuilder.query();
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
		return null;
	}
	/**
	 * Deletes every product row without a WHERE clause. A failure is only logged.
	 */
	public void clearProducts() {
		try {
			getProductDao().deleteBuilder().delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Only the first row with this APINo is returned. Null means either no row or a failed query.
	 */
	public APIDetail getApiDetailByNo(int apiNumber) {
		try {
			QueryBuilder<APIDetail, Integer> apiDetailQueryBuilder = getApiDetailDao().queryBuilder();
			Where<APIDetail, Integer> apiDetailWhere = apiDetailQueryBuilder.where();
			apiDetailWhere.eq("APINo", apiNumber);
			APIDetail apiDetail = apiDetailQueryBuilder.queryForFirst();
			if (apiDetail != null) {
				return apiDetail;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Visits are ordered newest StartTime first. Each one gets its retailer name and detail rows
	 * filled in. If the query fails, the empty list created above is returned.
	 */
	public ArrayList<AddVisit> getVisitsByJointVisitId(int jointVisitAppId) {
		ArrayList<AddVisit> result = new ArrayList<AddVisit>();
		try {
			QueryBuilder<AddVisit, Integer> addVisitQueryBuilder = getAddVisitDao().queryBuilder();
			Where<AddVisit, Integer> addVisitWhere = addVisitQueryBuilder.where();
			addVisitWhere.eq("JointVisitId", jointVisitAppId);
			addVisitQueryBuilder.orderBy("StartTime", false);
			result = (ArrayList<AddVisit>) addVisitQueryBuilder.query();
			for (AddVisit addVisit : result) {
				if (addVisit != null) {
					fillRetailerName(addVisit);
					addVisit.setDetails((ArrayList) findVisitDetails(addVisit.getVisitId()));
				}
			}
		} catch (SQLException e) {
		}
		return result;
	}
	/**
	 * Reads the retailer through today's assignment and its active routes, not straight from its
	 * table. A retailer on no route of a current assignment is therefore not found.
	 */
	public ModernTradeRetailer getModernTradeRetailerById(int retailerId) {
		ModernTradeRetailer result = null;
		// Today's date is taken in UTC as yyyy-MM-dd. It must fall between the assignment's start
		// and end dates.
		String currentDateTime = DateTimeUtils.formatNow("yyyy-MM-dd", AppConstants.TimeZones.utcTimeZone);
		StringBuilder sbQuery = new StringBuilder();
		sbQuery.append( "select distinct(re.retailerDbId), re.name,re.addressLine,re.contact,re.contactPerson,re.CreatedById,re.CreateDateTime,re.id,re.retailerAppId,re.territoryId,re.territoryName"
			+ " , re.isActive,re.isVerified,re.email,re.pinCode,re.id,re.retailerAppId,re.isSync"
			+ ",  r.routesname,r.routesid");
		sbQuery.append(" from assignment  a  join routes r on r.assignmentId= a.id  join ModernTradeRouteRetailer rRe on r.routesid = rRe.routesid join ModernTradeRetailer re on  (  rRe.retailerId = re.id  ) ");
		sbQuery.append(" where Date('");
		sbQuery.append(currentDateTime);
		sbQuery.append("') ");
		sbQuery.append(" between Date(a.startDate) and Date(a.endDate) ");
		sbQuery.append(" AND ");
		sbQuery.append("  re.");
		sbQuery.append("isActive");
		sbQuery.append(" = ");
		sbQuery.append(" 1 ");
		sbQuery.append(" AND ");
		sbQuery.append("  r.");
		sbQuery.append("IsActive");
		sbQuery.append(" = ");
		sbQuery.append(" 1 ");
		// Only rows with a server id and no app id match: re.id is non-zero and retailerAppId is
		// 0.
		sbQuery.append(" AND  (  (  re.id <> 0  AND  re.retailerAppId  =  0  ) ");
		sbQuery.append(" ) ");
		sbQuery.append(" AND ");
		sbQuery.append("re.");
		sbQuery.append("id");
		sbQuery.append(" = " );
		sbQuery.append(retailerId);
		Cursor cursor = executeQuery(sbQuery.toString());
		try {
			// When the retailer sits on several routes, each row overwrites result. The route of
			// the last row wins. Null is returned when no row matches.
			if (cursor != null && cursor.moveToFirst()) {
				while (!cursor.isAfterLast()) {
					result = new ModernTradeRetailer();
					result.setRetailerId(cursor.getInt(cursor.getColumnIndex("id")));
					result.setRetailerAppId(cursor.getInt(cursor.getColumnIndex("retailerAppId")));
					boolean isRetailerActive = AppUtils.isNonZero(cursor.getInt(cursor.getColumnIndex("isActive")));
					result.setActive(isRetailerActive);
					result.setName(cursor.getString(cursor.getColumnIndex("name")));
					result.setAddressLine(cursor.getString(cursor.getColumnIndex("addressLine")));
					result.setContact(cursor.getString(cursor.getColumnIndex("contact")));
					result.setContactPerson(cursor.getString(cursor.getColumnIndex("contactPerson")));
					result.setCreatedById(cursor.getInt(cursor.getColumnIndex("CreatedById")));
					result.setCreatedDateTime(cursor.getString(cursor.getColumnIndex("CreateDateTime")));
					result.setVerify(AppUtils.isNonZero(cursor.getInt(cursor.getColumnIndex("isVerified"))));
					result.setRetailerAppId(cursor.getInt(cursor.getColumnIndex("retailerAppId")));
					result.setMail(cursor.getString(cursor.getColumnIndex("email")));
					result.setPinCode(cursor.getString(cursor.getColumnIndex("pinCode")));
					result.setRetailerId(cursor.getInt(cursor.getColumnIndex("id")));
					result.setTerritoryId(cursor.getInt(cursor.getColumnIndex("territoryId")));
					result.setTerritoryName(cursor.getString(cursor.getColumnIndex("territoryName")));
					// A separate territory lookup runs for each row read.
					result.setTerritories(getTerritoryById(result.getTerritoryId()));
					result.setRouteId(cursor.getInt(cursor.getColumnIndex("routesid")));
					result.setRouteName(cursor.getString(cursor.getColumnIndex("routesname")));
					cursor.moveToNext();
				}
			}
			if (cursor != null) {
				cursor.close();
			}
			return result;
		} catch (Exception e) {
			return null;
		}
	}
	/**
	 * The DAO is created on first use and cached in the field. The other DAO getters work the same
	 * way.
	 */
	public final Dao<ProductStock, Integer> getProductStockDao() throws SQLException {
		if (productStockDao == null) {
			productStockDao = getDao(ProductStock.class);
		}
		return productStockDao;
	}
	/**
	 * page is used directly as the row OFFSET, not as a page number. For example, page 50 skips
	 * the first 50 routes and returns the next 50 at most.
	 */
	public ArrayList<Routes> getRoutesPage(int page, String assignmentStartDate) {
		ArrayList<Routes> routesArrayList = new ArrayList<Routes>();
		String currentDateTime = DateTimeUtils.formatNow("yyyy-MM-dd", AppConstants.TimeZones.utcTimeZone);
		StringBuilder sbQuery = new StringBuilder();
			sbQuery.append("select distinct r.routesid,IsActive,routesname, r.assignmentId  " + "from " +
					"assignment a  join routes r on r.assignmentId=a.id " +
					" where Date(" +
					"'" + currentDateTime + "','localtime') between Date(a.startDate,'localtime') and Date(a.endDate,'localtime') " +
					" AND r.IsActive = " +
					" 1 ");
			sbQuery.append(" GROUP BY r.routesid ");
			// Rows are ordered by name, ignoring case. When the flag is on, the list is sorted
			// again in Java with RouteComparator, so that comparator decides the final order.
			sbQuery.append(" ORDER BY r.routesname COLLATE NOCASE ASC ");
			sbQuery.append(" limit 50 ");
			sbQuery.append("OFFSET " + page);
		Cursor cursor = executeQuery(sbQuery.toString());
		try {
			if (cursor != null && cursor.moveToFirst()) {
				while (!cursor.isAfterLast()) {
					Routes routes = new Routes();
					routes.setRouteId(cursor.getInt(cursor.getColumnIndex("routesid")));
					boolean isPositionActive = AppUtils.isNonZero(cursor.getColumnIndex("IsActive"));
					routes.setActive(isPositionActive);
					routes.setName(cursor.getString(cursor.getColumnIndex("routesname")));
					routes.setUserAssignmentId(cursor.getInt(cursor.getColumnIndex("assignmentId")));
					routesArrayList.add(routes);
					cursor.moveToNext();
				}
			}
			if (cursor != null) {
				cursor.close();
			}
			if(AppFlags.enabled) {
				Collections.sort(routesArrayList, new Routes.RouteComparator());
			}
			return routesArrayList;
		} catch (Exception e) {
			return null;
		}
	}
	public final Dao<TempOrderScheme, Integer> getTempOrderSchemeDao() throws SQLException {
		if (tempOrderSchemeDao == null) {
			tempOrderSchemeDao = getDao(TempOrderScheme.class);
		}
		return tempOrderSchemeDao;
	}
	// Undoes the item schemes of the order: restores discounted totals, removes free items and the scheme rows.
	public void applyOrderSchemes(int appOrderNo) {
		try {
			for (Integer invoiceId : MonefsmApp.getSecondValues(appOrderNo)) {
				List<TempOrderScheme> schemes = getTempOrderSchemeDao().queryBuilder().where().eq("SchemeApplied", invoiceId).and().eq("IsOrderScheme", false).query();
				for (TempOrderScheme scheme : schemes) {
					// A discount is given back by adding it to the line total. A free-item scheme
					// instead deletes the line it added.
					if (scheme.getDiscountTotal() > 0) {
						TempOrderDetail orderDetail = getTempOrderDetailDao().queryForId(scheme.getOrderDetailId());
						orderDetail.setTotal(orderDetail.getTotal() + scheme.getDiscountTotal());
						getTempOrderDetailDao().update(orderDetail);
					} else if (scheme.isFree()) {
						DeleteBuilder<TempOrderDetail, Integer> tempOrderDetailDeleteBuilder = getTempOrderDetailDao().deleteBuilder();
						Where<TempOrderDetail, Integer> tempOrderDetailWhere = tempOrderDetailDeleteBuilder.where();
						tempOrderDetailWhere.eq("ID", scheme.getOrderDetailId());
						tempOrderDetailDeleteBuilder.delete();
					}
					// This deletes all scheme rows for the id. Later passes of the loop still use
					// the list that was already fetched, so every discount in it is restored.
					DeleteBuilder<TempOrderScheme, Integer> tempOrderSchemeDeleteBuilder = getTempOrderSchemeDao().deleteBuilder();
					Where<TempOrderScheme, Integer> tempOrderSchemeWhere = tempOrderSchemeDeleteBuilder.where();
					tempOrderSchemeWhere.eq("SchemeApplied", invoiceId);
					tempOrderSchemeDeleteBuilder.delete();
				}
			}
		} catch (SQLException e1) {
		}
	}
	/**
	 * Each item is saved on its own, so one failed row is logged and the rest are still saved.
	 */
	public final void saveRetailerFieldOptions(List<RetailerFieldOptions> fields) {
		for (RetailerFieldOptions fieldOptions : fields) {
			try {
				getRetailerFieldOptionsDao().createOrUpdate(fieldOptions);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Only the Status column of the expense with this ExpenseId is changed.
	 */
	public void updateExpenseStatus(UpdateExpenseStatus updateExpenseStatus) {
		try {
			UpdateBuilder<Expense, Integer> expenseIntegerUpdateBuilder = getExpenseDao().updateBuilder();
			expenseIntegerUpdateBuilder.updateColumnValue("Status", updateExpenseStatus.getStatus());
			Where<Expense, Integer> expenseIntegerWhere = expenseIntegerUpdateBuilder.where();
			expenseIntegerWhere.eq("ExpenseId", updateExpenseStatus.getExpenseId());
			expenseIntegerUpdateBuilder.update();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Empties both temporary order tables: all detail lines and all applied schemes.
	 */
	public void clearTempOrders2() {
		try {
			DeleteBuilder<TempOrderDetail, Integer> tempOrderDetailDeleteBuilder = getTempOrderDetailDao().deleteBuilder();
			tempOrderDetailDeleteBuilder.delete();
			DeleteBuilder<TempOrderScheme, Integer> tempOrderSchemeDeleteBuilder = getTempOrderSchemeDao().deleteBuilder();
			tempOrderSchemeDeleteBuilder.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Removes every retailer stored under this route id.
	 */
	public final void deleteRetailersByRoute(int appRouteId) {
		StringBuilder sbRetailerDeletion = new StringBuilder();
		sbRetailerDeletion.append("DELETE FROM ");
		sbRetailerDeletion.append("Retailer");
		sbRetailerDeletion.append(" WHERE ");
		sbRetailerDeletion.append("routesid");
		sbRetailerDeletion.append(" = ");
		sbRetailerDeletion.append(appRouteId);
		try {
			getRetailerDao().executeRaw(sbRetailerDeletion.toString());
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	public List<NewSurvey> getActiveNewSurveys() {
		try {
			QueryBuilder<NewSurvey, Integer> queryBuilder = getNewSurveyDao().queryBuilder();
			Where<NewSurvey, Integer> where = queryBuilder.where();
			where.eq("IsActive", true).and().eq("IsPublished", true);
			return queryBuilder.query();
		} catch (SQLException e) {
			return new ArrayList<NewSurvey>();
		}
	}
	/**
	 * Returns distinct order-level scheme rows. Null on failure, unlike the survey queries, which
	 * return an empty list.
	 */
	public List<TempOrderScheme> getOrderSchemes() {
		try {
			QueryBuilder<TempOrderScheme, Integer> queryBuilder = getTempOrderSchemeDao().queryBuilder();
			queryBuilder.distinct();
			Where<TempOrderScheme, Integer> where = queryBuilder.where();
			where.eq("isOrderScheme", true);
			return queryBuilder.query();
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		}
	}
	public final Dao<ModernTradeRetailer, Integer> getModernTradeRetailerDao() throws SQLException {
		if (modernTradeRetailerDao == null) {
			modernTradeRetailerDao = getDao(ModernTradeRetailer.class);
		}

		return modernTradeRetailerDao;
	}
	/**
	 * The count comes back as a long and is narrowed to int. 0 is returned on failure.
	 */
	public int countUnsyncedProductStocks() {
		try {
			QueryBuilder<ProductStock, Integer> builder = getProductStockDao().queryBuilder();
			Where<ProductStock, Integer> where = builder.where();
			where.eq("isSync", false);
			long result = where.countOf();
			return (int) result;
		} catch (SQLException e) {
			e.printStackTrace();
			return 0;
		}
	}
	/**
	 * Paging is keyed by name. When routeName is given, only routes whose name sorts after it are
	 * returned, 50 at most, so the caller passes the last name of the previous page.
	 */
	public ArrayList<Routes> getAssignmentRoutes(int appAssignmentId, int page, String routeName) {

		ArrayList<Routes> result = new ArrayList<Routes>();
		StringBuilder sbQuery = new StringBuilder();
		sbQuery.append("select distinct r.routesid , r.routesname,r.IsActive," +
				"r.retailerId,r.assignmentId,r.routesAppid , " +
				"Group_Concat(r.retailerId) as retailerId ");
		sbQuery.append(" from routes r join assignment a on a.id=r.assignmentId ");
		sbQuery.append(" AND r.IsActive = ");
		sbQuery.append(" 1 ");
		sbQuery.append(" ");
		sbQuery.append(" AND a.id  = '" + appAssignmentId + "' ");
		if (!StringUtils.sanitize(routeName).equalsIgnoreCase("")) {
			sbQuery.append("and r.routesname > ");
			// Single quotes in the name are doubled so the value stays inside the SQL string
			// literal.
			sbQuery.append(" (" + "'" + routeName.replace("'", "''") + "') ");
		}
		sbQuery.append(" GROUP BY routesid ");
		sbQuery.append(" ORDER BY r.routesname COLLATE NOCASE ");
		sbQuery.append(" limit 50 ");
		// OFFSET is appended only on the first page with no name, where it is 0. Every other page
		// relies on the name condition alone.
		if (page == 0 && StringUtils.sanitize(routeName).equalsIgnoreCase("")) {
			sbQuery.append("OFFSET " + page);
		}
		Cursor cursor = executeQuery(sbQuery.toString());
		try {
			if (cursor != null && cursor.moveToFirst()) {
				while (!cursor.isAfterLast()) {
					Routes routes = new Routes();
					routes.setRouteAppId(cursor.getInt(cursor.getColumnIndex("routesAppid")));
					routes.setRouteId(cursor.getInt(cursor.getColumnIndex("routesid")));
					boolean isPositionActive = AppUtils.isNonZero(cursor.getColumnIndex("IsActive"));
					routes.setActive(isPositionActive);
					routes.setName(cursor.getString(cursor.getColumnIndex("routesname")));
					routes.setUserAssignmentId(cursor.getInt(cursor.getColumnIndex("assignmentId")));
					result.add(routes);
					cursor.moveToNext();
				}
			}
			if (cursor != null) {
				cursor.close();
			}
			return result;
		} catch (Exception e) {
			return null;
		}
	}
	public final Dao<Territories, Integer> getTerritoriesDao() throws SQLException {
		if (territories == null) {
			territories = getDao(Territories.class);
		}
		return territories;
	}
	/**
	 * For each order-level scheme, deletes the free lines it added. Then all scheme rows sharing
	 * its applied scheme id are removed.
	 */
	public void removeAppliedSchemes() {
		try {
			List<TempOrderScheme> schemes = getTempOrderSchemeDao().queryBuilder().where().eq("IsOrderScheme", true).query();
			for (TempOrderScheme schemeApplied : schemes) {
				List<TempOrderScheme> freeproducts = getTempOrderSchemeDao().queryBuilder().where().eq("SchemeApplied", schemeApplied.getSchemeIdApplied()).query();
				for (TempOrderScheme scheme : freeproducts) {
					if (scheme.isFree()) {
						DeleteBuilder<TempOrderDetail, Integer> tempOrderDetailDeleteBuilder = getTempOrderDetailDao().deleteBuilder();
						Where<TempOrderDetail, Integer> tempOrderDetailWhere = tempOrderDetailDeleteBuilder.where();
						tempOrderDetailWhere.eq("ID", scheme.getOrderDetailId());
						tempOrderDetailDeleteBuilder.delete();
					}
				}
				DeleteBuilder<TempOrderScheme, Integer> tempOrderSchemeDeleteBuilder = getTempOrderSchemeDao().deleteBuilder();
				Where<TempOrderScheme, Integer> tempOrderSchemeWhere = tempOrderSchemeDeleteBuilder.where();
				tempOrderSchemeWhere.eq("SchemeApplied", schemeApplied.getSchemeIdApplied());
				tempOrderSchemeDeleteBuilder.delete();
			}
		} catch (SQLException e1) {
		}
	}
	/**
	 * A value with id 0 takes its server id as its local id. isSync is stamped on every value
	 * before it is saved.
	 */
	public void saveRetailerFieldValues(List<RetailerFieldValues> fieldValues,boolean isSync, boolean retailerFieldValueExists) {
		for (RetailerFieldValues fieldOptions : fieldValues) {
			try {
				fieldOptions.setSync(isSync);
				if (fieldOptions.getId() == 0) {
					fieldOptions.setId(fieldOptions.getRetailerFieldValueId());
				}
				// An existing value is updated in place. When it comes from a sync, its app id is
				// cleared and the old row is deleted first. The update then uses the app id the
				// value had before.
				if(retailerFieldValueExists && isRetailerFieldValuePresent(fieldOptions.getRetailerFieldValueId(), fieldOptions.getRetailerId(), fieldOptions.getId(),
						fieldOptions.getRetailerAppId(), fieldOptions.getRetailerFieldId(), isSync)) {
					int preRetailerAppId = fieldOptions.getRetailerAppId();
					if (isSync) {
						fieldOptions.setRetailerAppId(0);
						deleteRetailerFieldValue(fieldOptions);
					}
					updateRetailerFieldValues(fieldOptions, preRetailerAppId);
				} else {
					// A new value has its id reset to 0, so createOrUpdate inserts a row and
					// generates a fresh id. That id is then passed on.
					if (fieldOptions.getId() != 0) {
						fieldOptions.setId(0);
					}
					getRetailerFieldValuesDao().createOrUpdate(fieldOptions);
					updateRetailerFieldValuesId(fieldOptions.getId());
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Local fulfillments are matched by FulfillmentNo and receive the server FulfillmentId and
	 * sync flag. Their details are matched by FulFillmentDetailNo. Any exception stops the rest of
	 * the batch.
	 */
	public void updateFulfillments(ArrayList<Fulfillment> invoices) {
		try {
			for (Fulfillment fulfillment : invoices) {
				UpdateBuilder<Fulfillment, Integer> fulfillmentIntegerUpdateBuilder = getFulfillmentDao().updateBuilder();
				fulfillmentIntegerUpdateBuilder.updateColumnValue("FulfillmentId", fulfillment.getFulfillmentId());
				fulfillmentIntegerUpdateBuilder.updateColumnValue("isSync", fulfillment.isSync());
				Where<Fulfillment, Integer> fulfillmentIntegerWhere = fulfillmentIntegerUpdateBuilder.where();
				fulfillmentIntegerWhere.eq("FulfillmentNo", fulfillment.getFulfillmentNo());
				fulfillmentIntegerUpdateBuilder.update();
				for(FulfillmentDetail fulfillmentDetail : fulfillment.getFulfillmentDetails()){
					fulfillmentDetail.setFulfilmentId(fulfillment.getFulfillmentId());
					UpdateBuilder<FulfillmentDetail, Integer> fulfillmentDetailIntegerUpdateBuilder = getFulfillmentDetailDao().updateBuilder();
					// The API id is written only when non-zero, so an id already stored is not
					// overwritten with 0.
					if(fulfillmentDetail.getFulFillmentDetailId() != 0) {
						fulfillmentDetailIntegerUpdateBuilder.updateColumnValue("FulFillmentDetailAPIId", fulfillmentDetail.getFulFillmentDetailId());
					}
					// After sync no quantity is pending, so the unsynced total is reset to 0.
					fulfillmentDetailIntegerUpdateBuilder.updateColumnValue("TotalUnSyncFulfillQuantity", 0);
					fulfillmentDetailIntegerUpdateBuilder.updateColumnValue("FulfilmentId", fulfillmentDetail.getFulfilmentId());
					Where<FulfillmentDetail, Integer> fulfillmentDetailIntegerWhere = fulfillmentDetailIntegerUpdateBuilder.where();
					fulfillmentDetailIntegerWhere.eq("FulFillmentDetailNo", fulfillmentDetail.getFulFillmentDetailNo());
					fulfillmentDetailIntegerUpdateBuilder.update();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Copies a stored order into the upload model. Order type 1 also carries the PO number, modern
	 * trade retailer, bill date and invoice value.
	 */
	public final PlaceOrder buildPlaceOrder(Orders order, ArrayList<PlaceOrderDetails> placeOrderDetails) {
		PlaceOrder placeOrder = new PlaceOrder();
		placeOrder.setGPSType(order.getGPSType());
		placeOrder.setRemark(order.getRemark());
		placeOrder.setPlaceOrderDetails(placeOrderDetails);
		placeOrder.setOrderType(order.getOrderType());
		placeOrder.setOnPhoneOrder(order.getIsPhoneOrder());
		if (order.getOrderType() == 1) {
			placeOrder.setPoNo(order.getPoNo());
			placeOrder.setModernTradeRetailerId(order.getModernTradeRetailerId());
			placeOrder.setBillDate(order.getBillDate());
			placeOrder.setInvoiceValue(order.getInvoiceValue());
			placeOrder.setActualAmount(order.getActualAmount());
		} else {
			placeOrder.setActualAmount(order.getActualAmount());

		}
		placeOrder.setLatitude(order.getLatitude());
		placeOrder.setLongitude(order.getLongitude());
		placeOrder.setIsAdhoc(order.getisAdhoc());
		placeOrder.setRetailerId(order.getRetailerId());
		placeOrder.setMelveroId(order.getMelveroId());
		placeOrder.setOrderId(order.getAppOrderNo());
		placeOrder.setUserId(order.getUserId());
		placeOrder.setTotalAmount(order.getTotalAmount());
		placeOrder.setDiscountedAmount(order.getDiscountedAmount());
		placeOrder.setSchemeApplied(order.isSchemeApplied());
		placeOrder.setOrderDateTime(order.getOrderDateTime());
		placeOrder.setOrderStatusId(order.getOrderStatusId());
		// An empty scheme list is sent as null, the same as no schemes.
		if (order.getOrderSchemes() == null || order.getOrderSchemes().isEmpty()) {
			placeOrder.setOrderScheme(null);
		} else {
			placeOrder.setOrderScheme(order.getOrderSchemes());
		}
		return placeOrder;
	}
	/**
	 * column is placed into the SQL as given and must be a real column name. appId is compared
	 * against that column.
	 */
	public void deleteRetailerImages(String column, boolean ignoreNewRetailers, int appId, int serverId, int imageId) {
		StringBuilder sbImage = new StringBuilder();
		sbImage.append("DELETE FROM ");
		sbImage.append("RetailerImage");
		sbImage.append(" WHERE ");
		sbImage.append(column);
		sbImage.append(" = ");
		sbImage.append(appId);
		sbImage.append("");
		if (ignoreNewRetailers) {
			if (column.equalsIgnoreCase("RetailerAppId")) {
				// SQL AND binds tighter than OR. The later clause on a 0 app id or server id
				// therefore only qualifies the RetailerServerId match.
				sbImage.append(" OR ");
				sbImage.append("RetailerServerId");
				sbImage.append(" = ");
				sbImage.append(serverId);
				sbImage.append("");
			}
			sbImage.append(" AND ");
			sbImage.append(" ( ");
			sbImage.append("RetailerAppId");
			sbImage.append(" = '0' OR ");
			sbImage.append("RetailerServerId");
			sbImage.append(" =' 0'");
			sbImage.append(" ) ");
		}
		try {
			getLocalRetailerDao().executeRaw(sbImage.toString());
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Any Throwable, not only SQLException, makes the count 0.
	 */
	public int countActiveNewSurveys() {
		try {
			QueryBuilder<NewSurvey, Integer> queryBuilder = getNewSurveyDao().queryBuilder();
			Where<NewSurvey, Integer> where = queryBuilder.where();
			where.eq("IsActive", true).and().eq("IsPublished", true);
			return (int) queryBuilder.countOf();
		} catch (Throwable throwable) {
			return 0;
		}
	}
}
