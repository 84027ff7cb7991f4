package app.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Pair;
import com.mivavan.field_sales.httpmodel.APIDetail;
import com.mivavan.field_sales.httpmodel.AllOrderFulfillment;
import com.mivavan.field_sales.httpmodel.Fulfillment;
import com.mivavan.field_sales.httpmodel.GetSettingResponseJson;
import com.mivavan.field_sales.httpmodel.NewSurveyFeedback;
import com.mivavan.field_sales.httpmodel.NoOrderType;
import com.mivavan.field_sales.httpmodel.OrderStatus;
import com.mivavan.field_sales.httpmodel.Retailer;
import com.mivavan.field_sales.httpmodel.RetailerField;
import com.mivavan.field_sales.httpmodel.StockInfo;
import com.mivavan.field_sales.modernTrade.model.ModernTradeRetailer;
import com.mivavan.field_sales.melvero.domain.model.Melvero;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;
import app.util.AppConstants;
import app.util.AppFlags;
import app.util.AppUtils;
import app.util.DateTimeUtils;
import app.util.StringUtils;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

/**
 * OrmLite open helper that caches one DAO for each entity type and runs the raw SQL searches,
 * counts and batch saves used by the field sales screens.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    public Dao<Retailer, Integer> retailerDao = null;
    public Dao<RetailerField, Integer> retailerFieldDao = null;
    public Dao<GetSettingResponseJson, Integer> getSettingResponseDao = null;
    public Dao<NoOrderType, Integer> noOrderTypeDao = null;
    public Dao<AllOrderFulfillment, Integer> allOrderFulfillmentDao = null;

    /**
     * Each DAO getter creates its DAO on first use and then returns the cached instance; the
     * check-then-set is not synchronized.
     */
    public final Dao<NoOrderType, Integer> getNoOrderTypeDao() throws SQLException {
        if (noOrderTypeDao == null) {
            noOrderTypeDao = getDao(NoOrderType.class);
        }
        return noOrderTypeDao;
    }

    public final Dao<Retailer, Integer> getRetailerDao() throws SQLException {
        if (retailerDao == null) {
            retailerDao = getDao(Retailer.class);
        }
        return retailerDao;
    }

    public final Dao<RetailerField, Integer> getRetailerFieldDao() throws SQLException {
        if (retailerFieldDao == null) {
            retailerFieldDao = getDao(RetailerField.class);
        }
        return retailerFieldDao;
    }

    public final Dao<GetSettingResponseJson, Integer> getSettingDao() throws SQLException {
        if (getSettingResponseDao == null) {
            getSettingResponseDao = getDao(GetSettingResponseJson.class);
        }
        return getSettingResponseDao;
    }

    //For Modern Trade

    public ArrayList<ModernTradeRetailer> searchRetailersByName(String retailer, boolean fillEmptyRecord, int routeId, int assignmentId) {
        Cursor cursor = null;
        ArrayList<ModernTradeRetailer> retailers = new ArrayList<>();
        String today = DateTimeUtils.formatNow("yyyy-MM-dd", AppConstants.TimeZones.utcTimeZone);

        StringBuilder query = new StringBuilder();
        query.append("select distinct(re.retailerDbId), re.name,re.addressLine,re.contact,re.contactPerson,re.CreatedById,re.CreateDateTime,re.id,re.retailerAppId,re.assignmentId, re.addressLine, re.isActive,re.isVerified,re.email,re.name,re.pinCode,re.id,re.retailerAppId,re.isSync  from assignment  a  join routes r on r.assignmentId= a.id  join ModernTradeRouteRetailer rRe on r.routesid = rRe.routesid join ModernTradeRetailer re on  (  rRe.retailerId = re.id  ) ");

        // Only assignments whose start and end dates include today's UTC date are joined; SQLite's
        // Date() compares the yyyy-MM-dd strings.
        query.append(" where Date('");
        query.append(today);
        query.append("') ");
        query.append(" between Date(a.startDate) and Date(a.endDate) ");
        query.append(" AND   re.name   LIKE '%");
        // Doubling each single quote keeps a name like O'Brien inside the SQL string literal; the
        // '%' on both sides makes this a substring match, so an empty name matches every row.
        query.append(retailer.replace("'", "''"));
        query.append("%'  AND ");

        query.append("  re.");
        query.append("IsActive");
        query.append(" = ");
        query.append(" 1 ");

        query.append(" AND ");
        query.append(" r.");
        query.append("routesid");
        query.append(" = ");
        query.append(routeId);
        query.append(" ");

        // An assignmentId of 0 drops the assignment filter, so the route is matched across every
        // assignment.
        if (assignmentId != 0) {
            query.append(" AND r.assignmentId = ");
            query.append(assignmentId);
            query.append(" ");
        }

        // The first pair selects rows that have a server id and no app id; with fillEmptyRecord
        // the second pair adds rows made on the device (id 0, app id set). The closing parenthesis
        // is appended after the optional branch so the OR never escapes the AND chain.
        query.append(" AND  (  (  re.id <> 0  AND  re.retailerAppId  =  0  ) ");

        if (fillEmptyRecord) {
            query.append(" OR   (  re.id  =   0  AND  re.retailerAppId  <>  0  ) ");
        }

        query.append(" ) ");

        query.append(" ORDER BY ");
        query.append("re.");
        query.append("name");
        // Names are sorted ignoring case, and the result is capped at 50 rows with no offset, so
        // later matches are not returned by this method.
        query.append(" COLLATE NOCASE  LIMIT 50");

        String q = "Retailer All Search Retailer " + query.toString();

        cursor = executeQuery(query.toString());
        try {
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    ModernTradeRetailer ret = new ModernTradeRetailer();

                    ret.setRetailerId(cursor.getInt(cursor.getColumnIndex("id")));
                    ret.setActive(AppUtils.isNonZero(cursor.getInt(cursor.getColumnIndex("isActive"))));
                    ret.setName(cursor.getString(cursor.getColumnIndex("name")));

                    ret.setAddressLine(cursor.getString(cursor.getColumnIndex("addressLine")));
                    ret.setContact(cursor.getString(cursor.getColumnIndex("contact")));
                    ret.setContactPerson(cursor.getString(cursor.getColumnIndex("contactPerson")));
                    ret.setCreatedById(cursor.getInt(cursor.getColumnIndex("CreatedById")));
                    ret.setCreatedDateTime(cursor.getString(cursor.getColumnIndex("CreateDateTime")));

                    ret.setAssignmentId(cursor.getInt(cursor.getColumnIndex("assignmentId")));
                    ret.setVerify(AppUtils.isNonZero(cursor.getInt(cursor.getColumnIndex("isVerified"))));
                    ret.setRetailerAppId(cursor.getInt(cursor.getColumnIndex("retailerAppId")));

                    ret.setMail(cursor.getString(cursor.getColumnIndex("email")));
                    ret.setPinCode(cursor.getString(cursor.getColumnIndex("pinCode")));
                    ret.setAddressLine(cursor.getString(cursor.getColumnIndex("addressLine")));

                    // distinct on retailerDbId can still return rows that are equal as
                    // ModernTradeRetailer objects, so contains() drops them; this costs a linear
                    // scan for each row.
                    if (!retailers.contains(ret))
                        retailers.add(ret);

                    cursor.moveToNext();
                }
            }
            if (cursor != null) {
                cursor.close();
            }

        } catch (Exception e) {
            q = "" + e.toString();
            // Any failure while reading the cursor returns null rather than an empty list, so
            // callers must check for null; the cursor is not closed on this path.
            return null;
        }
        return retailers;

    }


    public long countUnsyncedSurveyFeedbacks() {
        long num = 0;
        try {
            // The count is 0 both when nothing is pending and when the query fails, so callers
            // cannot tell the two apart.
            num = getNewSurveyFeedbackDao().queryBuilder().where().eq("isSync", Boolean.FALSE).countOf();
        } catch (SQLException e) {
        }
        return num;
    }

    public List<NewSurveyFeedback> getUnsyncedSurveyFeedbacks() {
        try {
            return getNewSurveyFeedbackDao().queryBuilder().where()
                    .eq("isSync", Boolean.FALSE)
                    .query();
        } catch (SQLException e) {
            // A failed query gives an empty list, so a sync pass simply sends nothing.
            return new ArrayList<>();
        }
    }


    public void saveAllApiDetails(final List<APIDetail> apiDetails, final boolean isSync) {
        try {
            // callBatchTasks runs the whole loop as one batch; an exception stops the rest of the
            // list and is only logged here.
            getApiDetailDao().callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws SQLException {
                    for (APIDetail apiDetail : apiDetails) {
                        // A record with a pending entry for the same API number is updated in
                        // place; otherwise a new row is created.
                        if (hasPendingRecord(DatabaseHelper.this, apiDetail.getApiNo())) {
                            saveApiDetail(DatabaseHelper.this, apiDetail, isSync);
                        } else {
                            apiDetailDaoOf(DatabaseHelper.this).create(apiDetail);
                        }
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            String q = "APi Detail Save All API " + e.getMessage();
            e.printStackTrace();
        }
    }


    public void saveStockists(final List<Melvero> stockists, final boolean isSync, final boolean deleteApplied) {
        try {
            getMelveroDao().callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws SQLException {
                    for (Melvero melvero : stockists) {
                        ArrayList<Integer> tmp = melvero.getDistributors();
                        String distributorStr = "";
                        // The list's toString "[1, 2, 3]" has its brackets stripped and is stored
                        // as "1, 2, 3"; a null list is stored as an empty string.
                        if (tmp != null && !TextUtils.isEmpty(melvero.getDistributors().toString())) {
                            distributorStr = melvero.getDistributors().toString().replace("[", "").replace("]", "");
                        }
                        melvero.setDistributorIds(distributorStr);
                        melvero.setSync(isSync);//  to make all as Sync item

                        // Stockists stored as synced never need an image upload.
                        if (isSync)
                            melvero.setImageUploadRequired(false);

                        // With deleteApplied set, a melvero found by the lookup goes through the
                        // existing-record path; anything else is inserted and its melveroDbId
                        // updated right after creation.
                        if (deleteApplied) {
                            if (hasAppliedScheme(DatabaseHelper.this, melvero.getMelveroServerId(), deleteApplied, StringUtils.sanitize(melvero.getContact()), "id")) {
                                countRetailerStockists(DatabaseHelper.this, melvero, false);
                            } else {
                                melveroDaoOf(DatabaseHelper.this).create(melvero);
                                DatabaseHelper.this.updateMelveroDbId(melvero.getMelveroDbId(), false);
                            }
                        } else {
                            melveroDaoOf(DatabaseHelper.this).create(melvero);
                            DatabaseHelper.this.updateMelveroDbId(melvero.getMelveroDbId(), false);
                        }
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ArrayList<Melvero> searchStockists(String query, boolean fillTopRecord, boolean searchEachWord) {
        Cursor cursor = null;
        ArrayList<Melvero> stockists = new ArrayList<>();

        StringBuilder builder = new StringBuilder();
        builder.append("select distinct st.id, st.MelveroAppId, st.name FROM melvero st WHERE st.isActive = 1 AND ( ( st.MelveroAppId = 0 AND st.isSync = 1 )");

        if (fillTopRecord) {
            builder.append(" OR  ( st.MelveroAppId <> 0 AND st.id = 0 )");
        }
        builder.append(" )");

        builder.append(" AND (st.name LIKE '%");
        // Single quotes are doubled so the search text stays one SQL string literal; an empty
        // query matches every active melvero that passes the filter above.
        builder.append(query.replace("'", "''"));
        builder.append("%'");

        // Splitting on runs of whitespace means "a  b" gives ["a", "b"]; each word is ORed into
        // the name filter below, so a row matching any one word is returned.
        String[] melveroNames = query.split("\\s+");

        if (searchEachWord) {
            for (String melveroName : melveroNames) {
                builder.append(" OR ( st.name Like '%");
                builder.append(melveroName.replace("'", "''"));
                builder.append("%'");
                builder.append(" ) ");
            }
        }
        // The closing parenthesis here ends the name filter opened with "AND (st.name LIKE", so
        // the per-word OR terms stay grouped and never bypass the isActive and sync filter.
        builder.append(") ORDER BY st.name COLLATE NOCASE LIMIT 50");
        String str = "Melvero All Search Melvero " + builder.toString();
        cursor = executeQuery(builder.toString());
        try {
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    Melvero std = new Melvero();

                    std.setName(cursor.getString(cursor.getColumnIndex("name")));
                    std.setMelveroAppId(cursor.getInt(cursor.getColumnIndex("MelveroAppId")));
                    std.setMelveroServerId(cursor.getInt(cursor.getColumnIndex("id")));

                    // A name equal to the whole query, ignoring case, is moved to the front, so an
                    // exact match comes first even though the SQL sorts by name.
                    if (std.getName().equalsIgnoreCase(query))
                        stockists.add(0, std);
                    else
                        stockists.add(std);

                    cursor.moveToNext();
                }
            }
            if (cursor != null) {
                cursor.close();
            }

        } catch (Exception e) {
            str = "" + e.toString();
            return null;
        }
        return stockists;
    }


    public void saveOrderFulfillments(List<AllOrderFulfillment> afs) {
        for (AllOrderFulfillment of : afs) {
            try {
                // appOrderId decides between insert and update; the order's status is updated
                // either way, and a failure skips only this fulfillment.
                if (!hasAllOrderFulfillment(of.getAppOrderId())) {
                    getAllOrderFulfillmentDao().create(of);
                } else {
                    updateOrderFulfillment(of);
                }
                updateOrderStatusId(of.getOrderId(), of.getOrderStatusId());
            } catch (SQLException ex) {
                ex.printStackTrace();
                String q = "OrderFulfillment Database Exception" + ex.getMessage();
            }

        }
    }

    /**
     * Update the fulfillment records whose column idName equals id
     */
    public void updateFulfillment(Fulfillment of, int id, String idName) {
        try {
            UpdateBuilder<Fulfillment, Integer> updateBuilder = getFulfillmentDao().updateBuilder();
            if (of.getFulfillmentId() != 0) {
                updateBuilder.updateColumnValue("FulfillmentId", of.getFulfillmentId());
            }
            if (!StringUtils.sanitize(of.getFulfillmentNo()).equalsIgnoreCase("")) {
                updateBuilder.updateColumnValue("FulfillmentNo", of.getFulfillmentNo());
            }
            if (of.getOrderId() != 0) {
                updateBuilder.updateColumnValue("OrderId", of.getOrderId());
            }
            if (of.getAppOrderId() != 0) {
                updateBuilder.updateColumnValue("AppOrderId", of.getAppOrderId());
            }
            updateBuilder.updateColumnValue("BackEndUserId", of.getBackEndUserId());

            if (of.getLatitude() != 0) {
                updateBuilder.updateColumnValue("Latitude", of.getLatitude());
            }
            if (of.getLongitude() != 0) {
                updateBuilder.updateColumnValue("Longitude", of.getLongitude());
            }
            updateBuilder.updateColumnValue("IsFullyFulFilled", of.isFullyFulFilled());
            updateBuilder.updateColumnValue("Remarks", of.getRemarks());
            updateBuilder.updateColumnValue("FulfillmentDateTime", of.getFulfillmentDateTime());
            updateBuilder.updateColumnValue("IsSync", of.isSync());

            updateBuilder.where().eq(idName, id);
            updateBuilder.update();

        } catch (SQLException e) {
            e.printStackTrace();
            String q = "Update Order Fulfillment Exception" + e.getMessage();
        }
    }

    public ArrayList<ModernTradeRetailer> getRetailersByRoute(boolean fillEmptyRecord, int offset, int routeId, int assignmentId) {
        Cursor cursor = null;
        ArrayList<ModernTradeRetailer> retailers = new ArrayList<>();

        StringBuilder query = new StringBuilder();
        query.append("SELECT  distinct(re.retailerDbId) , re.name,re.contact,re.contactPerson,re.CreatedById,re.CreateDateTime,re.id,re.retailerAppId, re.latitude,re.longitude, re.addressLine , re.isActive,re.isVerified,re.email,re.pinCode,re.id,re.retailerAppId,re.isSync FROM ModernTradeRetailer re  JOIN  ModernTradeRouteRetailer rRe on  (  (  rRe.retailerId = re.id  ) ");
        query.append(" ) ");

        query.append(" JOIN routes r  ON r.routesid = rRe.routesid WHERE re.isActive");
        query.append(" = ");
        query.append(" 1 ");

        query.append(" AND ");
        query.append(" r.");
        query.append("routesid");
        query.append(" = ");
        query.append(routeId);
        query.append(" ");


        if (assignmentId != 0) {
            query.append(" AND r.assignmentId = ");
            query.append(assignmentId);
            query.append(" ");
        }

        // Same grouping as in the name search: server rows always, and locally created rows only
        // when fillEmptyRecord is set. The parenthesis closes after the optional OR so it stays
        // inside the WHERE conditions.
        query.append(" and (  (  re.id <> 0  AND  re.retailerAppId = 0  ) ");

        if (fillEmptyRecord) {
            query.append(" OR  (  re.id = 0  AND  re.retailerAppId <> 0  ) ");
        }
        query.append(" ) ");

        query.append(" ORDER BY re.name COLLATE NOCASE ASC");
        // Pages of 50 rows; the caller moves through them by raising offset in steps of 50, for
        // example offset 100 gives rows 101 to 150.
        query.append(" limit 50 ");
        query.append(" OFFSET ");
        query.append(offset);

        String q = "Retailer Fetch By Id =" + query.toString();

        cursor = executeQuery(query.toString());
        try {
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    ModernTradeRetailer ret = new ModernTradeRetailer();

                    ret.setRetailerAppId(cursor.getInt(cursor.getColumnIndex("retailerAppId")));
                    ret.setContact(cursor.getString(cursor.getColumnIndex("contact")));
                    ret.setContactPerson(cursor.getString(cursor.getColumnIndex("contactPerson")));
                    ret.setCreatedById(cursor.getInt(cursor.getColumnIndex("CreatedById")));
                    ret.setCreatedDateTime(cursor.getString(cursor.getColumnIndex("CreateDateTime")));
                    ret.setRetailerId(cursor.getInt(cursor.getColumnIndex("id")));

                    ret.setActive(AppUtils.isNonZero(cursor.getInt(cursor.getColumnIndex("isActive"))));
                    ret.setIsSync(AppUtils.isNonZero(cursor.getInt(cursor.getColumnIndex("isSync"))));
                    ret.setVerify(AppUtils.isNonZero(cursor.getInt(cursor.getColumnIndex("isVerified"))));

                    ret.setLatitude(cursor.getDouble(cursor.getColumnIndex("latitude")));
                    ret.setLongitude(cursor.getDouble(cursor.getColumnIndex("longitude")));
                    ret.setMail(cursor.getString(cursor.getColumnIndex("email")));
                    ret.setName(cursor.getString(cursor.getColumnIndex("name")));
                    ret.setPinCode(cursor.getString(cursor.getColumnIndex("pinCode")));

                    ret.setAddressLine(cursor.getString(cursor.getColumnIndex("addressLine")));

                    if (!retailers.contains(ret))
                        retailers.add(ret);

                    cursor.moveToNext();
                }
            }
            if (cursor != null) {
                cursor.close();
            }

            // The sort runs after the SQL ORDER BY and replaces the name order with the
            // comparator's order when the flag is on; it only reorders the current 50-row page.
            if (AppFlags.enabled) {
                Collections.sort(retailers, new ModernTradeRetailer.ModernTradeComparator());
            }
        } catch (Exception e) {
            q = "Retailer Fetch By Id Exception" + e.toString();
            return null;
        }
        return retailers;

    }

    // Returns the order count, paired with the formatted total amount and the ordered quantity,
    // for orders of the given type placed between the two dates
    public Pair<Integer, Pair<String, Long>> getOrderCountAmountQuantity(String fromDate, String toDate, int orderType) {
        String totalAmount = "0";
        int count = 0;
        long quantity = 0L;
        try {
            SQLiteDatabase writableDatabase = getWritableDatabase();
            // The UNION returns a 'ct' row with count and amount and a 'q' row with the quantity
            // sum; the type column tells them apart. An order status id of 0 is excluded when no
            // excluded status is found.
            String query = new StringBuilder()
                    .append("\nSelect count(orders.orderNO) as count, sum(TotalAmount) as TotalAmount, '' as quantity, 'ct' as type from orders  where Datetime(orderDateTime,'localtime') between Datetime(?,'localtime') and Datetime(?,'localtime')  AND  orders.OrderStatusId  <> ")
                    .append(getExcludedOrderStatus() != null ? getExcludedOrderStatus().getOrderStatusId() : 0).append(" AND orders.").append("orderType")
                    .append(" = ").append(orderType)
                    .append(" union Select '' as count, '' as TotalAmount,  sum(quantity) as quantity, 'q' as type  from orders join orderDetails on orders.orderNO = orderdetails.appOrderId where Datetime(orderDateTime,'localtime') between Datetime(?,'localtime') and Datetime(?,'localtime') AND  orders.OrderStatusId  <> ")
                    .append(getExcludedOrderStatus() != null ? getExcludedOrderStatus().getOrderStatusId() : 0).append(" AND orders.").append("orderType")
                    .append(" = ").append(orderType).toString();
            String q = "Query Total Count Amount Qty" + query;
            // Both halves of the UNION use the same range, so the dates are bound twice in
            // placeholder order: from, to, from, to.
            String[] args = new String[]{String.valueOf(fromDate), String.valueOf(toDate), String.valueOf(fromDate), String.valueOf(toDate)};
            Cursor cursor = writableDatabase.rawQuery(query, args);
            cursor.moveToFirst();
            if (cursor.getCount() > 0) {
                do {
                    String type = cursor.getString(cursor.getColumnIndex("type"));
                    switch (type) {
                        case "ct":
                            // The pattern keeps at least two integer digits and two decimals with
                            // a dot separator, so 5.5 becomes "05.50"; US symbols keep the dot in
                            // every locale.
                            DecimalFormat format = new DecimalFormat("#00.00", new DecimalFormatSymbols(Locale.US));
                            count = cursor.getInt(cursor.getColumnIndex("count"));
                            totalAmount = format.format(new BigDecimal(cursor.getDouble(cursor.getColumnIndex("TotalAmount"))));
                            break;
                        case "q":
                            quantity = cursor.getLong(cursor.getColumnIndex("quantity"));
                            break;
                    }
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return new Pair<>(count, new Pair<>(totalAmount, quantity));
    }


    public OrderStatus getDefaultOrderStatus() {
        try {
            // The first status with OrderStatusType 1 is the default; null means none exists or
            // the query failed.
            return (OrderStatus) getOrderStatusDao().queryBuilder().where().eq("OrderStatusType", 1).queryForFirst();
        } catch (SQLException e) {
        }
        return null;
    }

    public List<NoOrderType> getActiveNoOrderTypes() {
        try {
            return getNoOrderTypeDao().queryBuilder().where().eq("IsActive", Boolean.TRUE).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Returns null, not an empty list, when the query fails.
        return null;
    }

    public void clearTempOrders() {
        try {
            // Each table is cleared by its own delete; if the first fails, the second is not
            // cleared.
            getTempOrderDetailDao().deleteBuilder().delete();
            getTempOrderSchemeDao().deleteBuilder().delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void saveAllStockInfo(final ArrayList<StockInfo> stockInfoList, final boolean validateStock) {
        try {
            getStockInfoDao().callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() {
                    for (StockInfo stockInfo : stockInfoList) {
                        // When validation is requested and the existing stock entry passes the
                        // check, its count is updated before the record is saved; each record is
                        // saved either way.
                        if (validateStock) {
                            if (isStockValid(DatabaseHelper.this, stockInfo.getDDHId(), stockInfo.getDDHType(), stockInfo.getProductId()))
                                updateStockCount(DatabaseHelper.this, stockInfo.getDDHId(), stockInfo.getDDHType(), stockInfo.getProductId());
                        }
                        saveStockInfo(DatabaseHelper.this, stockInfo);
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

    public final void deleteRoute(int routeId, int assignmentId) {
        StringBuilder builder = new StringBuilder();
        // Ids are integers appended directly, so no quoting is needed.
        builder.append("DELETE FROM routes WHERE assignmentId = ");
        builder.append(assignmentId);
        builder.append(" AND ");
        builder.append("routesid");
        builder.append(" = ");
        builder.append(routeId);
        try {
            // The route row is deleted first, then its route-retailer links and its retailers; an
            // exception in any step stops the steps after it, and earlier deletes are not rolled
            // back.
            getRoutesDao().executeRaw(builder.toString());
            deleteRouteRetailers(0, routeId, assignmentId);
            deleteRetailersByRoute(routeId);
            String q = "Delete Route " + builder.toString();
        } catch (SQLException e) {
            e.printStackTrace();
            String q = "Delete Route Exception" + e.getMessage();
        }
    }
}
