/*
 * Decides whether the user still has to record attendance for a date, and exposes the answer, a
 * captured flag and any error through LiveData. When the IsAttendanceMandatory preference is off,
 * checkAttendance skips the lookup and reports false. Otherwise it counts the punches for the user
 * and date on an io thread and reports true only when the count is zero or less; a positive count
 * also marks attendance captured. Results arrive on the main thread, and cancelRequest disposes
 * the latest lookup.
 */
package e.c.a.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import com.mivavan.field_sales.MonefsmApp;

import app.util.AppPreferences;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Callable;

public class AttendanceViewModel extends ViewModel {

    private MutableLiveData<Boolean> inProgress = new MutableLiveData<>();
    private MutableLiveData<Boolean> attendanceCheck = new MutableLiveData<>();
    private MutableLiveData<String> errorMessage = new MutableLiveData<>();
    /**
     * Holds only the most recent lookup; each new fetch replaces it, so cancelRequest reaches that
     * one alone.
     */
    private DisposableObserver<Boolean> disposable;

    public void cancelRequest() {
        if (disposable != null && !disposable.isDisposed())
            disposable.dispose();
    }

    public MutableLiveData<Boolean> getAttendanceCheck() {
        return attendanceCheck;
    }

    public MutableLiveData<String> getErrorMessage() {
        return errorMessage;
    }

    /**
     * LiveData setValue must run on the main thread, and the disabled branch sets the value
     * directly, so callers invoke this there.
     */
    public void checkAttendance(String userId, String attendanceDate) {
        if (AppPreferences.getInstance().getBooleanOrDefault("IsAttendanceMandatory", false)) {
            fetchAttendanceCount(userId, attendanceDate);
        } else {
            attendanceCheck.setValue(false);
        }
    }

    private void fetchAttendanceCount(String userId, String attendanceDate) {
        disposable = new DisposableObserver<Boolean>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {
                errorMessage.setValue(e.getMessage());
            }

            @Override
            public void onNext(Boolean isAttendanceNeed) {
                attendanceCheck.setValue(isAttendanceNeed);
                if (!isAttendanceNeed) {
                    setAttendanceCaptured(true);
                }
            }
        };

        Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                int attendanceCount = MonefsmApp.getDataManager().getAttendancePunchCount(userId, attendanceDate);
                // With 0 punches the result is true, meaning attendance is needed; with 2 punches
                // it is false.
                return attendanceCount <= 0;
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(disposable);
    }

    public MutableLiveData<Boolean> getInProgress() {
        return inProgress;
    }

    /**
     * Reads the captured flag stored in inProgress, treating an unset value as false.
     */
    public Boolean isAttendanceCaptured() {
        return inProgress.getValue() != null ? inProgress.getValue() : false;
    }

    public void setAttendanceCaptured(boolean isInProgress) {
        inProgress.setValue(isInProgress);
    }
}
