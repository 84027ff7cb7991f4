package app.leave.viewmodel;

import android.util.Pair;

import c.o.c0;
import c.o.t;
import c.o.y;

import com.mivavan.field_sales.leave.model.Leave;
import com.mivavan.field_sales.leave.model.LeaveStatus;
import com.mivavan.field_sales.leave.model.LeaveType;

import app.resource.Resource;
import app.resource.Status;

import g.a.k_2;
import g.a.m_2;

import app.util2.RxBus;
import app.viewmodel.SingleEventLiveData;
import app.leave.db.LeaveDatabase;
import e.c.a.leave.loader.LeaveListLoader;
import e.c.a.rx.base.ErrorConsumer;
import e.c.a.rx.base.NoOpAction;
import e.c.a.rx.base.NoOpConsumer;

import java.util.List;

/**
 * Lists leaves and keeps the filter choices in the saved-state handle so they survive the process
 * being recreated; it also listens on the shared event bus for pushed leave lists.
 */
public class LeaveListViewModel extends c0 {
    private static final String TAG = "b";

    private g.a.s.a disposables;
    private t<List<Leave>> leaves = new t<>();
    private t<List<Leave>> filteredLeaves = new t<>();
    private t<Leave> selectedLeave = new t<>();

    private t<Pair<Integer, LeaveStatus>> statusFilter = new t<>();
    private t<Pair<Integer, LeaveType>> typeFilter = new t<>();
    private t<List<Leave>> pendingLeaves = new t<>();

    private t<Boolean> loading = new SingleEventLiveData<>();
    private t<String> errorMessage = new SingleEventLiveData<>();

    private y savedState;

    private LeaveListLoader useCase;

    public LeaveListViewModel(
            y savedStateHandle,
            LeaveListLoader useCase) {
        this.savedState = savedStateHandle;

        this.useCase = useCase;
        disposables = new g.a.s.a();

        // Event Bus
        subscribeToBus();
    }

    /**
     * Called from the constructor, so the bus subscription lasts as long as the model; its handle
     * is put into disposables through d and released in d().
     */
    public void subscribeToBus() {
        RxBus.getInstance().getPublishSubject().P(g.a.y.a.c())
                .F(g.a.r.b.a.a())
                .e(eventSubscriber);
    }

    // Observer for Event
    k_2<Object> eventSubscriber = new k_2<Object>() {
        @Override
        public void c(Object event) {
            // Many kinds of event share the bus, so only successful Resource events holding a
            // non-empty list whose first element is a Leave are taken. An empty list is ignored,
            // which leaves the current filteredLeaves in place.
            if (event instanceof Resource) {
                Resource<?> resourceEvent =  (Resource<?>) event;
                if (resourceEvent.getStatus() == Status.SUCCESS) {
                    // Filter Pending Event
                    if (resourceEvent.getData() instanceof List) {
                        List<?> pendingLeaves = (List<?>) resourceEvent.getData();
                        if (!pendingLeaves.isEmpty()) {
                            if (pendingLeaves.get(0) instanceof Leave) {
                                // Only the first element is checked, so the cast assumes the whole
                                // list holds Leave objects.
                                filteredLeaves.o((List<Leave>)pendingLeaves);
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void b(Throwable e) {
            String logMessage = "RxJava Event Bus Error" + e.getMessage();
        }

        @Override
        public void a() {

        }

        @Override
        public void d(g.a.s.b d) {
            disposables.c(d);
        }
    };

    public t<Pair<Integer, LeaveStatus>> getStatusFilter() {
        return statusFilter;
    }

    public t<Pair<Integer, LeaveType>> getTypeFilter() {
        return typeFilter;
    }

    // SavedState
    public void setLeaveFromDate(String date) {
        // These keys have to stay the same as the ones read by the getters below, or restored
        // values come back null.
        savedState.d("leave_from_date",date);
    }

    public void setLeaveToDate(String date) {
        savedState.d("leave_to_date",date);
    }

    public void setLeaveStatusId(int pos) {
        savedState.d("leave_status_id",pos);
    }

    public void setLeaveTypeId(int pos) {
        savedState.d("leave_type_id",pos);
    }

    public void setSelectedLeaveFilterType(int pos) {
        savedState.d("selected_leave_filter_type", pos);
    }

    public void setLeaveStatusPosition(int position) {
        savedState.d("leave_status_position", position);
    }

    public void setLeaveTypePosition(int position) {
        savedState.d("leave_type_position", position);
    }

    public String getLeaveFromDate() {
        return savedState.b("leave_from_date");
    }

    public String getLeaveToDate() {
        return savedState.b("leave_to_date");
    }

    /**
     * Returns null until a value is set, so callers must not unbox it straight to int.
     */
    public Integer getLeaveStatusId() {
        return savedState.b("leave_status_id");
    }

    public Integer getLeaveStatusPosition() {
        return savedState.b("leave_status_position");
    }

    public Integer getLeaveTypeId() {
        return savedState.b("leave_type_id");
    }

    public Integer getLeaveTypePosition() {
        return savedState.b("leave_type_position");
    }

    public Integer getSelectedLeaveFilterType() {
        return savedState.b("selected_leave_filter_type");
    }

    /**
     * Releases the bus subscription and all pending database calls when the model is cleared;
     * disposables is then null, so starting a new load afterwards throws.
     */
    @Override
    public void d() {
        super.d();
        // Dispose disposables
        if (disposables != null) {
            disposables.d();
            disposables = null;
        }
    }

    public t<Boolean> getLoading() {
        return loading;
    }

    public t<String> getErrorMessage() {
        return errorMessage;
    }

    public t<List<Leave>> getLeaves() {
        return leaves;
    }

    public t<Leave> getSelectedLeave() {
        return selectedLeave;
    }

    public void setStatusFilter(Pair<Integer, LeaveStatus> pair) {
        statusFilter.o(pair);
    }

    public void setTypeFilter(Pair<Integer, LeaveType> pair) {
        typeFilter.o(pair);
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
                selectedLeave.o(leave);
            }

        };
        m_2.h(() -> LeaveDatabase.getInstance().getLeaveByNo(leaveNo))
                .o(g.a.y.a.c())
                .k(g.a.r.b.a.a())
                .p(observer);
        disposables.c(observer);
    }

    public void loadLeaves() {
        loading.o(true);

        useCase.execute(new NoOpConsumer<List<Leave>>() {
            @Override
            public void accept(List<Leave> listLeaves) {
                super.accept(listLeaves);
                loading.o(false);
                // The empty message clears an earlier error once a load succeeds.
                errorMessage.o("");
                leaves.o(listLeaves);
            }
        }, new ErrorConsumer() {
            @Override
            public void accept(Throwable throwable) {
                super.accept(throwable);
                loading.o(false);
                if (throwable != null) {
                    errorMessage.o(throwable.getMessage());
                    String logMessage = "Leave List Exception" + throwable.getMessage();
                }
            }
        }, new NoOpAction() {
            @Override
            public void run() {
                super.run();
            }
        });
    }

    /**
     * Despite the name, this only reads the leaves in the date range and publishes them to
     * pendingLeaves.
     */
    public void saveLeave(String dateFrom, String dateTo) {
        loading.o(true);
        g.a.w.b<List<Leave>> observer = new g.a.w.b<List<Leave>>() {
            @Override
            public void b(Throwable e) {

                loading.o(false);
                if (e != null) {
                    errorMessage.o(e.getMessage());
                    String logMessage = "Leave Save Exception" + e.getMessage();
                }
            }

            @Override
            public void c(List<Leave> leaves) {
                loading.o(false);
                pendingLeaves.o(leaves);
            }

        };
        m_2.h(() -> LeaveDatabase.getInstance().findLeavesByDateRange(dateFrom,dateTo))
                .o(g.a.y.a.c())
                .k(g.a.r.b.a.a())
                .p(observer);
        disposables.c(observer);
    }

    /**
     * Filtering by status and filtering by type both publish to pendingLeaves, so whichever call
     * finishes last decides what is shown.
     */
    public void loadLeavesByStatus(int status) {
        loading.o(true);
        g.a.w.b<List<Leave>> observer = new g.a.w.b<List<Leave>>() {
            @Override
            public void b(Throwable e) {

                loading.o(false);
                if (e != null) {
                    errorMessage.o(e.getMessage());
                    String logMessage = "Leave Save Exception" + e.getMessage();
                }
            }

            @Override
            public void c(List<Leave> leaves) {
                loading.o(false);
                pendingLeaves.o(leaves);
            }

        };
        m_2.h(() -> LeaveDatabase.getInstance().findLeavesByStatus(status))
                .o(g.a.y.a.c())
                .k(g.a.r.b.a.a())
                .p(observer);
        disposables.c(observer);
    }

    public void loadLeavesByFilter(int typeId) {
        loading.o(true);
        g.a.w.b<List<Leave>> observer = new g.a.w.b<List<Leave>>() {
            @Override
            public void b(Throwable e) {

                loading.o(false);
                if (e != null) {
                    errorMessage.o(e.getMessage());
                    String logMessage = "Leave Save Exception" + e.getMessage();
                }
            }

            @Override
            public void c(List<Leave> leaves) {
                loading.o(false);
                pendingLeaves.o(leaves);
            }

        };
        m_2.h(() -> LeaveDatabase.getInstance().findLeavesByType(typeId))
                .o(g.a.y.a.c())
                .k(g.a.r.b.a.a())
                .p(observer);
        disposables.c(observer);
    }

    public t<List<Leave>> getPendingLeaves() {
        return pendingLeaves;
    }

    public t<List<Leave>> getFilteredLeaves() {
        return filteredLeaves;
    }
}
