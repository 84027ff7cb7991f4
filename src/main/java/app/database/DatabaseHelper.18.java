package app.database;
import android.database.Cursor;
import android.util.Pair;
import app.util.AppConstants;
import app.util.AppFlags;
import app.util.AppUtils;
import app.util.DateTimeUtils;
import app.util.StringUtils;
import com.mivavan.field_sales.httpmodel.APIDetail;
import com.mivavan.field_sales.httpmodel.AddVisit;
import com.mivavan.field_sales.httpmodel.AttendanceDetail;
import com.mivavan.field_sales.httpmodel.NoOrder;
import com.mivavan.field_sales.httpmodel.ProductCategory;
import com.mivavan.field_sales.httpmodel.ProductDetails;
import com.mivavan.field_sales.httpmodel.ProductImages;
import com.mivavan.field_sales.httpmodel.Retailer;
import com.mivavan.field_sales.httpmodel.MelveroInvoice;
import com.mivavan.field_sales.httpmodel.SurveyQuestions;
import com.mivavan.field_sales.leave.model.Leave;
import com.mivavan.field_sales.melvero.domain.model.Melvero;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Hand-built SQL helper over the app's local tables. Most read methods map cursor columns to model
 * objects by name, so a renamed column yields index -1 and a failed read rather than a compile
 * error.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    /**
     * Replaces a placeholder ActivityId with the real one, but only on a detail row whose visit is
     * still unsynced (SyncStatus = 0) and whose ActivityType matches.
     */
    public void updateVisitDetailActivityId(int activityType, int fakeActivityId, int activityId) {

        StringBuilder query = new StringBuilder();
        query.append("update AddVisitDetail  set " + "ActivityId" + " = " + activityId + " ");
        query.append("where Id = ");
        {

            query.append("( select Id from AddVisitDetail where " + "VisitId" + " in  ");
            {
                query.append("( select " + "VisitNo" + " from " + "AddVisit" + " where " + "SyncStatus" + " = " + 0 + " ) ");
            }
            query.append(" and ");
            query.append("ActivityType" + " = " + activityType);

            query.append(" ");
            query.append(" and ");
            query.append("ActivityId" + " = " + fakeActivityId);

            query.append(")");
        }
        // The UPDATE runs through executeQuery as a cursor. moveToFirst is called below so the
        // statement steps through before the cursor is closed.
        Cursor cursor = null;
        cursor = executeQuery(query.toString());
        String query_tag = "Update Visit Detail" + query.toString();

        try {

            cursor.moveToFirst();


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns true only when the number of updated rows equals APINos.size(). Duplicate numbers in
     * the list, or numbers with no row, make the counts differ and give false even though matching
     * rows were updated.
     */
    public boolean changeAllApiStatus(List<Integer> APINos, boolean isSuccess) {
        int rowsChanged = -1;
        boolean returnVal = false;
        try {
            UpdateBuilder<APIDetail, Integer> updateBuilder = getApiDetailDao().updateBuilder();
            updateBuilder.updateColumnValue("Status", isSuccess);
            updateBuilder.where().in("APINo", APINos);
            rowsChanged = updateBuilder.update();
            // The -1 check never fires after a normal update; the size comparison is the deciding
            // test.
            if (rowsChanged != -1 && rowsChanged == APINos.size()) {
                returnVal = true;
            }
        } catch (SQLException e) {

            e.printStackTrace();
            String error = "DatabaseHelper Change Status of All API " + e.getMessage();
            returnVal = false;
        }
        return returnVal;
    }


    public void clearOrderStatus() {
        try {
            getOrderStatusDao().queryRaw("DELETE FROM OrderStatus;");

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Lists APINo values still pending (Status 0), leaving out the default request code. Returns
     * null, not an empty list, when reading fails, so callers must handle both.
     */
    public List<Integer> getPendingApiNos() {

        List<Integer> pendingAPIs = new ArrayList<Integer>();
        Cursor cursor = executeQuery("SELECT APINo FROM APIDetail WHERE APINo <> " + AppConstants.RequestCodes.defaultRequestCode + " AND Status = " + 0);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {

                    pendingAPIs.add(cursor.getInt(cursor.getColumnIndex("APINo")));
                    {
                        cursor.moveToNext();
                    }

                }
            }
            // The cursor is closed only on the normal path; when an exception is thrown the method
            // returns null without closing it.
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            String errorText = "";
            errorText += e.toString();

            return null;
        }
        return pendingAPIs;
    }

    /**
     * In offline mode every unsynced melvero is returned. Otherwise rows without an app id
     * (MelveroAppId 0) and rows that carry an add or update error message are left out.
     */
    public ArrayList<Melvero> getUnsyncedStockists(boolean isFromOfflineMode) {
        ArrayList<Melvero> stockists = new ArrayList<Melvero>();
        String selectQuery = "";
        if (isFromOfflineMode) {
            selectQuery = "SELECT * FROM melvero WHERE isSync =  0 ";
        }
        else {
            // ifnull(length(...), 0) = 0 treats NULL and an empty message the same way, so both
            // count as "no error".
            selectQuery = "SELECT * FROM melvero WHERE isSync = 0 AND MelveroAppId <> 0 AND  ifnull(length(MelveroAddUpdateErrorMessage), 0) = 0 ";
        }

        String query_tag = "query=" + selectQuery;
        Cursor cursor = executeQuery(selectQuery);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {

                    Melvero melvero = new Melvero();
                    melvero.setAddressLine1(cursor.getString(cursor.getColumnIndex("addressLine1")));
                    melvero.setAddressLine2(cursor.getString(cursor.getColumnIndex("addressLine2")));
                    melvero.setContact(cursor.getString(cursor.getColumnIndex("contact")));
                    melvero.setContactPerson(cursor.getString(cursor.getColumnIndex("contactPerson")));
                    melvero.setDistributorId(cursor.getInt(cursor.getColumnIndex("DistributorId")));
                    melvero.setDistributorIds(cursor.getString(cursor.getColumnIndex("DistributorIds")));
                    melvero.setImage(cursor.getString(cursor.getColumnIndex("image")));
                    melvero.setActive(AppUtils.intToBoolean(cursor.getInt(cursor.getColumnIndex("isActive"))));
                    melvero.setImageUploadRequired(AppUtils.intToBoolean(cursor.getInt(cursor.getColumnIndex("isImageUploadRequired"))));

                    melvero.setSync(AppUtils.intToBoolean(cursor.getInt(cursor.getColumnIndex("isSync"))));
                    melvero.setLatitude(cursor.getString(cursor.getColumnIndex("latitude")));
                    melvero.setLongitude(cursor.getString(cursor.getColumnIndex("longitude")));
                    melvero.setMail(cursor.getString(cursor.getColumnIndex("email")));
                    melvero.setMelveroCode(cursor.getString(cursor.getColumnIndex("MelveroCode")));
                    melvero.setName(cursor.getString(cursor.getColumnIndex("name")));
                    melvero.setPinCode(cursor.getString(cursor.getColumnIndex("PinCode")));
                    melvero.setMelveroAddUpdateErrorMessage(cursor.getString(cursor.getColumnIndex("MelveroAddUpdateErrorMessage")));
                    melvero.setMelveroAppId(cursor.getInt(cursor.getColumnIndex("MelveroAppId")));
                    melvero.setMelveroServerId(cursor.getInt(cursor.getColumnIndex("id")));

                    // DistributorIds is stored as a comma list. For example, "3, 7 ,12" splits
                    // into [3, 7, 12] because the regex also removes the spaces around each comma.
                    // A token that is not a number throws, and the catch below then ends the read
                    // and returns only the rows built so far.
                    String districtIds = melvero.getDistributorIds();
                    if (!StringUtils.emptyIfNull(districtIds).equalsIgnoreCase("")) {
                        ArrayList<Integer> distributorIds = new ArrayList<>();
                        String[] districts = districtIds.split("\\s*,\\s*");
                        for (String districtId : districts) {
                            distributorIds.add(Integer.parseInt(districtId));
                        }
                        melvero.setDistributors(distributorIds);
                    }
                    // contains() relies on Melvero.equals, so this only removes repeated rows if
                    // that equals method compares content.
                    if (!stockists.contains(melvero)){
                        stockists.add(melvero);
                    }
                    {
                        cursor.moveToNext();
                    }

                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            String errorText = "";
            errorText += e.toString();

        }

        return stockists;
    }

    /**
     * Returns the newest attendance detail that has a punch-in time for the current backend user
     * on the given day, paired with the parent AttendanceDate. When nothing matches, the pair
     * holds "" and null. Any failure returns null instead of a pair.
     */
    public Pair<String, AttendanceDetail> getLastAttendanceRecord(String reference_date_time) {
        AttendanceDetail attendanceDetail = null;
        String attendanceRecordDate = "";
        try {
            attendanceDetail = null;

            // Single quotes in the date are doubled before being placed in the SQL literal. Date()
            // compares only the day part, so the argument should be in a form SQLite's date
            // functions accept, such as "2024-05-01" or a full datetime string.
            String attendanceQuery = "select ad.*, a.AttendanceDate from AttendanceDetail as ad join Attendance as a  ON a.AttendanceNo=ad.AttendanceNo  and  a.BackEndUserID = " + AppUtils.getBackendUserId() + " and Date(a.AttendanceDate ) = '" + String.valueOf(reference_date_time).replace("'", "''") + "' and ad.InTime IS NOT NULL order by  ad.Id desc LIMIT 1";

            String query_tag = "Attendance Last Attendance Record" + attendanceQuery;
            // This method reads from getReadableDatabase directly instead of calling executeQuery
            // like the others.
            Cursor cursor = getReadableDatabase().rawQuery(attendanceQuery, null);

            if (cursor != null && cursor.moveToFirst()) {
                // ORDER BY ... LIMIT 1 means this loop runs at most once.
                while (!cursor.isAfterLast()) {

                    {
                        attendanceRecordDate = cursor.getString(cursor.getColumnIndex("AttendanceDate"));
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
                        attendanceDetail.setSync(AppUtils.intToBoolean(cursor.getInt(cursor.getColumnIndex("IsSync"))));
                        attendanceDetail.setPunchInSync(AppUtils.intToBoolean(cursor.getInt(cursor.getColumnIndex("IsPunchInSync"))));
                        attendanceDetail.setPunchOutSync(AppUtils.intToBoolean(cursor.getInt(cursor.getColumnIndex("IsPunchOutSync"))));
                        attendanceDetail.setPunchInImageType(cursor.getInt(cursor.getColumnIndex("PunchInImageType")));
                        attendanceDetail.setPunchOutImageType(cursor.getInt(cursor.getColumnIndex("PunchOutImageType")));
                    }

                    {
                        cursor.moveToNext();
                    }

                }
            }
            if (cursor != null) {
                cursor.close();
            }

        } catch (Throwable e) {

            e.printStackTrace();
            return null;
        }
        Pair<String, AttendanceDetail> record = new Pair<>(attendanceRecordDate, attendanceDetail);
        return record;
    }

    /**
     * Each DAO getter creates its DAO lazily on first use and caches it in a public field. These
     * getters are not synchronized.
     */
    public final Dao<ProductDetails, Integer> getProductDetailsDao() throws SQLException {
        if (productDetailsDao == null) {
            productDetailsDao = getDao(ProductDetails.class);
        }
        return productDetailsDao;
    }

    public Dao<ProductDetails, Integer> productDetailsDao = null;
    public Dao<SurveyQuestions, Integer> surveyQuestionsDao = null;


    /**
     * Returns active retailers on the given route whose server id is in retailerIds. When
     * IncludeLocalRetailers is true, it also returns retailers created on the device
     * (retailerAppId set, id 0). A non-zero assignmentId restricts both branches to that
     * assignment.
     */
    public ArrayList<Retailer> getRetailersById(int routeId, int assignmentId, ArrayList<Integer> retailerIds, boolean IncludeLocalRetailers) {
        ArrayList<Retailer> retailers = new ArrayList<>();
        // ArrayList.toString gives "[1, 2, 3]", and the substring call removes the brackets to
        // produce "1, 2, 3". An empty list gives "IN ( )", which is invalid SQL; the catch then
        // makes the method return null.
        String retailerIdsString = retailerIds.toString();

        StringBuilder query = new StringBuilder();
        // The join matches route links either by server id or by a non-zero app id, so one
        // retailer can appear more than once. The contains check further down removes those
        // repeats.
        query.append("SELECT  re.* FROM Retailer re  JOIN  routeRetailer rRe on  ( rRe.retailerId=re.id )  or  (  rRe.retailerAppId=re.retailerAppId  AND  rRe.retailerAppId <> 0 )");
        {
            query.append("  JOIN routes r  ON r.routesid = rRe.routesid WHERE re.id IN  ( " + retailerIdsString.substring(1, retailerIdsString.length() - 1) + " ) ");
            // The brackets opened here and in the local-retailer branch must balance with the ") "
            // appended in each branch. Adding a condition means keeping that bracket pairing
            // intact.
            query.append(" AND " + "re.isActive" + " = " + " 1 " + " AND " + " ( " + "re.retailerAppId" + " = " + " 0 ");
            if (assignmentId != 0) {
                query.append(" and r.assignmentId = " + assignmentId + " ");
            }
            if (IncludeLocalRetailers) {
                query.append(" )  OR  (  ( re.retailerAppId <>" + "  0 " + " AND re.id = " + " 0  ) ");
                {
                    if (assignmentId != 0) {
                        query.append(" and r.assignmentId = " + assignmentId + " ) ");
                    } else {
                        query.append(" ) ");
                    }
                }
            } else {
                query.append(" ) ");
            }
            query.append("and r.routesId = " + routeId + "");
            if (assignmentId != 0) {
                query.append(" and r.assignmentId = " + assignmentId + "");
            }
            query.append(" ORDER BY " + "trim(re.name) COLLATE NOCASE");
            String query_tag = "Retailer Fetch By Id =" + query.toString();

            Cursor cursor = executeQuery(query.toString());
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        Retailer retailer = new Retailer();

                        retailer.setRetailerAppId(cursor.getInt(cursor.getColumnIndex("retailerAppId")));
                        retailer.setCreditDays(cursor.getInt(cursor.getColumnIndex("CreditDays")));
                        retailer.setCreditLimit(cursor.getDouble(cursor.getColumnIndex("CreditLimit")));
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
                        retailer.setRetailerId(cursor.getInt(cursor.getColumnIndex("id")));
                        retailer.setActive(AppUtils.intToBoolean(cursor.getInt(cursor.getColumnIndex("isActive"))));
                        retailer.setIsSync(AppUtils.intToBoolean(cursor.getInt(cursor.getColumnIndex("isSync"))));
                        retailer.setVerified(AppUtils.intToBoolean(cursor.getInt(cursor.getColumnIndex("isVerified"))));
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
                        retailer.setIsFromMobileDevice(AppUtils.intToBoolean(cursor.getInt(cursor.getColumnIndex("isFromMobileDevice"))));
                        retailer.setVisitId(cursor.getInt(cursor.getColumnIndex("visitId")));

                        if (!retailers.contains(retailer)) {

                            if (retailer.getRetailerId() != 0) {
                                // Order and no-order flags are checked only for retailers that
                                // have a server id, and only within today's range from day start
                                // to day end.
                                retailer.setOrdered(hasOrders(retailer.getRetailerId(), DateTimeUtils.getDayStart(DateTimeUtils.getCurrentDate()), DateTimeUtils.getDayEnd(DateTimeUtils.getCurrentDate()), 0));

                                retailer.setNoOrdered(hasNoOrder(retailer.getRetailerId(), DateTimeUtils.getDayStart(DateTimeUtils.getCurrentDate()), DateTimeUtils.getDayEnd(DateTimeUtils.getCurrentDate())));
                            }
                            retailer.setTerritories(getTerritoryById(retailer.getTerritoryId()));
                            retailers.add(retailer);
                        }
                        {
                            cursor.moveToNext();
                        }
                    }
                }
                if (cursor != null) {
                    cursor.close();
                }

                // When the flag is on, the SQL order by trimmed, case-insensitive name is replaced
                // with the order set by RetailerComparator.
                if (AppFlags.enabled) {
                    Collections.sort(retailers, new Retailer.RetailerComparator());
                }

                return retailers;

            } catch (Exception e) {
                String errorText = "";
                errorText += e.toString();
                String query_result_tag = "Retailer Fetch By Id Exception" + errorText;

                return null;
            }
        }
    }

    public final Dao<SurveyQuestions, Integer> getSurveyQuestionsDao() throws SQLException {
        if (surveyQuestionsDao == null) {
            surveyQuestionsDao = getDao(SurveyQuestions.class);
        }
        return surveyQuestionsDao;
    }

    public Dao<Leave, Integer> leaveDao = null;

    /**
     * True when an order with the same orderDateTime matches either the server id or the app order
     * number. The date goes through SQLite DateTime(), so both sides are compared in normalized
     * form.
     */
    public final boolean orderExists(int id, int order_app_id, String orderDate) {

        String safeOrderDate = String.valueOf(orderDate).replace("'", "''");
        String query = " SELECT * FROM orders WHERE ( (id = " + id + " AND orderDateTime =  DateTime('" + safeOrderDate + "') ) " + "OR ( orderNO = " + order_app_id + " AND orderDateTime =  DateTime('" + safeOrderDate + "') ))";

        String query_tag = "Order Add Update query=" + query;
        Cursor cursor = executeQuery(query);
        // getCount is called before the null check, so a null cursor throws here.
        long retailerCount = cursor.getCount();

        if (cursor != null) {
            cursor.close();
        }
        if (retailerCount >= 1) {
            String string = "Order Exists : true, " + id + " " + order_app_id;
            return true;
        } else {
            String string = "Order exist : false, " + id + " " + order_app_id;
            return false;
        }

    }

    /**
     * All createOrUpdate calls run inside one ORMLite batch. Any failure is only logged, so the
     * caller cannot tell whether the categories were saved.
     */
    public void saveProductCategories(final ArrayList<ProductCategory> productCats) {
        try {

            getProductCategoryDao().callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws SQLException {

                    for (ProductCategory category : productCats) {
                        getProductCategoryDao().createOrUpdate(category);
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            String error = "Product Category Exception" + e.getMessage();
        }


    }

    /**
     * Replaces AttendanceDetailNo for row id with a generated number derived from the id. The
     * number is returned even if the update fails, and -1 is returned only if generating it
     * throws.
     */
    public int updateAttendanceDetailNo(long id) {
        int attendanceDetailNo = -1;
        try {
            // The long id is cast to int, so values above Integer.MAX_VALUE wrap around before the
            // number is generated.
            attendanceDetailNo = AppUtils.generateRandomId((int) id);
            UpdateBuilder<AttendanceDetail, Integer> updateBuilder = getAttendanceDetailDao().updateBuilder();
            updateBuilder.updateColumnValue("AttendanceDetailNo", attendanceDetailNo);
            updateBuilder.where().eq("Id", id);
            updateBuilder.update();
            return attendanceDetailNo;
        } catch (SQLException e) {
            e.printStackTrace();
            String string = "Attendance Detail Update Number Exception" + e.getMessage();
            return attendanceDetailNo;
        }
    }

    /**
     * Gives a newly inserted visit a generated id and also rewrites its primary key Id. VisitNo
     * and VisitId are filled in only while they are still 0, and the in-memory object is updated
     * to match.
     */
    public int updateAddVisitId(long insertedId, AddVisit addVisitAdded) {

        int newId;
        String addVisitLog = "Add Visit Generated Id" + insertedId;
        int addVisitId = (int) insertedId;
        newId = AppUtils.generateRandomId(addVisitId);
        addVisitLog = "Add Visit Random Generated Id" + newId;
        try {
            UpdateBuilder<AddVisit, Integer> updateBuilder = getAddVisitDao().updateBuilder();
            if (addVisitAdded.getVisitNo() == 0) {
                updateBuilder.updateColumnValue("VisitNo", newId);
                addVisitAdded.setVisitNo(newId);
            }
            if (addVisitAdded.getVisitId() == 0) {
                updateBuilder.updateColumnValue("VisitId", newId);
                addVisitAdded.setVisitId(newId);
            }

            // Id is rewritten in the same statement that filters on the old Id, so the where
            // clause still finds the inserted row.
            updateBuilder.updateColumnValue("Id", newId);

            updateBuilder.where().eq("Id", insertedId);
            int returnVal = updateBuilder.update();
            if (returnVal == 1) {
                addVisitLog = "Add Visit App Id Update" + returnVal;

            } else {
                addVisitLog = "Add Visit App Id Update Fail " + updateBuilder.prepareStatementString();
                // When the update fails or throws, the plain row id is returned. The in-memory
                // VisitNo or VisitId may already hold newId even though the row was not changed.
                newId = addVisitId;
            }
        } catch (SQLException e) {
            e.printStackTrace();
            newId = addVisitId;
            String string = "Update Add Visit Id Exception" + e.getMessage();
        }


        return newId;
    }



    /**
     * Has no where clause, so it resets Status, LastSyncDateTime and APIPageNo on every APIDetail
     * row. The result is true whenever the update runs without an exception.
     */
    public boolean resetApiStatus(boolean isSuccess, String currentDate) {
        boolean returnVal = false;
        int rowsChanged = -1;
        try {
            UpdateBuilder<APIDetail, Integer> updateBuilder = getApiDetailDao().updateBuilder();
            updateBuilder.updateColumnValue("Status", isSuccess);
            updateBuilder.updateColumnValue("LastSyncDateTime", currentDate);
            updateBuilder.updateColumnValue("APIPageNo", 0);
            rowsChanged = updateBuilder.update();
            if (rowsChanged != -1) {
                returnVal = true;
            } else {
                returnVal = false;
            }
        } catch (SQLException e) {
            returnVal = false;
            e.printStackTrace();
        }
        return returnVal;
    }

    public void clearOrders() {

        try {
            getOrdersDao().deleteBuilder().delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * Gathers the no-order entries for one date, matching case-insensitively, and marks each with
     * header index, collapsed state and category index + orderStartingIndex. The given entries are
     * changed in place, and the sent and unsent totals are written onto noOrderObject.
     */
    public final List<NoOrder> filterNoOrdersByDate(String noOrderDate, int index, int orderStartingIndex, NoOrder noOrderObject, ArrayList<NoOrder> noOrders) {
        List<NoOrder> noOrderList = new ArrayList<>();

        int sentCount = 0;
        int notSentCount = 0;
        for (int i = 0; i < noOrders.size(); i++) {
            if (noOrderDate.equalsIgnoreCase(noOrders.get(i).getDateOnly())) {

                noOrders.get(i).setHeaderId(index);
                noOrders.get(i).setExpanded(false);
                noOrders.get(i).setCategoryId(index + orderStartingIndex);
                if (!noOrders.get(i).isSync())
                    notSentCount++;
                else
                    sentCount++;
                noOrderList.add(noOrders.get(i));

            }
        }
        noOrderObject.setTotalSentCount(sentCount);
        noOrderObject.setTotalNotSentCount(notSentCount);

        return noOrderList;
    }

    /**
     * Returns null on a database error. The cast relies on ORMLite's query() returning an
     * ArrayList.
     */
    public ArrayList<MelveroInvoice> getUnsyncedMelveroInvoices() {
        try {
            QueryBuilder<MelveroInvoice, Integer> queryBuilder = getMelveroInvoiceDao().queryBuilder();
            queryBuilder.where().eq("isSync", 0);

            return (ArrayList<MelveroInvoice>) queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }



    public Dao<Leave, Integer> getLeaveDao() throws SQLException {
        if (leaveDao == null) {
            leaveDao = getDao(Leave.class);
        }
        return leaveDao;
    }

    /**
     * Returns the image URLs for one product in query order. An empty list means no images, and
     * null means the query failed.
     */
    public ArrayList<String> getProductImageUrls(int productId) {

        try {

            ArrayList<String> urls = new ArrayList<>();
            QueryBuilder<ProductImages, Integer> queryBuilder = getProductImagesDao().queryBuilder();
            Where<ProductImages, Integer> where = queryBuilder.where();
            {

                where.eq("productID", productId);
            }
            ArrayList<ProductImages> imgs = (ArrayList<ProductImages>) queryBuilder.query();
            for (int j = 0; j < imgs.size(); j++) {
                urls.add(imgs.get(j).getImageUrl());
            }
            return urls;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }
}
