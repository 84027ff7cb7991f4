package app.leavetype.store;

import com.mivavan.field_sales.leave.model.LeaveType;

import g.a.m_2;

import java.util.List;

/**
 * Source of the stored leave types, delivered through an m_2 wrapper.
 */
public interface LeaveTypeSource {

    /** Loads the leave types from the source. */
    m_2<List<LeaveType>> loadLeaveTypes();
}
