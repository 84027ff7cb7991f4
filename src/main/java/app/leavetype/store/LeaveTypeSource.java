package app.leavetype.store;

import com.mivavan.field_sales.leave.model.LeaveType;

import io.reactivex.Single;

import java.util.List;

/**
 * Source of the stored leave types, delivered through a Single.
 */
public interface LeaveTypeSource {

    /** Loads the leave types from the source. */
    Single<List<LeaveType>> loadLeaveTypes();
}
