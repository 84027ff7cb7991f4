/*
 * Wraps the leave type source's loadLeaveTypes query as an RxRequest; each execute call disposes
 * the previous run before subscribing again on the IO scheduler.
 */
package e.c.a.leave.loader;

import com.mivavan.field_sales.leave.model.LeaveType;

import app.leavetype.store.LeaveTypeSource;

import e.c.a.rx.base.RxRequest;

import io.reactivex.Single;

import java.util.List;

public class LeaveTypeListLoader extends RxRequest<List<LeaveType>> {
    public LeaveTypeSource repository;

    public LeaveTypeListLoader(LeaveTypeSource repository) {
        this.repository = repository;
    }

    @Override
    public Single<List<LeaveType>> source() {
        return repository.loadLeaveTypes();
    }
}
