/*
 * Loads one leave record and a can-cancel check for a detail screen, and exposes them as LiveData.
 * fetchLeave and checkCanCancelLeave each run a LeaveDatabase query on the RxJava io scheduler and
 * switch back to the main thread. They then write into leave or saveSuccess, raising loading
 * before the query and clearing it on either outcome, with failure messages going to errorMessage.
 * Separately, result is a MediatorLiveData that relays whatever LiveData currentSource holds, and
 * observeLeave points it at the LeaveSync stream for a given leave number.
 */
package app.leave.viewmodel;

import androidx.lifecycle.LiveData;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.SavedStateHandle;

import com.mivavan.field_sales.leave.model.Leave;

import app.resource.Resource;

import io.reactivex.Single;

import app.viewmodel.SingleEventLiveData;
import app.sync.loader.LeaveSync;
import app.leave.db.LeaveDatabase;

public class LeaveDetailViewModel extends ViewModel {

    private static final String TAG = "a";

    private MutableLiveData<Boolean> loading;
    private MutableLiveData<String> errorMessage = new SingleEventLiveData<>();
    private MutableLiveData<Leave> leave;
    private io.reactivex.disposables.CompositeDisposable disposables;
    /**
     * Relays every value of the current source unchanged, so observers of getResult keep one
     * object while the source behind it is swapped.
     */
    private MediatorLiveData<Resource<Boolean>> result = new MediatorLiveData<>();
    /**
     * Starts as a LiveData with no value, so after initialize result stays silent until
     * observeLeave attaches a LeaveSync stream.
     */
    private LiveData<Resource<Boolean>> currentSource = new MutableLiveData<>();

    /**
     * Holds the Boolean returned by canCancelLeave, not the outcome of a save.
     */
    private MutableLiveData<Boolean> saveSuccess = new MutableLiveData<>();

    public LeaveDetailViewModel(
            SavedStateHandle savedState) {
        loading = new SingleEventLiveData<>();
        leave = new MutableLiveData<>();
    }

    /**
     * Must run before fetchLeave or checkCanCancelLeave, because both add their observer to disposables,
     * which is only created here.
     */
    public void initialize() {
        disposables = new io.reactivex.disposables.CompositeDisposable();
        // Removing first matters: MediatorLiveData.addSource throws if the same source is already
        // attached with a different observer, and each call here creates a new observer, so a
        // second initialize would otherwise fail.
        result.removeSource(currentSource);
        result.addSource(currentSource, new Observer<Resource<Boolean>>() {
            @Override
            public void onChanged(Resource<Boolean> resource) {
                result.setValue(resource);
            }
        });
    }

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
                // The outer-class qualifier is needed because the parameter named leave hides the
                // field.
                LeaveDetailViewModel.this.leave.setValue(leave);
            }

        };
        // fromCallable runs the query only on subscription, on an io thread, and observeOn brings
        // the result to the main thread, where setValue may be called. In RxJava 2 a null return
        // from getLeaveByNo reaches onError as a NullPointerException, so a missing leave shows up
        // as an error message rather than a null leave.
        Single.fromCallable(() -> LeaveDatabase.getInstance().getLeaveByNo(leaveNo))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(observer);
        disposables.add(observer);
    }

    public void observeLeave(int leaveNo) {
        // Remove before going to the next one
        result.removeSource(currentSource);

        // Observe leave
        currentSource =  LeaveSync.getInstance().observeLeave(leaveNo);
        // A new observer each time works because the old source was removed above; only the latest
        // leave number's updates reach result.
        result.addSource(currentSource, new Observer<Resource<Boolean>>() {
            @Override
            public void onChanged(Resource<Boolean> resource) {
                result.setValue(resource);
            }
        });
    }

    public void checkCanCancelLeave(String dateFrom, String dateTo) {
        loading.setValue(true);
        io.reactivex.observers.DisposableSingleObserver<Boolean> observer = new io.reactivex.observers.DisposableSingleObserver<Boolean>() {
            @Override
            public void onError(Throwable e) {
                loading.setValue(false);
                if (e != null) {
                    errorMessage.setValue(e.getMessage());
                    String logMessage = "Leave Save Exception" + e.getMessage();
                }
            }

            @Override
            public void onSuccess(Boolean save) {
                loading.setValue(false);
                saveSuccess.setValue(save);
            }

        };
        // The two date strings are passed through as given, with no parsing here.
        Single.fromCallable(() -> LeaveDatabase.getInstance().canCancelLeave(dateFrom,dateTo))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(observer);
        disposables.add(observer);
    }

    public MutableLiveData<Boolean> getLoading() {
        return loading;
    }

    public MutableLiveData<String> getErrorMessage() {
        return errorMessage;
    }

    public MutableLiveData<Leave> getLeave() {
        return leave;
    }

    public MutableLiveData<Boolean> getSaveSuccess() {
        return saveSuccess;
    }

    public MediatorLiveData<Resource<Boolean>> getResult() {
        return result;
    }


}
