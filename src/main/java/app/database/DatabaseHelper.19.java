package app.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.httpmodel.Attendance;
import com.mivavan.field_sales.httpmodel.Complain;
import com.mivavan.field_sales.httpmodel.ManufacturerInfo;
import com.mivavan.field_sales.httpmodel.NoOrder;
import com.mivavan.field_sales.httpmodel.OrderScheme;
import com.mivavan.field_sales.httpmodel.Orders;
import com.mivavan.field_sales.httpmodel.Product;
import com.mivavan.field_sales.httpmodel.ProductCategory;
import com.mivavan.field_sales.httpmodel.ProductDetails;
import com.mivavan.field_sales.httpmodel.ProductImages;
import com.mivavan.field_sales.httpmodel.Retailer;
import com.mivavan.field_sales.httpmodel.RouteAssignment;
import com.mivavan.field_sales.httpmodel.Routes;
import com.mivavan.field_sales.httpmodel.MelveroPayment;
import com.mivavan.field_sales.httpmodel.SurveyFeedback;
import com.mivavan.field_sales.httpmodel.SurveyQuestionFeedbacks;
import com.mivavan.field_sales.httpmodel.Targets;
import com.mivavan.field_sales.httpmodel.TempOrderDetail;
import com.mivavan.field_sales.httpmodel.TempOrderScheme;
import com.mivavan.field_sales.httpmodel.Territories;
import com.mivavan.field_sales.leave.model.LeaveType;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import app.util.AppConstants;
import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.CursorColumnCache;
import app.util.DateTimeUtils;
import app.util.StringUtils;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    public Dao<OrderScheme, Integer> orderSchemeDao = null;
    public Dao<Product, Integer> productDao = null;
    public Dao<ManufacturerInfo, Integer> manufacturerInfoDao = null;
    public Dao<Routes, Integer> routesDao = null;
    public Dao<RouteAssignment, Integer> routeAssignmentDao = null;
    public Dao<Retailer, Integer> retailerDao = null;
    public Dao<TempOrderDetail, Integer> tempOrderDetailDao = null;
    public Dao<Targets, Integer> targetsDao = null;
    public Dao<ProductImages, Integer> productImagesDao = null;
    public Dao<LeaveType, Integer> leaveTypeDao = null;

    public ArrayList<MelveroPayment> getUnsyncedMelveroPayments() {
        ArrayList<MelveroPayment> melveroPayments = new ArrayList<>();
        try {
            // Returns null, not an empty list, when the query fails, so callers must tell "nothing
            // unsynced" apart from "lookup failed".
            melveroPayments = (ArrayList<MelveroPayment>) getMelveroPaymentDao().queryBuilder().where().eq("isSync", 0).query();
        } catch (SQLException e) {
            e.printStackTrace();
            melveroPayments = null;
        }
        return melveroPayments;
    }

    public ArrayList<SurveyFeedback> getUnsyncedSurveyFeedbacks() {
        ArrayList<SurveyFeedback> surveyFeedbacks = null;
        try {
            // Only feedback rows whose issync flag is false are returned; each one then gets its
            // question feedbacks attached before the list goes back.
            surveyFeedbacks = (ArrayList<SurveyFeedback>) getSurveyFeedbackDao().queryBuilder().where().eq("issync", Boolean.FALSE).query();
            // One extra query runs per feedback row, so N unsynced feedbacks cost N + 1 queries.
            for (SurveyFeedback surveyFeedback : surveyFeedbacks) {
                ArrayList<SurveyQuestionFeedbacks> surveyQuestionFeedbacks = (ArrayList<SurveyQuestionFeedbacks>) getSurveyQuestionFeedbacksDao().queryBuilder().where().eq("surveyfeedbackid", surveyFeedback.getId()).query();
                surveyFeedback.setMalSurveyQuestionFeedbacks(surveyQuestionFeedbacks);
            }
        } catch (SQLException e) {
            // Any failure, including one while loading child rows, discards the whole list and
            // returns null.
            surveyFeedbacks = null;
            e.printStackTrace();
        }
        return surveyFeedbacks;
    }

    public void updateComplainStatus(int complainNo, int status, String remark) {
        try {
            UpdateBuilder<Complain, Integer> updateBuilder = getComplainDao().updateBuilder();
            updateBuilder.updateColumnValue("Status", status);
            // A remark that sanitizes to empty leaves the stored Remark untouched, so a blank
            // remark never overwrites an earlier one.
            boolean isValidRemark = !StringUtils.sanitize(remark).equalsIgnoreCase("");
            if (isValidRemark) {
                updateBuilder.updateColumnValue("Remark", remark);
            }

            // The update matches on the Id column, while updateComplainDateTime matches on
            // ComplainNo.
            Where<Complain, Integer> updateWhere = updateBuilder.where();
            updateWhere.eq("Id", complainNo);

            updateBuilder.update();
        } catch (SQLException e) {
            e.printStackTrace();
            String errorMessage = "Update complain Status Exception" + e.getMessage();
        }
    }

    public void updateComplainDateTime(int complainNo, String sCreatedDateTime) {
        try {
            UpdateBuilder<Complain, Integer> updateBuilder = getComplainDao().updateBuilder();
            updateBuilder.updateColumnValue("CreateDateTime", sCreatedDateTime);

            Where<Complain, Integer> updateWhere = updateBuilder.where();
            // This matches on ComplainNo, not Id, so the caller must pass the complain number
            // here.
            updateWhere.eq("ComplainNo", complainNo);

            updateBuilder.update();
        } catch (SQLException e) {
            e.printStackTrace();
            String errorMessage = "Complain Update Date Time Error" + e.getMessage();
        }
    }

    public ArrayList<RouteAssignment> getTodayRouteAssignments() {
        ArrayList<RouteAssignment> routeAssignments = new ArrayList<>();

        // Today's date is taken in UTC as yyyy-MM-dd and compared as text, so startDate and
        // endDate must be stored in the same form for BETWEEN to order correctly. BETWEEN is
        // inclusive at both ends; for example, 2024-03-05 matches a range of 2024-03-05 to
        // 2024-03-05.
        String nextSql = "select * from assignment a where '"
                + DateTimeUtils.formatNow("yyyy-MM-dd", AppConstants.TimeZones.utcTimeZone) + "'" +
                " between a.startDate and a.endDate";
        String message = "Route Assignment Query " + nextSql;
        Cursor cursor = executeQuery(nextSql);
        try {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // Only id, startDate and endDate are copied, so other fields of the returned
                    // assignments keep their defaults.
                    while (!cursor.isAfterLast()) {
                        RouteAssignment assignment = new RouteAssignment();
                        int _id = cursor.getColumnIndex("id");
                        int _startDateIndex = cursor.getColumnIndex("startDate");
                        int _endDateIndex = cursor.getColumnIndex("endDate");
                        assignment.setId(cursor.getInt(_id));
                        assignment.setStartDate(cursor.getString(_startDateIndex));
                        assignment.setEndDate(cursor.getString(_endDateIndex));
                        routeAssignments.add(assignment);
                        cursor.moveToNext();
                    }
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            String message2 = "" + e.toString();
            // A read failure returns null instead of the rows gathered so far.
            routeAssignments = null;
        }

        return routeAssignments;
    }

    public int updateAttendanceNumber(int attendanceId) {
        int attendanceNo = -1;
        try {
            // The attendance number comes from hashing the row id. The same value goes to the
            // database and back to the caller, and -1 is returned only if the hash step itself
            // throws.
            attendanceNo = AppUtils.generateHash(attendanceId);
            UpdateBuilder<Attendance, Integer> updateBuilder = getAttendanceDao().updateBuilder();
            updateBuilder.updateColumnValue("AttendanceNo", attendanceNo);

            Where<Attendance, Integer> updateWhere = updateBuilder.where();
            updateWhere.eq("Id", attendanceId);

            updateBuilder.update();
        } catch (SQLException e) {
            e.printStackTrace();
            String message = "Attendance Update Number Exception" + e.getMessage();
        }

        return attendanceNo;
    }

    public List<Territories> getChildTerritories(int parentTerritoryId) {
        ArrayList<Territories> territoriesList = new ArrayList<>();
        // The id is an int, so concatenating it cannot change the shape of the statement.
        String query = " where ParentTerritoryId = " + parentTerritoryId;
        String nextSql = " SELECT *  FROM territories " + query;
        Cursor cursor = executeQuery(nextSql);

        try {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        Territories territories = new Territories();
                        int _colTerritoryId = cursor.getColumnIndex("TerritoryId");
                        int _colTerritoryName = cursor.getColumnIndex("Name");
                        int _colParentId = cursor.getColumnIndex("ParentTerritoryId");
                        territories.setTerritoryId(cursor.getInt(_colTerritoryId));
                        territories.setTerritoryName(cursor.getString(_colTerritoryName));
                        territories.setParentTerritoryId(cursor.getInt(_colParentId));
                        territoriesList.add(territories);
                        cursor.moveToNext();
                    }
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            // A failure returns whatever rows were read before it, and the list is never null.
            String message = "" + e.toString();
        }
        return territoriesList;
    }

    public void clearProductCategories() {
        try {
            // A delete builder with no where clause removes every row in the table.
            DeleteBuilder<ProductCategory, Integer> deleteBuilder = getProductCategoryDao().deleteBuilder();
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void clearProductDetails() {
        try {
            // This removes every product detail row, but not the territory rows that point at
            // them.
            DeleteBuilder<ProductDetails, Integer> deleteBuilder = getProductDetailsDao().deleteBuilder();
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    // Retries until the order row is created.
    public final boolean saveOrder(Orders order) {
        boolean success = false;
        while (!success) {
            try {
                int createRoute = getOrdersDao().create(order);
                success = true;
                if (createRoute == 1) {
                    String message = "Database Save Order Exception Again Create New Order Successfully" + createRoute;
                    success = true;
                } else {
                    success = false;
                }

            } catch (SQLException e) {
                e.printStackTrace();
                String errorMessage = "Database Save Order Exception Create New Order After Exception Fail" + e.getMessage();
                success = false;
            }
        }

        return success;
    }

    // Tries up to five random ids until the no-order row is created.
    public final boolean saveNoOrder(NoOrder order, boolean success) {
        int maxRecords = 5;
        int counter = 0;
        while (!success && counter < maxRecords) {
            // Each try takes a new random number and hashes it into the id. A create call that
            // returns 1 counts as success, and after five failed tries the method gives up and
            // returns false.
            int random = (int) AppUtils.randomNumber(4);
            int isNoOrderUnique = AppUtils.generateHash(random);
            // The id is set on the caller's object, so after this call the object holds the id of
            // the last attempt.
            order.setId(isNoOrderUnique);
            // A true value passed in skips the loop entirely and is returned unchanged.
            success = true;
            try {
                int id = getNoOrderDao().create(order);
                if (id == 1) {
                    // Once the insert succeeds, the stored row's id is updated so that it follows
                    // the id chosen here.
                    updateNoOrderId(order.getId(), false);
                    success = true;
                } else {
                    success = false;
                }
                counter++;
            } catch (SQLException e) {
                counter++;
                success = false;
                e.printStackTrace();
                String errorMessage = "No Order Sqlite Update Exception " + e.getMessage();
            }
        }

        return success;
    }

    public final boolean hasUnsyncedAttendance(String attendanceDate) {
        boolean isAllSynced = false;
        String nextSql = "select count(*) as count from Attendance as a join AttendanceDetail as  ad  on a.AttendanceNo="
                + "ad.AttendanceNo and " + " ad.IsSync = 0 where date(a.AttendanceDate) " + " = ?";
        String message = "Attendance All Sync check  query=" + nextSql;
        // Dates are compared through SQLite date(), so AttendanceDate may carry a time part; only
        // the day is matched.
        Cursor cursor = getWritableDatabase().rawQuery(nextSql, new String[]{String.valueOf(attendanceDate)});
        long count = cursor.getCount();
        if (cursor != null) {
            cursor.close();
        }
        if (count >= 1) {
            isAllSynced = true;
            String successMessage = "Attendance All Sync check : true, " + attendanceDate;
        } else {
            isAllSynced = false;
            String successMessage = "Attendance All Sync check: false, " + attendanceDate;
        }

        return isAllSynced;
    }

    public final boolean hasOrderScheme(int orderId, int appOrderId, int schemeId) {
        boolean exists = false;
        String nextSql = "";
        nextSql += " SELECT *";
        nextSql += " FROM orderscheme WHERE ( " +
                "(orderId = " + orderId + " AND SchemeId = '" + schemeId + "'" + " AND IsOrderScheme = 1" + " AND OrderDetailId = 0)" +
                " OR ( AppOrderId = " + appOrderId + " AND SchemeId = '" + schemeId + "'" + " AND IsOrderScheme = 1" + " AND OrderDetailId = 0)" + ")";
        String message = "Order Scheme  Add Update query=" + nextSql;
        Cursor cursor = executeQuery(nextSql);
        long count = cursor.getCount();
        if (cursor != null) {
            cursor.close();
        }

        if (count >= 1) {
            exists = true;
            String message2 = "Order Scheme Exists : true, " + orderId + " " + appOrderId;
        } else {
            exists = false;
            String message2 = "Order Scheme exist : false, " + orderId + " " + appOrderId;
        }

        return exists;
    }

    public final boolean isOrderDetailSchemeApplied(int orderDetailId, int appOrderDetailId) throws SQLException {
        QueryBuilder<TempOrderScheme, Integer> queryBuilder = getTempOrderSchemeDao().queryBuilder();
        Where<TempOrderScheme, Integer> whereQuery = queryBuilder.where();
        // Both conditions must hold for a row to count; SQL errors go up to the caller instead of
        // being swallowed here.
        whereQuery.eq("OrderDetailId", orderDetailId).and().eq("SchemeApplied", appOrderDetailId);
        long count = queryBuilder.countOf();

        return count > 0;
    }

    public final boolean hasModernTradeRoute(int retailerId, int appRetailerId, boolean isFromSalesMan) {
        boolean exists = false;
        // The column is chosen by the flag: retailerId when the call is not from a salesman,
        // retailerAppId when it is.
        String query = (!isFromSalesMan) ? ("retailerId") : ("retailerAppId");
        StringBuilder nextSqlBuilder = new StringBuilder();
        nextSqlBuilder.append("SELECT * ");
        nextSqlBuilder.append("FROM ModernTradeRouteRetailer WHERE " + query + " = ");
        nextSqlBuilder.append(appRetailerId);
        nextSqlBuilder.append(" ");
        String message = "ModernTrade Route Add Update query=" + nextSqlBuilder.toString();
        Cursor cursor = executeQuery(nextSqlBuilder.toString());
        long count = cursor.getCount();
        if (cursor != null) {
            cursor.close();
        }

        exists = count >= 1;

        return exists;
    }

    public void updateProductDetailTerritories(ArrayList<Integer> territoryIds, ProductDetails details, boolean isBatch) {
        try {
            if (isBatch) {
                // In batch mode the territory rows are written inside one batch task on the
                // territory DAO. Otherwise each row is saved on its own, which suits callers that
                // already run inside a batch.
                getProductDetailTerritoriesDao().callBatchTasks(new Callable<Void>() {
                    @Override
                    public Void call() throws SQLException {
                        DatabaseHelper.batchSaveProductDetailTerritories(DatabaseHelper.this, territoryIds, details);
                        return null;
                    }
                });
            } else {
                saveProductDetailTerritories(territoryIds, details);
            }
        } catch (Exception e) {
            e.printStackTrace();
            String message = "Product Detail Territory Exception" + e.getMessage();
        }
    }

    /**
     * Runs raw SQL on the writable database; the caller owns the returned cursor and must close
     * it.
     */
    public Cursor executeQuery(String query) {
        SQLiteDatabase database = getWritableDatabase();
        Cursor cursor = database.rawQuery(query, null);
        return cursor;
    }

    public void saveProductDetails(ArrayList<ProductDetails> productDetailsList) {
        try {
            // All details go in one batch task, and each detail's territories are written with
            // isBatch false, because the outer batch already covers them.
            getProductDetailsDao().callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws SQLException {
                    for (ProductDetails details : productDetailsList) {
                        // createOrUpdate keys on the detail id, so a detail that is saved again
                        // replaces the stored row instead of adding a duplicate.
                        DatabaseHelper.productDetailsDaoOf(DatabaseHelper.this).createOrUpdate(details);
                        DatabaseHelper.this.updateProductDetailTerritories(details.getTerritoryIds(), details, false);
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void saveProductImages(ArrayList<String> imageList, int productId, boolean isBatch) {
        // The batch path hands the work to a static helper inside a batch task on the image DAO.
        // The other path calls replaceProductImages directly.
        if (isBatch) {
            try {
                getProductImagesDao().callBatchTasks(new Callable<Void>() {
                    @Override
                    public Void call() {
                        DatabaseHelper.deleteRouteRetailers(DatabaseHelper.this, productId, imageList);
                        return null;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                String message = "Product Image Exception" + e.getMessage();
            }
        } else {
            replaceProductImages(productId, imageList);
        }
    }

    public int getNewProductCount() {
        int count = 0;
        // The number of days is read from shared preferences and passed as the second format
        // argument to the SQL resource string, after the current local time.
        long newProductDays = AppPreferences.getInstance().getIntFrom("mivavan_shared_pref", "NewProductDaysLimit");
        String nextSql = MonefsmApp.getInstance().getString(R.string.SQL_getNewProductCount);
        // Local time in yyyy-MM-dd HH:mm:ss is used here, while the product queries use UTC, so
        // the resource string has to expect the local-time form.
        String query = String.format(nextSql, DateTimeUtils.formatNow("yyyy-MM-dd HH:mm:ss", DateTimeUtils.getDefaultTimeZone()), newProductDays);
        String message = "Product Availability Query" + query;
        Cursor cursor = executeQuery(query);
        try {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // If several rows come back, the count from the last row wins.
                    while (!cursor.isAfterLast()) {
                        count = cursor.getInt(cursor.getColumnIndex("count"));
                        cursor.moveToNext();
                    }
                }
            }
        } catch (Exception e) {
            String message2 = "" + e.toString();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return count;
    }

    public ArrayList<Product> getProducts(int categoryId, int retailerId) {
        Cursor cursor = null;
        ArrayList<Product> productArrayList = new ArrayList<>();
        String nextSql = "";
        // A categoryId of -1 means all categories. Only this path later marks products that are
        // already in the temporary order.
        if (categoryId == -1) {
            nextSql = "SELECT DISTINCT PDT.TERRITORYID,P.id as pid ,P.NAME ,P.mrp ,P.RSP,P.packSize ,P.shortCode ,P.BasePrice \n" +
                    ",P.categoryId ,P.variant ,P.IsActive ,P.IMAGE ,P.UnitPerCase , P.UoMVariant ,P.UnitOfMeasure, " +
                    " P.IsActive as ProductActive ,  PO.isActive as ProductCategoryActive ,  PD.id as pdid \n" +
                    ", PD.startDate  ,PD.endDate ,PD.ProductId ,PD.isMustSells \n" +
                    ",PD.isFocusBrands \n" +
                    "\tFROM Product P \n" +
                    "\t\t INNER JOIN productCategory PO ON P.categoryId = PO.id " +
                    " \t\t LEFT JOIN productDetails PD ON P.id = PD.ProductId AND '"
                    + DateTimeUtils.formatNow("yyyy-MM-dd HH:mm:ss", AppConstants.TimeZones.utcTimeZone) + "' > date(PD.startDate) \n" +
                    "\t\tLEFT JOIN ProductDetailTerritory PDT ON PD.ID = PDT.PRODUCTDETAILID\n\t\tAND '"
                    + DateTimeUtils.formatNow("yyyy-MM-dd HH:mm:ss", AppConstants.TimeZones.utcTimeZone) + "' < date(PD.endDate)  \n" +
                    "\t\tWHERE P.IsActive = 1 AND P.DDHType = 0 \n" +
                    "\t\torder by P.NAME";

        } else {
            nextSql = "SELECT DISTINCT PDT.TERRITORYID,P.id as pid ,P.NAME ,P.mrp , P.RSP, P.packSize ,P.shortCode ,P.BasePrice \n" +
                    ",P.categoryId ,P.variant ,P.IsActive ,P.IMAGE ,P.UnitPerCase ,P.UoMVariant ,P.UnitOfMeasure , " +
                    "P.IsActive as ProductActive , PO.isActive as ProductCategoryActive ,  PD.id as pdid \n" +
                    ",PD.startDate , PD.endDate , PD.ProductId ,PD.isMustSells \n" +
                    ",PD.isFocusBrands \n" +
                    "\t FROM Product P \n" +
                    "\t\t INNER JOIN productCategory PO ON P.categoryId = PO.id " +
                    " \t\t LEFT JOIN productDetails PD ON P.id = PD.ProductId AND '"
                    + DateTimeUtils.formatNow("yyyy-MM-dd HH:mm:ss", AppConstants.TimeZones.utcTimeZone) + "' > date(PD.startDate) \n"
                    + "\t\tLEFT JOIN ProductDetailTerritory PDT ON PD.ID = PDT.PRODUCTDETAILID\n\t\tAND '"
                    + DateTimeUtils.formatNow("yyyy-MM-dd HH:mm:ss", AppConstants.TimeZones.utcTimeZone) + "' < date(PD.endDate) \n"
                    + "\t\tWHERE P.IsActive = 1 AND P.DDHType = 0 "
                    + " AND P.categoryid =" + categoryId +
                    " order by P.NAME";
        }

        String message = "query=" + nextSql;
        cursor = executeQuery(nextSql);

        CursorColumnCache cursorCache = new CursorColumnCache();
        try {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        Product product = new Product();
                        // The cache looks up each column index once per cursor, so the calls
                        // inside the loop stay cheap across many rows.
                        int colIndex = cursorCache.getCachedColumnIndex(cursor, "pid");
                        int nameIndex = cursorCache.getCachedColumnIndex(cursor, "name");
                        int mrpIndex = cursorCache.getCachedColumnIndex(cursor, "mrp");
                        int rspIndex = cursorCache.getCachedColumnIndex(cursor, "RSP");
                        int packSizeIndex = cursorCache.getCachedColumnIndex(cursor, "packSize");
                        int shortCodeIndex = cursorCache.getCachedColumnIndex(cursor, "shortCode");
                        int categoryIndex = cursorCache.getCachedColumnIndex(cursor, "categoryId");
                        int variantIndex = cursorCache.getCachedColumnIndex(cursor, "variant");
                        int isActiveIndex = cursorCache.getCachedColumnIndex(cursor, "IsActive");
                        int imageUrlIndex = cursorCache.getCachedColumnIndex(cursor, "image");
                        int colProductDetailsId = cursorCache.getCachedColumnIndex(cursor, "pdid");
                        int colStartDateIndex = cursorCache.getCachedColumnIndex(cursor, "startDate");
                        int colEndDateIndex = cursorCache.getCachedColumnIndex(cursor, "endDate");
                        int colProductId = cursorCache.getCachedColumnIndex(cursor, "ProductId");
                        int colRetailerId = cursorCache.getCachedColumnIndex(cursor, "TerritoryId");
                        int colIsMustSellIndex = cursorCache.getCachedColumnIndex(cursor, "isMustSells");
                        int colIsFocusBrands = cursorCache.getCachedColumnIndex(cursor, "isFocusBrands");
                        int colUnitPerCase = cursorCache.getCachedColumnIndex(cursor, "UnitPerCase");
                        int colUoMVariant = cursorCache.getCachedColumnIndex(cursor, "UoMVariant");
                        int colUoM = cursorCache.getCachedColumnIndex(cursor, "UnitOfMeasure");

                        product.setId(cursor.getInt(colIndex));
                        product.setName(cursor.getString(nameIndex));
                        product.setMrp(cursor.getDouble(mrpIndex));
                        product.setRsp(cursor.getDouble(rspIndex));
                        product.setBasePrice(cursor.getDouble(cursor.getColumnIndex("BasePrice")));
                        // Price starts as RSP; in the all-categories path it may later be replaced
                        // by the price stored in the temporary order.
                        product.setPrice(cursor.getDouble(rspIndex));
                        product.setPackSize(cursor.getString(packSizeIndex));
                        product.setShortCode(cursor.getString(shortCodeIndex));
                        product.setCategoryId(cursor.getInt(categoryIndex));
                        product.setVariant(cursor.getString(variantIndex));
                        product.setIsActive(AppUtils.isNonZero(cursor.getInt(isActiveIndex)) ? true : false);
                        product.setImage(cursor.getString(imageUrlIndex));
                        product.setImages(getProductImageUrls(colIndex));
                        product.setUnitPerCase(cursor.getInt(colUnitPerCase));
                        product.setUoMVariant(cursor.getInt(colUoMVariant));
                        product.setUnitOfMeasure(cursor.getString(colUoM));
                        boolean isProductActive = AppUtils.isNonZero(cursor.getInt(cursor.getColumnIndex("ProductActive"))) ? true : false;
                        boolean isProductCategoryActive = AppUtils.isNonZero(cursor.getInt(cursor.getColumnIndex("ProductCategoryActive"))) ? true : false;
                        // A product is kept only when both the product and its category are
                        // active; this overrides the IsActive value set above.
                        boolean isProductValid = isProductActive && isProductCategoryActive;
                        product.setIsActive(isProductValid);
                        ProductDetails productDetails = new ProductDetails();
                        productDetails.setId(cursor.getInt(colProductDetailsId));
                        productDetails.setStartDate(cursor.getString(colStartDateIndex));
                        productDetails.setEndDate(cursor.getString(colEndDateIndex));
                        productDetails.setProductId(cursor.getInt(colProductId));
                        productDetails.setTerritoryId(cursor.getInt(colRetailerId));
                        productDetails.setIsMustSells(AppUtils.isNonZero(cursor.getInt(colIsMustSellIndex)) ? true : false);
                        productDetails.setIsFocusBrands(AppUtils.isNonZero(cursor.getInt(colIsFocusBrands)) ? true : false);
                        product.setProductDetails(productDetails);
                        if (product.getIsActive()) {
                            // The DISTINCT query can return one product several times, once per
                            // territory. contains() depends on Product equality, and the first row
                            // seen for a product wins.
                            if (!productArrayList.contains(product)) {
                                productArrayList.add(product);
                            }
                        }
                        cursor.moveToNext();
                    }
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            // The cache is cleared because its indexes belong to the cursor that was just closed.
            cursorCache.clear();
            if (categoryId == -1) {
                HashMap<Integer, TempOrderDetail> tempOrderDetailList = getTempOrderDetailMap();
                for (Product product : productArrayList) {
                    // The temporary order map is keyed by product id, so a product that is already
                    // in the draft order shows as checked, with its saved quantity and price.
                    if (tempOrderDetailList.containsKey(product.getId())) {
                        product.setChecked(true);
                        final int productId = product.getId();
                        if (productId != -1) {
                            TempOrderDetail tempDetail = tempOrderDetailList.get(productId);
                            if (tempDetail != null) {
                                product.setQuantity(tempDetail.getQuantity());
                                product.setPrice(tempDetail.getProductPrice());
                            }
                        }
                    }
                    product.setProductName(product.getName());
                }
            }
        } catch (Exception e) {
            // A failure returns the products gathered so far, never null.
            String message2 = "" + e.toString();
        }
        return productArrayList;
    }

    public List<TempOrderDetail> getTempOrderDetails(boolean isFree, int checkedOrder) {
        List<TempOrderDetail> orderDetailList = new ArrayList<>();
        try {
            QueryBuilder<TempOrderDetail, Integer> orderDetailQueryBuilder = getTempOrderDetailDao().queryBuilder();
            Where<TempOrderDetail, Integer> orderDetailWhere = orderDetailQueryBuilder.where();
            // IsFree and orderType must both match, so free lines and paid lines of each order
            // type are fetched apart.
            orderDetailWhere.eq("IsFree", isFree);
            orderDetailWhere.and().eq("orderType", checkedOrder);
            orderDetailList = orderDetailQueryBuilder.query();
            for (TempOrderDetail tempOrderDetail : orderDetailList) {
                Product product = getProductById(tempOrderDetail.getProductId());
                tempOrderDetail.setProductName(product.getFullProductName());
                tempOrderDetail.setProductVariant(product.getVariant());
                tempOrderDetail.setProductShortCode(product.getShortCode());
                tempOrderDetail.setUnitPerCase(product.getUnitPerCase());
                tempOrderDetail.setUoMVariant(product.getUoMVariant());
                tempOrderDetail.setUnitOfMeasure(product.getUnitOfMeasure());
                // A detail counts as scheme-applied only when at least one temporary scheme row is
                // found for it.
                final List<TempOrderScheme> tempOrderSchemes = getTempDetailSchemes(tempOrderDetail);
                boolean isSchemeApplied = tempOrderSchemes != null && !tempOrderSchemes.isEmpty();
                tempOrderDetail.setSchemeApplied(isSchemeApplied);
                tempOrderDetail.setAppliedSchemes(tempOrderSchemes);
            }
        } catch (Throwable ignored) {

        }
        return orderDetailList;
    }

    // Marks the orders of the given date with the header's ids and stores their sent and unsent counts on the header.
    public final List<Orders> getOrdersByDate(String date, int headerId, int categoryOffset, Orders header, ArrayList<Orders> orders) {
        ArrayList<Orders> dateOrders = new ArrayList<>();
        int sentCount = 0;
        int notSentCount = 0;
        for (int i = 0; i < orders.size(); i++) {
            // Dates are matched without regard to case against each order's date-only value.
            if (date.equalsIgnoreCase(orders.get(i).getDateOnly())) {
                orders.get(i).setHeaderId(headerId);
                orders.get(i).setExpanded(false);
                // The category id is the header id shifted by the offset; for example, header 3
                // with offset 1000 gives 1003.
                orders.get(i).setCategoryId(headerId + categoryOffset);
                // Orders not yet synced count as unsent and the rest as sent, and both totals are
                // written on the header.
                if (!orders.get(i).isSync()) {
                    notSentCount++;
                } else {
                    sentCount++;
                }
                dateOrders.add(orders.get(i));
            }
        }
        header.setTotalSentCount(sentCount);
        header.setTotalNotSentCount(notSentCount);
        return dateOrders;
    }

    public final Dao<Targets, Integer> getTargetsDao() throws SQLException {
        // Each DAO is created on first use and reused after that; these checks are not
        // synchronized.
        if (targetsDao == null) {
            targetsDao = getDao(Targets.class);
        }
        return targetsDao;
    }

    public Dao<LeaveType, Integer> getLeaveTypeDao() throws SQLException {
        if (leaveTypeDao == null) {
            leaveTypeDao = getDao(LeaveType.class);
        }
        return leaveTypeDao;
    }

    public final Dao<ProductImages, Integer> getProductImagesDao() throws SQLException {
        if (productImagesDao == null) {
            productImagesDao = getDao(ProductImages.class);
        }
        return productImagesDao;
    }

    public final Dao<ManufacturerInfo, Integer> getManufacturerInfoDao() throws SQLException {
        if (manufacturerInfoDao == null) {
            manufacturerInfoDao = getDao(ManufacturerInfo.class);
        }
        return manufacturerInfoDao;
    }

    public final Dao<RouteAssignment, Integer> getRouteAssignmentDao() throws SQLException {
        if (routeAssignmentDao == null) {
            routeAssignmentDao = getDao(RouteAssignment.class);
        }
        return routeAssignmentDao;
    }

    public final Dao<TempOrderDetail, Integer> getTempOrderDetailDao() throws SQLException {
        if (tempOrderDetailDao == null) {
            tempOrderDetailDao = getDao(TempOrderDetail.class);
        }
        return tempOrderDetailDao;
    }

}
