package app.database;

import android.database.Cursor;
import android.database.DatabaseUtils;
import app.util.AppConstants;
import app.util.AesStringCrypto;
import app.util.AppUtils;
import app.util.DateTimeUtils;
import app.util.StringUtils;
import com.mivavan.field_sales.httpmodel.Attendance;
import com.mivavan.field_sales.httpmodel.AttendanceDetail;
import com.mivavan.field_sales.httpmodel.GPSLatLng;
import com.mivavan.field_sales.httpmodel.NewSurveyFeedback;
import com.mivavan.field_sales.httpmodel.NoOrder;
import com.mivavan.field_sales.httpmodel.NoOrderType;
import com.mivavan.field_sales.httpmodel.OrderStatus;
import com.mivavan.field_sales.httpmodel.Orders;
import com.mivavan.field_sales.httpmodel.OutstandingCollection;
import com.mivavan.field_sales.httpmodel.Retailer;
import com.mivavan.field_sales.httpmodel.RetailerHasStockiest;
import com.mivavan.field_sales.httpmodel.RetailerStock;
import com.mivavan.field_sales.httpmodel.RouteRetailer;
import com.mivavan.field_sales.httpmodel.Routes;
import com.mivavan.field_sales.httpmodel.StockDetails;
import com.mivavan.field_sales.httpmodel.StockInfo;
import com.mivavan.field_sales.httpmodel.MelveroStock;
import com.mivavan.field_sales.httpmodel.SurveyQuestionFeedbacks;
import com.mivavan.field_sales.httpmodel.SurveyQuestions;
import com.mivavan.field_sales.httpmodel.Targets;
import com.mivavan.field_sales.melvero.domain.model.Melvero;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
// Database Fields

    public Dao<Retailer, Integer> retailerDao = null;
    public Dao<Routes, Integer> routesDao = null;
    public Dao<RetailerHasStockiest, Integer> retailerHasStockiests = null;
    public Dao<OutstandingCollection, Integer> outstandingCollectionDao = null;
    public Dao<MelveroStock, Integer> melveroStockDao = null;
    public Dao<GPSLatLng, Integer> gpsLatLngDao = null;


    /**
     * Returns orders of the given type for one retailer, newest first by parsed order time. Rows
     * are kept only when the joined Retailer and Melvero have no app id (NULL or 0); the INNER
     * JOIN also drops orders whose melvero row is missing, while the LEFT JOINs keep orders with
     * no retailer or status row. Never returns null; an empty result gives an empty list.
     */
    public final ArrayList<Orders> getRetailerOrderHistory(int id, int orderType) {
        ArrayList<Orders> list = new ArrayList<Orders>();
        StringBuilder sql = new StringBuilder();
        // Names and melvero names are read from the order row itself (orderRetailerName,
        // orderMelveroName) and separately from the joined tables (name, stokiestName), so the
        // aliases must stay distinct from the bare column names read below.
        sql.append("select orders.id,orders.retailerId,orders.melveroId,orders.isSync,Retailer.name,orders.RetailerName as orderRetailerName,Retailer.contactPerson, orders.orderDateTime,orders.orderNO," +
                "melvero.name as stokiestName," +
                "  orders.melveroName as orderMelveroName," +
                "  orders.TotalAmount," +
                "  OrderStatus.Description," +
                "  OrderStatus.IsOrderStatus," +
                "  OrderStatus.OrderStatusId," +
                "  OrderStatus.Status," +
                "  OrderStatus.OrderStatusType" +
                " from orders " +
                " LEFT JOIN Retailer" +
                " ON Retailer.id=orders.retailerId " +
                " INNER JOIN Melvero" +
                " ON Melvero.id=orders.melveroId  " +
                " LEFT JOIN OrderStatus" +
                " ON OrderStatus.OrderStatusId = orders.OrderStatusId " +
                " where orders.retailerId = " + id + " AND (Retailer.retailerAppId " +
                " IS NULL or Retailer.retailerAppId " +
                " =  0 )" +
                " AND (melvero.MelveroAppId " +
                " IS NULL or melvero.MelveroAppId " +
                " =   0 )" +
                " AND orders." +
                " orderType = " + orderType + " order by DateTime(orders.orderDateTime) desc");

        String query = "query Get All Order for Order Retailer History=" + sql.toString();
        Cursor cursor = getReadableDatabase().rawQuery(sql.toString(), null);
        // The loop relies on moveToFirst leaving the cursor after the last row when the result is
        // empty, so no row is read.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Orders orders = new Orders();
            orders.setId(cursor.getInt(cursor.getColumnIndex("id")));
            orders.setAppOrderNo(cursor.getInt(cursor.getColumnIndex("orderNO")));
            orders.setRetailerId(cursor.getInt(cursor.getColumnIndex("retailerId")));
            orders.setMelveroId(cursor.getInt(cursor.getColumnIndex("melveroId")));
            orders.setRetailerName(cursor.getString(cursor.getColumnIndex("orderRetailerName")));

            orders.setMelveroName(cursor.getString(cursor.getColumnIndex("orderMelveroName")));

            String orderDate = cursor.getString(cursor.getColumnIndex("orderDateTime"));
            // Empty or null order dates leave both date fields unset. Stored dates are UTC
            // "yyyy-MM-dd HH:mm:ss"; e.g. "2020-01-05 18:30:00" is shown in the device zone as "dd
            // MMM yyyy hh:mm:ss a" and, separately, as a date-only "dd MMM yyyy".
            if (!StringUtils.sanitize(orderDate).equalsIgnoreCase("")) {
                orders.setOrderDateTime(DateTimeUtils.convertDateFormat("yyyy-MM-dd HH:mm:ss", AppConstants.TimeZones.utcTimeZone, "dd MMM yyyy hh:mm:ss a", DateTimeUtils.getDefaultTimeZone(), orderDate));

                orders.setDateOnly(DateTimeUtils.convertDateFormat("yyyy-MM-dd", AppConstants.TimeZones.utcTimeZone, "dd MMM yyyy", DateTimeUtils.getDefaultTimeZone(), orderDate));

            }
            orders.setTotalAmount(cursor.getDouble(cursor.getColumnIndex("TotalAmount")));
            orders.setSync(AppUtils.isNonZero(cursor.getInt(cursor.getColumnIndex("isSync"))));
            OrderStatus orderStatus = new OrderStatus();
            orderStatus.setDescription(cursor.getString(cursor.getColumnIndex("Description")));
            orderStatus.setIsOrderStatus(AppUtils.isNonZero(cursor.getInt(cursor.getColumnIndex("IsOrderStatus"))));
            orderStatus.setOrderStatusId(cursor.getInt(cursor.getColumnIndex("OrderStatusId")));
            orderStatus.setStatus(cursor.getString(cursor.getColumnIndex("Status")));
            orderStatus.setOrderStatusType(cursor.getInt(cursor.getColumnIndex("OrderStatusType")));
            orders.setOrderStatus(orderStatus);
            // Copies the status id from the joined row, so it reads 0 when the LEFT JOIN found no
            // status.
            orders.setOrderStatusId(orderStatus.getOrderStatusId());

            Retailer retailer = new Retailer();
            // Joined retailer and melvero text is stored encrypted when encryption is on, so it
            // is decrypted here; the order's own name columns are used as read.
            retailer.setName(AesStringCrypto.decryptIfEnabled(cursor.getString(cursor.getColumnIndex("name"))));
            retailer.setContactPerson(AesStringCrypto.decryptIfEnabled(cursor.getString(cursor.getColumnIndex("contactPerson"))));
            orders.setmRetailer(retailer);

            Melvero melvero = new Melvero();
            melvero.setName(AesStringCrypto.decryptIfEnabled(cursor.getString(cursor.getColumnIndex("stokiestName"))));
            orders.setmMelvero(melvero);

            list.add(orders);
            cursor.moveToNext();
        }
        if (cursor != null)
            cursor.close();
        return list;
    }

    /**
     * Each DAO getter creates its DAO on first use and caches it in the public field; there is no
     * locking, so the first calls from two threads may both call getDao.
     */
    public final Dao<RetailerHasStockiest, Integer> getRetailerHasStockiestDao() throws SQLException {
        if (retailerHasStockiests == null) {
            retailerHasStockiests = getDao(RetailerHasStockiest.class);
        }
        return retailerHasStockiests;
    }

    public final Dao<MelveroStock, Integer> getMelveroStockDao() throws SQLException {
        if (melveroStockDao == null) {
            melveroStockDao = getDao(MelveroStock.class);
        }
        return melveroStockDao;
    }

    public final Dao<GPSLatLng, Integer> getGpsLatLngDao() throws SQLException {
        if (gpsLatLngDao == null) {
            gpsLatLngDao = getDao(GPSLatLng.class);
        }
        return gpsLatLngDao;
    }

    public final Dao<OutstandingCollection, Integer> getOutstandingCollectionDao()
            throws SQLException {
        if (outstandingCollectionDao == null) {
            outstandingCollectionDao = getDao(OutstandingCollection.class);
        }
        return outstandingCollectionDao;
    }

    /**
     * True only when at least one feedback row matches both survey and retailer; a query failure
     * is treated as no feedback.
     */
    public final boolean hasSurveyFeedback(int surveyId, int retailerId) {
        try {
            QueryBuilder<NewSurveyFeedback, Integer> qb = getNewSurveyFeedbackDao().queryBuilder();
            Where<NewSurveyFeedback, Integer> where = qb.where();
            where.eq("NSurveyId", surveyId);
            where.and();
            where.eq("RetailerId", retailerId);
            long count = qb.countOf();
            return count > 0;
        } catch (SQLException e) {
            e.printStackTrace();
            String log = "Survey Feedback Exception" + e.getMessage();
        }

        return false;
    }

    /**
     * A NoOrder with number 0 is new: it is inserted, then given a number from its generated id
     * and recorded as visit activity type 4. A nonzero number updates the matching row when one
     * exists for the same user, time and retailer, else goes to saveNoOrder2. A SQL failure in
     * either path also falls back to saveNoOrder2.
     */
    public boolean saveNoOrder(NoOrder noOrder) {
        boolean isNoOrderSaved = false;
        try {
            if (noOrder.getNoOrderNo() == 0) {
                getNoOrderDao().create(noOrder);
                // Must follow create, because the row id is only assigned by the insert.
                int noOrderNo = updateNoOrderId(noOrder.getId(), true);
                addVisitActivity(noOrderNo, 4);
                isNoOrderSaved = true;
            } else {
                if (noOrderExists(noOrder.getNoOrderNo(), noOrder.getUserId(), noOrder.getOrderDateTime(), noOrder.getRetailerId())) {
                    isNoOrderSaved = updateNoOrder(noOrder);
                } else {
                    isNoOrderSaved = saveNoOrder2(noOrder);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
            String log = "No Order Save Database Exception" + e.getMessage();
            isNoOrderSaved = saveNoOrder2(noOrder);
        }
        return isNoOrderSaved;
    }

    /**
     * True when a StockInfo row matches all three keys; a query failure returns false.
     */
    public final boolean existsDdhProduct(int DDHId, int DDHTyp, int productId) {
        long count = 0;
        try {
            QueryBuilder<StockInfo, Integer> qb = getStockInfoDao().queryBuilder();
            Where<StockInfo, Integer> where = qb.where();
            where.eq("DDHId", DDHId);
            where.and();
            where.eq("DDHType", DDHTyp);
            where.and();
            where.eq("ProductId", productId);
            count = qb.countOf();

        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
        return count >= 1;
    }

    /**
     * Rewrites route and retailer on matching RouteRetailer rows and always sets retailerAppId to
     * 0. With byRetailerAppId, rows keyed by the app id are matched and, before that, existing
     * rows for the same retailer and route are removed so the update does not leave duplicates.
     */
    public void updateRouteRetailer(RouteRetailer routeRetailer, boolean byRetailerAppId) {
        try {
            UpdateBuilder updateBuilder = getRouteRetailerDao().updateBuilder();
            updateBuilder.updateColumnValue("routesid", routeRetailer.getRouteId());
            updateBuilder.updateColumnValue("retailerId", routeRetailer.getRetailerId());

            if (byRetailerAppId) {
                // Runs before the update is executed, so the rows about to take over these ids are
                // still keyed by their app id and are not deleted.
                deleteRouteRetailers(routeRetailer.getRetailerId(), routeRetailer.getRouteId(), 0);
                updateBuilder.updateColumnValue("retailerAppId", 0);
                updateBuilder.where().eq("retailerAppId", routeRetailer.getRetailerAppId());
            } else {
                updateBuilder.updateColumnValue("retailerAppId", 0);
                updateBuilder.where().eq("retailerId", routeRetailer.getRetailerId());
            }

            int count = updateBuilder.update();
            String log = "Route Retailer Update Count" + count;
        } catch (SQLException e) {
            e.printStackTrace();
            String log = "Route Retailer Update Exception" + e.getMessage();
        }
    }

    /**
     * Stores attendances from the server in one batch. Each is marked synced and its date derived
     * from its date-time, e.g. "2020-01-05 09:10:00" gives "2020-01-05". New ones are inserted and
     * numbered; existing ones are updated by AttendanceNo. A failure on one record is logged and
     * the loop goes on.
     */
    public void saveAttendances(final List<Attendance> attendances) {
        try {
            getAddAttendanceDao().callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() {
                    for (final Attendance attendance : attendances) {
                        attendance.setSync(true);
                        attendance.setAttendanceDate(DateTimeUtils.convertDateFormat("yyyy-MM-dd HH:mm:ss", DateTimeUtils.getDefaultTimeZone(), "yyyy-MM-dd", DateTimeUtils.getDefaultTimeZone(), attendance.getAttendanceDateTime()));
                        // Existence is checked by user, attendance number and the date just
                        // derived, so the date must be set first.
                        boolean isAlreadyExisting = checkMelvero(DatabaseHelper.this, attendance.getBackEndUserId(), attendance.getAttendanceNo(), attendance.getAttendanceDate());
                        if (!isAlreadyExisting) {
                            try {
                                DatabaseHelper.getAttendanceDao(DatabaseHelper.this).createOrUpdate(attendance);
                                int attendanceNo = 0;
                                // A number of 0 means the server sent none, so one is assigned
                                // from the new row id.
                                if (attendance.getAttendanceNo() == 0) {
                                    attendanceNo = updateAttendanceNumber(attendance.getId());
                                } else {
                                    attendanceNo = attendance.getAttendanceNo();
                                }
                                prepareAttendanceDetails(attendance, attendanceNo, false);

                            } catch (SQLException e) {
                                e.printStackTrace();
                                String log = DatabaseHelper.getTag() + "Attendance Add Exception" + e.getMessage();
                            }

                        } else {
                            int attendaceNo = attendance.getAttendanceNo();
                            try {
                                UpdateBuilder updateBuilder = DatabaseHelper.getAttendanceDao(DatabaseHelper.this).updateBuilder();
                                updateBuilder.updateColumnValue("AttendanceId", attendance.getAttendanceId());
                                updateBuilder.updateColumnValue("BackEndUserID", attendance.getBackEndUserId());
                                // Text columns set through UpdateBuilder bypass the DAO field
                                // mapping, so values are encrypted and escaped here by hand.
                                updateBuilder.updateColumnValue("AttendanceDateTime", AesStringCrypto.encryptEscaped(attendance.getAttendanceDateTime()));
                                // The date column is only overwritten when a date-time is present,
                                // so a blank value keeps the stored date.
                                if (!StringUtils.sanitize(attendance.getAttendanceDateTime()).equalsIgnoreCase("")) {
                                    attendance.setAttendanceDate(DateTimeUtils.convertDateFormat("yyyy-MM-dd HH:mm:ss", DateTimeUtils.getDefaultTimeZone(), "yyyy-MM-dd", DateTimeUtils.getDefaultTimeZone(), attendance.getAttendanceDateTime()));
                                    updateBuilder.updateColumnValue("AttendanceDate", AesStringCrypto.encryptEscaped(attendance.getAttendanceDate()));
                                }
                                updateBuilder.updateColumnValue("IsSync", attendance.isSync());
                                updateBuilder.where().eq("AttendanceNo", attendance.getAttendanceNo());
                                int updateCount = updateBuilder.update();
                                // Details are refreshed only when at least one row matched the
                                // AttendanceNo.
                                if (updateCount >= 1) {
                                    prepareAttendanceDetails(attendance, attendaceNo, true);
                                }
                            } catch (SQLException e) {
                                e.printStackTrace();
                                String log = getTag() + "Attendance Detail Update Exception" + e.getMessage();
                            }
                        }
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            String log = "Attendance Detail Fro Server Exception" + e.getMessage();
        }
    }

    /**
     * Removes all ModernTradeRouteRetailer rows of one retailer; failures are only logged.
     */
    public final void deleteRetailerRoutesByRetailer(int id) {
        StringBuilder deleteQuery = new StringBuilder();
        deleteQuery.append("DELETE FROM ");
        deleteQuery.append("ModernTradeRouteRetailer");
        deleteQuery.append(" WHERE ");
        deleteQuery.append("retailerId");
        deleteQuery.append(" = ");
        deleteQuery.append(id);
        deleteQuery.append("");
        try {
            int rowCount = getModernTradeRouteRetailerDao().executeRaw(deleteQuery.toString());
            String log = "Delete Routes Success" + deleteQuery.toString() + "Delete Row Count" + rowCount;
        } catch (SQLException e) {
            e.printStackTrace();
            String log = "Delete Routes Exception" + e.getMessage();
        }
    }

    public void deleteAllSurveyQuestions() {
        try {
            DeleteBuilder<SurveyQuestions, Integer> deleteBuilder = getSurveyQuestionsDao()
                    .deleteBuilder();
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /*
    Get all targets whose date range includes today
     */
    public List<Targets> getTodayTargets() {
        List<Targets> list = new ArrayList<Targets>();
        // The current time is formatted in the device zone and passed to SQLite Date(), which
        // keeps only the "yyyy-MM-dd" part.
        String sql = "SELECT * FROM Target WHERE  Date( StartDate) <= Date('" + DateTimeUtils.formatNow("yyyy-MM-dd HH:mm:ss", DateTimeUtils.getDefaultTimeZone()) + "') AND  Date( EndDate ) >=  Date('" + DateTimeUtils.formatNow("yyyy-MM-dd HH:mm:ss", DateTimeUtils.getDefaultTimeZone()) + "')";
        String query = "Target All Target Fetch Query" + sql;
        Cursor cursor = executeQuery(sql);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    Targets t = new Targets();
                    t.setDBTargetAssignment(cursor.getString(cursor.getColumnIndex("TargetAssignment")));
                    t.setStartDate(cursor.getString(cursor.getColumnIndex("StartDate")));
                    t.setEndDate(cursor.getString(cursor.getColumnIndex("EndDate")));
                    t.setIndividual(AppUtils.isNonZero(cursor.getInt(cursor.getColumnIndex("IsIndividual"))));
                    t.setName(cursor.getString(cursor.getColumnIndex("Name")));
                    t.setAchieved(cursor.getDouble(cursor.getColumnIndex("Achieved")));
                    t.setBackEndUserId(cursor.getInt(cursor.getColumnIndex("BackEndUserId")));
                    t.setTargetId(cursor.getInt(cursor.getColumnIndex("TargetId")));
                    t.setTargetType(cursor.getInt(cursor.getColumnIndex("TargetType")));
                    t.setTotalDays(cursor.getInt(cursor.getColumnIndex("TotalDays")));
                    t.setTotalTarget(cursor.getDouble(cursor.getColumnIndex("TotalTarget")));
                    list.add(t);
                    cursor.moveToNext();
                }
            }
            if (cursor != null)
                cursor.close();
        } catch (Exception e) {
            String log = "Target All Fetch Exception " + e.toString();
            list = null;
        }
        return list;
    }

    // Loads every retailer stock together with its stock detail rows
    public List<RetailerStock> getRetailerStocks() {
        List<RetailerStock> list = new ArrayList<RetailerStock>();
        try {
            list.addAll(getRetailerStockDao().queryBuilder().query());
            QueryBuilder<StockDetails, Integer> qb = getStockDetailsDao().queryBuilder();
            for (RetailerStock retailerStock : list) {
                qb.where().eq("RetailerProductstockNo", retailerStock.getRetailerProductStockNo());
                retailerStock.setStockDetails(qb.query());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * A count larger than int range would be truncated by the cast; a failure returns 0.
     */
    public int getMelveroStockCount() {
        long count;
        try {
            count = getMelveroStockDao().queryBuilder().countOf();
        } catch (SQLException e) {
            e.printStackTrace();
            return 0;
        }
        return (int) count;
    }

    /**
     * idKey is placed in the SQL as a column name, so it must be a known column of Fulfillment.
     */
    public final boolean orderFulfillmentExists(int id, String idKey) {
        String sql = " SELECT * FROM Fulfillment WHERE " + idKey + " = " + id;
        String query = "Order Fulfillment Update query=" + sql;
        Cursor cursor = executeQuery(sql);
        // getCount is taken before the null check below, so a null cursor from executeQuery would
        // fail here.
        long countOf = cursor.getCount();
        if (cursor != null) {
            cursor.close();
        }
        if (countOf >= 1) {
            String log = "Order Fulfillment Exists : true, " + id;
            return true;
        } else {
            String log = "Order Fulfillment Exists : false, " + id;
            return false;
        }
    }

    /**
     * Inserts or updates every NoOrderType in one batch; a failure on one item is logged and the
     * rest are still stored.
     */
    public void saveNoOrderTypes(final List<NoOrderType> noOrderTypes) {
        try {
            getNoOrderTypeDao().callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() {
                    for (NoOrderType noOrderType : noOrderTypes) {
                        try {
                            DatabaseHelper.getNoOrderTypeDaoOf(DatabaseHelper.this).createOrUpdate(noOrderType);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            String log = "No Order Type Exception" + e.getMessage();
        }
    }

    /**
     * With a backend id, a melvero matches by id or by contact number; id 0 skips the id test so
     * only the contact is compared, and a null contact becomes "contact = NULL", which matches no
     * row in SQL. Without a backend id only the id column is tested.
     */
    public final boolean melveroExists(int melveroId, boolean isBackendId, String contactNo, String melveroIdKey) {
        StringBuilder sql = new StringBuilder();
        if (isBackendId) {
            sql.append(" SELECT * FROM melvero WHERE  ");
            if (melveroId != 0) {
                sql.append(melveroIdKey);
                sql.append(" = ");
                sql.append(melveroId);
                sql.append("");
                sql.append(" OR ");
            }
            sql.append("contact = ");
            // The contact is quoted and escaped because it is text placed straight into the query.
            sql.append(contactNo == null ? "NULL" : DatabaseUtils.sqlEscapeString(contactNo));
            sql.append("");
        } else {
            sql.append(" SELECT * FROM melvero WHERE  ");
            sql.append(melveroIdKey);
            sql.append(" = ");
            sql.append(melveroId);
            sql.append("");
        }
        String query = "Melvero Add Update query=" + sql.toString();
        Cursor cursor;
        cursor = executeQuery(sql.toString());
        long countOf = cursor.getCount();
        if (cursor != null) {
            cursor.close();
        }
        if (countOf >= 1) {
            String log = "Melvero Exists : true, " + melveroId + " " + contactNo;
            return true;
        } else {
            String log = "Melvero Exist : false, " + melveroId + " " + contactNo;
            return false;
        }
    }

    /**
     * Like updateRouteRetailer, but the app id is reset to 0 and old duplicate rows deleted only
     * when isToReset is true; otherwise the app id is kept and only route and retailer change.
     */
    public void updateRouteRetailerAndReset(RouteRetailer routeRetailer, boolean byRetailerAppId, boolean isToReset) {
        try {
            UpdateBuilder updateBuilder = getRouteRetailerDao().updateBuilder();
            updateBuilder.updateColumnValue("routesid", routeRetailer.getRouteId());
            updateBuilder.updateColumnValue("retailerId", routeRetailer.getRetailerId());

            if (byRetailerAppId) {
                if (isToReset) {
                    deleteRouteRetailers(routeRetailer.getRetailerId(), routeRetailer.getRouteId(), 0);
                    updateBuilder.updateColumnValue("retailerAppId", 0);
                }
                updateBuilder.where().eq("retailerAppId", routeRetailer.getRetailerAppId());
            } else {
                if (isToReset) {
                    updateBuilder.updateColumnValue("retailerAppId", 0);
                }
                updateBuilder.where().eq("retailerId", routeRetailer.getRetailerId());
            }
            int count = updateBuilder.update();
            String log = "Route Retailer Update Count" + count;
        } catch (SQLException e) {
            e.printStackTrace();
            String log = "Route Retailer Update Exception" + e.getMessage();
        }
    }

    /**
     * Updates the detail matching its AttendanceDetailNo when one exists, else inserts it and
     * gives it a number from its row id when it has none. Returns true only on a matched update or
     * a successful insert.
     */
    public boolean saveAttendanceDetail2(AttendanceDetail attendanceDetail) {
        boolean isAttendanceDetailExists = attendanceDetailExists((int) attendanceDetail.getAttendanceDetailNo(), attendanceDetail.getAttendanceNo());
        if (isAttendanceDetailExists) {
            try {
                UpdateBuilder updateBuilder = getAttendanceDetailDao().updateBuilder();
                updateBuilder.updateColumnValue("AttendanceId", attendanceDetail.getAttendanceId());
                updateBuilder.updateColumnValue("AttendanceDetailId", attendanceDetail.getAttendanceDetailId());
                updateBuilder.updateColumnValue("InTime", AesStringCrypto.encryptEscaped(attendanceDetail.getInTime()));
                updateBuilder.updateColumnValue("OutTime", AesStringCrypto.encryptEscaped(attendanceDetail.getOutTime()));
                updateBuilder.updateColumnValue("WorkingHours", AesStringCrypto.encryptEscaped(attendanceDetail.getWorkingHours()));
                updateBuilder.updateColumnValue("InLatitude", attendanceDetail.getInLatitude());
                updateBuilder.updateColumnValue("OutLatitude", attendanceDetail.getOutLatitude());
                updateBuilder.updateColumnValue("InLongitude", attendanceDetail.getInLongitude());
                updateBuilder.updateColumnValue("OutLongitude", attendanceDetail.getOutLongitude());
                updateBuilder.updateColumnValue("InImage", AesStringCrypto.encryptEscaped(attendanceDetail.getInImage()));
                updateBuilder.updateColumnValue("OutImage", AesStringCrypto.encryptEscaped(attendanceDetail.getOutImage()));
                updateBuilder.updateColumnValue("InBatteryStatus", attendanceDetail.getInBatteryStatus());
                updateBuilder.updateColumnValue("OutBatteryStatus", attendanceDetail.getOutBatteryStatus());
                // Server times are only written when present, so a blank value does not erase a
                // stored time.
                if (!StringUtils.sanitize(attendanceDetail.getInServerDateTime()).equalsIgnoreCase(""))
                    updateBuilder.updateColumnValue("InServerDateTime", attendanceDetail.getInServerDateTime());
                if (!StringUtils.sanitize(attendanceDetail.getOutServerDateTime()).equalsIgnoreCase(""))
                    updateBuilder.updateColumnValue("OutServerDateTime", attendanceDetail.getOutServerDateTime());
                updateBuilder.updateColumnValue("IsSync", attendanceDetail.isSync());
                updateBuilder.updateColumnValue("IsPunchInSync", attendanceDetail.isPunchInSync());
                updateBuilder.updateColumnValue("IsPunchOutSync", attendanceDetail.isPunchOutSync());
                updateBuilder.updateColumnValue("PunchInImageType", attendanceDetail.getPunchInImageType());
                updateBuilder.updateColumnValue("PunchOutImageType", attendanceDetail.getPunchOutImageType());
                updateBuilder.where().eq("AttendanceDetailNo", attendanceDetail.getAttendanceDetailNo());
                int updateCount = updateBuilder.update();
                if (updateCount >= 1) {
                    return true;
                } else {
                    return false;
                }
            } catch (SQLException e) {
                e.printStackTrace();
                String log = "Attendance Detail Update Exception" + e.getMessage();
            }
        } else {
            try {
                getAttendanceDetailDao().createOrUpdate(attendanceDetail);
                if (attendanceDetail.getAttendanceDetailNo() == 0)
                    updateAttendanceDetailNo(attendanceDetail.getId());
                return true;
            } catch (SQLException e) {
                e.printStackTrace();
                String log = "Attendance Detail Add Exception" + e.getMessage();
            }
        }
        return false;
    }

    /**
     * Deletes the route's rows; a nonzero retailer id or assignment id narrows the delete, and 0
     * means no filter on that column, so (0, routeId, 0) removes every row of the route.
     */
    public final void deleteRouteRetailers2(int id, int routeId, int assignmentId) {
        StringBuilder deleteQuery = new StringBuilder();
        deleteQuery.append("DELETE FROM ");
        deleteQuery.append("ModernTradeRouteRetailer");
        deleteQuery.append(" WHERE ");
        deleteQuery.append("routesid");
        deleteQuery.append(" ='");
        deleteQuery.append(routeId);
        deleteQuery.append("'");
        if (id != 0) {
            deleteQuery.append(" AND ");
            deleteQuery.append("retailerId");
            deleteQuery.append(" =");
            deleteQuery.append(id);
            deleteQuery.append("");
        }
        if (assignmentId != 0) {
            deleteQuery.append(" AND ");
            deleteQuery.append("assignmentId");
            deleteQuery.append(" =");
            deleteQuery.append(assignmentId);
            deleteQuery.append("");
        }
        try {
            int rowCount = getModernTradeRouteRetailerDao().executeRaw(deleteQuery.toString());
            String log = "Delete Routes Success" + deleteQuery.toString() + "Delete Row Count" + rowCount;
        } catch (SQLException e) {
            e.printStackTrace();
            String log = "Delete Routes Exception" + e.getMessage();
        }
    }

    public void deleteAllSurveyFeedbacks2() {
        try {
            DeleteBuilder<SurveyQuestionFeedbacks, Integer> deleteBuilder = getSurveyFeedbackDao2()
                    .deleteBuilder();
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

}
