package app.database;

import android.database.Cursor;
import android.util.Pair;

import app.main.core.model.RetailerImageDetail;
import app.util.AppConstants;
import app.util.DateTimeUtils;
import app.main.core.util.StringUtils;
import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.httpmodel.Complain;
import com.mivavan.field_sales.httpmodel.DistributorInfo;
import com.mivavan.field_sales.httpmodel.ExpenseReport;
import com.mivavan.field_sales.httpmodel.NewSurvey;
import com.mivavan.field_sales.httpmodel.NewSurveyFeedback;
import com.mivavan.field_sales.httpmodel.NoOrder;
import com.mivavan.field_sales.httpmodel.Orders;
import com.mivavan.field_sales.httpmodel.Product;
import com.mivavan.field_sales.httpmodel.ProductCategory;
import com.mivavan.field_sales.httpmodel.Retailer;
import com.mivavan.field_sales.httpmodel.RetailerRating;
import com.mivavan.field_sales.httpmodel.RetailerStock;
import com.mivavan.field_sales.httpmodel.RetailerType;
import com.mivavan.field_sales.httpmodel.Routes;
import com.mivavan.field_sales.httpmodel.StockDetails;
import com.mivavan.field_sales.httpmodel.Territories;
import com.mivavan.field_sales.scheme.domain.model.Scheme;
import com.mivavan.field_sales.scheme.domain.model.SchemeAppliedOn;
import com.mivavan.field_sales.scheme.domain.model.SchemeAppliedProduct;
import com.mivavan.field_sales.scheme.domain.model.SchemeOrderTotal;
import com.mivavan.field_sales.scheme.domain.model.SchemeProduct;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

// This file is an excerpt of the database helper class. It covers searching territories,
// saving ratings, updating and deleting survey, stock, order and expense rows, and
// loading schemes with their related data. Members used here, declared in other parts:
//   public static Dao accessRetailerRatingDao(DatabaseHelper helper) throws SQLException
//   public final Dao<Retailer, Integer> getRetailerDao() throws SQLException
//   public final Dao<DistributorInfo, Integer> getDistributorInfoDao() throws SQLException
//   public ArrayList<RetailerImageDetail> findRetailersByAppId(int appId)
//   public Routes findRouteByRetailer(int id, String column)
//   public Dao<Orders, Integer> getOrdersDao() throws SQLException
//   public final Dao<Expense, Integer> getExpenseDao() throws SQLException
//   public final Dao<ExpenseReport, Integer> getExpenseReportDao() throws SQLException
//   public final Dao<RetailerStock, Integer> getRetailerStockDao() throws SQLException
//   public final Dao<Product, Integer> getProductDao() throws SQLException
//   public Cursor executeQuery(String query)
//   public Territories getTerritoryById(int territoryId)
//   public final Dao<SchemeAppliedProduct, Integer> getSchemeAppliedProductDao() throws SQLException
//   public void deleteExpenseCategories()
//   public Dao<ProductCategory, Integer> getProductCategoryDao() throws SQLException
//   public final Dao<Scheme, Integer> getSchemeDao() throws SQLException
//   public final Dao<SchemeOrderTotal, Integer> getSchemeOrderTotalDao() throws SQLException
//   public final Dao<SchemeProduct, Integer> getSchemeProductDao() throws SQLException
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    // region Variables
    public Dao<Retailer, Integer> retailerDao = null;
    public Dao<NewSurvey, Integer> newSurveyDao = null;
    public Dao<NewSurveyFeedback, Integer> newSurveyFeedbackDao = null;
    public Dao<Complain, Integer> complainDao = null;

    // endregion

    // region TerritoriesList EditRetailer
    public List<Territories> searchTerritories(String strQuery) {

        ArrayList<Territories> territoriesArrayList = new ArrayList<>();
        strQuery = strQuery.replace("'", "''");

        String selectQuery = "SELECT *  FROM territories WHERE Name LIKE '%" + strQuery + "%'";

        Cursor cursor = executeQuery(selectQuery);

        try {
            if (cursor != null) {

                // An empty result gives an empty list. Any exception is swallowed, and the rows
                // read before it are still returned.
                if (cursor.moveToFirst()) {

                    while (!cursor.isAfterLast()) {

                        Territories territories = new Territories();
                        int territoryIdIndex = cursor.getColumnIndex("TerritoryId");
                        int territoryNameIndex = cursor.getColumnIndex("Name");
                        int territoryParentIndex = cursor.getColumnIndex("ParentTerritoryId");

                        territories.setTerritoryId(cursor.getInt(territoryIdIndex));
                        territories.setTerritoryName(cursor.getString(territoryNameIndex));
                        territories.setParentTerritoryId(cursor.getInt(territoryParentIndex));
                        territoriesArrayList.add(territories);

                        cursor.moveToNext();

                    }
                }
            }

            if (cursor != null) {
                cursor.close();
                cursor = null;
            }

        } catch (Exception e) {
            String msg = "" + e.toString();
        }


        return territoriesArrayList;

    }

    /**
     * All ratings are written inside one callBatchTasks call. Each rating is created or updated by
     * its id, so a rating passed twice ends up as one row. A failure on a single rating is printed
     * and the loop goes on with the rest.
     */
    public void saveRetailerRatings(List<RetailerRating> retailerRatingList) {

        try {
            Callable<Void> callable = new Callable<Void>() {
                @Override
                public Void call() {
                    for (RetailerRating retailerRating : retailerRatingList) {
                        try {
                            // This goes through accessRetailerRatingDao, while the batch runs on
                            // getRetailerRatingDao. Each row is written by the first DAO inside a
                            // batch opened on the second.
                            DatabaseHelper.accessRetailerRatingDao(DatabaseHelper.this).createOrUpdate(retailerRating);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }
                    return null;
                }
            };

            getRetailerRatingDao().callBatchTasks(callable);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Rows are matched on both RetailerId and NSurveyId, so every feedback row for that pair is
     * overwritten. If nothing matches, nothing is inserted.
     */
    public void updateNewSurveyFeedback(NewSurveyFeedback feedback) {

        try {
            UpdateBuilder<NewSurveyFeedback, Integer> builder = getNewSurveyFeedbackDao().updateBuilder();

            builder.updateColumnValue("surveydatetime", feedback.getSurveyDateTime());

            builder.updateColumnValue("isSync", feedback.isSync());
            builder.updateColumnValue("latitude", feedback.getLatitude());
            builder.updateColumnValue("longitude", feedback.getLongitude());
            String retailerName = StringUtils.sanitize(feedback.getRetailerName());
            // A blank retailer name leaves the stored name as it is, so an incoming feedback
            // without a name never erases one already saved. The unsanitized value is what gets
            // written.
            if(!retailerName.equalsIgnoreCase("")){
                builder.updateColumnValue("retailerName", feedback.getRetailerName());
            }

            builder.updateColumnValue("Response", feedback.getResponseData());

            builder.where().eq("RetailerId", feedback.getRetailerId()).and().eq("NSurveyId", feedback.getNSurveyId());
            builder.update();
        } catch (SQLException e) {
            e.printStackTrace();
            String msg = "New Survey Feedback Exception" + e.getMessage();
        }
    }

    /**
     * Each table is cleared in turn. A SQLException stops the sequence, so the tables after the
     * failing one keep their rows.
     */
    public void clearAllTables() {
        try {
            deleteExpenseCategories();
            getExpensePolicyDao().deleteBuilder().delete();
            getExpensePolicyDetailDao().deleteBuilder().delete();
            getMileageRateDao().deleteBuilder().delete();
            getExpenseDao().deleteBuilder().delete();
            getExpenseDetailDao().deleteBuilder().delete();
            getReceiptDao().deleteBuilder().delete();
            getExpenseReportDao().deleteBuilder().delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Detail rows are deleted before the stock header that shares the same RetailerProductstockNo.
     * If the second delete throws, the details are already gone, because the two deletes are not
     * in one transaction.
     */
    public void deleteRetailerStock(int stockId) {
        try {

            DeleteBuilder<StockDetails, Integer> deleteBuilder = getStockDetailsDao().deleteBuilder();
            deleteBuilder.where().eq("RetailerProductstockNo", stockId);
            deleteBuilder.delete();

            DeleteBuilder<RetailerStock, Integer> retailerStockDeleteBuilder = getRetailerStockDao().deleteBuilder();
            retailerStockDeleteBuilder.where().eq("RetailerProductstockNo", stockId);
            retailerStockDeleteBuilder.delete();

        } catch (SQLException e) {
            e.printStackTrace();

        }
    }

    public ArrayList<Complain> getComplainsByRetailer(int appId) {
        ArrayList<Complain> complains = new ArrayList<>();


        // Both CASE expressions turn a missing complaint type or a missing retailer row into the
        // text N/A. Because they are LEFT JOINs, a complaint still appears without a matching type
        // or retailer. The inner join on product drops any complaint whose productId has no
        // product row.
        String query = "SELECT CASE WHEN ct.name is NULL THEN 'N/A' ELSE ct.name END AS b2  \n" +
                ",p.name \n" +
                ",CASE WHEN r.name  is NULL THEN 'N/A' ELSE r.name  END AS r1 \n" +
                ",c.Status,c.Description,c.Remark,c.CreateDateTime,c.Quantity,c.ComplainNo,c.Id,\n" +
                "c.RetailerName as complainRetailerName from Complain c\n" +
                "LEFT JOIN ComplaintType ct on c.ComplaintTypeId  = ct.ComplaintTypeId \n" +
                "inner join product p on c.productId = p.id\n" +
                "Left join Retailer r on c.retailerId = r.id where c.retailerId = " + appId + " order by c.ComplainNo desc";

        Cursor cursor = executeQuery(query);

        try {
            if (cursor != null) {

                if (cursor.moveToFirst()) {

                    while (!cursor.isAfterLast()) {
                        Complain complain = new Complain();

                        String complainType = cursor.getString(cursor.getColumnIndex("b2"));
                        String productName = cursor.getString(cursor.getColumnIndex("name"));
                        String retailerName = cursor.getString(cursor.getColumnIndex("r1"));
                        int status = cursor.getInt(cursor.getColumnIndex("Status"));
                        int id = cursor.getInt(cursor.getColumnIndex("Id"));
                        int complainNo = cursor.getInt(cursor.getColumnIndex("ComplainNo"));
                        String description = cursor.getString(cursor.getColumnIndex("Description"));
                        String createDateTime = cursor.getString(cursor.getColumnIndex("CreateDateTime"));
                        int quantity = cursor.getInt(cursor.getColumnIndex("Quantity"));
                        String complainRetailerName = cursor.getString(cursor.getColumnIndex("complainRetailerName"));
                        String remark = cursor.getString(cursor.getColumnIndex("Remark"));

                        // ComplainNo is stored as the app id and the Id column as the server id.
                        complain.setComplainAppId(complainNo);
                        complain.setComplainServerId(id);
                        // Images are looked up by the app-side ComplainNo, not by the server Id,
                        // so complaints sharing a ComplainNo share images.
                        complain.setImageList(getComplainImageUrls(complainNo));
                        complain.setComplaintType(complainType);
                        complain.setProductName(productName);
                        // The joined retailer name comes first. The name stored on the complaint
                        // row is used only when the joined value sanitizes to an empty string, for
                        // example when no retailer row matched.
                        String retailerName1 = retailerName;
                        if (StringUtils.sanitize(retailerName1).equalsIgnoreCase("")) {
                            retailerName1 = complainRetailerName;
                        }
                        complain.setRetailerName(retailerName1);
                        complain.setStatusCode(status);
                        complain.setDescription(description);
                        complain.setReason(remark);
                        // CreateDateTime is read as "yyyy-MM-dd HH:mm:ss" in UTC and rendered in
                        // the device zone as "dd MMM yyyy hh:mm:ss a". For example, 2020-01-05
                        // 13:30:00 UTC shown in a UTC+5:30 zone becomes 05 Jan 2020 07:00:00 PM.
                        String binData = DateTimeUtils.convertDateFormat("yyyy-MM-dd HH:mm:ss",
                                AppConstants.TimeZones.utcTimeZone,
                                "dd MMM yyyy hh:mm:ss a",
                                DateTimeUtils.getDefaultTimeZone(), createDateTime);
                        complain.setCreateDateTime(binData);
                        complain.setQuantity(quantity);

                        complains.add(complain);
                        cursor.moveToNext();
                    }
                }
            }

            if (cursor != null) {
                cursor.close();
                cursor = null;
            }

        } catch (Exception e) {
            String msg = "" + e.toString();
        }
        return complains;
    }


    public int getUnsyncedRetailerAndMelveroCount() {
        int count = 0;
        // The two counts are stacked with UNION ALL and then summed. For example, 3 unsynced
        // retailers plus 2 unsynced stockists gives 5. UNION without ALL would merge two equal
        // counts into one row and undercount.
        String selectQuery = "select sum(total) as total " +
                " from (select count(*) as total from Retailer " +
                "WHERE isSync = '0' union all " +
                " select count(*) as total FROM melvero WHERE isSync = '0' )";
        String msg = "query=" + selectQuery;
        Cursor cursor = null;
        try {
            cursor = executeQuery(selectQuery);

            if (cursor != null) {

                // With no rows, or on any exception, the method returns 0.
                if (cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        int totalIndex = cursor.getColumnIndex("total");
                        count = cursor.getInt(totalIndex);
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            String emsg = "Combine Fail Retailer Melvero Count Exception" + e.getMessage();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return count;
    }

    /**
     * The DAO is created on first use and cached in the field. Later calls return the same
     * instance.
     */
    public final Dao<NewSurvey, Integer> getNewSurveyDao() throws SQLException {
        if (newSurveyDao == null) {
            newSurveyDao = getDao(NewSurvey.class);
        }
        return newSurveyDao;
    }


    public List<ExpenseReport> getPendingExpenseReports() {
        try {
            // The where clause chains eq, and, or, or in the order written and the query runs the
            // result as built, so a change to the order of these calls changes which rows come
            // back. A SQLException returns null rather than an empty list.
            return getExpenseReportDao().queryBuilder().where().eq("IsDeleted", false).and().eq("Status", 1).or().eq("Status", 3).or().eq("Status",
                    6).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The scheme is assembled from its applied-on targets, its applied products and its order
     * total. Any throwable, including a scheme id that matches no row, makes the whole method
     * return null.
     */
    public Scheme getSchemeById(Integer schemeId) {
        try {


            QueryBuilder<Scheme, Integer> schemeQueryBuilder = getSchemeDao().queryBuilder();
            schemeQueryBuilder.where().eq("SchemeId", schemeId);
            Scheme scheme = schemeQueryBuilder.queryForFirst();

            QueryBuilder<SchemeAppliedOn, Integer> schemeAppliedOnQueryBuilder = getSchemeAppliedOnDao().queryBuilder();
            schemeAppliedOnQueryBuilder.where().eq("SchemeId", scheme.getSchemeId());
            List<SchemeAppliedOn> schemeAppliedOnList = schemeAppliedOnQueryBuilder.query();

            // Each target is named from the first non-zero id, checked in the order retailer,
            // retailer type, then territory. A target with all three ids at 0 keeps its name
            // unset. A failure naming one target is swallowed and the loop continues.
            for (SchemeAppliedOn schemeAppliedOn : schemeAppliedOnList) {
                try {
                    if (schemeAppliedOn.getRetailerId() != 0) {
                        Retailer retailer = getRetailerById2(schemeAppliedOn.getRetailerId());
                        if (retailer != null) {
                            schemeAppliedOn.setName(retailer.getName());
                        }
                    } else if (schemeAppliedOn.getRetailerTypeId() != 0) {
                        RetailerType retailerType = getRetailerTypeById(schemeAppliedOn.getRetailerTypeId());
                        if (retailerType != null) {
                            schemeAppliedOn.setName(retailerType.getName());
                        }
                    } else if (schemeAppliedOn.getTerritoryId() != 0) {
                        Territories territories = getTerritoryById(schemeAppliedOn.getTerritoryId());
                        if (territories != null) {
                            schemeAppliedOn.setName(territories.getTerritoryName());
                        }
                    }
                } catch (Throwable throwable) {
                    String msg = "Database Helper Scheme Applied Error " + throwable.getMessage();
                }
            }

            scheme.setSchemeAppliedOns( new ArrayList<>(schemeAppliedOnList));

            QueryBuilder<SchemeAppliedProduct, Integer> schemeAppliedProductQueryBuilder = getSchemeAppliedProductDao().queryBuilder();
            schemeAppliedProductQueryBuilder.where().eq("SchemeId",scheme.getSchemeId());
            List<SchemeAppliedProduct> schemeAppliedProductList = schemeAppliedProductQueryBuilder.query();
            // An empty or null list leaves the scheme's applied products unset rather than set to
            // an empty list.
            if (schemeAppliedProductList != null && !schemeAppliedProductList.isEmpty()) {
                for (SchemeAppliedProduct schemeAppliedProduct : schemeAppliedProductList) {
                    // A category id above 0 wins over a product id, so the product name is looked
                    // up only when no category is set.
                    if (schemeAppliedProduct.getAppliedProductCategoryId() > 0) {
                        QueryBuilder<ProductCategory, Integer> categoryQueryBuilder = getProductCategoryDao().queryBuilder();
                        categoryQueryBuilder.where().eq("id", schemeAppliedProduct.getAppliedProductCategoryId());
                        ProductCategory productCategory = categoryQueryBuilder.queryForFirst();
                        if (productCategory != null) {
                            schemeAppliedProduct.setAppliedProductCategoryName(productCategory.getName());
                        }
                    } else if (schemeAppliedProduct.getAppliedProductId() > 0) {
                        QueryBuilder<Product, Integer> productQueryBuilder = getProductDao().queryBuilder();
                        productQueryBuilder.where().eq("id", schemeAppliedProduct.getAppliedProductId());
                        Product product = productQueryBuilder.queryForFirst();
                        if (product != null) {
                            schemeAppliedProduct.setAppliedProductName(product.getName());
                        }
                    }

                    //if scheme total discount than not get product
                    if (schemeAppliedProduct.getDiscountValue() == 0.0d) {
                        QueryBuilder<SchemeProduct, Integer> schemeProductQueryBuilder = getSchemeProductDao().queryBuilder();
                        schemeProductQueryBuilder.where().eq("SchemeAppliedProductId", schemeAppliedProduct.getSchemeAppliedProductId());
                        List<SchemeProduct> schemeProductList = schemeProductQueryBuilder.query();
                        for (SchemeProduct schemeProduct : schemeProductList) {
                            QueryBuilder<Product, Integer> productQueryBuilder = getProductDao().queryBuilder();
                            productQueryBuilder.where().eq("id", schemeProduct.getProductId());
                            Product product = productQueryBuilder.queryForFirst();
                            if (product != null) {
                                schemeProduct.setProductName(product.getName());
                            }
                        }
                        schemeAppliedProduct.setSchemeProducts(schemeProductList);
                    }
                }
                scheme.setSchemeAppliedProducts(schemeAppliedProductList);
            }

            QueryBuilder<SchemeOrderTotal, Integer> orderTotalQueryBuilder = getSchemeOrderTotalDao().queryBuilder();
            orderTotalQueryBuilder.where().eq("SchemeId", scheme.getSchemeId());
            // Only the first order-total row for the scheme is used. A null result is still passed
            // to setSchemeOrderTotal.
            SchemeOrderTotal schemeOrderTotal = orderTotalQueryBuilder.queryForFirst();
            if(schemeOrderTotal!=null) {
                //if scheme order total discount than not get product
                if (schemeOrderTotal.getDiscountValue() == 0.0d) {
                    QueryBuilder<SchemeProduct, Integer> productQueryBuilder = getSchemeProductDao().queryBuilder();
                    productQueryBuilder.where().eq("SchemeOrderTotalId", schemeOrderTotal.getSchemeOrderTotalId());
                    List<SchemeProduct> schemeProductList = productQueryBuilder.query();
                    for (SchemeProduct schemeProduct : schemeProductList) {
                        QueryBuilder<Product, Integer> productQueryBuilder1 = getProductDao().queryBuilder();
                        productQueryBuilder1.where().eq("id", schemeProduct.getProductId());
                        Product product = productQueryBuilder1.queryForFirst();
                        if (product != null) {
                            schemeProduct.setProductName(product.getName());
                        }
                    }
                    schemeOrderTotal.setSchemeProducts(schemeProductList);
                }
            }
            scheme.setSchemeOrderTotal(schemeOrderTotal);

            return scheme;
        }catch (Throwable throwable){
            return null;
        }
    }

    /**
     * When isSyncMelvero is false, an OR branch is appended after the AND group. The appended
     * text binds as written, and the quoted values are compared as they stand, spaces included.
     */
    public int getMelveroCount(boolean isSyncMelvero) {
        int count = 0;
        StringBuilder query = new StringBuilder();
        query.append("select count(*) as totalMelvero ");
        query.append("  from  melvero WHERE isActive =  1 ");
        query.append("  AND  ( MelveroAppId ='  0' AND isSync ='  1' ) ");
        if (!isSyncMelvero) {
            query.append(" OR  ( MelveroAppId <>'  0'  AND id ='  0' ) ");
        }

        String msg = "Melvero Total Count query=" + query.toString();
        Cursor cursor = null;
        try {
            cursor = executeQuery(query.toString());

            if (cursor != null) {

                if (cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        int totalMelveroIndex = cursor.getColumnIndex("totalMelvero");
                        count = cursor.getInt(totalMelveroIndex);
                    }
                }


            }
        } catch (Exception e) {
            e.printStackTrace();
            String stockmsg = "Total Melvero Count Exception" + e.getMessage();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return count;
    }

    /**
     * Returns true when at least one route row has this id.
     */
    public final boolean hasRoute(int id) {
        StringBuilder query = new StringBuilder();
        query.append("SELECT * FROM routes WHERE routesid = ");
        query.append(id);
        String msg = "Route Add Update query=" + query.toString();
        long count;

        Cursor cursor = executeQuery(query.toString());
        count = cursor.getCount();
        if (cursor != null) {
            cursor.close();
        }
        return count >= 1;
    }

    /**
     * A SQLException is printed and not rethrown, so the caller cannot tell whether the row was
     * inserted.
     */
    public void insertRetailerStock(RetailerStock retailerStock) {

        try {
            Dao<RetailerStock, Integer> dao = getRetailerStockDao();
            dao.create(retailerStock);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * The update runs only for a non-zero NoOrderNo. It counts as a success only when exactly one
     * row changed. Zero rows, or more than one, returns false and skips updateNoOrderId.
     */
    public final boolean updateNoOrder(NoOrder noOrder) {
        boolean isUpdateNoOrderSuccess = false;
        try {
            if (noOrder.getNoOrderNo() != 0) {
                UpdateBuilder<Orders, Integer> ordersIntegerUpdateBuilder = getOrdersDao().updateBuilder();
                ordersIntegerUpdateBuilder.updateColumnValue("noOrderServerId", noOrder.getServerId());
                ordersIntegerUpdateBuilder.updateColumnValue("latitude", noOrder.getLatitude());
                ordersIntegerUpdateBuilder.updateColumnValue("longitude", noOrder.getLongitude());
                ordersIntegerUpdateBuilder.updateColumnValue("retailerId", noOrder.getRetailerId());
                String retailerName = StringUtils.sanitize(noOrder.getRetailerName());
                if(!retailerName.equalsIgnoreCase("")){
                    ordersIntegerUpdateBuilder.updateColumnValue("retailerName", noOrder.getRetailerName());
                }

                ordersIntegerUpdateBuilder.updateColumnValue("OrderDateTime", noOrder.getOrderDateTime());
                ordersIntegerUpdateBuilder.updateColumnValue("NoOrderTypeId", noOrder.getNoOrderTypeId());
                ordersIntegerUpdateBuilder.updateColumnValue("remark", noOrder.getRemark());
                ordersIntegerUpdateBuilder.updateColumnValue("GPSType", noOrder.getGPSType());

                // A zero user or route id, or a blank route or retailer name, leaves the stored
                // column unchanged rather than overwriting it.
                if (noOrder.getUserId() != 0) {
                    ordersIntegerUpdateBuilder.updateColumnValue("BackEndUserId", noOrder.getUserId());
                }
                if (noOrder.getRouteId() != 0) {
                    ordersIntegerUpdateBuilder.updateColumnValue("routesId", noOrder.getRouteId());
                }
                String routeName = StringUtils.sanitize(noOrder.getRouteName());
                if(!routeName.equalsIgnoreCase("")){
                    ordersIntegerUpdateBuilder.updateColumnValue("routeName", noOrder.getRouteName());
                }

                ordersIntegerUpdateBuilder.where().eq("NoOrderNo", noOrder.getNoOrderNo());

                if (ordersIntegerUpdateBuilder.update() == 1) {
                    // update noorderId in order
                    updateNoOrderId(noOrder.getId(), false);
                    isUpdateNoOrderSuccess = true;
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
            String msg = "Update Order Exception" + e.getMessage();
        }
        return isUpdateNoOrderSuccess;
    }

    /**
     * Each table has its own try block, so a failure clearing surveys still lets the feedback
     * table be cleared.
     */
    public void clearSurveyTables() {
        try {
            getNewSurveyDao().deleteBuilder().delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        try {
            getNewSurveyFeedbackDao().deleteBuilder().delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * The column name is concatenated into the SQL as given, so the caller must pass a real column
     * of retailerStackiest. When syncing by retailerAppId, rows matching the retailerId are also
     * deleted, with the trailing AND clause applied as the text stands.
     */
    public void deleteRetailerStockiest(int id, String column, int melveroId, int retailerId, boolean isSyncMelvero) {
        StringBuilder query = new StringBuilder();
        query.append("DELETE FROM retailerStackiest WHERE ");
        query.append(column);
        query.append(" = ");
        query.append(id);
        query.append("");
        if (isSyncMelvero) {
            if (column.equalsIgnoreCase("retailerAppId")) {
                query.append(" OR ");
                query.append("retailerId = ");
                query.append(retailerId);
                query.append("");
            }
            query.append(" AND  ( retailerAppId = '0' OR retailerId =' 0' ) ");
        }

        try {
            getRetailerHasStockiestDao().executeRaw(query.toString());
        } catch (SQLException e) {
            e.printStackTrace();
            String msg = "Delete Retailer Melvero Exception" + e.getMessage();
        }

    }

    public ArrayList<DistributorInfo> getDistributorInfos() {
        ArrayList<DistributorInfo> distributorInfos;
        try {

            Dao<DistributorInfo, Integer> distributorInfoIntegerDao = getDistributorInfoDao();
            // The cast assumes queryForAll returns an ArrayList. On a SQLException the method
            // returns null.
            distributorInfos = (ArrayList<DistributorInfo>) distributorInfoIntegerDao.queryForAll();
            return distributorInfos;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The DAO is created lazily and cached, like the other DAO getters.
     */
    public final Dao<Complain, Integer> getComplainDao() throws SQLException {
        if (complainDao == null) {
            complainDao = getDao(Complain.class);
        }
        return complainDao;
    }

    /**
     * The DAO is created lazily and cached, like the other DAO getters.
     */
    public final Dao<NewSurveyFeedback, Integer> getNewSurveyFeedbackDao() throws SQLException {
        if (newSurveyFeedbackDao == null) {
            newSurveyFeedbackDao = getDao(NewSurveyFeedback.class);
        }
        return newSurveyFeedbackDao;
    }

    /**
     * The retailer is matched on retailerAppId. Its types, territory, images, stockists and route
     * are then filled in using that app id. Any exception during this makes the method return
     * null, even after a row was found.
     */
    public Retailer getRetailerByAppId(int id) {
        Retailer mRetailer;
        try {
            QueryBuilder<Retailer, Integer> retailerQueryBuilder = getRetailerDao().queryBuilder();
            retailerQueryBuilder.where().eq("retailerAppId", id);
            mRetailer = retailerQueryBuilder.queryForFirst();
            if (mRetailer != null) {

                Pair<List<Integer>, List<String>> list = getRetailerTypeIdsAndNames(mRetailer.getRetailerAppId(), "retailerAppId");

                mRetailer.setRetailerTypeList(list.first);
                mRetailer.setRetailerTypeNameList(list.second);
                mRetailer.setTerritories(getTerritoryById(mRetailer.getTerritoryId()));



                ArrayList<RetailerImageDetail> retailerImageDetails = findRetailersByAppId(mRetailer.getRetailerAppId());

                mRetailer.setRetailerImageDetailList(retailerImageDetails);

                //melvero
                ArrayList<Integer> melveroList = MonefsmApp.getDataManager().getMelveroIdsForRetailer(mRetailer.getRetailerAppId(), "retailerAppId");
                // The melvero list is set only when it has entries, so an empty result leaves the
                // retailer's current value unchanged.
                if (melveroList != null && !melveroList.isEmpty()) {
                    mRetailer.setStockiestArray(melveroList);
                }

                // Route
                Routes routes = findRouteByRetailer(mRetailer.getRetailerAppId(), "retailerAppId");
                if (routes != null) {
                    mRetailer.setRouteId(routes.getRouteId());
                    mRetailer.setRouteName(routes.getName());
                }


            }
        } catch (Exception e) {
            e.printStackTrace();
            String msg = "Get Retailer By Id Database Error" + e.getMessage();
            return null;
        }
        return mRetailer;
    }

    /**
     * This does the same product and order-total loading as getSchemeById, but for many ids and
     * without the applied-on targets. Any throwable ends the loop early and returns the schemes
     * gathered so far, some of them only partly filled.
     */
    public ArrayList<Scheme> getSchemesByIds(List<Integer> schemeIds) {
        ArrayList<Scheme> schemes = new ArrayList<>();
        try {


            QueryBuilder<Scheme, Integer> schemeQueryBuilder = getSchemeDao().queryBuilder();
            // An empty id list gives an IN clause with no values.
            schemeQueryBuilder.where().in("SchemeId", schemeIds);
            schemes.addAll(schemeQueryBuilder.query());

            for (Scheme scheme:schemes) {
                QueryBuilder<SchemeAppliedProduct, Integer> schemeAppliedProductQueryBuilder = getSchemeAppliedProductDao().queryBuilder();
                schemeAppliedProductQueryBuilder.where().eq("SchemeId",scheme.getSchemeId());
                List<SchemeAppliedProduct> schemeAppliedProductList = schemeAppliedProductQueryBuilder.query();
                if (schemeAppliedProductList != null && !schemeAppliedProductList.isEmpty()) {
                    for (SchemeAppliedProduct schemeAppliedProduct : schemeAppliedProductList) {
                        if (schemeAppliedProduct.getAppliedProductCategoryId() > 0) {
                            QueryBuilder<ProductCategory, Integer> categoryQueryBuilder = getProductCategoryDao().queryBuilder();
                            categoryQueryBuilder.where().eq("id", schemeAppliedProduct.getAppliedProductCategoryId());
                            ProductCategory productCategory = categoryQueryBuilder.queryForFirst();
                            if (productCategory != null) {
                                schemeAppliedProduct.setAppliedProductCategoryName(productCategory.getName());
                            }
                        } else if (schemeAppliedProduct.getAppliedProductId() > 0) {
                            QueryBuilder<Product, Integer> productQueryBuilder = getProductDao().queryBuilder();
                            productQueryBuilder.where().eq("id", schemeAppliedProduct.getAppliedProductId());
                            Product product = productQueryBuilder.queryForFirst();
                            if (product != null) {
                                schemeAppliedProduct.setAppliedProductName(product.getName());
                            }
                        }

                        //if scheme total discount than not get product
                        if (schemeAppliedProduct.getDiscountValue() == 0.0d) {
                            QueryBuilder<SchemeProduct, Integer> schemeProductQueryBuilder = getSchemeProductDao().queryBuilder();
                            schemeProductQueryBuilder.where().eq("SchemeAppliedProductId", schemeAppliedProduct.getSchemeAppliedProductId());
                            List<SchemeProduct> schemeProductList = schemeProductQueryBuilder.query();
                            for (SchemeProduct schemeProduct : schemeProductList) {
                                QueryBuilder<Product, Integer> productQueryBuilder = getProductDao().queryBuilder();
                                productQueryBuilder.where().eq("id", schemeProduct.getProductId());
                                Product product = productQueryBuilder.queryForFirst();
                                if (product != null) {
                                    schemeProduct.setProductName(product.getName());
                                }
                            }
                            schemeAppliedProduct.setSchemeProducts(schemeProductList);
                        }
                    }
                    scheme.setSchemeAppliedProducts(schemeAppliedProductList);
                }

                QueryBuilder<SchemeOrderTotal, Integer> orderTotalQueryBuilder = getSchemeOrderTotalDao().queryBuilder();
                orderTotalQueryBuilder.where().eq("SchemeId", scheme.getSchemeId());
                SchemeOrderTotal schemeOrderTotal = orderTotalQueryBuilder.queryForFirst();
                if(schemeOrderTotal!=null) {
                    //if scheme order total discount than not get product
                    if (schemeOrderTotal.getDiscountValue() == 0.0d) {
                        QueryBuilder<SchemeProduct, Integer> productQueryBuilder = getSchemeProductDao().queryBuilder();
                        productQueryBuilder.where().eq("SchemeOrderTotalId", schemeOrderTotal.getSchemeOrderTotalId());
                        List<SchemeProduct> schemeProductList = productQueryBuilder.query();
                        for (SchemeProduct schemeProduct : schemeProductList) {
                            QueryBuilder<Product, Integer> productQueryBuilder1 = getProductDao().queryBuilder();
                            productQueryBuilder1.where().eq("id", schemeProduct.getProductId());
                            Product product = productQueryBuilder1.queryForFirst();
                            if (product != null) {
                                schemeProduct.setProductName(product.getName());
                            }
                        }
                        schemeOrderTotal.setSchemeProducts(schemeProductList);
                    }
                }
                scheme.setSchemeOrderTotal(schemeOrderTotal);
            }


        } catch (Throwable throwable) {
        }

        return schemes;
    }

    // endregion
}
