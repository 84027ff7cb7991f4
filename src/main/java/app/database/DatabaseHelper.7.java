package app.database;

import android.database.Cursor;
import android.text.TextUtils;
import android.util.Pair;
import app.util.AppFlags;
import app.util.AppUtils;
import app.util.DateTimeUtils;
import app.util.StringUtils;
import com.mivavan.field_sales.httpmodel.AddVisit;
import com.mivavan.field_sales.httpmodel.DistributorInfo;
import com.mivavan.field_sales.httpmodel.Expense;
import com.mivavan.field_sales.httpmodel.ExpenseDetail;
import com.mivavan.field_sales.httpmodel.FulfillmentDetail;
import com.mivavan.field_sales.httpmodel.OrderScheme;
import com.mivavan.field_sales.httpmodel.Orders;
import com.mivavan.field_sales.httpmodel.Receipt;
import com.mivavan.field_sales.httpmodel.Retailer;
import com.mivavan.field_sales.httpmodel.Routes;
import com.mivavan.field_sales.httpmodel.Targets;
import com.mivavan.field_sales.httpmodel.Territories;
import com.mivavan.field_sales.melvero.domain.model.Melvero;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
	
	public Dao<Retailer, Integer> retailerDao = null;
	
	public Dao<ExpenseDetail, Integer> expenseDetailDao = null;
	
/**
 * Builds a Melvero from every row that matches, so when several rows match, the one returned is
 * the last row read. If nothing matches, or the query fails before any row is read, the result is
 * null.
 */
public Melvero findMelvero(int retailerId,String clause){
		Melvero melvero = null;
		String sql = "";
		// The id column to match on is chosen by the caller through clause. Rows are kept in two
		// cases: server rows (MelveroAppId 0) that are marked as synced, or app-created rows that
		// have no server id yet.
		sql = "SELECT * FROM melvero WHERE "+ clause+ " = "+ retailerId + ""+" AND "+"( " +"(" + "isSync" + " ='"+" 1'" +" AND " + "MelveroAppId" + " ='" + "0'" + ")" +" OR "+"(" + "MelveroAppId" + " <>' "+" 0'" +" AND " +"id" + " ='"+"0'"+") )";
		String queryMessage = "query=" + sql;
		Cursor cursor = this.executeQuery(sql);
		try {
			if (cursor != null) {
				if (cursor.moveToFirst()) {

					while (!cursor.isAfterLast()) {
						melvero = new Melvero();

						melvero.setAddressLine1(cursor.getString(cursor
								.getColumnIndex("addressLine1")));
						melvero.setAddressLine2(cursor.getString(cursor
								.getColumnIndex("addressLine2")));
						melvero.setContact(cursor.getString(cursor
								.getColumnIndex("contact")));
						melvero.setContactPerson(cursor.getString(cursor
								.getColumnIndex("contactPerson")));
						melvero.setDistributorId(cursor.getInt(cursor
								.getColumnIndex("DistributorId")));
						melvero.setDistributorIds(cursor.getString(cursor
								.getColumnIndex("DistributorIds")));
						melvero.setImage(cursor.getString(cursor
								.getColumnIndex("image")));
						melvero.setActive(AppUtils.isNonZero(cursor.getInt(cursor
								.getColumnIndex("isActive"))));
						melvero.setImageUploadRequired(AppUtils.isNonZero(cursor.getInt(cursor
								.getColumnIndex("isImageUploadRequired"))));
						melvero.setSync(AppUtils.isNonZero(cursor.getInt(cursor
								.getColumnIndex("isSync"))));
						melvero.setLatitude(cursor.getString(cursor
								.getColumnIndex("latitude")));
						melvero.setLongitude(cursor.getString(cursor
								.getColumnIndex("longitude")));
						melvero.setMail(cursor.getString(cursor
								.getColumnIndex("email")));
						melvero.setMelveroCode(cursor.getString(cursor
								.getColumnIndex("MelveroCode")));
						melvero.setName(cursor.getString(cursor
								.getColumnIndex("name")));
						melvero.setPinCode(cursor.getString(cursor
								.getColumnIndex("PinCode")));
						melvero.setMelveroAddUpdateErrorMessage(cursor.getString(cursor
								.getColumnIndex("MelveroAddUpdateErrorMessage")));
						melvero.setMelveroAppId(cursor.getInt(cursor
								.getColumnIndex("MelveroAppId")));
						melvero.setMelveroServerId(cursor.getInt(cursor
								.getColumnIndex("id")));
						String distributorIds = melvero.getDistributorIds();
						// DistributorIds is a comma-separated list, and spaces around the commas
						// are allowed. For example, "3, 7 ,9" becomes [3, 7, 9]. A null or blank
						// value leaves the distributor list unset.
						if(!StringUtils.sanitize(distributorIds).equalsIgnoreCase("")){
							ArrayList<Integer> distributorIdList = new ArrayList<Integer>();
							String distributorIdArray[] = distributorIds.split("\\s*,\\s*");
							for(int i= 0 ; i< distributorIdArray.length ; i++){
								distributorIdList.add(Integer.parseInt(distributorIdArray[i]));
							}
							melvero.setDistributors(distributorIdList);
						}
						cursor.moveToNext();

					}
				}
			}

			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception ex) {
			// Any exception ends the loop early. The melvero built so far is still returned, and
			// the cursor is not closed on this path.
			String message = "" + ex.toString();
			String exceptionMessage = "Melvero Exception" + ex.getMessage();
		}
		return melvero;
	}
	
	/**
	 * Matches visits whose VisitDateTime starts with visitDate, so a date-only string selects the
	 * whole day. Only this user's own visits are included, because joint visits carry a nonzero
	 * JointVisitId. The newest start time comes first.
	 */
	public ArrayList<AddVisit> findVisitsForDate(String visitDate , int userId) {

		ArrayList<AddVisit> visits = new ArrayList<AddVisit>();
		Dao<AddVisit, Integer> visitDetailDao;
		try {
			visitDetailDao = getAddVisitDao();
			QueryBuilder<AddVisit, Integer> statementBuilder = visitDetailDao
					.queryBuilder();
			statementBuilder.where().like("VisitDateTime", visitDate + "%").and().eq("BackEndUserId", userId).and().eq("JointVisitId", 0);
			statementBuilder.orderBy("StartTime", false);
			visits = (ArrayList<AddVisit>) statementBuilder.query();
			for(AddVisit v : visits){
				if(v != null){
					// Details are loaded one visit at a time, which costs one extra query per
					// visit in the result.
					v.setDetails((ArrayList)findVisitDetails(v.getVisitId()));
				}
			}

		} catch (SQLException e) {
			// On failure this returns whatever list was assigned before the error, which is empty
			// if the query itself failed.
			String message = "Visit Detail For Date" + e.getMessage();
		}
		return visits;
	}
	
	public void saveDistributors(final ArrayList<DistributorInfo> distributors) {
		try {

			// Every createOrUpdate runs inside one callBatchTasks call, so a large list is written
			// as a single batch rather than one commit per row.
			getDistributorInfoDao().callBatchTasks(new Callable<Void>() {
				public Void call() throws SQLException {
					for (int i = 0; i < distributors.size(); i++) {
						distributorInfoDaoOf(DatabaseHelper.this).createOrUpdate(
								distributors.get(i));
					}
					return null;
				}
			});
		} catch (Exception ex) {
			ex.printStackTrace();
			String message = "Distributor Info Exception" + ex.getMessage();
		}
	}
	
	/**
	 * Each target is saved on its own, so a failed write skips only that target and the loop
	 * continues.
	 */
	public void saveTargets(List<Targets> targets) {
		for (Targets target : targets) {
			ArrayList<String> assignments = target.getServerTargetAssignment();
			String commaseparatedStr = "";
			// The assignment list's toString form "[a, b]" is stored as "a, b". An empty list
			// gives "[]", which becomes "". A null list also stores "".
			if (assignments != null && !TextUtils.isEmpty(target.getServerTargetAssignment().toString()))
				commaseparatedStr = target.getServerTargetAssignment().toString().replace("[", "").replace("]", "");
			target.setDBTargetAssignment(commaseparatedStr);
			try {
				getTargetsDao().createOrUpdate(target);
			} catch (SQLException e) {
			}
		}
	}
	
	/**
	 * Does nothing when the order has no schemes. Schemes are keyed by the app order number, not
	 * the server order id.
	 */
	public void saveOrderSchemes(Orders orders) throws SQLException{		
		if(orders.getOrderSchemes()!=null && !orders.getOrderSchemes().isEmpty()){
			int orderId  = orders.getAppOrderNo();
			for (OrderScheme orderScheme : orders.getOrderSchemes()) {
				updateOrderScheme(orderId, orderScheme);
			}
		}
	}
	
	/**
	 * Only complaint types are cleared here, and any failure is silently ignored.
	 */
	public void clearAllRecords() {
		try {
			getComplaintTypeDao().deleteBuilder().delete();
		} catch (SQLException e) {
		}
	}
	
	public final void clearSettings(){
		try {
			getSettingDao().deleteBuilder().delete();
		} catch (SQLException exception) {
			exception.printStackTrace();
		}
	}
	
	/**
	 * The limit argument is used as the OFFSET, and the page size is fixed at 50. For example,
	 * limit 100 returns rows 101 to 150 in name order.
	 */
	public ArrayList<Retailer> fetchRetailersByRoute(int routeId, int assignmentId,boolean nonActiveRetailer,int limit) {
		ArrayList<Retailer> retailers = new ArrayList<Retailer>();
		StringBuilder queryAppStatus = new StringBuilder();
		queryAppStatus
				.append("SELECT  distinct(re.retailerDbId) , re.name,re.addressLine1,re.addressLine2,re.contact,re.contactPerson,re.CreatedById,re.CreateDateTime,re.BirthDate, re.AnniversaryDate, re.id,re.retailerAppId, re.latitude,re.longitude,re.isActive,re.isVerified,re.email,re.pinCode,re.id,re.retailerAppId,re.isSync FROM Retailer re ");
		queryAppStatus
				.append(" JOIN  routeRetailer rRe on  (  (  rRe.retailerId = re.id  ) ");
		queryAppStatus.append(" ) ");
		queryAppStatus.append(" JOIN routes r  ON r.routesid = rRe.routesid WHERE re.isActive");
		queryAppStatus.append(" = ");
		queryAppStatus.append(" 1 ");
		queryAppStatus.append("and r.routesId = ");
		queryAppStatus.append(routeId+"");
		
		// By default only server retailers are returned, meaning a nonzero id and retailerAppId 0.
		// When nonActiveRetailer is set, retailers created on the device that have no server id
		// yet are added.
		queryAppStatus.append(" and (  (  re.id <> 0  AND  re.retailerAppId = 0  ) ");
		if(nonActiveRetailer){
			queryAppStatus.append(" OR  (  re.id = 0  AND  re.retailerAppId <> 0  ) ");
		}
		queryAppStatus.append(" ) ");
		
		// An assignmentId of 0 means the result is not filtered by assignment.
		if (assignmentId != 0) {
			queryAppStatus.append(" and r.assignmentId = ");
			queryAppStatus.append(assignmentId + "");

		}

		queryAppStatus.append(" ORDER BY re.name COLLATE NOCASE ASC");
		queryAppStatus.append(" limit 50 ");
		queryAppStatus.append(" OFFSET ");
		queryAppStatus.append(limit+"");
	
		String query = "Retailer Fetch By Id =" + queryAppStatus.toString();

		Cursor cursor = this.executeQuery(queryAppStatus.toString());
		try {
			if (cursor != null && cursor.moveToFirst()) {
				while (!cursor.isAfterLast()) {
					Retailer retailer = new Retailer();

					retailer.setRetailerAppId(cursor.getInt(cursor
							.getColumnIndex("retailerAppId")));
					retailer.setAddressLine1(cursor.getString(cursor
							.getColumnIndex("addressLine1")));
					retailer.setAddressLine2(cursor.getString(cursor
							.getColumnIndex("addressLine2")));
					retailer.setContact(cursor.getString(cursor
							.getColumnIndex("contact")));
					retailer.setContactPerson(cursor.getString(cursor
							.getColumnIndex("contactPerson")));
					retailer.setCreatedById(cursor.getInt(cursor
							.getColumnIndex("CreatedById")));
					retailer.setCreatedDateTime(cursor.getString(cursor
							.getColumnIndex("CreateDateTime")));
					retailer.setRetailerId(cursor.getInt(cursor
							.getColumnIndex("id")));
					retailer.setActive(AppUtils.isNonZero(cursor.getInt(cursor
							.getColumnIndex("isActive"))));
					retailer.setIsSync(AppUtils.isNonZero(cursor.getInt(cursor
							.getColumnIndex("isSync"))));
					retailer.setVerified(AppUtils.isNonZero(cursor.getInt(cursor
							.getColumnIndex("isVerified"))));
					retailer.setLatitude(cursor.getDouble(cursor
							.getColumnIndex("latitude")));
					retailer.setLongitude(cursor.getDouble(cursor
							.getColumnIndex("longitude")));
					retailer.setMail(cursor.getString(cursor
							.getColumnIndex("email")));
					retailer.setName(cursor.getString(cursor
							.getColumnIndex("name")));
					retailer.setPinCode(cursor.getString(cursor
							.getColumnIndex("pinCode")));
					retailer.setRetailerBirthDate(cursor.getString(cursor.getColumnIndex("BirthDate")));
					retailer.setRetailerAnniversaryDate(cursor.getString(cursor.getColumnIndex("AnniversaryDate")));

					// Duplicate rows from the join are dropped through Retailer's equals. Today's
					// order and no-order flags are looked up only for retailers that have a server
					// id, so rows created on the device keep the defaults.
					if (!retailers.contains(retailer)) {
						if (retailer.getRetailerId() != 0) {
							retailer.setOrdered(hasOrders(retailer.getRetailerId(), DateTimeUtils.formatStartOfDay(DateTimeUtils.getCurrentDate()), DateTimeUtils.endOfDayDate(DateTimeUtils.getCurrentDate()), 0));
							retailer.setNoOrdered(hasNoOrder(retailer.getRetailerId(), DateTimeUtils.formatStartOfDay(DateTimeUtils.getCurrentDate()), DateTimeUtils.endOfDayDate(DateTimeUtils.getCurrentDate())));
						}
						
						// The territory id is never read from the cursor here, so the lookup uses
						// whatever the new Retailer holds by default.
						retailer.setTerritories(getTerritoryById(retailer.getTerritoryId()));
						retailers.add(retailer);
					}
					cursor.moveToNext();

				}
			}
			if (cursor != null) {
				cursor.close();
			}
			// When the flag is set, this sort replaces the SQL name order. It applies only to the
			// current page of up to 50 rows.
			if (AppFlags.enabled) {
				Collections
				.sort(retailers, new Retailer.RetailerComparator());
			}
		} catch (Exception ex) {
			String message = "Retailer Fetch By Id Exception" + ex.toString();
			// Returns null rather than an empty list on any error, so callers must check for null.
			return null;
		}
		return retailers;
	}
	
	/**
	 * The DAO is created on first use and cached in the field. Later calls reuse the same
	 * instance.
	 */
	public final Dao<ExpenseDetail, Integer> getExpenseDetailDao() throws SQLException {
		if (expenseDetailDao == null) {
			expenseDetailDao = this.getDao(ExpenseDetail.class);
		}

		return expenseDetailDao;
	}
	
	/**
	 * orderField selects which order key od is matched on. fulfillOrderField selects the
	 * FulFillmentDetails key, and that choice also decides whether the detail number or the detail
	 * id is compared.
	 */
	public ArrayList<FulfillmentDetail> fetchFulfillmentDetails(final int id,
			final String orderField, final String fulfillOrderField,
			boolean isFreeProduct) {
		SelectArg generatedId = new SelectArg(id);

		ArrayList<FulfillmentDetail> mcFulfillments = new ArrayList<FulfillmentDetail>();

		// Product columns are joined onto each order line, so "id" and "name" below are read from
		// the product row. isFreeProduct limits the result to either free lines or paid lines.
		String queryBuilder = "select od.*,P.id,P.NAME ,P.mrp ,P.packSize ,P.shortCode ,P.categoryId ,P.variant"
				+ " from orderDetails as od INNER JOIN product P ON od.productId = P.id where od."
				+ orderField + " = " + generatedId + " and od.IsFree = "+ (isFreeProduct?"1":"0");
		String queryMsg = "getOrderDetailByIdForFulfillment query= " + queryBuilder;

		Cursor cursor = this.executeQuery(queryBuilder);

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			FulfillmentDetail mcFulfill = new FulfillmentDetail();

			mcFulfill.setOrderId(cursor.getInt(cursor
					.getColumnIndex("orderId")));
			mcFulfill.setAppOrderId(cursor.getInt(cursor
					.getColumnIndex("appOrderId")));
			mcFulfill
					.setOrderDetailId(cursor.getInt(cursor
							.getColumnIndex("orderDetails")));
			mcFulfill.setOrderDetailNo(cursor.getInt(cursor
					.getColumnIndex("orderDetailNo")));

			int orderQuantity = cursor.getInt(cursor
					.getColumnIndex("quantity"));
			mcFulfill.setTotalQuantity(orderQuantity);
			// The quantity to fulfil in this session starts at zero. The full ordered quantity is
			// kept separately as the total.
			mcFulfill.setQuantity(0);
			mcFulfill.setProductId(cursor.getInt(cursor
					.getColumnIndex("id")));
			mcFulfill.setProductName(cursor.getString(cursor
					.getColumnIndex("name")));
			mcFulfill.setProductVariant(cursor.getString(cursor
					.getColumnIndex("variant")));
			mcFulfill.setProductShortCode(cursor.getString(cursor
					.getColumnIndex("shortCode")));

			// sum() always returns exactly one row, even when there is no fulfilment. In that case
			// the columns read as 0 or null, which gives an allotted quantity of 0.
			String fulfillmentQuery = "select sum(Quantity) as QuantityFulfillment , FulFillmentDetailAPIId, TotalUnSyncFulfillQuantity, FulFillmentDetailNo, RemainQuantity from FulFillmentDetails where "
					+ fulfillOrderField + " = "
					+ ((fulfillOrderField.equalsIgnoreCase("OrderDetailNo")) ? mcFulfill.getOrderDetailNo() : mcFulfill.getOrderDetailId())
					+" ";

			Cursor fulfillCursor = this.executeQuery(fulfillmentQuery);

			fulfillCursor.moveToFirst();
			int quantityAlloted = fulfillCursor.getInt(fulfillCursor
					.getColumnIndex("QuantityFulfillment"));
			int fulfillMentDetailId = fulfillCursor.getInt(fulfillCursor
					.getColumnIndex("FulFillmentDetailAPIId"));
			int remainQuantity = fulfillCursor.getInt(fulfillCursor
					.getColumnIndex("RemainQuantity"));
			String fulfillMentDetailNo = fulfillCursor
					.getString(fulfillCursor
							.getColumnIndex("FulFillmentDetailNo"));
			int totalUnSyncQuantity = fulfillCursor.getInt(fulfillCursor
					.getColumnIndex("TotalUnSyncFulfillQuantity"));
			fulfillCursor.close();
			mcFulfill.setFulFillmentDetailId(fulfillMentDetailId);
			mcFulfill.setFulFillmentDetailNo(fulfillMentDetailNo);
			mcFulfill.setUnSyncQuantity(totalUnSyncQuantity);
			
			// Without a stored remainder, derive it from the ordered and already fulfilled quantities
			if(remainQuantity == 0 && StringUtils.sanitize(fulfillMentDetailNo).equalsIgnoreCase("")){
				// For example, an ordered quantity of 10 with 4 already fulfilled gives a
				// remainder of 6. A stored remainder is trusted only when it is nonzero or a
				// fulfilment number exists.
				mcFulfill.setRemainQuantity(orderQuantity - quantityAlloted);
			}else{
				mcFulfill.setRemainQuantity(remainQuantity);
			}
				
			// This is the amount delivered so far. Using the remainder above, 10 ordered with 6
			// remaining gives 4.
			mcFulfill
					.setPartiallyDeliverQuantity(orderQuantity - mcFulfill.getRemainQuantity());

			mcFulfillments.add(mcFulfill);

			cursor.moveToNext();
		}

		if (cursor != null) {
			cursor.close();
		}

		return mcFulfillments;
	}
	
	/**
	 * Only server retailers are found here, meaning retailerAppId 0. A retailer created on the
	 * device that has the same id value is not returned.
	 */
	public Retailer getRetailerById(int retailerId) {
		SelectArg selectArgRetailerId = new SelectArg(retailerId);

		try {
			Dao<Retailer, Integer> dao = this.getRetailerDao();
			QueryBuilder<Retailer, Integer> queryBuilder = dao.queryBuilder();

			// Extra data is attached only when a retailer is found. This includes territory,
			// images, route, retailer types and today's order flags.
			Retailer retailer = queryBuilder.where()
					.eq("id", selectArgRetailerId)
					.and()
					.eq("retailerAppId", 0)
					.queryForFirst();
			if (retailer != null) {
				retailer.setTerritories(getTerritoryById(retailer
						.getTerritoryId()));
				retailer.setImageList(this.findRetailerNames(retailerId,
						"RetailerServerId"));
				
				Routes route = findRouteByRetailer(retailer.getRetailerId(),
						"retailerId");
				
				// Route fields are left unset when the retailer is on no route.
				if (route != null) {
					retailer.setRouteId(route.getRouteId());
					retailer.setRouteName(route.getName());
				}
				
				Pair<List<Integer>, List<String>> routeRetailerTypes = getRetailerTypeIdsAndNames(retailer.getRetailerId(),
						"retailerId");
				
				retailer.setRetailerTypeList(routeRetailerTypes.first);
				retailer.setRetailerTypeNameList(routeRetailerTypes.second);
				retailer.setOrdered(hasOrders(retailer.getRetailerId(), DateTimeUtils.formatStartOfDay(DateTimeUtils.getCurrentDate()), DateTimeUtils.endOfDayDate(DateTimeUtils.getCurrentDate()), 0));
				retailer.setNoOrdered(hasNoOrder(retailer.getRetailerId(), DateTimeUtils.formatStartOfDay(DateTimeUtils.getCurrentDate()), DateTimeUtils.endOfDayDate(DateTimeUtils.getCurrentDate())));
			}
			return retailer;
		} catch (Exception exception) {
			exception.printStackTrace();
			String message = "Get Retailer By Id Database Error" + exception.getMessage();
			return null;
		}

	}
	
	/**
	 * Active synced server stockists are listed by default. When nonActiveRetailer is set,
	 * stockists created on the device without a server id are added as well.
	 */
	public ArrayList<Melvero> getAllStockists(boolean nonActiveRetailer) {
		ArrayList<Melvero> stockistsList = new ArrayList<Melvero>();
		StringBuilder builder = new StringBuilder();

		builder.append("SELECT * FROM melvero WHERE " + "isActive" + " ='"
				+ "  1'" + "" + "  AND  ( " + "MelveroAppId" + " ='" + "  0'"
				+ " AND " + "isSync" + " ='" + "  1' )");
		if(nonActiveRetailer){
			// This OR clause is appended without extra brackets, so its rows are added alongside
			// the active-and-synced filter rather than inside it.
			builder.append(" OR  ( "+ "MelveroAppId"+ " <>'" + "  0'" +"  AND " + "id" + " ='"+ "  0' )");		
		}
		// trim() makes the ordering ignore leading spaces in names, and NOCASE makes it ignore
		// case.
		builder.append(" ORDER BY trim(name) COLLATE NOCASE");
		String query = "Melvero Get All List query =" + builder.toString();
		Cursor cursor = this.executeQuery(builder.toString());
		try {
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					while (!cursor.isAfterLast()) {
						Melvero melvero = new Melvero();

						melvero.setAddressLine1(cursor.getString(cursor
								.getColumnIndex("addressLine1")));
						melvero.setAddressLine2(cursor.getString(cursor
								.getColumnIndex("addressLine2")));
						melvero.setContact(cursor.getString(cursor
								.getColumnIndex("contact")));
						melvero.setContactPerson(cursor.getString(cursor
								.getColumnIndex("contactPerson")));
						melvero.setDistributorId(cursor.getInt(cursor
								.getColumnIndex("DistributorId")));
						melvero.setDistributorIds(cursor.getString(cursor
								.getColumnIndex("DistributorIds")));
						melvero.setImage(cursor.getString(cursor
								.getColumnIndex("image")));
						melvero.setActive(AppUtils.isNonZero(cursor.getInt(cursor
								.getColumnIndex("isActive"))));
						melvero.setImageUploadRequired(AppUtils.isNonZero(cursor.getInt(cursor
								.getColumnIndex("isImageUploadRequired"))));
						melvero.setSync(AppUtils.isNonZero(cursor.getInt(cursor
								.getColumnIndex("isSync"))));
						melvero.setLatitude(cursor.getString(cursor
								.getColumnIndex("latitude")));
						melvero.setLongitude(cursor.getString(cursor
								.getColumnIndex("longitude")));
						melvero.setMail(cursor.getString(cursor
								.getColumnIndex("email")));
						melvero.setMelveroCode(cursor.getString(cursor
								.getColumnIndex("MelveroCode")));
						melvero.setName(cursor.getString(cursor
								.getColumnIndex("name")));
						melvero.setPinCode(cursor.getString(cursor
								.getColumnIndex("PinCode")));
						melvero.setMelveroAddUpdateErrorMessage(cursor.getString(cursor
								.getColumnIndex("MelveroAddUpdateErrorMessage")));
						melvero.setMelveroAppId(cursor.getInt(cursor
								.getColumnIndex("MelveroAppId")));
						melvero.setMelveroServerId(cursor.getInt(cursor
								.getColumnIndex("id")));
						
						
							String distributorIds = melvero.getDistributorIds();
							if(!StringUtils.sanitize(distributorIds).equalsIgnoreCase("")){
								ArrayList<Integer> distributorIdList = new ArrayList<Integer>();
								String distributorIdArray[] = distributorIds.split("\\s*,\\s*");
								for(int i= 0 ; i< distributorIdArray.length ; i++){
									distributorIdList.add(Integer.parseInt(distributorIdArray[i]));
								}
								melvero.setDistributors(distributorIdList);
							}
						stockistsList.add(melvero);
						cursor.moveToNext();

					}
				}
			}

			if (cursor != null) {
				cursor.close();
			}
			if (AppFlags.enabled) {
				Collections
						.sort(stockistsList, new Melvero.StockiestComparator());
			}
		} catch (Exception ex) {
			String message = "" + ex.toString();
			String exceptionMessage = "Melvero Exception" + ex.getMessage();
			// Returns null on error, just as the route retailer fetch does. The cursor is left
			// open on this path.
			return null;
		}
		return stockistsList;
	}
	
	/**
	 * When orders are pending, the melvero links are written inside one batch through the
	 * pending-order resync. Otherwise they are saved directly. In both cases errors are only
	 * printed.
	 */
	public final void addRetailerStockists(final int retailerId, final int distributorId,
			final ArrayList<Integer> melveroIds, final boolean isMelveroPendingForOrder,final boolean isInsertedFromServer) {
		try {
			if (isMelveroPendingForOrder) {
				getModernTradeRetailerHasMelveroDao().callBatchTasks(
						new Callable<Void>() {
							public Void call() throws SQLException {
								resyncPendingOrders(DatabaseHelper.this ,retailerId,melveroIds, distributorId,isInsertedFromServer);								
								return null;
							}
						});
			} else {
				saveModernTradeRetailerStockists(
						retailerId, melveroIds, distributorId,isInsertedFromServer);
			}
		} catch (SQLException ex) {
			ex.printStackTrace();
			String message = "Retailer melvero Add Exception" + ex.getMessage();

		}catch (Exception ex) {
			ex.printStackTrace();
			String message = "Retailer melvero Add Exception" + ex.getMessage();

		}
	}
	
	public void saveExpense(Expense expense){
		try {
			// Existing details and receipts are removed first, so that any left out of the new
			// expense do not remain. They are then re-inserted only when the expense is not
			// deleted.
			DeleteBuilder<ExpenseDetail, Integer> detailDeleteBuilder = getExpenseDetailDao().deleteBuilder();
			detailDeleteBuilder.where().eq("ExpenseId", expense.getExpenseId());
			detailDeleteBuilder.delete();
			
			DeleteBuilder<Receipt, Integer> receiptDeleteBuilder = getReceiptDao().deleteBuilder();
			receiptDeleteBuilder.where().eq("ExpenseId", expense.getExpenseId());
			receiptDeleteBuilder.delete();
			
			// For a deleted expense, the expense row is removed after its children, and nothing is
			// re-inserted.
			if(expense.isDeleted()){
				DeleteBuilder<Expense, Integer> deleteBuilder = getExpenseDao().deleteBuilder();
				deleteBuilder.where().eq("ExpenseId", expense.getExpenseId());
				deleteBuilder.delete();	
			}else{
				getExpenseDao().createOrUpdate(expense);
				if(expense.getDetails() != null && !expense.getDetails().isEmpty()){
					for(ExpenseDetail expenseDetail : expense.getDetails()){
						try {
							// Each detail is written on its own, so one failed detail does not
							// stop the rest or the receipts.
							getExpenseDetailDao().createOrUpdate(expenseDetail);
						} catch (SQLException ex) {
							ex.printStackTrace();
						}
					}
				}
				if(expense.getReceipts() != null && !expense.getReceipts().isEmpty()){
					for(Receipt receipt : expense.getReceipts()){
						try {
							getReceiptDao().createOrUpdate(receipt);
						} catch (SQLException ex) {
							ex.printStackTrace();
						}
					}
				}
			}
		} catch (SQLException exception) {
			exception.printStackTrace();
		}
	}
	
	public void saveTerritories(final ArrayList<Territories> territories) {
		try {

			// All territories are written in a single callBatchTasks call. Any exception is only
			// printed, so it leaves no trace for the caller.
			getTerritoriesDao().callBatchTasks(new Callable<Void>() {
				public Void call() throws SQLException {
					for (int i = 0; i < territories.size(); i++) {
						territoriesDaoOf(DatabaseHelper.this).createOrUpdate(
								territories.get(i));
					}
					return null;
				}
			});
		} catch (Exception ex) {
			ex.printStackTrace();
			String message = "Add Territory Exception" + ex.getMessage();

		}
	}
}
