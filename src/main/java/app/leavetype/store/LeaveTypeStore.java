/*
 * Keeps leave types in a local table through an ORMLite Dao fetched once when the store is built,
 * with one shared instance from getInstance that resetInstance drops. loadLeaveTypes gives a
 * deferred Single over a full-table query, saveAll writes a list in one batch and deleteAll
 * empties the table. Database errors are printed rather than thrown, so callers see an empty list,
 * a zero count or false instead.
 */
package app.leavetype.store;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.leave.model.LeaveType;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import io.reactivex.Single;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class LeaveTypeStore implements LeaveTypeSource {

    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully built
     * store.
     */
    public static volatile LeaveTypeStore instance;
    public Dao<LeaveType, Integer> dao;

    public LeaveTypeStore() {
        try {
            dao = MonefsmApp.getDataManager().getLeaveTypeDao();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * The outer null check skips the lock once a store exists; the inner one, under the lock,
     * stops two threads that both saw null from each building a store.
     */
    public static LeaveTypeStore getInstance() {
        if (instance == null) {
            synchronized (LeaveTypeStore.class) {
                if (instance == null)
                    instance = new LeaveTypeStore();
            }
        }
        return instance;
    }

    /**
     * Only the shared reference is cleared; the next getInstance builds a new store and fetches
     * the Dao again.
     */
    public static void resetInstance() {
        instance = null;
    }

    @Override
    public Single<List<LeaveType>> loadLeaveTypes() {
        // The query runs only when the Single runs the Callable, not when this method is called.
        return Single.fromCallable(new Callable<List<LeaveType>>() {
            @Override
            public List<LeaveType> call() {
                QueryBuilder<LeaveType, Integer> queryBuilder = dao.queryBuilder();
                ArrayList<LeaveType> leaveTypes = new ArrayList<>();
                try {
                    // On a SQLException the empty list created above is returned, so a failed
                    // query looks the same as an empty table.
                    leaveTypes = (ArrayList<LeaveType>) queryBuilder.query();
                } catch (SQLException e) {
                    e.printStackTrace();
                    String exception = "Leave Type Fetch Exception" + e;
                }
                return leaveTypes;
            }
        });
    }

    public int deleteAll() {
        int rowCount = 0;
        try {
            DeleteBuilder<LeaveType, Integer> deleteBuilder = dao.deleteBuilder();
            // Unfiltered delete, so every row goes; an empty table and a failure both return 0.
            rowCount = deleteBuilder.delete();
        } catch (Exception e) {
            e.printStackTrace();
            String expMsg = "Delete Leave Type Exception" + e.getMessage();
        }
        return rowCount;
    }

    /**
     * One batch, so each row is inserted or updated by id; a failure is printed and false returned,
     * so callers can tell that not every row was saved.
     */
    public boolean saveAll(final List<LeaveType> leaveTypes) {
        try {
            dao.callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws SQLException {
                    for (LeaveType leaveType : leaveTypes) {
                        dao.createOrUpdate(leaveType);
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            String expMsg = "Leave Type Exception" + e.getMessage();
            return false;
        }
        return true;
    }
}
