package app.database;

import android.database.Cursor;
import com.mivavan.field_sales.httpmodel.AddOutstandingCollectionResponse;
import com.mivavan.field_sales.httpmodel.Attendance;
import com.mivavan.field_sales.httpmodel.AttendanceDetail;
import com.mivavan.field_sales.httpmodel.Expense;
import com.mivavan.field_sales.httpmodel.ExpenseCategory;
import com.mivavan.field_sales.httpmodel.ExpenseDetail;
import com.mivavan.field_sales.httpmodel.ExpensePolicy;
import com.mivavan.field_sales.httpmodel.ExpensePolicyDetail;
import com.mivavan.field_sales.httpmodel.ExpensePolicyMileageRate;
import com.mivavan.field_sales.httpmodel.ExpenseReport;
import com.mivavan.field_sales.httpmodel.NoOrder;
import com.mivavan.field_sales.httpmodel.OrderScheme;
import com.mivavan.field_sales.httpmodel.OrderStatus;
import com.mivavan.field_sales.httpmodel.OutstandingCollection;
import com.mivavan.field_sales.httpmodel.Retailer;
import com.mivavan.field_sales.httpmodel.RetailerHasStockiest;
import com.mivavan.field_sales.httpmodel.MelveroInvoice;
import com.mivavan.field_sales.httpmodel.MelveroPayment;
import com.mivavan.field_sales.httpmodel.TempOrderDetail;
import com.mivavan.field_sales.httpmodel.UserGeoActivity;
import com.mivavan.field_sales.scheme.domain.model.Scheme;
import com.mivavan.field_sales.melvero.domain.model.Melvero;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.UpdateBuilder;
import app.util.AppFlags;
import app.util.AppUtils;
import app.util.DateTimeUtils;
import app.data.database.util.StringUtils;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * ORMLite helper for the app's SQLite store. Its DAO getters create each DAO lazily on first use
 * and cache it in a field, so later calls reuse the same instance. Nearly every method catches
 * SQLException itself and reports failure through a return value (false, null or an empty result)
 * rather than throwing.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    public Dao<Retailer, Integer> retailerDao = null;
    public Dao<OrderScheme, Integer> orderSchemeDao = null;
    public Dao<ExpensePolicyMileageRate, Integer> expensePolicyMileageRateDao = null;





    public void updateCollectionImages(OutstandingCollection oc){

        try {
            UpdateBuilder<OutstandingCollection, Integer> updateBuilder =
                    getOutstandingCollectionDao().updateBuilder();
            // Every row with this CollectionNo gets both image columns overwritten. A null image
            // in the model writes null over the stored value.
            updateBuilder.where().eq("CollectionNo", oc.getCollectionNo());
            updateBuilder.updateColumnValue("Image1", oc.getImage1());
            updateBuilder.updateColumnValue("Image2", oc.getImage2());
            int row = updateBuilder.update();
            String msg = "update collection : " + row;
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Returns true only when both the save and the follow-up number update finish without an
     * SQLException. createOrUpdate inserts or updates depending on whether the id already exists.
     */
    public boolean saveAttendanceDetail(AttendanceDetail model) {
        boolean flag = false;
        try {
            getAttendanceDetailDao().createOrUpdate(model);
            // This runs after the save so it can use the model's id. That id is only assigned once
            // createOrUpdate has run for a new row.
            updateAttendanceDetailNo(model.getId());
            flag = true;
        } catch (SQLException e) {
            e.printStackTrace();
            String msg = "Attendance Detail Add Exception" + e.getMessage();
        }
        return flag;
    }

    public void clearFulfillments() {
        try {
            // Detail rows are cleared before their parent fulfillment rows. If the second delete
            // throws, the details are already gone.
            getFulfillmentDetailDao().deleteBuilder().delete();

            getFulfillmentDao().deleteBuilder().delete();

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * column names the field matched against id, so the same method can delete by different keys.
     * Returns true only when at least one row was removed. An SQLException also returns false.
     */
    public boolean deleteMelvero(int id, String column) {
        int result = 0;
        try {
            DeleteBuilder<Melvero, Integer> delete = getMelveroDao()
                    .deleteBuilder();
            delete.where().eq(column, id);
            result = delete.delete();
        } catch (SQLException e) {
            e.printStackTrace();
            String msg = "Melvero Delete Exception " + e.getMessage();
            return false;
        }
        return result > 0 ? true : false;
    }

    /**
     * Active retailers on a route whose stored position falls inside the box from min to max
     * latitude and longitude. Each one is marked with whether it has an order or a no-order for
     * today. Returns null if reading the rows fails.
     */
    public ArrayList<Retailer> getRetailersInRoute(int routeId, int assignmentId,
                                                   boolean showAppRetailers, double minLat, double minLon, double maxLat,
                                                   double maxLon) {
        ArrayList<Retailer> retailers = new ArrayList<Retailer>();
        StringBuilder query = new StringBuilder();
        query.append(
                "SELECT  distinct(re.retailerDbId),  re.name,re.addressLine1,re.addressLine2,re.territoryId,re.territoryName,  re.assignmentId,re.contact,re.contactPerson,re.CreatedById,re.CreateDateTime,re.BirthDate,  re.AnniversaryDate, re.id,re.retailerAppId, re.isActive,re.isVerified,re.email,re.name, re.pinCode,re.id,re.retailerAppId,re.isSync,re.latitude, re.longitude FROM Retailer re  JOIN  routeRetailer rRe on  (  rRe.retailerId = re.id ) ");
        query.append(" JOIN routes r  ON  r.routesid = rRe.routesid WHERE re.isActive");
        query.append(" = ");
        query.append(" 1 ");
        query.append(" and r.routesId = ");
        query.append(routeId);
        query.append("");
        // Server-known retailers have a nonzero id and a zero retailerAppId. When showAppRetailers
        // is set, rows created on the device (id 0 with a nonzero retailerAppId) are allowed in
        // too.
        query.append(
                " AND  (  (  re.id <> 0   AND  re.retailerAppId  =  0  ) ");
        if (showAppRetailers)
            query.append(" OR   (  re.id  =   0  AND  re.retailerAppId  <>  0  )");
        query.append(" ) ");

        // An assignmentId of 0 means no assignment filter.
        if (assignmentId != 0) {
            query.append(" and r.assignmentId = ");
            query.append(assignmentId);
            query.append("");

        }
        // Rows with a 0 coordinate are dropped before the box test. As a result, a retailer lying
        // exactly on the equator or the prime meridian never matches.
        query.append(" AND ( re.latitude <> 0 AND re.longitude <> 0 )");
        // The bounds are compared inclusively. For example, minLat 12.9, maxLat 13.1 keeps
        // latitudes from 12.9 to 13.1.
        query.append(" AND (  (re.latitude >= ");
        query.append(minLat);
        query.append(" AND re.longitude >= ");
        query.append(minLon);
        query.append(" ) AND ( re.latitude <= ");
        query.append(maxLat);
        query.append(" AND  re.longitude <= ");
        query.append(maxLon);
        query.append(" ) )");

        String msg = "Retailer Fetch By Id =" + query.toString();

        Cursor cursor = executeQuery(query.toString());
        Retailer tRetailer = null;
        try {
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    tRetailer = new Retailer();
                    tRetailer.setRetailerAppId(cursor.getInt(cursor
                            .getColumnIndex("retailerAppId")));
                    tRetailer.setAddressLine1(cursor.getString(cursor
                            .getColumnIndex("addressLine1")));
                    tRetailer.setAddressLine2(cursor.getString(cursor
                            .getColumnIndex("addressLine2")));
                    tRetailer.setTerritoryId(cursor.getInt(cursor
                            .getColumnIndex("territoryId")));
                    tRetailer.setTerritoryName(cursor.getString(cursor
                            .getColumnIndex("territoryName")));
                    tRetailer.setContact(cursor.getString(cursor
                            .getColumnIndex("contact")));
                    tRetailer.setContactPerson(cursor.getString(cursor
                            .getColumnIndex("contactPerson")));
                    tRetailer.setCreatedById(cursor.getInt(cursor
                            .getColumnIndex("CreatedById")));
                    tRetailer.setCreatedDateTime(cursor.getString(cursor
                            .getColumnIndex("CreateDateTime")));
                    tRetailer.setRetailerId(cursor.getInt(cursor
                            .getColumnIndex("id")));
                    tRetailer.setActive(AppUtils.isNonZero(cursor.getInt(cursor
                            .getColumnIndex("isActive"))));
                    tRetailer.setIsSync(AppUtils.isNonZero(cursor.getInt(cursor
                            .getColumnIndex("isSync"))));
                    tRetailer.setVerified(AppUtils.isNonZero(cursor.getInt(cursor
                            .getColumnIndex("isVerified"))));
                    tRetailer.setLatitude(cursor.getDouble(cursor
                            .getColumnIndex("latitude")));
                    tRetailer.setLongitude(cursor.getDouble(cursor
                            .getColumnIndex("longitude")));

                    tRetailer.setMail(cursor.getString(cursor
                            .getColumnIndex("email")));
                    tRetailer.setName(cursor.getString(cursor
                            .getColumnIndex("name")));
                    tRetailer.setPinCode(cursor.getString(cursor
                            .getColumnIndex("pinCode")));

                    tRetailer.setRetailerBirthDate(cursor.getString(cursor
                            .getColumnIndex("BirthDate")));
                    tRetailer.setRetailerAnniversaryDate(cursor.getString(cursor
                            .getColumnIndex("AnniversaryDate")));
                    // This only drops a repeat if Retailer's equals treats the two objects as
                    // equal.
                    if (!retailers.contains(tRetailer)) {
                        // Retailers created on the device have id 0 and cannot have synced orders
                        // yet. Their ordered and no-order flags keep their defaults.
                        if (tRetailer.getRetailerId() != 0) {
                            // Today's window runs from the start of the current day to its end.
                            // Order type 0 is the type checked here.
                            tRetailer
                                    .setOrdered(hasOrders(
                                            tRetailer.getRetailerId(),
                                            DateTimeUtils.formatStartOfDay(DateTimeUtils
                                                    .getCurrentDate()),
                                            DateTimeUtils.endOfDayDate(DateTimeUtils
                                                    .getCurrentDate()),
                                            0));
                            tRetailer.setNoOrdered(hasNoOrder(tRetailer.getRetailerId(),
                            DateTimeUtils.formatStartOfDay(DateTimeUtils.getCurrentDate()),
                                    DateTimeUtils.endOfDayDate(DateTimeUtils.getCurrentDate())));
                        }
                        tRetailer.setTerritories(getTerritoryById(tRetailer
                                .getTerritoryId()));
                        retailers.add(tRetailer);
                    }
                    cursor.moveToNext();
                }
            }
            if (cursor != null)
                cursor.close();

            // The result is sorted only when the flag is on. Otherwise it keeps the cursor's row
            // order.
            if (AppFlags.enabled)
                Collections.sort(retailers, new Retailer.RetailerComparator());

        } catch (Exception e) {
            msg = "Retailer Fetch By Id Exception" + e.toString();
            return null;
        }

        return retailers;
    }

    public final Dao<ExpensePolicyMileageRate, Integer> getMileageRateDao() throws SQLException {
        if (expensePolicyMileageRateDao == null) {
            expensePolicyMileageRateDao = getDao(ExpensePolicyMileageRate.class);
        }
        return expensePolicyMileageRateDao;
    }

    public final Dao<OrderScheme, Integer> getOrderSchemeDao() throws SQLException {
        if (orderSchemeDao == null) {
            orderSchemeDao = getDao(OrderScheme.class);
        }
        return orderSchemeDao;
    }
    /**
     * True when any NoOrder row exists for the retailer with OrderDateTime between from and to,
     * inclusive. Both bounds are compared as strings, so they must use the stored date format. An
     * SQLException gives false.
     */
    public final boolean hasNoOrder(int retailerId, String from, String to) {
        boolean  hasOrders = false;
        List<NoOrder> list;
        try {
            list = getNoOrderDao().queryBuilder().where().eq(
                    "retailerId",
                    retailerId)
                    .and().between("OrderDateTime", from, to)
                    .query();
            if (list != null && list.size() != 0)
                hasOrders = true;
        } catch (SQLException e) {
            e.printStackTrace();
            hasOrders = false;
        }
        return hasOrders;
    }
    /**
     * column names the field matched against retailerId. Returns null when the query fails, not an
     * empty list.
     */
    public ArrayList<Integer> getMelveroIdsForRetailer(int retailerId,
                                                        String column) {
        SelectArg retailerIdObj = new SelectArg(retailerId);
        try {
            QueryBuilder<RetailerHasStockiest, Integer> qb = getRetailerHasStockiestDao()
                    .queryBuilder();
            qb.where().eq(column, retailerIdObj);
            // This cast assumes query() returns an ArrayList.
            ArrayList<RetailerHasStockiest> retailerStockists = (ArrayList<RetailerHasStockiest>) qb
                    .query();
            ArrayList<Integer> stockists = new ArrayList<Integer>();
            for (RetailerHasStockiest retailerHasStockiest : retailerStockists) {
                stockists.add(retailerHasStockiest.getStockiestId());
                String msg = "Stockists are " + retailerHasStockiest.getStockiestId();
            }
            return stockists;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Updates the API record only when one already exists for this url. Unknown urls are ignored
     * rather than inserted.
     */
    public void saveWhenValid(String url, boolean isGet, String mapKey,
                              int settingsId, boolean refreshData) {
        if (apiExistsByUrl(url))
            updateApiDetailByUrl(url, isGet, mapKey, settingsId, refreshData);
    }

    /**
     * Replaces the whole stored policy. All policies, details and mileage rates are deleted first,
     * so a null policy leaves all three tables empty.
     */
    public void saveExpensePolicy(ExpensePolicy expensePolicy) {
        try {
            getExpensePolicyDao().deleteBuilder().delete();
            getExpensePolicyDetailDao().deleteBuilder().delete();
            getMileageRateDao().deleteBuilder().delete();
            if (expensePolicy != null) {

                getExpensePolicyDao().create(expensePolicy);
                // Save Details
                if (expensePolicy.getDetails() != null && !expensePolicy.getDetails().isEmpty()) {
                    // A failure while saving details stops the remaining details. The mileage
                    // rates are still attempted afterward.
                    try {
                        for (ExpensePolicyDetail detail : expensePolicy.getDetails()) {
                            // Policy-level limits apply unless the detail overrides them
                            if(!detail.isOverRide()) {
                                // The policy id is set only on details that are not overridden.
                                // Overriding details keep whatever policy id they already carry.
                                detail.setExpensePolicyId(expensePolicy.getExpensePolicyId());
                                detail.setMaxAmountApplied(expensePolicy.isMaxAmountApplied());
                                detail.setIsReceiptRequiredLimit(expensePolicy.isReceiptRequiredLimit());
                                detail.setReceiptRequiredLimit(expensePolicy.getReceiptRequiredLimit());
                                detail.setMaxAmount(expensePolicy.getMaxAmount());
                                detail.setDescriptionRequired(expensePolicy.isDescriptionRequired());
                            }
                            getExpensePolicyDetailDao().create(detail);
                        }
                    } catch (SQLException e) {
                        String msg = "Expense Policy Detail Add Update Exception"
                                + e.getMessage();
                        e.printStackTrace();
                    }
                }
                try {
                    if(expensePolicy.getMileageRates() != null && !expensePolicy.getMileageRates().isEmpty())
                    for(ExpensePolicyMileageRate rate: expensePolicy.getMileageRates()){
                        getMileageRateDao().create(rate);
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when the activity is judged a duplicate and nothing is written. A
     * successful save, or a failure, returns false.
     */
    public boolean saveUserGeoActivity(UserGeoActivity model) {
        boolean result = false;
        try {
            if (!isDuplicateGeoActivity(model)) {
                getUserGeoActivityDao().createOrUpdate(model);
            } else {
                result = true;
            }

        } catch (SQLException e) {

            String msg = "Add User Geo Activity Save Exception" + e.getMessage();
        }

        return result;
    }

    /**
     * Marks each collection the server accepted as synced and stores the server id. All updates
     * run inside one batch on the melvero payment DAO.
     */
    public void syncCollectionStatuses(final ArrayList<AddOutstandingCollectionResponse.CollectionStatus> collectionStatuses) {
        try {
            getMelveroPaymentDao().callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws SQLException {
                    UpdateBuilder builder = getCollectionDao(DatabaseHelper.this).updateBuilder();
                    for (AddOutstandingCollectionResponse.CollectionStatus status : collectionStatuses) {
                        if(status.isStatus()) {
                            // One builder is reused for every status. where() starts a fresh
                            // clause each time, so each update targets only the current
                            // CollectionNo.
                            builder.where().eq("CollectionNo", status.getCollectionNo());
                            builder.updateColumnValue("Id", status.getId());
                            builder.updateColumnValue("isSync", 1);
                            int row = builder.update();
                            // getCollectionNo must hold an integer string, or parseInt throws
                            // NumberFormatException. That exception ends the batch and is only
                            // printed by the outer catch. Activity type 7 is the value this
                            // visit-detail update expects for a collection.
                            updateVisitDetailActivityId(7, Integer.parseInt(status.getCollectionNo()), status.getId());
                            String tag = getTag();
                            String msg = "update collection : " + row;
                        } else {
                            String tag = getTag();
                        }
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void addTempOrderDetail(TempOrderDetail orderDetail) {
        try {
            getTempOrderDetailDao().create(orderDetail);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void clearGpsLocations() {
        try {
            getGpsLatLngDao().deleteBuilder().delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    /**
     * Deletes synced invoices, except any invoice still referenced by an unsynced melvero
     * payment. This keeps those invoices available until the payment syncs.
     */
    public void deleteUnsyncedMelveroInvoices() {
        try {
            // Non Synced Melvero Sync Payments. We will not delete these
            // payment's invoice
            ArrayList<MelveroPayment> payments = getUnsyncedMelveroPayments();
            ArrayList<Integer> invoiceNos = new ArrayList<>();
            for (int i = 0; i < payments.size(); i++) {
                invoiceNos.add(payments.get(i).getMelveroInvoiceNo());
            }
            // to get distinct values (avoid duplicates)
            HashSet<Integer> uniqueInvoiceNos = new HashSet<>(invoiceNos);
            invoiceNos.clear();
            invoiceNos.addAll(uniqueInvoiceNos);

            DeleteBuilder<MelveroInvoice, Integer> db = getMelveroInvoiceDao().deleteBuilder();
            // When there are no unsynced payments, the list is empty and the exclusion has nothing
            // in it.
            db.where().eq("isSync", 1)
                    .and().notIn("MelveroInvoiceNo", invoiceNos);
            int count = getMelveroInvoiceDao().delete(db.prepare());
            String msg = "Deleted Melvero invoice count: " + count;
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Published schemes whose date range covers today and whose Name or Description contains term,
     * one page at a time. start is the row offset and limit is the page size. For example, start
     * 20 with limit 10 returns rows 21 to 30 in name order.
     */
    public ArrayList<Scheme> searchSchemes(String term, int start, int limit) {
        ArrayList<Scheme> schemes = new ArrayList<Scheme>();
        StringBuilder query = new StringBuilder();
        query.append("select * FROM ").append("Scheme").append("  WHERE ");

        // Date() reduces both sides to the calendar day. A scheme therefore stays active through
        // its whole end date, whatever time is stored with it.
        query.append("IsPublished").append(" = 1 and Date(")
                .append("EndDate").append(" ) ").append(" >= Date('")
                .append(DateTimeUtils.formatNow("yyyy-MM-dd HH:mm:ss", DateTimeUtils.getDefaultTimeZone()))
                .append("') ").append(" and ").append("Date(")
                .append("StartDate").append(" ) ").append(" <= ")
                .append("Date('")
                .append(DateTimeUtils.formatNow("yyyy-MM-dd HH:mm:ss", DateTimeUtils.getDefaultTimeZone()))
                .append("' ) ");
        query.append(" AND ");
        query.append(" ( ");
        // Single quotes are doubled so that a term like O'Neil stays inside the SQL string
        // literal. % and _ in term still act as LIKE wildcards.
        query.append(" ( ").append("Name").append(" LIKE '%")
                .append(term.replace("'", "''")).append("%' ")
                .append(" ) ").append(" OR ").append(" ( ")
                .append("Description").append(" LIKE '%")
                .append(term.replace("'", "''")).append("%' ").append(" ) ")
                .append(" ) ")
                .append(" ORDER BY ").append("Name").append(" COLLATE NOCASE ASC");
        query.append(" LIMIT ").append(limit).append(" OFFSET ").append(start);

        String msg = "Scheme All Search Scheme By Name " + query.toString();
        Cursor cursor = executeQuery(query.toString());
        if (cursor != null && cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                Scheme scheme = new Scheme();
                scheme.setSchemeId(cursor.getInt(cursor
                        .getColumnIndex("SchemeId")));
                scheme.setName(cursor.getString(cursor
                        .getColumnIndex("Name")));
                scheme.setCummulativeDiscount(AppUtils
                        .isNonZero(cursor.getInt(
                                cursor.getColumnIndex("IsCumulative"))));
                scheme.setDescription(cursor.getString(cursor
                        .getColumnIndex("Description")));
                scheme.setEndDate(cursor.getString(cursor
                        .getColumnIndex("EndDate")));
                scheme.setStartDate(cursor.getString(cursor
                        .getColumnIndex("StartDate")));
                scheme.setForced(AppUtils.isNonZero(cursor.getInt(cursor
                        .getColumnIndex("IsForced"))));
                scheme.setPublished(AppUtils.isNonZero(cursor.getInt(cursor
                        .getColumnIndex("IsPublished"))));
                scheme.setNTimes(cursor.getInt(cursor.getColumnIndex("NTimes")));
                scheme.setPriority(cursor.getInt(cursor.getColumnIndex("Priority")));
                scheme.setSchemeAppliedOn(cursor.getInt(cursor.getColumnIndex("SchemeAppliedOn")));
                scheme.setSchemeType(cursor.getInt(cursor.getColumnIndex("SchemeType")));
                schemes.add(scheme);
                cursor.moveToNext();
            }
        }
        if (cursor != null)
            cursor.close();

        // When the flag is on, sorting happens after LIMIT. It reorders only the current page, not
        // the whole result.
        if (AppFlags.enabled)
            Collections.sort(schemes, new Scheme.SchemeComparator());

        return schemes;
    }

    /**
     * Loads a report with its expenses and each expense's details. Each detail is filled with its
     * category name when that category exists. Returns null when the report is missing or any load
     * fails.
     */
    public ExpenseReport getExpenseReport(Integer expenseReportId) {

        try{
            ExpenseReport expenseReport = getExpenseReportDao().queryBuilder().where().eq("ExpenseReportId", expenseReportId).queryForFirst();
            if(expenseReport != null){
                List<Expense> expenses = getExpenseDao().queryBuilder().where().eq("ExpenseReportId", expenseReport.getExpenseReportId()).query();
                for (Expense expense: expenses){
                    List<ExpenseDetail> details = getExpenseDetailDao().queryBuilder().where().eq("ExpenseId", expense.getExpenseId()).query();
                    for (ExpenseDetail detail: details){
                        ExpenseCategory expenseCategory = getExpenseCategoryDao().queryBuilder().where().eq("ExpenseCategoryId", detail.getExpenseCategoryId()).queryForFirst();
                        if(expenseCategory != null)
                            detail.setExpenseCategoryName(expenseCategory.getName());
                    }
                    expense.setDetails(details);
                }
                expenseReport.setExpenses(expenses);
                return expenseReport;
            }
        } catch (Throwable t){
            t.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null when nothing matches or the query fails. If several rows match, the last one
     * read is kept.
     */
    public  OrderStatus getOrderStatus(int orderStatusId) {
        String query;
        Cursor cursor;
        OrderStatus orderStatus = null;
        try {
            // The id is compared against the quoted text ' <id>' with a leading space, not against
            // the bare number.
            query = "select * from OrderStatus " + "WHERE " + "OrderStatusId" + " =' " + orderStatusId + "' ";


            String msg = "query Fetch Order Status Detail=" + query;
            cursor = this.getReadableDatabase().rawQuery(query, null);

            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    orderStatus = new OrderStatus();
                    orderStatus.setOrderStatusId(cursor.getInt(cursor
                            .getColumnIndex("OrderStatusId")));
                    orderStatus.setStatus(cursor.getString(cursor
                            .getColumnIndex("Status")));
                    orderStatus
                            .setIsOrderStatus(AppUtils
                                    .isNonZero(cursor.getInt(cursor
                                            .getColumnIndex("IsOrderStatus"))));

                    orderStatus.setOrderStatusType(cursor.getInt(cursor
                            .getColumnIndex("OrderStatusType")));
                    orderStatus.setDescription(cursor.getString(cursor
                            .getColumnIndex("Description")));
                    cursor.moveToNext();
                }
            }

            if (cursor != null)
                cursor.close();


        } catch (Exception e) {
            e.printStackTrace();
        }


        return orderStatus;

    }

    /**
     * True when the retailer has any order of orderType with orderDateTime between from and to,
     * inclusive. The sort by TotalAmount does not change the result.
     */
    public final boolean hasOrders(int retailerId, String from, String to, int orderType) {
        boolean  hasOrders = false;
        List<?> list;
        try {
            list = getOrdersDao().queryBuilder().orderBy("TotalAmount", false).where().eq(
                    "retailerId",
                    retailerId)
                    .and().eq("orderType", orderType)
                    .and().between("orderDateTime", from, to)
                    .query();
            if (list != null && list.size() != 0)
                hasOrders = true;
        } catch (SQLException e) {
            e.printStackTrace();
            hasOrders = false;
        }
        return hasOrders;
    }

    public MelveroInvoice getMelveroInvoice(int melveroInvoiceNo) {

        MelveroInvoice melveroInvoice = null;

        try {

            melveroInvoice = getMelveroInvoiceDao().queryBuilder().where()
                    .eq("MelveroInvoiceNo", melveroInvoiceNo).queryForFirst();

        } catch (SQLException e) {

            String msg = "" + e;
        }

        return melveroInvoice;
    }

    /**
     * Marks each detail as synced and saves it. A missing or empty detail list returns early, so
     * the attendance sync flag is left untouched.
     */
    public void prepareAttendanceDetails(Attendance attendance, int attendanceNo, boolean isLastAttendanceSync) {

        if (attendance.getAttendanceDetailList() == null || attendance.getAttendanceDetailList().isEmpty())
            return;
        List<AttendanceDetail> details = attendance
                .getAttendanceDetailList();
        if (details == null || details.isEmpty())
            return;

        for (int i = 0; i < details.size(); i++) {

            if(isLastAttendanceSync){
                // This happens just before the last detail is saved, so that detail is not yet
                // stored when the unsynced check runs.
                if(i == details.size() - 1){
                    // The attendance sync flag is updated once, before the last detail
                    boolean isSync = hasUnsyncedAttendance(attendance.getAttendanceDate());
                    attendance.setSync(isSync);
                    updateAttendanceSync(attendance.getAttendanceNo(), attendance.getAttendanceId(), isSync);
                }
            }
            AttendanceDetail tAttendanceDetail = details.get(i);
            // The given attendanceNo is filled in only where the detail has none. It never
            // overwrites an existing number, and 0 means none is given.
            if (attendanceNo != 0 && tAttendanceDetail.getAttendanceNo() == 0) {
                tAttendanceDetail.setAttendanceNo(attendanceNo);
            }
            if (!StringUtils.sanitize(tAttendanceDetail.getInTime())
                    .equalsIgnoreCase("")) {
                tAttendanceDetail.setPunchInSync(true);
            }
            if (!StringUtils.sanitize(tAttendanceDetail.getOutTime())
                    .equalsIgnoreCase("")) {
                tAttendanceDetail.setPunchOutSync(true);
                // If working hours are not set, derive them from the punch-in and punch-out times
                if(StringUtils.sanitize(tAttendanceDetail.getWorkingHours())
                        .equalsIgnoreCase("") || StringUtils.sanitize(tAttendanceDetail.getWorkingHours())
                        .equalsIgnoreCase("0"))
                    tAttendanceDetail.setWorkingHours(DateTimeUtils.minutesBetweenTimes(tAttendanceDetail.getOutTime(), tAttendanceDetail.getInTime()));
            }
            if (!StringUtils.sanitize(tAttendanceDetail.getInImage())
                    .equalsIgnoreCase("")) {
                // A non-empty image marks the punch as synced even when its time is empty.
                tAttendanceDetail
                        .setPunchInImageType(2);
                tAttendanceDetail.setPunchInSync(true);
            }
            if (!StringUtils.sanitize(tAttendanceDetail.getOutImage())
                    .equalsIgnoreCase("")) {
                tAttendanceDetail
                        .setPunchOutImageType(2);
                tAttendanceDetail.setPunchOutSync(true);
            }

            tAttendanceDetail.setSync(true);
            saveAttendanceDetail2(tAttendanceDetail);
        }
    }

}
