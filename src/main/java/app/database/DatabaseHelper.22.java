package app.database;

import android.database.Cursor;
import android.util.Pair;
import com.mivavan.field_sales.httpmodel.Attendance;
import com.mivavan.field_sales.httpmodel.AttendanceDetail;
import com.mivavan.field_sales.httpmodel.Fulfillment;
import com.mivavan.field_sales.httpmodel.FulfillmentDetail;
import com.mivavan.field_sales.httpmodel.NoOrder;
import com.mivavan.field_sales.httpmodel.OrdersDetails;
import com.mivavan.field_sales.httpmodel.PlaceOrderDetails;
import com.mivavan.field_sales.httpmodel.Product;
import com.mivavan.field_sales.httpmodel.ProductCategory;
import com.mivavan.field_sales.httpmodel.Retailer;
import com.mivavan.field_sales.httpmodel.RetailerField;
import com.mivavan.field_sales.httpmodel.RetailerFieldValues;
import com.mivavan.field_sales.httpmodel.RouteRetailer;
import com.mivavan.field_sales.httpmodel.Routes;
import com.mivavan.field_sales.httpmodel.SetInvoiceResponse;
import com.mivavan.field_sales.httpmodel.TempOrderDetail;
import com.mivavan.field_sales.httpmodel.TempOrderScheme;
import com.mivavan.field_sales.httpmodel.Territories;
import com.mivavan.field_sales.modernTrade.model.ModernTradeRetailerHasMelvero;
import com.mivavan.field_sales.modernTrade.model.ModernTradeRouteRetailer;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import app.util.StringUtils;
import app.util.AppUtils;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

	public Dao<Retailer, Integer> retailerDao = null;
	public Dao<Routes, Integer> routesDao = null;
	public Dao<RouteRetailer, Integer> routeRetailerDao = null;
	public Dao<Attendance, Integer> attendanceDao = null;
	public Dao<ModernTradeRouteRetailer, Integer> modernTradeRouteRetailerDao = null;
	public Dao<ModernTradeRetailerHasMelvero, Integer> modernTradeRetailerHasMelveroDao = null;

	/**
	 * Returns null if anything throws, but an empty list when no row matches, so callers must
	 * handle both.
	 */
	public List<AttendanceDetail> loadAttendanceDetails(String todayDateTime) {
		List<AttendanceDetail> attendanceDetailList = new ArrayList<>();
		try {
			// The user id is joined into the SQL text, while the date is passed as a bound
			// argument.
			String selectQuery = "select ad.* from Attendance as a  join  AttendanceDetail as ad ON  a.AttendanceNo=ad"
					+ ".AttendanceNo where a.AttendanceDate = ? AND  a.BackEndUserID = " + AppUtils.getBackEndUserId() + " ORDER BY ad.Id asc";

			Cursor cursor = getReadableDatabase().rawQuery(selectQuery, new String[]{String.valueOf(todayDateTime)});
			// looping through all rows
			if (cursor != null && cursor.moveToFirst()) {
				do {

					AttendanceDetail attendanceDetail = new AttendanceDetail();

					attendanceDetail.setId(cursor.getInt(cursor.getColumnIndex("Id")));
					attendanceDetail.setAttendanceNo(
							cursor.getInt(cursor.getColumnIndex("AttendanceNo")));
					attendanceDetail.setAttendanceId(
							cursor.getInt(cursor.getColumnIndex("AttendanceId")));
					attendanceDetail.setAttendanceDetailNo(
							cursor.getInt(cursor.getColumnIndex("AttendanceDetailNo")));
					attendanceDetail.setAttendanceDetailId(
							cursor.getInt(cursor.getColumnIndex("AttendanceDetailId")));
					attendanceDetail.setInTime(
							cursor.getString(cursor.getColumnIndex("InTime")));
					attendanceDetail.setOutTime(
							cursor.getString(cursor.getColumnIndex("OutTime")));
					attendanceDetail.setWorkingHours(cursor
							.getString(cursor.getColumnIndex("WorkingHours")));
					attendanceDetail.setInLatitude(cursor
							.getDouble(cursor.getColumnIndex("InLatitude")));
					attendanceDetail.setInLongitude(cursor
							.getDouble(cursor.getColumnIndex("InLongitude")));
					attendanceDetail.setOutLatitude(cursor
							.getDouble(cursor.getColumnIndex("OutLatitude")));
					attendanceDetail.setOutLongitude(cursor
							.getDouble(cursor.getColumnIndex("OutLongitude")));
					attendanceDetail.setInImage(
							cursor.getString(cursor.getColumnIndex("InImage")));
					attendanceDetail.setOutImage(
							cursor.getString(cursor.getColumnIndex("OutImage")));
					attendanceDetail.setInBatteryStatus(cursor
							.getFloat(cursor.getColumnIndex("InBatteryStatus")));
					attendanceDetail.setOutBatteryStatus(cursor
							.getFloat(cursor.getColumnIndex("OutBatteryStatus")));
					attendanceDetail.setInServerDateTime(cursor.getString(
							cursor.getColumnIndex("InServerDateTime")));
					attendanceDetail.setOutServerDateTime(cursor.getString(
							cursor.getColumnIndex("OutServerDateTime")));
					// Flags are stored as integers and turned into booleans here.
					attendanceDetail.setSync(AppUtils.intToBoolean(cursor.getInt(cursor.getColumnIndex("IsSync"))));
					attendanceDetail.setPunchInSync(
							AppUtils.intToBoolean(cursor.getInt(cursor.getColumnIndex("IsPunchInSync"))));
					attendanceDetail.setPunchOutSync(
							AppUtils.intToBoolean(cursor.getInt(cursor.getColumnIndex("IsPunchOutSync"))));
					attendanceDetail.setPunchInImageType(cursor.getInt(cursor.getColumnIndex("PunchInImageType")));
					attendanceDetail.setPunchOutImageType(cursor.getInt(cursor.getColumnIndex("PunchOutImageType")));

					attendanceDetailList.add(attendanceDetail);

				} while (cursor.moveToNext());
			}


			if (cursor != null) {
				cursor.close();
			}


			return attendanceDetailList;
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		}

		return null;

	}

	/**
	 * Each DAO is created on first use and cached in its field; the check is not synchronized.
	 */
	public final Dao<ModernTradeRetailerHasMelvero, Integer> getModernTradeRetailerHasMelveroDao() throws SQLException {
		if (modernTradeRetailerHasMelveroDao == null) {
			modernTradeRetailerHasMelveroDao = getDao(ModernTradeRetailerHasMelvero.class);
		}
		return modernTradeRetailerHasMelveroDao;
	}

	/**
	 * Attaches the direct subcategories one level deeper, then the products of this category,
	 * marking those already in the temporary order as checked with its quantity and price.
	 */
	public ProductCategory loadCategoryWithProducts(ProductCategory category, int categoryId) {
		category.getId();
		HashMap<Integer, TempOrderDetail> tempDetailMap;
		ArrayList<ProductCategory> categoryList = getProductCategories(category.getId());
		ArrayList<Product> products;
		if (categoryList != null && !categoryList.isEmpty()) {
			for (ProductCategory pc : categoryList) {
				pc.setSubItem(true);
				pc.setLevel(category.getLevel() + 1);
				category.addSubItem(pc);
			}
		}
		tempDetailMap = getTempOrderDetailMap();
		products = getProducts(category.getId(), categoryId);
		if (products != null) {
			for (Product product : products) {
				if (product != null) {
					// A product found in the map is checked even if its stored detail is null;
					// quantity and price are then left as they were.
					if (tempDetailMap.containsKey(product.getId())) {
						TempOrderDetail tempOrderDetail = tempDetailMap.get(product.getId());
						if (tempOrderDetail != null) {
							product.setQuantity(tempOrderDetail.getQuantity());
							product.setPrice(tempOrderDetail.getProductPrice());
						}
						product.setChecked(true);
					}
					product.setLevel(category.getLevel());
				}
			}
			category.addChildItemList(products);
		}
		return category;
	}

	public final Dao<Routes, Integer> getRoutesDao() throws SQLException {
		if (routesDao == null) {
			routesDao = getDao(Routes.class);
		}

		return routesDao;
	}

	/**
	 * Adds only the direct children of the parent; deeper levels need further calls. On a read
	 * error the rows read so far are still attached.
	 */
	public Territories loadSubTerritories(Territories parentTerritory, int parentId) {

		ArrayList<Territories> subTerritoryList = new ArrayList<>();
		String selectQuery = "SELECT *  FROM territories where ParentTerritoryId = " + parentId;
		String TAG = "Territory Fetch Query" + selectQuery;
		Cursor c = executeQuery(selectQuery);
		try {
			// looping through all rows
			if (c != null && c.moveToFirst()) {
				do {
					Territories territory = new Territories();
					int territoryIdIndex = c.getColumnIndex("TerritoryId");
					int nameIndex = c.getColumnIndex("Name");
					int parentTerritoryIdIndex = c.getColumnIndex("ParentTerritoryId");
					territory.setTerritoryId(c.getInt(territoryIdIndex));
					territory.setTerritoryName(c.getString(nameIndex));
					territory.setParentTerritoryId(c.getInt(parentTerritoryIdIndex));


					subTerritoryList.add(territory);

				} while (c.moveToNext());
			}

			if (c != null) {
				c.close();
			}
		} catch (Exception e) {
			String error = "" + e.toString();
		}

		if (!subTerritoryList.isEmpty()) {
			parentTerritory.addSubItemList(subTerritoryList);
		}
		return parentTerritory;
	}

	/**
	 * Undoes the schemes applied through a product's temporary order line by restoring discounted
	 * totals and deleting the free lines they added. A SQLException stops the work partway, with
	 * no rollback.
	 */
	public void removeAppliedScheme(int productID) {

		TempOrderDetail tempOrderDetail;
		TempOrderDetail parentOrderDetail;
		Boolean isFree = false;
		try {
			// Only the paid line of the product is looked up; a free line for the same product
			// carries IsFree true and is skipped.
			tempOrderDetail =
					getTempOrderDetailDao().queryBuilder().where().eq("ProductId", productID)
							.and().eq("IsFree", isFree).queryForFirst();
			if (tempOrderDetail != null) {
				for (TempOrderScheme tempOrderScheme : getTempOrderSchemeDao().queryBuilder().where()
						.eq("OrderDetailId", tempOrderDetail.getID()).query()) {

					// Only product-level schemes are unwound here; order-level schemes on the same
					// detail are left in place.
					if (!tempOrderScheme.isOrderScheme()) {
						for (TempOrderScheme subOrderScheme : getTempOrderSchemeDao().queryBuilder().where()
								.eq("SchemeApplied", tempOrderScheme.getSchemeIdApplied())
								.and()
								.eq("IsOrderScheme", isFree)
								.query()) {
							// A sub-scheme that discounted another line has its discount added
							// back to that line's total. A sub-scheme that granted a free item has
							// that free line deleted outright.
							if (subOrderScheme.getDiscountTotal() > 0) {
								parentOrderDetail = getTempOrderDetailDao().queryForId(subOrderScheme.getOrderDetailId());
								parentOrderDetail.setTotal(parentOrderDetail.getTotal() + subOrderScheme.getDiscountTotal
										());

								getTempOrderDetailDao().update(parentOrderDetail);
							} else if (subOrderScheme.isFree()) {
								DeleteBuilder<TempOrderDetail, Integer> deleteBuilder =
										getTempOrderDetailDao().deleteBuilder();
								deleteBuilder.where().eq("ID",
										subOrderScheme.getOrderDetailId());
								deleteBuilder.delete();
							}

						}

						// All scheme rows sharing this applied scheme id are removed only after
						// every affected line has been restored, because the loop above needs them
						// to find those lines.
						DeleteBuilder<TempOrderScheme, Integer> deleteBuilder =
								getTempOrderSchemeDao().deleteBuilder();
						deleteBuilder.where().eq("SchemeApplied", tempOrderScheme.getSchemeIdApplied
								());
						deleteBuilder.delete();

					}
				}
			}

		} catch (SQLException e) {

			String TAG = "Database Helper Remove Applied Scheme Exception" + e.getMessage();

		}

	}

	/**
	 * Saves each value on its own; a SQLException skips only that value. Only background saves
	 * check for an existing row first; foreground saves always insert.
	 */
	public void saveRetailerFieldValues(List<RetailerFieldValues> retailerFieldValuesList, boolean isSync, boolean
			isBackground, boolean overwriteDifferent) {

		for (RetailerFieldValues retailerFieldValues : retailerFieldValuesList) {
			try {
				retailerFieldValues.setSync(isSync);

				// With no local id the server id is borrowed as the id, which the existence check
				// below uses.
				if (retailerFieldValues.getId() == 0) {
					retailerFieldValues.setId(retailerFieldValues.getRetailerFieldValueId());
				}

				if (isBackground) {
					if (retailerFieldValueExists(retailerFieldValues.getRetailerFieldValueId(), retailerFieldValues
							.getRetailerId(), retailerFieldValues.getId(), retailerFieldValues.getRetailerAppId(),
							retailerFieldValues.getRetailerFieldId(), isSync)) {

						// The app id is kept before it may be cleared below, so the follow-up
						// update can still match rows on the old app id.
						int tempAppId = retailerFieldValues.getRetailerAppId();

						// Synced values drop their local app id, and with overwriteDifferent the
						// stored row is deleted before this update writes it.
						if (isSync) {
							retailerFieldValues.setRetailerAppId(0);
							if (overwriteDifferent) {
								deleteRetailerFieldValue(retailerFieldValues);
							}
						}

						getRetailerFieldValuesDao().update(retailerFieldValues);
						updateRetailerFieldValues(retailerFieldValues, tempAppId);
					} else {
						// Id is reset to 0 so createOrUpdate inserts a new row instead of
						// overwriting one whose id was copied from the server id above.
						if (retailerFieldValues.getId() != 0) {
							retailerFieldValues.setId(0);
						}
						getRetailerFieldValuesDao().createOrUpdate(retailerFieldValues);
						updateRetailerFieldValuesId(retailerFieldValues.getId());
					}
				} else {

					if (retailerFieldValues.getId() != 0) {
						retailerFieldValues.setId(0);
					}
					getRetailerFieldValuesDao().createOrUpdate(retailerFieldValues);
					updateRetailerFieldValuesId(retailerFieldValues.getId());
				}
			} catch (SQLException e) {
				e.printStackTrace();
				String TAG = "Save New Retailer Field Value Exception" + e.getMessage();
			}
		}
	}

	/**
	 * One failing detail stops every later update, since the catch wraps both loops.
	 */
	public void updateFulfillmentQuantities(List<Fulfillment> fulfillmentList) {
		try {
			for (Fulfillment fulfillment : fulfillmentList) {
				for (FulfillmentDetail fulfillDetail : fulfillment.getFulfillmentDetails()) {
					fulfillDetail.setFulfilmentId(fulfillment.getFulfillmentId());
					UpdateBuilder<FulfillmentDetail, Integer> fulfillDetailUpdateBuilder =
							getFulfillmentDetailDao().updateBuilder();
					// The unsynced quantity is folded into RemainQuantity and then zeroed, e.g.
					// remain 5 with 2 unsynced becomes remain 7 and 0 unsynced. Running this twice
					// on the same list would add it twice.
					fulfillDetailUpdateBuilder.updateColumnValue("RemainQuantity", fulfillDetail
							.getRemainQuantity() + fulfillDetail.getUnSyncQuantity());
					fulfillDetailUpdateBuilder.updateColumnValue("TotalUnSyncFulfillQuantity",
							0);
					fulfillDetailUpdateBuilder.where().eq("FulFillmentDetailNo", fulfillDetail
							.getFulFillmentDetailNo());
					fulfillDetailUpdateBuilder.update();
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			String TAG = "Update Order Fulfillment Exception" + ex.getMessage();
		}
	}

	/**
	 * Copies each order line into the upload form, with the grand total sent as Total and the
	 * local id as the detail number.
	 */
	public final ArrayList<PlaceOrderDetails> convertToPlaceOrderDetails(ArrayList<OrdersDetails> orderDetails) {

		ArrayList<PlaceOrderDetails> placeOrderDetailsList = new ArrayList<>();

		for (int i = 0; i < orderDetails.size(); i++) {

			OrdersDetails ordersDetails = orderDetails.get(i);
			PlaceOrderDetails placeOrderDetails = new PlaceOrderDetails();

			placeOrderDetails.setOrderDetailNo(String.valueOf(ordersDetails.getId()));
			placeOrderDetails.setProductId(ordersDetails.getProductId());
			placeOrderDetails.setQuantity(ordersDetails.getQuantity());
			placeOrderDetails.setMRP(ordersDetails.getMRP());
			placeOrderDetails.setRsp(ordersDetails.getRsp());
			placeOrderDetails.setActualTotal((ordersDetails.getActualTotal()));
			placeOrderDetails.setTotal((ordersDetails.getGrandTotal()));
			placeOrderDetails.setOrderSchemes((ordersDetails.getOrderSchemes()));

			placeOrderDetailsList.add(placeOrderDetails);

		}
		return placeOrderDetailsList;
	}

	public void clearRetailerImages() {
		try {
			getLocalRetailerDao().deleteBuilder().delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public Pair<Double, Double> getOrderTotals() {

		// The two sums come from different tables, so they are stacked as two rows with a label
		// column rather than joined; each row leaves the other total as an empty string.
		String query = "select sum(ActualTotal) as  ActualTotal , ''as DiscountTotal, 'ActualTotal' as Total from " +
				"temporderdetail " +
				"union select '' as ActualTotal, sum(discountTotal) as DiscountTotal, 'DiscountTotal' as Total from " +
				"temporderscheme";

		Cursor cursor = executeQuery(query);
		double actualTotal = 0, discountTotal = 0;
		// The UNION always returns two rows (an aggregate without GROUP BY yields one row even on
		// an empty table), so moveToFirst is called before the count check and the loop reads
		// both.
		cursor.moveToFirst();
		if (cursor.getCount() > 0) {

			do { //looping using move to next cursor

				String Total = cursor.getString(cursor.getColumnIndex("Total"));
				// Each UNION branch tags its row through the Total column, so this switch picks
				// the sum by that tag, not by row order. An empty table yields a NULL sum, which
				// getDouble reads as 0.
				switch (Total) {
					case "ActualTotal":
						actualTotal = cursor.getDouble(cursor.getColumnIndex("ActualTotal"));
						break;
					case "DiscountTotal":
						discountTotal = cursor.getDouble(cursor.getColumnIndex("DiscountTotal"));
						break;
				}


			} while (cursor.moveToNext());

		}

		if (cursor != null) {
			cursor.close();
		}

		return new Pair<>(actualTotal, discountTotal);
	}

	public final Dao<Attendance, Integer> getAttendanceDao() throws SQLException {
		if (attendanceDao == null) {
			attendanceDao = getDao(Attendance.class);
		}

		return attendanceDao;
	}

	public final Dao<ModernTradeRouteRetailer, Integer> getModernTradeRouteRetailerDao() throws SQLException {
		if (modernTradeRouteRetailerDao == null) {
			modernTradeRouteRetailerDao = getDao(ModernTradeRouteRetailer.class);
		}
		return modernTradeRouteRetailerDao;
	}

	/**
	 * Recurses depth-first through active subcategories, ordered by trimmed name ignoring case,
	 * then adds the products of this category itself, so subcategory products come first in the
	 * list.
	 */
	public final List<Integer> getProductIdsInCategory(int id) {
		List<Integer> productIds = new ArrayList<>();
		try {
			Dao<ProductCategory, Integer> productCategoryDao;
			productCategoryDao = getProductCategoryDao();
			QueryBuilder<ProductCategory, Integer> queryBuilder = productCategoryDao.queryBuilder();
			queryBuilder.where().eq("productcategoryId", id)
					.and()
					.eq("isActive", Boolean.TRUE);

			String orderBy = "trim(name) COLLATE NOCASE";
			queryBuilder.orderByRaw(orderBy);

			for (ProductCategory productCategory : queryBuilder.query()) {
				String TAG = "getProductsIdFromCategoryId " + id;
				// The recursion has no cycle guard; a category that is its own descendant never
				// ends.
				productIds.addAll(getProductIdsInCategory(productCategory.getId()));
			}
			Dao<Product, Integer> productDao = getProductDao();
			QueryBuilder<Product, Integer> productQueryBuilder = productDao.queryBuilder();
			productQueryBuilder.where().eq("categoryId", id);
			for (Product product : productQueryBuilder.query()) {
				productIds.add(product.getId());
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return productIds;
	}

	public final Dao<RouteRetailer, Integer> getRouteRetailerDao() throws SQLException {
		if (routeRetailerDao == null) {
			routeRetailerDao = getDao(RouteRetailer.class);
		}

		return routeRetailerDao;
	}

	/**
	 * Despite the parameter name the value is matched against TerritoryId; 0 returns null without
	 * a query.
	 */
	public Territories getTerritoryById(int backEndUserId) {
		Territories territory = null;
		if (backEndUserId != 0) {
			try {
				territory =
						getTerritoriesDao().queryBuilder().where().eq("TerritoryId", backEndUserId)
								.queryForFirst();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return territory;
	}

	/**
	 * Keeps the first entry per date and sets on it the count of entries in the original list with
	 * that date. Null or empty dates keep their first entry, but their count is never set.
	 */
	public final ArrayList<NoOrder> distinctNoOrderDates(ArrayList<NoOrder> list) {
		ArrayList<NoOrder> clone = new ArrayList<>(list);

		List<String> bookedDateList = new ArrayList<>();
		// Duplicates are dropped from the copy only; the caller's list stays whole and is used for
		// counting.
		for (Iterator<NoOrder> iterator = clone.iterator(); iterator.hasNext(); ) {
			NoOrder noOrder = iterator.next();
			if (bookedDateList.contains(noOrder.getDateOnly())) {
				iterator.remove();
			} else {
				bookedDateList.add(noOrder.getDateOnly());
			}
		}

		for (int viewNum = 0; viewNum < clone.size(); ++viewNum) {
			int totalCount = 0;
			for (int outerI = 0; outerI < list.size(); ++outerI) {
				if (!StringUtils.nullSafe(clone.get(viewNum).getDateOnly()).equalsIgnoreCase("") && StringUtils.nullSafe(clone.get
						(viewNum).getDateOnly())
						.equalsIgnoreCase(list.get(outerI).getDateOnly())) {
					totalCount++;
					clone.get(viewNum).setTotalCount(totalCount);
				}
			}
		}

		String TAG = "" + clone.size();
		return clone;
	}

	/**
	 * All fields are written in one batch; a failing field is logged and skipped while the rest
	 * continue.
	 */
	public void saveRetailerFields(final List<RetailerField> retailerFields) {
		try {
			getRetailerFieldDao().callBatchTasks(new Callable<Void>() {
				@Override
				public Void call() {
					for (RetailerField field : retailerFields) {
						try {
							DatabaseHelper.retailerFieldDaoOf(DatabaseHelper.this).createOrUpdate(field);
							if (field.getRetailerFieldOptions() != null) {
								DatabaseHelper.saveRetailerFieldOptions(DatabaseHelper.this, field
										.getRetailerFieldOptions());
							}
						} catch (SQLException e) {
							e.printStackTrace();
							DatabaseHelper.getLogTag();
							String TAG = "Retailer Field Exception" + e.getMessage();
						}
					}

					return null;
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void updatePaymentInvoiceStatus(ArrayList<SetInvoiceResponse.InvoiceStatus> data) {

		try {
			for (SetInvoiceResponse.InvoiceStatus invoiceStatus : data) {
				// Every payment still holding the invoice number in InvoiceDataId has it replaced
				// by the returned id, so a second pass over the same response matches nothing.
				if(invoiceStatus.isStatus() || invoiceStatus.isIsAlreadyExists()) {
					// Only successful or already existing invoices get their payment's invoice id updated

					UpdateBuilder paymentUpdateBuilder = getPaymentDao().updateBuilder();
					paymentUpdateBuilder.where().eq("InvoiceDataId", invoiceStatus
							.getInvoiceNo());
					paymentUpdateBuilder.updateColumnValue("InvoiceDataId", invoiceStatus
							.getId());


					String TAG = "update payment : " + paymentUpdateBuilder.update();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
