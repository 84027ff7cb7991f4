/*
 * Stores notification detail rows in the local SQLite table notificationDetail and reads them
 * back. deleteAll uses an ORMLite DeleteBuilder to empty the table, and deleteOldNotifications
 * purges old synced rows with raw SQL. getNotificationDetails maps every row, newest first, into
 * NotificationDetail objects. saveNotificationDetails applies a server list in one batch: flagged
 * items are deleted by notificationId and the rest are created or updated. Every method reaches
 * the database through MonefsmApp.getDataManager(), so that manager must be ready before the first
 * call.
 */
package app.notification;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.httpmodel.NotificationDetail;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class NotificationDetailStore {
    public static final String TAG = NotificationDetailStore.class.getSimpleName();
    public static NotificationDetailStore instance = null;

    public static String getTag() {
        return TAG;
    }

    /**
     * Builds the shared store the first time under a lock on the class object, then returns that
     * same object until resetInstance clears it.
     */
    public static NotificationDetailStore getInstance() {
        synchronized (NotificationDetailStore.class) {
            if (instance == null) {
                synchronized (NotificationDetailStore.class) {
                    if (instance == null) {
                        instance = new NotificationDetailStore();
                    }
                }
            }
        }
        return instance;
    }

    /**
     * After this, the next getInstance call builds a new store, while callers that already hold
     * the old reference can keep using it.
     */
    public static void resetInstance() {
        instance = null;
    }

    /**
     * The DeleteBuilder has no where clause, so every row in the table is removed. A SQLException
     * is printed and swallowed, so the caller gets no sign of failure.
     */
    public void deleteAll() {
        try {
            Dao<NotificationDetail, Integer> notificationDetailDao = MonefsmApp.getDataManager().getNotificationDetailDao();
            DeleteBuilder deleteBuilder = notificationDetailDao.deleteBuilder();
            deleteBuilder.delete();

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Leaves the shared writable database open for other callers of the same handle.
     */
    public void deleteOldNotifications() {

        // Nothing here catches errors from execSQL, so a failing statement reaches the caller as
        // an unchecked exception.
        SQLiteDatabase sqLiteDatabase = MonefsmApp.getDataManager().getWritableDatabase();
        // Delete synced notification details by creation date
        StringBuilder query = new StringBuilder();
        // Matches only rows whose isSync text is exactly ' 1 ' with spaces, and whose creation
        // time is at or before 70 days ago.
        query.append("DELETE FROM notificationDetail WHERE isSync = ' 1 ' AND  DateTime(notificationCreatedDateTime)  <= DateTime('now', '-70 day ')");
        sqLiteDatabase.execSQL(query.toString());


        String dbQuery = "Delete Old days Notification Detail" + " " + " Query" + query.toString();




    }

    /**
     * Ordering by DateTime(...) sorts rows by parsed time rather than by raw text. Rows whose time
     * text cannot be parsed give NULL, which SQLite puts last in descending order.
     */
    public ArrayList<NotificationDetail> getNotificationDetails() {

        ArrayList<NotificationDetail> notificationDetails = new ArrayList<>();
        NotificationDetail notificationDetail;
        StringBuilder query = new StringBuilder();
        query.append("select * from notificationDetail order by  DateTime(notificationCreatedDateTime) desc");
        String dbQuery = "query=" + query.toString();


        final SQLiteDatabase sqLiteDatabase = MonefsmApp.getDataManager().getReadableDatabase();

        final Cursor cursor1 = sqLiteDatabase.rawQuery(query.toString(), null);
        // On an empty result moveToFirst leaves the cursor past the end, so the loop body never
        // runs and an empty list is returned.
        cursor1.moveToFirst();

        while (!(cursor1.isAfterLast())) {
            notificationDetail = new NotificationDetail();
            // Only id, message and creation time are copied from each row; any other field of the
            // returned objects keeps its default.
            notificationDetail.setNotifiactionId(cursor1.getInt(cursor1.getColumnIndex("notificationId")));
            notificationDetail.setMessage((cursor1.getString(cursor1.getColumnIndex("notificationMessage"))));
            notificationDetail.setCreatedDateTime((cursor1.getString(cursor1.getColumnIndex("notificationCreatedDateTime"))));
            notificationDetails.add(notificationDetail);


            cursor1.moveToNext();
        }
        cursor1.close();
        return notificationDetails;

    }


    /**
     * callBatchTasks runs the whole loop as one ORMLite batch. Each item's SQLException is caught
     * inside the loop, so one bad item does not stop the remaining ones.
     */
    public void saveNotificationDetails(final List<NotificationDetail> notificationDetails) {
        try {
            final Dao<NotificationDetail, Integer> dao = MonefsmApp.getDataManager().getNotificationDetailDao();

            dao.callBatchTasks(new Callable<Void>() {

                @Override
                public Void call() {
                    for (NotificationDetail notificationDetail : notificationDetails) {
                        try {

                            if (notificationDetail.isDeleted()) {

                                // The row is deleted only when one with that notificationId
                                // exists; deleted items that were never stored locally are passed
                                // over.
                                if (dao.queryBuilder().where()
                                        .eq("notificationId", notificationDetail.getNotifiactionId()).countOf() > 0) {
                                    DeleteBuilder deleteBuilder = dao.deleteBuilder();
                                    deleteBuilder.where().eq("notificationId", notificationDetail.getNotifiactionId());
                                    deleteBuilder.delete();
                                }


                            } else {
                                // createOrUpdate inserts the item when no row with its id exists
                                // and updates that row otherwise.
                                dao.createOrUpdate(notificationDetail);
                            }
                        } catch (SQLException e) {
                            e.printStackTrace();
                            NotificationDetailStore.getTag();
                            String errorMsg = "Sqlite Exception Save Notification Listing" + e.getMessage();

                        }
                    }
                    return null;
                }

            });

        } catch (Exception e) {
            // Errors from getting the DAO or from the batch itself land here; they are printed and
            // not rethrown.
            e.printStackTrace();
            String errorMsg = "Sqlite Exception Save Notification Listing" + e.getMessage();

        }


    }
}
