package app.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import app.util.AesStringCrypto;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.DateTimeUtils;
import app.core.database.util.StringUtils;
import com.mivavan.field_sales.httpmodel.Complain;
import com.mivavan.field_sales.httpmodel.FulfillmentDetail;
import com.mivavan.field_sales.httpmodel.NewSurveyFeedback;
import com.mivavan.field_sales.httpmodel.NoOrder;
import com.mivavan.field_sales.httpmodel.OrderStatus;
import com.mivavan.field_sales.httpmodel.Retailer;
import com.mivavan.field_sales.httpmodel.RetailerFieldOptions;
import com.mivavan.field_sales.httpmodel.RetailerType;
import com.mivavan.field_sales.httpmodel.Routes;
import com.mivavan.field_sales.httpmodel.Territories;
import com.mivavan.field_sales.httpmodel.TimeLineDate;
import com.mivavan.field_sales.melvero.domain.model.Melvero;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

	public Dao<Retailer, Integer> retailerDao = null;
	public Dao<RetailerFieldOptions, Integer> retailerFieldOptionsDao = null;

	public void updateFulfillmentDetail(FulfillmentDetail fulfillmentDetail, int orderId, String orderColumnName, int orderDetailId, String orderDetailColumnName, boolean isSuccess) {
		try {
			UpdateBuilder<FulfillmentDetail, Integer> updateOrderFulfillmentDetailBuilder = getFulfillmentDetailDao().updateBuilder();
			// A zero id, number or empty string means the value is unset, so that column keeps its
			// stored value instead of being overwritten.
			if (fulfillmentDetail.getFulFillmentDetailId() != 0) {
				updateOrderFulfillmentDetailBuilder.updateColumnValue("FulFillmentDetailAPIId", fulfillmentDetail.getFulFillmentDetailId());
			}

			if (isSuccess) {
				updateOrderFulfillmentDetailBuilder.updateColumnValue("TotalUnSyncFulfillQuantity", 0);
			} else {
				// A failed sync adds this quantity to what was already unsynced, so 2 pending plus
				// a quantity of 3 leaves 5 to resend; a successful sync resets it to 0.
				updateOrderFulfillmentDetailBuilder.updateColumnValue("TotalUnSyncFulfillQuantity", fulfillmentDetail.getUnSyncQuantity() + fulfillmentDetail.getQuantity());
			}
			updateOrderFulfillmentDetailBuilder.updateColumnValue("Quantity", fulfillmentDetail.getQuantity());
			if (fulfillmentDetail.getOrderDetailId() != 0) {
				updateOrderFulfillmentDetailBuilder.updateColumnValue("OrderDetailId", fulfillmentDetail.getOrderDetailId());
			}
			if (fulfillmentDetail.getOrderDetailNo() != 0) {
				updateOrderFulfillmentDetailBuilder.updateColumnValue("OrderDetailNo", fulfillmentDetail.getOrderDetailNo());
			}
			if (fulfillmentDetail.getOrderId() != 0) {
				updateOrderFulfillmentDetailBuilder.updateColumnValue("orderId", fulfillmentDetail.getOrderId());
			}
			if (fulfillmentDetail.getAppOrderId() != 0) {
				updateOrderFulfillmentDetailBuilder.updateColumnValue("AppOrderId", fulfillmentDetail.getAppOrderId());
			}
			updateOrderFulfillmentDetailBuilder.updateColumnValue("RemainQuantity", fulfillmentDetail.getRemainQuantity());
			if (!StringUtils.sanitize(fulfillmentDetail.getFulFillmentDetailNo()).equalsIgnoreCase("")) {
				updateOrderFulfillmentDetailBuilder.updateColumnValue("FulFillmentDetailNo", fulfillmentDetail.getFulFillmentDetailNo());
			}
			// Only rows matching both the given order column and order detail column are updated;
			// the column names are passed in, so either the server ids or the app ids can be used.
			updateOrderFulfillmentDetailBuilder.where().eq(orderColumnName, orderId).and().eq(orderDetailColumnName, orderDetailId);
			updateOrderFulfillmentDetailBuilder.update();
		} catch (SQLException e) {
			e.printStackTrace();
			String fulfillment_update_error = "Update Order Fulfillment Detail Exception" + e.getMessage();
		}
	}

	/**
	 * Deletes all user geo activity rows; failures are only printed.
	 */
	public void clearUserGeoActivities() {
		try {
			getUserGeoActivityDao().deleteBuilder().delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Every route in the list is deleted by route id and assignment id; nothing is saved despite
	 * the method name.
	 */
	public void saveRoutes(final List<Routes> routeList, boolean useBatch) {
		try {

			// With useBatch, all deletes run through one callBatchTasks call on the routes dao.
			if (useBatch) {
				Callable<Void> callable = new Callable<Void>() {
					public Void call() throws Exception {
						for (Routes routes : routeList) {
							deleteRoute(routes.getRouteId(), routes.getUserAssignmentId());
						}
						return null;
					}
				};
				getRoutesDao().callBatchTasks(callable);
			} else {
				for (Routes routes : routeList) {
					deleteRoute(routes.getRouteId(), routes.getUserAssignmentId());
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only feedback whose retailer is missing, or has retailerAppId null or 0, is returned, newest
	 * survey time first.
	 */
	public List<NewSurveyFeedback> getNewSurveyFeedbacks() {
		List<NewSurveyFeedback> newSurveyFeedbackList = new ArrayList<>();
		StringBuilder query = new StringBuilder();
		query.append("select newSurveyFeedback.BackEndUserId,newSurveyFeedback.NSurveyFeedbackkNo,newSurveyFeedback.NSurveyId ,newSurveyFeedback.RetailerId ,newSurveyFeedback.Response ,")
				.append("Retailer.name as RetailerName ,newSurveyFeedback.RetailerName as newSurveyFeedbackRetailerName ,NewSurvey.name as NewSurveyName ,")
				.append("NewSurvey.Description as NewSurveyDescription,newSurveyFeedback.SurveyDateTime, newSurveyFeedback.isSync ")
				.append(" from NewSurveyFeedBack ")
				.append(" LEFT JOIN Retailer ON NewSurveyFeedBack.RetailerId = Retailer.id ")
				.append(" LEFT JOIN NewSurvey ON NewSurvey.Id=NewSurveyFeedBack.NSurveyId ")
				.append(" where (Retailer.retailerAppId  IS NULL or Retailer.retailerAppId  =  0  )")
				.append("  order by DateTime(newSurveyFeedback.SurveyDateTime) DESC");
		String surveyQuery = "NewSurveyFeedback query=" + query.toString();

		SQLiteDatabase sqLiteDatabase = getReadableDatabase();
		Cursor cursor = sqLiteDatabase.rawQuery(query.toString(), null);
		// On an empty result moveToFirst leaves the cursor after the last row, so the loop is
		// skipped.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			NewSurveyFeedback newSurveyFeedback = new NewSurveyFeedback();
			newSurveyFeedback.setNSurveyFeedbackNo(cursor.getInt(cursor.getColumnIndex("NSurveyFeedbackkNo")));
			newSurveyFeedback.setNSurveyName(cursor.getString(cursor.getColumnIndex("NewSurveyName")));
			newSurveyFeedback.setNSurveyDescription(cursor.getString(cursor.getColumnIndex("NewSurveyDescription")));
			newSurveyFeedback.setNSurveyFeedbackId(cursor.getInt(cursor.getColumnIndex("NSurveyId")));
			newSurveyFeedback.setResponseData(cursor.getString(cursor.getColumnIndex("Response")));
			// Prefer the joined retailer's name, else the name stored on the feedback
			String retailerName = cursor.getString(cursor.getColumnIndex("newSurveyFeedbackRetailerName"));
			String uploadedRetailerName = cursor.getString(cursor.getColumnIndex("RetailerName"));
			if (!StringUtils.sanitize(uploadedRetailerName).equalsIgnoreCase("")) {
				retailerName = uploadedRetailerName;
			}
			newSurveyFeedback.setRetailerName(retailerName);
			newSurveyFeedback.setRetailerId(cursor.getInt(cursor.getColumnIndex("RetailerId")));
			// isSync is stored as an integer; any non-zero value counts as synced.
			boolean isSync = AppUtils.isNonZero(cursor.getInt(cursor.getColumnIndex("isSync")));
			newSurveyFeedback.setSync(isSync);
			// SurveyDateTime is stored in UTC and is shown in the device's default time zone.
			newSurveyFeedback.setSurveyDateTime(DateTimeUtils.convertDateFormat("yyyy-MM-dd HH:mm:ss", AppConstants.TimeZones.utcTimeZone, "dd MMM yyyy hh:mm:ss a", DateTimeUtils.getDefaultTimeZone(), cursor.getString(cursor.getColumnIndex("SurveyDateTime"))));
			newSurveyFeedbackList.add(newSurveyFeedback);
			cursor.moveToNext();
		}
		if (cursor != null) {
			cursor.close();
		}
		return newSurveyFeedbackList;
	}

	/**
	 * Returns the first status whose OrderStatusType is 3, or null when none exists or the query
	 * fails.
	 */
	public OrderStatus getDeliveredOrderStatus() {
		try {
			QueryBuilder<OrderStatus, Integer> orderStatusQueryBuilder = getOrderStatusDao().queryBuilder();
			return orderStatusQueryBuilder.where().eq("OrderStatusType", 3).queryForFirst();
		} catch (Throwable e) {
			String order_status_delivered_error = "Delivered Order Status Exception" + e.getMessage();
		}
		return null;
	}

	/**
	 * Returns the first status whose OrderStatusType is 4, or null when none exists or the query
	 * fails.
	 */
	public OrderStatus getCancelledOrderStatus() {
		try {
			QueryBuilder<OrderStatus, Integer> orderStatusQueryBuilder = getOrderStatusDao().queryBuilder();
			return orderStatusQueryBuilder.where().eq("OrderStatusType", 4).queryForFirst();
		} catch (Throwable ignored) {
		}
		return null;
	}

	/**
	 * The dao is created on first use and reused after that.
	 */
	public final Dao<RetailerFieldOptions, Integer> getRetailerFieldOptionsDao() throws SQLException {
		if (retailerFieldOptionsDao == null) {
			retailerFieldOptionsDao = getDao(RetailerFieldOptions.class);
		}
		return retailerFieldOptionsDao;
	}

	public Complain getComplainDetail(int complain_no) {
		Complain complain1 = null;
		// The inner join on product drops complaints whose product row is absent, and the method
		// then returns null.
		String get_complains_query = "SELECT CASE WHEN ct.name is NULL THEN 'N/A' ELSE ct.name END AS b2  \n" +
				",p.name \n" +
				",CASE WHEN r.name  is NULL THEN 'N/A' ELSE r.name  END AS r1 \n" +
				",c.Status,c.Description,c.CreateDateTime,c.Remark,c.RetailerName as complainRetailerName,c.Quantity,c.Id\n" +
				"from Complain c\n" +
				"LEFT JOIN ComplaintType ct on c.ComplaintTypeId  = ct.ComplaintTypeId \n" +
				"inner join product p on c.productId = p.id\n" +
				"Left join Retailer r on c.retailerId = r.id where c.ComplainNo = " + complain_no + " order by c.ComplainNo desc";
		String Complain_details_single = "Complain Detail Single" + get_complains_query;
		Cursor cursor = executeQuery(get_complains_query);
		try {
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					// Each matching row overwrites the result, so only the last row read is
					// returned.
					while (!cursor.isAfterLast()) {
						String complaintType = cursor.getString(cursor.getColumnIndex("b2"));
						String productName = cursor.getString(cursor.getColumnIndex("name"));
						String retailerName = cursor.getString(cursor.getColumnIndex("r1"));
						int status = cursor.getInt(cursor.getColumnIndex("Status"));
						// The local Id column is stored as the complain's server id.
						int localId = cursor.getInt(cursor.getColumnIndex("Id"));
						String description = cursor.getString(cursor.getColumnIndex("Description"));
						String createDateTime = cursor.getString(cursor.getColumnIndex("CreateDateTime"));
						int quantity = cursor.getInt(cursor.getColumnIndex("Quantity"));
						String remark = cursor.getString(cursor.getColumnIndex("Remark"));
						String complainRetailerName = cursor.getString(cursor.getColumnIndex("complainRetailerName"));
						Complain complain = new Complain();
						complain1 = complain;
						complain.setComplainServerId(localId);
						complain.setImageList(getComplainImageUrls(complain_no));
						complain.setComplaintType(complaintType);
						complain.setProductName(productName);
						// A missing or "N/A" joined retailer name falls back to the name saved on
						// the complain.
						if (StringUtils.sanitize(retailerName).equalsIgnoreCase("") || StringUtils.sanitize(retailerName).equalsIgnoreCase("N/A")) {
							retailerName = complainRetailerName;
						}
						complain.setRetailerName(retailerName);
						complain.setStatusCode(status);
						complain.setDescription(description);
						complain.setReason(remark);
						// CreateDateTime is stored in UTC in US 12-hour form and is shown in the
						// device zone.
						complain.setCreateDateTime(DateTimeUtils.convertDateFormat("MM/dd/yyyy hh:mm:ss a", AppConstants.TimeZones.utcTimeZone, "dd MMM yyyy hh:mm:ss a", DateTimeUtils.getDefaultTimeZone(), createDateTime));
						complain.setQuantity(quantity);
						cursor.moveToNext();
					}
				}
				cursor.close();
			}
		} catch (Exception e) {
			String complain_exception = "" + e.toString();
		}
		return complain1;
	}

	public List<Territories> getTerritories() {

		List<Territories> territoriesList = new ArrayList<>();

		StringBuilder builder = new StringBuilder();
		builder.append(" SELECT * ");
		builder.append(" FROM territories ");
		builder.append(" ORDER BY ParentTerritoryId ASC ");

		// Maps each top-level parent id to the ids of territories found below it
		Map<Integer, List<Integer>> parentTerritoriesMap = new HashMap<>();
		Cursor cursor = executeQuery(builder.toString());
		try {
			if (cursor != null && cursor.moveToFirst()) {
				while (!cursor.isAfterLast()) {
					Territories territories = new Territories();
					int idxTerritoryId = cursor.getColumnIndex("TerritoryId");
					int idxTerritoryName = cursor.getColumnIndex("Name");
					int idxParentTerritoryId = cursor.getColumnIndex("ParentTerritoryId");
					territories.setTerritoryId(cursor.getInt(idxTerritoryId));
					territories.setTerritoryName(cursor.getString(idxTerritoryName));
					territories.setParentTerritoryId(cursor.getInt(idxParentTerritoryId));
					// Rows arrive sorted by ParentTerritoryId, so top-level territories (parent 0)
					// are seen first and become map keys with no children yet.
					if (territories.getParentTerritoryId() == 0) {
						parentTerritoriesMap.put(territories.getTerritoryId(), null);
						territoriesList.add(territories);
					} else if (parentTerritoriesMap.isEmpty()) {
						List<Integer> territoryIds = new ArrayList<>();
						territoryIds.add(territories.getTerritoryId());
						parentTerritoriesMap.put(territories.getParentTerritoryId(), territoryIds);
						territoriesList.add(territories);
					} else if (!parentTerritoriesMap.isEmpty()) {
						boolean isTerritoryAdded = false;
						Set<Integer> territoryIdSet = parentTerritoriesMap.keySet();
						// A child attaches either directly under a key or under a key whose list
						// already holds its parent; only the first match is used.
						for (Integer id : territoryIdSet) {
							List<Integer> territoryIds = parentTerritoriesMap.get(id);
							if (id == territories.getParentTerritoryId()) {
								if (territoryIds == null || territoryIds.isEmpty()) {
									if (territoryIds == null) {
										territoryIds = new ArrayList<>();
									}
									territoryIds.add(territories.getTerritoryId());
								} else {
									territoryIds.add(territories.getTerritoryId());
								}
								parentTerritoriesMap.put(id, territoryIds);
								isTerritoryAdded = true;
								Territories t = new Territories();
								t.setTerritoryId(id);
								if (!territoriesList.contains(t)) {
									territoriesList.add(territories);
								}
								break;
							} else if (territoryIds != null && !territoryIds.isEmpty() && territoryIds.contains(territories.getParentTerritoryId())) {
								territoryIds.add(territories.getTerritoryId());
								parentTerritoriesMap.put(id, territoryIds);
								isTerritoryAdded = true;
								break;
							}
						}
						// A parent found under no known key starts a new group, and the territory
						// is listed.
						if (!isTerritoryAdded) {
							List<Integer> territoryIds = new ArrayList<>();
							territoryIds.add(territories.getTerritoryId());
							parentTerritoriesMap.put(territories.getParentTerritoryId(), territoryIds);
							territoriesList.add(territories);
						}
					}
					cursor.moveToNext();
				}
			}
			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
			String e_ = "" + e.toString();
		}

		// Names are compared with String.compareTo, so the order is case-sensitive.
		Collections.sort(territoriesList, new Comparator<Territories>() {
			@Override
			public int compare(Territories t1, Territories t2) {
				return t1.getTerritoryName().compareTo(t2.getTerritoryName());
			}
		});

		return territoriesList;
	}

	public void saveRetailerTypes(final List<RetailerType> retailerTypeList) {
		try {
			// Batch Tasks
			Callable<Void> callable = new Callable<Void>() {
				@Override
				public Void call() throws Exception {
					// One failing record is logged and skipped so the rest of the batch still
					// saves.
					for (int i = 0; i < retailerTypeList.size(); i++) {
						try {
							getRetailerTypeDao().createOrUpdate(retailerTypeList.get(i));
						} catch (SQLException e) {
							e.printStackTrace();
						}
					}

					return null;
				}
			};
			getRetailerTypeDao().callBatchTasks(callable);

		} catch (Exception e) {
			e.printStackTrace();
			String retailer_type_error = "Retailer Type Exception" + e.getMessage();
		}
	}

	public boolean saveMelvero(Melvero melvero, boolean isSucceedFromServer, boolean isSync) {
		boolean isSucceed;
		try {
			isSucceed = false;

			String distributorIds = "";
			if (melvero.getDistributors() != null && !TextUtils.isEmpty(melvero.getDistributors().toString())) {

				// The list's toString is stripped of its brackets, so a list printing as [1, 2] is
				// stored as "1, 2".
				distributorIds = melvero.getDistributors().toString().replace("[", "");
				distributorIds = distributorIds.replace("]", "");
			}
			melvero.setDistributorIds(distributorIds);

			// A melvero with no app id takes its db id as the app id before the existence check.
			if (melvero.getMelveroAppId() == 0 && melvero.getMelveroDbId() != 0) {
				melvero.setMelveroAppId(melvero.getMelveroDbId());
			}
			// A melvero saved from a server reply needs no image upload.
			if (isSucceedFromServer) {
				melvero.setImageUploadRequired(false);
			}
			// The sync flag mirrors whether the server accepted the record.
			melvero.setSync(isSucceedFromServer);
			boolean isExists = melveroExists(melvero.getMelveroAppId(), isSync, StringUtils.sanitize(melvero.getContact()), "MelveroAppId");
			if (isExists) {
				// An existing row is only touched when isSync is false. A server-confirmed save
				// first removes the row keyed by MelveroDbId, then updates by app id.
				if (!isSync) {
					if (isSucceedFromServer) {
						deleteMelvero(melvero.getMelveroAppId(), "MelveroDbId");
					}
					int rowsUpdated = updateMelvero(melvero, true);
					// Success requires exactly one updated row.
					if (rowsUpdated == 1) {
						isSucceed = true;
					}
				}
			} else {
				// A melvero that already has a db id is stored under that id as its app id
				if (melvero.getMelveroDbId() != 0) {
					melvero.setMelveroAppId(melvero.getMelveroDbId());
					melvero.setMelveroDbId(0);
				}

				int rowsUpdated = getMelveroDao().create(melvero);
				if (rowsUpdated == 1) {
					isSucceed = true;
				}
				// After creation, a melvero still without an app id takes the id returned by
				// updateMelveroDbId, unless that id is 0.
				int MelveroId;
				if (melvero.getMelveroAppId() == 0) {
					MelveroId = updateMelveroDbId(melvero.getMelveroDbId(), true);
				} else {
					MelveroId = updateMelveroDbId(melvero.getMelveroDbId(), false);
				}
				if (MelveroId != 0) {
					if (melvero.getMelveroAppId() == 0) {
						melvero.setMelveroAppId(MelveroId);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			String save_stockists_error = "Save Melvero Exception" + e.getMessage();
			isSucceed = false;
		}

		return isSucceed;
	}

	/**
	 * The hash of the timestamp is tried first as the order number. If the update fails or throws,
	 * updateOrderWithRetry supplies the number instead.
	 */
	public int generateOrderId(int timeStamp, String retailerId) {
		int hashCode = AppUtils.generateHash(timeStamp);
		try {
			boolean isUpdated = updateOrderNumber(timeStamp, retailerId, hashCode);
			if (isUpdated) {
				return hashCode;
			} else {
				int newHashCode = updateOrderWithRetry(timeStamp, retailerId, hashCode);
				return newHashCode;
			}
		} catch (SQLException e) {
			e.printStackTrace();
			String update_order_id_exception = "Database Update Order Generate Random Id Exception" + e.getMessage();
			int newHashCode = updateOrderWithRetry(timeStamp, retailerId, hashCode);
			return newHashCode;
		}
	}


	// clear visits
	public void clearVisits() {
		try {
			getAddVisitDao().deleteBuilder().delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void clearAssignments() {
		try {
			// Removes every row of the assignment table.
			getRouteAssignmentDao().queryRaw("DELETE FROM assignment");
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rows are ordered by OrderDateTime, newest first, parsed with SQLite DateTime.
	 */
	public ArrayList<NoOrder> getNoOrders() {
		ArrayList<NoOrder> noOrderList = new ArrayList<>();
		// Only no-orders whose retailer is missing or has no app id
		StringBuilder builder = new StringBuilder();
		builder.append("select noorder.id,noorder.NoOrderNo,noorder.retailerId,Retailer.name,Retailer.contactPerson,  noorder.OrderDateTime,  ");
		builder.append("noorder.isSync,  noorder.retailerName as  noOrderRetailerName ,  noorder.remark,  noorder.NoOrderTypeId,  noorder.noOrderServerId as serverId ,  ");
		builder.append("NoOrderType.Name as NoOrderTypeName  from noorder  LEFT JOIN Retailer ON noorder.retailerId=Retailer.id  LEFT JOIN NoOrderType ON noorder.NoOrderTypeId = NoOrderType.NoOrderTypeId where (Retailer.retailerAppId  IS NULL or Retailer.retailerAppId  =  0  )  order by DateTime(noorder. OrderDateTime) desc");
		String getAllNoOrderList = "query Get All NoOrder for Search Order History=" + builder.toString();
		SQLiteDatabase sqLiteDatabase = getReadableDatabase();
		Cursor cursor = sqLiteDatabase.rawQuery(builder.toString(), null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			NoOrder noOrder = new NoOrder();
			noOrder.setId(cursor.getInt(cursor.getColumnIndex("id")));
			noOrder.setNoOrderNo(cursor.getInt(cursor.getColumnIndex("NoOrderNo")));
			noOrder.setRetailerId(cursor.getInt(cursor.getColumnIndex("retailerId")));
			// The name stored on the no-order is used, not the joined retailer name.
			noOrder.setRetailerName(cursor.getString(cursor.getColumnIndex("noOrderRetailerName")));
			noOrder.setOrderDateTime(DateTimeUtils.convertDateFormat("yyyy-MM-dd HH:mm:ss", AppConstants.TimeZones.utcTimeZone, "dd MMM yyyy hh:mm:ss a", DateTimeUtils.getDefaultTimeZone(), cursor.getString(cursor.getColumnIndex("OrderDateTime"))));
			// The same UTC timestamp also gives a date-only string for grouping.
			noOrder.setDateOnly(DateTimeUtils.convertDateFormat("yyyy-MM-dd HH:mm:ss", AppConstants.TimeZones.utcTimeZone, "dd MMM yyyy", DateTimeUtils.getDefaultTimeZone(), cursor.getString(cursor.getColumnIndex("OrderDateTime"))));
			boolean isSync = AppUtils.isNonZero(cursor.getInt(cursor.getColumnIndex("isSync")));
			noOrder.setSync(isSync);
			noOrder.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
			noOrder.setServerId(cursor.getInt(cursor.getColumnIndex("serverId")));
			noOrder.setNoOrderTypeId(cursor.getInt(cursor.getColumnIndex("NoOrderTypeId")));
			noOrder.setNoOrderTypeName(StringUtils.sanitize(cursor.getString(cursor.getColumnIndex("NoOrderTypeName"))));
			Retailer retailer = new Retailer();
			// Retailer name and contact person may be stored encrypted, so they pass through
			// decryptIfEnabled before use.
			retailer.setName(AesStringCrypto.decryptIfEnabled(cursor.getString(cursor.getColumnIndex("name"))));
			retailer.setContactPerson(AesStringCrypto.decryptIfEnabled(cursor.getString(cursor.getColumnIndex("contactPerson"))));
			noOrder.setmRetailer(retailer);
			noOrderList.add(noOrder);
			cursor.moveToNext();
		}
		if (cursor != null) {
			cursor.close();
		}
		return noOrderList;
	}

	public ArrayList<TimeLineDate> getTimeLineDates() {

		ArrayList<TimeLineDate> timeLineDates = new ArrayList<>();
		ArrayList<String> distinctDates = new ArrayList<>();
		// Strips the time part of VisitDateTime to get the distinct visit days
		String query = "select distinct rtrim(substr(replace(VisitDateTime,' ','----------------------------------------------------------------------------------------'),1,80),'-') as date from AddVisit where BackEndUserId =" + Integer.parseInt(AppUtils.getUserIdString()) + " order by VisitDateTime desc";
		// Integer.parseInt throws NumberFormatException if the user id string is not numeric.
		Cursor cursor = executeQuery(query);
		cursor.moveToFirst();
		// moveToFirst on an empty cursor leaves getCount at 0, so no dates are read.
		if (cursor.getCount() > 0) {
			do {
				String date = cursor.getString(cursor.getColumnIndex("date"));
				distinctDates.add(date);
			} while (cursor.moveToNext());
		}


		if (cursor != null) {
			cursor.close();
		}

		Cursor cursor1;
		for (int i = 0; i < distinctDates.size(); i++) {

			TimeLineDate timeLineDate = new TimeLineDate();
			timeLineDate.setDate(distinctDates.get(i));

			// A LIKE prefix on the day string counts every visit whose VisitDateTime starts with
			// that day.
			String query1 = "select count(*) as count from AddVisit where VisitDateTime like \"" + distinctDates.get(i) + "%\" and BackEndUserId =" + Integer.parseInt(AppUtils.getUserIdString());
			cursor1 = executeQuery(query1);
			cursor1.moveToFirst();
			timeLineDate.setVisitCount(cursor1.getInt(cursor1.getColumnIndex("count")));

			timeLineDate.setFormattedDate(DateTimeUtils.convertDateFormat("yyyy-MM-dd", DateTimeUtils.getDefaultTimeZone(), "dd MMM yyyy", DateTimeUtils.getDefaultTimeZone(), distinctDates.get(i)));

			timeLineDates.add(timeLineDate);

			if (cursor1 != null) {
				cursor1.close();
			}

		}


		return timeLineDates;
	}

}
