package app.database;

import android.database.Cursor;
import android.text.TextUtils;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.httpmodel.AddVisit;
import com.mivavan.field_sales.httpmodel.AddVisitDetails;
import com.mivavan.field_sales.httpmodel.Fulfillment;
import com.mivavan.field_sales.httpmodel.FulfillmentDetail;
import com.mivavan.field_sales.httpmodel.NewSurveyFeedback;
import com.mivavan.field_sales.httpmodel.ProductDetailTerritories;
import com.mivavan.field_sales.httpmodel.ProductDetails;
import com.mivavan.field_sales.httpmodel.Retailer;
import com.mivavan.field_sales.httpmodel.RetailerFieldValues;
import com.mivavan.field_sales.httpmodel.RetailerRating;
import com.mivavan.field_sales.httpmodel.Routes;
import com.mivavan.field_sales.httpmodel.MelveroPayment;
import com.mivavan.field_sales.httpmodel.TempOrderDetail;
import com.mivavan.field_sales.httpmodel.TempOrderScheme;
import com.mivavan.field_sales.melvero.domain.model.Melvero;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;

import app.util.AppConstants;
import app.util.AppFlags;
import app.util.AppUtils;
import app.util.DateTimeUtils;
import app.core.database.util.SharedPrefs;
import app.core.database.util.StringUtils;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    public Dao<Retailer, Integer> retailerDao = null;
    public Dao<MelveroPayment, Integer> melveroPaymentDao = null;
    public Dao<RetailerRating, Integer> retailerRatingDao = null;

    /**
     * Each DAO is made once and then reused; this is not guarded against two threads at once.
     */
    public final Dao<RetailerRating, Integer> getRetailerRatingDao() throws SQLException {
        if (retailerRatingDao == null) {
            retailerRatingDao = getDao(RetailerRating.class);
        }
        return retailerRatingDao;
    }

    public final Dao<MelveroPayment, Integer> getMelveroPaymentDao() throws SQLException {
        if (melveroPaymentDao == null) {
            melveroPaymentDao = getDao(MelveroPayment.class);
        }
        return melveroPaymentDao;
    }

    public final void saveProductDetailTerritories(ArrayList<Integer> territoryIds, ProductDetails productDetails)
            throws SQLException {
        for (Integer territoryId : territoryIds) {
            ProductDetailTerritories territories = new ProductDetailTerritories();
            territories.setProductId(productDetails.getProductId());
            territories.setProduuctDetailId(productDetails.getId());
            territories.setTerritoryId(territoryId);
            getProductDetailTerritoriesDao().createOrUpdate(territories);
        }
    }

    public void addVisitDetail(int visitId, int activityId, int activityType) {
        // Visit details are recorded only when visits are turned on in shared preferences.
        if (SharedPrefs.getInstance()
                .getBooleanFrom("mivavan_shared_pref", "IsVisitEnable")) {
            AddVisitDetails details = new AddVisitDetails();
            details.setVisitId(visitId);
            details.setActivityId(activityId);
            details.setActivityType(activityType);
            addVisitDetails(details);
        }
    }

    public void addVisitActivity(int activityId, int activityType) {
        if (SharedPrefs.getInstance()
                .getBooleanFrom("mivavan_shared_pref", "IsVisitEnable")) {
            // A visit id of 0 means no visit is open, so nothing is recorded.
            if (SharedPrefs.getInstance().getIntOrDefault("visit_id", 0) != 0) {
                AddVisitDetails details = new AddVisitDetails();
                details.setVisitId(SharedPrefs.getInstance().getIntOrDefault("visit_id", 0));
                details.setActivityId(activityId);
                details.setActivityType(activityType);
                addVisitDetails(details);
            }
        }
    }

    public int getOrderStatusId2(int orderId) {
        int orderStatusId2 = 0;
        try {
            String query = "select OrderStatusId from orders  WHERE id =' " + orderId + "' ";
            String message = "query Single Order Detail=" + query;
            Cursor cursor = getReadableDatabase().rawQuery(query, null);
            // When more than one row matches, the loop keeps the status of the last row; with no
            // match it returns 0.
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    orderStatusId2 = cursor.getInt(cursor.getColumnIndex("OrderStatusId"));
                    cursor.moveToNext();
                }
            }
            if (cursor != null)
                cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return orderStatusId2;
    }

    public List<RetailerRating> getActiveRetailerRatings() {
        try {
            List<RetailerRating> retailerRatings = getRetailerRatingDao().queryBuilder().where()
                    .eq("IsActive", true).query();
            // Always returns a list, which is empty on error or when no rows match.
            if (retailerRatings != null) return retailerRatings;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    public int countUnsyncedInvoices() {
        try {
            return (int) getMelveroInvoiceDao().queryBuilder().where().eq("isSync", 0).countOf();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public void saveSurveyFeedbacks(final List<NewSurveyFeedback> feedbacks, final boolean sync,
                                    final boolean isSurveyForStock) {
        try {
            // All feedbacks are written in one batch, and an error stops the rest of the batch.
            getNewSurveyFeedbackDao().callBatchTasks(new Callable<Void>() {
                public Void call() throws SQLException {
                    for (NewSurveyFeedback feedback : feedbacks) {
                        feedback.setSync(sync);
                        // For stock surveys, feedback for the same survey and retailer is updated
                        // rather than added again.
                        if (isSurveyForStock) {
                            if (!isStockAvailable(DatabaseHelper.this, feedback.getNSurveyId(), feedback.getRetailerId())) {
                                getVisitDao(DatabaseHelper.this).create(feedback);
                            } else {

                                updateNewSurveyFeedback(feedback);
                            }
                        } else {
                            getVisitDao(DatabaseHelper.this).create(feedback);
                        }
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            String error = "Survey Feedback Exception Error Message" + e.getMessage();
        }
    }

    public void saveFulfillment(Fulfillment fulfillment, int appOrderId, String appOrderIdStr) {
        try {

            fulfillment.setAppOrderId(appOrderId);
            // Insert Fulfillment

            if (!isOrderFulfilled(appOrderId, "AppOrderId")) {
                getFulfillmentDao().create(fulfillment);
                // The row id exists only after create(), so the fulfillment number and id are
                // copied from it and then written back with a second update; reordering these
                // steps would store an id of 0.
                fulfillment.setFulfillmentNo(String.valueOf(fulfillment.getId()));
                fulfillment.setFulfillmentId(fulfillment.getId());
                getFulfillmentDao().update(fulfillment);
            } else {
                updateOrderFulfillment(fulfillment, appOrderId, appOrderIdStr);
            }

            // Insert Fulfillment Details
            List<FulfillmentDetail> fulfillmentDetailList = fulfillment.getFulfillmentDetails();
            for (FulfillmentDetail fulfillmentDetail : fulfillmentDetailList) {

                try {
                    fulfillmentDetail.setAppOrderId(appOrderId);
                    fulfillmentDetail.setFulfilmentId(fulfillment.getFulfillmentId());

                    // A detail counts as existing when a row matches this app order id and
                    // OrderDetailNo; new rows go through createOrUpdate, and matching rows are
                    // updated in place instead.
                    if (!fulfillmentDetailExists(appOrderId, "AppOrderId", fulfillmentDetail.getOrderDetailNo(), "OrderDetailNo")) {

                        // On first insert the whole quantity is marked unsynced, so that later
                        // sync can report it.
                        fulfillmentDetail.setUnSyncQuantity(fulfillmentDetail.getQuantity());

                        getFulfillmentDetailDao().createOrUpdate(fulfillmentDetail);

                    /*
                     * Set FulfillmentDetailId and FulfillmentDetailNo if
                     * fulfillmentId returned 0 or null
                     */

                        if (fulfillmentDetail.getFulFillmentDetailId() == 0)
                            fulfillmentDetail.setFulFillmentDetailId(fulfillmentDetail.getId());

                        // Only an empty or blank number is replaced with the generated row id; a
                        // number that is already set is kept.
                        if (StringUtils.sanitize(fulfillmentDetail.getFulFillmentDetailNo())
                                .equalsIgnoreCase(""))
                            fulfillmentDetail.setFulFillmentDetailNo(String.valueOf(fulfillmentDetail
                                    .getId()));

                        // This second write is needed because the id-based fallbacks above were
                        // only set on the object after the row was created.
                        getFulfillmentDetailDao().update(fulfillmentDetail);
                    } else {
                        // Existing details are updated with the parent fulfillment's sync flag, so
                        // a synced fulfillment also marks its details.
                        updateFulfillmentDetail(fulfillmentDetail, appOrderId, "AppOrderId", fulfillmentDetail.getOrderDetailNo(),
                                "OrderDetailNo", fulfillment.isSync());
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                    String error = "Fulfillment Exception" + e.getMessage();
                }
            }

        } catch (SQLException e) {
            e.printStackTrace();
            String error = "Fulfillment Exception" + e.getMessage();
        }
    }

    public void saveOrderFulfillments(List<Fulfillment> fulfillments, String orderIdStr) {
        for (Fulfillment fulfillment : fulfillments) {
            try {
                SimpleDateFormat format = DateTimeUtils.getDateFormat("MM/dd/yyyy HH:mm:ss",
                        AppConstants.TimeZones.utcTimeZone);
                Date date;
                // the time may also come in 12-hour format with am/pm
                if (!fulfillment.getFulfillmentDateTime().toLowerCase().contains("pm")
                        && !fulfillment.getFulfillmentDateTime().toLowerCase().contains("am")) {
                    date = format.parse(fulfillment.getFulfillmentDateTime());
                } else {
                    date = DateTimeUtils.getDateFormat("MM/dd/yyyy hh:mm:ss a", AppConstants.TimeZones.utcTimeZone)
                            .parse(fulfillment.getFulfillmentDateTime());
                }
                // The stored text is always rewritten in the 24-hour pattern, so both input forms
                // are saved the same way, along with the epoch milliseconds.
                if (date != null)
                    fulfillment.setFulfillmentDateTime(format.format(date));
                fulfillment.setFulfillmentDateTimeLong(date.getTime());

                if (TextUtils.isEmpty(fulfillment.getFulfillmentNo()))
                    fulfillment.setFulfillmentNo(String.valueOf(fulfillment.getFulfillmentId()));
                // Rows saved here are marked as synced, unlike those from saveFulfillment, which
                // keep the flag they came with.
                fulfillment.setSync(true);

                // The existence check here uses OrderId rather than AppOrderId, so rows from this
                // path are matched by order id.
                if (!isOrderFulfilled(fulfillment.getOrderId(), "OrderId")) {
                    String message = "false order Id" + fulfillment.getOrderId();
                    getFulfillmentDao().createOrUpdate(fulfillment);

                    if (StringUtils.sanitize(fulfillment.getFulfillmentNo()).equalsIgnoreCase(""))
                        fulfillment.setFulfillmentNo(String.valueOf(fulfillment.getId()));

                    // A fulfillment id of 0 falls back to the local row id, so details below can
                    // still link to their parent.
                    if (fulfillment.getFulfillmentId() == 0)
                        fulfillment.setFulfillmentId(fulfillment.getId());

                    String updateMessage = "Order Fulfillment Updated Row Count" + getFulfillmentDao().update(fulfillment);
                } else {
                    String message = "true order Id" + fulfillment.getOrderId();
                    updateOrderFulfillment(fulfillment, fulfillment.getOrderId(), orderIdStr);
                }

                for (FulfillmentDetail fulfillmentDetail : fulfillment.getFulfillmentDetails()) {
                    try {
                        // Each detail takes its parent's ids, which are final only after the
                        // create or update above, so this loop must run after the parent is saved.
                        fulfillmentDetail.setFulfilmentId(fulfillment.getFulfillmentId());
                        fulfillmentDetail.setAppOrderId(fulfillment.getAppOrderId());
                        fulfillmentDetail.setOrderId(fulfillment.getOrderId());

                        // An empty detail number falls back to the detail id; if that id is also
                        // 0, it is replaced again after the insert below.
                        if (TextUtils.isEmpty(fulfillmentDetail.getFulFillmentDetailNo()))
                            fulfillmentDetail.setFulFillmentDetailNo(String.valueOf(fulfillmentDetail
                                    .getFulFillmentDetailId()));

                        if (!fulfillmentDetailExists(fulfillment.getOrderId(), "orderId", fulfillmentDetail.getOrderDetailId(),
                                "OrderDetailId")) {
                            getFulfillmentDetailDao().createOrUpdate(fulfillmentDetail);

                            if (fulfillmentDetail.getFulFillmentDetailId() == 0)
                                fulfillmentDetail.setFulFillmentDetailId(fulfillmentDetail.getId());

                            if (StringUtils.sanitize(fulfillmentDetail.getFulFillmentDetailNo())
                                    .equalsIgnoreCase(""))
                                fulfillmentDetail.setFulFillmentDetailNo(String.valueOf(fulfillmentDetail
                                        .getId()));

                            getFulfillmentDetailDao().update(fulfillmentDetail);
                        } else {
                            updateFulfillmentDetail(fulfillmentDetail, fulfillment.getOrderId(), "orderId",
                                    fulfillmentDetail.getOrderDetailId(), "OrderDetailId", fulfillment.isSync());
                        }
                    } catch (SQLException e) {
                        e.printStackTrace();
                        String error = "order Fulfillment Save Exception" + e.getMessage();
                    }
                }
            } catch (Throwable t) {
                String error = "order Fulfillment Save Exception" + t.getMessage();
            }
        }
    }

    public int updateRetailerAppId(int retailerId, boolean hashColumn1) {
        int hashCode = -1;
        try {
            // The hash replaces retailerDbId on every row that had the old id; retailerAppId
            // changes only when hashColumn1 is set. If an exception is thrown after the hash is
            // made, the hash is still returned even though no row was changed.
            hashCode = AppUtils.generateHash(retailerId);
            UpdateBuilder<Retailer, Integer> updateBuilder = getRetailerDao().updateBuilder();
            if (hashColumn1)
                updateBuilder.updateColumnValue("retailerAppId", hashCode);
            updateBuilder.updateColumnValue("retailerDbId", hashCode);
            updateBuilder.where().eq("retailerDbId", retailerId);

            updateBuilder.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return hashCode;
    }

    public int updateRetailerFieldValuesId(int id) {
        int hashCode = -1;
        try {
            // Every RetailerFieldValues row with this Id gets the hashed Id; the new Id is
            // returned so callers can carry it.
            hashCode = AppUtils.generateHash(id);
            UpdateBuilder<RetailerFieldValues, Integer> updateBuilder = getRetailerFieldValuesDao()
                    .updateBuilder();
            updateBuilder.updateColumnValue("Id", hashCode);
            updateBuilder.where().eq("Id", id);

            updateBuilder.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return hashCode;
    }

    public void saveTempOrderDetail(TempOrderDetail tempOrderDetail) {
        try {
            // insert free products only if they are not already inserted
            if (!hasFreeProductDetail(tempOrderDetail.getProductId(), tempOrderDetail.isFree())) {
                getTempOrderDetailDao().create(tempOrderDetail);
            } else {
                TempOrderDetail detail = getTempOrderDetailDao().queryBuilder().where()
                        .eq("ProductId", tempOrderDetail.getProductId()).and().eq("IsFree", false).queryForFirst();
                detail.setQuantity(tempOrderDetail.getQuantity());
                detail.setProductPrice(tempOrderDetail.getProductPrice());
                detail.setMRP(tempOrderDetail.getMRP());
                detail.setRsp(tempOrderDetail.getRsp());
                detail.setTotal(tempOrderDetail.getTotal());
                detail.setActualTotal(tempOrderDetail.getActualTotal());
                getTempOrderDetailDao().update(detail);
                // The caller's object takes the id of the row that was updated, so later scheme
                // rows can refer to it.
                tempOrderDetail.setID(detail.getID());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void saveTempOrderScheme(TempOrderScheme tempOrderScheme) {
        try {
            /*
             * insert schemes only if they are not already inserted
             * against orderdetail
             */
            if (!isOrderDetailSchemeApplied(tempOrderScheme.getOrderDetailId(),
                    tempOrderScheme.getSchemeIdApplied())) {
                getTempOrderSchemeDao().create(tempOrderScheme);
            } else {
                TempOrderScheme orderScheme = getTempOrderSchemeDao().queryBuilder().where()
                        .eq("OrderDetailId", tempOrderScheme.getOrderDetailId()).and()
                        .eq("SchemeApplied", tempOrderScheme.getSchemeIdApplied()).queryForFirst();

                orderScheme.setFree(tempOrderScheme.isFree());
                orderScheme.setAppliedOnCategory(tempOrderScheme.isAppliedOnCategory());

                orderScheme.setOrderScheme(tempOrderScheme.isOrderScheme());

                getTempOrderSchemeDao().update(orderScheme);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void deleteTempOrderDetails() {
        try {
            // This clears the table behind getJunctionRetailerDao, whatever the method's name
            // suggests.
            getJunctionRetailerDao().deleteBuilder().delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public boolean deleteStockists() {
        try {
            int i = getMelveroDao().deleteBuilder().delete();
            String message = "Table Melvero deleted " + i;
            // Returns true only when at least one row was deleted; an empty table gives false,
            // just as an error does.
            return i > 0;
        } catch (SQLException e) {
            e.printStackTrace();
            String error = "Delete Territory Exception" + e.getMessage();
        }
        return false;
    }

    /**
     * Delete records from ModernTradeRetailerMelvero
     *
     * @param retailerAppId Value to match in the given column
     * @param column        Name of the column of database to check in
     * @param retailerDbId  Id in server database
     * @param includeZeros  Also require retailerAppId or retailerId to be 0
     */
    public void deleteModernTradeRetailerStockists(int retailerAppId, String column,
                                                   int melveroId, int retailerDbId, boolean includeZeros) {
        StringBuilder query = new StringBuilder();
        query.append("DELETE FROM ");
        query.append("ModernTradeRetailerMelvero");
        query.append(" WHERE ");

        query.append(column);
        query.append(" = ");
        query.append(retailerAppId);
        query.append("");

        // With includeZeros, the extra conditions are added without brackets, so SQL operator
        // order decides how OR and AND combine.
        if (includeZeros) {
            if (column.equalsIgnoreCase("retailerAppId")) {
                query.append(" OR retailerId = ");
                query.append(retailerDbId);
                query.append("");
            }
            query.append(" AND  ( retailerAppId = '0' OR retailerId =' 0' ) ");
        }

        try {
            getModernTradeRetailerHasMelveroDao().executeRaw(query.toString());
        } catch (SQLException e) {
            e.printStackTrace();
            String error = "Delete Modern Trade Retailer Melvero Exception" + e.getMessage();
        }
    }

    public void deleteOldSurveyFeedbacks() {
        // Only synced feedback rows are removed; the date compared against is 70 days after now.
        String query = "DELETE FROM surveyfeedback WHERE issync = ' 1 " + "' AND  DateTime(surveydatetime) " + "<= " + "DateTime('now', " + "'" +
                        "+70" + " day " + "')";
        getWritableDatabase().execSQL(query);
        String message = "Delete Old days Survey Feedback  Query" + query;

    }

    public ArrayList<Melvero> searchStockists(String searchText, boolean allStockists,
                                               int offset, int limit) {
        ArrayList<Melvero> list = new ArrayList<Melvero>();

        // build the query
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("select * FROM ");
        stringBuilder.append("melvero");
        stringBuilder.append(" ");

        // match name, contact person or contact
        stringBuilder.append(" WHERE ");
        stringBuilder.append(" ( ");
        stringBuilder.append(" ( ");
        stringBuilder.append("name");
        stringBuilder.append(" LIKE '%");
        // Single quotes are doubled so that search text can sit inside a SQL string literal.
        stringBuilder.append(searchText.replace("'", "''"));
        stringBuilder.append("%' ");
        stringBuilder.append(" ) ");

        stringBuilder.append(" OR ");
        stringBuilder.append(" ( ");
        stringBuilder.append("contactPerson");
        stringBuilder.append(" LIKE '%");
        stringBuilder.append(searchText.replace("'", "''"));
        stringBuilder.append("%' ");
        stringBuilder.append(" ) ");

        stringBuilder.append(" OR ");
        stringBuilder.append(" ( ");
        stringBuilder.append("contact");
        stringBuilder.append(" LIKE '%");
        stringBuilder.append(searchText.replace("'", "''"));
        stringBuilder.append("%' ");
        stringBuilder.append(" ) ");
        stringBuilder.append(" ) ");

        // only active stockists
        stringBuilder.append("  AND ");
        stringBuilder.append("isActive");
        stringBuilder.append(" = ");
        stringBuilder.append(" 1 ");

        // With allStockists false, the OR clause is added after the other conditions without
        // brackets, so app-created rows matching it are returned whatever the name filter or
        // active flag says.
        stringBuilder.append("  AND  ( MelveroAppId ='  0' AND isSync ='  1' ) ");

        if (!allStockists) {
            // also include stockists created in the app without a server id
            stringBuilder.append(
                    " OR  ( MelveroAppId <>'  0'  AND id ='  0' ) ");
        }
        stringBuilder.append(" ORDER BY ");
        stringBuilder.append("name");
        stringBuilder.append(" COLLATE NOCASE ASC");
        // Paging is done in SQL; the list is sorted again below only when AppFlags.enabled is set,
        // which reorders items within this page only.
        stringBuilder.append(" LIMIT " + limit);
        stringBuilder.append(" OFFSET " + offset);

        String message = "Melvero All Search Melvero " + stringBuilder.toString();

        Cursor retailerCursor = executeQuery(stringBuilder.toString());
        if (retailerCursor != null && retailerCursor.moveToFirst()) {
            while (!retailerCursor.isAfterLast()) {
                Melvero melvero = new Melvero();

                melvero.setAddressLine1(
                        retailerCursor.getString(retailerCursor.getColumnIndex("addressLine1")));
                melvero.setAddressLine2(
                        retailerCursor.getString(retailerCursor.getColumnIndex("addressLine2")));
                melvero.setContact(retailerCursor.getString(retailerCursor.getColumnIndex("contact")));
                melvero.setContactPerson(
                        retailerCursor.getString(retailerCursor.getColumnIndex("contactPerson")));
                melvero.setDistributorId(retailerCursor.getInt(retailerCursor.getColumnIndex("DistributorId")));
                melvero.setDistributorIds(
                        retailerCursor.getString(retailerCursor.getColumnIndex("DistributorIds")));
                melvero.setImage(retailerCursor.getString(retailerCursor.getColumnIndex("image")));
                melvero.setActive(AppUtils.isNonZero(
                        retailerCursor.getInt(retailerCursor.getColumnIndex("isActive"))));
                melvero.setImageUploadRequired(AppUtils.isNonZero(retailerCursor
                        .getInt(retailerCursor.getColumnIndex("isImageUploadRequired"))));
                melvero.setSync(AppUtils
                        .isNonZero(retailerCursor.getInt(retailerCursor.getColumnIndex("isSync"))));
                melvero.setLatitude(retailerCursor.getString(retailerCursor.getColumnIndex("latitude")));
                melvero.setLongitude(retailerCursor.getString(retailerCursor.getColumnIndex("longitude")));
                melvero.setMail(retailerCursor.getString(retailerCursor.getColumnIndex("email")));
                melvero.setMelveroCode(retailerCursor.getString(retailerCursor.getColumnIndex("MelveroCode")));
                melvero.setName(retailerCursor.getString(retailerCursor.getColumnIndex("name")));
                melvero.setPinCode(retailerCursor.getString(retailerCursor.getColumnIndex("PinCode")));
                melvero.setMelveroAddUpdateErrorMessage(retailerCursor.getString(retailerCursor.getColumnIndex("MelveroAddUpdateErrorMessage")));
                melvero.setMelveroAppId(retailerCursor.getInt(retailerCursor.getColumnIndex("MelveroAppId")));
                melvero.setMelveroServerId(retailerCursor.getInt(retailerCursor.getColumnIndex("id")));

                String commaSep = melvero.getDistributorIds();
                if (!StringUtils.sanitize(commaSep).equalsIgnoreCase("")) {
                    // Distributor ids are split on commas, with spaces around them ignored; for
                    // example "3, 7 ,9" gives [3, 7, 9]. A piece that is not a number throws
                    // NumberFormatException.
                    String[] array = commaSep.split("\\s*,\\s*");
                    ArrayList<Integer> distributors = new ArrayList<>();
                    for (String s : array) {
                        distributors.add(Integer.parseInt(s));
                    }
                    melvero.setDistributors(distributors);
                }
                // Add the details into list
                list.add(melvero);
                // next row
                retailerCursor.moveToNext();

            }
        }
        if (retailerCursor != null)
            retailerCursor.close();

        if (AppFlags.enabled)
            Collections.sort(list, new Melvero.StockiestComparator());

        return list;
    }

    public double getTempOrderTotal() {
        try {
            String query = "select sum(Total) from temporderdetail";

            Cursor cursor = executeQuery(query);

            double result = 0;

            // The sum of an empty table is one row holding NULL, which getDouble reads as 0; any
            // failure also returns 0.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                result = cursor.getDouble(0);
            }

            if (cursor != null)
                cursor.close();

            return result;
        } catch (Throwable t) {
            return 0;
        }
    }

    public ArrayList<AddVisit> getFilteredVisits(String todayDate, int activityType, int selectEmployeeUserId) {
        String query;
        ArrayList<AddVisit> arrVisits = new ArrayList<>();
        ArrayList<Integer> savedVisitIds = new ArrayList<>();
        AddVisit visit;

        // Only visits whose date starts with todayDate are kept, and only those not joined to
        // another visit, tied to the user and having a detail of the given activity type. They are
        // ordered newest start time first.
        query = "Select Id, VisitId from AddVisit" + " where " + "VisitDateTime" + " like " + "'"
                + String.valueOf(todayDate).replace("'", "''") + "%" + "'  " + "AND  " + "JointVisitId" + "  = " + "0"
                + "  and VisitId in (select " + "visitId" + " from " + "AddVisitDetail" +
                        " where " + "ActivityType" + " = " +
                        activityType + ") and BackEndUserId" + " =  " + selectEmployeeUserId + " ORDER BY " + "datetime(" + "StartTime" +
                        ") DESC";

        String message = "Filtered Visit Query" + query;
        Cursor cursor = executeQuery(query);
        // The cursor is not checked for null before use here, so executeQuery is expected to
        // always return one.
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {

            do {
                savedVisitIds.add(cursor.getInt(cursor.getColumnIndex("VisitId")));
            } while (cursor.moveToNext());
        }

        if (cursor != null)
            cursor.close();

        for (int count = 0; count < savedVisitIds.size(); count++) {
            // Add visit
            visit = findVisit(savedVisitIds.get(count), "VisitId");
            if (visit != null) {
                // Each visit carries only the details of the requested activity type.
                visit.setDetails((ArrayList<AddVisitDetails>) findVisitDetailsByType(visit.getVisitId(), activityType));
                // A blank retailer name is filled in from the retailer table when that retailer
                // exists.
                if (StringUtils.sanitize(visit.getRetailerName()).equalsIgnoreCase("")) {
                    Retailer retailer = MonefsmApp.getDataManager().getRetailerById2(visit.getRetailerId());
                    if (retailer != null)
                        visit.setRetailerName(retailer.getName());
                }
                arrVisits.add(visit);
            }
        }
        return arrVisits;
    }

    /**
     * Search All Routes
     *
     * @param searchText
     * @param searchAny
     * @return
     */
    public ArrayList<Routes> searchRoutes(String searchText, boolean searchAny) {
        ArrayList<Routes> list = new ArrayList<Routes>();
        String todaysDate = DateTimeUtils.formatNow("yyyy-MM-dd",
                AppConstants.TimeZones.utcTimeZone);

        StringBuilder query = new StringBuilder();
        query.append("select distinct r.routesid,r.IsActive,r.routesname," +
                "Group_Concat(r.retailerId ) ");
        query.append("as retailerId ,r.assignmentId ");
        // A route is listed only when today's UTC date lies within its assignment's start and end
        // dates.
        query.append("from assignment a join routes r on r.assignmentId=a.id  where Date('" + todaysDate + "' )");
        query.append(" between Date(a.startDate) and Date(a.endDate) AND (r.routesname LIKE " +
                "'%" + searchText.replace("'", "''") + "%' ");

        // With searchAny, each word separated by spaces also matches on its own; for example
        // "north west" also finds "west zone".
        if (searchAny) {
            String[] tokens = searchText.split("\\s+");
            for (String token : tokens) {
                query.append(" OR ( r.routesname Like '%");
                token = token.replace("'", "''");
                query.append(token);
                query.append("%'");
                query.append(" ) ");
            }
        }
        query.append(")" + " AND " + " " + "r.IsActive" + " =  " + "1 ");
        // Grouping by route id joins its retailer ids into one comma-separated value.
        query.append(" GROUP BY ");
        query.append("r.routesid");
        query.append("  ORDER BY trim(" + "r.routesname" + ") COLLATE NOCASE ASC");
        query.append(" LIMIT " + 50);
        String message = "Route All Search Retailer " + query;
        Cursor cursor = executeQuery(query.toString());
        try {
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    Routes routes = new Routes();
                    routes.setRouteId(cursor.getInt(cursor.getColumnIndex("routesid")));
                    routes.setActive(AppUtils.isNonZero(cursor.getColumnIndex("IsActive")));
                    routes.setName(cursor.getString(cursor.getColumnIndex("routesname")));
                    routes.setUserAssignmentId(cursor.getInt(cursor.getColumnIndex("assignmentId")));

                    // A route whose name equals the search text, ignoring case, is moved to the
                    // front of the list.
                    if (routes.getName().equalsIgnoreCase(searchText)) {
                        list.add(0, routes);
                    } else {
                        list.add(routes);
                    }
                    cursor.moveToNext();
                }
            }
            if (cursor != null)
                cursor.close();
            return list;
        } catch (Exception exp) {
            String error = "" + exp.toString();
            return null;
        }
    }

}
