package e.c.a.leave.loader;

import com.mivavan.field_sales.leave.model.LeaveType;

import app.leavetype.store.LeaveTypeSource;

import e.c.a.rx.base.RxRequest;

import g.a.m_2;

import java.util.List;

/**
 * Loads leave types through the given store; the store must not be null.
 */
public class LeaveTypeListLoader extends RxRequest<List<LeaveType>> {
    public LeaveTypeSource repository;

    public LeaveTypeListLoader(LeaveTypeSource repository) {
        this.repository = repository;
    }

    @Override
    public m_2<List<LeaveType>> source() {
        return repository.loadLeaveTypes();
    }
}
