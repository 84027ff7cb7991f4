/*
 * Keeps user details in a local table through an ORMLite Dao fetched when the store is built, with
 * one shared instance from getInstance that resetInstance drops. Unlike the leave-type store it
 * reads synchronously: getAll queries the whole table on the calling thread and returns null when
 * the query fails. saveAll writes a list in one batch and reports nothing back, while deleteAll
 * returns the removed row count, or 0 on error.
 */
package app.user.store;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.httpmodel.UserDetail;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class UserDetailStore {

    public static volatile UserDetailStore instance;
    public Dao<UserDetail, Integer> dao;

    public UserDetailStore() {
        try {
            dao = MonefsmApp.getDataManager().getUserDetailDao();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Double-checked locking on the class; the volatile field makes the built store visible to
     * other threads.
     */
    public static UserDetailStore getInstance() {
        if (instance == null) {
            synchronized (UserDetailStore.class) {
                if (instance == null)
                    instance = new UserDetailStore();
            }
        }
        return instance;
    }

    public static void resetInstance() {
        instance = null;
    }

    public int deleteAll() {
        int rowCount = 0;
        try {
            DeleteBuilder<UserDetail, Integer> deleteUserBuilder = dao.deleteBuilder();
            // Unfiltered delete; an empty table and a failure both give 0.
            rowCount = deleteUserBuilder.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rowCount;
    }

    public List<UserDetail> getAll() {
        QueryBuilder<UserDetail, Integer> getAllUserManagerWiseBuilder = dao.queryBuilder();
        ArrayList<UserDetail> allUserManageWises = null;
        try {
            allUserManageWises = (ArrayList<UserDetail>) getAllUserManagerWiseBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
            String exception = "All User Manager Wise Exception" + e;
        }
        return allUserManageWises;
    }

    public void saveAll(final List<UserDetail> userDetails) {
        try {
            // callBatchTasks runs the loop as one batch in which createOrUpdate inserts or updates
            // each row by id; a failure is printed and the caller gets no signal.
            dao.callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws SQLException {
                    for (UserDetail userDetail : userDetails) {
                        dao.createOrUpdate(userDetail);
                        String personName = "User Detail Name=" + userDetail.getName();
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            String expMsg = "User Detail Save Eception=" + e.getMessage();
        }
    }
}
