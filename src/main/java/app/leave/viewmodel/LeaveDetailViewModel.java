package app.leave.viewmodel;

import androidx.lifecycle.LiveData;

import c.o.c0;
import c.o.r;
import c.o.t;
import c.o.u;
import c.o.y;

import com.mivavan.field_sales.leave.model.Leave;

import app.resource.Resource;

import g.a.m_2;

import app.viewmodel.SingleEventLiveData;
import app.sync.loader.LeaveSync;
import app.leave.db.LeaveDatabase;

/**
 * Holds one leave's data and the outcome of syncing it; the sync result is forwarded through a
 * single mediator so the screen keeps one observer while the watched source changes.
 */
public class LeaveDetailViewModel extends c0 {

    private static final String TAG = "a";

    private t<Boolean> loading;
    private t<String> errorMessage = new SingleEventLiveData<>();
    private t<Leave> leave;
    private g.a.s.a disposables;
    private r<Resource<Boolean>> result = new r<>();
    private LiveData<Resource<Boolean>> currentSource = new t<>();

    private t<Boolean> saveSuccess = new t<>();

    public LeaveDetailViewModel(
            y savedState) {
        loading = new SingleEventLiveData<>();
        leave = new t<>();
    }

    /**
     * Must run before fetchLeave or saveLeave, because both add their observer to disposables,
     * which is only created here.
     */
    public void initialize() {
        disposables = new g.a.s.a();
        // Detaching first keeps a repeated call from registering the same source twice on the
        // mediator.
        result.q(currentSource);
        result.p(currentSource, new u<Resource<Boolean>>() {
            @Override
            public void a(Resource<Boolean> resource) {
                result.o(resource);
            }
        });
    }

    public void fetchLeave(int leaveNo) {
        loading.o(true);
        g.a.w.b<Leave> observer = new g.a.w.b<Leave>() {
            @Override
            public void b(Throwable e) {

                loading.o(false);
                if (e != null) {
                    errorMessage.o(e.getMessage());
                    String logMessage = "Leave Save Exception" + e.getMessage();
                }
            }

            @Override
            public void c(Leave leave) {
                loading.o(false);
                LeaveDetailViewModel.this.leave.o(leave);
            }

        };
        // The database read runs on the background scheduler and the result is delivered on the
        // scheduler chosen by k; the observer is kept in disposables so it can be cleared as a
        // group.
        m_2.h(() -> LeaveDatabase.getInstance().getLeaveByNo(leaveNo))
                .o(g.a.y.a.c())
                .k(g.a.r.b.a.a())
                .p(observer);
        disposables.c(observer);
    }

    /**
     * Only one sync source feeds result at any time; switching to another leave number drops the
     * previous source, so its late emissions never reach the screen.
     */
    public void observeLeave(int leaveNo) {
        // Remove before going to the next one
        result.q(currentSource);

        // Observe leave
        currentSource =  LeaveSync.getInstance().observeLeave(leaveNo);
        result.p(currentSource, new u<Resource<Boolean>>() {
            @Override
            public void a(Resource<Boolean> resource) {
                result.o(resource);
            }
        });
    }

    /**
     * No leave is written here: the call only asks whether the given date range can be cancelled,
     * and saveSuccess receives that answer.
     */
    public void saveLeave(String dateFrom, String dateTo) {
        loading.o(true);
        g.a.w.b<Boolean> observer = new g.a.w.b<Boolean>() {
            @Override
            public void b(Throwable e) {
                loading.o(false);
                if (e != null) {
                    errorMessage.o(e.getMessage());
                    String logMessage = "Leave Save Exception" + e.getMessage();
                }
            }

            @Override
            public void c(Boolean save) {
                loading.o(false);
                saveSuccess.o(save);
            }

        };
        m_2.h(() -> LeaveDatabase.getInstance().canCancelLeave(dateFrom,dateTo))
                .o(g.a.y.a.c())
                .k(g.a.r.b.a.a())
                .p(observer);
        disposables.c(observer);
    }

    public t<Boolean> getLoading() {
        return loading;
    }

    public t<String> getErrorMessage() {
        return errorMessage;
    }

    public t<Leave> getLeave() {
        return leave;
    }

    public t<Boolean> getSaveSuccess() {
        return saveSuccess;
    }

    public r<Resource<Boolean>> getResult() {
        return result;
    }


}
