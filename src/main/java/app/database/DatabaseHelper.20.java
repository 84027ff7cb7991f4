package app.database;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.httpmodel.APIDetail;
import com.mivavan.field_sales.httpmodel.ExpensePolicyMileageRate;
import com.mivavan.field_sales.httpmodel.ExpenseReport;
import com.mivavan.field_sales.httpmodel.OrderStatus;
import com.mivavan.field_sales.httpmodel.Orders;
import com.mivavan.field_sales.httpmodel.Product;
import com.mivavan.field_sales.httpmodel.ProductCategory;
import com.mivavan.field_sales.httpmodel.Retailer;
import com.mivavan.field_sales.httpmodel.RetailerCategory;
import com.mivavan.field_sales.httpmodel.Routes;
import com.mivavan.field_sales.httpmodel.TempOrderDetail;
import com.mivavan.field_sales.httpmodel.TempOrderScheme;
import com.mivavan.field_sales.httpmodel.UpdateExpenseReportStatus;
import com.mivavan.field_sales.httpmodel.UserGeoActivity;
import com.mivavan.field_sales.modernTrade.model.ModernTradeRetailer;
import com.mivavan.field_sales.melvero.domain.model.Melvero;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import app.model.Range;
import app.util.AesStringCrypto;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.DateTimeUtils;
import app.core.database.util.StringUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.Callable;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    public Dao<Retailer, Integer> retailerDao = null;

    public Dao<APIDetail, Integer> apiDetailDao = null;

    public Context context;


    public void deleteOldProductStock() {

        String query = "DELETE FROM productStock WHERE isSync = ' 1 ' AND  DateTime(DateTime) <= DateTime('now', '+70 day ')";

        getWritableDatabase().execSQL(query);
        String msg = "Delete Old days No order Query" + query;

    }


    public final Dao<APIDetail, Integer> getApiDetailDao() throws SQLException {
        // The DAO is created on first use and reused afterwards.
        if (apiDetailDao == null) {
            apiDetailDao = this.getDao(APIDetail.class);
        }
        return apiDetailDao;
    }


    public ArrayList<UserGeoActivity> getUnsyncedGeoActivities() {

        try {
            QueryBuilder<UserGeoActivity, Integer> geoActivities =
                    getUserGeoActivityDao().queryBuilder();
            // Only activities not yet marked synced are returned; a query error returns null
            // rather than an empty list.
            geoActivities.where().eq("SyncStatus", false);
            return (ArrayList<UserGeoActivity>) geoActivities.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public ExpensePolicyMileageRate getLatestMileageRate(String dateTime) {

        try {
            QueryBuilder<ExpensePolicyMileageRate, Integer> mileageRateDao =
                    getMileageRateDao().queryBuilder();
            // Picks the rate whose start date is the latest one on or before the given time; none
            // yields null.
            mileageRateDao.where().le("StartDate", dateTime);
            mileageRateDao.orderBy("StartDate", false);

            return mileageRateDao.queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public int findRootCategoryId(int productCategoryId) {
        try {
            QueryBuilder<ProductCategory, Integer> productCategoryQueryBuilder =
                    getProductCategoryDao().queryBuilder();

            productCategoryQueryBuilder.where().eq("id", productCategoryId);

            ProductCategory productCategory = productCategoryQueryBuilder.queryForFirst();

            // Recursion stops at a category whose parent id is 0, so the root is the first
            // ancestor with no parent; a missing row throws and any throwable yields 0.
            if (productCategory.getProductCategoryId() == 0){

                return productCategory.getId();
            }
            else{

                // Each call walks one level up, e.g. 12 -> 5 -> 2 with parent 0 returns 2; there
                // is no depth limit, so a parent cycle recurses until the stack overflows and then
                // returns 0.
                return findRootCategoryId(productCategory.getProductCategoryId());
            }
        } catch (Throwable throwable) {
            return 0;
        }

    }


    public Routes getRoute(int routesId, int userAssignmentId) {

        Routes routes = null;

        String currentDate = DateTimeUtils.formatNow("yyyy-MM-dd", AppConstants.TimeZones.utcTimeZone);

        StringBuilder query = new StringBuilder();
        // The current UTC date must lie within the assignment's start and end dates, and the route
        // must have at least one retailer to match.
        query.append("select distinct r.routesid,r.IsActive,r.routesname, r.assignmentId  from assignment a  join routes r on r.assignmentId=a.id " +
                "join routeRetailer rRe on r.routesid = rRe.routesid  where '")
                .append(currentDate)
                .append("'  between a.startDate and a.endDate ")
                .append(" AND ")
                .append(" r.")
                .append("IsActive")
                .append(" = ")
                .append(" 1 ");

        query
                .append(" AND ")
                .append(" r.")
                .append("routesid")
                .append(" = ")
                .append(routesId);

        // An assignment id of 0 means the route is looked up under any assignment.
        if (userAssignmentId != 0) {
            query
                    .append(" AND r.")
                    .append("assignmentId")
                    .append(" = ")
                    .append(userAssignmentId);
        }

        query.append(" ORDER BY trim(r.routesname) COLLATE NOCASE  ");
        String msg = "Route All Retailer Id List " + query.toString();

        Cursor cursor = executeQuery(query.toString());
        try {
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {

                    routes = new Routes();


                    routes.setRouteId((cursor.getInt(cursor
                            .getColumnIndex("routesid"))));
                    routes.setActive((AppUtils.isNonZero(cursor.getColumnIndex("IsActive"))));
                    routes.setName(cursor.getString(cursor
                            .getColumnIndex("routesname")));
                    routes.setUserAssignmentId(cursor.getInt(cursor
                            .getColumnIndex("assignmentId")));
                    cursor.moveToNext();

                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            String exception = "" + e.toString();
            return null;
        }


        return routes;
    }


    /**
     * Returns quantity first, then amount paired with the detail rows; free lines are excluded
     * from both totals.
     */
    public Pair<Double, Pair<Double, List<TempOrderDetail>>> getPendingOrderTotals() {
        Double totalQuantity = 0.0;
        Double totalAmount = 0.0;
        List<TempOrderDetail> tempOrderDetails = new ArrayList<>();

        try {
            tempOrderDetails = getTempOrderDetailDao().queryBuilder().where().eq("IsFree", false).query();

            for (TempOrderDetail tempOrderDetail : tempOrderDetails) {
                Product product = getProductById(tempOrderDetail.getProductId());
                tempOrderDetail.setProductName(product.getFullProductName());
                tempOrderDetail.setProductVariant(product.getVariant());
                tempOrderDetail.setProductShortCode(product.getShortCode());


                final List<TempOrderScheme> orderSchemes = getTempDetailSchemes(tempOrderDetail);

                // A line counts as scheme-applied only when at least one scheme row exists for it.
                tempOrderDetail.setSchemeApplied(orderSchemes != null && !orderSchemes.isEmpty());
                tempOrderDetail.setAppliedSchemes(orderSchemes);
                totalQuantity += tempOrderDetail.getQuantity();
                totalAmount += tempOrderDetail.getTotal();
            }
        } catch (Throwable throwable) {
            // the totals gathered so far are still returned
        }
        return new Pair(totalQuantity, new Pair(totalAmount, tempOrderDetails));
    }


    /**
     * Counts temp order lines for the product with the given free flag; any match returns true.
     */
    public final boolean hasFreeProductDetail(int productId, final boolean isFree) throws SQLException {

        long count = getTempOrderDetailDao().queryBuilder().where().
                eq("ProductId", productId).
                and().eq("IsFree", isFree).countOf();
        return count > 0;

    }


    public void saveProducts(final ArrayList<Product> products) {

        try {
            Dao<Product, Integer> productDao = getProductDao();
            // All products are written in one batch; a failure on one product is logged and the
            // loop moves on to the next.
            productDao.callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() {

                    for (Product product : products) {
                        try {
                            productDaoFor(DatabaseHelper.this).createOrUpdate(product);

                            // Images are saved after the product row so they refer to its id.
                            saveProductImages(product.getImages(), product.getId(), false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            String msg = ("Product Detail Exception Error" + e.getMessage());
        }

    }


    public void createOrder(Orders order) {

        // The app order number is captured before the insert so the refresh uses the value the
        // order was created with.
        int appOrderNo = order.getAppOrderNo();

        String logMessage = "Order Create App Order No " + appOrderNo;

        try {
            int result = (getOrdersDao().create(order));
            // create returns the number of rows inserted; 0 means nothing was stored, so the
            // fallback save is tried before refreshing the app order number.
            if (result != 0) {

                refreshOrderAppNo(order, appOrderNo);
            } else {
                if (saveOrder(order)) {

                    refreshOrderAppNo(order, appOrderNo);
                }
            }

        } catch (SQLException e) {
            e.printStackTrace();

            String exmsg = ("Order Create App Order No Exception " + e.getMessage());

            // A failed insert also falls back to saveOrder, so the order is attempted twice before
            // being given up.
            if (saveOrder(order)) {

                refreshOrderAppNo(order, appOrderNo);
            }
        }

    }

    public final boolean isRetailerOnRoute(int routesId, int originalRetailerId, boolean isAppId) {

        // Selects whether the id is matched against the server retailer id or the app-local
        // retailer id.
        String Id_ColumnName = (isAppId == false ? "retailerId" : "retailerAppId");

        StringBuilder sb = new StringBuilder();
        sb.append("SELECT * FROM routeRetailer").append(" WHERE routesid = ").append(routesId).append(" ");
        sb.append("  AND ");
        sb.append(Id_ColumnName).append(" = ").append(originalRetailerId).append(" ");

        String msg = ("Route Add Update query=" + sb.toString());


        Cursor cur = executeQuery(sb.toString());
        long count = cur.getCount();
        if (cur != null) {
            cur.close();
        }
        // True when at least one route-retailer row links the retailer to the route.
        return count >= 1;
    }

    public void clearProductStock() {
        try {
            // Deletes every product stock row.
            getProductStockDao().deleteBuilder().delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    public int getApiPageNo(String apiName) {

        int pageNo = 0;
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT ").append("APIPageNo").append(" FROM ").
                append("APIDetail").
                append(" WHERE ").
                append("APIUrl").
                append(" == ? ");
        String msg = "API Detail Page No " + sb.toString();
        // The API url is bound as a parameter; if several rows share it, the last row's page
        // number wins, and no row yields 0.
        Cursor cur = getReadableDatabase().rawQuery(sb.toString(), new String[]{apiName});

        try {
            if (cur != null && cur.moveToFirst()) {
                while (!cur.isAfterLast()) {
                    pageNo = cur.getInt((cur
                            .getColumnIndex("APIPageNo")));
                    cur.moveToNext();
                }
            }
            if (cur != null) {
                cur.close();
            }
        } catch (Exception e) {
            String errMsg = ("API Detail Page No Fetch Fail Exception" + e.toString());
            return 0;
        }


        return pageNo;
    }


    public ArrayList<UserGeoActivity> getGeoActivities(String fromDate, String toDate) {
        ArrayList<UserGeoActivity> geoActivities = new ArrayList<UserGeoActivity>();

        String query = "SELECT  " +
                "BackEndUserId" + "," +
                "GPSType" + "," +
                "DeviceDateTime" + "," +
                "Type" + "," +
                "SyncStatus" + "," +
                "Latitude" + "," +
                "Longitude" + "," +
                "LocationNo" +
                " FROM " + "UserGeoActivity" + " as ug" +

                " WHERE DateTime(ug." + "DeviceDateTime" + ",'localtime') BETWEEN Datetime(?,'localtime') AND Datetime(?,'localtime') " +
                "ORDER BY " +
                "Datetime(" + "ug. " + "DeviceDateTime" + ",'localtime') DESC ";

        String msg = "query=" + query;
        // Dates are compared after conversion to local time on both sides, and rows come back
        // newest first.
        Cursor cur = getReadableDatabase().rawQuery(query, new String[]{fromDate, toDate});

        if (cur != null && cur.moveToFirst()) {
            while (!cur.isAfterLast()) {

                UserGeoActivity geoActivity = new UserGeoActivity();

                geoActivity.setBackEndUserId(cur.getInt(cur.getColumnIndex("BackEndUserId")));
                geoActivity.setDateTime(cur.getString(cur.getColumnIndex("DeviceDateTime")));
                geoActivity.setLatitude(cur.getDouble(cur.getColumnIndex("Latitude")));
                geoActivity.setLongitude(cur.getDouble(cur.getColumnIndex("Longitude")));
                geoActivity.setGPSType(cur.getInt(cur.getColumnIndex("GPSType")));
                geoActivity.setGeoLocationType(cur.getInt(cur.getColumnIndex("Type")));
                geoActivity.setLocationNo(cur.getInt(cur.getColumnIndex("LocationNo")));
                // SyncStatus is stored as an integer and read as true for any non-zero value.
                geoActivity.setSync(AppUtils.isNonZero(cur.getInt(cur.getColumnIndex("SyncStatus"))));

                geoActivities.add(geoActivity);
                cur.moveToNext();

            }
        }
        if (cur != null) {
            cur.close();
        }
        return geoActivities;
    }


    public ArrayList<Orders> getOrderHistory2(int orderType, int orderStatusId) {
        ArrayList<Orders> orders = new ArrayList<>();
        StringBuilder sb = new StringBuilder();
        sb.append("select orders.id, orders.orderNO, orders.retailerId,orders.mtRetailerId," +
                "orders.mtRetailerName as ModernTradeRetailerName,orders.melveroId,orders.orderBillDate , " +
                "orders.orderInvoiceValue , orders.routesId as OrderRouteId , orders.routeName as OrderRouteName , " +
                "mtr.name, orders.RetailerName as orderRetailerName,mtr.contactPerson, orders.orderDateTime," +
                "melvero.name as stokiestName,  orders.melveroName as orderMelveroName,  orders.TotalAmount,  orders.isSync,  " +
                "OrderStatus.Description,  OrderStatus.IsOrderStatus,  OrderStatus.OrderStatusId,  OrderStatus.Status,  " +
                "OrderStatus.OrderStatusType ,  r.routesname as RouteName ,  r.routesid as RouteId   from orders  " +
                "LEFT JOIN Melvero ON orders.melveroId = Melvero.id  " +
                "LEFT JOIN OrderStatus ON orders.OrderStatusId  = OrderStatus.OrderStatusId   " +
                "LEFT JOIN ModernTradeRetailer mtr ON orders.mtRetailerId = mtr.id  " +
                "LEFT JOIN ModernTradeRouteRetailer  mtrouteR  ON mtr.id = mtrouteR. retailerId  " +
                "LEFT JOIN routes  r ON mtrouteR.routesid = r. routesid  " +
                "where  (mtr.retailerAppId  IS NULL or mtr.retailerAppId  =  0 ) AND    " +
                "(melvero.MelveroAppId  IS NULL or melvero.MelveroAppId  =   0 ) ");
        // A status id of 0 means no status filter.
        if (orderStatusId != 0) {
            sb.append(" AND   orders.OrderStatusId = " + orderStatusId + " ");
        }
        sb.append(" AND   orders.orderType = " + orderType + "  order by  DateTime(orders.orderDateTime) desc ");

        // Execute the query
        String msg = "query Get All Order for Search Order History=" + sb.toString();
        Cursor cur = getReadableDatabase().rawQuery(sb.toString(), null);
        // Unlike the other readers, this assumes rawQuery returned a cursor; an empty result
        // leaves the loop at once because the cursor is already after the last row.
        cur.moveToFirst();
        while (!cur.isAfterLast()) {
            Orders order = new Orders();
            order.setId(cur.getInt(cur.getColumnIndex("id")));
            order.setAppOrderNo((cur.getInt(cur.getColumnIndex("orderNO"))));
            int routeId = cur.getInt(cur.getColumnIndex("OrderRouteId"));
            // An order with no stored route id falls back to the route reached through its modern
            // trade retailer link, which may itself be 0 when no link exists.
            if(routeId == 0) {
                routeId = cur.getInt(cur.getColumnIndex("RouteId"));
            }
            order.setRouteId(routeId);
            String routeName = cur.getString(cur.getColumnIndex("OrderRouteName"));
            // Same fallback for the name: a blank stored route name is replaced by the joined
            // route's name.
            if (StringUtils.sanitize(routeName).equalsIgnoreCase("")) {
                routeName = cur.getString(cur.getColumnIndex("RouteName"));
            }
            order.setRouteName(routeName) ;
            order.setModernTradeRetailerId((cur.getInt(cur.getColumnIndex("mtRetailerId"))));
            order.setModernTradeRetailerName(cur.getString(cur.getColumnIndex("ModernTradeRetailerName")));
            order.setMelveroId((cur.getInt(cur.getColumnIndex("melveroId"))));

            order.setRetailerName(cur.getString(cur.getColumnIndex("orderRetailerName")));
            order.setMelveroName(cur.getString(cur.getColumnIndex("orderMelveroName")));
            order.setBillDate((cur.getString(cur.getColumnIndex("orderBillDate"))));

            order.setInvoiceValue(cur.getDouble(cur.getColumnIndex("orderInvoiceValue")));

            // Stored times are UTC "yyyy-MM-dd HH:mm:ss"; they are shown in the device time zone,
            // e.g. "2024-01-05 18:30:00" UTC becomes "06 Jan 2024 12:00:00 AM" at UTC+05:30.
            order.setOrderDateTime(DateTimeUtils.convertDateFormat("yyyy-MM-dd HH:mm:ss", AppConstants.TimeZones.utcTimeZone, "dd MMM yyyy hh:mm:ss a", DateTimeUtils.getDefaultTimeZone(), cur.getString(cur
                    .getColumnIndex("orderDateTime"))));

            // The date-only field is parsed with a date pattern from the same stored string and
            // converted to the device zone.
            order.setDateOnly(DateTimeUtils.convertDateFormat("yyyy-MM-dd", AppConstants.TimeZones.utcTimeZone, "dd MMM yyyy", DateTimeUtils.getDefaultTimeZone(), cur.getString(cur
                    .getColumnIndex("orderDateTime"))));
            order.setTotalAmount(cur.getDouble(cur.getColumnIndex("TotalAmount")));

            order.setSync(AppUtils.isNonZero(cur.getInt(cur.getColumnIndex("isSync"))));

            final OrderStatus orderStatus = new OrderStatus();
            orderStatus.setDescription(cur.getString(cur.getColumnIndex("Description")));
            orderStatus.setIsOrderStatus(AppUtils.isNonZero(cur.getInt(cur.getColumnIndex("IsOrderStatus"))));
            orderStatus.setOrderStatusId((cur.getInt(cur.getColumnIndex("OrderStatusId"))));
            orderStatus.setOrderStatusType((cur.getInt(cur.getColumnIndex("OrderStatusType"))));
            orderStatus.setStatus(cur.getString(cur.getColumnIndex("Status")));
            order.setOrderStatus(orderStatus);
            order.setOrderStatusId(orderStatus.getOrderStatusId());

            ModernTradeRetailer modernTradeRetailer = new ModernTradeRetailer();
            // Names and contact persons may be stored encrypted and are decrypted only when
            // encryption is enabled.
            modernTradeRetailer.setName(AesStringCrypto.decryptIfEnabled(cur.getString(cur.getColumnIndex("name"))));
            modernTradeRetailer.setContactPerson(AesStringCrypto.decryptIfEnabled(cur.getString(cur.getColumnIndex("contactPerson"))));
            order.setmModernTradeRetailer(modernTradeRetailer);
            Melvero melvero = new Melvero();
            melvero.setName(AesStringCrypto.decryptIfEnabled(cur.getString(cur.getColumnIndex("stokiestName"))));
            order.setmMelvero(melvero);


            orders.add(order);
            cur.moveToNext();
        }
        if (cur != null) {
            cur.close();
        }
        return orders;
    }


    public double getProductRsp(int productId) {
        try {
            final Product product = (Product) getProductDao().queryBuilder()
                    .selectColumns("RSP")
                    .where()
                    .eq("id", productId)
                    .queryForFirst();
            // Only the RSP column is loaded; a missing product or an error returns 0.
            if(product != null) {
                return product.getRsp();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return 0;
    }


    public LinkedHashMap<String, Range> getRetailerOrderCounts(String fromDate, String toDate, int orderType) {
        LinkedHashMap<String, Range> range = new LinkedHashMap<String, Range>();
        final SQLiteDatabase db = getWritableDatabase();
        // The same from/to pair is bound twice, once for each half of the union; cancelled-type
        // orders (status type 9) are left out of the order counts only.
        String query = "SELECT  o.retailerId,  count(*) as count, 'o' as type ,  o.routeName as RouteName from orders o  " +
                "LEFT JOIN  routes r on  o.routesId = r.routesid " +
                "WHERE   o.OrderStatusId <> ( SELECT OrderStatusId from OrderStatus where OrderStatusType = 9)  " +
                "AND DateTime(o.orderDateTime,'localtime') between Datetime(?,'localtime') and Datetime(?,'localtime' ) " +
                "AND o. orderType = " + orderType + " group by o.routesId  union  " +
                "SELECT   n.retailerId,count(*) as count , 'n' as type,  n.routeName as RouteName FROM noorder n  " +
                "LEFT JOIN routes r on  n.routesId = r.routesid " +
                "WHERE  DateTime(n.orderDateTime,'localtime') between Datetime(?,'localtime') and Datetime(?,'localtime') " +
                "group by n.routesid ";

        String msg = ("Query Fetch Order, No Order" + query);
        // Four bind values, matching the four placeholders in query order.
        Cursor cursor = db.rawQuery(query, new String[]{fromDate, toDate, fromDate, toDate});
        cursor.moveToFirst();
        String routeName;
        // moveToFirst has already run; the do/while reads the first row before advancing.
        if (cursor.getCount() > 0) {

            int orderCount = 0;
            int noOrderCount = 0;

            do {

                 routeName = cursor.getString(cursor.getColumnIndex("RouteName"));
                // Null or blank route names are grouped under a localized placeholder so they
                // still appear as one entry.
                if (StringUtils.sanitize(routeName).equalsIgnoreCase("")) {
                    routeName = context.getString(R.string.empty_route_message);
                }


                String type = cursor.getString(cursor.getColumnIndex("type"));

                // Each union row is tagged 'o' for orders or 'n' for no-order visits; orders fill
                // the Range end and no-order visits fill its start, keyed by route name.
                switch (type) {
                    case "o":
                        orderCount = cursor.getInt(cursor.getColumnIndex("count"));
                        if (orderCount != 0) {
                            // Two routes sharing a display name, or several routes with an empty
                            // name mapped to the same message, merge into one key and the later
                            // row overwrites that side of the Range.
                            if (range.containsKey(routeName)) { // If Key is found in Map

                                Range selectedRange = range.get(routeName);
                                if (selectedRange != null) {
                                    selectedRange.setEnd(orderCount);
                                    range.put(routeName, selectedRange);
                                }
                            } else { // Key not found so insert new range
                                Range selectedRange = new Range();
                                selectedRange.setEnd(orderCount);
                                range.put(routeName, selectedRange);
                            }
                        }


                        break;
                    case "n":
                        noOrderCount = cursor.getInt(cursor.getColumnIndex("count"));
                        if (noOrderCount != 0) {
                            if (range.containsKey(routeName)) { // If Key is found in Map

                                Range selectedRange = range.get(routeName);
                                if (selectedRange != null) {
                                    selectedRange.setStart(noOrderCount);
                                    range.put(routeName, selectedRange);
                                }
                            } else { // Key not found so insert new range
                                Range selectedRange = new Range();
                                selectedRange.setStart(noOrderCount);
                                range.put(routeName, selectedRange);
                            }
                        }


                        break;
                  }


                String msgs = ("Retailer Name" + routeName + "\n" + "Order Count" + orderCount + "\n" + "No Order Count" + noOrderCount + "");
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }

        // Callers get null, not an empty map, when no orders or no-order visits fall in the range.
        if (!range.isEmpty())
            return range;
        else
            return null;
    }

    public TempOrderDetail getTempOrderDetail(int productId, boolean isFree) {

        try {
            TempOrderDetail orderDetail = getTempOrderDetailDao().queryBuilder()
                    .where()
                    .eq("ProductId", productId)
                    .and()
                    .eq("IsFree", isFree)
                    .queryForFirst();

            // Product name, variant, short code and schemes are filled in from the product table
            // only when a line exists.
            if (orderDetail != null) {
                final Product product = getProductById(orderDetail.getProductId());
                orderDetail.setProductName(product.getFullProductName());
                orderDetail.setProductVariant(product.getVariant());
                orderDetail.setProductShortCode(product.getShortCode());

                final List<TempOrderScheme> orderSchemes = getTempDetailSchemes(orderDetail);

                orderDetail.setSchemeApplied(orderSchemes != null && !orderSchemes.isEmpty());
                orderDetail.setAppliedSchemes(orderSchemes);
            }

            return orderDetail;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * The script is read from a raw resource; a read failure is rethrown unchecked because the
     * database cannot be set up without it.
     */
    public final void runSqlScript(SQLiteDatabase db, Integer id) {
        Resources res = context.getResources();
        try {
            // Load the SQL script from the given Raw Resource Id
            InputStream inputStream = res.openRawResource(id.intValue());
            BufferedReader buffer = new BufferedReader(new InputStreamReader(inputStream));
            executeSqlScript(db, buffer);
            buffer.close();
            inputStream.close();
        } catch (IOException e) {
            throw new RuntimeException("Unable to read SQL script", e);
        }
    }


    public void saveRetailerCategories(final List<RetailerCategory> retailerCategories) {

        try {
            Dao<RetailerCategory, Integer> retailerCategoryDao = getRetailerCategoryDao();
            retailerCategoryDao.callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() {

                    for (RetailerCategory category : retailerCategories) {
                        try {
                            // Each category is saved separately inside the batch, so one failing
                            // row does not stop the rest.
                            getSalesDataDao(DatabaseHelper.this).createOrUpdate(category);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            String msg = ("Retailer Category Exception" + e.getMessage());
        }

    }


    /**
     * Updates the status of every expense report row with the given report id; no match changes
     * nothing.
     */
    public void updateExpenseReportStatus(UpdateExpenseReportStatus updateExpenseReportStatus) {
        try {
            UpdateBuilder<ExpenseReport, Integer> updateExpenseReportBuilder = getExpenseReportDao().updateBuilder();
            updateExpenseReportBuilder.updateColumnValue("Status", updateExpenseReportStatus.getStatus());
            updateExpenseReportBuilder.where().eq("ExpenseReportId", updateExpenseReportStatus.getExpenseReportId());
            updateExpenseReportBuilder.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


}
