/*
 * Turns the leave form's input into a stored Leave record. validate() checks the fields, and
 * createLeave() builds the record from form values and stored user data. An overlap query and then
 * a database save run on an RxJava io thread, and their results come back on the main thread.
 * Progress, errors, prompts and the save outcome are pushed to LiveData that the screen observes.
 * Leave types come from a loader, and the leave list comes from a swappable source. Every Rx
 * subscription is held in one CompositeDisposable that onCleared() disposes.
 */
package app.leave.viewmodel;

import android.app.Application;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.SavedStateHandle;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.leave.model.Leave;
import com.mivavan.field_sales.leave.model.LeaveType;

import app.leave.db.LeaveDatabase;
import app.leavetype.store.LeaveTypeStore;
import app.resource.Resource;
import app.sync.loader.LeaveSync;
import e.c.a.leave.loader.LeaveTypeListLoader;
import e.c.a.rx.base.ErrorConsumer;
import e.c.a.rx.base.NoOpAction;
import e.c.a.rx.base.NoOpConsumer;
import app.util.AppConstants;
import app.util.AppPreferences;
import app.util.DateTimeUtils;
import app.util.StringUtils;
import app.viewmodel.SingleEventLiveData;

import java.util.ArrayList;
import java.util.TimeZone;
import java.util.List;

/*
 * ViewModel for the leave screen: validates and creates leaves,
 * loads leave types and exposes the leave list.
 *
 * - The list is exposed through a MediatorLiveData whose backing source
 *   is swapped by loadLeaveList().
 * - Selections (day type, half-day type, leave type) are kept in the
 *   SavedStateHandle.
 * - validate() runs synchronously in-memory.
 */
public class LeaveViewModel extends AndroidViewModel {

    // ── Internal keys (no magic strings) ─────────────────────────────
    private static final String PREF_DAY_TYPE      = "leave_day_type";
    private static final String PREF_HALF_DAY_TYPE = "leave_half_day_type";
    private static final String PREF_LEAVE_TYPE    = "selected_leave_type";

    /**
     * Loader for leave types, built over the LeaveTypeStore singleton; only loadLeaveTypes() calls
     * it.
     */
    private final LeaveTypeListLoader repository;
    /**
     * Holds every Rx subscription started here; onCleared() disposes it and then sets it to null.
     */
    private io.reactivex.disposables.CompositeDisposable disposables;
    private SavedStateHandle savedState;

    /**
     * Flips true and false around each async step, so the save flow raises it twice: once for the
     * overlap check and once for the write.
     */
    private MutableLiveData<Boolean>  loading      = new SingleEventLiveData<>();
    private MutableLiveData<String>   errorMessage = new SingleEventLiveData<>();
    private MutableLiveData<Integer>  messageResId = new SingleEventLiveData<>();
    /**
     * A plain MutableLiveData, so an observer attached later receives the last loaded list again.
     */
    private MutableLiveData<List<LeaveType>> leaveTypes = new MutableLiveData<>();

    /**
     * Carries the Pair returned by LeaveDatabase.saveLeave() without change.
     */
    private MutableLiveData<Pair<Boolean, Integer>> saveResult =
            new SingleEventLiveData<>();

    // Mediator observed by the UI; its backing source is swapped by loadLeaveList().
    private MediatorLiveData<Resource<ArrayList<Leave>>> leaveListResult =
            new MediatorLiveData<>();
    private LiveData<Resource<ArrayList<Leave>>> leaveListSource =
            new MutableLiveData<>(); // placeholder until loadLeaveList() swaps in the real source

    /**
     * Public and also returned by its getter; validate() writes every outcome here.
     */
    public MutableLiveData<LeaveInputError> validationError = new SingleEventLiveData<>();

    // ── Construction ─────────────────────────────────────────────────
    public LeaveViewModel(@NonNull Application application, SavedStateHandle savedStateHandle) {
        super(application);
        this.savedState = savedStateHandle;
        this.repository = new LeaveTypeListLoader(LeaveTypeStore.getInstance());
        this.disposables = new io.reactivex.disposables.CompositeDisposable();
    }

    // ── Public LiveData getters ───────────────────────────────────────

    public MutableLiveData<Boolean>                          getLoadingLiveData()     { return loading; }
    public MutableLiveData<String>                           getErrorMessageLiveData(){ return errorMessage; }
    public MutableLiveData<Integer>                          getMessageResLiveData()  { return messageResId; }
    public MutableLiveData<List<LeaveType>>                  getLeaveTypesLiveData()  { return leaveTypes; }
    public MutableLiveData<Pair<Boolean, Integer>>           getSaveResultLiveData()  { return saveResult; }
    // MediatorLiveData — fragment should observe this for list
    public MediatorLiveData<Resource<ArrayList<Leave>>>      getLeaveListLiveData()   { return leaveListResult; }
    public MutableLiveData<LeaveInputError>                  getValidationErrorLiveData() { return validationError; }

    // ── SavedStateHandle: selections ─────────────────────────────────

    public void saveDayType(int dayType) {
        // SavedStateHandle survives process death, so the picked day type is restored when the
        // screen is recreated.
        savedState.set(PREF_DAY_TYPE, dayType);
    }

    /** Returns null if nothing was saved yet. */
    @Nullable
    public Integer getSavedDayType() {
        return savedState.get(PREF_DAY_TYPE);
    }

    public void saveHalfDayType(int halfDayType) {
        savedState.set(PREF_HALF_DAY_TYPE, halfDayType);
    }

    @Nullable
    public Integer getSavedHalfDayType() {
        return savedState.get(PREF_HALF_DAY_TYPE);
    }

    public void saveSelectedLeaveType(LeaveType leaveType) {
        // SavedStateHandle accepts only values a Bundle can hold, so LeaveType must be such a type
        // or set() throws.
        savedState.set(PREF_LEAVE_TYPE, leaveType);
    }

    @Nullable
    public LeaveType getSelectedLeaveType() {
        return savedState.get(PREF_LEAVE_TYPE);
    }

    // ── Lifecycle ────────────────────────────────────────────────────

    @Override
    protected void onCleared() {
        super.onCleared();
        // The null check makes a second call harmless. Disposing cancels pending overlap and save
        // callbacks, so they never write to the LiveData of a cleared ViewModel.
        if (disposables != null) {
            disposables.dispose();
            disposables = null;
        }
    }

    // ── List ─────────────────────────────────────────────────────────

    /**
     * Re-registers the current backing source with the mediator.
     */
    public void observeLeaveList() {
        // Removing first is required because MediatorLiveData.addSource throws if the same source
        // is already added with a different observer, and each lambda here is a new observer.
        leaveListResult.removeSource(leaveListSource);
        leaveListResult.addSource(leaveListSource, result ->
                leaveListResult.setValue(result));
    }

    /**
     * Fetches a fresh source from LeaveSync and swaps it into the mediator.
     */
    public void loadLeaveList() {
        // The old source is detached before the field is replaced so that it stops forwarding
        // results; without this, old and new sources would both feed the mediator.
        leaveListResult.removeSource(leaveListSource);
        leaveListSource = LeaveSync.getInstance().observeLeaves();
        leaveListResult.addSource(leaveListSource, result ->
                leaveListResult.setValue(result));
    }

    // ── Save flow ────────────────────────────────────────────────────

    /** Step 1 — build Leave object, hand off to overlap check. */
public void createLeave(String tNo, String alloweddepartment, LeaveType leaveType,
                        int DAY_TYPE, String fromdate, String todate,
                        String halfDate, int halfday, String leavereason, String address) {

    // A fresh record is built on each call; apart from the arguments, it reads only
    // AppPreferences.
    Leave foLeave = new Leave();

        // sanitize() turns null, blank input and the text null into an empty string, so tNo and
        // department are set only when they carry real text; otherwise the Leave keeps its own
        // default.
        if (!StringUtils.sanitize(tNo).equalsIgnoreCase("")){
            foLeave.settNo(tNo);
        }
    // Both ids fall back to 0 when no userId is stored; the name and role are decrypted reads with
    // an empty default.
    foLeave.setBackendUserId(AppPreferences.getInstance().getIntOrDefault("userId", 0));
    foLeave.setCreatedBy(AppPreferences.getInstance().getIntOrDefault("userId", 0));
    foLeave.setBackendUserName(AppPreferences.getInstance().getDecodedString("username", ""));
    foLeave.setDesignation(AppPreferences.getInstance().getDecodedString("role", ""));
    if (!StringUtils.sanitize(alloweddepartment).equalsIgnoreCase(""))
    foLeave.setDepartment(alloweddepartment);
    // leaveType must not be null, because its getters are called directly; validate() reports that
    // case as EMPTY_LEAVE_TYPE.
    foLeave.setLeaveTypeId(leaveType.getLeaveTypeId());
    foLeave.setLeaveType(leaveType.getLeaveTypeName());
    // Every new leave starts with status id 4 and the matching name Pending.
    foLeave.setStatusId(4);
    foLeave.setStatusName("Pending");

    // The creation time is stamped in UTC, unlike the leave dates, which stay in the device time
    // zone.
    foLeave.setCreatedDateTime(DateTimeUtils.formatNow("yyyy-MM-dd HH:mm:ss", AppConstants.TimeZones.utcTimeZone));


    // DAY_TYPE carries a string resource id, so the day kind is chosen by comparing it with
    // R.string.full_day; any other value, half_day included, takes the half-day branch.
    if (DAY_TYPE == R.string.full_day) {
        foLeave.setFullDay(true);

        String sourceFormat1 = "dd MMM yyyy";
        // Source and destination zones are the same default zone, so only the pattern changes:
        // from the dd MMM yyyy text to yyyy-MM-dd.
        TimeZone sourceTimeZoneId1 = DateTimeUtils.getDefaultTimeZone();

// Destination format
        String destinationFormat1 = "yyyy-MM-dd";
        TimeZone destinationTimeZoneId1 = DateTimeUtils.getDefaultTimeZone();

// Convert
        String convertedFromDate =  DateTimeUtils.convertDateFormat(sourceFormat1, sourceTimeZoneId1, destinationFormat1, destinationTimeZoneId1,fromdate);

        String sourceFormat2 = "dd MMM yyyy";
        TimeZone sourceTimeZoneId2 = DateTimeUtils.getDefaultTimeZone();

// Destination format
        String destinationFormat2 = "yyyy-MM-dd";
        TimeZone destinationTimeZoneId2 = DateTimeUtils.getDefaultTimeZone();

// Convert
        String convertedToDate =  DateTimeUtils.convertDateFormat(sourceFormat2, sourceTimeZoneId2, destinationFormat2, destinationTimeZoneId2,todate);

            foLeave.setFromDate(convertedFromDate);
            foLeave.setToDate(convertedToDate);

        // +1 so the range is inclusive: Apr 11–11 = 1 day, Apr 11–13 = 3 days
        foLeave.setNoOfDays((int) DateTimeUtils.countDaysBetween("yyyy-MM-dd",
                foLeave.getFromDate(),
                foLeave.getToDate()) + 1);
    } else {
        foLeave.setFullDay(false);
        // Any halfday value other than R.string.first_half, including 0, marks the second half.
        if (halfday == R.string.first_half) {
            foLeave.setFirstHalf(true);
        } else {
            foLeave.setFirstHalf(false);
        }

        String sourceFormat1 = "dd MMM yyyy";
        TimeZone sourceTimeZoneId1 = DateTimeUtils.getDefaultTimeZone();

// Destination format
        String destinationFormat1 = "yyyy-MM-dd";
        TimeZone destinationTimeZoneId1 = DateTimeUtils.getDefaultTimeZone();

// Convert
        String convertedFromDate =  DateTimeUtils.convertDateFormat(sourceFormat1, sourceTimeZoneId1, destinationFormat1, destinationTimeZoneId1,halfDate);

        String sourceFormat2 = "dd MMM yyyy";
        TimeZone sourceTimeZoneId2 = DateTimeUtils.getDefaultTimeZone();

// Destination format
        String destinationFormat2 = "yyyy-MM-dd";
        TimeZone destinationTimeZoneId2 = DateTimeUtils.getDefaultTimeZone();

// Convert
        String convertedToDate =  DateTimeUtils.convertDateFormat(sourceFormat2, sourceTimeZoneId2, destinationFormat2, destinationTimeZoneId2,halfDate);

        foLeave.setFromDate(convertedFromDate);
        foLeave.setToDate(convertedToDate);

        // A half day always counts as 0.5 days, whatever the dates are.
        foLeave.setNoOfDays(0.5);

    }

    foLeave.setReason(leavereason);

    foLeave.setAddress(address);
    foLeave.setSync(false);

    // The record is not written here; it reaches the database only if the overlap check finds no
    // clash.
    checkOverlapAndSave(foLeave);
}

    /** Step 2 — async overlap check, then save or warn. */
    private void checkOverlapAndSave(final Leave leave) {
        // Set on the main thread before the query is scheduled, so the UI can show progress at
        // once.
        loading.setValue(true);

        // The overlap query runs on the io scheduler and its result is observed on the main
        // thread, which is why setValue can be used in both callbacks.
        io.reactivex.disposables.Disposable disposable = io.reactivex.Single.fromCallable(
                () -> LeaveDatabase.getInstance().hasLeaveOverlap(
                        leave.getFromDate(), leave.getToDate()))
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribeWith(new io.reactivex.observers.DisposableSingleObserver<Boolean>() {

                @Override
                public void onError(@NonNull Throwable e) {
                    loading.setValue(false);
                    // On failure, the raw exception message goes to errorMessage and no save is
                    // attempted.
                    if (e != null) {
                        errorMessage.setValue(e.getMessage());
                        String message = "Leave Save Exception" + e.getMessage();
                    }
                }

                @Override
                public void onSuccess(@NonNull Boolean hasOverlap) {
                    loading.setValue(false);
                    // An overlap ends the flow with the change_leave_date prompt. Otherwise
                    // messageResId is set to null before the save starts, so a stale prompt is
                    // replaced.
                    if (hasOverlap) {
                        messageResId.setValue(R.string.change_leave_date);
                    } else {
                        messageResId.setValue(null);
                        saveLeaveAsync(leave);
                    }
                }
            });

        // Registered so that onCleared() can cancel it.
        disposables.add(disposable);
    }

    /** Step 3 — actual DB write, fires saveResult. */
    private void saveLeaveAsync(final Leave leave) {
        loading.setValue(true);

        // saveLeave() runs off the main thread, and its Pair result is forwarded unchanged to
        // saveResult.
        io.reactivex.disposables.Disposable disposable = io.reactivex.Single.fromCallable(
                () -> LeaveDatabase.getInstance().saveLeave(leave))
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribeWith(new io.reactivex.observers.DisposableSingleObserver<Pair<Boolean, Integer>>() {

                @Override
                public void onError(@NonNull Throwable e) {
                    loading.setValue(false);
                    if (e != null) {
                        errorMessage.setValue(e.getMessage());
                        String message = "Leave Save Exception" + e.getMessage();
                    }
                }

                @Override
                public void onSuccess(@NonNull Pair<Boolean, Integer> saveNo) {
                    loading.setValue(false);
                    // An empty errorMessage on success tells observers that no error is pending.
                    errorMessage.setValue("");
                    saveResult.setValue(saveNo);
                }
            });

        disposables.add(disposable);
    }

    // ── Leave types ──────────────────────────────────────────────────

public void loadLeaveTypes() {

    // Either consumer clears this; the completion action adds nothing beyond its base behaviour.
    loading.setValue(true);

    // execute takes success, error and completion callbacks, and each override calls super first
    // so the base consumer behaviour still runs.
    repository.execute(
            new NoOpConsumer<List<LeaveType>>() {
                @Override
                public void accept(List<LeaveType> list) {
                    super.accept(list);
                    loading.setValue(false);
                    errorMessage.setValue("");
                    leaveTypes.setValue(list);
                }
            },
            new ErrorConsumer() {
                @Override
                public void accept(Throwable e) {
                    super.accept(e);
                    loading.setValue(false);
                    if (e != null) {
                        errorMessage.setValue(e.getMessage());
                        String message = "Leave Type Exception" + e.getMessage();
                    }
                }
            },
            new NoOpAction() {
                @Override
                public void run() {
                    super.run();
                }
            }
    );
}

    // ── Validation ───────────────────────────────────────────────────

    /**
     * Runs entirely in-memory — no DB call needed.
     * Sets validationError to the first failing field (fail-fast).
     * SUCCESS fires only when every check passes.
     */    public boolean validate(LeaveType leaveType, int DAY_TYPE, String fromdate, String todate,
                            String halfDate, int halfday, String leaveReason) {

    // Checks run in a fixed order and stop at the first failure, so each call posts one event. For
    // example, a full day with both dates filled but an empty reason posts EMPTY_LEAVE_REASON and
    // returns false.
    if (leaveType == null) {
        validationError.setValue(LeaveInputError.EMPTY_LEAVE_TYPE);
        return false;
    }
    // 0 means no day kind has been picked yet.
    if (DAY_TYPE == 0) {
        validationError.setValue(LeaveInputError.EMPTY_FOR_DAYS);
        return false;
    }
    // Only the full_day and half_day values trigger date checks; any other non-zero DAY_TYPE goes
    // straight to the reason check.
    if (DAY_TYPE == R.string.full_day) {
        if (StringUtils.sanitize(fromdate).equalsIgnoreCase("")) {
            validationError.setValue(LeaveInputError.EMPTY_FROM_DAY);
            return false;
        }
        if (StringUtils.sanitize(todate).equalsIgnoreCase("")) {
            validationError.setValue(LeaveInputError.EMPTY_TO_DAY);
            return false;
        }
    }
    if (DAY_TYPE == R.string.half_day) {
        if (StringUtils.sanitize(halfDate).equalsIgnoreCase("")) {
            validationError.setValue(LeaveInputError.EMPTY_HALF_DAY_DATE);
            return false;
        }
        // 0 means neither half was chosen.
        if (halfday == 0) {
            validationError.setValue(LeaveInputError.EMPTY_HALF_DAY);
            return false;
        }
    }
    if (StringUtils.sanitize(leaveReason).equalsIgnoreCase("")) {
        validationError.setValue(LeaveInputError.EMPTY_LEAVE_REASON);
        return false;
    }
    // SUCCESS is posted as well, so observers get an event on every call.
    validationError.setValue(LeaveInputError.SUCCESS);
    return true;
}

    // ── Error enum ───────────────────────────────────────────────────

    public enum LeaveInputError {
        /**
         * validate() posts each constant here except ERROR, and each one names the first check
         * that failed.
         */
        EMPTY_LEAVE_TYPE,
        EMPTY_FOR_DAYS,
        EMPTY_FROM_DAY,
        EMPTY_TO_DAY,
        EMPTY_HALF_DAY_DATE,
        EMPTY_HALF_DAY,
        EMPTY_LEAVE_REASON,
        SUCCESS,
        ERROR
    }
}
