/*
 * Stores and reads joint visit records through an ORMLite dao obtained from the app's data
 * manager, and joins each joint visit with its visits and visit details for display.
 * getFilteredVisits and getVisitsForDate assemble these groups and put first the visit whose
 * back-end user matches the joint visit's. saveJointVisit and syncJointVisits write inside dao
 * batch tasks: the visits and details are replaced through the data manager, then the joint visit
 * row is deleted and inserted again, and insertVisit swaps the generated Id for a hashed one. Most
 * failures are caught and printed, so callers get empty lists, null, 0 or false rather than
 * exceptions.
 */
package app.visit.db;

import android.database.Cursor;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.httpmodel.AddVisit;
import com.mivavan.field_sales.httpmodel.AddVisitDetails;
import com.mivavan.field_sales.httpmodel.Retailer;
import com.mivavan.field_sales.visit.jointVisit.model.JointVisit;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import app.util.AppPreferences;
import app.util.StringUtils;
import app.util.AppUtils;
import app.util.DateTimeUtils;

import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

public class JointVisitDao {

    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    public static volatile JointVisitDao instance;
    /**
     * Stays null if the data manager throws SQLException in the constructor; that error is only
     * printed.
     */
    public Dao<JointVisit, Integer> dao;

    public JointVisitDao() {
        try {
            dao = MonefsmApp.getDataManager().getJointVisitDao();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Double-checked locking: the unsynchronized check skips the lock once the instance exists,
     * and the second check inside the lock stops two threads from both creating one.
     */
    public static JointVisitDao getInstance() {
        if (instance == null) {
            synchronized (JointVisitDao.class) {
                if (instance == null) {
                    instance = new JointVisitDao();
                }
            }
        }
        return instance;
    }

    /**
     * The next getInstance call builds a new object, which fetches the dao from the data manager
     * again.
     */
    public static void clearInstance() {
        instance = null;
    }

    /**
     * Returns the number of rows deleted, or 0 when the delete throws.
     */
    public int deleteAll() {
        try {
            DeleteBuilder<JointVisit, Integer> deleteBuilder = dao.deleteBuilder();
            return deleteBuilder.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public void deleteVisit(JointVisit mJointVisit) {
        try {
            DeleteBuilder<JointVisit, Integer> deleteBuilder = dao.deleteBuilder();
            // Matches on JointVisitId, so every row sharing that id is removed, not only the row
            // behind this object.
            deleteBuilder.where().eq("JointVisitId", mJointVisit.getJointVisitId());
            deleteBuilder.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteByVisitNo(int visitNo) {
        try {
            DeleteBuilder<JointVisit, Integer> deleteBuilder = dao.deleteBuilder();
            // Removes every row with this JointVisitNo; an SQLException is printed and ignored.
            deleteBuilder.where().eq("JointVisitNo", visitNo);
            deleteBuilder.delete();
        } catch (SQLException exp) {
            exp.printStackTrace();
        }
    }


    public ArrayList<JointVisit> getUnsyncedVisits() {
        ArrayList<JointVisit> dataBeans = new ArrayList<JointVisit>();
        try {
            // The preference defaults to 0, and with 0 the condition below excludes no visit.
            int JointVisitId = AppPreferences.getInstance().getIntOrDefault("joint_visit_id",0);
            QueryBuilder<JointVisit, Integer> queryBuilder = dao.queryBuilder();
            for (JointVisit visit : queryBuilder.where().eq("SyncStatus", false).query()) {
                // the joint visit whose id is stored in the preferences is left out
                if (JointVisitId == 0 || JointVisitId != visit.getJointVisitId()) {
                    dataBeans.add(visit);
                }
            }
        } catch (SQLException exception) {
            exception.printStackTrace();
        }

        return dataBeans;
    }


    /**
     * Builds the joint visits for one date and activity type, each holding its visits and their
     * details. Every cursor row is one visit detail. Rows are grouped by the absolute joint visit
     * id: visitIdMap tracks the visit ids already met for each group, and joinVisitMap holds the
     * JointVisit being built. The result is finally sorted by start time of day, latest first.
     */
    public ArrayList<JointVisit> getFilteredVisits(String filterDate, int activityType, int activityId) {
        ArrayList<JointVisit> jointVisits = new ArrayList<JointVisit>();
        Map<Integer, List<Integer>> visitIdMap = new HashMap<Integer, List<Integer>>();
        Map<Integer, JointVisit> joinVisitMap = new HashMap<Integer, JointVisit>();
        // The aliases VisitIdServer and JointVisitIdServer keep the two ids separate from the
        // VisitId column that avd.* also returns; distinct applies to the whole selected row.
        String query = "Select distinct(av.VisitId) as VisitIdServer,jv.JointVisitId as JointVisitIdServer,avd.* from JointVisit jv " +
                " JOIN  AddVisit av ON  jv.JointVisitId = av.JointVisitId " +
                "JOIN  AddVisitDetail avd ON  av.VisitId = avd.VisitId";


        // quotes in the date are doubled so that it stays one SQL literal
        query = query + " where Date(JointVisitDateTime) = '" + String.valueOf(filterDate).replace("'", "''") + "'";
        // activityType is an int, so it can be appended without quoting.
        query = query + " AND  avd.ActivityType = " + activityType;

        // This database order only shapes how rows are grouped; the Collections.sort below sets
        // the final order of the list.
        query = query + " ORDER BY datetime(jv.StartTime) DESC";

        Cursor jointVisitCursor = MonefsmApp.getDataManager().executeQuery(query);
        if (jointVisitCursor != null && jointVisitCursor.moveToFirst()) {
            while (!jointVisitCursor.isAfterLast()) {
                // The ids come from the aliased columns, and every other field comes from the
                // visit detail columns.
                int jointVisitId = jointVisitCursor.getInt(jointVisitCursor.getColumnIndex("JointVisitIdServer"));
                int visitId = jointVisitCursor.getInt(jointVisitCursor.getColumnIndex("VisitIdServer"));
                // A new detail object is made for each row and attached to whichever visit the
                // branches below select.
                AddVisitDetails visitDetails = new AddVisitDetails();
                visitDetails.setId(jointVisitCursor.getInt(jointVisitCursor.getColumnIndex("Id")));
                visitDetails.setVisitId(jointVisitCursor.getInt(jointVisitCursor.getColumnIndex("VisitId")));
                visitDetails.setVisitDetailServerId(jointVisitCursor.getInt(jointVisitCursor.getColumnIndex("VisitDetailServerId")));
                visitDetails.setActivityId(jointVisitCursor.getInt(jointVisitCursor.getColumnIndex("ActivityId")));
                visitDetails.setActivityType(jointVisitCursor.getInt(jointVisitCursor.getColumnIndex("ActivityType")));

                // Keys use Math.abs, so the ids -5 and 5 land in the same group. This branch runs
                // for the first row of each group.
                if (!visitIdMap.containsKey(Math.abs(jointVisitId))) {
                    List<Integer> visitIds = new ArrayList<Integer>();
                    visitIds.add(visitId);
                    visitIdMap.put(Math.abs(jointVisitId), visitIds);
                    // Loaded by the signed id as read from the cursor, while both maps are keyed
                    // by its absolute value.
                    JointVisit jointVisit = getJointVisitBy(jointVisitId, "JointVisitId");
                    AddVisit addVisit = MonefsmApp.getDataManager().getAddVisitBy(visitId, "VisitId");
                    // When the visit row is missing, the joint visit is still stored but has no
                    // visit list, and the visit id remains recorded in visitIdMap.
                    if (addVisit != null) {
                        fillRetailerName(addVisit);

                        // The joint visit takes the retailer name of its first visit that has one,
                        // but only when its own name is blank.
                        if (StringUtils.sanitize(jointVisit.getRetailerName()).equalsIgnoreCase("")) {
                            jointVisit.setRetailerName(addVisit.getRetailerName());
                        }

                        ArrayList<AddVisitDetails> visitDetailsList = new ArrayList<AddVisitDetails>();
                        visitDetailsList.add(visitDetails);
                        addVisit.setDetails(visitDetailsList);
                        List<AddVisit> addVisits = new ArrayList<AddVisit>();
                        addVisits.add(addVisit);
                        jointVisit.setAddVisitDetails(addVisits);
                    }
                    joinVisitMap.put(Math.abs(jointVisitId), jointVisit);
                } else {
                    // Rows for a group that has already been seen: either a new visit id or
                    // another detail for a visit already present.
                    List<Integer> existingVisitIds = visitIdMap.get(Math.abs(jointVisitId));
                    if (existingVisitIds != null && !existingVisitIds.isEmpty()) {
                        if (!existingVisitIds.contains(visitId)) {
                            // A further visit of this joint visit: add it with its details
                            AddVisit addVisit = MonefsmApp.getDataManager().getAddVisitBy(visitId, "VisitId");
                            if (addVisit != null) {
                                fillRetailerName(addVisit);
                                JointVisit jointVisit = joinVisitMap.get(Math.abs(jointVisitId));
                                if (jointVisit != null) {
                                    if (StringUtils.sanitize(jointVisit.getRetailerName()).equalsIgnoreCase("")) {
                                        jointVisit.setRetailerName(addVisit.getRetailerName());
                                    }

                                    List<AddVisit> addVisits = jointVisit.getAddVisitDetails();
                                    // The list is null here when the group's first visit row was
                                    // missing, so a fresh list is started with this visit.
                                    if (addVisits != null && !addVisits.isEmpty()) {
                                        ArrayList<AddVisitDetails> visitDetailsList = new ArrayList<AddVisitDetails>();
                                        visitDetailsList.add(visitDetails);
                                        addVisit.setDetails(visitDetailsList);
                                        addVisits.add(addVisit);
                                        jointVisit.setAddVisitDetails(addVisits);
                                        joinVisitMap.put(Math.abs(jointVisitId), jointVisit);
                                    } else {
                                        ArrayList<AddVisitDetails> visitDetailsList = new ArrayList<AddVisitDetails>();
                                        visitDetailsList.add(visitDetails);
                                        addVisit.setDetails(visitDetailsList);
                                        List<AddVisit> newVisits = new ArrayList<AddVisit>();
                                        newVisits.add(addVisit);
                                        jointVisit.setAddVisitDetails(newVisits);
                                        joinVisitMap.put(Math.abs(jointVisitId), jointVisit);
                                    }
                                }
                            }
                            // The id is recorded even when the visit row was not found. Later
                            // detail rows for it then take the branch below and find no visit to
                            // attach to.
                            existingVisitIds.add(visitId);
                            visitIdMap.put(Math.abs(jointVisitId), existingVisitIds);
                        } else {

                            // A visit already added: append the details to that visit

                            JointVisit jointVisit = joinVisitMap.get(Math.abs(jointVisitId));
                            if (jointVisit != null) {
                                // This probe carries only the visit id. contains and indexOf
                                // locate the stored visit through AddVisit's equals method applied
                                // to this probe.
                                AddVisit addVisit = new AddVisit();
                                addVisit.setVisitId(visitId);
                                List<AddVisit> addVisits = jointVisit.getAddVisitDetails();
                                if (addVisits != null && addVisits.contains(addVisit)) {
                                    int index = addVisits.indexOf(addVisit);
                                    if (index != -1) {
                                        AddVisit existingVisit = addVisits.get(index);
                                        if (existingVisit != null) {
                                            ArrayList<AddVisitDetails> addVisitDetailsList = existingVisit.getDetails();
                                            // Appends to the visit's detail list, or starts a new
                                            // list when it is null or empty.
                                            if (addVisitDetailsList != null && !addVisitDetailsList.isEmpty()) {
                                                addVisitDetailsList.add(visitDetails);
                                                existingVisit.setDetails(addVisitDetailsList);
                                                addVisits.set(index, existingVisit);
                                                jointVisit.setAddVisitDetails(addVisits);
                                                joinVisitMap.put(Math.abs(jointVisitId), jointVisit);
                                            } else {
                                                ArrayList<AddVisitDetails> visitDetailsList = new ArrayList<AddVisitDetails>();
                                                visitDetailsList.add(visitDetails);
                                                existingVisit.setDetails(visitDetailsList);
                                                addVisits.set(index, existingVisit);
                                                jointVisit.setAddVisitDetails(addVisits);
                                                joinVisitMap.put(Math.abs(jointVisitId), jointVisit);
                                            }
                                        }
                                    }
                                }
                            }
                        }

                    } else {
                        // Reached only when the stored id list is null or empty. It restarts the
                        // list with this visit id but loads no visit.
                        List<Integer> visitIds = new ArrayList<Integer>();
                        visitIds.add(visitId);
                        visitIdMap.put(Math.abs(jointVisitId), visitIds);
                    }

                }
                jointVisitCursor.moveToNext();
            }
        }
        // The cursor is closed after the loop and before the maps are read.
        if (jointVisitCursor != null) {
            jointVisitCursor.close();
        }

        // HashMap iteration order is unspecified, so the list built here is in no set order until
        // the sort below.
        Set<Map.Entry<Integer, JointVisit>> entrySet = joinVisitMap.entrySet();
        if (entrySet != null && !entrySet.isEmpty()) {
            for (Map.Entry<Integer, JointVisit> entry : entrySet) {
                JointVisit visit = entry.getValue();
                if (visit != null) {
                    List<AddVisit> addVisits = visit.getAddVisitDetails();
                    List<AddVisit> sortedVisits = new ArrayList<AddVisit>();
                    if (addVisits != null && !addVisits.isEmpty()) {
                        // the visit of the joint visit's own user goes first
                        for (AddVisit addVisit : addVisits) {

                            // Each matching visit is inserted at index 0, so when several match,
                            // the last one met ends up first.
                            if (visit.getBackEndUserId() == addVisit.getBackEndUserId()) {
                                sortedVisits.add(0, addVisit);
                            } else {
                                sortedVisits.add(addVisit);
                            }
                        }
                        visit.setAddVisitDetails(sortedVisits);
                    }
                    jointVisits.add(visit);
                }
            }
        }

        // Latest time of day first; for example, 14:05:00 comes before 09:30:00. A pair where
        // either time is blank or fails to parse compares equal, and because Collections.sort is
        // stable, those pairs keep their relative order.
        Collections.sort(jointVisits, new Comparator<JointVisit>() {
            @Override
            public int compare(JointVisit o1, JointVisit o2) {
                try {

                    if (!StringUtils.sanitize(o1.getStartTime()).equalsIgnoreCase("") && !StringUtils.sanitize(o2.getStartTime()).equalsIgnoreCase("")) {
                        Date date1 = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH).parse(o1.getStartTime());
                        Date date2 = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH).parse(o2.getStartTime());

                        if (date1 != null && date2 != null)
                            return date2.compareTo(date1);

                    }

                } catch (ParseException e) {
                }
                return 0;
            }
        });

        return jointVisits;

    }


    /**
     * key is the column to match, such as JointVisitId. Returns the first matching row, or null
     * when no row matches or the query throws.
     */
    public JointVisit getJointVisitBy(int jointVisitId, String key) {
        JointVisit jointVisit = null;

        try {
            jointVisit = dao.queryBuilder().where().eq(key, jointVisitId).queryForFirst();
        } catch (SQLException exp) {
            exp.printStackTrace();
        }
        return jointVisit;
    }


    /**
     * Builds the SQL by concatenation, so column must be a column name supplied by code. If
     * several rows match, each one is read and the last is returned. Returns null when no row
     * matches or any exception is thrown.
     */
    public JointVisit queryJointVisitBy(int id, String column) {
        JointVisit dataBean = null;
        try {
            String getQuery = "select * from JointVisit WHERE " + column + " = " + id;
            Cursor cursor = MonefsmApp.getDataManager().getReadableDatabase().rawQuery(getQuery, null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    dataBean = new JointVisit();
                    dataBean.setId(cursor.getInt(cursor.getColumnIndex("Id")));
                    dataBean.setJointVisitId(cursor.getInt(cursor.getColumnIndex("JointVisitId")));
                    dataBean.setJointVisitNo(cursor.getInt(cursor.getColumnIndex("JointVisitNo")));
                    dataBean.setRetailerId(cursor.getInt(cursor.getColumnIndex("RetailerId")));
                    dataBean.setRetailerName(cursor.getString(cursor.getColumnIndex("RetailerName")));
                    // The ManagerId column holds the back-end user id; updateJointVisit writes
                    // getBackEndUserId into this same column.
                    dataBean.setBackEndUserId(cursor.getInt(cursor.getColumnIndex("ManagerId")));
                    dataBean.setManagerName(cursor.getString(cursor.getColumnIndex("ManagerName")));
                    dataBean.setStartTime(cursor.getString(cursor.getColumnIndex("StartTime")));
                    dataBean.setEndTime(cursor.getString(cursor.getColumnIndex("EndTime")));
                    dataBean.setDuration(cursor.getLong(cursor.getColumnIndex("Duration")));
                    dataBean.setJointVisitDateTime(cursor.getString(cursor.getColumnIndex("JointVisitDateTime")));
                    dataBean.setStartLatitude(cursor.getDouble(cursor.getColumnIndex("StartLatitude")));
                    dataBean.setStartLongitude(cursor.getDouble(cursor.getColumnIndex("StartLongitude")));
                    dataBean.setEndLatitude(cursor.getDouble(cursor.getColumnIndex("EndLatitude")));
                    dataBean.setEndLongitude(cursor.getDouble(cursor.getColumnIndex("EndLongitude")));
                    // SyncStatus is stored as an integer, and any non-zero value reads as synced.
                    dataBean.setSync(AppUtils.isNonZero(cursor.getInt(cursor.getColumnIndex("SyncStatus"))));
                    cursor.moveToNext();
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return dataBean;
    }


    /**
     * Returns the hashed id from updateGeneratedId, or the generated id if that update did not
     * change exactly one row, or 0 if the create fails.
     */
    public int insertVisit(JointVisit jointVisit) {
        try {
            dao.create(jointVisit);
            // ORMLite's create writes the generated Id back into the object, and that id is read
            // here.
            int id = jointVisit.getId();
            return updateGeneratedId(id, jointVisit);
        } catch (SQLException expection) {
            expection.printStackTrace();
        }
        return 0;
    }


    /**
     * Marks each visit synced, then replaces it in storage: its details and its row are deleted
     * before both are saved again. Deleting first avoids leaving old detail rows beside the saved
     * ones.
     */
    public final void processAddVisits(List<AddVisit> addVisits){
        for (AddVisit item : addVisits) {
            item.setSync(true);
            MonefsmApp.getDataManager().deleteVisitDetails(item.getVisitId());
            MonefsmApp.getDataManager().deleteVisit(item);
            MonefsmApp.getDataManager().saveAddVisit(item);
            MonefsmApp.getDataManager().saveVisitDetails(item.getDetails(),false);
        }
    }

    /**
     * Applies the sync flag to every joint visit in the list, then replaces it along with its
     * visits, all within one dao batch task. An unchecked exception in any step ends the loop, and
     * the exception is printed.
     */
    public void syncJointVisits(final List<JointVisit> data, final boolean sync) {
        try {
            dao.callBatchTasks(new Callable<Void>() {
                public Void call() {
                    for (int i = 0; i < data.size(); i++) {
                        JointVisit jointVisit = data.get(i);
                        jointVisit.setSync(sync);
                        List<AddVisit> addVisits = jointVisit.getAddVisitDetails();
                        processAddVisits(addVisits);
                        // Deleting by JointVisitId before inserting leaves one row per id.
                        // insertVisit then rewrites the new row's Id, and also its JointVisitNo
                        // and JointVisitId where these are 0.
                        deleteVisit(jointVisit);
                        insertVisit(jointVisit);
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Does nothing when the joint visit id is 0. A joint visit not yet stored is inserted in the
     * same way as in syncJointVisits. A stored one is updated only when an end time is set and the
     * incoming sync flag is false; in that path the sync argument is not written.
     */
    public void saveJointVisit(final JointVisit jointVisit, final boolean sync) {
        try {
            dao.callBatchTasks(new Callable<Void>() {
                public Void call() {
                    if (jointVisit.getJointVisitId() != 0) {
                        JointVisit visit = queryJointVisitBy(jointVisit.getJointVisitId(), "JointVisitId");
                        if (visit == null) {
                            //Insert First Time Insert
                            jointVisit.setSync(sync);
                            List<AddVisit> addVisits = jointVisit.getAddVisitDetails();
                            processAddVisits(addVisits);
                            deleteVisit(jointVisit);
                            insertVisit(jointVisit);
                        } else {
                            //Update If Already Stored
                            String endTime = jointVisit.getEndTime();
                            // This holds the incoming sync flag, and the update below runs only
                            // when it is false.
                            boolean isEndTimePending = jointVisit.isSync();

                            if (!StringUtils.sanitize(endTime).equalsIgnoreCase("") && !isEndTimePending) {
                                updateJointVisit(jointVisit, jointVisit.getJointVisitId());
                                List<AddVisit> addVisits = jointVisit.getAddVisitDetails();
                                processAddVisits(addVisits);
                            }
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
     * Matches JointVisitDateTime by prefix, so a date string selects every stored date-time that
     * begins with it. An SQLException is ignored, and whatever was loaded before it is returned.
     */
    public ArrayList<JointVisit> getVisitsForDate(String date, int currentManagerId) {
        ArrayList<JointVisit> dataBeans = new ArrayList<JointVisit>();
        try {
            QueryBuilder<JointVisit, Integer> queryBuilder = dao.queryBuilder();
            queryBuilder.where().like("JointVisitDateTime", date + "%");
            // Ordered by the StartTime column, descending, with no further sort applied
            // afterwards.
            queryBuilder.orderBy("StartTime", false);
            dataBeans = (ArrayList<JointVisit>) queryBuilder.query();

            for (JointVisit visit : dataBeans) {
                if (visit != null) {
                    ArrayList<AddVisit> addVisits = new ArrayList<AddVisit>();
                    List<AddVisit> addVisitList = MonefsmApp.getDataManager().getAddVisitsByJointVisitId(visit.getJointVisitId());
                    // the visit of the joint visit's own user goes first
                    for (AddVisit addVisit : addVisitList) {

                        if (visit.getBackEndUserId() == addVisit.getBackEndUserId()) {
                            addVisits.add(0, addVisit);
                        } else {
                            addVisits.add(addVisit);
                        }

                        // Checked on each iteration, so a blank name is filled from the first
                        // visit that has a retailer name.
                        if (StringUtils.sanitize(visit.getRetailerName()).equalsIgnoreCase("")) {
                            visit.setRetailerName(addVisit.getRetailerName());
                        }
                    }

                    visit.setAddVisitDetails(addVisits);
                }
            }
        } catch (SQLException e) {
        }
        return dataBeans;
    }

    /**
     * Looks up the retailer by id only when the name is blank; if no retailer is found, the name
     * stays blank.
     */
    public final void fillRetailerName(AddVisit visit) {
        if (StringUtils.sanitize(visit.getRetailerName()).equalsIgnoreCase("")) {
            Retailer retailer = MonefsmApp.getDataManager().getRetailerById(visit.getRetailerId());
            if (retailer != null)
                visit.setRetailerName(retailer.getName());
        }
    }


    /**
     * Acts only when syncStatus is true, so false changes nothing. For every row with this
     * JointVisitNo, it marks the row synced and stores the given jointVisitId.
     */
    public void updateSyncStatus(int jointVisitId, int jointVisitNo, boolean syncStatus) {
        if (syncStatus) {
            try {
                UpdateBuilder<JointVisit, Integer> updateBuilder = dao.updateBuilder();
                updateBuilder.updateColumnValue("SyncStatus", syncStatus);
                updateBuilder.updateColumnValue("JointVisitId", jointVisitId);
                updateBuilder.where().eq("JointVisitNo", jointVisitNo);
                updateBuilder.update();
            } catch (SQLException sqlException) {
                sqlException.printStackTrace();
            }
        }
    }


    /**
     * Writes the object's end time and sync flag to rows with the given JointVisitId, and its
     * duration too when that is non-zero; a duration of 0 leaves the stored value as it is.
     * Returns true when at least one row changed.
     */
    public boolean updateEndTime(JointVisit jointVisit, int jointVisitId, String endTime) {
        boolean isUpdated = false;
        int regId = 0;
        try {
            UpdateBuilder<JointVisit, Integer> updateBuilder = dao.updateBuilder();
            updateBuilder.updateColumnValue("EndTime", jointVisit.getEndTime());
            if (jointVisit.getDuration() != 0) {
                updateBuilder.updateColumnValue("Duration", jointVisit.getDuration());
            }
            updateBuilder.updateColumnValue("SyncStatus", jointVisit.isSync());
            updateBuilder.where().eq("JointVisitId", jointVisitId);
            regId = updateBuilder.update();

        } catch (SQLException exp) {
            exp.printStackTrace();
        }

        if (regId > 0)
            isUpdated = true;

        return isUpdated;
    }

    /**
     * Replaces the generated Id with AppUtils.generateHash(generatedId), and copies that value
     * into JointVisitNo and JointVisitId wherever they are 0. For example, a row created with Id 7
     * and both fields 0 ends up with all three set to the hash of 7. Returns the hashed id only if
     * exactly one row was updated, and otherwise the original id.
     */
    public int updateGeneratedId(int generatedId, JointVisit jointVisit) {

        int randomIntId = AppUtils.generateHash(generatedId);
        int regId = generatedId;
        try {
            UpdateBuilder<JointVisit, Integer> updateBuilder = dao.updateBuilder();
            if (jointVisit.getJointVisitNo() == 0) {
                updateBuilder.updateColumnValue("JointVisitNo", randomIntId);
                // The object is changed before the update runs, so it holds the new values even if
                // the update throws or matches no row.
                jointVisit.setJointVisitNo(randomIntId);
            }
            if (jointVisit.getJointVisitId() == 0) {
                updateBuilder.updateColumnValue("JointVisitId", randomIntId);
                jointVisit.setJointVisitId(randomIntId);
            }
            updateBuilder.updateColumnValue("Id", randomIntId);
            updateBuilder.where().eq("Id", generatedId);
            int updateCount = updateBuilder.update();
            if (updateCount == 1) {
                regId = randomIntId;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return regId;
    }

    /**
     * Overwrites start time, retailer id, manager id and all four coordinates every time.
     * JointVisitNo, ManagerName and JointVisitDateTime are written only when they are non-zero or
     * non-blank. Returns true when at least one row with this JointVisitId changed.
     */
    public boolean updateJointVisit(JointVisit jointVisit, int jointVisitId) {
        boolean isUpdated = false;
        int regId = 0;
        try {
            UpdateBuilder<JointVisit, Integer> updateBuilder = dao.updateBuilder();
            if (!StringUtils.sanitize(jointVisit.getStartTime()).equalsIgnoreCase("")) {
                // Duration is recomputed from the end and start times only when a start time is
                // present, and it is written only when the result is non-zero.
                double duration = DateTimeUtils.secondsBetweenTimes(jointVisit.getEndTime(), jointVisit.getStartTime());
                if (duration != 0) {
                    updateBuilder.updateColumnValue("Duration", duration);
                }
            }

            updateBuilder.updateColumnValue("StartTime", jointVisit.getStartTime());
            if (jointVisit.getJointVisitNo() != 0) {
                updateBuilder.updateColumnValue("JointVisitNo", jointVisit.getJointVisitNo());
            }
            updateBuilder.updateColumnValue("RetailerId", jointVisit.getRetailerId());

            if (!StringUtils.sanitize(jointVisit.getManagerName()).equalsIgnoreCase("")) {
                updateBuilder.updateColumnValue("ManagerName", jointVisit.getManagerName());
            }

            updateBuilder.updateColumnValue("ManagerId", jointVisit.getBackEndUserId());
            updateBuilder.updateColumnValue("StartLatitude", jointVisit.getStartLatitude());
            updateBuilder.updateColumnValue("StartLongitude", jointVisit.getStartLongitude());
            updateBuilder.updateColumnValue("EndLatitude", jointVisit.getEndLatitude());
            updateBuilder.updateColumnValue("EndLongitude", jointVisit.getEndLongitude());
            if (!StringUtils.sanitize(jointVisit.getJointVisitDateTime()).equalsIgnoreCase("")) {
                updateBuilder.updateColumnValue("JointVisitDateTime", jointVisit.getJointVisitDateTime());
            }
            updateBuilder.where().eq("JointVisitId", jointVisitId);
            regId = updateBuilder.update();

        } catch (SQLException exp) {
            exp.printStackTrace();
        }

        if (regId > 0)
            isUpdated = true;

        return isUpdated;
    }



}
