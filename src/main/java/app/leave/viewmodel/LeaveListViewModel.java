/*
 * Backs a leave-list screen with LiveData fed from three places. loadLeaves pulls the full list
 * through the injected LeaveListLoader into leaves. fetchLeave and the three filter queries read
 * LeaveDatabase on an io thread and deliver on the main thread into selectedLeave or
 * filteredLeaves. A subscription to the app-wide RxBus, opened in the constructor, feeds
 * pendingLeaves. Filter choices and positions are stored in the SavedStateHandle under fixed
 * string keys so they can be read back when the view model is recreated from saved state, and
 * every subscription is held in disposables and released together in onCleared.
 */
package app.leave.viewmodel;

import android.util.Pair;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.SavedStateHandle;

import com.mivavan.field_sales.leave.model.Leave;
import com.mivavan.field_sales.leave.model.LeaveStatus;
import com.mivavan.field_sales.leave.model.LeaveType;

import app.resource.Resource;
import app.resource.Status;


import io.reactivex.Single;

import app.util2.RxBus;
import app.viewmodel.SingleEventLiveData;
import app.leave.db.LeaveDatabase;
import e.c.a.leave.loader.LeaveListLoader;
import e.c.a.rx.base.ErrorConsumer;
import e.c.a.rx.base.NoOpAction;
import e.c.a.rx.base.NoOpConsumer;

import java.util.List;

public class LeaveListViewModel extends ViewModel {
    private static final String TAG = "b";

    /**
     * Shared by the bus subscription and every database query; it must exist before subscribeToBus
     * runs, since onSubscribe adds to it.
     */
    private io.reactivex.disposables.CompositeDisposable disposables;
    private MutableLiveData<List<Leave>> leaves = new MutableLiveData<>();
    private MutableLiveData<List<Leave>> filteredLeaves = new MutableLiveData<>();
    private MutableLiveData<Leave> selectedLeave = new MutableLiveData<>();

    /**
     * Only stored and exposed here; nothing in this class reads these two filters or runs a query
     * when they change.
     */
    private MutableLiveData<Pair<Integer, LeaveStatus>> statusFilter = new MutableLiveData<>();
    private MutableLiveData<Pair<Integer, LeaveType>> typeFilter = new MutableLiveData<>();
    /**
     * Written only by the event bus observer, never by a database query.
     */
    private MutableLiveData<List<Leave>> pendingLeaves = new MutableLiveData<>();

    /**
     * Every load sets this true on start and false when its own result or error arrives, without
     * regard to other loads still running.
     */
    private MutableLiveData<Boolean> loading = new SingleEventLiveData<>();
    private MutableLiveData<String> errorMessage = new SingleEventLiveData<>();

    private SavedStateHandle savedState;

    private LeaveListLoader useCase;

    /**
     * disposables is assigned before subscribeToBus is called, and eventSubscriber, as a field
     * initializer, is already set before this body runs, so the subscription can register itself.
     */
    public LeaveListViewModel(
            SavedStateHandle savedStateHandle,
            LeaveListLoader useCase) {
        this.savedState = savedStateHandle;

        this.useCase = useCase;
        disposables = new io.reactivex.disposables.CompositeDisposable();

        // Event Bus
        subscribeToBus();
    }

    /**
     * Each call opens another subscription with the same eventSubscriber and adds its Disposable
     * to disposables; observeOn moves delivery to the main thread, which setValue on pendingLeaves
     * requires.
     */
    public void subscribeToBus() {
        RxBus.getInstance().getPublishSubject().subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(eventSubscriber);
    }

    // Observer for Event
    io.reactivex.Observer<Object> eventSubscriber = new io.reactivex.Observer<Object>() {
        @Override
        public void onNext(Object event) {
            // Many kinds of event share the bus, so only successful Resource events holding a
            // non-empty list whose first element is a Leave are taken (the leaves just sent, shown
            // added or updated through pendingLeaves). An empty list is ignored.
            if (event instanceof Resource) {
                // The data type is unknown at this point, so a wildcard Resource is used and the
                // checks below narrow it step by step.
                Resource<?> resourceEvent =  (Resource<?>) event;
                if (resourceEvent.getStatus() == Status.SUCCESS) {
                    // Filter Pending Event
                    if (resourceEvent.getData() instanceof List) {
                        List<?> pendingLeaves = (List<?>) resourceEvent.getData();
                        if (!pendingLeaves.isEmpty()) {
                            if (pendingLeaves.get(0) instanceof Leave) {
                                // Only the first element is checked, so the cast assumes every
                                // element is a Leave; the this-qualifier reaches the field hidden
                                // by the local list of the same name.
                                LeaveListViewModel.this.pendingLeaves.setValue((List<Leave>)pendingLeaves);
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void onError(Throwable e) {
            // After onError the bus subscription is over, and no further events reach
            // pendingLeaves.
            String logMessage = "RxJava Event Bus Error" + e.getMessage();
        }

        @Override
        public void onComplete() {

        }

        @Override
        public void onSubscribe(io.reactivex.disposables.Disposable d) {
            // Registering the bus Disposable here lets onCleared end the subscription.
            disposables.add(d);
        }
    };

    public MutableLiveData<Pair<Integer, LeaveStatus>> getStatusFilter() {
        return statusFilter;
    }

    public MutableLiveData<Pair<Integer, LeaveType>> getTypeFilter() {
        return typeFilter;
    }

    // SavedState
    public void setLeaveFromDate(String date) {
        // Each setter writes one key in the SavedStateHandle, and the matching getter below reads
        // it back.
        savedState.set("leave_from_date",date);
    }

    public void setLeaveToDate(String date) {
        savedState.set("leave_to_date",date);
    }

    public void setLeaveStatusId(int pos) {
        savedState.set("leave_status_id",pos);
    }

    public void setLeaveTypeId(int pos) {
        savedState.set("leave_type_id",pos);
    }

    public void setSelectedLeaveFilterType(int pos) {
        savedState.set("selected_leave_filter_type", pos);
    }

    public void setLeaveStatusPosition(int position) {
        savedState.set("leave_status_position", position);
    }

    public void setLeaveTypePosition(int position) {
        savedState.set("leave_type_position", position);
    }

    /**
     * SavedStateHandle.get returns null for a key never set, so these getters may return null;
     * unboxing one of the Integer results into an int would then throw.
     */
    public String getLeaveFromDate() {
        return savedState.get("leave_from_date");
    }

    public String getLeaveToDate() {
        return savedState.get("leave_to_date");
    }

    public Integer getLeaveStatusId() {
        return savedState.get("leave_status_id");
    }

    public Integer getLeaveStatusPosition() {
        return savedState.get("leave_status_position");
    }

    public Integer getLeaveTypeId() {
        return savedState.get("leave_type_id");
    }

    public Integer getLeaveTypePosition() {
        return savedState.get("leave_type_position");
    }

    public Integer getSelectedLeaveFilterType() {
        return savedState.get("selected_leave_filter_type");
    }

    /**
     * Disposing cancels pending queries and the bus subscription; disposables is then null, so no
     * load method may be called afterwards, since each adds to it.
     */
    @Override
    protected void onCleared() {
        super.onCleared();
        // Dispose disposables
        if (disposables != null) {
            disposables.dispose();
            disposables = null;
        }
    }

    public MutableLiveData<Boolean> getLoading() {
        return loading;
    }

    public MutableLiveData<String> getErrorMessage() {
        return errorMessage;
    }

    public MutableLiveData<List<Leave>> getLeaves() {
        return leaves;
    }

    public MutableLiveData<Leave> getSelectedLeave() {
        return selectedLeave;
    }

    /**
     * Uses setValue, so this must be called on the main thread.
     */
    public void setStatusFilter(Pair<Integer, LeaveStatus> pair) {
        statusFilter.setValue(pair);
    }

    public void setTypeFilter(Pair<Integer, LeaveType> pair) {
        typeFilter.setValue(pair);
    }

    /**
     * The same query as in the detail view model, but the result goes to selectedLeave; a null
     * return from getLeaveByNo arrives as an error.
     */
    public void fetchLeave(int leaveNo) {
        loading.setValue(true);
        io.reactivex.observers.DisposableSingleObserver<Leave> observer = new io.reactivex.observers.DisposableSingleObserver<Leave>() {
            @Override
            public void onError(Throwable e) {

                loading.setValue(false);
                if (e != null) {
                    errorMessage.setValue(e.getMessage());
                    String logMessage = "Leave Save Exception" + e.getMessage();
                }
            }

            @Override
            public void onSuccess(Leave leave) {
                loading.setValue(false);
                selectedLeave.setValue(leave);
            }

        };
        Single.fromCallable(() -> LeaveDatabase.getInstance().getLeaveByNo(leaveNo))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(observer);
        disposables.add(observer);
    }

    public void loadLeaves() {
        loading.setValue(true);

        // execute takes a success consumer, an error consumer and a completion action; the
        // completion action adds nothing to its base class.
        useCase.execute(new NoOpConsumer<List<Leave>>() {
            @Override
            public void accept(List<Leave> listLeaves) {
                super.accept(listLeaves);
                loading.setValue(false);
                // An empty string is posted on success, so observers of errorMessage must treat an
                // empty message as no error.
                errorMessage.setValue("");
                leaves.setValue(listLeaves);
            }
        }, new ErrorConsumer() {
            @Override
            public void accept(Throwable throwable) {
                super.accept(throwable);
                loading.setValue(false);
                // A null throwable still clears loading but posts no message.
                if (throwable != null) {
                    errorMessage.setValue(throwable.getMessage());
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
     * Reads the leaves in the date range and publishes them to filteredLeaves.
     */
    public void loadLeavesByDateRange(String dateFrom, String dateTo) {
        loading.setValue(true);
        io.reactivex.observers.DisposableSingleObserver<List<Leave>> observer = new io.reactivex.observers.DisposableSingleObserver<List<Leave>>() {
            @Override
            public void onError(Throwable e) {

                loading.setValue(false);
                if (e != null) {
                    errorMessage.setValue(e.getMessage());
                    String logMessage = "Leave Save Exception" + e.getMessage();
                }
            }

            @Override
            public void onSuccess(List<Leave> leaves) {
                loading.setValue(false);
                filteredLeaves.setValue(leaves);
            }

        };
        // Both dates are passed to the database as given; the Single is created lazily, so the
        // query runs on the io thread only at subscribeWith.
        Single.fromCallable(() -> LeaveDatabase.getInstance().findLeavesByDateRange(dateFrom,dateTo))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(observer);
        disposables.add(observer);
    }

    /**
     * Filtering by status and filtering by type both publish to filteredLeaves, so whichever call
     * finishes last decides what is shown.
     */
    public void loadLeavesByStatus(int status) {
        loading.setValue(true);
        io.reactivex.observers.DisposableSingleObserver<List<Leave>> observer = new io.reactivex.observers.DisposableSingleObserver<List<Leave>>() {
            @Override
            public void onError(Throwable e) {

                loading.setValue(false);
                if (e != null) {
                    errorMessage.setValue(e.getMessage());
                    String logMessage = "Leave Save Exception" + e.getMessage();
                }
            }

            @Override
            public void onSuccess(List<Leave> leaves) {
                loading.setValue(false);
                filteredLeaves.setValue(leaves);
            }

        };
        // status is passed straight through as the query key.
        Single.fromCallable(() -> LeaveDatabase.getInstance().findLeavesByStatus(status))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(observer);
        disposables.add(observer);
    }

    /**
     * Despite the name, this filters by leave type: typeId goes to findLeavesByType, and the
     * result replaces filteredLeaves as the other filters do.
     */
    public void loadLeavesByFilter(int typeId) {
        loading.setValue(true);
        io.reactivex.observers.DisposableSingleObserver<List<Leave>> observer = new io.reactivex.observers.DisposableSingleObserver<List<Leave>>() {
            @Override
            public void onError(Throwable e) {

                loading.setValue(false);
                if (e != null) {
                    errorMessage.setValue(e.getMessage());
                    String logMessage = "Leave Save Exception" + e.getMessage();
                }
            }

            @Override
            public void onSuccess(List<Leave> leaves) {
                loading.setValue(false);
                filteredLeaves.setValue(leaves);
            }

        };
        Single.fromCallable(() -> LeaveDatabase.getInstance().findLeavesByType(typeId))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(observer);
        disposables.add(observer);
    }

    public MutableLiveData<List<Leave>> getPendingLeaves() {
        return pendingLeaves;
    }

    public MutableLiveData<List<Leave>> getFilteredLeaves() {
        return filteredLeaves;
    }
}
