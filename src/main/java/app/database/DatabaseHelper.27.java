package app.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;
import app.core.database.model.RetailerImage;
import app.util.AppConstants;
import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.DateTimeUtils;
import app.core.database.util.StringUtils;
import com.mivavan.field_sales.httpmodel.AllOrderFulfillment;
import com.mivavan.field_sales.httpmodel.Complain;
import com.mivavan.field_sales.httpmodel.ComplainImageDetail;
import com.mivavan.field_sales.httpmodel.ExpenseReport;
import com.mivavan.field_sales.httpmodel.NewSurvey;
import com.mivavan.field_sales.httpmodel.NewSurveyFeedback;
import com.mivavan.field_sales.httpmodel.NoOrder;
import com.mivavan.field_sales.httpmodel.Orders;
import com.mivavan.field_sales.httpmodel.Product;
import com.mivavan.field_sales.httpmodel.Retailer;
import com.mivavan.field_sales.httpmodel.RetailerFieldOptions;
import com.mivavan.field_sales.httpmodel.Routes;
import com.mivavan.field_sales.httpmodel.StockDetails;
import com.mivavan.field_sales.httpmodel.TempOrderDetail;
import com.mivavan.field_sales.httpmodel.TempOrderScheme;
import com.mivavan.field_sales.httpmodel.UpdateOrderFulfillmentRequest;
import com.mivavan.field_sales.scheme.domain.model.Scheme;
import com.mivavan.field_sales.melvero.domain.model.Melvero;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    public Dao<Retailer, Integer> retailerDao = null;


    public Dao<Melvero, Integer> melveroDao = null;

    public Dao<Product, Integer> productDao = null;

    public Dao<Orders, Integer> ordersDao = null;


    public Dao<RetailerFieldOptions, Integer> retailerFieldOptionsDao = null;


    public Dao<NewSurvey, Integer> newSurveyDao = null;

    public Dao<NewSurveyFeedback, Integer> newSurveyFeedbackDao = null;


    public Dao<Complain, Integer> complainDao = null;


    public int countStockists(String whereClause, boolean onlyActive) {
        Cursor c = null;
        int totalStockists = 0;
        StringBuilder query = new StringBuilder();

        query.append("select count(*) as totalMelvero  ");
        query.append(" from  ");
        query.append("melvero");
        query.append(" WHERE ");
        query.append(" ( ");
        // Single quotes are doubled so the search text stays inside the LIKE literal; a null
        // whereClause throws here, before the try block.
        query.append(" ( name LIKE '%" + whereClause.replace("'", "''") + "%'  ) ");
        query.append(" OR ");
        query.append(" ( contactPerson LIKE '%" + whereClause.replace("'", "''") + "%'  ) ");
        query.append(" OR ");
        query.append(" ( contact LIKE '%" + whereClause.replace("'", "''") + "%'  ) ");
        query.append(" ) ");
        query.append(" AND ");
        query.append("isActive" + " = " +" 1 ");
        // Each side has two leading spaces inside the quotes, so these compare against the text "
        // 0" and "  1", not the numbers 0 and 1; SQLite affinity decides how that text matches the
        // stored values.
        query.append("  AND  ( MelveroAppId ='" + "  0' AND isSync ='" + "  1' ) ");
        // The OR is appended after the AND chain with no surrounding parentheses, so by SQL
        // precedence it forms a second alternative that skips both the name filter and the
        // isActive check.
        if(!onlyActive) {
            query     .append(" OR  ( MelveroAppId <>'" + "  0'  AND id ='" + "  0' ) ");
        }

        String msg = "Melvero Total Count query=" + query.toString();

        try {
            c = executeQuery(query.toString());

            // Returns 0 when no cursor is produced; a query error is caught below and also gives
            // 0, so 0 cannot tell "none found" from "failed".
            if(c == null) return 0;


            if(c.getCount()>0 && c.moveToFirst()) {
                totalStockists = c.getInt(c.getColumnIndex("totalMelvero"));
            }


        } catch (Exception ex) {
            ex.printStackTrace();
            msg = "Total Melvero Count Exception" + ex.getMessage();
        } finally {
            if(c != null) {
                c.close();
            }
        }


        return totalStockists;

    }



    public final void saveRoute(Routes dbRoute) throws SQLException{

        // A route already stored under this route id goes through updateRoute; otherwise
        // createOrUpdate inserts it.
        if(hasRoute(dbRoute.getRouteId())) {
            updateRoute(dbRoute);
        } else {

            getRoutesDao().createOrUpdate(dbRoute);
        }
    }

    /**
     * Each row is inserted on its own; a failed insert is printed and skipped, so the list may be
     * stored only in part.
     */
    public void saveStockDetails(List<StockDetails> stockDetailsString) {

        for(StockDetails stockDetails:stockDetailsString){
            try {
                getStockDetailsDao().create(stockDetails);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Without createRandomNoOrder, both NoOrderNo and noOrderServerId are set to the row's own id.
     * Returns the id actually written, which after retries may differ from the first value.
     */
    public int updateNoOrderId(int id, boolean createRandomNoOrder){
        String msg = null;
        int generatedId = id;
        if(createRandomNoOrder){
            generatedId = AppUtils.generateHash(id);
        }

        msg = "No Order Generated Id" + id;

        msg = "No Order Random Generated Id" + generatedId;


        try {

            UpdateBuilder<NoOrder,Integer> ub = getNoOrderDao().updateBuilder();
            ub.updateColumnValue("NoOrderNo", generatedId);
            ub.updateColumnValue("noOrderServerId", generatedId);
            ub.where().eq("id",id);
            int rowCount = ub.update();
            // Exactly one row must change; zero rows or an exception both fall through to the
            // retry with fresh values.
            if(rowCount==1){

                msg = "No Order App Id Update" + rowCount;
            } else {

                generatedId = retryUpdateNoOrderId(id,generatedId);

            }
        } catch (SQLException e) {
            e.printStackTrace();
            msg = "Update No Order Id Exception" + e.getMessage();

            generatedId = retryUpdateNoOrderId(id,generatedId);

        }
        return generatedId;
    }

    /**
     * Up to six attempts (tryCount 1 to 6), each with a fresh generateHash value. If all fail, the
     * last generated value is returned anyway although no row holds it.
     */
    public final int retryUpdateNoOrderId(int id, int originalGeneratedId){
        boolean success = false;
        int tryCount = 0;
        int generatedId = originalGeneratedId;

        while (!success && tryCount<=5) {

            tryCount++;
            try {

                generatedId = AppUtils.generateHash(id);
                UpdateBuilder<NoOrder,Integer> ub = getNoOrderDao().updateBuilder();
                ub.updateColumnValue("NoOrderNo", generatedId);
                ub.updateColumnValue("noOrderServerId", generatedId);
                ub.where().eq("id",id);
                int rowCount = ub.update();
                if(rowCount==1){
                    success = true;
                    String msg = "No Order App Id Update" + rowCount;
                }


            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        return generatedId;
    }

    /**
     * Clear all data from Retailer Routes table
     */

    public void clearRetailerRoutes() {
        try {
            getRouteRetailerDao().deleteBuilder().delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    /**
     * Clear all data from Retailer Has Stockiest table
     */
    public void clearRetailerHasStockiests() {
        try {
            getRetailerHasStockiestDao().deleteBuilder().delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }



    /**
     * Get all undeleted Expense Report
     */
    public List<ExpenseReport> getExpenseReports() {
        try {
            List<ExpenseReport> retailers = getExpenseReportDao().queryBuilder()
                    .orderBy("ExpenseReportId", false)
                    .where()
                    .eq("IsDeleted", false)
                    .query();

            for (ExpenseReport retailer : retailers) {
                retailer.setExpenses(getExpenseDao()
                        .queryBuilder()
                        .where()
                        .eq("ExpenseReportId", retailer.getExpenseReportId()).and()
                        .eq("IsDeleted", false).query());
            }

            return retailers;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;

    }


    /**
     * Returns an empty list when the complaint has no images and null on a database error.
     */
    public ArrayList<String> getComplainImageUrls(int complainAppId) {
        ArrayList<String> imageUrls = new ArrayList<>();
        try {

            QueryBuilder<ComplainImageDetail, Integer>
                    queryBuilder = getComplainImageDetailDao().queryBuilder();
            queryBuilder
                    .where()
                    .eq("ComplainAppId",complainAppId);
            // This cast assumes query() returns an ArrayList; any other List type would throw
            // ClassCastException, which is not caught here.
            ArrayList<ComplainImageDetail> complainImageDetails = (ArrayList<ComplainImageDetail>)queryBuilder.query();

            for(int i=0;i<complainImageDetails.size();i++) imageUrls.add(complainImageDetails.get(i).getImageUrl());

        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }

        return imageUrls;
    }


    /**
     * Every matching row is read but each replaces the previous object, so with the newest-first
     * ordering the result is the oldest feedback. Returns null when none match.
     */
    public NewSurveyFeedback getNewSurveyFeedback(int newSurveyId, int retailerId) {
        Cursor c = null;
        StringBuilder query = new StringBuilder();
        query.append("select newSurveyFeedback.BackEndUserId,newSurveyFeedback.NSurveyFeedbackkNo,newSurveyFeedback.NSurveyId,newSurveyFeedback.Response,Retailer.name as RetailerName,newSurveyFeedback.RetailerName as newSurveyFeedbackRetailerName ,NewSurvey.name as NewSurveyName,NewSurvey.Description as NewSurveyDescription,NewSurvey.FormData as NewSurveyFormData,NewSurvey.IsActive as NewSurveyIsActive,NewSurvey.IsPublished as NewSurveyIsPublished,newSurveyFeedback.SurveyDateTime" +
                ", newSurveyFeedback.isSync  from NewSurveyFeedBack  LEFT JOIN Retailer ON NewSurveyFeedBack.RetailerId = Retailer.id  LEFT JOIN NewSurvey ON NewSurvey.Id=NewSurveyFeedBack.NSurveyId  where newSurveyFeedback.NSurveyId=" + newSurveyId + " AND  newSurveyFeedback.RetailerId = " + retailerId + "  order by DateTime(newSurveyFeedback.SurveyDateTime) desc");

        String msg = "NewSurveyFeedback query=" + query.toString();
        SQLiteDatabase db = getReadableDatabase();
        c = db.rawQuery(query.toString(), null);
        NewSurveyFeedback newSurveyFeedback = null;
        // On an empty result moveToFirst fails and isAfterLast is already true, so the loop is
        // skipped.
        c.moveToFirst();
        while (!c.isAfterLast()) {
            newSurveyFeedback = new NewSurveyFeedback();
            newSurveyFeedback.setNSurveyFeedbackNo(c.getInt(c.getColumnIndex("NSurveyFeedbackkNo")));
            newSurveyFeedback.setNSurveyName(c.getString(c.getColumnIndex("NewSurveyName")));
            newSurveyFeedback.setNSurveyDescription(c.getString(c.getColumnIndex("NewSurveyDescription")));
            newSurveyFeedback.setNSurveyFormData(c.getString(c.getColumnIndex("NewSurveyFormData")));
            newSurveyFeedback.setNSurveyIsActive(AppUtils.isNonZero(c.getInt(c.getColumnIndex("NewSurveyIsActive"))));
            newSurveyFeedback.setNSurveyIsPublished(AppUtils.isNonZero(c.getInt(c.getColumnIndex("NewSurveyIsPublished"))));
            newSurveyFeedback.setNSurveyFeedbackId(c.getInt(c.getColumnIndex("NSurveyId")));
            newSurveyFeedback.setResponseData(c.getString(c.getColumnIndex("Response")));

            // Prefer the name from the Retailer table, fall back to the name stored with the feedback
            String RetailerName = c.getString(c.getColumnIndex("newSurveyFeedbackRetailerName"));
            final String assignedRetailerName = c.getString(c.getColumnIndex("RetailerName"));
            if(!StringUtils.sanitize(assignedRetailerName).equalsIgnoreCase("")) RetailerName = assignedRetailerName;
            newSurveyFeedback.setRetailerName(RetailerName);

            newSurveyFeedback.setSync(AppUtils.isNonZero(c.getInt(c.getColumnIndex("isSync"))));
            // Stored UTC "yyyy-MM-dd HH:mm:ss" is shown in the device's zone as "dd MMM yyyy
            // hh:mm:ss a".
            newSurveyFeedback.setSurveyDateTime(DateTimeUtils.convertDateFormat(
                    "yyyy-MM-dd HH:mm:ss", AppConstants.TimeZones.utcTimeZone, "dd MMM yyyy hh:mm:ss a", DateTimeUtils.getDefaultTimeZone(),
                    c.getString(c.getColumnIndex("SurveyDateTime"))));
            c.moveToNext();
        }
        if (c != null)
            c.close();
        return newSurveyFeedback;
    }

    /**
     * Finds the retailer only if it is active, server-assigned (id not 0, retailerAppId 0) and
     * sits on an active route of an assignment whose date range covers today in UTC. With several
     * matching routes the last row read wins.
     */
    public Retailer getRetailerById2(int id) {

        Cursor c = null;
        Retailer retailer = null;

        // Today is taken in UTC, so near midnight it can differ from the device's local date.
        String today = DateTimeUtils.formatNow("yyyy-MM-dd", AppConstants.TimeZones.utcTimeZone);
        StringBuilder query = new StringBuilder();
        query.append("select distinct(re.retailerDbId), re.name,re.addressLine1,re.addressLine2,re.assignmentId,re.contact,re.contactPerson,re.CreatedById,re.CreateDateTime,re.BirthDate, re.AnniversaryDate, re.id,re.retailerAppId,re.territoryId,re.territoryName, re.isActive,re.isVerified,re.email,re.pinCode,re.id,re.retailerAppId,re.vat,re.RetailerCode,re.isSync,re.remarks,  re.latitude ,  re.longitude, re.CreditDays,re.CreditLimit,re.RetailerCode,re.RetailerCategoryId , re.RetailerRatingId ,  r.routesname,r.routesid");
        query.append(" from assignment  a  join routes r on r.assignmentId= a.id  join routeRetailer rRe on r.routesid = rRe.routesid join retailer re on  (  rRe.retailerId = re.id  ) ");
        query.append(" where Date('");
        query.append(today);
        query.append("') ");
        query.append(" between Date(a.startDate) and Date(a.endDate) ");

        query.append(" AND ");
        query.append("  re.isActive" + " = " +" 1 ");
        query.append(" AND ");
        query.append("  r.IsActive" + " = " +" 1 ");



        query.append(" AND  (  (  re.id <> 0  AND  re.retailerAppId  =");

        query.append("  0  ) ");

        query.append(" ) ");



        query.append(" AND ");
        query.append("re.id" + " = ");
        query.append(id);

        String msg = "Retailer By Id " + query.toString();

        c = executeQuery(query.toString());
        try {
            if (c != null && c.moveToFirst()) {

                while (!c.isAfterLast()) {
                    retailer = new Retailer();

                    retailer.setRetailerId(c.getInt(c.getColumnIndex("id")));
                    retailer.setRetailerAppId(c.getInt(c.getColumnIndex("retailerAppId")));
                    retailer.setActive(AppUtils.isNonZero(c.getInt(c.getColumnIndex("isActive"))));
                    retailer.setName(c.getString(c.getColumnIndex("name")));
                    retailer.setAddressLine1(c.getString(c.getColumnIndex("addressLine1")));
                    retailer.setAddressLine2(c.getString(c.getColumnIndex("addressLine2")));
                    retailer.setContact(c.getString(c.getColumnIndex("contact")));

                    retailer.setContactPerson(c.getString(c.getColumnIndex("contactPerson")));
                    retailer.setCreatedById(c.getInt(c.getColumnIndex("CreatedById")));
                    retailer.setCreatedDateTime(c.getString(c.getColumnIndex("CreateDateTime")));
                    retailer.setAssignmentId(c.getInt(c.getColumnIndex("assignmentId")));
                    retailer.setVerified(AppUtils.isNonZero(c.getInt(c.getColumnIndex("isVerified"))));
                    retailer.setRetailerAppId(c.getInt(c.getColumnIndex("retailerAppId")));
                    retailer.setMail(c.getString(c.getColumnIndex("email")));
                    retailer.setPinCode(c.getString(c.getColumnIndex("pinCode")));
                    retailer.setRetailerId(c.getInt(c.getColumnIndex("id")));
                    retailer.setTerritoryId(c.getInt(c.getColumnIndex("territoryId")));
                    retailer.setTerritoryName(c.getString(c.getColumnIndex("territoryName")));
                    retailer.setLatitude(c.getDouble(c.getColumnIndex("latitude")));
                    retailer.setLongitude(c.getDouble(c.getColumnIndex("longitude")));
                    retailer.setVat(c.getString(c.getColumnIndex("vat")));
                    retailer.setRetailerCode(c.getString(c.getColumnIndex("RetailerCode")));
                    retailer.setRemarks(c.getString(c.getColumnIndex("remarks")));
                    retailer.setCreditDays(c.getInt(c.getColumnIndex("CreditDays")));
                    retailer.setCreditLimit(c.getDouble(c.getColumnIndex("CreditLimit")));
                    retailer.setRetailerCode(c.getString(c.getColumnIndex("RetailerCode")));
                    retailer.setRetailerCategoryId(c.getInt(c.getColumnIndex("RetailerCategoryId")));
                    retailer.setRetailerRatingId(c.getInt(c.getColumnIndex("RetailerRatingId")));
                    retailer.setRetailerBirthDate(c.getString(c.getColumnIndex("BirthDate")));
                    retailer.setRetailerAnniversaryDate(c.getString(c.getColumnIndex("AnniversaryDate")));


                    retailer.setTerritories(getTerritoryById(retailer.getTerritoryId()));


                    retailer.setImageList(findRetailerNames(id,"RetailerServerId"));

                    retailer.setRouteId(c.getInt(c.getColumnIndex("routesid")));
                    retailer.setRouteName(c.getString(c.getColumnIndex("routesname")));


                    Pair<List<Integer>, List<String>> result = getRetailerTypeIdsAndNames(retailer.getRetailerId(), "retailerId");
                    List<Integer> retailerTypeList = result.first;
                    List<String> retailerTypeNameList = result.second;
                    retailer.setRetailerTypeList(retailerTypeList);
                    retailer.setRetailerTypeNameList(retailerTypeNameList);



                    c.moveToNext();

                }

            }

            if (c != null) {
                c.close();
            }

            return retailer;

        } catch (Exception ex) {
            msg = ""+ex.toString();
            return null;
        }

    }


    /**
     * Only the first free temp order line for the product is checked, and a scheme is returned
     * only when its link is flagged as an order scheme.
     */
    public Scheme getFreeOrderScheme(int productId) {


        Scheme scheme = null;
        try {
            TempOrderDetail tempOrderDetail = getTempOrderDetailDao().queryBuilder()
                    .where()
                    .eq("ProductId", productId).and()
                    .eq("IsFree", true)
                    .queryForFirst();



            if(tempOrderDetail!= null) {
                TempOrderScheme orderScheme = getTempOrderSchemeDao()
                        .queryBuilder()
                        .where()
                        .eq("OrderDetailId", tempOrderDetail.getID())
                        .queryForFirst();


                if(orderScheme != null && orderScheme.isOrderScheme()){
                    scheme = getSchemeById(orderScheme.getSchemeIdApplied());
                    if(scheme!=null) return scheme;
                }
            }




        } catch (SQLException e) {
            e.printStackTrace();

            String msg = "Database Helper Remove Applied Scheme Exception" + e.getMessage();
        }
        return null;
    }
    
    public List<UpdateOrderFulfillmentRequest.UpdateOrderFulfillmentRequestJSON> getUnsyncedOrderFulfillments() {
        try {
            List<AllOrderFulfillment> orderFulfillments = getAllOrderFulfillmentDao().queryBuilder().where().eq("isSync", false).query();
            List<UpdateOrderFulfillmentRequest.UpdateOrderFulfillmentRequestJSON> updateOrderFulfillmentRequestJSONs = new ArrayList<>();
            for (AllOrderFulfillment orderFulfillment : orderFulfillments) {
                UpdateOrderFulfillmentRequest.UpdateOrderFulfillmentRequestJSON updateOrderFulfillmentRequestJSON = new UpdateOrderFulfillmentRequest.UpdateOrderFulfillmentRequestJSON();
                updateOrderFulfillmentRequestJSON.setBackEndUserId(orderFulfillment.getBackEndUserId());
                // A zero user id on the row is replaced by the stored "userId" preference, which
                // is itself 0 when unset.
                if (updateOrderFulfillmentRequestJSON.getBackEndUserId() == 0) {
                    updateOrderFulfillmentRequestJSON.setBackEndUserId(AppPreferences.getInstance().getIntOrDefault("userId", 0));
                }
                updateOrderFulfillmentRequestJSON.setOrderId(orderFulfillment.getOrderId());
                updateOrderFulfillmentRequestJSON.setOrderNo(orderFulfillment.getAppOrderId());
                updateOrderFulfillmentRequestJSON.setOrderStatusDateTime(orderFulfillment.getOrderStatusDateTime());
                updateOrderFulfillmentRequestJSON.setOrderStatusId(orderFulfillment.getOrderStatusId());
                updateOrderFulfillmentRequestJSONs.add(updateOrderFulfillmentRequestJSON);
            }
            return updateOrderFulfillmentRequestJSONs;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // A database error returns null, not an empty list.
        return null;
    }


    public void saveRetailers(final ArrayList<Retailer> retailers, final boolean isSync) {
        try {
            getRetailerDao().callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() {


                    for (final Retailer retailer : retailers) {

                        final List<Integer> routeIdsList = retailer.getRouteIds();
                        if(routeIdsList!=null && !routeIdsList.isEmpty()) {
                            // With several route ids the loop leaves the last one as the
                            // retailer's stored route; all of them are still linked to the
                            // retailer further down.
                            for(Integer routeId : routeIdsList) retailer.setRouteId(routeId);
                        } else {
                            // No route ids means route 0 is stored; the same case later deletes
                            // the retailer's stock info instead of linking routes.
                            retailer.setRouteId(0);
                        }

                        try {


                            // A missing or blank creation time is filled with the current UTC time
                            // in the same pattern as other stored timestamps, e.g. "2024-01-05
                            // 09:30:00".
                            if(StringUtils.sanitize(retailer.getCreatedDateTime()).equalsIgnoreCase("")) {
                                retailer.setCreatedDateTime(DateTimeUtils.formatNow("yyyy-MM-dd HH:mm:ss",AppConstants.TimeZones.utcTimeZone));
                            }

                                retailer.setIsSync(isSync);
                                // A failed insert is caught per retailer and the loop goes on, so
                                // stock movements, images, types and routes below are still
                                // written for a retailer whose row may not exist.
                                DatabaseHelper.retailerDaoOf(DatabaseHelper.this).create(retailer);
                                DatabaseHelper.this.updateRetailerAppId(retailer.getRetailerAppId(), false);


                        } catch (final SQLException e) {

                            e.printStackTrace();

                        }

                        DatabaseHelper.updateStockMovements(DatabaseHelper.this,0,retailer.getRetailerId(),retailer.getStockiestArray(),false,isSync);


                        //Retailer Image list
                        if (retailer.getImageList() != null && !retailer.getImageList().isEmpty()) {
                           List<RetailerImage> retailerImageList = new ArrayList<>();
                            for (String imageString : retailer.getImageList()) {
                                RetailerImage retailerImage = new RetailerImage();
                                retailerImage.setParentId(retailer.getRetailerId());
                                retailerImage.setImagePath(imageString);
                                // Every image saved here gets type 2, paired with the
                                // "RetailerServerId" key passed to saveEntriesBatch.
                                retailerImage.setType(2);
                                retailerImageList.add(retailerImage);
                            }
                            if (!retailerImageList.isEmpty()) {
                                DatabaseHelper.this.saveEntriesBatch("RetailerServerId", retailerImageList, 0, retailer.getRetailerId(), false, isSync);
                            }
                        }

                       // Both branches make the same call, so retailer types are saved even when
                       // the list is null or empty.
                       if (retailer.getRetailerTypeList() != null && !retailer.getRetailerTypeList().isEmpty()) {
                            DatabaseHelper.this.saveRetailerRetailerTypes(retailer.getRetailerTypeList(), 0, retailer.getRetailerId(), "retailerId", isSync);
                        } else {
                            DatabaseHelper.this.saveRetailerRetailerTypes(retailer.getRetailerTypeList(), 0, retailer.getRetailerId(), "retailerId", isSync);
                        }

                        if(routeIdsList != null && !routeIdsList.isEmpty()){
                            for(Integer routeId : routeIdsList) DatabaseHelper.this.updateRouteRetailer(retailer.getRetailerId(),routeId,false,false);
                        } else {
                            DatabaseHelper.deleteStockInfo(DatabaseHelper.this,retailer.getRetailerId());
                        }



                    }

                    return null;
                }


            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Save a Routes List
     */

    public void saveRoutes(final List<Routes> routes, boolean isBatch, final boolean isSync) {
        try {

            if(isBatch) {
                getRoutesDao().callBatchTasks(new Callable<Void>() {
                    @Override
                    public Void call() throws SQLException {
                        // In batch mode the whole list is saved through the routes DAO batch;
                        // otherwise saveRoutes2 saves it without a batch.
                        DatabaseHelper.saveRouteList(DatabaseHelper.this,routes,isSync);
                        return null;
                    }
                });
            } else {
                saveRoutes2(routes,isSync);
            }


        } catch (Exception ex) {
            ex.printStackTrace();
        }



    }

    /**
     * Fields, their options and their values are deleted in that order; if one delete fails, the
     * later ones are skipped.
     */
    public void clearRetailerFields() {
        try {
            getRetailerFieldDao().deleteBuilder().delete();
            getRetailerFieldOptionsDao().deleteBuilder().delete();
            getRetailerFieldValuesDao().deleteBuilder().delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void clearRetailers() {
        try {
            getRetailerDao().deleteBuilder().delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

}
