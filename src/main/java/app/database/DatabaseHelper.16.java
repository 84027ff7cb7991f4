package app.database;

import android.database.Cursor;
import android.text.TextUtils;
import app.util.AppConstants;
import app.util.AppFlags;
import app.util.DateTimeUtils;
import app.util.StringUtils;
import com.mivavan.field_sales.httpmodel.AddVisit;
import com.mivavan.field_sales.httpmodel.AddVisitDetails;
import com.mivavan.field_sales.httpmodel.AllOrderFulfillment;
import com.mivavan.field_sales.httpmodel.Fulfillment;
import com.mivavan.field_sales.httpmodel.OrderScheme;
import com.mivavan.field_sales.httpmodel.OrderStatus;
import com.mivavan.field_sales.httpmodel.Orders;
import com.mivavan.field_sales.httpmodel.OrdersDetails;
import com.mivavan.field_sales.httpmodel.Payment;
import com.mivavan.field_sales.httpmodel.PlaceOrder;
import com.mivavan.field_sales.httpmodel.Product;
import com.mivavan.field_sales.httpmodel.ProductCategory;
import com.mivavan.field_sales.httpmodel.ProductStock;
import com.mivavan.field_sales.httpmodel.Retailer;
import com.mivavan.field_sales.httpmodel.RetailerType;
import com.mivavan.field_sales.httpmodel.SetMelveroInvoiceResponse;
import com.mivavan.field_sales.httpmodel.SetMelveroPaymentResponse;
import com.mivavan.field_sales.httpmodel.Survey;
import com.mivavan.field_sales.httpmodel.SurveyFeedback;
import com.mivavan.field_sales.httpmodel.TempOrderScheme;
import com.mivavan.field_sales.leave.model.LeaveType;
import com.mivavan.field_sales.visit.jointVisit.model.JointVisit;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.UpdateBuilder;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * ORMLite helper for the app's local tables. DAOs are created lazily by their getters and cached
 * in the public fields, so those fields may still be null before the first getter call.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    public static String TAG = "DatabaseHelper";
    public static volatile DatabaseHelper instance;
    public Dao<Retailer, Integer> retailerDao = null;
    public Dao<Product, Integer> productDao = null;
    public Dao<Survey, Integer> surveyDao = null;
    public Dao<SurveyFeedback, Integer> surveyFeedbackDao = null;

    public Dao<JointVisit, Integer> jointVisitDao = null;

    public Dao<LeaveType, Integer> leaveTypeDao = null;

    public void updateOrders(ArrayList<Orders> orders) {
        try {

            String threadName = "Place Order Current Thread Name" + Thread.currentThread().getName();

            // The whole loop runs as one ORMLite batch. Each order has its own try, so an
            // SQLException skips only the rest of that order's steps, and the next order is still
            // processed.
            getOrdersDao().callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() {
                    String threadName = "Place Order Database Operation Current Thread Name" + Thread.currentThread().getName();

                    UpdateBuilder<Orders, Integer> order = null;
                    for (Orders order1 : orders) {
                        try {
                            order = getOrdersDao().updateBuilder();
                            // The server-side values, including the id, are written over the local
                            // row. The row is found by its app order number, not by id, because
                            // the id itself is being replaced.
                            order.updateColumnValue("id", order1.getId());
                            order.updateColumnValue("TotalAmount", order1.getTotalAmount());
                            order.updateColumnValue("ActualAmount", order1.getActualAmount());
                            order.updateColumnValue("OrderStatusId", order1.getOrderStatusId());
                            order.updateColumnValue("isSync", order1.isSync());
                            order.updateColumnValue("retailerId", order1.getRetailerId());
                            order.updateColumnValue("retailerName", order1.getRetailerName());
                            order.updateColumnValue("melveroId", order1.getMelveroId());
                            order.updateColumnValue("melveroName", order1.getMelveroName());
                            order.updateColumnValue("routesId", order1.getRouteId());
                            order.updateColumnValue("routeName", order1.getRouteName());
                            order.where().eq("orderNO", order1.getAppOrderNo());
                            int affectedOrderLines = order.update();
                            // This order matters. The order row is updated first, then its
                            // schemes, fulfillments and stock plan rows pick up the new order id,
                            // and only then are the detail items handled.
                            saveOrderSchemes(order1);
                            List<Fulfillment> fulfillments = getFulfillmentDao().queryBuilder().where().eq("AppOrderId", order1.getAppOrderNo()).query();
                            for (Fulfillment fulfillment : fulfillments) {
                                fulfillment.setOrderId(order1.getId());
                                fulfillment.setAppOrderId(order1.getAppOrderNo());
                                boolean recordExists2 = hasStringField(order1.getAppOrderNo(), "AppOrderId");
                                if (!recordExists2) {
                                    // The row must be created first so ORMLite assigns an id. A
                                    // blank fulfillment number, or a zero fulfillment id, then
                                    // defaults to that id, and the second update stores those
                                    // values.
                                    getFulfillmentDao().create(fulfillment);
                                    if (StringUtils.sanitize(fulfillment.getFulfillmentNo()).equalsIgnoreCase(""))
                                        fulfillment.setFulfillmentNo(String.valueOf(fulfillment.getId()));
                                    if (fulfillment.getFulfillmentId() == 0) fulfillment.setFulfillmentId(fulfillment.getId());
                                    getFulfillmentDao().update(fulfillment);
                                } else {
                                    updateOrderFulfillment(fulfillment, order1.getAppOrderNo(), "AppOrderId");
                                }
                            }
                            // Stock plan rows are either created or updated. Which one depends on
                            // whether the order number already counts as synced.
                            List<AllOrderFulfillment> orderStockList = getStockPlanDao().queryBuilder().where().eq("AppOrderId", order1.getAppOrderNo()).query();
                            for (AllOrderFulfillment orderStock : orderStockList) {
                                orderStock.setOrderId(order1.getId());
                                orderStock.setAppOrderId(order1.getAppOrderNo());
                                boolean recordExists = isRecordSynced(order1.getAppOrderNo());
                                if (!recordExists) {
                                    getStockPlanDao().create(orderStock);
                                } else {
                                    updateOrderFulfillment(orderStock);
                                }
                            }
                            removeItems(order1.getOrderDetails(),order1.getId(),order1.getAppOrderNo());
                        } catch (SQLException e) {
                            e.printStackTrace();
                            String message = "Place Order Database Operation Exception" + e.getMessage();
                        }
                    }
                    return null;
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            String message = "Place Order Database Operation Exception" + e.getMessage();
        }
    }

    public void updateInvoiceStatuses2(ArrayList<SetMelveroInvoiceResponse.InvoiceStatus> invoiceStatuses) {
        try {
            getMelveroInvoiceDao().callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws SQLException {
                    // Only entries the server accepted, or reported as already existing, are
                    // marked synced and given the server id. Rejected entries keep their local
                    // state, so they can be sent again.
                    UpdateBuilder uB = getMelveroInvoiceDao().updateBuilder();
                    for (SetMelveroInvoiceResponse.InvoiceStatus invoice : invoiceStatuses) {
                        if (invoice.isStatus() || invoice.isIsAlreadyExists()) {
                            uB.where().eq("MelveroInvoiceNo", invoice.getMelveroInvoiceNo());
                            uB.updateColumnValue("id", invoice.getId());
                            uB.updateColumnValue("isSync", 1);
                            int affectedRows = uB.update();
                            String message = "update invoice : " + affectedRows;
                        }
                    }
                    return null;
                }
            });


            // Runs after the batch so the second status pass sees the ids and sync flags written
            // above. It is skipped if the batch throws.
            updateInvoiceStatuses(invoiceStatuses);

        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final boolean apiNoExists(int apiNo) {
        try {
            if (getApiDetailDao().queryBuilder().where().eq("APINo", apiNo).countOf() >= 1L) {
                String message = "API Exists : true, " + apiNo;
                return true;
            }
            String message = "API exist : false, " + apiNo;
            return false;
        } catch (SQLException e) {
            String message = "APi Detail API Exists " + e.getMessage();
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Removes every no-order type row. Errors are silently ignored.
     */
    public void deleteAllNoOrderTypes() {
        try {
            getNoOrderTypeDao().deleteBuilder().delete();
        } catch (SQLException e) {
        }
    }

    public void deleteVisit(AddVisit visit) {
        try {
            DeleteBuilder<AddVisit, Integer> deleteBuilder = getAddVisitDao().deleteBuilder();
            deleteBuilder.where().eq("VisitId", visit.getVisitId());
            deleteBuilder.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ArrayList<Payment> getUnsyncedPayments() {
        new ArrayList<>();
        try {
            return (ArrayList<Payment>) getPaymentDao().queryBuilder().where().eq("isSync", 0).query();
        } catch (SQLException e) {
            e.printStackTrace();
            // Returns null on failure instead of an empty list.
            return null;
        }
    }

    /**
     * Returns 0 both when nothing is pending and when the query fails.
     */
    public int getPendingRecordCount() {
        long countOf;
        try {
            countOf = getPendingRecordDao().queryBuilder().where().eq("isSync", 0).countOf();
        } catch (SQLException e) {
            e.printStackTrace();
            return 0;
        }
        return (int) countOf;
    }

    public final ArrayList<ProductCategory> getActiveSubCategories(int parentCategoryId) {
        // The parent id is bound through a SelectArg instead of being joined into the query text.
        SelectArg parentArg = new SelectArg(Integer.valueOf(parentCategoryId));
        try {
            QueryBuilder<ProductCategory, Integer> queryBuilder = getProductCategoryDao().queryBuilder();
            queryBuilder.where().eq("productcategoryId", parentArg).and().eq("isActive", Boolean.TRUE);
            queryBuilder.orderByRaw("trim(name) COLLATE NOCASE").query();
            ArrayList<ProductCategory> categories = (ArrayList<ProductCategory>) queryBuilder.query();
            // When the flag is set, the comparator re-sorts the list after SQL has already ordered
            // it by trimmed name, ignoring case.
            if (AppFlags.useCategoryComparator) {
                Collections.sort(categories, new ProductCategory.ProductCatComparator());
            }
            return categories;
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Any failure, including a Throwable, yields the empty list created above, never null.
     */
    public List<RetailerType> getRetailerTypes() {
        List<RetailerType> retailerTypes = new ArrayList<>();
        try {
            retailerTypes = getRetailerTypeDao().queryBuilder().query();
        } catch (Throwable e) {
        }
        return retailerTypes;
    }

    /**
     * Lazily creates and caches the Survey DAO on first use.
     */
    public final Dao<Survey, Integer> getSurveyDao() throws SQLException {
        if (surveyDao == null) {
            surveyDao = getDao(Survey.class);
        }
        return surveyDao;
    }

    public final boolean modernTradeRetailerExists(int retailerId, boolean checkContact, String contact, String columnName) {
        String query;
        // The column name is wrapped in double quotes, and any inner quote is doubled, so it is
        // read as a single identifier. The contact is passed as a bound argument rather than
        // joined into the SQL.
        String column = "\"" + columnName.replace("\"", "\"\"") + "\"";
        Cursor cursor;
        if (checkContact) {
            query = " SELECT * FROM ModernTradeRetailer WHERE  " + column + " = " + retailerId + " AND contact = ?";
            cursor = getReadableDatabase().rawQuery(query, new String[]{String.valueOf(contact)});
        } else {
            query = " SELECT * FROM ModernTradeRetailer WHERE  " + column + " = " + retailerId;
            cursor = executeQuery(query);
        }
        String message = "Retailer Add Update query=" + query;
        // The count is read before the cursor is closed, because a closed cursor cannot be
        // queried.
        long count = cursor.getCount();
        if (cursor != null) {
            cursor.close();
        }
        if (count >= 1L) {
            String existsMessage = "Retailer Exists : true, " + retailerId + " " + contact;
            return true;
        }
        String existsMessage = "Retailer Exist : false, " + retailerId + " " + contact;
        return false;
    }

    // Copies the temporary schemes of an order detail into OrderScheme rows
    public void copyTempOrderSchemes(int tempOrderDetailId, int orderDetailId, int orderId, int appOrderId) {
        try {
            Iterator<TempOrderScheme> iterator = getTempOrderSchemeDao().queryBuilder().where().eq("OrderDetailId", tempOrderDetailId).query().iterator();
            // Only schemes flagged as order-level schemes add to this sum. Line-level schemes are
            // copied but leave the grand total unchanged.
            double orderSchemeDiscount = 0.0;
            while (iterator.hasNext()) {
                TempOrderScheme tempScheme = iterator.next();
                OrderScheme orderScheme = new OrderScheme();
                orderScheme.setOrderDetailId(orderDetailId);
                orderScheme.setOrderId(orderId);
                orderScheme.setAppOrderId(appOrderId);
                // The same detail id is stored as both the detail id and the app detail id of the
                // copied scheme.
                orderScheme.setAppOrderDetailId(orderDetailId);
                orderScheme.setFree(tempScheme.isFree());
                orderScheme.setDiscountFactor(tempScheme.getDiscountFactor());
                orderScheme.setDiscountTotal(tempScheme.getDiscountTotal());
                orderScheme.setUsePercentage(tempScheme.isUsePercentage());
                orderScheme.setSchemeId(tempScheme.getSchemeIdApplied());
                orderScheme.setOrderScheme(tempScheme.isOrderScheme());
                if (tempScheme.isOrderScheme()) {
                    orderSchemeDiscount += tempScheme.getDiscountTotal();
                }
                String message = "Scheme Order Update Status\nNo of Line Changed" + getOrderSchemeDao().create(orderScheme)
                        + "Scheme Order Order Id " + orderId + "\nScheme Id" + orderScheme.getSchemeId();
            }
            // The summed order-level discount is subtracted from the detail's grand total once,
            // after all copies are made. For example, discounts of 10 and 5 on a grand total of
            // 200 leave 185. Nothing is written when the sum is zero.
            if (orderSchemeDiscount > 0.0) {
                OrdersDetails details = getOrdersDetailsDao().queryForId(orderDetailId);
                details.setGrandTotal(details.getGrandTotal() - orderSchemeDiscount);
                getOrdersDetailsDao().update(details);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void markProductStocksSynced(ArrayList<Integer> ids) {
        try {
            UpdateBuilder<ProductStock, Integer> updateBuilder = getProductStockDao().updateBuilder();
            updateBuilder.updateColumnValue("isSync", Boolean.TRUE);
            updateBuilder.where().in("id", ids);
            updateBuilder.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void updatePaymentStatuses2(ArrayList<SetMelveroPaymentResponse.PaymentStatus> paymentStatuses) {
        try {
            getMelveroPaymentDao().callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws SQLException {
                    // Same rule as for invoices. Only accepted or already-existing payments get
                    // the server id and isSync = 1, matched by their collection number.
                    UpdateBuilder uB = getMelveroPaymentDao().updateBuilder();
                    for (SetMelveroPaymentResponse.PaymentStatus payment : paymentStatuses) {
                        if (payment.isStatus() || payment.isIsAlreadyExists()) {
                            uB.where().eq("PaymentCollectionNo", payment.getPaymentCollectionNo());
                            uB.updateColumnValue("id", payment.getId());
                            uB.updateColumnValue("isSync", 1);
                            int affectedRows = uB.update();
                            String message = "update payment : " + affectedRows;
                        }
                    }
                    return null;
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final boolean apiUrlExists(String apiUrl) {
        try {
            if (getApiDetailDao().queryBuilder().where().eq("APIUrl", apiUrl).countOf() >= 1L) {
                String message = "API Exists : true, " + apiUrl;
                return true;
            }
            String message = "API exist : false, " + apiUrl;
            return false;
        } catch (SQLException e) {
            String message = "APi Detail API Exists " + e.getMessage();
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Removes all order detail rows, for every order.
     */
    public void deleteAllOrderDetails() {
        try {
            DeleteBuilder<OrdersDetails, Integer> deleteBuilder = getOrdersDetailsDao().deleteBuilder();
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void deleteVisitDetails(int visitId) {
        try {
            DeleteBuilder<AddVisitDetails, Integer> deleteBuilder = getAddVisitDetailsDao().deleteBuilder();
            deleteBuilder.where().eq("VisitId", visitId);
            deleteBuilder.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ArrayList<PlaceOrder> getUnsyncedPlaceOrders() {
        try {
            ArrayList<PlaceOrder> placeOrders = new ArrayList<>();
            for (Orders order : (ArrayList<Orders>) getOrdersDao().queryBuilder().where().eq("isSync", Boolean.FALSE)
                    .query()) {
                List<OrderScheme> orderSchemes = new ArrayList<>();
                // Only order-level schemes of this app order are read here, with their discount
                // totals summed in SQL.
                String query = "select distinct(SchemeId) as SchemeId , sum(DiscountTotal) as DiscountTotal, IsFree , UsePercentage , DiscountFactor from orderscheme  where appOrderId = "
                        + order.getAppOrderNo() + " and IsOrderScheme = 1";
                Cursor cursor = executeQuery(query);
                String message = "Place Order All UnSync Order Scheme Query" + query;
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    do {
                        OrderScheme scheme = new OrderScheme();
                        scheme.setDiscountFactor(cursor.getDouble(cursor.getColumnIndex("DiscountFactor")));
                        scheme.setDiscountTotal(cursor.getDouble(cursor.getColumnIndex("DiscountTotal")));
                        int isFree = cursor.getInt(cursor.getColumnIndex("IsFree"));
                        boolean usePercentage = false;
                        scheme.setFree(isFree == 1);
                        if (cursor.getInt(cursor.getColumnIndex("UsePercentage")) == 1) {
                            usePercentage = true;
                        }
                        scheme.setUsePercentage(usePercentage);
                        scheme.setSchemeId(cursor.getInt(cursor.getColumnIndex("SchemeId")));
                        // Rows with SchemeId 0 are dropped, so a missing scheme is never sent.
                        if (scheme.getSchemeId() != 0) {
                            orderSchemes.add(scheme);
                        }
                    } while (cursor.moveToNext());
                }
                // An order with no schemes gets null rather than an empty list.
                if (!orderSchemes.isEmpty()) {
                    order.setOrderSchemes(orderSchemes);
                } else {
                    order.setOrderSchemes(null);
                }
                List<Integer> schemeIds = new ArrayList<>();
                for (OrderScheme scheme : orderSchemes) {
                    schemeIds.add(Integer.valueOf(scheme.getSchemeId()));
                }
                ArrayList<OrdersDetails> ordersDetails = (ArrayList<OrdersDetails>) getOrdersDetailsDao().queryBuilder().where()
                        .eq("appOrderId", order.getAppOrderNo()).query();
                if (ordersDetails != null && !ordersDetails.isEmpty()) {
                    for (OrdersDetails details : ordersDetails) {
                        if (details.getId() != 0) {
                            // A detail with a non-zero id takes its OrderDetailNo as its id. This
                            // happens before its schemes are looked up, so the lookup uses that
                            // number as OrderDetailId.
                            details.setId(details.getOrderDetailNo());
                        }
                        List<OrderScheme> detailSchemes = new ArrayList<>();
                        if (!schemeIds.isEmpty()) {
                            detailSchemes.addAll(getOrderSchemeDao().queryBuilder().where()
                                    .eq("OrderDetailId", Integer.valueOf(details.getId())).and()
                                    .eq("appOrderId", Integer.valueOf(details.getAppOrderId())).query());
                        } else {
                            detailSchemes.addAll(getOrderSchemeDao().queryBuilder().where()
                                    .eq("OrderDetailId", Integer.valueOf(details.getId())).and()
                                    .eq("appOrderId", Integer.valueOf(details.getAppOrderId())).query());
                        }
                        details.setOrderSchemes(detailSchemes);
                    }
                    order.setOrderDetails(ordersDetails);
                }
                // Orders without any detail rows are left out of the result entirely.
                if (ordersDetails != null && !ordersDetails.isEmpty()) {
                    placeOrders.add(createPlaceOrder(order, toPlaceOrderDetails(ordersDetails)));
                }
                if (cursor != null) {
                    cursor.close();
                }
            }
            return placeOrders;
        } catch (SQLException e) {
            e.printStackTrace();
            // Returns null on a database error, while an empty list means there is nothing to
            // sync. Callers must tell the two apart.
            return null;
        }
    }

    public Dao<JointVisit, Integer> getJointVisitDao() throws SQLException {
        if (jointVisitDao == null) {
            jointVisitDao = getDao(JointVisit.class);
        }
        return jointVisitDao;
    }

    public final Dao<Product, Integer> getProductDao() throws SQLException {
        if (productDao == null) {
            productDao = getDao(Product.class);
        }
        return productDao;
    }

    public int getUnsyncedRetailerCount() {
        long countOf;
        try {
            countOf = getRetailerDao().queryBuilder().where().eq("isSync", Boolean.FALSE).countOf();
        } catch (SQLException e) {
            e.printStackTrace();
            return 0;
        }
        return (int) countOf;
    }

    public final Dao<SurveyFeedback, Integer> getSurveyFeedbackDao() throws SQLException {

        if (surveyFeedbackDao == null) {
            surveyFeedbackDao = getDao(SurveyFeedback.class);
        }
        return surveyFeedbackDao;
    }

    /**
     * True only when all four fields match an existing no-order row. On a database error it
     * returns false.
     */
    public final boolean noOrderExists(int noOrderNo, int backEndUserId, String orderDateTime, int retailerId) {
        try {
            return getNoOrderDao().queryBuilder().where().eq("NoOrderNo", Integer.valueOf(noOrderNo)).and()
                    .eq("BackEndUserId", Integer.valueOf(backEndUserId)).and().eq("OrderDateTime", orderDateTime).and()
                    .eq("retailerId", Integer.valueOf(retailerId)).countOf() >= 1L;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * createOrUpdate replaces a row with the same id, so receiving the same status twice does not
     * duplicate it.
     */
    public void saveOrderStatuses(ArrayList<OrderStatus> orderStatuses) {
        try {
            getOrderStatusDao().callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws SQLException {
                    for (int i = 0; i < orderStatuses.size(); i++) {
                        getOrderStatusDao().createOrUpdate(orderStatuses.get(i));
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            String message = "Order Status Excepption" + e.getMessage();
        }
    }

    /**
     * Date strings are normalized to "MM/dd/yyyy HH:mm:ss" in UTC before each update. For example,
     * a time of "02:30:00 PM" is stored as "14:30:00". A ParseException leaves the batch, is
     * caught below, and the remaining feedbacks are not updated.
     */
    public void updateSurveyFeedbacks(ArrayList<SurveyFeedback> surveyFeedbacks)
    {
        try {
            getSurveyFeedbackDao().callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws SQLException, ParseException {

                    for(SurveyFeedback surveyFeedback : surveyFeedbacks)
                    {
                        if(!TextUtils.isEmpty(surveyFeedback.getDatetime())) {
                            SimpleDateFormat sdf = DateTimeUtils.newFormatter("MM/dd/yyyy HH:mm:ss", AppConstants.TimeZones.utcTimeZone);
                            String currentDateandTime = "";
                            Date currentDate = null;

                            // 12-hour values are parsed separately but always stored in the 24-hour format
                            if (!surveyFeedback.getDatetime().toLowerCase().contains("pm") && !surveyFeedback.getDatetime().toLowerCase().contains("am") ) {
                                currentDate = sdf.parse(surveyFeedback.getDatetime());
                            }else{
                                currentDate = DateTimeUtils.newFormatter("MM/dd/yyyy hh:mm:ss a", AppConstants.TimeZones.utcTimeZone).parse(surveyFeedback.getDatetime());
                            }

                            currentDateandTime = sdf.format(currentDate);
                            surveyFeedback.setDatetime(currentDateandTime);
                        }
                        getSurveyFeedbackDao().update(surveyFeedback);
                    }

                    return null;
                }
            });
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing unless syncStatus is true. The visit row is found by VisitNo and receives the
     * server VisitId.
     */
    public void updateVisitSyncStatus(int visitid, int visitNo, boolean syncStatus)
    {
        if(syncStatus) {
            try {

                UpdateBuilder<AddVisit, Integer> addVisitbuildUpdate = getAddVisitDao().updateBuilder();
                addVisitbuildUpdate.updateColumnValue("SyncStatus", syncStatus);
                addVisitbuildUpdate.updateColumnValue("VisitId", visitid);
                addVisitbuildUpdate.where().eq("VisitNo", visitNo);
                addVisitbuildUpdate.update();


                // Detail rows are matched on VisitId equal to the visit number. Their VisitId is
                // then rewritten to the server visit id.
                UpdateBuilder<AddVisitDetails, Integer> addVisitDetailbuildUpdate = getAddVisitDetailsDao().updateBuilder();
                addVisitDetailbuildUpdate.updateColumnValue("VisitId", visitid);
                addVisitDetailbuildUpdate.where().eq("VisitId", visitNo);
                addVisitDetailbuildUpdate.update();
            }catch (SQLException e1) {
                e1.printStackTrace();
            }
        }
    }

    public final boolean attendanceDetailExists(long attendanceDetailNo, int attendanceNo) {
        // Both numbers are numeric parameters, so they are joined directly into the SQL text.
        String query = " SELECT * FROM AttendanceDetail WHERE  AttendanceDetailNo = " + attendanceDetailNo + " AND AttendanceNo = " + attendanceNo;
        String message = "Attendance Detail Add Update query=" + query;
        Cursor cursor = executeQuery(query);
        long count = cursor.getCount();
        cursor.close();
        if (count >= 1L) {
            String existsMessage = "Attendance Detail Exists : true, " + attendanceDetailNo + " " + attendanceNo;
            return true;
        }
        String existsMessage = "Attendance Detail Exist : false, " + attendanceDetailNo + " " + attendanceNo;
        return false;
    }

    // Removes synced orders, together with their details, selected by the query below
    public void deleteOldSyncedOrders() {
        // The ids are first collected and the cursor closed, and only then are the rows deleted.
        try {
            ArrayList<Orders> syncedOrders = new ArrayList<>();
            StringBuilder query = new StringBuilder();
            query.append("SELECT  id FROM orders WHERE isSync = ' 1 ' AND  'DateTime(orderDateTime) <= DateTime('now', '+70 day ')");
            String message = "query=" + query.toString();
            Cursor cursor = getReadableDatabase().rawQuery(query.toString(), null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Orders order = new Orders();
                order.setId(cursor.getInt(cursor.getColumnIndex("id")));
                syncedOrders.add(order);
                cursor.moveToNext();
            }
            if (cursor != null) {
                cursor.close();
            }
            // Detail rows are deleted before their order rows, so no detail is left pointing at a
            // removed order.
            for (int i = 0; i < syncedOrders.size(); i++) {
                DeleteBuilder<OrdersDetails, Integer> detailsDeleteBuilder = getOrdersDetailsDao().deleteBuilder();
                detailsDeleteBuilder.where().eq("orderId", syncedOrders.get(i).getId());
                detailsDeleteBuilder.delete();
            }
            for (Orders order : syncedOrders) {
                DeleteBuilder<Orders, Integer> orderDeleteBuilder = getOrdersDao().deleteBuilder();
                orderDeleteBuilder.where().eq("id", order.getId());
                orderDeleteBuilder.delete();
                String deletedMessage = "order deleted=" + order.getId();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void deleteVisitByNo(int visitNo) {
        try {
            DeleteBuilder<AddVisit, Integer> deleteBuilder = getAddVisitDao().deleteBuilder();
            deleteBuilder.where().eq("VisitNo", visitNo);
            deleteBuilder.delete();
        } catch (Exception e) {
            e.printStackTrace();
            String message = "Visit Delete Exception" + e.getMessage();
        }
    }
}
