package app.leave.viewmodel;

import c.o.c0;
import c.o.t;
import c.o.y;

import com.mivavan.field_sales.leave.model.LeaveType;

import app.viewmodel.SingleEventLiveData;
import e.c.a.leave.loader.LeaveTypeListLoader;
import e.c.a.rx.base.ErrorConsumer;
import e.c.a.rx.base.NoOpAction;
import e.c.a.rx.base.NoOpConsumer;

import java.util.List;

/**
 * Loads the list of leave types. loading and errorMessage are single-event holders, and neither
 * has a getter, so only leaveTypes can be observed from outside.
 */
public class LeaveTypeViewModel extends c0 {

    private t<Boolean> loading = new SingleEventLiveData<>();;
    private t<String> errorMessage = new SingleEventLiveData<>();;
    private t<List<LeaveType>> leaveTypes = new t<>();;
    private g.a.s.a disposables;

    private LeaveTypeListLoader useCase;

    public LeaveTypeViewModel(
            y savedState,
            LeaveTypeListLoader useCase) {
        this.useCase = useCase;
        disposables = new g.a.s.a();
    }

    /**
     * Disposes the pending work and sets the field to null, so no load can be started once the
     * model is cleared.
     */
    @Override
    public  void d() {
        super.d();
        // Dispose disposables
        if (disposables != null) {
            disposables.d();
            disposables = null;
        }
    }

    public void loadLeaveTypes() {
        loading.o(true);

        useCase.execute(new NoOpConsumer<List<LeaveType>>() {
            @Override
            public void accept(List<LeaveType> leaveTypeList) {
                super.accept(leaveTypeList);
                loading.o(false);
                // The empty message clears an earlier error once a load succeeds.
                errorMessage.o("");
                leaveTypes.o(leaveTypeList);
            }
        }, new ErrorConsumer() {
            @Override
            public void accept(Throwable throwable) {
                super.accept(throwable);
                loading.o(false);
                if (throwable != null) {
                    errorMessage.o(throwable.getMessage());
                    String logMessage = "Leave Type Exception" + throwable.getMessage();
                }
            }
        }, new NoOpAction() {
            @Override
            public void run() {
                super.run();
            }
        });
    }

    public t<List<LeaveType>> getLeaveTypes() {
        return leaveTypes;
    }
}
