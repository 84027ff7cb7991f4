/*
 * Wraps the leave source's loadLeaves query as an RxRequest, so execute runs it on the IO
 * scheduler and delivers the result on the main thread.
 */
package e.c.a.leave.loader;

import com.mivavan.field_sales.leave.model.Leave;

import app.leave.db.LeaveSource;

import e.c.a.rx.base.RxRequest;

import io.reactivex.Single;

import java.util.List;

public class LeaveListLoader extends RxRequest<List<Leave>> {
    public LeaveSource repository;

    public LeaveListLoader(LeaveSource repository) {
        this.repository = repository;
    }

    @Override
    public Single<List<Leave>> source() {
        return repository.loadLeaves();
    }
}
