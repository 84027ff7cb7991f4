package app.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.util.Pair;
import com.mivavan.field_sales.httpmodel.APIDetail;
import com.mivavan.field_sales.httpmodel.AddAttendance;
import com.mivavan.field_sales.httpmodel.AddVisit;
import com.mivavan.field_sales.httpmodel.AddVisitDetails;
import com.mivavan.field_sales.httpmodel.AllOrderFulfillment;
import com.mivavan.field_sales.httpmodel.AssignedArea;
import com.mivavan.field_sales.httpmodel.Attendance;
import com.mivavan.field_sales.httpmodel.AttendanceDetail;
import com.mivavan.field_sales.httpmodel.Complain;
import com.mivavan.field_sales.httpmodel.ComplainImageDetail;
import com.mivavan.field_sales.httpmodel.ComplaintType;
import com.mivavan.field_sales.httpmodel.DistributorInfo;
import com.mivavan.field_sales.httpmodel.Expense;
import com.mivavan.field_sales.httpmodel.ExpenseCategory;
import com.mivavan.field_sales.httpmodel.ExpenseDetail;
import com.mivavan.field_sales.httpmodel.ExpensePolicy;
import com.mivavan.field_sales.httpmodel.ExpensePolicyDetail;
import com.mivavan.field_sales.httpmodel.ExpensePolicyMileageRate;
import com.mivavan.field_sales.httpmodel.ExpenseReport;
import com.mivavan.field_sales.httpmodel.Fulfillment;
import com.mivavan.field_sales.httpmodel.FulfillmentDetail;
import com.mivavan.field_sales.httpmodel.GPSLatLng;
import com.mivavan.field_sales.httpmodel.GetSettingResponseJson;
import com.mivavan.field_sales.httpmodel.Invoice;
import com.mivavan.field_sales.httpmodel.Junction_RetailerRetailerType;
import com.mivavan.field_sales.httpmodel.ManufacturerInfo;
import com.mivavan.field_sales.httpmodel.NewRetailer;
import com.mivavan.field_sales.httpmodel.NewSurvey;
import com.mivavan.field_sales.httpmodel.NewSurveyFeedback;
import com.mivavan.field_sales.httpmodel.NoOrder;
import com.mivavan.field_sales.httpmodel.NoOrderType;
import com.mivavan.field_sales.httpmodel.NotificationDetail;
import com.mivavan.field_sales.httpmodel.OrderScheme;
import com.mivavan.field_sales.httpmodel.OrderStatus;
import com.mivavan.field_sales.httpmodel.Orders;
import com.mivavan.field_sales.httpmodel.OrdersDetails;
import com.mivavan.field_sales.httpmodel.OutstandingCollection;
import com.mivavan.field_sales.httpmodel.Payment;
import com.mivavan.field_sales.httpmodel.Product;
import com.mivavan.field_sales.httpmodel.ProductCategory;
import com.mivavan.field_sales.httpmodel.ProductDetailTerritories;
import com.mivavan.field_sales.httpmodel.ProductDetails;
import com.mivavan.field_sales.httpmodel.ProductImages;
import com.mivavan.field_sales.httpmodel.ProductStock;
import com.mivavan.field_sales.httpmodel.Receipt;
import com.mivavan.field_sales.httpmodel.Retailer;
import com.mivavan.field_sales.httpmodel.RetailerCategory;
import com.mivavan.field_sales.httpmodel.RetailerField;
import com.mivavan.field_sales.httpmodel.RetailerFieldOptions;
import com.mivavan.field_sales.httpmodel.RetailerFieldValues;
import com.mivavan.field_sales.httpmodel.RetailerHasStockiest;
import com.mivavan.field_sales.httpmodel.RetailerLatLong;
import com.mivavan.field_sales.httpmodel.RetailerOutstandings;
import com.mivavan.field_sales.httpmodel.RetailerRating;
import com.mivavan.field_sales.httpmodel.RetailerStock;
import com.mivavan.field_sales.httpmodel.RetailerType;
import com.mivavan.field_sales.httpmodel.RouteAssignment;
import com.mivavan.field_sales.httpmodel.RouteRetailer;
import com.mivavan.field_sales.httpmodel.Routes;
import com.mivavan.field_sales.httpmodel.StockDetails;
import com.mivavan.field_sales.httpmodel.StockInfo;
import com.mivavan.field_sales.httpmodel.MelveroInvoice;
import com.mivavan.field_sales.httpmodel.MelveroPayment;
import com.mivavan.field_sales.httpmodel.MelveroStock;
import com.mivavan.field_sales.httpmodel.Survey;
import com.mivavan.field_sales.httpmodel.SurveyFeedback;
import com.mivavan.field_sales.httpmodel.SurveyQuestionFeedbacks;
import com.mivavan.field_sales.httpmodel.SurveyQuestions;
import com.mivavan.field_sales.httpmodel.Targets;
import com.mivavan.field_sales.httpmodel.TempOrderDetail;
import com.mivavan.field_sales.httpmodel.TempOrderScheme;
import com.mivavan.field_sales.httpmodel.Territories;
import com.mivavan.field_sales.httpmodel.UserDetail;
import com.mivavan.field_sales.httpmodel.UserGeoActivity;
import com.mivavan.field_sales.leave.model.Leave;
import com.mivavan.field_sales.leave.model.LeaveType;
import com.mivavan.field_sales.modernTrade.model.ModernTradeRetailer;
import com.mivavan.field_sales.modernTrade.model.ModernTradeRetailerHasMelvero;
import com.mivavan.field_sales.modernTrade.model.ModernTradeRouteRetailer;
import com.mivavan.field_sales.scheme.domain.model.Scheme;
import com.mivavan.field_sales.scheme.domain.model.SchemeAppliedOn;
import com.mivavan.field_sales.scheme.domain.model.SchemeAppliedProduct;
import com.mivavan.field_sales.scheme.domain.model.SchemeOrderTotal;
import com.mivavan.field_sales.scheme.domain.model.SchemeProduct;
import com.mivavan.field_sales.melvero.domain.model.Melvero;
import com.mivavan.field_sales.visit.jointVisit.model.JointVisit;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import app.core.data.image.RetailerImage;
import app.util.AppFlags;
import app.util.FileHelper;
import app.util.ReverseLongArrayComparator;
import app.core.data.util.SharedPrefs;
import app.core.data.util.StringUtils;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

/**
 * ORMLite open helper that creates the app's tables, runs versioned raw SQL migrations, and
 * provides DAOs and the queries built on them.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    /**
     * onUpgrade uses this to look up migration resources, so it must be set before the database is
     * opened for upgrade.
     */
    public Context context;

    public Dao<Retailer, Integer> retailerDao = null;
    public Dao<Orders, Integer> orderDao = null;
    public Dao<Melvero, Integer> melveroDao = null;
    public Dao<RetailerLatLong, Integer> retailerLatLongDao = null;
    public Dao<AddAttendance, Integer> addAttendanceDao = null;
    public Dao<AttendanceDetail, Integer> attendanceDetailDao = null;
    public Dao<RetailerFieldOptions, Integer> retailerFieldOptionsDao = null;

    /**
     * This is called when the database is first created. Usually you
     * should call createTable statements here to create the tables that will store
     * the data.
     */
    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            Log.i(DatabaseHelper.class.getName(), "onCreate");
            // createTableIfNotExists leaves existing tables alone, so calling this again on an
            // existing database is harmless. Any SQLException is rethrown unchecked, which aborts
            // database creation.
            TableUtils.createTableIfNotExists(connectionSource, Retailer.class);
            TableUtils.createTableIfNotExists(connectionSource, AssignedArea.class);
            TableUtils.createTableIfNotExists(connectionSource, Melvero.class);
            TableUtils.createTableIfNotExists(connectionSource, ProductStock.class);
            TableUtils.createTableIfNotExists(connectionSource, ProductCategory.class);
            TableUtils.createTableIfNotExists(connectionSource, Product.class);
            TableUtils.createTableIfNotExists(connectionSource, ProductDetails.class);
            TableUtils.createTableIfNotExists(connectionSource, Orders.class);
            TableUtils.createTableIfNotExists(connectionSource, OrdersDetails.class);
            TableUtils.createTableIfNotExists(connectionSource, OrderScheme.class);
            TableUtils.createTableIfNotExists(connectionSource, Routes.class);
            TableUtils.createTableIfNotExists(connectionSource, RouteRetailer.class);
            TableUtils.createTableIfNotExists(connectionSource, RouteAssignment.class);
            TableUtils.createTableIfNotExists(connectionSource, NoOrder.class);
            TableUtils.createTableIfNotExists(connectionSource, NewRetailer.class);
            TableUtils.createTableIfNotExists(connectionSource, Survey.class);
            TableUtils.createTableIfNotExists(connectionSource, SurveyQuestions.class);
            TableUtils.createTableIfNotExists(connectionSource, SurveyFeedback.class);
            TableUtils.createTableIfNotExists(connectionSource, SurveyQuestionFeedbacks.class);
            TableUtils.createTableIfNotExists(connectionSource, RetailerHasStockiest.class);
            TableUtils.createTableIfNotExists(connectionSource, GetSettingResponseJson.class);
            TableUtils.createTableIfNotExists(connectionSource, RetailerLatLong.class);
            TableUtils.createTableIfNotExists(connectionSource, UserGeoActivity.class);
            TableUtils.createTableIfNotExists(connectionSource, AddAttendance.class);
            TableUtils.createTableIfNotExists(connectionSource, Attendance.class);
            TableUtils.createTableIfNotExists(connectionSource, AttendanceDetail.class);
            TableUtils.createTableIfNotExists(connectionSource, OrderStatus.class);
            TableUtils.createTableIfNotExists(connectionSource, DistributorInfo.class);
            TableUtils.createTableIfNotExists(connectionSource, StockInfo.class);
            TableUtils.createTableIfNotExists(connectionSource, ManufacturerInfo.class);
            TableUtils.createTableIfNotExists(connectionSource, Invoice.class);
            TableUtils.createTableIfNotExists(connectionSource, Payment.class);
            TableUtils.createTableIfNotExists(connectionSource, MelveroInvoice.class);
            TableUtils.createTableIfNotExists(connectionSource, MelveroPayment.class);
            TableUtils.createTableIfNotExists(connectionSource, Territories.class);
            TableUtils.createTableIfNotExists(connectionSource, RetailerOutstandings.class);
            TableUtils.createTableIfNotExists(connectionSource, OutstandingCollection.class);
            TableUtils.createTableIfNotExists(connectionSource, RetailerType.class);
            TableUtils.createTableIfNotExists(connectionSource, Junction_RetailerRetailerType.class);
            TableUtils.createTableIfNotExists(connectionSource, RetailerStock.class);
            TableUtils.createTableIfNotExists(connectionSource, StockDetails.class);
            TableUtils.createTableIfNotExists(connectionSource, Scheme.class);
            TableUtils.createTableIfNotExists(connectionSource, SchemeAppliedProduct.class);
            TableUtils.createTableIfNotExists(connectionSource, SchemeAppliedOn.class);
            TableUtils.createTableIfNotExists(connectionSource, SchemeOrderTotal.class);
            TableUtils.createTableIfNotExists(connectionSource, SchemeProduct.class);
            TableUtils.createTableIfNotExists(connectionSource, TempOrderDetail.class);
            TableUtils.createTableIfNotExists(connectionSource, TempOrderScheme.class);
            TableUtils.createTableIfNotExists(connectionSource, NoOrderType.class);
            TableUtils.createTableIfNotExists(connectionSource, ComplaintType.class);
            TableUtils.createTableIfNotExists(connectionSource, Targets.class);
            TableUtils.createTableIfNotExists(connectionSource, Fulfillment.class);
            TableUtils.createTableIfNotExists(connectionSource, FulfillmentDetail.class);
            TableUtils.createTableIfNotExists(connectionSource, AllOrderFulfillment.class);
            TableUtils.createTableIfNotExists(connectionSource, RetailerCategory.class);
            TableUtils.createTableIfNotExists(connectionSource, ExpenseCategory.class);
            TableUtils.createTableIfNotExists(connectionSource, Expense.class);
            TableUtils.createTableIfNotExists(connectionSource, ExpenseDetail.class);
            TableUtils.createTableIfNotExists(connectionSource, Receipt.class);
            TableUtils.createTableIfNotExists(connectionSource, ExpensePolicy.class);
            TableUtils.createTableIfNotExists(connectionSource, ExpensePolicyDetail.class);
            TableUtils.createTableIfNotExists(connectionSource, ExpensePolicyMileageRate.class);
            TableUtils.createTableIfNotExists(connectionSource, ExpenseReport.class);
            TableUtils.createTableIfNotExists(connectionSource, GPSLatLng.class);
            TableUtils.createTableIfNotExists(connectionSource, RetailerField.class);
            TableUtils.createTableIfNotExists(connectionSource, RetailerFieldOptions.class);
            TableUtils.createTableIfNotExists(connectionSource, RetailerFieldValues.class);
            TableUtils.createTableIfNotExists(connectionSource, RetailerRating.class);
            TableUtils.createTableIfNotExists(connectionSource, NewSurvey.class);
            TableUtils.createTableIfNotExists(connectionSource, NewSurveyFeedback.class);
            TableUtils.createTableIfNotExists(connectionSource, AddVisit.class);
            TableUtils.createTableIfNotExists(connectionSource, AddVisitDetails.class);
            TableUtils.createTableIfNotExists(connectionSource, Complain.class);
            TableUtils.createTableIfNotExists(connectionSource, ProductDetailTerritories.class);
            TableUtils.createTableIfNotExists(connectionSource, ProductImages.class);
            TableUtils.createTableIfNotExists(connectionSource, NotificationDetail.class);
            TableUtils.createTableIfNotExists(connectionSource, ComplainImageDetail.class);
            TableUtils.createTableIfNotExists(connectionSource, APIDetail.class);
            TableUtils.createTableIfNotExists(connectionSource, RetailerImage.class);
            TableUtils.createTableIfNotExists(connectionSource, ModernTradeRouteRetailer.class);
            TableUtils.createTableIfNotExists(connectionSource, ModernTradeRetailerHasMelvero.class);
            TableUtils.createTableIfNotExists(connectionSource, ModernTradeRetailer.class);
            TableUtils.createTableIfNotExists(connectionSource, UserDetail.class);
            TableUtils.createTableIfNotExists(connectionSource, JointVisit.class);
            TableUtils.createTableIfNotExists(connectionSource, MelveroStock.class);
            TableUtils.createTableIfNotExists(connectionSource, Leave.class);
            TableUtils.createTableIfNotExists(connectionSource, LeaveType.class);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // Both versions are saved to preferences before migrating, so other code can tell an
        // upgrade happened and from which version.
        SharedPrefs sharedPrefs = SharedPrefs.getInstance();
        sharedPrefs.saveInt("NewDatabaseVersion", newVersion);
        sharedPrefs.saveInt("OldDatabaseVersion", oldVersion);
        // The database is exported before any migration script runs, so a copy of the pre-upgrade
        // data exists if a script fails partway.
        FileHelper.exportDatabase();

        // run every raw migration script between the two versions, if present
        for (int v = oldVersion; v < newVersion; v++) {
            String migrationName = String.format(Locale.ENGLISH, "from_%d_to_%d", v, v + 1);
            int migrationFileResId = context.getResources().getIdentifier(migrationName,
                    "raw", context.getPackageName());
            if (migrationFileResId != 0) {
                runSqlScript(database, migrationFileResId);
            }
        }

        // Clearing these last-sync stamps makes the next sync fetch the full data again rather
        // than only changes. These checks match only an exact version pair: an upgrade from 11
        // straight to 13 does not clear the stamps for 11 to 12.
        if (oldVersion == 11 && newVersion == 12) {
            sharedPrefs.saveString("retailerLastSync", "");
            sharedPrefs.saveString("stockiestLastSync", "");
            sharedPrefs.saveString("productDetailsLastSync", "");
        }

        if (oldVersion == 13 && newVersion == 14) {
            sharedPrefs.saveString("productLastSync", "");
        }

        if (oldVersion == 14 && newVersion == 15) {
            sharedPrefs.saveString("retailerLastSync", "");
        }
    }

    /**
     * Replaces every image stored for this complaint app id: existing rows are deleted first, then
     * one row is created per URL. An empty list just clears the images. A failure after the delete
     * leaves the old images removed.
     */
    public final void saveComplainImages(int appId, List<String> imageList, int severId) {
        try {
            DeleteBuilder<ComplainImageDetail, Integer> deleteBuilder = getComplainImageDetailDao().deleteBuilder();
            deleteBuilder.where().eq("ComplainAppId", appId);
            deleteBuilder.delete();

            for (String imageUrl : imageList) {
                ComplainImageDetail complainImage = new ComplainImageDetail();
                complainImage.setComplainAppId(appId);
                complainImage.setComplainServerId(severId);
                complainImage.setImageUrl(imageUrl);

                getComplainImageDetailDao().create(complainImage);
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * The DAO is created on first use and cached in the field, and later calls reuse it.
     */
    public final Dao<AddAttendance, Integer> getAddAttendanceDao() throws SQLException {
        if (addAttendanceDao == null) {
            addAttendanceDao = getDao(AddAttendance.class);
        }

        return addAttendanceDao;
    }

    /**
     * Created lazily and cached in the same way as the attendance DAO.
     */
    public final Dao<AttendanceDetail, Integer> getAttendanceDetailDao() throws SQLException {
        if (attendanceDetailDao == null) {
            attendanceDetailDao = getDao(AttendanceDetail.class);
        }

        return attendanceDetailDao;
    }

    /**
     * Deletes junction rows by building raw SQL. The values are appended as integers, but column
     * is inserted into the statement as text, so it must be a real column name.
     */
    public void deleteRetailerTypes(String column, boolean needRetailerId, int appValue, int retailerId, int retailerValue) {

        StringBuilder queryString = new StringBuilder();
        queryString.append("DELETE FROM ");
        queryString.append("junctionRetailerRetailerType");
        queryString.append(" WHERE ");
        queryString.append(column);
        queryString.append(" = ");
        queryString.append(appValue);
        queryString.append("");

        // The extra conditions are added only when needRetailerId is set. The OR on retailerId is
        // added only when the column is retailerAppId.
        if (needRetailerId) {
            if (column.equalsIgnoreCase("retailerAppId")) {
                queryString.append(" OR ");
                queryString.append("retailerId");
                queryString.append(" =");
                queryString.append(retailerId);
                queryString.append("");
            }
            queryString.append(" AND ");
            queryString.append(" ( ");
            queryString.append("retailerAppId");
            queryString.append(" = '0' OR ");
            queryString.append("retailerId");
            queryString.append(" =' 0'");
            queryString.append(" ) ");
        }

        try {
            getJunctionRetailerDao().executeRaw(queryString.toString());
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * Looks up stockists linked through the modern-trade mapping table, where strType names the
     * column compared with iScope. Only active stockists with MelveroAppId 0 are returned.
     * Returns null if any query throws.
     */
    public ArrayList<Melvero> getStockistsForRetailer2(int iScope, String strType) {
        ArrayList<Melvero> arrStockists = null;
        Dao<ModernTradeRetailerHasMelvero, Integer> retailerHasStockiestDao = null;
        Dao<Melvero, Integer> melveroDao = null;
        ArrayList<ModernTradeRetailerHasMelvero> arrRetailerMelvero = null;
        SelectArg selectArg = new SelectArg(iScope);
        try {
            retailerHasStockiestDao = getModernTradeRetailerHasMelveroDao();
            QueryBuilder<ModernTradeRetailerHasMelvero, Integer> queryBuilder = retailerHasStockiestDao.queryBuilder();
            Where<ModernTradeRetailerHasMelvero, Integer> where = queryBuilder.where();
            where = where.eq(strType, selectArg);
            // When matching by server retailer id, only mappings whose retailerAppId is 0 are
            // kept.
            if (strType.equalsIgnoreCase("retailerId")) {
                where = where.and();
                where.eq("retailerAppId", 0);
            }
            arrRetailerMelvero = (ArrayList<ModernTradeRetailerHasMelvero>) queryBuilder.query();

            ArrayList<Integer> arrId = new ArrayList<Integer>();
            for (ModernTradeRetailerHasMelvero retStock: arrRetailerMelvero) {
                arrId.add((retStock.getStockiestId()));
            }

            melveroDao = getMelveroDao();
            QueryBuilder<Melvero, Integer> queryBuilder2 = melveroDao.queryBuilder();
            queryBuilder2.where().in("id", arrId).and().eq("isActive", Boolean.TRUE).and().eq("MelveroAppId", 0);

            queryBuilder2
                    .orderByRaw("trim(name) COLLATE NOCASE")
                    .query();

            arrStockists = (ArrayList<Melvero>) queryBuilder2.query();

            if (AppFlags.enabled) {
                Collections.sort(arrStockists, new Melvero.StockiestComparator());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return arrStockists;
    }

    /**
     * Returns the SMS format from the first settings row, or null when no settings row exists or
     * the query fails.
     */
    public String getSmsFormat() {
        try {
            QueryBuilder<GetSettingResponseJson, Integer> query = getSettingDao().queryBuilder();
            GetSettingResponseJson pref = query.queryForFirst();

            if (pref != null) {
                return pref.getSMSFormat();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return null;
    }



    /**
     * Sums ordered quantity per product for one order type within the date range, leaving out
     * orders whose status has OrderStatusType 9. Each row holds the summed quantity, name and
     * variant as strings. Returns null both when no rows match and when the query fails, so
     * callers must check for null.
     */
    public List<String[]> getProductSalesSummary(String strFrom, String strTo, int orderType) {
        List<String[]> result = null;

        try {
            String qry = "SELECT sum(od.quantity), p.name , p.variant from orders o join orderDetails od on o.OrderNo = od.appOrderId join product p on od.productid= p.id where (o.orderDateTime between Datetime('"
                    + strFrom + " ') AND Datetime('" + strTo + "')) and o.OrderStatusId <> (SELECT OrderStatusId from OrderStatus where OrderStatusType = 9) and o.orderType = " + orderType + " group by od.productId ";
            result = getOrdersDetailsDao().queryRaw(qry).getResults();

            if (result != null && !result.isEmpty()) {
                // Rows are reordered with ReverseLongArrayComparator after the query, so the SQL
                // has no ORDER BY.
                Collections.sort(result, new ReverseLongArrayComparator());

                return result;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns at most three name and amount pairs, highest total first, for orders whose date
     * falls in the range in local time. Orders in the default status are left out, and so are
     * retailers whose app id is set and not 0. A retailer with no matching retailer row still
     * counts, because the join is a LEFT JOIN. Returns an empty list, never null, when nothing
     * matches.
     */
    public List<Pair<String, String>> getTopRetailers(String strFrom, String strTo, int iOrderType) {
        List<Pair<String, String>> retailerWiseOrders = new ArrayList<Pair<String, String>>();
        // Stays 0 when there is no default status, and then the status filter compares against 0.
        int toSyncStatusId = 0;
        if (getDefaultOrderStatus2() != null) {
            toSyncStatusId = getDefaultOrderStatus2().getOrderStatusId();
        }

        String sqlQuery1 = "SELECT  o.retailerName as retailerName,  sum(o.TotalAmount) AS amount FROM orders AS o"
                + " LEFT JOIN retailer AS r ON o.retailerid = r.id WHERE  o.OrderStatusId  <> " + toSyncStatusId
                + " AND ( ( r.retailerAppId IS NULL  )  OR (  r.retailerAppId = 0  )  ) AND  DateTime(o.orderDateTime,'localtime')"
                + " BETWEEN Datetime('" + strFrom + "','localtime') AND Datetime('" + strTo + "','localtime')  AND o.orderType = "
                + iOrderType + " GROUP BY o.retailerId ORDER BY amount DESC limit 3";

        Cursor cursor = executeQuery(sqlQuery1);
        // A cursor with no rows is handled by the count check, so the do-while body runs only when
        // a first row exists.
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            do {
                // Locale.US fixes '.' as the decimal separator whatever the device locale. The
                // pattern keeps at least two integer digits and exactly two decimals, so 5.5
                // becomes "05.50" and 1234.567 becomes "1234.57".
                DecimalFormat formater = new DecimalFormat("#00.00", new DecimalFormatSymbols(Locale.US));
                BigDecimal decimal = new BigDecimal(cursor.getDouble(cursor.getColumnIndex("amount")));
                retailerWiseOrders.add(new Pair<String, String>(cursor.getString(cursor.getColumnIndex("retailerName")), formater.format(decimal)));
            } while (cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
        }

        return retailerWiseOrders;
    }

    /**
     * When isPending is set, the mappings are written inside a single callBatchTasks call on the
     * local retailer DAO. Otherwise they are saved one by one. Errors are only printed, so the
     * caller cannot tell whether the save succeeded.
     */
    public void saveEntriesBatch(final String entryName, final List<RetailerImage> retailerImages, final int value,
                                 final int id, final boolean isPending, final boolean isDeleted) {
        try {
            if (isPending) {
                getLocalRetailerDao().callBatchTasks(new Callable<Void>() {
                    @Override
                    public Void call() {
                        try {
                            DatabaseHelper.saveRetailerMappingsInBatch(DatabaseHelper.this, entryName, value, retailerImages, id, isDeleted);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                        return null;
                    }
                });
            } else {
                saveRetailerMappings(entryName, value, retailerImages, id, isDeleted);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Collapses the orders to one row per date, keeping the first order seen for each date and
     * setting its total count. For example, orders dated A, A, B give two rows: A with count 2 and
     * B with count 1. The list copy is shallow, so setTotalCount changes the Orders objects that
     * are also in the caller's list.
     */
    public final ArrayList<Orders> groupOrdersByDate(ArrayList<Orders> ordersList) {
        ArrayList<Orders> combinedArrayList = new ArrayList<Orders>(ordersList);
        ArrayList<String> uniqueDate = new ArrayList<>();

        //keep only the first order of each date
        Iterator<Orders> iter = combinedArrayList.iterator();

        while (iter.hasNext()) {
            // Dates are compared here as returned, but the counting loop below compares sanitized
            // dates ignoring case.
            String date = iter.next().getDateOnly();
            if (uniqueDate.contains(date)) {
                iter.remove();
            } else {
                uniqueDate.add(date);
            }
        }

        //set total count against each date row
        for (int i = 0; i < combinedArrayList.size(); i++) {
            int tempcount = 0;
            for (int j = 0; j < ordersList.size(); j++) {
                if (StringUtils.sanitize(combinedArrayList.get(i).getDateOnly()).equalsIgnoreCase(StringUtils.sanitize(ordersList.get(j).getDateOnly()))) {
                    tempcount++;
                    // This runs on every match, so after the inner loop the count equals the
                    // number of orders sharing that date.
                    combinedArrayList.get(i).setTotalCount(tempcount);
                }
            }
        }

        return combinedArrayList;
    }
}
