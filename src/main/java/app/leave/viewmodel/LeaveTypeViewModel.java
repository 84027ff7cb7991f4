/*
 * Loads the list of leave types through the injected LeaveTypeListLoader and publishes it in
 * leaveTypes, with loading set during the call and errorMessage set from its outcome. Only the
 * loader's callbacks update state; no database or bus access happens here.
 */
package app.leave.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.SavedStateHandle;

import com.mivavan.field_sales.leave.model.LeaveType;

import app.viewmodel.SingleEventLiveData;
import e.c.a.leave.loader.LeaveTypeListLoader;
import e.c.a.rx.base.ErrorConsumer;
import e.c.a.rx.base.NoOpAction;
import e.c.a.rx.base.NoOpConsumer;

import java.util.List;

public class LeaveTypeViewModel extends ViewModel {

    private MutableLiveData<Boolean> loading = new SingleEventLiveData<>();;
    private MutableLiveData<String> errorMessage = new SingleEventLiveData<>();;
    private MutableLiveData<List<LeaveType>> leaveTypes = new MutableLiveData<>();;
    private io.reactivex.disposables.CompositeDisposable disposables;

    private LeaveTypeListLoader useCase;

    public LeaveTypeViewModel(
            SavedStateHandle savedState,
            LeaveTypeListLoader useCase) {
        this.useCase = useCase;
        disposables = new io.reactivex.disposables.CompositeDisposable();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Dispose disposables
        if (disposables != null) {
            disposables.dispose();
            disposables = null;
        }
    }

    /**
     * Calls execute with a success consumer, an error consumer and a completion action that adds
     * nothing to its base class; which thread the callbacks run on is up to the loader, and
     * setValue needs the main thread.
     */
    public void loadLeaveTypes() {
        loading.setValue(true);

        useCase.execute(new NoOpConsumer<List<LeaveType>>() {
            @Override
            public void accept(List<LeaveType> leaveTypeList) {
                super.accept(leaveTypeList);
                loading.setValue(false);
                // On success errorMessage gets an empty string, which observers should read as no
                // error.
                errorMessage.setValue("");
                leaveTypes.setValue(leaveTypeList);
            }
        }, new ErrorConsumer() {
            @Override
            public void accept(Throwable throwable) {
                super.accept(throwable);
                loading.setValue(false);
                // A null throwable clears loading but sends no message.
                if (throwable != null) {
                    errorMessage.setValue(throwable.getMessage());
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

    public MutableLiveData<List<LeaveType>> getLeaveTypes() {
        return leaveTypes;
    }
}
