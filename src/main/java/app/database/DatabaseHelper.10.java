package app.database;
import android.database.Cursor;
import com.mivavan.field_sales.httpmodel.AddVisit;
import com.mivavan.field_sales.httpmodel.AddVisitDetails;
import com.mivavan.field_sales.httpmodel.Expense;
import com.mivavan.field_sales.httpmodel.ExpenseCategory;
import com.mivavan.field_sales.httpmodel.ExpenseDetail;
import com.mivavan.field_sales.httpmodel.ExpenseReport;
import com.mivavan.field_sales.httpmodel.GPSLatLng;
import com.mivavan.field_sales.httpmodel.NewSurveyFeedback;
import com.mivavan.field_sales.httpmodel.OrderStatus;
import com.mivavan.field_sales.httpmodel.Retailer;
import com.mivavan.field_sales.httpmodel.RetailerFieldValues;
import com.mivavan.field_sales.httpmodel.RetailerHasStockiest;
import com.mivavan.field_sales.httpmodel.RetailerRating;
import com.mivavan.field_sales.httpmodel.SetPaymentResponse;
import com.mivavan.field_sales.httpmodel.MelveroInvoice;
import com.mivavan.field_sales.httpmodel.MelveroStock;
import com.mivavan.field_sales.modernTrade.model.ModernTradeRetailerHasMelvero;
import com.mivavan.field_sales.modernTrade.model.ModernTradeRouteRetailer;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.DateTimeUtils;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    public Dao<Retailer, Integer> retailerDao = null;
    public Dao<OrderStatus, Integer> orderStatusDao = null;
    public Dao<MelveroInvoice, Integer> melveroInvoiceDao = null;
    public Dao<ExpenseReport, Integer> expenseReportDao = null;

    public void saveExpenseReport(ExpenseReport expenseReport) {
        try {

            // A deleted report is removed only if a row with its ExpenseReportId exists locally;
            // otherwise nothing happens.
            if (expenseReport.isDeleted()) {
                if (getExpenseReportDao().queryBuilder().where().eq("ExpenseReportId", expenseReport.getExpenseReportId()).countOf() > 0L) {
                    DeleteBuilder<ExpenseReport, Integer> builder = getExpenseReportDao().deleteBuilder();
                    builder.where().eq("ExpenseReportId", expenseReport.getExpenseReportId());
                    builder.delete();

                    UpdateBuilder<Expense, Integer> whereExpense = getExpenseDao().updateBuilder();
                    whereExpense.updateColumnValue("ExpenseReportId", 0);
                    whereExpense.updateColumnValue("Status", 1);
                }
            } else {
                getExpenseReportDao().createOrUpdate(expenseReport);

                // Map expenses
                List<Integer> previousExpenseIds = new ArrayList<>();
                // Read the expenses currently linked to this report so they can be compared with
                // the new list. The report row itself is already saved on the line above.
                List<Expense> previousExpenses = getExpensesByReportId(expenseReport.getExpenseReportId());
                if (previousExpenses != null && !previousExpenses.isEmpty()) {
                    for (Expense item : previousExpenses) {
                        previousExpenseIds.add(item.getExpenseId());
                    }
                }

                List<Integer> changeExpenseIds = new ArrayList<>();
                if (expenseReport.getExpenseIdStatus() != null && !expenseReport.getExpenseIdStatus().isEmpty()) {
                    for (ExpenseReport.IdStatus item : expenseReport.getExpenseIdStatus()) {
                        // Each listed expense takes this report's id and the status sent with it,
                        // so an expense moved from another report is re-pointed here.
                        Expense expense = getExpenseWithDetails(item.getExpenseId());
                        expense.setExpenseReportId(expenseReport.getExpenseReportId());
                        expense.setStatusCode(item.getStatus());
                        getExpenseDao().update(expense);
                        changeExpenseIds.add(item.getExpenseId());
                    }
                }

                // Expenses no longer listed in the report are detached from it
                if (!previousExpenseIds.isEmpty()) {
                    // Expenses linked before but missing from the new list are detached. For
                    // example, previously {4, 7, 9} minus listed {7, 9} leaves {4}, so only
                    // expense 4 is removed from the report.
                    Set<Integer> set1 = new HashSet<>(previousExpenseIds);
                    set1.removeAll(new HashSet<Integer>(changeExpenseIds));

                    if (!set1.isEmpty()) {
                        for (Integer item : set1) {
                            removeExpenseFromReport(item, expenseReport.getExpenseReportId());
                        }
                    }
                }

                // Full expense objects sent with the report are saved after the id and status
                // mapping above.
                if (expenseReport.getExpenses() != null && !expenseReport.getExpenses().isEmpty())
                    saveExpenses(expenseReport.getExpenses());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the result of processAddVisit for the newly created row, or 0 if a database error
     * occurs.
     */
    public int saveAddVisit(AddVisit visit) {
        try {
            // The visit is created first so that its generated id can be passed on below.
            getAddVisitDao().create(visit);
            return processAddVisit(visit.getId(), visit);
        } catch (SQLException e) {
            e.printStackTrace();
            String message = "Add Visit Exception" + e.getMessage();
            return 0;
        }
    }

    public void updatePaymentSyncStatus(ArrayList<SetPaymentResponse.PaymentStatus> statuses) {
        try {
            // All status updates run as one batch through callBatchTasks instead of one write per
            // payment.
            getPaymentDao().callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws SQLException {
                    UpdateBuilder builder = DatabaseHelper.paymentDaoOf(DatabaseHelper.this).updateBuilder();
                    for (SetPaymentResponse.PaymentStatus status : statuses) {
                        // Payments the server neither accepted nor reported as already existing
                        // stay unsynced and can be sent again. Payments that already exist are
                        // still marked as synced.
                        if (!status.isStatus() && !status.isIsAlreadyExists()) {
                            DatabaseHelper.getTag();
                            continue;
                        }
                        // The payment's collection number is matched against the local id column.
                        builder.where().eq("id", status.getPaymentCollectionNo());
                        builder.updateColumnValue("isSync", 1);
                        int update = builder.update();
                        DatabaseHelper.getTag();
                        String message = "update payment : " + update;
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void saveGpsLatLng(GPSLatLng latLng) {
        try {
            getGpsLatLngDao().create(latLng);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public final void saveModernTradeRetailerStockists(int retailerAppId, ArrayList<Integer> melveroIds, int retailerId, boolean fromServer) throws SQLException {
        String column;
        int value;
        // An app id of 0 means the retailer is known only by its server id, so links are keyed on
        // retailerId. Otherwise the locally created app id is the key.
        if (retailerAppId == 0) {
            column = "retailerId";
            value = retailerId;
        } else {
            column = "retailerAppId";
            value = retailerAppId;
        }
        // Existing links are cleared before inserting, so the given list replaces the old set
        // rather than adding to it. An empty or null list leaves the retailer with no stockists.
        clearModernTradeRetailerStockists(value, column, retailerAppId, retailerId, fromServer);
        if (melveroIds != null && !melveroIds.isEmpty()) {
            for (Integer melveroId : melveroIds) {
                String message = "Modern Trade Inside Modern Trade  Retailer  Melvero\n" + retailerId + "\n melveroID" + melveroId;
                if (fromServer) {
                    // Rows coming from the server store app id 0, which marks them as keyed by
                    // server id only.
                    getModernTradeRetailerHasMelveroDao().create(new ModernTradeRetailerHasMelvero(retailerId, 0, melveroId.intValue()));
                    continue;
                }
                getModernTradeRetailerHasMelveroDao().create(new ModernTradeRetailerHasMelvero(retailerId, retailerAppId, melveroId.intValue()));
            }
        }
    }

    public void deleteSyncedMelveroPayments() {
        try {
            DeleteBuilder builder = getMelveroPaymentDao().deleteBuilder();
            // Only payments flagged as synced are deleted; unsynced ones are kept for the next
            // upload.
            builder.where().eq("isSync", 1);
            String message = "Deleted Payment count: " + getMelveroPaymentDao().delete(builder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public ArrayList<Retailer> searchRouteRetailers(String query, int routeId, int assignmentId, boolean includeUnsynced, boolean onlyWithLocation, boolean loadOrderStatus) {
        ArrayList<Retailer> retailers = new ArrayList<>();
        // Today's date is formatted as yyyy-MM-dd so that SQLite's Date() can compare it with the
        // assignment start and end dates.
        String today = DateTimeUtils.formatNow("yyyy-MM-dd", AppConstants.Locales.DEFAULT);
        StringBuilder builder = new StringBuilder();
        // DISTINCT on retailerDbId stops a retailer linked through several routes or assignments
        // from appearing twice. Only assignments whose date range covers today are joined.
        builder.append("select distinct(re.retailerDbId), re.name,re.addressLine1,re.addressLine2,re.territoryId, re.territoryName, re.assignmentId,re.contact,re.contactPerson,re.CreatedById,re.CreateDateTime,re.BirthDate, re.AnniversaryDate, re.id,re.retailerAppId, re.isActive,re.isVerified,re.email,re.name,re.pinCode,re.id,re.retailerAppId,re.latitude, re.longitude,re.isSync from assignment  a  join routes r on r.assignmentId= a.id  join routeRetailer rRe on r.routesid = rRe.routesid join retailer re on  (  (rRe.retailerId = re.id  ) ");
        builder.append(" )  where Date('");
        builder.append(today);
        builder.append("') ");
        builder.append("between Date(a.startDate) and Date(a.endDate) ");
        builder.append(" AND  r.routesId = ");
        builder.append(routeId);
        builder.append("");
        if (assignmentId != 0) {
            builder.append(" and r.assignmentId = ");
            builder.append(assignmentId);
            builder.append("");
        }
        if (onlyWithLocation) {
            // With this option set, retailers at coordinate 0 are treated as having no location
            // and are left out.
            builder.append(" and ( re.latitude <> 0 AND re.longitude <> 0 )");
        }
        builder.append(" AND   re.name   LIKE '%");
        // Single quotes are doubled to keep the search text inside the SQL string literal. The %
        // and _ characters in the text still act as LIKE wildcards.
        builder.append(query.replace("'", "''"));
        builder.append("%'  AND ");
        builder.append("  re.");
        builder.append("IsActive");
        builder.append(" = ");
        builder.append(" 1 ");
        // A synced retailer has a server id and app id 0. A retailer created on the device and not
        // yet uploaded has id 0 and a nonzero app id. The second case is included only on request.
        builder.append(" AND  (  (  re.id <> 0   AND  re.retailerAppId  =  0  ) ");
        if (includeUnsynced) {
            builder.append(" OR   (  re.id  =   0  AND  re.retailerAppId  <>  0  )");
        }
        builder.append(" ) ");
        builder.append(" ORDER BY ");
        builder.append("re.");
        builder.append("name");
        builder.append(" COLLATE NOCASE ASC");
        // At most 50 rows are returned, sorted by name case-insensitively.
        builder.append(" LIMIT 50");
        String message = "Retailer All Search Retailer " + builder.toString();
        Cursor cursor = rawQuery(builder.toString());
        try {
            // An empty result gives an empty list. Any exception while reading gives null instead.
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    Retailer retailer = new Retailer();
                    retailer.setRetailerId(cursor.getInt(cursor.getColumnIndex("id")));
                    retailer.setRetailerAppId(cursor.getInt(cursor.getColumnIndex("retailerAppId")));
                    retailer.setActive(AppUtils.intToBoolean(cursor.getInt(cursor.getColumnIndex("isActive"))));
                    retailer.setName(cursor.getString(cursor.getColumnIndex("name")));
                    retailer.setAddressLine1(cursor.getString(cursor.getColumnIndex("addressLine1")));
                    retailer.setAddressLine2(cursor.getString(cursor.getColumnIndex("addressLine2")));
                    retailer.setTerritoryId(cursor.getInt(cursor.getColumnIndex("territoryId")));
                    retailer.setTerritoryName(cursor.getString(cursor.getColumnIndex("territoryName")));
                    retailer.setContact(cursor.getString(cursor.getColumnIndex("contact")));
                    retailer.setContactPerson(cursor.getString(cursor.getColumnIndex("contactPerson")));
                    retailer.setCreatedById(cursor.getInt(cursor.getColumnIndex("CreatedById")));
                    retailer.setCreatedDateTime(cursor.getString(cursor.getColumnIndex("CreateDateTime")));
                    retailer.setAssignmentId(cursor.getInt(cursor.getColumnIndex("assignmentId")));
                    retailer.setVerified(AppUtils.intToBoolean(cursor.getInt(cursor.getColumnIndex("isVerified"))));
                    retailer.setRetailerAppId(cursor.getInt(cursor.getColumnIndex("retailerAppId")));
                    retailer.setMail(cursor.getString(cursor.getColumnIndex("email")));
                    retailer.setPinCode(cursor.getString(cursor.getColumnIndex("pinCode")));
                    retailer.setRetailerId(cursor.getInt(cursor.getColumnIndex("id")));
                    retailer.setLatitude(cursor.getDouble(cursor.getColumnIndex("latitude")));
                    retailer.setLongitude(cursor.getDouble(cursor.getColumnIndex("longitude")));
                    retailer.setRetailerBirthDate(cursor.getString(cursor.getColumnIndex("BirthDate")));
                    retailer.setRetailerAnniversaryDate(cursor.getString(cursor.getColumnIndex("AnniversaryDate")));
                    if (loadOrderStatus) {
                        if (retailer.getRetailerId() != 0) {
                            // Order and no-order flags cover today from start to end of day. They
                            // are checked only for retailers that have a server id.
                            retailer.setOrdered(isOrderTaken(retailer.getRetailerId(), DateTimeUtils.startOfDay(DateTimeUtils.now()), DateTimeUtils.endOfDay(DateTimeUtils.now()), 0));
                            retailer.setNoOrdered(isNoOrderTaken(retailer.getRetailerId(), DateTimeUtils.startOfDay(DateTimeUtils.now()), DateTimeUtils.endOfDay(DateTimeUtils.now())));
                        }
                        retailer.setTerritories(getTerritory(retailer.getTerritoryId()));
                    }
                    retailers.add(retailer);
                    cursor.moveToNext();
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            return retailers;
        } catch (Exception e) {
            String error = "" + e.toString();
            return null;
        }
    }

    /**
     * The DAO is created on first use and then reused.
     */
    public final Dao<ExpenseReport, Integer> getExpenseReportDao() throws SQLException {
        if (expenseReportDao == null) {
            expenseReportDao = getDao(ExpenseReport.class);
        }
        return expenseReportDao;
    }

    /**
     * The DAO is created on first use and then reused.
     */
    public final Dao<OrderStatus, Integer> getOrderStatusDao() throws SQLException {
        if (orderStatusDao == null) {
            orderStatusDao = getDao(OrderStatus.class);
        }
        return orderStatusDao;
    }

    /**
     * Returns null both when no rating has this id and on any error.
     */
    public RetailerRating getRetailerRating(int ratingId) {
        try {
            return (RetailerRating) getRetailerRatingDao().queryBuilder().where().eq("RetailerRatingId", ratingId).queryForFirst();
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * The DAO is created on first use and then reused.
     */
    public final Dao<MelveroInvoice, Integer> getMelveroInvoiceDao() throws SQLException {
        if (melveroInvoiceDao == null) {
            melveroInvoiceDao = getDao(MelveroInvoice.class);
        }
        return melveroInvoiceDao;
    }

    public void saveNewSurveyFeedback(NewSurveyFeedback feedback, boolean flag) {
        try {
            // Only one feedback row is kept per survey and retailer; saving again updates that
            // row.
            if (!hasSurveyFeedback(feedback.getNSurveyId(), feedback.getRetailerId())) {
                getNewSurveyFeedbackDao().create(feedback);
            } else {
                updateSurveyFeedback(feedback);
            }
        } catch (SQLException e) {
            e.printStackTrace();
            String message = "Save New Survey Feedback Exception" + e.getMessage();
        }
    }

    /**
     * Each report has its own try block, so a failing report is logged and the rest are still
     * processed.
     */
    public void saveExpenseReports(List<ExpenseReport> expenseReports) {
        for (ExpenseReport expenseReport : expenseReports) {
            try {
                // A deleted report that is not stored locally is skipped.
                if (expenseReport.isDeleted()) {
                    if (getExpenseReportDao().queryBuilder().where().eq("ExpenseReportId", expenseReport.getExpenseReportId()).countOf() > 0L) {
                        DeleteBuilder<ExpenseReport, Integer> builder = getExpenseReportDao().deleteBuilder();
                        builder.where().eq("ExpenseReportId", expenseReport.getExpenseReportId());
                        builder.delete();

                        UpdateBuilder<Expense, Integer> whereExpense = getExpenseDao().updateBuilder();
                        whereExpense.updateColumnValue("ExpenseReportId", 0);
                        whereExpense.updateColumnValue("Status", 1);
                    }
                    continue;
                }
                getExpenseReportDao().createOrUpdate(expenseReport);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    public void saveAddVisitDetails(AddVisitDetails details) {
        try {
            getAddVisitDetailsDao().create(details);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Every listed column is overwritten with the values from the given object, including the sync
     * flag.
     */
    public void updateRetailerFieldValues(RetailerFieldValues values, int retailerAppId) {
        try {
            UpdateBuilder builder = getRetailerFieldValuesDao().updateBuilder();
            builder.updateColumnValue("RetailerId", values.getRetailerId());
            builder.updateColumnValue("RetailerAppId", values.getRetailerAppId());
            builder.updateColumnValue("RetailerFieldId", values.getRetailerFieldId());
            builder.updateColumnValue("RetailerFieldValueId", values.getRetailerFieldValueId());
            builder.updateColumnValue("Value", values.getValue());
            builder.updateColumnValue("CreateDateTime", values.getCreateDateTime());
            builder.updateColumnValue("CreatedById", values.getCreatedById());
            builder.updateColumnValue("ModifiedById", values.getModifiedById());
            builder.updateColumnValue("ModifiedDateTime", values.getModifiedDateTime());
            builder.updateColumnValue("isSync", values.isSync());
            // ((appId AND id = 0) OR (appId AND id)) AND fieldId
            Where where = builder.where();
            where.eq("RetailerAppId", retailerAppId);
            where.eq("RetailerId", 0);
            where.and(2);
            where.eq("RetailerAppId", retailerAppId);
            where.eq("RetailerId", values.getRetailerId());
            where.and(2);
            where.or(2);
            where.and().eq("RetailerFieldId", values.getRetailerFieldId());
            // This updates every row for this field that matches either the app id with server id
            // 0 (not yet synced) or the app id with the given server id. More than one row can
            // change.
            builder.update();
            String message = "Retailer Field Value Query " + builder.prepareStatementString();
        } catch (SQLException e) {
            e.printStackTrace();
            String message = "Retailer Field Values Exception" + e.getMessage();
        }
    }

    /**
     * Only one of the two retailer ids is set, depending on isAppId. The other keeps its default.
     */
    public void saveModernTradeRouteRetailer(int id, int routeId, boolean isAppId) {
        ModernTradeRouteRetailer retailer = new ModernTradeRouteRetailer();
        retailer.setRouteId(routeId);
        if (isAppId) {
            retailer.setRetailerAppId(id);
        } else {
            retailer.setRetailerId(id);
        }
        try {
            getModernTradeRouteRetailerDao().createOrUpdate(retailer);
        } catch (SQLException e) {
            e.printStackTrace();
            String message = "Modern Trade Route Retailer Exception" + e.getMessage();
        }
    }

    public final void saveRetailerStockists(int retailerAppId, ArrayList<Integer> melveroIds, int retailerId, boolean fromServer) throws SQLException {
        String column;
        int value;
        if (retailerAppId == 0) {
            column = "retailerId";
            value = retailerId;
        } else {
            column = "retailerAppId";
            value = retailerAppId;
        }
        // Clearing first makes the given melvero list replace the existing links. An empty or
        // null list leaves none.
        clearRetailerStockists(value, column, retailerAppId, retailerId, fromServer);
        if (melveroIds != null && !melveroIds.isEmpty()) {
            for (Integer melveroId : melveroIds) {
                if (fromServer) {
                    // Server-sourced links carry app id 0, so they are identified by the server
                    // retailer id alone.
                    getRetailerHasStockiestDao().create(new RetailerHasStockiest(retailerId, 0, melveroId.intValue()));
                    continue;
                }
                getRetailerHasStockiestDao().create(new RetailerHasStockiest(retailerId, retailerAppId, melveroId.intValue()));
            }
        }
    }

    /**
     * Removes every stock row with this stock number. No match deletes nothing.
     */
    public void deleteMelveroStock(int stockNo) {
        try {
            DeleteBuilder<MelveroStock, Integer> builder = getMelveroStockDao().deleteBuilder();
            builder.where().eq("MelveroProductStockNo", stockNo);
            builder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public ArrayList<Retailer> searchRetailers(String query, boolean includeUnsynced, boolean matchWords, boolean loadOrderStatus) {
        ArrayList<Retailer> retailers = new ArrayList<>();
        String today = DateTimeUtils.formatNow("yyyy-MM-dd", AppConstants.Locales.DEFAULT);
        StringBuilder builder = new StringBuilder();
        builder.append("select distinct(re.retailerDbId), re.name,re.addressLine1,re.addressLine2,re.assignmentId,re.contact,re.contactPerson,re.CreatedById,re.CreateDateTime,re.BirthDate, re.AnniversaryDate, re.id,re.retailerAppId, re.isActive,re.isVerified,re.email,re.name,re.pinCode,re.id,re.retailerAppId,re.isSync  from assignment  a  join routes r on r.assignmentId= a.id  join routeRetailer rRe on r.routesid = rRe.routesid join retailer re on  (  rRe.retailerId = re.id  ) ");
        builder.append(" where Date('");
        builder.append(today);
        builder.append("') ");
        builder.append(" between Date(a.startDate) and Date(a.endDate) ");
        builder.append(" AND (  re.name   LIKE '%");
        builder.append(query.replace("'", "''"));
        builder.append("%'");
        if (matchWords) {
            // When the query has two or more words separated by whitespace, each word is also
            // matched on its own. For example, "Ram Store" also finds "Ram Traders". A single word
            // adds no extra clauses.
            String[] words = query.split("\\s+");
            if (words.length >= 2) {
                for (String word : words) {
                    builder.append(" OR ( re.name Like '%");
                    builder.append(word.replace("'", "''"));
                    builder.append("%'");
                    builder.append(" ) ");
                }
            }
        }
        builder.append(") AND ");
        builder.append("  re.");
        builder.append("IsActive");
        builder.append(" = ");
        builder.append(" 1 ");
        builder.append(" AND  (  (  re.id <> 0  AND  re.retailerAppId  =  0  ) ");
        if (includeUnsynced) {
            builder.append(" OR   (  re.id  =   0  AND  re.retailerAppId  <>  0  ) ");
        }
        builder.append(" ) ");
        builder.append(" ORDER BY ");
        builder.append("re.");
        builder.append("name");
        // No direction is given here, so SQLite sorts ascending by default, ignoring case.
        builder.append(" COLLATE NOCASE  LIMIT 50");
        String message = "Retailer All Search Retailer " + builder.toString();
        Cursor cursor = rawQuery(builder.toString());
        try {
            // An empty result gives an empty list. An exception while reading gives null.
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    Retailer retailer = new Retailer();
                    retailer.setRetailerId(cursor.getInt(cursor.getColumnIndex("id")));
                    retailer.setRetailerAppId(cursor.getInt(cursor.getColumnIndex("retailerAppId")));
                    retailer.setActive(AppUtils.intToBoolean(cursor.getInt(cursor.getColumnIndex("isActive"))));
                    retailer.setName(cursor.getString(cursor.getColumnIndex("name")));
                    retailer.setAddressLine1(cursor.getString(cursor.getColumnIndex("addressLine1")));
                    retailer.setAddressLine2(cursor.getString(cursor.getColumnIndex("addressLine2")));
                    retailer.setContact(cursor.getString(cursor.getColumnIndex("contact")));
                    retailer.setContactPerson(cursor.getString(cursor.getColumnIndex("contactPerson")));
                    retailer.setCreatedById(cursor.getInt(cursor.getColumnIndex("CreatedById")));
                    retailer.setCreatedDateTime(cursor.getString(cursor.getColumnIndex("CreateDateTime")));
                    retailer.setAssignmentId(cursor.getInt(cursor.getColumnIndex("assignmentId")));
                    retailer.setVerified(AppUtils.intToBoolean(cursor.getInt(cursor.getColumnIndex("isVerified"))));
                    retailer.setRetailerAppId(cursor.getInt(cursor.getColumnIndex("retailerAppId")));
                    retailer.setMail(cursor.getString(cursor.getColumnIndex("email")));
                    retailer.setPinCode(cursor.getString(cursor.getColumnIndex("pinCode")));
                    retailer.setRetailerId(cursor.getInt(cursor.getColumnIndex("id")));
                    retailer.setRetailerBirthDate(cursor.getString(cursor.getColumnIndex("BirthDate")));
                    retailer.setRetailerAnniversaryDate(cursor.getString(cursor.getColumnIndex("AnniversaryDate")));
                    if (loadOrderStatus) {
                        if (retailer.getRetailerId() != 0) {
                            retailer.setOrdered(isOrderTaken(retailer.getRetailerId(), DateTimeUtils.startOfDay(DateTimeUtils.now()), DateTimeUtils.endOfDay(DateTimeUtils.now()), 0));
                            retailer.setNoOrdered(isNoOrderTaken(retailer.getRetailerId(), DateTimeUtils.startOfDay(DateTimeUtils.now()), DateTimeUtils.endOfDay(DateTimeUtils.now())));
                        }
                        retailer.setTerritories(getTerritory(retailer.getTerritoryId()));
                    }
                    // An exact name match goes to the top of the list
                    if (retailer.getName().equalsIgnoreCase(query)) {
                        // An exact name match, ignoring case, is inserted at index 0. If several
                        // rows match exactly, the later one ends up first.
                        retailers.add(0, retailer);
                    } else {
                        retailers.add(retailer);
                    }
                    cursor.moveToNext();
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            return retailers;
        } catch (Exception e) {
            String error = "" + e.toString();
            return null;
        }
    }

    /**
     * Returns only expenses that are not deleted, each with its details attached, or null on
     * error.
     */
    public List<Expense> getExpensesByStatus(int status) {
        try {
            List<Expense> expenses = getExpenseDao().queryBuilder().where().eq("Status", status).and().eq("IsDeleted", Boolean.FALSE)
                    .query();
            for (Expense expense : expenses) {
                List<ExpenseDetail> details = getExpenseDetailDao().queryBuilder().where().eq("ExpenseId", expense.getExpenseId()).query();
                for (ExpenseDetail detail : details) {
                    ExpenseCategory category = (ExpenseCategory) getExpenseCategoryDao().queryBuilder().where()
                            .eq("ExpenseCategoryId", detail.getExpenseCategoryId()).queryForFirst();
                    // A detail whose category is not stored locally keeps no category name.
                    if (category != null) {
                        detail.setExpenseCategoryName(category.getName());
                    }
                }
                expense.setDetails(details);
            }
            return expenses;
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }
}
