/*
 * Stores and reads leave records in the app's local SQLite database, using an ORMLite Dao for most
 * writes and raw SQL cursors from the app's data manager for most reads. Inserts go through
 * saveLeave or createLeave. Each retries the insert and then writes a leave number: saveLeave
 * derives a fresh one from the row Id via assignLeaveNo, while createLeave re-applies the incoming
 * number through refreshLeaveNo, resolveLeaveNo and updateLeaveNo. The read methods build each
 * Leave by hand from named cursor columns, newest CreatedDateTime first. One shared instance comes
 * from getInstance, and its dao is fetched once, when that instance is built.
 */
package app.leave.db;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.leave.model.Leave;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;

import app.util.AppConstants;
import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.DateTimeUtils;
import app.util.StringUtils;

import io.reactivex.Single;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements LeaveSource; loadLeaves is the one method here marked as an override of it.
 */
public class LeaveDatabase implements LeaveSource{
    /**
     * Set once in the constructor and used by every ORMLite-based method; it stays null if
     * fetching it threw.
     */
    public Dao<Leave, Integer> dao;
    /**
     * Volatile so that a thread passing the unlocked null check in getInstance sees a fully
     * constructed instance published by another thread.
     */
    public static volatile LeaveDatabase INSTANCE;

    /**
     * Fetches the Leave Dao from the application's data manager; a SQLException is printed and
     * swallowed, leaving dao unset.
     */
    public LeaveDatabase(){
        try {
            dao = MonefsmApp.getDataManager().getLeaveDao();
        } catch (SQLException sqle) {
            sqle.printStackTrace();
        }
    }

    /**
     * Double-checked locking: the outer check skips the lock once an instance exists, and the
     * inner check stops two threads that both saw null from each building one.
     */
    public static LeaveDatabase getInstance(){
        if (INSTANCE == null){
            synchronized (LeaveDatabase.class){
                if (INSTANCE == null){
                    INSTANCE = new LeaveDatabase();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * The next getInstance builds a new object and fetches the dao again; callers already holding
     * the old instance keep using it.
     */
    public static void resetInstance() {
        INSTANCE = null;
    }

    // Quotes a value as an SQL string literal; null is written as 'null', as plain concatenation did
    private static String quote(String value) {
        // sqlEscapeString wraps the text in single quotes and doubles any quote inside it, so
        // O'Neil becomes 'O''Neil' and cannot end the literal early.
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * Writes a generated number into both LeaveNo and LeaveServerId of the row identified by Id
     * and CreatedDateTime, falling back to retryLeaveNoUpdate when no row changes or the write
     * throws. The value returned is the last candidate tried, which is the stored one only when an
     * update succeeded.
     */
    public final int assignLeaveNo(int leaveId,String createdDateTime){
        // The first candidate is derived from the row Id, not from any existing LeaveNo.
        int leaveno = AppUtils.generateHash(leaveId);
        boolean isLeaveNoUpdated = false;
        try {
            isLeaveNoUpdated = updateLeaveNoByCreated(leaveId,createdDateTime,leaveno);
            if (!isLeaveNoUpdated) {
                // A zero row count hands over to the retry, whose generated number replaces this
                // candidate.
                leaveno = retryLeaveNoUpdate(leaveId,createdDateTime,leaveno);
            }
        } catch (SQLException e) {
            e.printStackTrace();
            String logMsg = "Database Update Order Generate Random Id Exception" + e.getMessage();
             // An exception takes the same path as a zero row count, so the caller still gets a
             // number back instead of an error.
             leaveno =retryLeaveNoUpdate(leaveId,createdDateTime,leaveno);

        }
        return leaveno;
    }

    /**
     * Returns true for any nonzero row count, so both LeaveNo and LeaveServerId end up holding the
     * same value on every matched row.
     */
    public final boolean updateLeaveNoByCreated(int id,String createdDateTime, int leaveNo) throws SQLException {

        UpdateBuilder<Leave, Integer> updateBuilder = dao.updateBuilder();
        updateBuilder.updateColumnValue("LeaveNo", leaveNo);
        updateBuilder.updateColumnValue("LeaveServerId", leaveNo);
        // Both conditions must hold: a row with the right Id but a CreatedDateTime string written
        // differently is not touched.
        updateBuilder.where().eq("CreatedDateTime", createdDateTime)
                .and().eq("Id", id);
        int rowCount = updateBuilder.update();

        if (rowCount == 1) {
            String logMsg = "Leave Update Leave No Successfully" + rowCount;
        }
        return rowCount == 0 ? false : true;
    }

    /**
     * Uses the leave's current LeaveNo as the value to look up and generatedLeaveNo as its
     * replacement, then copies whatever resolveLeaveNo returns back onto the object.
     */
    public final void refreshLeaveNo(Leave leave,int generatedLeaveNo){
        String logMsg = "Leave Create Leave No Database Primary Key " + leave.getLeaveNo();
        int leaveNo = resolveLeaveNo(leave.getLeaveNo(),generatedLeaveNo);
        String logMsg1 = "Leave Create Leave No After Update Value In Database " + leave.getLeaveNo();
        // Set only after the database write, so the in-memory leave carries the number that
        // updateLeaveNo reported.
        leave.setLeaveNo(leaveNo);
    }

    /**
     * currentLeaveNo is matched against the LeaveNo column, not the Id column. If no row
     * matches or the update throws, the number returned is a freshly generated one rather than the
     * leaveNo passed in.
     */
    public final int updateLeaveNo(int currentLeaveNo, int leaveNo) {
        // Declared outside the try so the catch block can hand the same builder to the retry; it
        // is still null there if dao.updateBuilder() itself threw, which the retry handles by
        // creating one.
        UpdateBuilder<Leave, Integer> updateBuilder = null;

        try {
            updateBuilder = dao.updateBuilder();
            updateBuilder.updateColumnValue("LeaveNo", leaveNo);
            updateBuilder.where().eq("LeaveNo", currentLeaveNo);

            int rowCount = updateBuilder.update();
            if (rowCount == 0) {
                // The retry seeds its new numbers from currentLeaveNo, so the returned value is
                // unrelated to the leaveNo argument.
                leaveNo = retryLeaveNoWithBuilder(currentLeaveNo, updateBuilder);
            }
        } catch (SQLException e) {
            e.printStackTrace();
            String logMsg = "Leave Create Leave No Modify Using Generate Random No  Exception " + e.getMessage();
            leaveNo = retryLeaveNoWithBuilder(currentLeaveNo, updateBuilder);

        }

        return leaveNo;
    }

    // Generates a new number and stops once it is written to the row or the write fails
    public final int retryLeaveNoUpdate(int leaveId, String createdDateTime, int leaveNo){
        boolean isLeaveNoUpdated = false;
        while (!isLeaveNoUpdated) {
            // Every pass hashes the same leaveId, so whether a later pass yields a different
            // number depends on AppUtils.generateHash.
            leaveNo = AppUtils.generateHash(leaveId);
            try {
                isLeaveNoUpdated = updateLeaveNoByCreated(leaveId, createdDateTime, leaveNo);
            } catch (SQLException e) {
                // The exception is swallowed and isLeaveNoUpdated stays false, so the break below
                // ends the loop and the unsaved candidate is returned.
                String logMessage = "Database Update Leave No Exception" + e.getMessage();
            }
            // A failed write ends the loop, so each call makes at most one write attempt.
            if (!isLeaveNoUpdated) {
                break;
            }
        }
        return leaveNo;
    }

    // Keeps generating new numbers until one replaces the given leave number or no row holds it
    public final int retryLeaveNoWithBuilder(int currentLeaveNo, UpdateBuilder<Leave, Integer> updateBuilder) {
        boolean isLeaveNoUpdated = false;
        int leaveNo = 0;
        while (!isLeaveNoUpdated) {
            try {
                // Candidates are hashed from currentLeaveNo, the value being replaced, not from
                // the row Id.
                leaveNo = AppUtils.generateHash(currentLeaveNo);
                // Covers the case where updateLeaveNo could not even create its builder before
                // failing.
                if (updateBuilder == null) {
                    updateBuilder = dao.updateBuilder();
                }
                updateBuilder.updateColumnValue("LeaveNo", leaveNo);
                // Only rows still holding currentLeaveNo are rewritten, so after a success a
                // second call with the same currentLeaveNo finds nothing and stops.
                updateBuilder.where().eq("LeaveNo", currentLeaveNo);
                int rowCount = updateBuilder.update();
                isLeaveNoUpdated = rowCount != 0;
                if (!isLeaveNoUpdated) {
                    break;
                }
            } catch (SQLException e) {
                isLeaveNoUpdated = false;
                String logMessage  = "Leave Create Update Leave No Fail Using Random Leave No"+e.getMessage();
            }
        }
        return leaveNo;
    }


    /**
     * Sets status id and name, RespondedBy from the stored "username" preference and
     * ModifiedDateTime as the current UTC time in yyyy-MM-dd HH:mm:ss, on every row whose
     * LeaveServerId matches; exceptions are printed and swallowed.
     */
    public boolean updateLeaveStatus(int leaveServerId,int statusId, String statusName){
        try{
            UpdateBuilder<Leave, Integer> updateBuilder = dao.updateBuilder();
            updateBuilder.updateColumnValue("StatusId", statusId);
            updateBuilder.updateColumnValue("StatusName", statusName);
            updateBuilder.updateColumnValue("RespondedBy",  AppPreferences.getInstance().getRawString("username"));
            updateBuilder.updateColumnValue("ModifiedDateTime",  DateTimeUtils.formatNow("yyyy-MM-dd HH:mm:ss", AppConstants.TimeZones.utcTimeZone));
            updateBuilder.where().eq("LeaveServerId", leaveServerId);
            int rowCount = updateBuilder.update();
            if(rowCount != 0) {
                String logMsg = "Update Leave Row Count" + rowCount;
            }

        } catch (SQLException e) {
            String logMsg = "Database Helper Update Leave Status Id Exception " + e.getMessage();
            e.printStackTrace();
        }
        return false;

    }
    /**
     * Nothing is queried when this is called; Single.fromCallable runs queryAllLeaves on each
     * subscription, on whatever scheduler the subscriber chooses.
     */
    @Override
    public Single<List<Leave>> loadLeaves() {

        return Single.fromCallable(new Callable<List<Leave>>() {
            @Override
            public List<Leave> call() {
                return queryAllLeaves();
            }
        });
    }

    /**
     * Returns true when either end of the requested range falls inside an existing leave, or the
     * range encloses one, whose StatusId is neither 2 nor 3. SQL AND binds tighter than OR, so the
     * inner group reads as (from within FromDate..ToDate) OR (to within FromDate..ToDate) OR
     * (FromDate..ToDate within from..to), and the status filter applies to all three.
     */
    public boolean hasLeaveOverlap(String from, String to){

         String sqlQuery = " SELECT * FROM Leave WHERE "
                    + "  ( StatusId <> 3 AND StatusId <> 2 ) "
                    + " AND  ( Date(FromDate)<= Date(" + quote(from + " ") + " )"
                    + " AND Date(ToDate)>= Date(" + quote(from + " ") + " )  "
                    + " OR  Date(FromDate)<= Date(" + quote(to + " ") + " )"
                    + " AND Date(ToDate)>= Date(" + quote(to + " ") + " ) "
                    + " OR  Date(FromDate)>= Date(" + quote(from + " ") + " )"
                    + " AND Date(ToDate)<= Date(" + quote(to + " ") + " ) ) ";

        String logMessage = "Leave User Apply Leave or Not  query="+ sqlQuery;
        // Only the number of matching rows is used; the row contents are never read.
        android.database.Cursor cursor =  MonefsmApp.getDataManager().executeQuery(sqlQuery);
        long recordCount = cursor.getCount();
        if (cursor != null) {
            cursor.close();
        }

        // A single matching leave is enough to report an overlap.
        return recordCount >= 1;
    }

    /**
     * Counts synced rows (isSync = 1) while comparing today's date in the default time zone
     * against the two arguments, not against row columns. For one call the date tests therefore
     * pass or fail for all rows alike, and the result is true only when both dates are today or
     * later and at least one synced row exists.
     */
    public boolean canCancelLeave(String FromDate, String ToDate){
        String sqlQuery = "select count(*) as cancelledLeaveCount FROM Leave WHERE isSync =  1 "
                +" and Date('"+DateTimeUtils.formatNow("yyyy-MM-dd", DateTimeUtils.getDefaultTimeZone())+"') "
                +" <=Date("+ quote(ToDate) +" ) "
                +" AND Date('"+DateTimeUtils.formatNow("yyyy-MM-dd", DateTimeUtils.getDefaultTimeZone())+"') "
                +" <=Date("+ quote(FromDate + " ") +" )";
        String logMessage = "Leave Check USer can Cancelled Leave query="+ sqlQuery;
        android.database.Cursor cursor =  MonefsmApp.getDataManager().executeQuery(sqlQuery);
        // count(*) always yields exactly one row, even when nothing matches, so moveToFirst always
        // has a row to land on and the count is 0 in that case.
        cursor.moveToFirst();

        int cancelledLeaveCount = cursor.getInt(cursor.getColumnIndex("cancelledLeaveCount"));
        cursor.close();
        return cancelledLeaveCount >= 1;

    }

    /**
     * A delete builder with no where clause removes every row; the deleted count is returned, and
     * 0 covers both an empty table and a failure.
     */
    public int deleteAll() {
        try {
            return dao.deleteBuilder().delete();
        } catch (Exception e) {
            e.printStackTrace();
            String message = "Delete Leave Request Exception" + e.getMessage();
            return 0;
        }
    }

    /**
     * Runs a raw query on the readable database and maps each column by name into a new Leave;
     * integer flag columns become booleans through AppUtils.isNonZero.
     */
    public final List<Leave> queryAllLeaves() {
        List<Leave> leaves = new ArrayList<>();
        // DateTime() orders by parsed time rather than raw text; values it cannot parse become
        // NULL, which SQLite sorts lowest, so they come last in descending order.
        String query = "select * from  Leave  order by  DateTime(CreatedDateTime) desc";
        String logMessage = "Leave All Fetch Query=" + query;
        SQLiteDatabase database = MonefsmApp.getDataManager().getReadableDatabase();
        Cursor cursor =  database.rawQuery(query, null);

        // On an empty result moveToFirst leaves the cursor past the end, isAfterLast is true at
        // once, and an empty list is returned.
        cursor.moveToFirst();
        while(!cursor.isAfterLast()){
            Leave leave = new Leave();
            leave.setId(cursor.getInt(cursor.getColumnIndex("Id")));
            leave.setLeaveNo(cursor.getInt(cursor.getColumnIndex("LeaveNo")));
            leave.setLeaveServerId(cursor.getInt(cursor.getColumnIndex("LeaveServerId")));
            leave.setBackendUserId(cursor.getInt(cursor.getColumnIndex("BackendUserId")));
            leave.setBackendUserName(cursor.getString(cursor.getColumnIndex("BackendUserName")));
            leave.setLeaveTypeId(cursor.getInt(cursor.getColumnIndex("LeaveTypeId")));
            leave.setLeaveType(cursor.getString(cursor.getColumnIndex("LeaveType")));
            // The LeaveTNo column feeds the setter named settNo.
            leave.settNo(cursor.getString(cursor.getColumnIndex("LeaveTNo")));
            leave.setDesignation(cursor.getString(cursor.getColumnIndex("Designation")));
            leave.setDepartment(cursor.getString(cursor.getColumnIndex("Department")));
            // The stored integer is read as a flag: any nonzero value counts as true under
            // AppUtils.isNonZero.
            leave.setFullDay(AppUtils.isNonZero(cursor.getInt(cursor.getColumnIndex("IsFullDay"))));
            leave.setFirstHalf(AppUtils.isNonZero(cursor.getInt(cursor.getColumnIndex("IsFirstHalf"))));
            leave.setFromDate(cursor.getString(cursor.getColumnIndex("FromDate")));
            leave.setToDate(cursor.getString(cursor.getColumnIndex("ToDate")));
            leave.setNoOfDays(cursor.getDouble(cursor.getColumnIndex("NoOfDays")));
            leave.setReason(cursor.getString(cursor.getColumnIndex("Reason")));
            leave.setAddress(cursor.getString(cursor.getColumnIndex("Address")));
            leave.setStatusId(cursor.getInt(cursor.getColumnIndex("StatusId")));
            leave.setStatusName(cursor.getString(cursor.getColumnIndex("StatusName")));
            leave.setCreatedDateTime(cursor.getString(cursor.getColumnIndex("CreatedDateTime")));
            leave.setCreatedBy(cursor.getInt(cursor.getColumnIndex("CreatedBy")));
            leave.setModifiedDateTime(cursor.getString(cursor.getColumnIndex("ModifiedDateTime")));
            leave.setModifiedBy(cursor.getInt(cursor.getColumnIndex("ModifiedBy")));
            leave.setRespondedBy(cursor.getString(cursor.getColumnIndex("RespondedBy")));
            leave.setSync(AppUtils.isNonZero(cursor.getInt(cursor.getColumnIndex("isSync"))));
            leaves.add(leave);
            cursor.moveToNext();
        }
        if(cursor!=null) {
            cursor.close();
        }
        return leaves;
    }

    /**
     * Same row mapping as queryAllLeaves, limited to one StatusId.
     */
    public final List<Leave> queryLeavesByStatus(int statusId) {

        List<Leave> leaves = new ArrayList<>();

        // statusId is an int, so it is concatenated directly without quoting.
        String query = "select * from  Leave"
                + " WHERE StatusId = " + statusId + " "
                + " order by  DateTime(CreatedDateTime) desc";

        String logMessage = "Leave All Fetch Query=" + query;
        SQLiteDatabase database = MonefsmApp.getDataManager().getReadableDatabase();
        Cursor cursor =  database.rawQuery(query, null);

        cursor.moveToFirst();

        while(!cursor.isAfterLast()){
            Leave leave = new Leave();
            leave.setId(cursor.getInt(cursor.getColumnIndex("Id")));
            leave.setLeaveNo(cursor.getInt(cursor.getColumnIndex("LeaveNo")));
            leave.setLeaveServerId(cursor.getInt(cursor.getColumnIndex("LeaveServerId")));
            leave.setBackendUserId(cursor.getInt(cursor.getColumnIndex("BackendUserId")));
            leave.setBackendUserName(cursor.getString(cursor.getColumnIndex("BackendUserName")));
            leave.setLeaveTypeId(cursor.getInt(cursor.getColumnIndex("LeaveTypeId")));
            leave.setLeaveType(cursor.getString(cursor.getColumnIndex("LeaveType")));
            leave.settNo(cursor.getString(cursor.getColumnIndex("LeaveTNo")));
            leave.setDesignation(cursor.getString(cursor.getColumnIndex("Designation")));
            leave.setDepartment(cursor.getString(cursor.getColumnIndex("Department")));
            leave.setFullDay(AppUtils.isNonZero(cursor.getInt(cursor.getColumnIndex("IsFullDay"))));
            leave.setFirstHalf(AppUtils.isNonZero(cursor.getInt(cursor.getColumnIndex("IsFirstHalf"))));
            leave.setFromDate(cursor.getString(cursor.getColumnIndex("FromDate")));
            leave.setToDate(cursor.getString(cursor.getColumnIndex("ToDate")));
            leave.setNoOfDays(cursor.getDouble(cursor.getColumnIndex("NoOfDays")));
            leave.setReason(cursor.getString(cursor.getColumnIndex("Reason")));
            leave.setAddress(cursor.getString(cursor.getColumnIndex("Address")));
            leave.setStatusId(cursor.getInt(cursor.getColumnIndex("StatusId")));
            leave.setStatusName(cursor.getString(cursor.getColumnIndex("StatusName")));
            leave.setCreatedDateTime(cursor.getString(cursor.getColumnIndex("CreatedDateTime")));
            leave.setCreatedBy(cursor.getInt(cursor.getColumnIndex("CreatedBy")));
            leave.setModifiedDateTime(cursor.getString(cursor.getColumnIndex("ModifiedDateTime")));
            leave.setModifiedBy(cursor.getInt(cursor.getColumnIndex("ModifiedBy")));
            leave.setRespondedBy(cursor.getString(cursor.getColumnIndex("RespondedBy")));
            leave.setSync(AppUtils.isNonZero(cursor.getInt(cursor.getColumnIndex("isSync"))));
            leaves.add(leave);
            cursor.moveToNext();
        }
        if(cursor!=null) {
            cursor.close();
        }
        return leaves;
    }

    /**
     * Same row mapping as queryAllLeaves, limited to one LeaveTypeId and concatenated directly as
     * an int.
     */
    public final List<Leave> queryLeavesByType(int leaveTypeId) {
        List<Leave> leaves = new ArrayList<>();

        String query = "select * from  Leave"
                + " WHERE LeaveTypeId = " + leaveTypeId + " "
                + " order by  DateTime(CreatedDateTime) desc";

        String logMessage = "Leave All Fetch Query=" + query;
        SQLiteDatabase database = MonefsmApp.getDataManager().getReadableDatabase();
        Cursor cursor =  database.rawQuery(query, null);

        cursor.moveToFirst();

        while(!cursor.isAfterLast()){
            Leave leave = new Leave();
            leave.setId(cursor.getInt(cursor.getColumnIndex("Id")));
            leave.setLeaveNo(cursor.getInt(cursor.getColumnIndex("LeaveNo")));
            leave.setLeaveServerId(cursor.getInt(cursor.getColumnIndex("LeaveServerId")));
            leave.setBackendUserId(cursor.getInt(cursor.getColumnIndex("BackendUserId")));
            leave.setBackendUserName(cursor.getString(cursor.getColumnIndex("BackendUserName")));
            leave.setLeaveTypeId(cursor.getInt(cursor.getColumnIndex("LeaveTypeId")));
            leave.setLeaveType(cursor.getString(cursor.getColumnIndex("LeaveType")));
            leave.settNo(cursor.getString(cursor.getColumnIndex("LeaveTNo")));
            leave.setDesignation(cursor.getString(cursor.getColumnIndex("Designation")));
            leave.setDepartment(cursor.getString(cursor.getColumnIndex("Department")));
            leave.setFullDay(AppUtils.isNonZero(cursor.getInt(cursor.getColumnIndex("IsFullDay"))));
            leave.setFirstHalf(AppUtils.isNonZero(cursor.getInt(cursor.getColumnIndex("IsFirstHalf"))));
            leave.setFromDate(cursor.getString(cursor.getColumnIndex("FromDate")));
            leave.setToDate(cursor.getString(cursor.getColumnIndex("ToDate")));
            leave.setNoOfDays(cursor.getDouble(cursor.getColumnIndex("NoOfDays")));
            leave.setReason(cursor.getString(cursor.getColumnIndex("Reason")));
            leave.setAddress(cursor.getString(cursor.getColumnIndex("Address")));
            leave.setStatusId(cursor.getInt(cursor.getColumnIndex("StatusId")));
            leave.setStatusName(cursor.getString(cursor.getColumnIndex("StatusName")));
            leave.setCreatedDateTime(cursor.getString(cursor.getColumnIndex("CreatedDateTime")));
            leave.setCreatedBy(cursor.getInt(cursor.getColumnIndex("CreatedBy")));
            leave.setModifiedDateTime(cursor.getString(cursor.getColumnIndex("ModifiedDateTime")));
            leave.setModifiedBy(cursor.getInt(cursor.getColumnIndex("ModifiedBy")));
            leave.setRespondedBy(cursor.getString(cursor.getColumnIndex("RespondedBy")));
            leave.setSync(AppUtils.isNonZero(cursor.getInt(cursor.getColumnIndex("isSync"))));
            leaves.add(leave);
            cursor.moveToNext();
        }
        if(cursor!=null) {
            cursor.close();
        }
        return leaves;
    }

    /**
     * Returns every leave, whatever its status, that overlaps the range fromDate..toDate, using
     * the same three-branch test as hasLeaveOverlap but without the status filter or the added
     * trailing space.
     */
    public final List<Leave> queryLeavesByDateRange(String fromDate, String toDate){

        List<Leave> leaves = new ArrayList<>();

        // AND binds tighter than OR, so each AND pair forms one branch, and the outer parentheses
        // keep all three branches together ahead of ORDER BY. For a stored leave spanning days 10
        // to 12 and a request for days 11 to 15, the first branch matches because 10 <= 11 <= 12.
        String query = "select * from  Leave"
                + " WHERE (Date(FromDate) <= Date(" + quote(fromDate) + " )"
                + " AND "+ " Date(ToDate)>= Date(" + quote(fromDate) + " )"
                + " OR Date(FromDate) <= Date(" + quote(toDate) + ")"
                + " AND "+ " Date(ToDate)>= Date(" + quote(toDate) + " )"
                + " OR Date(FromDate) >= Date(" + quote(fromDate) + " )"
                + " AND "+ " Date(ToDate) <= Date(" + quote(toDate) + " )"+" )"
                + "  order by  DateTime(CreatedDateTime) desc";

        String logMessage = "Leave Date Filter Query=" + query;
        SQLiteDatabase database = MonefsmApp.getDataManager().getReadableDatabase();
        Cursor cursor =  database.rawQuery(query, null);

        cursor.moveToFirst();

        while(!cursor.isAfterLast()){
            Leave leave = new Leave();
            leave.setId(cursor.getInt(cursor.getColumnIndex("Id")));
            leave.setLeaveNo(cursor.getInt(cursor.getColumnIndex("LeaveNo")));
            leave.setLeaveServerId(cursor.getInt(cursor.getColumnIndex("LeaveServerId")));
            leave.setBackendUserId(cursor.getInt(cursor.getColumnIndex("BackendUserId")));
            leave.setBackendUserName(cursor.getString(cursor.getColumnIndex("BackendUserName")));
            leave.setLeaveTypeId(cursor.getInt(cursor.getColumnIndex("LeaveTypeId")));
            leave.setLeaveType(cursor.getString(cursor.getColumnIndex("LeaveType")));
            leave.settNo(cursor.getString(cursor.getColumnIndex("LeaveTNo")));
            leave.setDesignation(cursor.getString(cursor.getColumnIndex("Designation")));
            leave.setDepartment(cursor.getString(cursor.getColumnIndex("Department")));
            leave.setFullDay(AppUtils.isNonZero(cursor.getInt(cursor.getColumnIndex("IsFullDay"))));
            leave.setFirstHalf(AppUtils.isNonZero(cursor.getInt(cursor.getColumnIndex("IsFirstHalf"))));
            leave.setFromDate(cursor.getString(cursor.getColumnIndex("FromDate")));
            leave.setToDate(cursor.getString(cursor.getColumnIndex("ToDate")));
            leave.setNoOfDays(cursor.getDouble(cursor.getColumnIndex("NoOfDays")));
            leave.setReason(cursor.getString(cursor.getColumnIndex("Reason")));
            leave.setAddress(cursor.getString(cursor.getColumnIndex("Address")));
            leave.setStatusId(cursor.getInt(cursor.getColumnIndex("StatusId")));
            leave.setStatusName(cursor.getString(cursor.getColumnIndex("StatusName")));
            leave.setCreatedDateTime(cursor.getString(cursor.getColumnIndex("CreatedDateTime")));
            leave.setCreatedBy(cursor.getInt(cursor.getColumnIndex("CreatedBy")));
            leave.setModifiedDateTime(cursor.getString(cursor.getColumnIndex("ModifiedDateTime")));
            leave.setModifiedBy(cursor.getInt(cursor.getColumnIndex("ModifiedBy")));
            leave.setRespondedBy(cursor.getString(cursor.getColumnIndex("RespondedBy")));
            leave.setSync(AppUtils.isNonZero(cursor.getInt(cursor.getColumnIndex("isSync"))));
            leaves.add(leave);
            cursor.moveToNext();
        }
        if(cursor!=null) {
            cursor.close();
        }
        return leaves;

    }

    // Tries to insert the leave until exactly one row is created or the insert throws
    public final boolean createLeaveRetry(Leave leave){
        String logMsg = "";
        int status = 0;
        boolean isCreated = false;
        while (!isCreated) {
            try {
                status = dao.create(leave);
                if (status == 1) {
                    isCreated = true;
                    logMsg = "Database Save Leave Exception Again Create New Leave Successfully" + status ;
                } else {
                    isCreated = false;
                }
            } catch (SQLException ex) {
                isCreated = false;
                ex.printStackTrace();
                String logMessage = "Database Save Order Exception Create New Order After Exception Fail" + ex.getMessage();
                // A single exception ends the retries and the method returns false.
                break;
            }
        }
        return isCreated;
    }

    /**
     * Public alias that delegates straight to queryLeavesByDateRange.
     */
    public List<Leave> findLeavesByDateRange(String fromDate, String toDate) {
        return queryLeavesByDateRange(fromDate,toDate);
    }

    /**
     * Public alias that delegates straight to queryLeavesByStatus.
     */
    public List<Leave> findLeavesByStatus(int statusId) {
        return queryLeavesByStatus(statusId);
    }

    /**
     * Public alias that delegates straight to queryLeavesByType.
     */
    public List<Leave> findLeavesByType(int leaveTypeId) {
        return queryLeavesByType(leaveTypeId);
    }

    /**
     * Returns the rows whose isSync is false, or null when the query throws, so callers must check
     * for null rather than an empty list.
     */
    public ArrayList<Leave> getUnsyncedLeaves() {
        try {
            return (ArrayList<Leave>) dao.queryBuilder().where().eq("isSync", false).query();
        } catch (SQLException e) {
           e.printStackTrace();
            String logMsg = "Leave Fetch All UnSync Leave Exception" + e.getMessage();
            return null;

        }
    }

    /**
     * Returns the leave whose LeaveNo matches, or null when no row matches or anything throws.
     */
    public Leave getLeaveByNo(int leaveNo) {
        try {

            String query = "select * from  Leave"
                    + " WHERE LeaveNo = " + leaveNo + " ";

            String logMsg = "query Single  Leave Detail=" + query;
            SQLiteDatabase database = MonefsmApp.getDataManager().getReadableDatabase();
            Cursor cursor =  database.rawQuery(query, null);

            Leave leave = null;
            if(cursor!=null&&cursor.moveToFirst()) {
                // Each matching row overwrites leave, so if several rows share the LeaveNo, the
                // last one in cursor order is returned.
                while (!cursor.isAfterLast()) {

                    leave = new Leave();
                    leave.setId(cursor.getInt(cursor.getColumnIndex("Id")));
                    leave.setLeaveNo(cursor.getInt(cursor.getColumnIndex("LeaveNo")));
                    leave.setLeaveServerId(cursor.getInt(cursor.getColumnIndex("LeaveServerId")));
                    leave.setBackendUserId(cursor.getInt(cursor.getColumnIndex("BackendUserId")));
                    leave.setBackendUserName(cursor.getString(cursor.getColumnIndex("BackendUserName")));
                    leave.setLeaveTypeId(cursor.getInt(cursor.getColumnIndex("LeaveTypeId")));
                    leave.setLeaveType(cursor.getString(cursor.getColumnIndex("LeaveType")));
                    leave.settNo(cursor.getString(cursor.getColumnIndex("LeaveTNo")));
                    leave.setDesignation(cursor.getString(cursor.getColumnIndex("Designation")));
                    leave.setDepartment(cursor.getString(cursor.getColumnIndex("Department")));
                    leave.setFullDay(AppUtils.isNonZero(cursor.getInt(cursor.getColumnIndex("IsFullDay"))));
                    leave.setFirstHalf(AppUtils.isNonZero(cursor.getInt(cursor.getColumnIndex("IsFirstHalf"))));
                    leave.setFromDate(cursor.getString(cursor.getColumnIndex("FromDate")));
                    leave.setToDate(cursor.getString(cursor.getColumnIndex("ToDate")));
                    leave.setNoOfDays(cursor.getDouble(cursor.getColumnIndex("NoOfDays")));
                    leave.setReason(cursor.getString(cursor.getColumnIndex("Reason")));
                    leave.setAddress(cursor.getString(cursor.getColumnIndex("Address")));
                    leave.setStatusId(cursor.getInt(cursor.getColumnIndex("StatusId")));
                    leave.setStatusName(cursor.getString(cursor.getColumnIndex("StatusName")));
                    leave.setCreatedDateTime(cursor.getString(cursor.getColumnIndex("CreatedDateTime")));
                    leave.setCreatedBy(cursor.getInt(cursor.getColumnIndex("CreatedBy")));
                    leave.setModifiedDateTime(cursor.getString(cursor.getColumnIndex("ModifiedDateTime")));
                    leave.setModifiedBy(cursor.getInt(cursor.getColumnIndex("ModifiedBy")));
                    leave.setRespondedBy(cursor.getString(cursor.getColumnIndex("RespondedBy")));
                    leave.setSync(AppUtils.isNonZero(cursor.getInt(cursor.getColumnIndex("isSync"))));

                    cursor.moveToNext();
                }
            }
            if(cursor!=null) {
                cursor.close();
            }
            return leave;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * countOf gives a long that is narrowed to int; 0 is returned both for no unsynced rows and
     * for a failed query.
     */
    public int countUnsynced() {
        try {
             long count = dao.queryBuilder().where().eq("isSync", false).countOf();
            return (int) count;
        } catch (SQLException ex) {
            ex.printStackTrace();
            String logMsg = "Leave Fetch UnSync Count Exception" + ex.getMessage();
            return 0;


        }
    }

    /**
     * Matches on user, LeaveNo and creation time. DateTime() normalises the stored value but the
     * argument is compared as written, so a row matches only when createdDateTime is already in
     * YYYY-MM-DD HH:MM:SS form.
     */
    public boolean leaveExists(int userId, int leaveNo, String createdDateTime) {
        String sqlQuery = " SELECT * FROM Leave WHERE "
                + "  DateTime(CreatedDateTime) = " + quote(createdDateTime)
                + " AND BackendUserId = " + userId + " "
                + " AND  LeaveNo = " + leaveNo;

        String logMessage = "Leave Exists check  query="+ sqlQuery;
        android.database.Cursor cursor =  MonefsmApp.getDataManager().executeQuery(sqlQuery);
        // Only the count is used, so the result depends solely on whether any row matched.
        long recordCount = cursor.getCount();
        if (cursor != null) {
            cursor.close();
        }
        if (recordCount >= 1) {
            logMessage = "Leave Exists : true, " + leaveNo + " "  + createdDateTime;
            return true;
        }
        else {
            logMessage = "Leave Exists : true, " + leaveNo + " "  + createdDateTime;
            return false;
        }

    }

    /**
     * Inside an ORMLite batch task, marks each leave synced and then creates it, or, when update
     * is true and a matching row exists, updates it instead. One try surrounds the whole loop, so
     * an exception stops the leaves after it, and being swallowed it never reaches callBatchTasks.
     */
    public void saveLeavesBatch(final List<Leave> leaves, final boolean update) {
        try {
            dao.callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() {
                    try {
                        for (Leave leave : leaves) {

                            // Done before the existence check so that the lookup uses the number
                            // that will be stored; for example, LeaveServerId 345 with LeaveNo 0
                            // is checked and stored as LeaveNo 345.
                            if (leave.getLeaveNo() == 0) {
                                leave.setLeaveNo(leave.getLeaveServerId());
                            }
                            // Set before the write so the row is stored already marked synced.
                            leave.setSync(true);

                            if(update) {
                                // updateLeave matches rows by LeaveServerId and does nothing when
                                // it is 0, even though this existence check used LeaveNo.
                                if (leaveExists(leave.getBackendUserId(), leave.getLeaveNo(), leave.getCreatedDateTime())) {
                                    updateLeave(leave);
                                } else {
                                    createLeave(leave);
                                }
                            } else {
                                createLeave(leave);
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        String logMsg = "Leave  Exception" + e.getMessage();
                    }
                    return null;
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            String logMsg = "Leave Exception" + e.getMessage();
        }
    }

    /**
     * Inserts the leave and, once a row exists, gives it a generated leave number through
     * assignLeaveNo; the pair holds whether the insert succeeded and that number.
     */
    public Pair<Boolean, Integer> saveLeave(Leave leave) {
        String logMsg = "";
        int status;
        int leaveNo = 0;
        // Starts true so that a first insert with a nonzero count is reported as added without
        // further checks.
        boolean leaveAdded = true;
        try {

            status = dao.create(leave);
            // A zero count from create is treated like a failure and goes to the retry loop.
            // createLeaveRetry returns false when the insert throws, and leaveNo then stays 0.
            if (status != 0) {

                // Uses the Id held by the leave after create, together with its CreatedDateTime,
                // to find the row the number is written to.
                leaveNo = assignLeaveNo(leave.getId(),leave.getCreatedDateTime());
            } else {
                leaveAdded = createLeaveRetry(leave);
                if (leaveAdded) {

                    leaveNo = assignLeaveNo(leave.getId(),leave.getCreatedDateTime());
                }
                logMsg = "Database Leave Save Leave Status"  + leaveAdded;
            }
        } catch (SQLException ex) {

            ex.printStackTrace();
            logMsg = "Database Save Leave Exception" + ex.getMessage();

            // An insert that throws is retried the same way as one that returns 0.
            leaveAdded = createLeaveRetry(leave);
            if (leaveAdded) {

                leaveNo = assignLeaveNo(leave.getId(),leave.getCreatedDateTime());
            }

            logMsg = "Database Add Leave Save Leave Status"  + leaveAdded;

        }
        return new Pair<>(leaveAdded, leaveNo);
    }

    /**
     * Inside an ORMLite batch task, writes each leave's LeaveServerId and isSync onto the rows
     * whose LeaveNo matches; a SQLException on one leave is printed, and the loop moves on to the
     * next.
     */
    public void updateSyncStatus(final ArrayList<Leave> leaves) {
        try {
            String logMsg = "Leave Current Thread Name" + Thread.currentThread().getName();

            dao.callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() {

                    String logMsg = "Place Order Database Operation Current Thread Name" + Thread.currentThread().getName();
                    // One builder serves the whole loop; its update values and where clause are
                    // set again with each leave's own values before update runs.
                    UpdateBuilder<Leave, Integer> updateBuilder = dao.updateBuilder();

                    for ( Leave leave : leaves) {

                        try {

                            updateBuilder.updateColumnValue("LeaveServerId", leave.getLeaveServerId());
                            updateBuilder.updateColumnValue("isSync", leave.isSync());
                            updateBuilder.where().eq("LeaveNo", leave.getLeaveNo());
                            int rowCount = updateBuilder.update();
                            if (rowCount != 0) {
                               String msg = "Update Leave Row Count" + rowCount;

                            }

                        } catch (SQLException e) {
                            e.printStackTrace();
                            String errorMessage = "Update Leave Database Operation Exception" + e.getMessage();
                        }
                    }

                    return null;
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            String errorMessage = "Update Leave Database Operation Exception" + ex.getMessage();

        }
    }

    /**
     * Inserts with the retry path and then re-applies the incoming LeaveNo through refreshLeaveNo.
     * With LeaveNo 345, the update sets 345 where LeaveNo is 345: one row changes and 345 stays on
     * the object; if no row holds 345, a generated number replaces it.
     */
    public void createLeave(Leave leave) {
        // Captured before the insert, and used as the replacement value passed to refreshLeaveNo.
        int leaveNo = leave.getLeaveNo();
        String logMsg = "Leave Create Leave No " + leaveNo;
        try {
            int status = dao.create(leave);
            if (status != 0) {
                refreshLeaveNo(leave,leaveNo);
            } else {
                boolean leaveAdded = createLeaveRetry(leave);
                if (leaveAdded) {
                    refreshLeaveNo(leave,leaveNo);
                }
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
            String logMsg1 = "Order Create App Order No Exception " + ex.getMessage();
            boolean leaveAdded = createLeaveRetry(leave);
            if (leaveAdded) {
                refreshLeaveNo(leave,leaveNo);
            }
        }
    }

    /**
     * Overwrites the stored copy of a leave, matching rows by LeaveServerId; it does nothing when
     * that id is 0. LeaveNo and Reason are not written, so the existing values for those columns
     * stay as they are.
     */
    public void updateLeave(Leave leave) {
        try {
            if(leave.getLeaveServerId()!=0) {
                UpdateBuilder<Leave, Integer> updateBuilder = dao.updateBuilder();
                updateBuilder.updateColumnValue("LeaveTypeId", leave.getLeaveTypeId());
                updateBuilder.updateColumnValue("LeaveType", leave.getLeaveType());
                updateBuilder.updateColumnValue("BackendUserId", leave.getBackendUserId());
                updateBuilder.updateColumnValue("BackendUserName", leave.getBackendUserName());
                updateBuilder.updateColumnValue("LeaveTNo", leave.gettNo());
                updateBuilder.updateColumnValue("IsFullDay", leave.isFullDay());
                updateBuilder.updateColumnValue("IsFirstHalf", leave.isFirstHalf());
                // A date is written only when sanitize gives non-empty text, so a blank incoming
                // date keeps the stored one.
                if(!StringUtils.sanitize(leave.getFromDate()).equalsIgnoreCase("")) {
                    updateBuilder.updateColumnValue("FromDate", leave.getFromDate());
                }
                if(!StringUtils.sanitize(leave.getToDate()).equalsIgnoreCase("")) {
                    updateBuilder.updateColumnValue("ToDate", leave.getToDate());
                }
                updateBuilder.updateColumnValue("Address", leave.getAddress());
                updateBuilder.updateColumnValue("CreatedDateTime", leave.getCreatedDateTime());
                updateBuilder.updateColumnValue("CreatedBy", leave.getCreatedBy());
                updateBuilder.updateColumnValue("ModifiedDateTime", leave.getModifiedDateTime());
                updateBuilder.updateColumnValue("ModifiedBy", leave.getModifiedBy());
                updateBuilder.updateColumnValue("NoOfDays", leave.getNoOfDays());
                updateBuilder.updateColumnValue("StatusId", leave.getStatusId());
                updateBuilder.updateColumnValue("StatusName", leave.getStatusName());
                updateBuilder.updateColumnValue("Designation", leave.getDesignation());
                updateBuilder.updateColumnValue("Department", leave.getDepartment());
                updateBuilder.updateColumnValue("RespondedBy", leave.getRespondedBy());
                updateBuilder.updateColumnValue("isSync", leave.isSync());
                updateBuilder.where().eq("LeaveServerId", leave.getLeaveServerId());
                int rowCount = updateBuilder.update();
                if (rowCount != 0) {
                    String msg = "Update Leave Row Count" + rowCount;

                }
            }

        } catch (SQLException ex) {
            ex.printStackTrace();
            String errorMessage = "Update Leave Exception" + ex.getMessage();
        }
    }

    /**
     * Thin pass-through to updateLeaveNo; the result is either leaveNo when a row held it, or a
     * newly generated number.
     */
    public int resolveLeaveNo(int leaveNo,int agentLeaveNo){
        String logMessage;
        int storedLeaveNo = updateLeaveNo(leaveNo,agentLeaveNo);
        logMessage = "Leave Create App Leave No Update Status " + storedLeaveNo;
        return storedLeaveNo;
    }

}
