package app.database;

import android.database.Cursor;
import app.util.AppFlags;
import app.util.AppUtils;
import app.util.DateTimeUtils;
import com.mivavan.field_sales.httpmodel.AddVisitDetails;
import com.mivavan.field_sales.httpmodel.AllOrderFulfillment;
import com.mivavan.field_sales.httpmodel.Attendance;
import com.mivavan.field_sales.httpmodel.Expense;
import com.mivavan.field_sales.httpmodel.ExpenseCategory;
import com.mivavan.field_sales.httpmodel.ExpenseDetail;
import com.mivavan.field_sales.httpmodel.ExpensePolicy;
import com.mivavan.field_sales.httpmodel.ExpensePolicyDetail;
import com.mivavan.field_sales.httpmodel.Junction_RetailerRetailerType;
import com.mivavan.field_sales.httpmodel.OrderScheme;
import com.mivavan.field_sales.httpmodel.Orders;
import com.mivavan.field_sales.httpmodel.OrdersDetails;
import com.mivavan.field_sales.httpmodel.Receipt;
import com.mivavan.field_sales.httpmodel.Retailer;
import com.mivavan.field_sales.httpmodel.RetailerHasStockiest;
import com.mivavan.field_sales.httpmodel.RetailerLatLong;
import com.mivavan.field_sales.httpmodel.RetailerOutstandings;
import com.mivavan.field_sales.httpmodel.RouteAssignment;
import com.mivavan.field_sales.httpmodel.StockInfo;
import com.mivavan.field_sales.httpmodel.UserDetail;
import com.mivavan.field_sales.httpmodel.UserGeoActivity;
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
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * ORMLite open helper for the app's local tables. Each DAO field below starts null and is filled
 * on first use by its getter.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    public Dao<Retailer, Integer> retailerDao = null;
    public Dao<Melvero, Integer> melveroDao = null;
    public Dao<OrdersDetails, Integer> orderDetailsDao = null;
    public Dao<RetailerOutstandings, Integer> retailerOutstandingsDao = null;
    public Dao<ExpensePolicy, Integer> expensePolicyDao = null;
    public Dao<ExpensePolicyDetail, Integer> expensePolicyDetailDao = null;
    public Dao<UserDetail, Integer> userDetailDao = null;

    /**
     * The DAO is created on the first call and the cached instance is returned on every later
     * call. Not synchronized, so concurrent first calls may each call getDao.
     */
    public final Dao<ExpensePolicy, Integer> getExpensePolicyDao() throws SQLException {
        if (expensePolicyDao == null) {
            expensePolicyDao = getDao(ExpensePolicy.class);
        }
        return expensePolicyDao;
    }

    public final Dao<ExpensePolicyDetail, Integer> getExpensePolicyDetailDao() throws SQLException {
        if (expensePolicyDetailDao == null) {
            expensePolicyDetailDao = getDao(ExpensePolicyDetail.class);
        }
        return expensePolicyDetailDao;
    }

    public final Dao<RetailerOutstandings, Integer> getRetailerOutstandingsDao() throws SQLException {
        if (retailerOutstandingsDao == null) {
            retailerOutstandingsDao = getDao(RetailerOutstandings.class);
        }
        return retailerOutstandingsDao;
    }

    public final Dao<Melvero, Integer> getMelveroDao() throws SQLException {
        if (melveroDao == null) {
            melveroDao = getDao(Melvero.class);
        }
        return melveroDao;
    }

    /**
     * Returns null when retailerId is 0, when no row matches, or when any exception occurs. If
     * several rows share the RetailerId, only the first returned is used.
     */
    public RetailerOutstandings getRetailerOutstandings(int retailerId) {
        RetailerOutstandings retailerOutstandings = null;
        if (retailerId != 0) {
            try {
                QueryBuilder<RetailerOutstandings, Integer> qb = getRetailerOutstandingsDao()
                        .queryBuilder();
                qb.where().eq("RetailerId", retailerId);
                retailerOutstandings = qb.queryForFirst();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return retailerOutstandings;
    }

    public final Dao<OrdersDetails, Integer> getOrdersDetailsDao() throws SQLException {
        if (orderDetailsDao == null) {
            orderDetailsDao = getDao(OrdersDetails.class);
        }
        return orderDetailsDao;
    }

    public final void saveAddVisitDetails(ArrayList<AddVisitDetails> addVisitDetailsArrayList) {
        for (int i = 0; i < addVisitDetailsArrayList.size(); i++) {
            try {
                AddVisitDetails addVisitDetails = addVisitDetailsArrayList.get(i);
                getAddVisitDetailsDao().create(addVisitDetails);
            } catch (SQLException e) {
                e.printStackTrace();
                String message = "Add Visit Detail Exception"
                        + e.getMessage();
            }
        }
    }

    /**
     * Rewrites only order-level scheme rows. The SQLException is passed to the caller rather than
     * swallowed as in the other save methods.
     */
    public final void updateOrderScheme(int appOrderId, OrderScheme orderScheme) throws SQLException {
        UpdateBuilder<OrderScheme, Integer> updateBuilder = getOrderSchemeDao().updateBuilder();
        updateBuilder.updateColumnValue("OrderId", orderScheme.getOrderId());
        updateBuilder.updateColumnValue("SchemeId", orderScheme.getSchemeId());
        updateBuilder.updateColumnValue("UsePercentage", orderScheme.isUsePercentage());
        updateBuilder.updateColumnValue("DiscountFactor", orderScheme.getDiscountFactor());
        updateBuilder.updateColumnValue("DiscountTotal", orderScheme.getDiscountTotal());
        // IsFree and IsOrderScheme are written only when true, so passing false never clears a
        // value that is already true.
        if (orderScheme.isFree()) {
            updateBuilder.updateColumnValue("IsFree", orderScheme.isFree());
        }

        if (orderScheme.isOrderScheme()) {
            updateBuilder.updateColumnValue("IsOrderScheme", orderScheme.isOrderScheme());
        }

        // The row must belong to the app order, be marked as an order scheme, have the same
        // SchemeId and have OrderDetailId 0. Line-level scheme rows, which carry a non-zero
        // OrderDetailId, are left untouched.
        Where<OrderScheme, Integer> where = updateBuilder.where();
        where.eq("AppOrderId", appOrderId).and()
        .eq("IsOrderScheme", true).and()
        .eq("SchemeId", orderScheme.getSchemeId()).and()
                .eq("OrderDetailId", 0);

        // numRows is 0 when no row matches; no row is inserted in that case.
        int numRows = updateBuilder.update();
        StringBuilder logDetail = new StringBuilder();
        logDetail.append("Scheme Order Update Status");
        logDetail.append("\n");
        logDetail.append("No of Line Changed");
        logDetail.append(numRows);
        logDetail.append("Scheme Order Order Id ");
        logDetail.append(orderScheme.getOrderId());
        logDetail.append("\n");
        logDetail.append("Scheme Id");
        logDetail.append(orderScheme.getSchemeId());
    }

    /**
     * Removes every distributor row; there is no filter.
     */
    public void clearDistributorInfo() {
        try {
            getDistributorInfoDao().deleteBuilder().delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes only the rows that match all three keys together.
     */
    public final void deleteStockInfo(int DDHId, int DDHType, int ProductId) {
        try {
            DeleteBuilder<StockInfo, Integer> deleteBuilder = getStockInfoDao()
                    .deleteBuilder();
            deleteBuilder.where().eq("DDHId", DDHId).and().eq("DDHType", DDHType).and().eq("ProductId", ProductId);
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void clearStockInfo() {
        try {
            getStockInfoDao().deleteBuilder().delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * All items run in one callBatchTasks call. An SQLException from any item stops the remaining
     * items and is caught by the outer handler.
     */
    public void saveUserGeoActivities(final List<UserGeoActivity> userGeoActivities) {
        try {
            getUserGeoActivityDao().callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws SQLException {
                    for (UserGeoActivity userGeoActivity : userGeoActivities) {

                        // When saveGeoActivity returns false, the activity is written by
                        // createOrUpdate instead.
                        if (!DatabaseHelper.saveGeoActivity(DatabaseHelper.this, userGeoActivity)) {
                            DatabaseHelper.userGeoActivityDaoOf(DatabaseHelper.this).createOrUpdate(userGeoActivity);
                        }
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            String message = "Add User Geo Activity Save Exception"
                    + e.getMessage();
        }
    }

    /**
     * dayMonth must be in "MM/DD" form, for example "03/15", because it is compared with
     * strftime('%m/%d', ...) output. Only retailers on an assignment whose start-to-end date range
     * contains today are considered. The result is an empty list when nothing matches, or null if
     * reading the cursor throws.
     */
    public ArrayList<Retailer> getBirthdayAnniversaryRetailers(String dayMonth, boolean isNewVersion) {
        ArrayList<Retailer> retailerList = new ArrayList<>();

        Retailer retailer;
        // Today is formatted as yyyy-MM-dd in the default time zone and embedded as a literal,
        // which SQLite's Date() can parse.
        String now = DateTimeUtils.formatNow("yyyy-MM-dd", DateTimeUtils.getDefaultTimeZone());
        // Quotes are doubled so the value stays inside its SQL string literal
        dayMonth = dayMonth == null ? null : dayMonth.replace("'", "''");

        StringBuilder birthdayOnlineSQL = new StringBuilder();

        birthdayOnlineSQL.append(" select * from ");
        birthdayOnlineSQL.append(" ( ");
        // Retailer whose birthday or anniversary record is online edited
        birthdayOnlineSQL.append(
                " select * from  ( ");
        // First branch: retailers with both a server id and an app id (id <> 0 and retailerAppId
        // <> 0).
        birthdayOnlineSQL.append(" select distinct(re.retailerDbId), re.name,re.addressLine1,re.addressLine2,re.assignmentId,re.contact,re.contactPerson,re.CreatedById,re.CreateDateTime, re.BirthDate, re.AnniversaryDate, re.id,re.retailerAppId, re.isActive,re.isVerified,re.email,re.name,re.pinCode,re.id,re.retailerAppId  from assignment  a  join routes r on r.assignmentId= a.id  join routeRetailer rRe on r.routesid = rRe.routesid");
        birthdayOnlineSQL.append(" join retailer re on  ( "
                + " rRe.retailerId = re.id)  where Date('");
        birthdayOnlineSQL.append(now);
        birthdayOnlineSQL.append("','localtime') ");
        birthdayOnlineSQL.append(" between Date(a.startDate,'localtime') ");
        birthdayOnlineSQL.append(" and Date(a.endDate,'localtime') ");
        birthdayOnlineSQL.append(" and ( (strftime('%m/%d', AnniversaryDate) = ");
        birthdayOnlineSQL.append("'");
        birthdayOnlineSQL.append(dayMonth);
        birthdayOnlineSQL.append("'");
        birthdayOnlineSQL.append(" ) ");
        birthdayOnlineSQL.append(" OR ");
        birthdayOnlineSQL.append(" (strftime('%m/%d', BirthDate) = ");
        birthdayOnlineSQL.append("'");
        birthdayOnlineSQL.append(dayMonth);
        birthdayOnlineSQL.append("'");
        birthdayOnlineSQL.append(" ) ");
        birthdayOnlineSQL.append(" ) ");
        birthdayOnlineSQL.append("  AND   re.IsActive =  " + 1 + "  ");
        birthdayOnlineSQL.append(" AND   (re.id <> 0  AND  re.retailerAppId  <> 0 )");

        // Retailer whose birthday or anniversary record is online created
        birthdayOnlineSQL.append(" UNION ");
        birthdayOnlineSQL.append(" select distinct(re.retailerDbId), re.name,re.addressLine1,re.addressLine2,");
        birthdayOnlineSQL.append(" re.assignmentId,re.contact,re.contactPerson,re.CreatedById,re.CreateDateTime,");
        birthdayOnlineSQL.append(" re.BirthDate, re.AnniversaryDate, ");
        birthdayOnlineSQL.append(" re.id,re.retailerAppId, ");
        birthdayOnlineSQL.append(" re.isActive,re.isVerified,re.email,re.name,re.pinCode,re.id,re.retailerAppId");
        birthdayOnlineSQL.append(" from assignment  a  join routes r on r.assignmentId= a.id");
        birthdayOnlineSQL.append(" join routeRetailer rRe on r.routesid = rRe.routesid");
        birthdayOnlineSQL.append(" join retailer re on  (  rRe.retailerId = re.id)");
        // Second branch: retailers with a server id but retailerAppId 0. The NOT IN subquery
        // repeats the first branch's filter so an id already returned there is not returned again.
        birthdayOnlineSQL.append(" where re.id not in");
        birthdayOnlineSQL.append(" ( ");
        birthdayOnlineSQL.append("       select distinct(re.id)");
        birthdayOnlineSQL.append("       from assignment  a  join routes r on r.assignmentId= a.id");
        birthdayOnlineSQL.append("       join routeRetailer rRe on r.routesid = rRe.routesid");
        birthdayOnlineSQL.append("       join retailer re on  (  rRe.retailerId = re.id)");
        birthdayOnlineSQL.append("       where Date('");
        birthdayOnlineSQL.append(now);
        birthdayOnlineSQL.append("','localtime')  ");
        birthdayOnlineSQL.append("       between Date(a.startDate,'localtime') and Date(a.endDate,'localtime') ");
        birthdayOnlineSQL.append("       AND ( (strftime('%m/%d', AnniversaryDate) = ");
        birthdayOnlineSQL.append("'");
        birthdayOnlineSQL.append(dayMonth);
        birthdayOnlineSQL.append("'");
        birthdayOnlineSQL.append(" ) ");
        birthdayOnlineSQL.append(" OR ");
        birthdayOnlineSQL.append("       (strftime('%m/%d', BirthDate) = ");
        birthdayOnlineSQL.append("'");
        birthdayOnlineSQL.append(dayMonth);
        birthdayOnlineSQL.append("'");
        birthdayOnlineSQL.append(" ) ");
        birthdayOnlineSQL.append(" ) ");
        birthdayOnlineSQL.append(" AND   re.IsActive =  " + 1 + "  ");
        birthdayOnlineSQL.append(" AND ");
        birthdayOnlineSQL.append(" (re.id <> 0  AND  re.retailerAppId  <> 0 )");
        birthdayOnlineSQL.append(" )");
        birthdayOnlineSQL.append(" AND Date('");
        birthdayOnlineSQL.append(now);
        birthdayOnlineSQL.append("','localtime')  ");
        birthdayOnlineSQL.append("  between Date(a.startDate,'localtime') and Date(a.endDate,'localtime') ");
        birthdayOnlineSQL.append("   AND ( (strftime('%m/%d', AnniversaryDate) = ");
        birthdayOnlineSQL.append("'");
        birthdayOnlineSQL.append(dayMonth);
        birthdayOnlineSQL.append("'");
        birthdayOnlineSQL.append(" ) ");
        birthdayOnlineSQL.append(" OR ");
        birthdayOnlineSQL.append("(strftime('%m/%d', BirthDate) = ");
        birthdayOnlineSQL.append("'");
        birthdayOnlineSQL.append(dayMonth);
        birthdayOnlineSQL.append("'");
        birthdayOnlineSQL.append(" ) ");
        birthdayOnlineSQL.append(" ) ");
        birthdayOnlineSQL.append("   AND   re.IsActive =  " + 1 + " ");
        // This condition separates the second branch from the first. Both branches still apply the
        // same date-range and birthday or anniversary filters.
        birthdayOnlineSQL.append(" and ( re.id <> 0 AND re.retailerAppId = 0 )  ");

        birthdayOnlineSQL.append(" ) ");
        // This alias names the derived table that combines the first two branches so it can be
        // UNIONed with the third.
        birthdayOnlineSQL.append(" as RetailerOnlineEditBirthdayAnniversary");

        // Retailer whose birthday or anniversary record is offline created
        birthdayOnlineSQL.append(" UNION ");
        // Third branch: retailers that exist only locally (id = 0 and retailerAppId <> 0).
        birthdayOnlineSQL.append(" select distinct(re.retailerDbId), re.name,re.addressLine1,re.addressLine2,");
        birthdayOnlineSQL.append(" re.assignmentId,re.contact,re.contactPerson,re.CreatedById,re.CreateDateTime,");
        birthdayOnlineSQL.append(" re.BirthDate, re.AnniversaryDate, ");
        birthdayOnlineSQL.append(" re.id,re.retailerAppId, ");
        birthdayOnlineSQL.append(" re.isActive,re.isVerified,re.email,re.name,re.pinCode,re.id,re.retailerAppId");
        birthdayOnlineSQL.append(" from assignment  a  join routes r on r.assignmentId= a.id");
        birthdayOnlineSQL.append(" join routeRetailer rRe on r.routesid = rRe.routesid");
        birthdayOnlineSQL.append(" join retailer re on  (  rRe.retailerId = re.id)");
        birthdayOnlineSQL.append("       where Date('");
        birthdayOnlineSQL.append(now);
        birthdayOnlineSQL.append("','localtime')  ");
        birthdayOnlineSQL.append("       between Date(a.startDate,'localtime') and Date(a.endDate,'localtime') ");
        birthdayOnlineSQL.append("       AND ( (strftime('%m/%d', AnniversaryDate) = ");
        birthdayOnlineSQL.append("'");
        birthdayOnlineSQL.append(dayMonth);
        birthdayOnlineSQL.append("'");
        birthdayOnlineSQL.append(" ) ");
        birthdayOnlineSQL.append(" OR ");
        birthdayOnlineSQL.append("       (strftime('%m/%d', BirthDate) = ");
        birthdayOnlineSQL.append("'");
        birthdayOnlineSQL.append(dayMonth);
        birthdayOnlineSQL.append("'");
        birthdayOnlineSQL.append(" ) ");
        birthdayOnlineSQL.append(" ) ");
        birthdayOnlineSQL.append(" AND   re.IsActive =  " + 1 + "");
        birthdayOnlineSQL.append(" AND ");
        birthdayOnlineSQL.append(
                " ( re.id = 0  AND  re.retailerAppId  <> 0 ) ");
        // Grouping by retailerDbId collapses the duplicates produced when one retailer sits on
        // several routes of the assignment.
        birthdayOnlineSQL.append("  group by retailerDbId ");

        birthdayOnlineSQL.append(" ) ");
        birthdayOnlineSQL.append(" as RetailerBirthdayAnniversary");
        String message = "Retailer All Birthday Anniversary List "
                + birthdayOnlineSQL.toString();
        // A null cursor leaves the list empty rather than failing.
        Cursor cursor = executeQuery(birthdayOnlineSQL.toString());

        try {
            if (cursor != null) {

                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        // Values are read by column name, so the SELECT order may change without
                        // breaking this mapping. The numbered list above describes the SELECT
                        // order only.
                        retailer = new Retailer();
                        //0 RetailerDbId
                        // 1 name
                        // 2 addressLine1
                        // 3 addressLine2
                        // 4	assignmentId,
                        // 5 contact,
                        // 6 contactPerson,
                        // 7	CreatedById,
                        // 8	CreateDateTime,
                        // 9	BirthDate,
                        // 10	AnniversaryDate,
                        // 11	id,
                        // 12	retailerAppId,
                        // 13	isActive,
                        // 14	isVerified,
                        // 15	email
                        retailer.setRetailerId(cursor.getInt(cursor
                                .getColumnIndex("id")));
                        retailer.setRetailerAppId(cursor.getInt(cursor
                                .getColumnIndex("retailerAppId")));
                        // Integer flags are converted to booleans, with non-zero meaning true.
                        retailer.setActive(AppUtils.isNonZero(cursor.getInt(cursor
                                .getColumnIndex("isActive"))));
                        retailer.setName(cursor.getString(cursor
                                .getColumnIndex("name")));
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
                        retailer.setAssignmentId(cursor.getInt(cursor
                                .getColumnIndex("assignmentId")));
                        retailer.setVerified(AppUtils.isNonZero(cursor
                                .getInt(cursor.getColumnIndex("isVerified"))));
                        retailer.setRetailerAppId(cursor.getInt(cursor
                                .getColumnIndex("retailerAppId")));
                        retailer.setMail(cursor.getString(cursor
                                .getColumnIndex("email")));
                        retailer.setPinCode(cursor.getString(cursor
                                .getColumnIndex("pinCode")));
                        retailer.setRetailerId(cursor.getInt(cursor
                                .getColumnIndex("id")));
                        retailer.setRetailerBirthDate(cursor.getString(cursor
                                .getColumnIndex("BirthDate")));
                        retailer.setRetailerAnniversaryDate(cursor.getString(cursor
                                .getColumnIndex("AnniversaryDate")));
                        retailerList.add(retailer);
                        cursor.moveToNext();
                    }
                }
            }
            if (cursor != null) {
                cursor.close();
            }

        } catch (Exception e) {
            String err = "" + e.toString();
            // On any error, null is returned instead of a partially filled list, so callers must
            // handle null.
            return null;
        }

        return retailerList;
    }

    /**
     * columnName selects which link column is matched against id. Only active stockists with
     * MelveroAppId 0 are returned, sorted by trimmed name ignoring case. Returns null on
     * SQLException.
     */
    public ArrayList<Melvero> getRetailerStockists(int id, String columnName) {
        SelectArg selectArg = new SelectArg(id);
        try {
            QueryBuilder<RetailerHasStockiest, Integer> queryBuilder = getRetailerHasStockiestDao()
                    .queryBuilder();
            Where<RetailerHasStockiest, Integer> where = queryBuilder.where().eq(columnName, selectArg);
            // When matching by retailerId, only links with retailerAppId 0 are kept.
            if (columnName.equalsIgnoreCase("retailerId")) {
                where.and().eq("retailerAppId", 0);
            }
            ArrayList<RetailerHasStockiest> retailerHasStockiests = (ArrayList<RetailerHasStockiest>) queryBuilder.query();
            ArrayList<Integer> melveroIds = new ArrayList<>();
            for (RetailerHasStockiest retailerHasStockiest : retailerHasStockiests) {
                melveroIds.add(retailerHasStockiest.getStockiestId());
                String message = "Stockists are " + retailerHasStockiest.getStockiestId();
            }
            QueryBuilder<Melvero, Integer> melveroQueryBuilder = getMelveroDao().queryBuilder();
            melveroQueryBuilder.where().in("id", melveroIds).and().eq("isActive", true).and().eq("MelveroAppId", 0);
            melveroQueryBuilder.orderByRaw("trim(name) COLLATE NOCASE").query();
            ArrayList<Melvero> stockists = (ArrayList<Melvero>) melveroQueryBuilder.query();
            // When the flag is set, the comparator's order replaces the name order produced by the
            // query.
            if (AppFlags.useStockiestComparator) {
                Collections.sort(stockists, new Melvero.StockiestComparator());
            }
            return stockists;
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * With useBatch set, the inserts run inside callBatchTasks on the junction DAO; otherwise they
     * run directly. Both paths log and swallow every exception.
     */
    public final void saveRetailerStockists(final int retailerId, final int retailerAppId,
            final ArrayList<Integer> melveroIds, boolean useBatch, final boolean isSynced) {
        try {
            if (useBatch) {
                getRetailerHasStockiestDao().callBatchTasks(new Callable<Void>() {
                    @Override
                    public Void call() throws SQLException {
                        DatabaseHelper.callAddRetailerStockists(DatabaseHelper.this, retailerId, melveroIds,
                                retailerAppId, isSynced);
                        return null;
                    }
                });
            } else {
                addRetailerStockists(retailerId, melveroIds, retailerAppId, isSynced);
            }
        } catch (SQLException e) {
            e.printStackTrace();
            String message = "Retailer melvero Add Exception" + e.getMessage();
        } catch (Exception e) {
            e.printStackTrace();
            String message = "Retailer melvero Add Exception" + e.getMessage();
        }
    }

    /**
     * For each expense, existing details and receipts with its ExpenseId are always removed first,
     * so the incoming lists fully replace the stored ones. An empty or null list therefore leaves
     * the expense with no children.
     */
    public void saveExpenses(List<Expense> expenses) {
        for (Expense expense : expenses) {
            try {
                DeleteBuilder<ExpenseDetail, Integer> detailDeleteBuilder = getExpenseDetailDao().deleteBuilder();
                detailDeleteBuilder.where().eq("ExpenseId", expense.getExpenseId());
                detailDeleteBuilder.delete();
                DeleteBuilder<Receipt, Integer> receiptDeleteBuilder = getReceiptDao().deleteBuilder();
                receiptDeleteBuilder.where().eq("ExpenseId", expense.getExpenseId());
                receiptDeleteBuilder.delete();
                // A deleted expense loses its own row as well, and nothing is recreated for it.
                if (expense.isDeleted()) {
                    DeleteBuilder<Expense, Integer> expenseDeleteBuilder = getExpenseDao().deleteBuilder();
                    expenseDeleteBuilder.where().eq("ExpenseId", expense.getExpenseId());
                    expenseDeleteBuilder.delete();
                    continue;
                }
                // A failure on one expense skips the rest of that expense but not the following
                // ones. A failure on a single detail or receipt skips only that item.
                getExpenseDao().createOrUpdate(expense);
                if (expense.getDetails() != null && !expense.getDetails().isEmpty()) {
                    for (ExpenseDetail expenseDetail : expense.getDetails()) {
                        try {
                            getExpenseDetailDao().createOrUpdate(expenseDetail);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (expense.getReceipts() != null && !expense.getReceipts().isEmpty()) {
                    for (Receipt receipt : expense.getReceipts()) {
                        try {
                            getReceiptDao().createOrUpdate(receipt);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns every stored row, or null on SQLException.
     */
    public List<RetailerLatLong> getRetailerLatLongs() {
        try {
            return getRetailerLatLongDao().queryBuilder().query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A retailerId of -1 means orders for all retailers. Each distinct order date becomes a parent
     * header whose id and category id are i + headerOffset; for example, an offset of 100 yields
     * 100, 101 and so on. Returns null if building any group throws.
     */
    public ArrayList<Orders> getGroupedOrders(int headerOffset, int retailerId, int orderTypeId) {
        ArrayList<Orders> groupedOrders = new ArrayList<>();
        ArrayList<Orders> orders;
        if (retailerId == -1) {
            orders = getAllOrders(orderTypeId);
        } else {
            orders = getRetailerOrders(retailerId, orderTypeId);
        }
        ArrayList<Orders> dateOrders = getDistinctOrderDates(orders);
        if (dateOrders != null) {
            try {
                for (int i = 0; i < dateOrders.size(); i++) {
                    Orders dateOrder = dateOrders.get(i);
                    Orders header = new Orders();
                    int headerId = i + headerOffset;
                    header.setHeaderId(headerId);
                    header.setExpanded(false);
                    header.setCategoryId(headerId);
                    header.setCategory(dateOrders.get(i).getDateOnly());
                    header.setTotalCount(dateOrder.getTotalCount());
                    header.setParentItem(true);
                    // The child orders are taken from the same list that produced the dates, so
                    // headers and children stay consistent.
                    header.setChildItems(getChildOrders(dateOrder.getDateOnly(), i, headerOffset, header, orders));
                    groupedOrders.add(header);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return groupedOrders;
    }

    /**
     * Replaces a retailer's type links. Synced retailers get links with retailerAppId 0; unsynced
     * ones keep their retailerAppId. A null id list only deletes the existing links.
     */
    public void saveRetailerTypes(List<Integer> retailerTypeIds, int retailerAppId, int retailerId,
            String columnName, boolean isSynced) {
        try {
            ArrayList<Junction_RetailerRetailerType> junctions = new ArrayList<>();
            if (retailerTypeIds != null) {
                for (int i = 0; i < retailerTypeIds.size(); i++) {
                    if (isSynced) {
                        junctions.add(new Junction_RetailerRetailerType(retailerId, 0, retailerTypeIds.get(i)));
                    } else {
                        junctions.add(new Junction_RetailerRetailerType(retailerId, retailerAppId, retailerTypeIds.get(i)));
                    }
                }
            }
            // The delete key is retailerId or retailerAppId depending on columnName, and 0 for any
            // other name. The existing links are deleted before the new ones are written.
            deleteRetailerTypes(columnName, isSynced,
                    columnName.equalsIgnoreCase("retailerId") ? retailerId
                            : columnName.equalsIgnoreCase("retailerAppId") ? retailerAppId : 0,
                    retailerId, retailerAppId);
            if (!junctions.isEmpty()) {
                for (int i = 0; i < junctions.size(); i++) {
                    ((Dao) getRetailerTypeJunctionDao()).createOrUpdate(junctions.get(i));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each category's SQLException is caught inside the batch, so one failure does not stop the
     * rest.
     */
    public void saveExpenseCategories(final List<ExpenseCategory> expenseCategories) {
        try {
            getExpenseCategoryDao().callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() {
                    for (ExpenseCategory expenseCategory : expenseCategories) {
                        try {
                            DatabaseHelper.expenseCategoryDaoOf(DatabaseHelper.this).createOrUpdate(expenseCategory);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            String message = "Expense Category Exception"
                    + e.getMessage();
        }
    }

    /**
     * The "id" column is matched against the app order id. No row is changed if none matches.
     */
    public void updateOrderStatusId(int appOrderId, int orderStatusId) {
        try {
            UpdateBuilder<Orders, Integer> updateBuilder = getOrdersDao()
                    .updateBuilder();
            updateBuilder.updateColumnValue("OrderStatusId", orderStatusId);
            Where<Orders, Integer> where = updateBuilder.where();
            where.eq("id", appOrderId);
            updateBuilder.update();


        } catch (SQLException e) {
            String message = "Database Helper Update Order Status Id Exception "
                    + e.getMessage();
            e.printStackTrace();
        }
    }

    /**
     * delete() returns a row count, so even 0 deleted rows leads to the status update. Only a
     * return of -1 skips it.
     */
    public void deleteOrderFulfillment(int orderId, int orderStatusId) {
        try {
            DeleteBuilder<AllOrderFulfillment, Integer> deleteBuilder = getAllOrderFulfillmentDao().deleteBuilder();
            deleteBuilder.where().eq("OrderId", orderId);
            int deletedRows = deleteBuilder.delete();
            if (deletedRows != -1) {
                updateOrderStatusId(orderId, orderStatusId);
                String message = "Database Helper All Order Fulfillment Return Row Delete Sucessful" + deletedRows;
            } else {
                String message = "Database Helper All Order Fulfillment Return Row Delete UnSucessful" + deletedRows;
            }
        } catch (SQLException e) {
            String message = "Database Helper All Order Fulfillment Deelte Exception" + e.getMessage();
            e.printStackTrace();
        }
    }

    /**
     * The date part is derived from the attendance date-time by reformatting "yyyy-MM-dd HH:mm:ss"
     * to "yyyy-MM-dd" in the default zone, which drops the time. Returns 0 if saving fails.
     */
    public int saveAttendance(Attendance attendance) {
        int attendanceNumber = 0;
        //Correcting the Attendance Date according to the Default Time zone
        String attendanceDate = DateTimeUtils.convertDateFormat(
                "yyyy-MM-dd HH:mm:ss", DateTimeUtils.getDefaultTimeZone(),
                "yyyy-MM-dd", DateTimeUtils.getDefaultTimeZone(), attendance.getAttendanceDateTime());

        attendance.setAttendanceDate(attendanceDate);
        try {
            getAttendanceDao().createOrUpdate(attendance);
            // The attendance number is computed from the id assigned by createOrUpdate, so it must
            // run after the save.
            attendanceNumber = updateAttendanceNumber(attendance.getId());
        } catch (SQLException e) {
            e.printStackTrace();
            String message = "Attendance Add Exception"
                    + e.getMessage();
        }
        return attendanceNumber;
    }

    /**
     * Runs in one batch. An SQLException from any assignment stops the remaining ones and is
     * logged.
     */
    public void saveRouteAssignments(final ArrayList<RouteAssignment> routeAssignments) {
        try {
            getRouteAssignmentDao().callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws SQLException {
                    for (RouteAssignment routeAssignment : routeAssignments) {
                        DatabaseHelper.routeAssignmentDaoOf(DatabaseHelper.this).createOrUpdate(routeAssignment);
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
