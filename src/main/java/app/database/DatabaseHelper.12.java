package app.database;
import android.database.Cursor;
import android.util.Pair;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.httpmodel.AddVisit;
import com.mivavan.field_sales.httpmodel.Attendance;
import com.mivavan.field_sales.httpmodel.ExpenseCategory;
import com.mivavan.field_sales.httpmodel.Fulfillment;
import com.mivavan.field_sales.httpmodel.FulfillmentDetail;
import com.mivavan.field_sales.httpmodel.ManufacturerInfo;
import com.mivavan.field_sales.httpmodel.OrderStatus;
import com.mivavan.field_sales.httpmodel.Orders;
import com.mivavan.field_sales.httpmodel.Retailer;
import com.mivavan.field_sales.httpmodel.RetailerLatLong;
import com.mivavan.field_sales.httpmodel.RetailerStock;
import com.mivavan.field_sales.httpmodel.RouteRetailer;
import com.mivavan.field_sales.httpmodel.Routes;
import com.mivavan.field_sales.httpmodel.StockDetails;
import com.mivavan.field_sales.httpmodel.MelveroPayment;
import com.mivavan.field_sales.httpmodel.SurveyFeedback;
import com.mivavan.field_sales.httpmodel.SurveyQuestionFeedbacks;
import com.mivavan.field_sales.modernTrade.model.ModernTradeRetailer;
import com.mivavan.field_sales.melvero.domain.model.Melvero;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import app.util.AesStringCrypto;
import app.util.AppConstants;
import app.util.AppFlags;
import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.DateTimeUtils;
import app.util.StringUtils;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    public Dao<Retailer, Integer> retailerDao = null;
    public Dao<Orders, Integer> ordersDao = null;
    public Dao<RetailerStock, Integer> retailerStockDao = null;
    public Dao<StockDetails, Integer> stockDetailsDao = null;
    public Dao<Fulfillment, Integer> fulfillmentDao = null;
    public Dao<FulfillmentDetail, Integer> fulfillmentDetailDao = null;

    public ExpenseCategory getDefaultExpenseCategory() {
        ExpenseCategory expenseCategory;
        try {
            // The category with Type 2 is used as the default. If there is none, or the query
            // fails, null is returned.
            expenseCategory = getExpenseCategoryDao().queryBuilder().where().eq("Type", 2).queryForFirst();
        } catch (SQLException e) {
            expenseCategory = null;
            e.printStackTrace();
        }
        return expenseCategory;
    }

    /**
     * Get Order Scheme Discount Total By Order Id
     */
    public Pair<Integer, Pair<Boolean, Pair<Double, Double>>> getOrderSchemeDiscount(int appOrderId) {
        int schemeId = 0;
        double orderDiscountTotal = 0;
        boolean hasUsePercentage = false;
        double discountFactor = 0;


        Cursor orderCursor = null;
        try {

            // Only order-level scheme rows are summed. UsePercentage, DiscountFactor and SchemeId
            // come from a row SQLite picks, so they are reliable only when one scheme is applied
            // per order.
            String sqliteQuery = "select sum(DiscountTotal) as DiscountTotal , UsePercentage, " +
                    "DiscountFactor,SchemeId from orderscheme where appOrderId = "
                    + appOrderId + " and IsOrderScheme = 1 ";
            String tag = "Order Total Discount By Id" + sqliteQuery;

            orderCursor = executeQuery(sqliteQuery);
            // sum() without GROUP BY always returns exactly one row, even when nothing matches. In
            // that case the sum and the other columns are NULL, and getDouble and getInt read them
            // as 0.
            if (orderCursor.getCount() > 0) {

                orderCursor.moveToFirst();

                orderDiscountTotal = Double.parseDouble(String
                        .valueOf(orderCursor.getDouble(orderCursor
                                .getColumnIndex("DiscountTotal"))));
                hasUsePercentage = AppUtils.isNonZero(orderCursor.getInt(orderCursor
                        .getColumnIndex("UsePercentage")));
                discountFactor = Double.parseDouble(String.valueOf(orderCursor.getDouble(orderCursor
                        .getColumnIndex("DiscountFactor"))));
                schemeId = orderCursor.getInt(orderCursor
                        .getColumnIndex("SchemeId"));
            }
        } catch (NumberFormatException ne) {
            ne.printStackTrace();
            String msg = "NumberFormat Exception" + ne.getMessage();
        } finally {
            if (orderCursor != null) {
                orderCursor.close();
            }
        }
        // The result nests as (schemeId, (usesPercentage, (discountTotal, discountFactor))). When
        // nothing matches, the result is (0, (false, (0.0, 0.0))).
        Pair<Integer, Pair<Boolean, Pair<Double, Double>>> finalResult = new Pair<>(schemeId, new Pair<>(hasUsePercentage, new Pair<>(orderDiscountTotal, discountFactor)));
        return finalResult;
    }

    /**
     * Get a RetailerStock DAO
     */
    public final Dao<RetailerStock, Integer> getRetailerStockDao() throws SQLException {

        if (retailerStockDao == null) {

            retailerStockDao = getDao(RetailerStock.class);
        }

        return retailerStockDao;
    }

    /**
     * Check whether a fulfillment exists for the given app order id
     */
    public final boolean hasAllOrderFulfillment(int appOrderId) {
        boolean result = false;
        try {
            // True when at least one fulfillment row has this app order id; a query failure also
            // gives false.
            if (getAllOrderFulfillmentDao().queryBuilder().where().eq("AppOrderId", Integer.valueOf(appOrderId)).countOf() > 0) {
                result = true;
            }
        } catch (SQLException e) {
            e.printStackTrace();
            result = false;

        }
        return result;
    }


    /**
     * Get a StockDetails DAO
     */
    public final Dao<StockDetails, Integer> getStockDetailsDao() throws SQLException {

        if (stockDetailsDao == null) {

            stockDetailsDao = getDao(StockDetails.class);
        }

        return stockDetailsDao;
    }

    public final Dao<FulfillmentDetail, Integer> getFulfillmentDetailDao() throws SQLException {

        if (fulfillmentDetailDao == null) {

            fulfillmentDetailDao = getDao(FulfillmentDetail.class);
        }

        return fulfillmentDetailDao;
    }
    public final Dao<Fulfillment, Integer> getFulfillmentDao() throws SQLException {

        if (fulfillmentDao == null) {

            fulfillmentDao = getDao(Fulfillment.class);
        }

        return fulfillmentDao;
    }

    public int countUnsyncedMelveroPayments() {
        int count = 0;
        try {
            // A query failure is reported as 0, the same as having nothing to sync.
            long countOf = getMelveroPaymentDao().queryBuilder().where().eq("isSync", 0).countOf();
            count = (int) countOf;
        } catch (SQLException e) {
            count = 0;
            e.printStackTrace();
        }
        return count;
    }


    /**
     * Save routes directly, or through saveRoute when they are app routes
     */
    public final void  saveRoutes2(List<Routes> routesList, boolean is_app_routes) throws SQLException
    {
        for(Routes routes : routesList)

        {
            // Routes that are not app routes are upserted as they are; app routes go through
            // saveRoute.
            if (!is_app_routes) {
                getRoutesDao().createOrUpdate(routes);

            } else {
                saveRoute(routes);
            }}}

    /**
     * Save Manufacturer Info locally
     */
    public void saveManufacturerInfo(final ManufacturerInfo manufacturerInfo) {
        try {
            // A failure is only logged, so the caller cannot tell whether the info was saved.
            getManufacturerInfoDao().callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws SQLException {
                    DatabaseHelper.getManufacturerInfoDaoOf(DatabaseHelper.this).createOrUpdate(manufacturerInfo);
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            String msg = "Manufacture Info Exception" + e.getMessage();
        }
    }

    /**
     * Update Retailer Location (Lat/Long)
     */
    public void updateRetailerLocation(RetailerLatLong retailerLatLong) {
        try {
            UpdateBuilder<Retailer, Integer> updateBuilder = getRetailerDao().updateBuilder();


            updateBuilder.updateColumnValue("latitude", retailerLatLong.getLatitude());
            updateBuilder.updateColumnValue("longitude", retailerLatLong.getLongitude());
            // Only the retailer whose server id matches is updated; a retailer known only by its
            // app id is not changed.
            updateBuilder.where().eq("id", retailerLatLong.getRetailerId());
            updateBuilder.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Save Modern Trade Retailers with their route and melvero mappings
     */
    public void saveModernTradeRetailers(final ArrayList<ModernTradeRetailer> retailers, final boolean isSync) {
        try {
            getModernTradeRetailerDao().callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() {
                    for (ModernTradeRetailer retailer : retailers) {
                        DatabaseHelper.getLogTag();
                        String msg = "Modern Trade Route Id\n" + retailer.getRouteId() + "\n Retailer Id"
                                + retailer.getRetailerId();
                        // A route id of 0 deletes the retailer by id instead of linking it to a
                        // route. The modern trade row is still created afterwards.
                        if (retailer.getRouteId() != 0) {
                            DatabaseHelper.this.linkRetailerToRoute(retailer.getRetailerId(), retailer.getRouteId(), false, false);
                        } else {
                            DatabaseHelper.deleteRetailerById(DatabaseHelper.this, retailer.getRetailerId());
                        }
                        try {
                            // A missing creation time is filled with the current UTC time in
                            // "yyyy-MM-dd HH:mm:ss" format.
                            if (StringUtils.sanitize(retailer.getCreatedDateTime()).equalsIgnoreCase("")) {
                                retailer.setCreatedDateTime(DateTimeUtils.formatCurrentDateTime("yyyy-MM-dd HH:mm:ss", AppConstants.TimeZones.utcTimeZone));
                            }
                            retailer.setIsSync(isSync);
                            // create() inserts a new row, so saving the same retailer twice adds a
                            // duplicate unless the table constraints reject it.
                            DatabaseHelper.getModernTradeRetailerDaoOf(DatabaseHelper.this).create(retailer);
                            DatabaseHelper.this.updateRetailerIds(retailer.getRetailerAppId(), false);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                        DatabaseHelper.saveRetailerMelveroMapping(DatabaseHelper.this, 0, retailer.getRetailerId(), retailer.getStockiestArray(), false, isSync);
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fill in the retailer name of a visit when it is missing
     */
    public final void fillVisitRetailerName(AddVisit visit) {
        // A name that is empty or only whitespace counts as missing.
        if (StringUtils.sanitize(visit.getRetailerName()).equalsIgnoreCase("")) {
            // The lookup goes through the app-wide helper instead of this instance.
            Retailer retailer = MonefsmApp.getDatabaseHelper().getRetailerById(visit.getRetailerId());
            if (retailer != null) {
                visit.setRetailerName(retailer.getName());
            }
        }
    }

    /**
     * Update Route For Server Id.
     */
    public void updateRoute(Routes routes) {
        try {

            UpdateBuilder<Routes, Integer> updateBuilder = getRoutesDao().updateBuilder();

            updateBuilder.updateColumnValue("IsActive", routes.getActive());
            updateBuilder.updateColumnValue("routesname", routes.getName());
            updateBuilder.updateColumnValue("assignmentId", routes.getUserAssignmentId());
            // The route's retailerAppId is set to null on every update.
            updateBuilder.updateColumnValue("retailerAppId", null);
            // Every row with this routesid is updated; if no row matches, nothing is inserted.
            updateBuilder.where().eq("routesid", routes.getRouteId());
            updateBuilder.update();

        } catch (SQLException e) {
            e.printStackTrace();
            String msg = "Route Retailer Update Exception" + e.getMessage();
        }
    }

    /**
     * Add RetailerId, RouteId Mapping
     */
    public void addRouteRetailer(int retailerId, int routeId, boolean hasRetailerAppId) {
        RouteRetailer routeRetailer = new RouteRetailer();
        routeRetailer.setRouteId(routeId);
        // The id is stored as the app id or as the server id, depending on the flag; the other
        // field keeps its default.
        if (hasRetailerAppId) {
            routeRetailer.setRetailerAppId(retailerId);
        } else {
            routeRetailer.setRetailerId(retailerId);
        }

        try {
            getRouteRetailerDao().createOrUpdate(routeRetailer);
        } catch (SQLException e) {
            e.printStackTrace();
            String msg = "Route Retailer Exception" + e.getMessage();
        }
    }

    public int saveAttendance2(Attendance attendance) {
        int attendanceNo = 0;
        // The date-only column is taken from the timestamp in the default time zone; "2024-03-05
        // 23:10:00" becomes "2024-03-05".
        attendance.setAttendanceDate(DateTimeUtils.convertDateFormat("yyyy-MM-dd HH:mm:ss", DateTimeUtils.getDefaultTimeZone(), "yyyy-MM-dd", DateTimeUtils.getDefaultTimeZone(), attendance.getAttendanceDateTime()));
        // When a matching attendance already exists, the method returns the caller's number and
        // does not save.
        if (!attendanceExists(attendance.getBackEndUserId(), attendance.getAttendanceNo(), attendance.getAttendanceDate())) {
            attendance.setSync(true);
            try {
                // The row is saved already marked as synced.
                getAttendanceDao().createOrUpdate(attendance);
                // A save failure returns 0, the same value as an unset number.
                attendanceNo = updateAttendanceNumber(attendance.getId());
            } catch (SQLException e) {
                attendanceNo = 0;
                e.printStackTrace();
                String msg = "Attendance Add Exception" + e.getMessage();
            }
        } else {
            attendanceNo = attendance.getAttendanceNo();
        }
        return attendanceNo;
    }



    /**
     * Delete All Previous Modern Trade Retailers
     */
    public void deleteAllModernTradeRetailers() {
        try {
            // With no where clause, this deletes every row in the table.
            getModernTradeRetailerDao().deleteBuilder().delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Delete All Modern Trade Retailer Stockists
     */
    public void deleteAllModernTradeRetailerStockists() {
        try {
            getModernTradeRetailerHasMelveroDao().deleteBuilder().delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void deleteAllSurveyFeedbacks() {
        try {
                getSurveyFeedbackDao().deleteBuilder().delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }



    /**
     * Get one page of active stockists
     *
     * @param syncedOnly leave out stockists created in the app
     * @param offset
     * @param limit
     * @return
     */
    public ArrayList<Melvero> getMelveroPage(boolean syncedOnly, int offset, int limit) {
        ArrayList<Melvero> stockists = new ArrayList<Melvero>();

        Cursor melveroCursor = null;
        StringBuilder sqliteQuery = new StringBuilder();
        sqliteQuery
                .append("SELECT  * FROM melvero  WHERE isActive =  1 ");
        // Each value is compared as a quoted string with two leading spaces, so a row matches only
        // if its stored text equals that string exactly; SQLite's type affinity on the column
        // decides whether an integer 0 or 1 matches at all.
        sqliteQuery.append("  AND  ( MelveroAppId ='  0' AND isSync ='  1' ) ");

        if(!syncedOnly)
            sqliteQuery.append(" OR  ( MelveroAppId <>'  0'  AND id ='  0' ) ");
        // limit and offset are concatenated straight into the SQL; limit 20 with offset 40 returns
        // rows 41 to 60 of the name order, compared without case.
        sqliteQuery.append(" ORDER BY name COLLATE NOCASE ASC limit "+limit+" OFFSET "+offset);


        String tag = "Get All Melvero Pagination =" + sqliteQuery.toString();

        melveroCursor = executeQuery(sqliteQuery.toString());

        Melvero melvero = null;

        if ((melveroCursor != null) && (melveroCursor.moveToFirst())) {
            while (!melveroCursor.isAfterLast()) {
                melvero = new Melvero();
                melvero.setAddressLine1(melveroCursor.getString(melveroCursor.getColumnIndex("addressLine1")));
                melvero.setAddressLine2(melveroCursor.getString(melveroCursor.getColumnIndex("addressLine2")));
                melvero.setContact(melveroCursor.getString(melveroCursor.getColumnIndex("contact")));
                melvero.setContactPerson(melveroCursor.getString(melveroCursor.getColumnIndex("contactPerson")));
                melvero.setDistributorId(melveroCursor.getInt(melveroCursor.getColumnIndex("DistributorId")));
                melvero.setDistributorIds(melveroCursor.getString(melveroCursor.getColumnIndex("DistributorIds")));
                melvero.setImage(melveroCursor.getString(melveroCursor.getColumnIndex("image")));
                melvero.setActive(AppUtils.isNonZero(melveroCursor.getInt(melveroCursor.getColumnIndex("isActive"))));
                melvero.setImageUploadRequired(AppUtils.isNonZero(melveroCursor.getInt(melveroCursor.getColumnIndex("isImageUploadRequired"))));
                melvero.setSync(AppUtils.isNonZero(melveroCursor.getInt(melveroCursor.getColumnIndex("isSync"))));
                melvero.setLatitude(melveroCursor.getString(melveroCursor.getColumnIndex("latitude")));
                melvero.setLongitude(melveroCursor.getString(melveroCursor.getColumnIndex("longitude")));
                melvero.setMail(melveroCursor.getString(melveroCursor.getColumnIndex("email")));
                melvero.setMelveroCode(melveroCursor.getString(melveroCursor.getColumnIndex("MelveroCode")));
                melvero.setName(melveroCursor.getString(melveroCursor.getColumnIndex("name")));
                melvero.setPinCode(melveroCursor.getString(melveroCursor.getColumnIndex("PinCode")));
                melvero.setMelveroAddUpdateErrorMessage(melveroCursor.getString(melveroCursor.getColumnIndex("MelveroAddUpdateErrorMessage")));
                melvero.setMelveroAppId(melveroCursor.getInt(melveroCursor.getColumnIndex("MelveroAppId")));
                melvero.setMelveroServerId(melveroCursor.getInt(melveroCursor.getColumnIndex("id")));

                String distributorIds = melvero.getDistributorIds();
                if (!StringUtils.sanitize(distributorIds).equalsIgnoreCase("")) {
                    final ArrayList<Integer> backendIds = new ArrayList<>();

                    // The split drops whitespace around each comma, so "3 , 7" gives 3 and 7; any
                    // piece that is not an integer makes parseInt throw, and the method does not
                    // catch it.
                    final String[] splitBackendIds = distributorIds.split("\\s*,\\s*");
                    int melveroId = 0;
                    for (String backendId : splitBackendIds) {
                        melveroId = Integer.parseInt(backendId);
                        backendIds.add(melveroId);
                    }
                    melvero.setDistributors(backendIds);
                }

                stockists.add(melvero);
                melveroCursor.moveToNext();
            }
        }

        if (melveroCursor != null) {
            melveroCursor.close();
        }

        // The sort runs after the page is read, so it reorders only the rows of this page and not
        // the whole melvero table.
        if (AppFlags.SENIOR_TECH_ENABLED) {
            Collections.sort(stockists, new Melvero.StockiestComparator());
        }

        return stockists;

    }

    public void deleteOldSyncedSurveyFeedbacks(){

        try {
            ArrayList<SurveyFeedback> feedbacks = new ArrayList<>();

            Cursor cursor = null;
            StringBuilder s = new StringBuilder();
            s.append("SELECT  id FROM surveyfeedback WHERE");
            // The flag is compared with the quoted text ' 1 ', spaces included, so the match
            // depends on how SQLite's column affinity converts that literal.
            s.append(" issync = ' 1 '");
            // Rows older than now, and rows dated up to 70 days ahead, all pass this test, because
            // it compares against now plus 70 days.
            s.append(" AND  DateTime(surveydatetime) <= DateTime('now', '+70 day ')");

            String query = "query=" + s.toString();
            cursor = this.getReadableDatabase().rawQuery(s.toString(), null);
            SurveyFeedback surveyFeedback;

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {

                surveyFeedback = new SurveyFeedback();
                surveyFeedback.setId(cursor.getInt(cursor.getColumnIndex("id")));
                feedbacks.add(surveyFeedback);
                cursor.moveToNext();

            }
            if (cursor != null) {
                cursor.close();
            }



            // Only the question feedback rows tied to each matched id are deleted, one statement
            // per id; the surveyfeedback rows are kept.
            for (int i=0 ; i<feedbacks.size() ; i++){
                DeleteBuilder<SurveyQuestionFeedbacks,Integer> deleteBuilder = getSurveyFeedbackDao2().deleteBuilder();
                deleteBuilder.where().eq("surveyfeedbackid", feedbacks.get(i).getId());
                deleteBuilder.delete();
            }
        } catch (SQLException e) {
            e.printStackTrace();

        }
    }

    public ArrayList<AddVisit> getVisitsToUpload() {
        ArrayList<AddVisit> visitToBeUploaded = new ArrayList<AddVisit>();
        try {
            final int sharedPrefVisitId = AppPreferences.getInstance().getIntOrDefault("visit_id", 0);

            String msg = "Chat Head Service Visit Id  Upload SharedPreference " + sharedPrefVisitId;

            for (AddVisit visit : getAddVisitDao().queryBuilder().where().eq("SyncStatus", Boolean.FALSE).query()) {


                // Details are loaded for every unsynced visit, even the ones that are left out of
                // the returned list.
                visit.setDetails((ArrayList) findVisitDetails(visit.getVisitId()));

                String msg2 = "Chat Head Service Visit Id  Upload List" + visit.getVisitNo();
                // The visit whose number is stored under "visit_id" in preferences is held back;
                // when that value is 0, every unsynced visit is checked.
                if (sharedPrefVisitId == 0 || sharedPrefVisitId != visit.getVisitNo()) {
                    // A joint visit is queued only once isSyncAddJointVisit is true; a visit with
                    // joint id 0 is always queued.
                    if (visit.getJointVisitId() != 0) {
                        if (visit.isSyncAddJointVisit()) {
                            visitToBeUploaded.add(visit);
                        }
                    } else if (visit.getJointVisitId() == 0 || visit.isSyncAddJointVisit()) {
                        if (visit.getJointVisitId() == 0) {
                            visitToBeUploaded.add(visit);
                        }
                    }

                    String msg1 = "Chat Head Service Visit Id SharedPreference " + sharedPrefVisitId + "Upload List Visit No" + visit.getVisitNo();


                }

                String msg1 = "Chat Head Service Visit Id SharedPreference " + sharedPrefVisitId + "Upload List Visit No" + visit.getVisitNo();
            }
        } catch (SQLException e) {
            e.printStackTrace();
            String msg = "Chat Head Service Visit Upload Exception" + e.getMessage();
        }
        return visitToBeUploaded;
    }

    /**
     * Get All Order History
     */
    public ArrayList<Orders> getOrderHistory(int orderTypeId, int orderStatusId) {
        ArrayList<Orders> orders = new ArrayList<Orders>();


        StringBuilder orderQuery = new StringBuilder();

        orderQuery
                .append("select orders.id, orders.orderNO, orders.retailerId,orders.melveroId,");
        orderQuery
                .append("Retailer.name, orders.RetailerName as orderRetailerName,Retailer.contactPerson, orders.orderDateTime,");
        orderQuery
                .append("melvero.name as stokiestName,  orders.melveroName as orderMelveroName,  orders.TotalAmount,  orders.isSync,  ");
        orderQuery
                .append("OrderStatus.Description,  OrderStatus.IsOrderStatus,  OrderStatus.OrderStatusId,  OrderStatus.Status,  OrderStatus.OrderStatusType from orders  ");
        orderQuery
                .append("LEFT JOIN Retailer ON orders.retailerId = Retailer.id  ");
        orderQuery
                .append("LEFT JOIN Melvero ON orders.melveroId = Melvero.id  ");
        orderQuery
                .append("LEFT JOIN OrderStatus ON orders.OrderStatusId  = OrderStatus.OrderStatusId   ");
        // These WHERE tests on the left-joined tables let an order through when it has no matching
        // retailer or melvero. They drop orders whose retailer or melvero has a non-zero app id.
        orderQuery
                .append("where  (Retailer.retailerAppId  IS NULL or Retailer.retailerAppId  =  0 ) AND  ");
        orderQuery
                .append("  (melvero.MelveroAppId  IS NULL or melvero.MelveroAppId  =   0 ) ");
        if (orderStatusId != 0) {
            orderQuery
                    .append(" AND   orders.OrderStatusId = " + orderStatusId + " ");
        }

        orderQuery
                .append(" AND   orders.orderType = " + orderTypeId + "  order by  DateTime(orders.orderDateTime) desc ");

        String tag = "query Get All Order for Search Order History="
                + orderQuery.toString();


        // This cursor is not closed if reading a row throws before the loop ends.
        Cursor c = getReadableDatabase().rawQuery(orderQuery.toString(), null);


        Orders order;

        c.moveToFirst();
        while (!c.isAfterLast()) {
            order = new Orders();

            order.setId(c.getInt(c.getColumnIndex("id")));
            order.setAppOrderNo(c.getInt(c.getColumnIndex("orderNO")));
            order.setRetailerId(c.getInt(c.getColumnIndex("retailerId")));
            order.setMelveroId(c.getInt(c.getColumnIndex("melveroId")));
            order.setRetailerName(c.getString(c.getColumnIndex("orderRetailerName")));
            order.setMelveroName(c.getString(c.getColumnIndex("orderMelveroName")));
            order.setOrderDateTime(DateTimeUtils.convertDateFormat("yyyy-MM-dd HH:mm:ss", AppConstants.TimeZones.utcTimeZone, "dd MMM yyyy hh:mm:ss a", DateTimeUtils.getDefaultTimeZone(), c.getString(c.getColumnIndex("orderDateTime"))));
            // The date-only value is parsed from the same UTC timestamp with just the "yyyy-MM-dd"
            // pattern and shown in the device time zone.
            order.setDateOnly(DateTimeUtils.convertDateFormat("yyyy-MM-dd", AppConstants.TimeZones.utcTimeZone, "dd MMM yyyy", DateTimeUtils.getDefaultTimeZone(), c.getString(c.getColumnIndex("orderDateTime"))));
            order.setTotalAmount(c.getDouble(c.getColumnIndex("TotalAmount")));
            order.setSync(AppUtils.isNonZero(c.getInt(c.getColumnIndex("isSync"))));

            OrderStatus orderStatus = new OrderStatus();

            orderStatus.setDescription(c.getString(c.getColumnIndex("Description")));
            orderStatus.setIsOrderStatus(AppUtils.isNonZero(c.getInt(c.getColumnIndex("IsOrderStatus"))));
            orderStatus.setOrderStatusId(c.getInt(c.getColumnIndex("OrderStatusId")));
            orderStatus.setOrderStatusType(c.getInt(c.getColumnIndex("OrderStatusType")));
            orderStatus.setStatus(c.getString(c.getColumnIndex("Status")));

            order.setOrderStatus(orderStatus);
            order.setOrderStatusId(orderStatus.getOrderStatusId());

            Retailer retailer = new Retailer();
            // Retailer and melvero names are passed through decryptIfEnabled, but the order's own
            // retailer and melvero name columns are used as stored.
            retailer.setName(AesStringCrypto.decryptIfEnabled(c.getString(c.getColumnIndex("name"))));
            retailer.setContactPerson(AesStringCrypto.decryptIfEnabled(c.getString(c.getColumnIndex("contactPerson"))));
            order.setmRetailer(retailer);

            Melvero melvero = new Melvero();
            melvero.setName(AesStringCrypto.decryptIfEnabled(c.getString(c.getColumnIndex("stokiestName"))));
            order.setmMelvero(melvero);

            orders.add(order);

            c.moveToNext();
        }

        if (c != null) {
            c.close();
        }

        return orders;

    }

    /**
     * get All the Payments For Invoice No
     *
     * @param invoiceId
     * @return
     */
    public ArrayList<MelveroPayment> getMelveroPayments(int invoiceId) {
        ArrayList<MelveroPayment> payments = new ArrayList<MelveroPayment>();

        try {
            QueryBuilder<MelveroPayment, Integer> queryBuilder = getMelveroPaymentDao().queryBuilder();

            queryBuilder.where().eq("MelveroInvoiceNo", invoiceId);

            // Newest payment first.
            queryBuilder.orderBy("PaymentDate", false);
            payments = (ArrayList<MelveroPayment>) queryBuilder.query();
        } catch (SQLException e) {
            // On failure the method returns null, not an empty list, so callers must check for
            // null.
            payments = null;
            e.printStackTrace();
        }
        return payments;
    }
}
