package app.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Pair;
import app.database.model.RetailerImage;
import app.util.AppConstants;
import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.DateTimeUtils;
import app.util.PairValueComparator;
import app.database.util.StringUtils;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.httpmodel.AddVisit;
import com.mivavan.field_sales.httpmodel.AddVisitDetails;
import com.mivavan.field_sales.httpmodel.OutstandingCollection;
import com.mivavan.field_sales.httpmodel.Product;
import com.mivavan.field_sales.httpmodel.ProductImages;
import com.mivavan.field_sales.httpmodel.Retailer;
import com.mivavan.field_sales.httpmodel.RetailerLatLong;
import com.mivavan.field_sales.httpmodel.RetailerLatLongResponse;
import com.mivavan.field_sales.httpmodel.SetInvoiceResponse;
import com.mivavan.field_sales.httpmodel.TempOrderDetail;
import com.mivavan.field_sales.httpmodel.TempOrderScheme;
import com.mivavan.field_sales.httpmodel.Territories;
import com.mivavan.field_sales.modernTrade.model.ModernTradeRetailer;
import com.mivavan.field_sales.scheme.domain.model.SchemeAppliedOn;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    public Dao<Retailer, Integer> retailerDao = null;
    public Dao<SchemeAppliedOn, Integer> schemeAppliedOnDao = null;
    public Dao<AddVisit, Integer> addVisitDao = null;
    public Dao<AddVisitDetails, Integer> addVisitDetailsDao = null;
    public Context context;


    /**
     * Invoice table method
     */
    public void updateInvoiceSyncStatus(final ArrayList<SetInvoiceResponse.InvoiceStatus> invoiceStatuseList) {
        try {
            // All updates run as one batch on the invoice DAO. One UpdateBuilder is reused across
            // entries, and where() is called again for each one to build that entry's condition.
            getInvoiceDao().callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws SQLException {

                    int rows;
                    UpdateBuilder updateBuilder = getInvoiceDao().updateBuilder();

                    for (SetInvoiceResponse.InvoiceStatus invoiceStatus : invoiceStatuseList) {
                        // Rows the server accepted, and rows it reports as already present, both
                        // count as synced. Any other status leaves the local row untouched.
                        if (invoiceStatus.isStatus() || invoiceStatus.isIsAlreadyExists()) {
                            // The row is found by the invoice number and its id column is
                            // overwritten with the id the server returned. A second run with the
                            // same list therefore matches nothing once the ids differ.
                            updateBuilder.where().eq("id", invoiceStatus.getInvoiceNo());
                            updateBuilder.updateColumnValue("id", invoiceStatus.getId());
                            updateBuilder.updateColumnValue("isSync", 1);
                            rows = updateBuilder.update();
                            getTag();
                            String updateLog = "update invoice : " + rows;
                        } else {
                            getTag();
                        }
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

    public final void saveRetailerMappings(String backendUserQuery, int backendUserId,
                                           List<RetailerImage> images,
                                           int backendRetailerId, boolean isRetailerSync)
            throws SQLException {

        // The id whose old images get deleted depends on the query mode. It is the server id for
        // "RetailerServerId" and the app-side user id for "RetailerAppId", otherwise 0.
        int oldRetailerId = 0;

        if (backendUserQuery.equalsIgnoreCase("RetailerServerId")) {
            oldRetailerId = backendRetailerId;
        } else {
            if (backendUserQuery.equalsIgnoreCase("RetailerAppId")) {
                oldRetailerId = backendUserId;
            }
        }
        // Stale images are cleared before the new list is saved, so duplicate checks below only
        // see rows that survived the delete.
        deleteRetailerImages(backendUserQuery,
                isRetailerSync,
                oldRetailerId,
                backendRetailerId,
                backendUserId);

        if (images != null && !images.isEmpty()) {
            for (RetailerImage image : images) {
                if (!hasRetailerImage(backendUserQuery, backendUserId, backendRetailerId, image.getImageUrl())) {
                    // An image with no retailer id is tied to the app-side id only while the
                    // retailer is unsynced. After sync the app-side id is cleared to 0 and the
                    // image is keyed only by the server id set below.
                    if (image.getRetailerId() == 0 && !isRetailerSync) {
                        image.setRetailerId(backendUserId);
                    }

                    if (isRetailerSync) {
                        image.setRetailerId(0);
                    }

                    image.setRetailerServerId(backendRetailerId);
                    getLocalRetailerDao().create(image);
                } else {
                    image.setRetailerServerId(backendRetailerId);
                    getLocalRetailerDao().update(image);
                }
            }
        }

    }


    /**
     * Retailer Lat Long
     */
    public void deleteRetailerLatLongs(final List<RetailerLatLongResponse.RetailerLatLongData> retailerStatusList) {
        try {
            getRetailerLatLongDao().callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws SQLException {
                    DeleteBuilder<RetailerLatLong, Integer> deleteBuilder = getRetailerLatLongDao().deleteBuilder();
                    for (RetailerLatLongResponse.RetailerLatLongData retailerLatLongData : retailerStatusList) {
                        if (retailerLatLongData.getStatus()) {
                            deleteBuilder.where().eq("RetailerId", retailerLatLongData.getRetailerId());
                            deleteBuilder.delete();
                        }
                    }

                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void insertRetailerLatLong(RetailerLatLong retailerLatLong) {
        try {
            getRetailerLatLongDao().create(retailerLatLong);
        } catch (SQLException ignored) {
        }
    }

    /**
     * AddVisit Table Method
     */

    public final Dao<AddVisit, Integer> getAddVisitDao() throws SQLException {
        if (addVisitDao == null) {
            addVisitDao = getDao(AddVisit.class);
        }
        return addVisitDao;
    }

    public final Dao<AddVisitDetails, Integer> getAddVisitDetailsDao() throws SQLException {
        if (addVisitDetailsDao == null) {
            addVisitDetailsDao = getDao(AddVisitDetails.class);
        }
        return addVisitDetailsDao;
    }

    public void updateJointVisitSync(int jointVisitId, int visitNo, boolean isJointVisit) {
        //first check the instance is joint visit or not
        // if its is not joint visit then return
        if (!isJointVisit)
            return;

        try {
            UpdateBuilder<AddVisit, Integer> updateBuilder = getAddVisitDao().updateBuilder();
            // Every AddVisit row with this JointVisitNo is marked synced and receives the
            // server-side joint visit id.
            updateBuilder.updateColumnValue("JointVisitAddSyncStatus", true);
            updateBuilder.updateColumnValue("JointVisitId", jointVisitId);
            Where<AddVisit, Integer> where = updateBuilder.where();
            where.eq("JointVisitNo", visitNo);
            updateBuilder.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    //method to get all tempOrderScheme
    public List<TempOrderScheme> getOrderSchemes2() throws SQLException {
        Where<TempOrderScheme, Integer> where = getTempOrderSchemeDao().queryBuilder().where();
        where.eq("IsOrderScheme", Boolean.TRUE);
        return where.query();
    }


    /**
     * Retailer outstanding table method
     */
    public void clearRetailerOutstandings() {
        try {
            DeleteBuilder<?, Integer> deleteBuilder = getRetailerOutstandingsDao().deleteBuilder();
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Outstanding Collection Table Method
     */
    public void updateOutstandingCollections(final ArrayList<OutstandingCollection> outstandingCollectionList) {

        try {
            getOutstandingCollectionDao()
                    .callBatchTasks(new Callable<Void>() {
                        @Override
                        public Void call() throws SQLException {
                            for (int i = 0; i < outstandingCollectionList.size(); i++) {

                                // Each collection is flagged as synced before createOrUpdate, so
                                // the stored row always has isSync = 1, whether it is inserted or
                                // replaced.
                                outstandingCollectionList.get(i).setIsSync(1);

                                getOutstandingCollectionDao().createOrUpdate(outstandingCollectionList.get(i));
                            }
                            return null;
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            String errorLog = "Retailer Outstanding Collection EWxception" + e.getMessage();
        }
    }


    public final Dao<SchemeAppliedOn, Integer> getSchemeAppliedOnDao() throws SQLException {
        if (schemeAppliedOnDao == null) {
            schemeAppliedOnDao = getDao(SchemeAppliedOn.class);
        }
        return schemeAppliedOnDao;
    }

    public void removeTempOrderDetail(TempOrderDetail tempOrderDetail) {

        try {
            // The detail and its scheme links are removed only when hasFreeProductDetail confirms
            // it for the product and free flag. Otherwise nothing is deleted.
            if (hasFreeProductDetail(tempOrderDetail.getProductId(), tempOrderDetail.isFree())) {
                removeAppliedScheme(tempOrderDetail.getProductId());
                removeAppliedSchemes();
                getTempOrderDetailDao().delete(tempOrderDetail);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


	/*-----------------------NewProduct-------------------*/

    /**
     * Returns the recently added products.
     */
    public ArrayList<Product> getNewProducts() {
        ArrayList<Product> productList = new ArrayList<>();
        String sql;
        // The preference holds the window in days. It fills the second placeholder of the SQL
        // string resource, after the current UTC time.
        int no_of_day = AppPreferences.getInstance()
                .getInt("mivavan_shared_pref", "NewProductDaysLimit");
        sql = context.getResources().getString(R.string.SQL_getNewProductList);
        sql = String.format(sql, DateTimeUtils.formatNow("yyyy-MM-dd HH:mm:ss", AppConstants.TimeZones.utcTimeZone), no_of_day);
        String sqlLog = "New Product List" + sql;
        Cursor product = executeQuery(sql);
        try {
            // An empty or null cursor returns an empty list. Any read error is swallowed, so the
            // caller may get only the products read before the failure.
            if (product != null && product.moveToFirst()) {
                while (!product.isAfterLast()) {
                    Product prod = new Product();

                    int pidIndex = product.getColumnIndex("pid");
                    int nameIndex = product.getColumnIndex("name");
                    int mrpIndex = product.getColumnIndex("mrp");
                    int priceIndex = product.getColumnIndex("RSP");
                    int basePriceIndex = product.getColumnIndex("BasePrice");
                    int packSizeIndex = product.getColumnIndex("packSize");
                    int shortCodeIndex = product.getColumnIndex("shortCode");
                    int categoryIdIndex = product.getColumnIndex("categoryId");
                    int variantIndex = product.getColumnIndex("variant");
                    int isActiveIndex = product.getColumnIndex("IsActive");
                    int imageIndex = product.getColumnIndex("image");
                    int productCreatedDateIndex = product.getColumnIndex("ProductCreatedDate");
                    int unitPerCaseIndex = product.getColumnIndex("UnitPerCase");
                    int uoMVariantIndex = product.getColumnIndex("UoMVariant");
                    int unitOfMeasureIndex = product.getColumnIndex("UnitOfMeasure");

                    prod.setId(product.getInt(pidIndex));
                    prod.setName(product.getString(nameIndex));
                    prod.setProductName(product.getString(nameIndex));
                    prod.setMrp(product.getDouble(mrpIndex));
                    prod.setRsp(product.getDouble(priceIndex));

                    // Price and RSP both come from the RSP column.
                    prod.setPrice(product.getDouble(priceIndex));

                    prod.setBasePrice(product.getDouble(basePriceIndex));
                    prod.setPackSize(product.getString(packSizeIndex));
                    prod.setShortCode(product.getString(shortCodeIndex));
                    prod.setCategoryId(product.getInt(categoryIdIndex));
                    prod.setVariant(product.getString(variantIndex));
                    prod.setIsActive(AppUtils.isNonZero(product.getInt(isActiveIndex)));
                    prod.setImage(product.getString(imageIndex));
                    // Extra image URLs are loaded per product, which means one more query for each
                    // row.
                    ArrayList<String> productImages = getProductImageUrls(product.getInt(pidIndex));
                    prod.setImages(productImages);
                    prod.setProductCreatedDate(product.getString(productCreatedDateIndex));
                    prod.setUnitPerCase(product.getInt(unitPerCaseIndex));
                    prod.setUoMVariant(product.getInt(uoMVariantIndex));
                    prod.setUnitOfMeasure(product.getString(unitOfMeasureIndex));
                    productList.add(prod);
                    product.moveToNext();
                }
            }
            if (product != null)
                product.close();

        } catch (Exception e) {
            String errorLog = "" + e.toString();
        }

        return productList;
    }

    public final void replaceProductImages(int productId, ArrayList<String> imageUrls) {
        try {
            // Existing images for the product are deleted first and the list is recreated, so the
            // result matches imageUrls exactly. An empty list leaves the product with no images.
            DeleteBuilder<ProductImages, Integer> deleteBuilder = getProductImagesDao().deleteBuilder();
            deleteBuilder.where().eq("productID", productId);
            deleteBuilder.delete();
            for (String imageUrl : imageUrls) {
                ProductImages productImage = new ProductImages();
                productImage.setProductId(productId);
                productImage.setImageUrl(imageUrl);
                getProductImagesDao().create(productImage);
            }
        } catch (SQLException e) {
            e.printStackTrace();
            String errorLog = "Delete Add New Product Image" + e.getMessage();
        }
    }


    /*-----------------------End of NewProduct-------------------*/
    public int updateModernTradeRetailerId(int backendRetailerId, boolean isSync) {
        int retailerId = -1;
        try {
            // The new local id is a hash of the backend id. The matching row is found by its old
            // retailerDbId, which must equal backendRetailerId.
            retailerId = AppUtils.generateHash(backendRetailerId);
            UpdateBuilder<ModernTradeRetailer, Integer> updateBuilder =
                    getModernTradeRetailerDao().updateBuilder();
            // retailerAppId is only rewritten when the record is synced. retailerDbId is always
            // rewritten.
            if (isSync) {
                updateBuilder.updateColumnValue("retailerAppId", retailerId);
            }

            updateBuilder.updateColumnValue("retailerDbId", retailerId);
            updateBuilder.where().eq("retailerDbId", backendRetailerId);
            updateBuilder.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // Returns -1 only if generateHash throws. A failed update still returns the hashed id.
        return retailerId;
    }


    /**
     * addAttendance
     */
    public void clearAddAttendance() {
        try {
            DeleteBuilder<?, Integer> deleteBuilder = getAddAttendanceDao().deleteBuilder();
            deleteBuilder.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<Integer> getSchemeIdsForRetailer(int retailerId, int territoryId, List<Integer> retailerTypeId) {
        Territories territories = getTerritoryById(territoryId);
        String territoryIds = "";
        // A territory with a parent expands to its whole hierarchy as a comma list. A root or
        // unknown territory uses just its own id.
        if (territories != null && territories.getParentTerritoryId() != 0) {
            territoryIds = getTerritoryHierarchy(territories.getTerritoryId());
        } else {
            territoryIds = String.valueOf(territoryId);
        }
        if (!(StringUtils.sanitize(territoryIds).equalsIgnoreCase(""))) {
            // A trailing comma from the hierarchy string is dropped so the IN list stays valid
            // SQL.
            if (territoryIds.endsWith(",")) {
                territoryIds = territoryIds.substring(0, territoryIds.length() - 1);
            }
        }
        List<Integer> schemes = new ArrayList<>();


        StringBuilder query = new StringBuilder();
        query.append("select SchemeId from SchemeOrderTotal where SchemeId in (select SchemeId from Scheme where (");
        query.append(
                "SchemeId in(select SchemeId from SchemeAppliedOn where RetailerId = " + retailerId);
        // The territory filter is only added for positive ids. With no retailer types, only the
        // retailer and territory conditions apply.
        if (territoryId > 0) {
            query.append(" or TerritoryId in (" + territoryIds + ")");
        }

        if (retailerTypeId != null && !retailerTypeId.isEmpty()) {
            String retailerTypes = null;
            for (Integer id : retailerTypeId) {
                if (!TextUtils.isEmpty(retailerTypes)) {
                    retailerTypes = retailerTypes + ", " + id;
                } else {
                    retailerTypes = String.valueOf(id);
                }
            }

            query.append(" or RetailerTypeId in (" + retailerTypes + ")");
        }
        // SchemeAppliedOn = 0 admits schemes that apply to everyone, regardless of retailer,
        // territory or type.
        query.append(") or SchemeAppliedOn = 0) and IsPublished = 1 and ");
        query.append(" DateTime(EndDate ) ");
        query.append(" >=");
        query.append(
                " DateTime('" + DateTimeUtils.formatNow("yyyy-MM-dd HH:mm:ss", DateTimeUtils.getDefaultTimeZone()) + " ' ) ");
        query.append(" and");
        query.append(" DateTime(StartDate ) ");
        query.append(" <=");
        query.append(
                " DateTime('" + DateTimeUtils.formatNow("yyyy-MM-dd HH:mm:ss", DateTimeUtils.getDefaultTimeZone()) + "' ) ");
        query.append(
                ")");

        Cursor c = executeQuery(query.toString());
        // The cursor is dereferenced before its null check, so executeQuery must return a cursor
        // here.
        if (c.getCount() > 0) {
            c.moveToFirst();
            do {
                schemes.add(c.getInt(c.getColumnIndex("SchemeId")));
            } while (c.moveToNext());
        }

        if (c != null) {
            c.close();
        }

        return schemes;

    }

    public int getAttendancePunchCount(String startDate, String endDate) {
        int count = 0;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            // Only the current user's punches are counted. Both stored and bound times are
            // converted to local time before comparing.
            String query = "Select count(Attendance.Id) as count from Attendance "
                    + " where DateTime(AttendanceDateTime,'localtime') between Datetime(?,'localtime') "
                    + "and Datetime(?,'localtime') " + " and BackEndUserID = " + AppUtils.getUserIdString();


            Cursor cursor = db.rawQuery(query, new String[]{startDate, endDate});
            String sqlLog = "Attendance Punch Count" + query;
            cursor.moveToFirst();
            count = cursor.getInt(
                    cursor.getColumnIndex("count")
            );
            cursor.close();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return count;
    }

    /**
     * The option argument has no effect on the query, so this counts the same as
     * getAttendancePunchCount.
     */
    public int countAttendancePunches(String startDate, String endDate, int option) {
        int count = 0;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            String query = "Select count(Attendance.Id) as count from Attendance "
                    + " where DateTime(AttendanceDateTime,'localtime') between Datetime(?,'localtime') "
                    + "and Datetime(?,'localtime') " + " and BackEndUserID = " + AppUtils.getUserIdString();
            Cursor cursor = db.rawQuery(query, new String[]{startDate, endDate});
            String sqlLog = "Attendance Punch Count" + query;
            cursor.moveToFirst();
            count = cursor.getInt(cursor.getColumnIndex("count"));
            cursor.close();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return count;
    }

    public List<Pair<String, String>> getTopRoutes(String startDate, String endDate, boolean isBelow,
                                                   int orderType) {
        List<Pair<String, String>> result = new ArrayList<>();

        StringBuilder query = new StringBuilder();
        query.append("SELECT o.routeName as RouteName,");
        query.append("SUM(o.TotalAmount) AS amount");
        query.append(" FROM orders AS o ");
        query.append(" LEFT JOIN routes r ");
        query.append(" ON o.routesId = r.routesid");

        query.append(" WHERE ");
        query.append(" o.OrderStatusId ");
        query.append(" <> ");
        // Orders in the default status are excluded. When there is no default status, the
        // comparison is against id 0.
        query.append(getDefaultOrderStatus2() != null ?
                getDefaultOrderStatus2().getOrderStatusId() : 0);
        query.append(" AND ");
        query.append(" DateTime(");
        query.append("o. ");
        query.append("orderDateTime");
        query.append(",'localtime')");
        // The dates are inserted into the SQL as literals, so a quote inside either string breaks
        // the query.
        query.append(" BETWEEN Datetime('");
        query.append(startDate);
        query.append("' ,'localtime')");
        query.append(" AND Datetime('");
        query.append(endDate);
        query.append("','localtime') ");
        query.append(" AND o.orderType = ");
        query.append(orderType);
        query.append(" group BY o.routesid ");

        query.append(" order by amount");
        // Results come ascending by amount. isBelow flips them to descending and keeps only the
        // top 3, but the final sort then reorders them by value anyway.
        if (isBelow) {
            query.append(" desc  limit 3");
        }

        String sqlLog = "Order Detail Top Route Query" + query.toString();
        try {
            Cursor c = executeQuery(query.toString());
            c.moveToFirst();

            while (!c.isAfterLast()) {


                double routeAmount = c.getDouble(c.getColumnIndex("amount"));
                String routeName = c.getString(c.getColumnIndex("RouteName"));
                // Orders with a blank route name group under the localized empty-route label.
                if (StringUtils.sanitize(routeName).equalsIgnoreCase("")) {
                    routeName = context.getString(R.string.empty_route_message);
                }

                // Routes with a zero or negative total are left out. The format keeps two decimals
                // and at least two integer digits with US symbols, so 5.5 becomes "05.50".
                if (routeAmount > 0) {
                    DecimalFormat df = new DecimalFormat("#00.00",
                            new DecimalFormatSymbols(
                                    Locale.US));

                    BigDecimal bd = new BigDecimal(routeAmount);
                    result.add(new Pair<String, String>(routeName, df.format(bd)));
                }
                c.moveToNext();
            }
            c.close();
        } catch (Throwable t) {
        }

        Collections.sort(result, new PairValueComparator());
        return result;
    }

    public Pair<Integer, Integer> getVisitCountAndDuration(String startDate, String endDate) {
        int visitCount = 0;
        int visitDuration = 0;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            // Dates are compared by day only, so the end date is inclusive for the whole day. The
            // SUM of no rows reads as 0 through getInt.
            String query = "select count(*) as visitCount," + "sum(Duration) as visitDuration "
                    +
                    " from AddVisit as a where Date(a.VisitDateTime) between Date(? ) "
                    + "and Date(?) AND BackEndUserID = " + AppUtils.getUserIdString();
            String sqlLog = "Total Visit Call Count" + query;
            Cursor cursor = db.rawQuery(query, new String[]{startDate, endDate});
            cursor.moveToFirst();
            visitCount = cursor.getInt(cursor.getColumnIndex("visitCount"));
            visitDuration = cursor.getInt(cursor.getColumnIndex("visitDuration"));
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

        Pair<Integer, Integer> result = new Pair<>(visitCount, visitDuration);
        return result;
    }

    /**
     * Checks whether a retailer row exists whose given id column matches the id,
     * optionally also matching the contact.
     */
    public final boolean hasRetailer(int retailerId, boolean matchContact, String contact, String idColumn) {
        String query;
        String[] args;
        if (matchContact) {
            // idColumn and retailerId are inserted into the SQL text directly, so idColumn must be
            // a real Retailer column name. Only the contact is bound as a parameter.
            query = " SELECT * FROM Retailer WHERE  " + idColumn + " = " + retailerId + " AND contact = ?";
            args = new String[]{contact};
        } else {
            query = " SELECT * FROM Retailer WHERE  " + idColumn + " = " + retailerId;
            args = null;
        }
        String sqlLog = "Retailer Add Update query=" + query;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, args);
        // Any matching row counts, so duplicates also return true.
        long count = cursor.getCount();
        if (cursor != null) {
            cursor.close();
        }
        if (count >= 1L) {
            String existsLog = "Retailer Exists : true, " + retailerId + " " + contact;
            return true;
        }
        String existsLog = "Retailer Exist : false, " + retailerId + " " + contact;
        return false;
    }

    public int getAttendanceMonthlyPunchCount(String startDate, String endDate) {
        int count = 0;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            // Distinct AttendanceDate values are counted, so several punches on one day count
            // once.
            String query = "select count(distinct(AttendanceDate)) as count from Attendance "
                    + " where DateTime(AttendanceDateTime) between datetime(?,'localtime') " +
                    " and " +
                    "datetime(?,'localtime') " +
                    "AND BackEndUserID = " + AppUtils.getUserIdString();
            String sqlLog = "Attendance Monthly Punch Count" + query;

            Cursor cursor = db.rawQuery(query, new String[]{startDate, endDate});
            cursor.moveToFirst();
            count = cursor.getInt(cursor.getColumnIndex("count"));
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return count;
    }

    public void clearOutstandingCollections() {
        try {
            DeleteBuilder<OutstandingCollection, Integer> deleteBuilder = getOutstandingCollectionDao().deleteBuilder();
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns (productId, schemeId) pairs for the published, currently valid schemes
     * that apply to the retailer, its territory or any of its retailer types.
     *
     * @param retailerId      id for retailer
     * @param territoryId     id for territory
     * @param retailerTypeIds list of retailer type ids
     * @return list of (productId, schemeId) pairs
     */
    public List<Pair<Integer, Integer>> getAvailableSchemeProductCategories(int retailerId,
                                                                            int territoryId,
                                                                            List<Integer> retailerTypeIds) {

        String territoryLog = "Available Scheme Territory Id" + territoryId;

        Territories territories = getTerritoryById(territoryId);
        String territoryIds = "";
        if (territories != null && territories.getParentTerritoryId() != 0) {
            territoryIds = getTerritoryHierarchy(territories.getTerritoryId());
        } else {
            territoryIds = String.valueOf(territoryId);
        }
        if (!(StringUtils.sanitize(territoryIds).equalsIgnoreCase(""))) {
            if (territoryIds.endsWith(",")) {
                territoryIds = territoryIds.substring(0, territoryIds.length() - 1);
            }
        }
        List<Pair<Integer, Integer>> availableSchemeId = new ArrayList<>();
        StringBuilder query = new StringBuilder();
        query.append(
                "select AppliedProductId, AppliedProductCategoryId, SchemeId from SchemeAppliedProduct where SchemeId in (select SchemeId from Scheme where (");
        query.append(
                "SchemeId in(select SchemeId from SchemeAppliedOn where RetailerId = " + retailerId);
        if (territoryId > 0) {
            query.append(" or TerritoryId in (" + territoryIds + ")");
        }
        if (retailerTypeIds != null && !retailerTypeIds.isEmpty()) {
            String retailerTypes = null;
            for (Integer id : retailerTypeIds) {
                if (!TextUtils.isEmpty(retailerTypes)) {
                    retailerTypes = retailerTypes + ", " + id;
                } else {
                    retailerTypes = String.valueOf(id);
                }
            }

            query.append(" or RetailerTypeId in (" + retailerTypes + ")");
        }
        query.append(") or SchemeAppliedOn = 0) and IsPublished = 1 and ");
        // Unlike getSchemeIdsForRetailer, validity here is compared by day, so a scheme ending
        // today still counts until the day ends.
        query.append(" Date(EndDate ) ");
        query.append(" >=");
        query.append(
                " Date('" + DateTimeUtils.formatNow("yyyy-MM-dd HH:mm:ss", DateTimeUtils.getDefaultTimeZone()) + "' ) ");
        query.append(" and ");
        query.append(" Date(StartDate ) ");
        query.append(" <=");
        query.append(
                " Date('" + DateTimeUtils.formatNow("yyyy-MM-dd HH:mm:ss", DateTimeUtils.getDefaultTimeZone()) + "' ) ");
        query.append(" ) ");

        String schemeIdQuery = "Available Scheme Product Category For Retailer "
                + query.toString();

        Cursor cursor = executeQuery(query.toString());
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                int schemeId = cursor.getInt(cursor.getColumnIndex("SchemeId"));
                int categoryId = cursor.getInt(cursor.getColumnIndex("AppliedProductCategoryId"));
                // A category-level scheme expands to one pair per product in that category.
                // Otherwise the single applied product id is used. A product can appear once for
                // each scheme that covers it.
                if (categoryId > 0) {
                    List<Integer> products = getProductIdsInCategory(categoryId);
                    for (Integer id : products) {
                        availableSchemeId.add(new Pair<Integer, Integer>(id, schemeId));
                    }
                } else {
                    int productId = cursor.getInt(cursor.getColumnIndex("AppliedProductId"));
                    availableSchemeId.add(new Pair<Integer, Integer>(productId, schemeId));
                }
            } while (cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
        }

        return availableSchemeId;
    }


}
