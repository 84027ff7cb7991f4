package app.database;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.util.Pair;
import com.mivavan.field_sales.httpmodel.APIDetail;
import com.mivavan.field_sales.httpmodel.Attendance;
import com.mivavan.field_sales.httpmodel.AttendanceDetail;
import com.mivavan.field_sales.httpmodel.DistributorInfo;
import com.mivavan.field_sales.httpmodel.GPSLatLng;
import com.mivavan.field_sales.httpmodel.GetSettingResponseJson;
import com.mivavan.field_sales.httpmodel.Invoice;
import com.mivavan.field_sales.httpmodel.NoOrder;
import com.mivavan.field_sales.httpmodel.Orders;
import com.mivavan.field_sales.httpmodel.Payment;
import com.mivavan.field_sales.httpmodel.Retailer;
import com.mivavan.field_sales.httpmodel.RetailerType;
import com.mivavan.field_sales.httpmodel.RouteRetailer;
import com.mivavan.field_sales.httpmodel.MelveroStock;
import com.mivavan.field_sales.httpmodel.TempOrderDetail;
import com.mivavan.field_sales.httpmodel.Territories;
import com.mivavan.field_sales.melvero.domain.model.Melvero;
import com.google.android.gms.maps.model.LatLng;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import app.util.AppUtils;
import app.util.StringUtils;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    public Dao<Retailer, Integer> retailerDao = null;
    public Dao<RouteRetailer, Integer> routeRetailerDao = null;
    public Dao<NoOrder, Integer> noOrderDao = null;
    public Dao<DistributorInfo, Integer> distributorInfoDao = null;
    public Dao<Payment, Integer> paymentDao = null;

    /**
     * Builds one Attendance per joined row and lets addAttendanceDetail fold rows that belong to
     * the same attendance into one entry. Only details with IsSync '0' for the current user are
     * returned; an empty match gives an empty list, never null.
     */
    public List<Attendance> getUnSyncAttendances() {
        // ad.* also carries AttendanceNo, AttendanceId and IsSync, so the parent's values are read
        // through the AttendanceMain* aliases to keep the two apart.
        String query = "select ad.*,a.BackEndUserID,a.AttendanceDate, a.AttendanceDateTime,A.AttendanceId,a.AttendanceNo as AttendanceMainNo,a.AttendanceId as AttendanceMainId,a.IsSync as AttendanceMainSync from AttendanceDetail as ad " +
                " join Attendance as a ON  ad.AttendanceNo = a.AttendanceNo " +
                " AND  a.BackEndUserID = " + AppUtils.getUserIdString() +
                " AND ad.IsSync = '0' ";


        Attendance attendance = null;
        List<Attendance> resultList = new ArrayList<>();

        AttendanceDetail attendanceDetail = null;
        String message = "Attendance Get All UnSync Attendance" + query;
        Cursor cursor = executeQuery(query);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    attendance = new Attendance();

                    attendance.setAttendanceNo(cursor.getInt(cursor.getColumnIndex("AttendanceMainNo")));
                    attendance.setAttendanceId(cursor.getInt(cursor.getColumnIndex("AttendanceMainId")));
                    attendance.setAttendanceDate(cursor.getString(cursor.getColumnIndex("AttendanceDate")));
                    attendance.setAttendanceDateTime(cursor.getString(cursor.getColumnIndex("AttendanceDateTime")));
                    attendance.setBackEndUserId(cursor.getInt(cursor.getColumnIndex("BackEndUserID")));
                    attendance.setSync(AppUtils.isNonZero(cursor.getInt(cursor.getColumnIndex("AttendanceMainSync"))));

                    // These locals are read but not used further; the values actually stored come
                    // from the setters above.
                    String date = cursor.getString(cursor.getColumnIndex("AttendanceDate"));
                    Boolean attendanceSync = AppUtils.isNonZero(cursor.getInt(cursor.getColumnIndex("AttendanceMainSync")));

                    {
                        attendanceDetail = new AttendanceDetail();

                        attendanceDetail.setId(cursor.getInt(cursor.getColumnIndex("Id")));
                        attendanceDetail.setAttendanceNo(cursor.getInt(cursor.getColumnIndex("AttendanceNo")));
                        attendanceDetail.setAttendanceId(cursor.getInt(cursor.getColumnIndex("AttendanceId")));
                        attendanceDetail.setAttendanceDetailNo(cursor.getInt(cursor.getColumnIndex("AttendanceDetailNo")));
                        attendanceDetail.setAttendanceDetailId(cursor.getInt(cursor.getColumnIndex("AttendanceDetailId")));
                        attendanceDetail.setInTime(cursor.getString(cursor.getColumnIndex("InTime")));
                        attendanceDetail.setOutTime(cursor.getString(cursor.getColumnIndex("OutTime")));
                        attendanceDetail.setWorkingHours(cursor.getString(cursor.getColumnIndex("WorkingHours")));
                        attendanceDetail.setInLatitude(cursor.getDouble(cursor.getColumnIndex("InLatitude")));
                        attendanceDetail.setInLongitude(cursor.getDouble(cursor.getColumnIndex("InLongitude")));
                        attendanceDetail.setOutLatitude(cursor.getDouble(cursor.getColumnIndex("OutLatitude")));
                        attendanceDetail.setOutLongitude(cursor.getDouble(cursor.getColumnIndex("OutLongitude")));
                        attendanceDetail.setInImage(cursor.getString(cursor.getColumnIndex("InImage")));
                        attendanceDetail.setOutImage(cursor.getString(cursor.getColumnIndex("OutImage")));
                        attendanceDetail.setInBatteryStatus(cursor.getFloat(cursor.getColumnIndex("InBatteryStatus")));
                        attendanceDetail.setOutBatteryStatus(cursor.getFloat(cursor.getColumnIndex("OutBatteryStatus")));
                        attendanceDetail.setInServerDateTime(cursor.getString(cursor.getColumnIndex("InServerDateTime")));
                        attendanceDetail.setOutServerDateTime(cursor.getString(cursor.getColumnIndex("OutServerDateTime")));
                        attendanceDetail.setSync(AppUtils.isNonZero(cursor.getInt(cursor.getColumnIndex("IsSync"))));
                        attendanceDetail.setPunchInSync(AppUtils.isNonZero(cursor.getInt(cursor.getColumnIndex("IsPunchInSync"))));
                        attendanceDetail.setPunchOutSync(AppUtils.isNonZero(cursor.getInt(cursor.getColumnIndex("IsPunchOutSync"))));
                        attendanceDetail.setPunchInImageType(cursor.getInt(cursor.getColumnIndex("PunchInImageType")));
                        attendanceDetail.setPunchOutImageType(cursor.getInt(cursor.getColumnIndex("PunchOutImageType")));

                        // Each row makes a fresh Attendance, so grouping depends on how
                        // Attendance.equals matches two instances for the same parent.
                        addAttendanceDetail(resultList, attendance, attendanceDetail);


                    }
                    cursor.moveToNext();
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception ex) {
            message = "" + ex.toString();
        }

        message = "Attendance Detail List " + resultList.toString();

        return resultList;


    }

    /**
     * Adds attndDetail to the entry in resultList that equals newAttendance, or appends
     * newAttendance carrying just this detail. Matching uses contains and indexOf, so it follows
     * Attendance.equals.
     */
    public void addAttendanceDetail(List<Attendance> resultList, Attendance newAttendance, AttendanceDetail attndDetail) {

        int index = 0;

        // A new parent gets a detail list on first sight; later rows for the same parent go to the
        // existing entry, not to newAttendance.
        if (!resultList.contains(newAttendance)) {
            //If Attendance Not in Full Detail List
            if (newAttendance.getAttendanceDetailList() == null) {
                List<AttendanceDetail> attndList = new ArrayList<>();
                attndList.add(attndDetail);
                newAttendance.setAttendanceDetailList(attndList);
            } else {
                newAttendance.getAttendanceDetailList().add(attndDetail);

            }
            //Add attendance to List
            resultList.add(newAttendance);
        } else {
            //Update Attendance Detail in list
            index = resultList.indexOf(newAttendance);
            if (index != -1) {
                Attendance existingAttendance = resultList.get(index);
                if (existingAttendance != null) {
                    if (existingAttendance.getAttendanceDetailList() == null) {
                        List<AttendanceDetail> attndList = new ArrayList<>();
                        attndList.add(attndDetail);
                        existingAttendance.setAttendanceDetailList(attndList);
                    } else {
                        existingAttendance.getAttendanceDetailList().add(attndDetail);

                    }
                    //Replace Attendance Detail
                    resultList.set(index, existingAttendance);
                }

            }
        }
    }

    /**
     * A read failure yields an empty list rather than null, so callers can iterate without a
     * check.
     */
    public List<LatLng> getGpsLatLngList() {
        List<LatLng> gpsLatLngs = new ArrayList<>();


        try {
            for (GPSLatLng gpsLatLng : getGpsLatLngDao().queryForAll()) {
                gpsLatLngs.add(new LatLng(gpsLatLng.getLatitude(), gpsLatLng.getLongitude()));
            }
        } catch (SQLException e) {
            return new ArrayList<>();
        }

        return gpsLatLngs;
    }

    public int countUnSyncOutstandingCollections() {
        try {
            // Counts rows whose isSync is 0. A query failure is reported as 0, which looks the
            // same as nothing pending.
            return (int) getOutstandingCollectionDao().queryBuilder().where().eq("isSync", 0).countOf();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public void deleteModernTradeRouteRetailers() {
        try {
            getModernTradeRouteRetailerDao()
                    .deleteBuilder()
                    .delete();

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void deleteSurveys() {
        try {
            getSurveyDao()
                    .deleteBuilder()
                    .delete();

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the query fails, unlike the empty list from getGpsLatLngList, so callers
     * must check.
     */
    public ArrayList<Invoice> getUnSyncInvoices() {
        ArrayList<Invoice> invoices = new ArrayList<>();
        try {
            return (ArrayList<Invoice>) getInvoiceDao().queryBuilder().where().eq("isSync", 0).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Result is (total pieces, (total price, matching rows)) for non-free temp order lines in the
     * category. For example, lines with quantity 3 and total 30, and quantity 2 and total 20, give
     * (5.0, (50.0, [both lines])). Returns null on a query failure.
     */
    public Pair<Double, Pair<Double, List<TempOrderDetail>>> getOrderTotals(int categoryId) {
        try {
            double totalPrice = 0D;
            double totalPcs = 0D;

            List<Integer> productIds = getProductIdsInCategory(categoryId);

            // Free lines are left out, so they count toward neither pieces nor price.
            List<TempOrderDetail> resultOrderDetails = getTempOrderDetailDao().queryBuilder().where().
                    in("ProductId", productIds).and().
                    eq("IsFree", false).query();

            for (TempOrderDetail orderDetail : resultOrderDetails) {
                totalPcs += orderDetail.getQuantity();
                totalPrice += orderDetail.getActualTotal();
            }

            return new Pair<>(totalPcs, new Pair<>(totalPrice, resultOrderDetails));
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public int countRetailerStocks() {
        try {
            // A query failure is reported as 0.
            return (int) getRetailerStockDao().queryBuilder().countOf();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public List<MelveroStock> getMelveroStocks() {
        List<MelveroStock> stocks = new ArrayList<>();
        try {
            // Copied into a new list so the caller always gets a non-null, mutable list, empty on
            // failure.
            stocks.addAll(getMelveroStockDao().queryBuilder().query());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return stocks;
    }

    /**
     * Walks from the given territory up through parents, listing ids child first. For example, 7
     * with parent 3, and 3 with parent 0, gives "7,3". A territory with parent 0 ends the walk,
     * and an unknown id gives "".
     */
    public final String getTerritoryHierarchy(int territoryId) {
        Territories territory = getTerritoryById(territoryId);

        if (territory != null && territory.getParentTerritoryId() == 0) {
            return String.valueOf(territory.getTerritoryId());
        } else if (territory != null) {
            return territory.getTerritoryId() + "," + getTerritoryHierarchy(territory.getParentTerritoryId());
        }

        return "";
    }

    public final RetailerType getRetailerTypeById(int retailerTypeId) {
        try {
            QueryBuilder<RetailerType, Integer> queryBuilder = getRetailerTypeDao().queryBuilder();
            queryBuilder.where().eq("RetailerTypeId", retailerTypeId);
            return queryBuilder.queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Looks up a melvero by contact among rows that match the isSync and MelveroAppId
     * conditions. When several rows match, the last one read wins. Returns null when none match.
     */
    public Melvero getMelveroByContact(String contact) {

        Melvero melvero = null;

        StringBuilder query = new StringBuilder();

        query.append("SELECT * FROM melvero WHERE ");

        //Contact
        query.append("contact");
        query.append(" = ");
        // sqlEscapeString quotes and escapes the contact, so it goes into the SQL as a literal
        // value.
        query.append(DatabaseUtils.sqlEscapeString(contact));
        query.append("");

        query.append(" AND ");
        query.append("( ");

        query.append("(");
        query.append("isSync");
        query.append(" ='");
        query.append(" 1'");
        query.append(" AND ");

        query.append("MelveroAppId");
        query.append(" ='");
        query.append("0'");
        query.append(" ) ");
        query.append(")");

        String queryString = "query=" + query.toString();
        Cursor cursor = executeQuery(query.toString());
        try {
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    melvero = new Melvero();

                    melvero.setAddressLine1(cursor.getString(cursor.getColumnIndex("addressLine1")));
                    melvero.setAddressLine2(cursor.getString(cursor.getColumnIndex("addressLine2")));
                    melvero.setContact(cursor.getString(cursor.getColumnIndex("contact")));
                    melvero.setContactPerson(cursor.getString(cursor.getColumnIndex("contactPerson")));
                    melvero.setDistributorId(cursor.getInt(cursor.getColumnIndex("DistributorId")));
                    melvero.setDistributorIds(cursor.getString(cursor.getColumnIndex("DistributorIds")));
                    melvero.setImage(cursor.getString(cursor.getColumnIndex("image")));
                    melvero.setActive(AppUtils.isNonZero(cursor.getInt(cursor.getColumnIndex("isActive"))));
                    melvero.setImageUploadRequired(AppUtils.isNonZero(cursor.getInt(cursor.getColumnIndex("isImageUploadRequired"))));
                    melvero.setSync(AppUtils.isNonZero(cursor.getInt(cursor.getColumnIndex("isSync"))));
                    melvero.setLatitude(cursor.getString(cursor.getColumnIndex("latitude")));
                    melvero.setLongitude(cursor.getString(cursor.getColumnIndex("longitude")));
                    melvero.setMail(cursor.getString(cursor.getColumnIndex("email")));
                    melvero.setMelveroCode(cursor.getString(cursor.getColumnIndex("MelveroCode")));
                    melvero.setName(cursor.getString(cursor.getColumnIndex("name")));
                    melvero.setPinCode(cursor.getString(cursor.getColumnIndex("PinCode")));
                    melvero.setMelveroAddUpdateErrorMessage(cursor.getString(cursor.getColumnIndex("MelveroAddUpdateErrorMessage")));
                    melvero.setMelveroAppId(cursor.getInt(cursor.getColumnIndex("MelveroAppId")));
                    melvero.setMelveroServerId(cursor.getInt(cursor.getColumnIndex("id")));

                    // DistributorIds is stored as a comma-separated text; it is expanded into the
                    // integer list only when non-blank. Spaces around commas are allowed, so "4,
                    // 9" gives [4, 9].
                    String d = melvero.getDistributorIds();
                    if (!StringUtils.sanitize(d).equalsIgnoreCase("")) {
                        ArrayList<Integer> distributors = new ArrayList<>();
                        String[] distributorIds = d.split("\\s*,\\s*");
                        for (String distributorId : distributorIds) {
                            // A non-numeric entry throws here; the catch below swallows it and the
                            // partly filled melvero is still returned.
                            distributors.add(Integer.parseInt(distributorId));
                        }
                        melvero.setDistributors(distributors);
                    }

                    cursor.moveToNext();
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception ex) {
            String message = "" + ex.toString();
            message = "Melvero Exception" + ex.getMessage();
        }
        return melvero;
    }

    /**
     * property and property2 are joined into the SQL as written, so they must be column names of
     * FulFillmentDetails. Returns true when at least one row matches both values.
     */
    public final boolean fulfillmentDetailExists(int propertyValue, String property, int propertyValue2, String property2) {

        String logMessage1 = "";
        logMessage1 = logMessage1 + " SELECT * FROM FulFillmentDetails WHERE ";
        logMessage1 = logMessage1 + property + " = " + propertyValue + " AND ";
        logMessage1 = logMessage1 + property2 + " = " + propertyValue2;
        String query = logMessage1;
        String logMessage = "Order Detail Fulfillment Update query=" + query;

        java.lang.String message = "";
        boolean result = false;

        Cursor cursor = executeQuery(query);
        long count = cursor.getCount();
        if (cursor != null) {
            cursor.close();
        }
        if (count >= 1) {
            result = true;
            message = "Order Detail Fulfillment Exists : true, " + propertyValue + "Order Detail Id" + propertyValue2;
        } else {
            result = false;
            message = "Order Fulfillment Exists : false, " + propertyValue + "Order Detail Id" + propertyValue2;
        }

        return result;
    }

    /**
     * With addUpdate the query depends on which ids are set. An app-only record (retailerAppId
     * set, id 0) is matched by app id on rows with RetailerId 0. When id is set, rows with
     * RetailerId equal to id are matched, and also rows whose RetailerFieldValueId is 0 or
     * retailerId. Otherwise RetailerFieldId and RetailerAppId always filter, and usersUserId and
     * retailerId narrow further only when non-zero. Returns true when any row matches.
     */
    public final boolean retailerFieldValueExists(int retailerId, int id, int usersUserId, int retailerAppId, int getRetailerFieldId, boolean addUpdate) {
        StringBuilder query = new StringBuilder();

        boolean result = false;

        if (addUpdate) {
            query.append(" SELECT * FROM RetailerFieldValues WHERE  ");

            if (retailerAppId != 0 && id == 0) {
                query.append(" ( RetailerAppId = " + retailerAppId + "  AND RetailerFieldId = " + getRetailerFieldId
                        + "  AND RetailerId =  0  ) ");
            } else if (id != 0) {
                query.append(" (  ( RetailerFieldValueId =  0  AND RetailerFieldId = " + getRetailerFieldId
                        + " )  OR  ( RetailerFieldValueId = " + retailerId + "  AND RetailerFieldId = " + getRetailerFieldId + " )  ) ");

                // Keeps app-created rows apart from server rows for the same RetailerId.
                if (retailerAppId != 0) {
                    query.append(" AND RetailerAppId <>  0 ");
                } else {
                    query.append(" AND RetailerAppId ==  0 ");
                }

                query.append(" AND RetailerId == " + id + " ");
            }

        } else {
            query.append(" SELECT * FROM RetailerFieldValues WHERE RetailerFieldId = " + getRetailerFieldId + " ");

            if (usersUserId != 0) {
                query.append(" AND ");
                query.append("Id = " + usersUserId + " ");
            }

            query.append(" AND RetailerAppId = ");
            query.append(retailerAppId);
            query.append(" ");

            if (retailerId != 0) {
                query.append(" AND    (  (RetailerFieldValueId = ");
                query.append(retailerId);
                query.append(" ");

                if (id != 0) {
                    query.append(" AND RetailerId = ");
                    query.append(id);
                    query.append(" ");
                    query.append(" ) ");
                } else {
                    query.append(" ) ");
                }

                query.append(" ) ");
            }
        }

        String logMessage1 = "Retailer Field  Add Update query=" + query.toString();

        Cursor cursor = executeQuery(query.toString());
        long count = cursor.getCount();
        if (cursor != null) {
            cursor.close();
        }
        if (count >= 1) {
            result = true;
        } else {
            result = false;
        }

        return result;
    }

    /**
     * Mandatory and APIUrl are always written. Status, LastSyncDateTime and APIPageNo change only
     * when updateStatusFields is set. Rows are matched by APINo, and a failure leaves the row
     * unchanged.
     */
    public final void updateApiDetail(APIDetail apiDetail, boolean updateStatusFields) {
        java.lang.String message = "";
        try {
            UpdateBuilder<APIDetail, Integer> builder = getApiDetailDao().updateBuilder();
            if (updateStatusFields) {
                builder.updateColumnValue("Status", apiDetail.isApiStatus());
                builder.updateColumnValue("LastSyncDateTime", apiDetail.getLastSyncDateTime());
                builder.updateColumnValue("APIPageNo", apiDetail.getPageNo());
            }
            builder.updateColumnValue("Mandatory", apiDetail.isApiMandatory());
            builder.updateColumnValue("APIUrl", apiDetail.getApiUrl());
            builder.where().eq("APINo", apiDetail.getApiNo());
            builder.update();
        } catch (SQLException e) {
            e.printStackTrace();
            message = "APi Detail Update API Fail " + e.getMessage();
        }
    }

    /**
     * Rows are matched by APIUrl, so every row sharing that URL is updated.
     */
    public final void updateApiDetailByUrl(String apiUrl, boolean status, String lastSyncDateTime, int pageNo, boolean updateStatusFields) {
        java.lang.String message = "";
        try {
            UpdateBuilder<APIDetail, Integer> builder = getApiDetailDao().updateBuilder();
            if (updateStatusFields) {
                builder.updateColumnValue("Status", status);
                builder.updateColumnValue("APIPageNo", pageNo);

                // A blank lastSyncDateTime keeps the stored value instead of clearing it.
                if (!StringUtils.sanitize(lastSyncDateTime).equalsIgnoreCase("")) {
                    builder.updateColumnValue("LastSyncDateTime", lastSyncDateTime);
                }
            }
            builder.where().eq("APIUrl", apiUrl);
            builder.update();
        } catch (SQLException e) {
            e.printStackTrace();
            message = "APi Detail Update API Fail " + e.getMessage();
        }
    }

    /**
     * Returns the number of rows updated, 0 if none matched, or -1 on failure.
     */
    public final int updateMelvero(Melvero melvero, boolean byAppId) {
        try {
            UpdateBuilder<Melvero, Integer> builder = getMelveroDao().updateBuilder();
            builder.updateColumnValue("addressLine1", melvero.getAddressLine1());
            builder.updateColumnValue("addressLine2", melvero.getAddressLine2());
            builder.updateColumnValue("contact", melvero.getContact());
            builder.updateColumnValue("contactPerson", melvero.getContactPerson());
            builder.updateColumnValue("DistributorIds", melvero.getDistributorIds());
            builder.updateColumnValue("DistributorId", melvero.getDistributorId());
            builder.updateColumnValue("image", melvero.getImage());
            builder.updateColumnValue("isActive", melvero.isActive());
            builder.updateColumnValue("isImageUploadRequired", melvero.isImageUploadRequired());
            builder.updateColumnValue("latitude", melvero.getLatitude());
            builder.updateColumnValue("longitude", melvero.getLongitude());
            builder.updateColumnValue("email", melvero.getMail());
            builder.updateColumnValue("MelveroCode", melvero.getMelveroCode());
            builder.updateColumnValue("name", melvero.getName());
            builder.updateColumnValue("PinCode", melvero.getPinCode());
            builder.updateColumnValue("MelveroAddUpdateErrorMessage", melvero.getMelveroAddUpdateErrorMessage());
            // A synced melvero no longer has a local app id
            if (melvero.isSync()) {
                builder.updateColumnValue("MelveroAppId", 0);
            }
            // The server id is written before matching; when byAppId is false it also serves as
            // the key, so it must already be correct.
            builder.updateColumnValue("id", melvero.getMelveroServerId());
            builder.updateColumnValue("isSync", melvero.isSync());
            if (byAppId) {
                builder.where().eq("MelveroAppId", melvero.getMelveroAppId());
            } else {
                builder.where().eq("id", melvero.getMelveroServerId());
            }
            return builder.update();
        } catch (SQLException e) {
            e.printStackTrace();
            String message = "Update Melvero Exception" + e.getMessage();
            return -1;
        }
    }

    /**
     * Existing settings are cleared before the new ones are inserted, so nothing from the old set
     * is kept.
     */
    public void updateSettings(GetSettingResponseJson settings) {
        clearSettings();
        insertSetting(settings);
    }

    public void saveAttendanceDetails(final List<AttendanceDetail> attendanceDetailList) {

        try {

            // All saves run inside one callBatchTasks call. Any failure is only printed and logged
            // here and is not passed to the caller.
            getAttendanceDetailDao().callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() {
                    for (AttendanceDetail attendanceDetail : attendanceDetailList) {
                        saveAttendanceDetail2(attendanceDetail);
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            String message = "Attendnace Detail Exception" + e.getMessage();
        }
    }

    /**
     * With isUpdate the order is created or updated. Otherwise a plain create is tried, and if it
     * reports 0 rows or throws, the single-argument saveOrder is used instead.
     */
    public void saveOrder(Orders order, boolean isUpdate) {
        java.lang.String message = "";
        try {
            if (isUpdate) {
                getOrdersDao().createOrUpdate(order);
            } else if (getOrdersDao().create(order) == 0) {
                message = "Database Place Order Save Order Status" + saveOrder(order);
            }
        } catch (SQLException e) {
            e.printStackTrace();
            message = "Database Save Order Exception" + e.getMessage();
            message = "Database Place Order Save Order Status" + saveOrder(order);
        }
    }

    /**
     * Every NoOrder is marked synced before it is checked, so whichever path handles it sees
     * isSync true.
     */
    public void saveNoOrders(final ArrayList<NoOrder> noOrders, final boolean checkExisting) {
        try {
            getNoOrderDao().callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() {
                    for (NoOrder noOrder : noOrders) {
                        noOrder.setSync(true);
                        if (checkExisting) {

                            // With checkExisting, records that pass checkProductStock go to
                            // checkNoOrderPending; all others go straight to isNoOrderValid.
                            if (checkProductStock(DatabaseHelper.this, noOrder.getNoOrderNo(), noOrder.getUserId(), noOrder.getOrderDateTime(), noOrder.getRetailerId())) {
                                checkNoOrderPending(DatabaseHelper.this, noOrder);
                            } else {
                                isNoOrderValid(DatabaseHelper.this, noOrder);
                            }


                        } else {
                            isNoOrderValid(DatabaseHelper.this, noOrder);
                        }
                    }
                    return null;
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void deleteAllMelveroRecords() {
        try {
            // Clears the table behind getNewRetailerDao, despite the method's name.
            getNewRetailerDao().deleteBuilder().delete();

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void deleteTargets() {
        try {
            // Failures are ignored silently.
            getTargetsDao().deleteBuilder().delete();

        } catch (SQLException e) {

        }
    }

    public ArrayList<NoOrder> getUnSyncNoOrders() {
        try {
            // Returns null when the query fails; callers must check.
            return (ArrayList<NoOrder>) getNoOrderDao().queryBuilder().where().eq("isSync", false).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Creates the DAO on first use and reuses the cached one after that.
     */
    public final Dao<Payment, Integer> getPaymentDao() throws SQLException {
        if (paymentDao == null) {
            paymentDao = getDao(Payment.class);
        }
        return paymentDao;
    }


}
