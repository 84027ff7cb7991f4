package app.database;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.httpmodel.AddVisit;
import com.mivavan.field_sales.httpmodel.Attendance;
import com.mivavan.field_sales.httpmodel.ExpenseReport;
import com.mivavan.field_sales.httpmodel.Junction_RetailerRetailerType;
import com.mivavan.field_sales.httpmodel.NoOrder;
import com.mivavan.field_sales.httpmodel.NoOrderType;
import com.mivavan.field_sales.httpmodel.OrderScheme;
import com.mivavan.field_sales.httpmodel.Orders;
import com.mivavan.field_sales.httpmodel.OutstandingCollection;
import com.mivavan.field_sales.httpmodel.Product;
import com.mivavan.field_sales.httpmodel.ProductDetailTerritories;
import com.mivavan.field_sales.httpmodel.ProductStock;
import com.mivavan.field_sales.httpmodel.Retailer;
import com.mivavan.field_sales.httpmodel.RouteRetailer;
import com.mivavan.field_sales.httpmodel.Routes;
import com.mivavan.field_sales.httpmodel.StockInfo;
import com.mivavan.field_sales.httpmodel.MelveroInvoice;
import com.mivavan.field_sales.httpmodel.SurveyQuestionFeedbacks;
import com.mivavan.field_sales.httpmodel.Targets;
import com.mivavan.field_sales.httpmodel.UserGeoActivity;
import com.mivavan.field_sales.scheme.domain.model.Scheme;
import com.mivavan.field_sales.scheme.domain.model.SchemeAppliedOn;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import app.util.AppFlags;
import app.util.AppUtils;
import app.util.AesStringCrypto;

import java.io.BufferedReader;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper
{
    public Dao<Retailer, Integer> retailerDao = null;
    public Dao<SurveyQuestionFeedbacks, Integer> surveyFeedbackDao2 = null;
    public Dao<StockInfo, Integer> stockInfoDao = null;
    public Dao<MelveroInvoice, Integer> melveroInvoiceDao = null;
    public Dao<Junction_RetailerRetailerType, Integer> junctionRetailerDao = null;
    public Dao<Scheme, Integer> schemeDao = null;
    public Dao<SchemeAppliedOn, Integer> schemeAppliedOnDao = null;
    public Dao<NoOrderType, Integer> noOrderTypeDao = null;
    public Dao<Targets, Integer> targetsDao = null;
    public Dao<ProductDetailTerritories, Integer> productDetailTerritoriesDao = null;

    public ArrayList<ProductStock> getUnsyncedProductStocks() {
        try {
            // The cast holds only if ORMLite returns an ArrayList. On an SQL error this returns
            // null, not an empty list.
            return (ArrayList<ProductStock>) getProductStockDao().queryBuilder().where().eq("isSync", false).query();
        }
        catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The DAO is created on first use and cached in the public field. The check is not
     * synchronized.
     */
    public final Dao<Junction_RetailerRetailerType, Integer> getJunctionRetailerDao() throws SQLException {
        if (junctionRetailerDao == null) {
            junctionRetailerDao = getDao(Junction_RetailerRetailerType.class);
        }
        return junctionRetailerDao;
    }

    public Product getProductById(int productAppId) {
        try {
            QueryBuilder<Product, Integer> queryBuilder = getProductDao().queryBuilder();
            queryBuilder.where().eq("id", productAppId);
            Product product = queryBuilder.queryForFirst();
            if (product != null) {
                // Images are attached only when the product exists; a missing product returns
                // null.
                ArrayList<String> imageList = getProductImageUrls(productAppId);
                product.setImages(imageList);
            }
            return product;

        }
        catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }
    public ArrayList<Retailer> getActiveRetailers() {
        try {
            QueryBuilder<Retailer, Integer> queryBuilder = getRetailerDao().queryBuilder();
            queryBuilder.where().eq("isActive", true);
            // The first query() result is thrown away; only the second call's list is used. Name
            // order ignores case and surrounding spaces.
            queryBuilder.orderByRaw("trim(name) COLLATE NOCASE").query();
            ArrayList<Retailer> retailers = (ArrayList<Retailer>)queryBuilder.query();
            // When the flag is on, the comparator's order replaces the SQL name order.
            if (AppFlags.enabled){
                Collections.sort(retailers, new Retailer.RetailerComparator());
            }
            for (Retailer retailer : retailers) {
                retailer.setTerritories(getTerritoryById(retailer.getTerritoryId()));
                // Images are looked up by server retailer id here.
                retailer.setImageList(findRetailerNames(retailer.getRetailerId(),"RetailerServerId"));
            }
            return retailers;
        }
        catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }
    public int countUnsyncedSurveyFeedbacks2() {
        try {
            // The count is cut to int, and an SQL error reads as zero unsynced rows.
            long l = this.getSurveyFeedbackDao().queryBuilder().where().eq("issync", false).countOf();
            return (int)l;
        }
        catch (SQLException e) {
            e.printStackTrace();
            return 0;
        }
    }
    public final boolean saveNoOrder2(NoOrder no_order){

        try {
            int result = 0;
            // create returns the number of rows inserted; zero falls back to saveNoOrder below.
            result = getNoOrderDao().create(no_order);
            if(result!= 0){
                // A new record with NoOrderNo 0 gets its number from its generated id. If the
                // record already has a number, the result is false even though the insert
                // succeeded.
                if(no_order.getNoOrderNo() == 0){
                    result = updateNoOrderId(no_order.getId(),true);
                    return true;

                }


            }
            else{
                return saveNoOrder(no_order, false);
            }

        } catch (SQLException e) {
            e.printStackTrace();
            String s="No Order Sqlite Exception"+e.getMessage();

            // On an SQL error the save is retried through saveNoOrder with the flag false, and its
            // result is returned.
            return saveNoOrder(no_order, false);

        }

        return false;
    }
    public void syncOrders(final ArrayList<Orders> ordersList, final boolean isOrdersAvailableForElse) {
        try {
            // callBatchTasks runs the whole list as one batch on the orders DAO, so the many small
            // writes are not committed one by one.
            getOrdersDao().callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() {
                    try {
                        for (Orders orders : ordersList) {
                            // Ensure AppOrderNo is set correctly
                            if (orders.getAppOrderNo() == 0) {
                                orders.setAppOrderNo(orders.getId());
                            }
                            orders.setSync(true);

                            // Only when local orders may already exist is isFieldValueValid asked
                            // whether to go through saveOrder; otherwise every order is created
                            // directly.
                            if (isOrdersAvailableForElse) {
                                if (isFieldValueValid(DatabaseHelper.this,orders.getId(), orders.getAppOrderNo(), orders.getOrderDateTime())){
                                    saveOrder(DatabaseHelper.this,orders);
                                }
                                else {
                                    createOrder(orders);
                                }
                            } else {

                                createOrder(orders);
                            }
                            // Order details and schemes are saved only after the order row, using
                            // the now-final id and AppOrderNo.
                            if (!orders.getOrderDetails().isEmpty()) {
                                saveOrdersDetails(DatabaseHelper.this,orders.getOrderDetails(), orders.getId(),orders.getAppOrderNo(),isOrdersAvailableForElse);
                            }
                            if (!orders.getOrderSchemes().isEmpty()) {
                                for (OrderScheme scheme: orders.getOrderSchemes()){

                                    QueryBuilder<OrderScheme, Integer> queryBuilder = accessOrderSchemeDao(DatabaseHelper.this).queryBuilder();
                                    // This looks only for order-level schemes (OrderDetailId 0,
                                    // IsOrderScheme true) already linked to this app order. If
                                    // none exist, the incoming scheme is written; otherwise the
                                    // existing rows are relinked below.
                                    List<OrderScheme> schemeOrderList = queryBuilder.where()
                                            .eq("SchemeId", scheme.getSchemeId())
                                            .and()
                                            .eq("AppOrderId", orders.getAppOrderNo())
                                            .and()
                                            .eq("IsOrderScheme", true)
                                            .and()
                                            .eq("OrderDetailId", 0)
                                            .query();

                                    String aa="Scheme Order Order Id "+orders.getId()+"\nScheme Id"+scheme.getSchemeId()+"\nOrder Scheme Size"+schemeOrderList.size();
                                    // When the list is empty the loop below does nothing, so each
                                    // scheme goes through only one of the two paths.
                                    if(schemeOrderList.isEmpty()){
                                        scheme.setOrderId(orders.getId());
                                        scheme.setAppOrderId(orders.getAppOrderNo());
                                        scheme.setOrderScheme(true);
                                        try {
                                            // Get the Dao
                                            Dao<OrderScheme, Integer> schemeDao = accessOrderSchemeDao(DatabaseHelper.this);

                                            // Create or update the entity
                                            Dao.CreateOrUpdateStatus createOrUpdateStatus = schemeDao.createOrUpdate(scheme);

                                            // Access the status details
                                            boolean isCreated = createOrUpdateStatus.isCreated();
                                            boolean isUpdated = createOrUpdateStatus.isUpdated();
                                            int linesChanged = createOrUpdateStatus.getNumLinesChanged();
                                            String schemeCreateOrder="Scheme Order Update Status\n" +
                                                    "isCreated" + isCreated +"\n"+
                                                    "isUpdated" + isUpdated +"\n"+
                                                    "No of Line Changed" + linesChanged +
                                                    "Scheme Order Order Id "+orders.getId()+"\nScheme Id"+scheme.getSchemeId();
                                            getTag();
                                        } catch (SQLException e) {
                                            e.printStackTrace();
                                            String aaa = "Scheme Order Exception" + e.getMessage();
                                            getTag();
                                        }


                                    }
                                    for (OrderScheme orderScheme:schemeOrderList){
                                        orderScheme.setOrderId(orders.getId());
                                        orderScheme.setAppOrderId(orders.getAppOrderNo());
                                        orderScheme.setOrderScheme(true);
                                        // Existing rows that pass validateCounts go through
                                        // saveOrderScheme; the others are written with
                                        // createOrUpdate.
                                        if(validateCounts(DatabaseHelper.this, orderScheme.getOrderId(), orderScheme.getAppOrderId(), orderScheme.getSchemeId())){
                                            saveOrderScheme(DatabaseHelper.this, orders.getAppOrderNo(), orderScheme);
                                        }else{
                                            Dao.CreateOrUpdateStatus createOrUpdateStatus = accessOrderSchemeDao(DatabaseHelper.this).createOrUpdate(orderScheme);

                                            // Access the status details
                                            boolean isCreated = createOrUpdateStatus.isCreated();
                                            boolean isUpdated = createOrUpdateStatus.isUpdated();
                                            int linesChanged = createOrUpdateStatus.getNumLinesChanged();
                                            String schemeCreateOrder="Scheme Order Update Status Database Query\n" +
                                                    "isCreated" + isCreated +"\n"+
                                                    "isUpdated" + isUpdated +"\n"+
                                                    "No of Line Changed" + linesChanged +
                                                    "Scheme Order Order Id "+orders.getId()+"\nScheme Id"+scheme.getSchemeId();
                                            getTag();
                                        }

                                    }

                                }

                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        String aaa = "Order  Exception" + e.getMessage();
                        getTag();
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            String aaa = "Order Exception" + e.getMessage();
        }
    }

    public void markGeoActivitiesSynced(ArrayList<UserGeoActivity> userGeoActivities) {
        try {
            // All updates run in one batch. The local flag is set first, and that value is the one
            // written to SyncStatus.
            getUserGeoActivityDao().callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws SQLException {
                    Iterator<UserGeoActivity> iterator = userGeoActivities.iterator();

                    while(iterator.hasNext()) {
                        UserGeoActivity geoActivity = (UserGeoActivity)iterator.next();
                        geoActivity.setSync(true);
                        UpdateBuilder<UserGeoActivity, Integer> updateBuilder = accessUserGeoActivityDao(DatabaseHelper.this).updateBuilder();
                        updateBuilder.updateColumnValue("SyncStatus", geoActivity.isSync());
                        // Rows are matched on LocationNo alone, so every row sharing that number
                        // is marked synced.
                        updateBuilder.where().eq("LocationNo", geoActivity.getLocationNo());
                        updateBuilder.update();
                    }

                    return null;
                }
            });
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    public boolean updateVisit(AddVisit addVisit) {
        int affectedRows = 0; // Initialize affectedRows to 0
        try {
            UpdateBuilder<AddVisit, Integer> updateBuilder = getAddVisitDao().updateBuilder();
            updateBuilder.updateColumnValue("VisitId", addVisit.getVisitId());
            updateBuilder.updateColumnValue("RetailerId", addVisit.getRetailerId());
            updateBuilder.updateColumnValue("BackEndUserId", addVisit.getBackEndUserId());
            // Start and end times are stored decrypted when encryption is enabled, so the table
            // holds the same form other readers expect.
            updateBuilder.updateColumnValue("StartTime", AesStringCrypto.decryptIfEnabled(addVisit.getStartTime()));
            updateBuilder.updateColumnValue("EndTime", AesStringCrypto.decryptIfEnabled(addVisit.getEndTime()));
            updateBuilder.updateColumnValue("Duration", addVisit.getDuration());
            updateBuilder.updateColumnValue("VisitDateTime", addVisit.getVisitDateTime());
            updateBuilder.updateColumnValue("StartLatitude", addVisit.getStartLatitude());
            updateBuilder.updateColumnValue("StartLongitude", addVisit.getStartLongitude());
            updateBuilder.updateColumnValue("EndLatitude", addVisit.getEndLatitude());
            updateBuilder.updateColumnValue("EndLongitude", addVisit.getEndLongitude());

            updateBuilder.updateColumnValue("SyncStatus", addVisit.isSync());
            // A zero joint visit id or number leaves the stored value unchanged instead of
            // clearing it.
            if (addVisit.getJointVisitId() != 0)
                updateBuilder.updateColumnValue("JointVisitId", addVisit.getJointVisitId());
            if (addVisit.getJointVisitNo() != 0)
                updateBuilder.updateColumnValue("JointVisitNo", addVisit.getJointVisitNo());
            // Both VisitNo and Id must match, so a visit without its server Id updates nothing and
            // this returns false.
            updateBuilder.where()
                    .eq("VisitNo", addVisit.getVisitNo())
                    .and()
                    .eq("Id", addVisit.getId());
            affectedRows = updateBuilder.update();
            String msg="Chat Head Service Update Visit Count"+affectedRows;

        } catch (SQLException e) {
            e.printStackTrace();
            String msg="Chat Head Service Exception "+e.getMessage();
        }
        // A false result covers both a failed update and zero matching rows.
        if (affectedRows > 0) {
            return true;
        } else {
            return false;
        }
    }

    public final boolean attendanceExists(int key, int value, String tableName) {

        // Only the date part of AttendanceDate is compared, so any time on the same day matches.
        // The parameter named tableName carries that date string and is escaped; key and value are
        // ints and go in unquoted.
        String queryString = " SELECT * FROM Attendance" + " WHERE " + " " + " Date(AttendanceDate) = " + DatabaseUtils.sqlEscapeString(String.valueOf(tableName)) + " AND BackEndUserID = " + key + "  AND " + " AttendanceNo" + " = " + value;

        String msg="Attendance Exists check  "+"query="+queryString;

        // The cursor is read before the null check below, so a null cursor from executeQuery would
        // throw here rather than be skipped.
        Cursor c = executeQuery(queryString);
        long count = c.getCount();

        if (c != null) {
            c.close();
        }

        // Any matching row counts, so duplicates still return true. Both branches build the same
        // "true" message; only the return value differs.
        if (count >= 1) {

            String msg2="Attendance Exists : true, "+value+" "+tableName;
            return true;

        } else {
            String msg2="Attendance Exists : true, "+value+" "+tableName;
            return false;
        }
    }

    public void clearOrderSchemes() {
        DeleteBuilder<OrderScheme, Integer> db;
        try {

            db = getOrderSchemeDao().deleteBuilder();
            // This deletes every OrderScheme row, since no where clause is set.
            db.delete();
        }
        catch (SQLException ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Statements end at a line ending in ';'. Any text after the last such line is never run. A
     * failing statement is printed and skipped, so the script carries on.
     */
    public final void executeSqlScript(final SQLiteDatabase db, final BufferedReader reader) throws IOException {
        String line = null;
        StringBuilder statement = new StringBuilder();
        while ((line = reader.readLine()) != null) {
            statement.append(line).append("\n");
            if (line.endsWith(";")) {
                final String statementString = statement.toString();
                final String msg = "Executing script: " + statementString;
                try {
                    db.execSQL(statementString);
                }
                catch (android.database.SQLException ex) {
                    ex.printStackTrace();
                    String sxx="Database Exception "+ex.getMessage();

                }
                statement = new StringBuilder();
            }
        }
    }

    public ArrayList<Retailer> getUnsyncedRetailers(boolean isSync) {
        String query;
        ArrayList<Retailer> retailerList = new ArrayList<Retailer>();
        if (isSync) {
            // With isSync true every unsynced retailer is returned. Otherwise rows are also
            // skipped if they have an error message or an app id equal to the literal '  0'.
            query = "SELECT * FROM Retailer WHERE isSync = '0'";
        }
        else {
            query = "SELECT * FROM Retailer WHERE isSync = '0' AND retailerAppId <>'  0'  AND "+"" +" ifnull(length(retailerAddUpdateErrorMessage), 0) = 0 ";
        }
        String msg = "query=" + query;
        Cursor cursor = executeQuery(query);
        try {
            // A null or empty cursor yields an empty list, never null.
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    Retailer retailer = new Retailer();
                    retailer.setRetailerAppId(cursor.getInt(cursor.getColumnIndex("retailerAppId")));
                    retailer.setCreditDays(cursor.getInt(cursor.getColumnIndex("CreditDays")));
                    retailer.setCreditLimit((double)cursor.getDouble(cursor.getColumnIndex("CreditLimit")));
                    retailer.setRetailerCategoryId(cursor.getInt(cursor.getColumnIndex("RetailerCategoryId")));
                    retailer.setRetailerCode(cursor.getString(cursor.getColumnIndex("RetailerCode")));
                    retailer.setRetailerRatingId(cursor.getInt(cursor.getColumnIndex("RetailerRatingId")));
                    retailer.setAddressLine1(cursor.getString(cursor.getColumnIndex("addressLine1")));
                    retailer.setAddressLine2(cursor.getString(cursor.getColumnIndex("addressLine2")));
                    retailer.setAssignmentId(cursor.getInt(cursor.getColumnIndex("assignmentId")));
                    retailer.setContact(cursor.getString(cursor.getColumnIndex("contact")));
                    retailer.setContactPerson(cursor.getString(cursor.getColumnIndex("contactPerson")));
                    retailer.setCreatedById(cursor.getInt(cursor.getColumnIndex("CreatedById")));
                    retailer.setCreatedDateTime(cursor.getString(cursor.getColumnIndex("CreateDateTime")));
                    retailer.setModifiedById(cursor.getInt(cursor.getColumnIndex("ModifiedById")));
                    retailer.setModifiedDateTime(cursor.getString(cursor.getColumnIndex("ModifiedDateTime")));
                    retailer.setRetailerId(cursor.getInt(cursor.getColumnIndex("id")));
                    retailer.setActive(AppUtils.isNonZero(cursor.getInt(cursor.getColumnIndex("isActive"))));
                    retailer.setIsSync(AppUtils.isNonZero(cursor.getInt(cursor.getColumnIndex("isSync"))));
                    retailer.setVerified(AppUtils.isNonZero(cursor.getInt(cursor.getColumnIndex("isVerified"))));
                    retailer.setLatitude(cursor.getDouble(cursor.getColumnIndex("latitude")));
                    retailer.setLongitude(cursor.getDouble(cursor.getColumnIndex("longitude")));
                    retailer.setMail(cursor.getString(cursor.getColumnIndex("email")));
                    retailer.setName(cursor.getString(cursor.getColumnIndex("name")));
                    retailer.setPinCode(cursor.getString(cursor.getColumnIndex("pinCode")));
                    retailer.setRemarks(cursor.getString(cursor.getColumnIndex("remarks")));
                    retailer.setRetailerAddErrorMessage(cursor.getString(cursor.getColumnIndex("retailerAddUpdateErrorMessage")));
                    retailer.setTerritoryId(cursor.getInt(cursor.getColumnIndex("territoryId")));
                    retailer.setTerritoryName(cursor.getString(cursor.getColumnIndex("territoryName")));
                    retailer.setVat(cursor.getString(cursor.getColumnIndex("vat")));
                    retailer.setIsFromMobileDevice(AppUtils.isNonZero(cursor.getInt(cursor.getColumnIndex("isFromMobileDevice"))));
                    retailer.setVisitId(cursor.getInt(cursor.getColumnIndex("visitId")));
                    retailer.setRetailerBirthDate(cursor.getString(cursor.getColumnIndex("BirthDate")));
                    retailer.setRetailerAnniversaryDate(cursor.getString(cursor.getColumnIndex("AnniversaryDate")));
                    Pair<List<Integer>, List<String>> retailerListPair = getRetailerTypeIdsAndNames(retailer.getRetailerAppId(), "retailerAppId");
                    retailer.setRetailerTypeList(retailerListPair.first);
                    retailer.setRetailerTypeNameList(retailerListPair.second);
                    retailer.setTerritories(getTerritoryById(retailer.getTerritoryId()));
                    retailer.setRetailerImageDetailList(findRetailersByAppId(retailer.getRetailerAppId()));
                    // The melvero list is set only when non-empty, so the retailer keeps its
                    // default otherwise.
                    ArrayList<Integer> Melvero_Ids = MonefsmApp.getDataManager().getMelveroIdsForRetailer(retailer.getRetailerAppId(), "retailerAppId");
                    if (Melvero_Ids != null && (!Melvero_Ids.isEmpty())) {
                        retailer.setStockiestArray(Melvero_Ids);
                    }
                    RouteRetailer routeRetailer;
                    // The route is looked up by server id once one exists, and by app id for
                    // retailers not yet on the server.
                    if (retailer.getRetailerId() != 0) {
                        routeRetailer = DatabaseHelper.this.findRouteRetailer(retailer.getRetailerId(), "retailerId");
                    }
                    else {
                        routeRetailer = DatabaseHelper.this.findRouteRetailer(retailer.getRetailerAppId(), "retailerAppId");
                    }
                    if (routeRetailer != null) {
                        retailer.setRouteId(routeRetailer.getRouteId());
                    }
                    // contains depends on Retailer.equals, which decides what counts as a
                    // duplicate row.
                    if (!retailerList.contains(retailer)) {
                        retailerList.add(retailer);
                    }
                    cursor.moveToNext();
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        catch (Exception ex) {
            String message = "" + ex.toString();
        }
        return retailerList;
    }

    public ExpenseReport getLatestExpenseReport() {
        try {
            // Highest ExpenseReportId first, so queryForFirst gives the latest report or null if
            // the table is empty.
            return this.getExpenseReportDao().queryBuilder().orderBy("ExpenseReportId", false).queryForFirst();
        }
        catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }


    public final Dao<ProductDetailTerritories, Integer> getProductDetailTerritoriesDao() throws SQLException {
        if (productDetailTerritoriesDao == null) {
            productDetailTerritoriesDao = getDao(ProductDetailTerritories.class);
        }
        return productDetailTerritoriesDao;
    }

    public ArrayList<Retailer> getRetailersBy(final int value, final String fieldName) {
        try {
            final QueryBuilder<Retailer, Integer> queryBuilder = getRetailerDao().queryBuilder();
            queryBuilder.where()
                    .eq("isActive", true)
                    .and()
                    .eq(fieldName, value);
            // Newest app ids come first. As above, the first query() result is unused.
            queryBuilder.orderBy("retailerAppId", false).query();
            ArrayList<Retailer> result = (ArrayList<Retailer>)queryBuilder.query();
            for (Retailer retailer2 : result) {
                retailer2.setTerritories(getTerritoryById(retailer2.getTerritoryId()));
                // Images are found by app id when one exists. Otherwise the lookup uses the query
                // value itself, which is the server id only when fieldName is a server-id column.
                if (retailer2.getRetailerAppId() != 0){
                    ArrayList<String> list_images4= findRetailerNames(retailer2.getRetailerAppId(),"RetailerAppId");
                    retailer2.setImageList(list_images4);
                }else{
                    ArrayList<String> list_images4= findRetailerNames(value,"RetailerServerId");
                    retailer2.setImageList(list_images4);
                }
                // Fetch and set the route associated with each retailer
                Routes routeRetailer=findRouteByRetailer(retailer2.getRetailerId(), "retailerId");
                if(routeRetailer != null){
                    retailer2.setRouteId(routeRetailer.getRouteId());
                    retailer2.setRouteName(routeRetailer.getName());
                }
                // Type lookups use the app id when set and the server id otherwise, matching how
                // junction rows are keyed.
                if (retailer2.getRetailerAppId() != 0) {
                    Pair<List<Integer>, List<String>> retailerListPair = getRetailerTypeIdsAndNames(retailer2.getRetailerAppId(), "retailerAppId");
                    retailer2.setRetailerTypeList(retailerListPair.first);
                    retailer2.setRetailerTypeNameList(retailerListPair.second);
                }else{
                    Pair<List<Integer>, List<String>> retailerListPair = getRetailerTypeIdsAndNames(retailer2.getRetailerId(), "retailerId");
                    retailer2.setRetailerTypeList(retailerListPair.first);
                    retailer2.setRetailerTypeNameList(retailerListPair.second);

                }
            }
            return result;
        }
        catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }
    public final Dao<SurveyQuestionFeedbacks, Integer> getSurveyFeedbackDao2() throws SQLException {
        if (this.surveyFeedbackDao2 == null) {
            this.surveyFeedbackDao2 = (Dao<SurveyQuestionFeedbacks, Integer>)this.getDao((Class)SurveyQuestionFeedbacks.class);
        }
        return this.surveyFeedbackDao2;
    }

    public final boolean orderDetailExists(int key, int key2, int value, int tableName, boolean isFreeQuantity) {
        // Ensure isFreeQuantity is represented correctly, e.g., 1 for true and 0 for false
        int isFreeValue = isFreeQuantity ? 1 : 0;
        // A row matches either by server orderId plus the orderDetails column, or by appOrderId
        // plus IsFree. The parameter named tableName carries the productId in both. Example:
        // key=0, key2=12, productId 5, isFreeQuantity true checks appOrderId 12, productId 5,
        // IsFree 1.
        final String queryString = " SELECT * FROM orderDetails" + " WHERE" + " (" + " (" + "orderId" + " = " + key + " AND " + "productId" + " = " + tableName + " AND " + "orderDetails" + " = " + value + ")" + " OR"
                + " (" + " " + "appOrderId" + " = " + key2 +  " AND " + "productId" + " = "+tableName+ " AND "+"IsFree"+" = " + isFreeValue+ ")" + ")";

        String msg="Order Add Update query="+queryString;
        final Cursor c = executeQuery(queryString);
        final long count = c.getCount();
        // The cursor is closed right after counting; a null cursor would throw at getCount above.
        c.close();
        if (count >= 1) {
            final String exist = "Order  Detail Exists : true, " + value + " " + key;
            return true;
        }
        final String exist2 = "Order Detail exist : false, " + value + " " + key;
        return false;
    }
    public void saveOutstandingCollection(OutstandingCollection outstandingCollection) {
        try {
            // createOrUpdate inserts or replaces by id. Errors are only printed.
            this.getOutstandingCollectionDao().createOrUpdate(outstandingCollection);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void updateAttendanceSync(int key, int value, boolean isSync) {
        try {
            UpdateBuilder<Attendance, Integer> updateBuilder = this.getAttendanceDao().updateBuilder();
            updateBuilder.updateColumnValue("IsSync", isSync);
            // Both AttendanceNo and AttendanceId must match. Zero rows updated is logged, not
            // reported to the caller.
            updateBuilder.where().eq("AttendanceNo", key).and().eq("AttendanceId", value);
            int rowsUpdated = updateBuilder.update();
            if (rowsUpdated >= 1) {
                String msg = "Attendance Update Count" + rowsUpdated;
            }
            else {
                String msg = "Attendance Update fail" + rowsUpdated;
            }
        }
        catch (SQLException e) {
            e.printStackTrace();
            String ex = "Attendance Update Number Exception" + e.getMessage();
        }
    }
}
