/*
 * Runs a leave request form: the user picks a leave type, full or half day and the matching dates,
 * enters a reason and optional details, and submits through LeaveViewModel. onCreate binds the
 * views, builds the send-button helper, spinners, text fields and click listeners, and only then
 * creates the view model and attaches its observers. The chosen leave type, day type and half-day
 * part live in fields and are also saved in the view model, so initViewModel can restore them when
 * the activity is recreated. On submit the form is validated, the user confirms, and createLeave
 * is called. A save result carrying a leave number either reloads the leave list, whose success
 * closes the screen, or closes it at once when offline, returning the number as "leave_no".
 */
package com.mivavan.field_sales.leave.ui.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.Observer;
import androidx.lifecycle.SavedStateViewModelFactory;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.leave.model.Leave;
import com.mivavan.field_sales.leave.model.LeaveType;
import com.mivavan.field_sales.spinnerEdittext.materialSpinner.MaterialBetterSpinner;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.base.BaseLocationActivity;
import app.leave.viewmodel.LeaveViewModel;
import app.ui2.PunchButtonHelper;
import app.resource.Resource;
import app.util.CommonUtils;
import app.util.DateTimeUtils;
import app.util.DebouncedClickListener;
import app.util.NetworkUtils;
import app.util.StringUtils;
import ui.textinput.TextInputHelper;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class ApplyLeaveActivity extends BaseLocationActivity {
    /**
     * Leave number from the last successful save result. It stays 0 until then, and both finish
     * paths require it to be non-zero.
     */
    private int leaveNo;
    /**
     * Wraps the send button and its upload progress bar. It is set to null in onDestroy, which is
     * why every user of it checks for null first.
     */
    private PunchButtonHelper sendRequestHelper;
    private LeaveViewModel viewModel;

    private ViewHolder viewHolder;
    private Unbinder unbinder;
    /**
     * Current leave type selection, or null until one is chosen or restored. It is passed as-is to
     * validate and createLeave.
     */
    private LeaveType leaveType;
    /**
     * Holds either R.string.full_day or R.string.half_day, using the resource id as the choice
     * value. It is 0 until a selection is made or restored.
     */
    private int forDaysResId;
    /**
     * Holds R.string.first_half or R.string.second_half by the same scheme, and is 0 until chosen
     * or restored.
     */
    private int halfDayResId;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout must be set before ViewHolder is built, because ButterKnife.bind looks the
        // views up in the activity's content.
        setContentView(com.mivavan.field_sales.R.layout.activity_add_leave);
        viewHolder = new ViewHolder(this);
        viewHolder.mToolBar.setTitle(getString(com.mivavan.field_sales.R.string.leave));
        setupToolbar(viewHolder.mToolBar);
        // setupSendButton must run before setupClickListeners, which attaches the send handler
        // through sendRequestHelper.
        setupSendButton();
        setupSpinners();
        setupTextFields();
        setupClickListeners();
        // initViewModel must come before observeViewModel, because the observers are attached to
        // the viewModel instance it creates.
        initViewModel();
        observeViewModel();
    }


    /**
     * Holds the views of the form. Its fields are filled by
     * ApplyLeaveActivity$ViewHolder_ViewBinding when the constructor calls ButterKnife.bind.
     */
    public class ViewHolder {
        @BindView(com.mivavan.field_sales.R.id.toolbar)
        Toolbar mToolBar;
        @BindView(R.id.tilTNo)
        TextInputLayout tilTNo;
        @BindView(R.id.edt_t_no)
        TextInputEditText edtTNo;
        @BindView(R.id.tilDepartment)
        TextInputLayout tilDepartment;
        @BindView(R.id.edt_department)
        TextInputEditText edtDepartment;
        @BindView(R.id.til_leave_type)
        TextInputLayout tilLeaveType;
        @BindView(R.id.edt_leave_type)
        MaterialBetterSpinner edtLeaveType;
        @BindView(R.id.tilForDays)
        TextInputLayout tilForDays;
        @BindView(R.id.edt_for_days)
        MaterialBetterSpinner edtForDays;
        @BindView(R.id.ll_full_day_leave)
        LinearLayout llFullDayLeave;
        @BindView(R.id.llFromDate)
        TextInputLayout tilFromDate;
        @BindView(R.id.edt_from_day)
        TextInputEditText edtFromDate;
        @BindView(R.id.llToDate)
        TextInputLayout tilToDate;
        @BindView(R.id.edt_to_date)
        TextInputEditText edtToDate;
        @BindView(R.id.tilHalfDayDate)
        TextInputLayout tilHalfDayDate;
        @BindView(R.id.edtHalfDayDate)
        TextInputEditText edtHalfDayDate;
        @BindView(R.id.tilForHalfDay)
        TextInputLayout tilForHalfDays;
        @BindView(R.id.edt_half_day)
        MaterialBetterSpinner edtHalfDay;
        @BindView(R.id.tilReasonForLeave)
        TextInputLayout tilReasonForLeave;
        @BindView(R.id.edt_reason_for_leave)
        TextInputEditText edtReasonForLeave;
        @BindView(R.id.tilAddress)
        TextInputLayout tilAddress;
        @BindView(R.id.edt_address)
        TextInputEditText edtAddress;
        @BindView(com.mivavan.field_sales.R.id.progressBar)
        ProgressBar progressBar;
        @BindView(com.mivavan.field_sales.R.id.btn_SendRequest)
        AppCompatButton btnSendRequest;
        @BindView(R.id.progress_bar_add_leave_upload)
        ProgressBar progressBarAddLeave;
        @BindView(R.id.llLayoutFocus)
        LinearLayout llLayoutFocus;


        public ViewHolder(Activity activity) {
            // The Unbinder is stored in the activity's field, not in the holder, so onDestroy can
            // release the bindings.
            unbinder = ButterKnife.bind(this,activity);
        }
    }
    /**
     * Opens a date picker that writes the chosen date into edtDate. The allowed range depends on
     * which field is being edited and on whether a from-date is already set.
     */
    private void showDatePicker(final TextInputEditText edtDate) {

        com.rey.material.app.DatePickerDialog.Builder builder = new com.rey.material.app.DatePickerDialog.Builder(com.mivavan.field_sales.R.style.Material_App_Dialog_DatePicker_Light) {
            @Override
            public void onPositiveActionClicked(com.rey.material.app.DialogFragment fragment) {
                // The picker month is taken as zero-based, so 1 is added before it goes to
                // setDateAndClearError, which formats it with the MM pattern. If no dialog is
                // attached, nothing is written.
                com.rey.material.app.DatePickerDialog datePickerDialog = (com.rey.material.app.DatePickerDialog) fragment.getDialog();
                if (datePickerDialog != null) {
                    setDateAndClearError(
                            edtDate,
                            datePickerDialog.getYear(),
                            datePickerDialog.getMonth() + 1,
                            datePickerDialog.getDay()
                    );
                }
                super.onPositiveActionClicked(fragment);
            }

            @Override
            public void onNegativeActionClicked(com.rey.material.app.DialogFragment fragment) {
                super.onNegativeActionClicked(fragment);
            }
        };

        Calendar currentCalendar = Calendar.getInstance();
        int currentDay = currentCalendar.get(Calendar.DAY_OF_MONTH);
        int currentMonth = currentCalendar.get(Calendar.MONTH);
        int currentYear = currentCalendar.get(Calendar.YEAR);

        // Only the to-date picker with a non-empty from-date gets a range based on the from-date.
        // The from-date picker, the half-day picker and a to-date with an empty from-date all use
        // the range around today.
        if (!StringUtils.sanitize(viewHolder.edtFromDate.getText().toString()).equalsIgnoreCase("") &&
                edtDate.getId() == R.id.edt_to_date) {
            // ToDate: min = FromDate, max = FromDate + 1 month
            String selectedFromDate = viewHolder.edtFromDate.getText().toString();
            // The from-date is shown as "dd MMM yyyy", so it is first rewritten as "yyyy-MM-dd"
            // before being parsed into milliseconds.
            String selectedFromDateNew = DateTimeUtils.convertDateFormat(
                    "dd MMM yyyy", DateTimeUtils.getDefaultTimeZone(),
                    "yyyy-MM-dd", DateTimeUtils.getDefaultTimeZone(),
                    selectedFromDate
            );
            // If conversion or parsing fails, the trace is printed and the builder keeps neither a
            // range nor an initial date, so the picker opens with its own defaults.
            try {
                long fromDateMillis = DateTimeUtils.parseInZone("yyyy-MM-dd", DateTimeUtils.getDefaultTimeZone(), selectedFromDateNew);

                Calendar maxCal = Calendar.getInstance();
                maxCal.setTimeInMillis(fromDateMillis);
                // Calendar.add clamps the day to the target month: a from-date on day 31 of a
                // month followed by a 30-day month gives a maximum on day 30 of that next month.
                maxCal.add(Calendar.MONTH, 1);
                long maxDateMillis = maxCal.getTimeInMillis();

                builder.dateRange(fromDateMillis, maxDateMillis);
                // The picker opens on the from-date itself, which is also the earliest allowed
                // day.
                builder.date(fromDateMillis);
            } catch (Exception e) {
                e.printStackTrace();
                String exception = "Date Time Parse Exception" + e.getMessage();
            }
        } else {
            // Other dates: min = currentDate -1 months, max = currentDate + 1 months
            Calendar minCal = Calendar.getInstance();
            // Both bounds are measured from the current instant, including the time of day, so the
            // window spans one month before to one month after today.
            minCal.add(Calendar.MONTH, -1);
            long minDate = minCal.getTimeInMillis();

            Calendar maxCal = Calendar.getInstance();
            maxCal.add(Calendar.MONTH, +1);
            long maxDate = maxCal.getTimeInMillis();

            builder.dateRange(minDate, maxDate);
            builder.date(System.currentTimeMillis());
        }

        builder.positiveAction(getString(com.mivavan.field_sales.R.string.settings_btn_ok));
        builder.negativeAction(getString(com.mivavan.field_sales.R.string.label_cancel));
        // The dialog fragment is built from the configured builder and shown without a tag.
        com.rey.material.app.DialogFragment fragment = com.rey.material.app.DialogFragment.newInstance(builder);
        fragment.show(getSupportFragmentManager(), null);
    }

    /**
     * Shows message in an alert with OK and Cancel labels. Both callbacks are empty, so neither
     * button does any further work.
     */
    private void showErrorDialog(String message) {
        BaseLocationActivity.DialogCallback dialogCallback = new BaseLocationActivity.DialogCallback(){

            @Override
            public void onConfirm(DialogInterface dialog) {

            }

            @Override
            public void onCancel(DialogInterface dialog) {

            }
        };
        showAlertDialog(getString(R.string.error_alert), message, getString(R.string.settings_btn_ok), getString(R.string.label_cancel), false,dialogCallback);
    }

    /**
     * Does nothing once the activity is no longer alive, or after onDestroy has cleared the
     * helper.
     */
    private void showLoading() {
        if (!isActivityAlive()) return;
        if (sendRequestHelper != null) {
            sendRequestHelper.showProgress();
        }
    }

    @Override
    public void navigateToHome() { onBackPressed(); }

    /**
     * Hides the upload progress and restores the "send request" label. It has the same liveness
     * and null guards as showLoading.
     */
    public void resetSendButton() {
        if (!isActivityAlive()) return;
        if (sendRequestHelper != null) {
            sendRequestHelper.hideProgress();
            String text = getString(R.string.send_request);
            sendRequestHelper.setText(text);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the helper turns later showLoading and resetSendButton calls into no-ops. The
        // unbinder is set to null after its single unbind, because a second unbind would throw.
        if (sendRequestHelper != null) sendRequestHelper = null;
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * Asks for confirmation before sending. leaveType, forDaysResId and halfDayResId are read when
     * the user confirms, not when the dialog is built, so they reflect the latest selections.
     */
    private void confirmAndSend(String fromDate, String toDate, String HalfDateDate, String reason,String tNo,String department,String address) {
        DialogCallback dialogCallback = new DialogCallback(){

            @Override
            public void onConfirm(DialogInterface dialog) {
                // Progress is shown before the request starts, so the button reflects the send at
                // once.
                showLoading();
                viewModel.createLeave(tNo,department, leaveType, forDaysResId, fromDate, toDate, HalfDateDate, halfDayResId, reason,address);
            }

            @Override
            public void onCancel(DialogInterface dialog) {

            }
        };
        showAlertDialog(getString(R.string.error_alert), getString(R.string.are_you_sure_you_want_to_apply_for_leave_request),
                getString(R.string.productCat_btn_yes), getString(R.string.productCat_btn_no), true, dialogCallback);
    }

    /**
     * Creates the helper only if none exists, so a repeated call keeps the existing helper and its
     * listener.
     */
    private void setupSendButton() {
        if (sendRequestHelper == null) {
            sendRequestHelper = new PunchButtonHelper(viewHolder.btnSendRequest, viewHolder.progressBarAddLeave);
        }
    }

    private void observeViewModel() {
        // LiveData to observe leave type
        viewModel.getLeaveTypesLiveData().observe(this, new Observer<List<LeaveType>>() {
            @Override
            public void onChanged(List<LeaveType> leaveTypeList) {
                // Each emission replaces the spinner items and registers a new selection listener.
                viewHolder.edtLeaveType.setItems(leaveTypeList);
                viewHolder.edtLeaveType.setOnItemSelectedListener(new MaterialBetterSpinner.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(MaterialBetterSpinner spinner, int position, long id, Object item) {
                        // Items that are not a LeaveType are ignored. A valid pick is stored in
                        // the field and in the view model for restoring, and clears the leave type
                        // error.
                        if (item instanceof LeaveType) {
                            leaveType = (LeaveType) item;
                            viewModel.saveSelectedLeaveType(leaveType);
                            viewHolder.tilLeaveType.setError(null);
                            viewHolder.tilLeaveType.setErrorEnabled(false);
                        }
                    }
                });
            }
        });

        // Handles the leave list load that a successful save starts. SUCCESS always shows the sent
        // toast, but closes the screen only if leaveNo was set by a save result, so a load before
        // any save leaves the form open.
        viewModel.getLeaveListLiveData().observe(this, new Observer<Resource<ArrayList<Leave>>>() {
            @Override
            public void onChanged(Resource<ArrayList<Leave>> resource) {
                if (resource != null) {
                    switch (resource.getStatus()) {
                        case LOADING:
                            showLoading();
                            viewHolder.progressBar.setVisibility(View.VISIBLE);
                            break;
                        case SUCCESS:
                            resetSendButton();
                            viewHolder.progressBar.setVisibility(View.GONE);
                            CommonUtils.showToast(ApplyLeaveActivity.this, getString(R.string.leave_request_send_successully));
                            if (leaveNo != 0) finishWithResult(leaveNo);
                            break;
                        case ERROR:

                            // On failure the send button and spinner are reset before the message
                            // is shown.
                            resetSendButton();
                            viewHolder.progressBar.setVisibility(View.GONE);
                            String message = resource.getMessage();
                            DialogCallback dialogCallback = new DialogCallback(){

                                @Override
                                public void onConfirm(DialogInterface dialog) {

                                }

                                @Override
                                public void onCancel(DialogInterface dialog) {

                                }
                            };
                            showAlertDialog(getString(R.string.error_alert),message,getString(R.string.settings_btn_ok),getString(R.string.label_cancel),false,dialogCallback);
                            String exception="Manager Send Request Exception" + message;

                            break;
                    }
                }
            }
        });

        viewModel.getLoadingLiveData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isLoading) {

                // A null value is treated the same as false: progress is hidden and the button is
                // restored.
                if (isLoading != null && isLoading) {
                    showLoading();
                    viewHolder.progressBar.setVisibility(View.VISIBLE);
                } else {
                    resetSendButton();
                    viewHolder.progressBar.setVisibility(View.GONE);
                }
            }
        });

        viewModel.getErrorMessageLiveData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String error) {

                // The dialog opens only when the message is non-empty after StringUtils.sanitize.
                // The button is reset in that case only.
                if (!StringUtils.sanitize(error).equalsIgnoreCase("")){
                    showErrorDialog(error);
                    resetSendButton();
                }
            }
        });

        viewModel.getValidationErrorLiveData().observe(this, new Observer<LeaveViewModel.LeaveInputError>() {
            @Override
            public void onChanged(LeaveViewModel.LeaveInputError error) {
                // Shows each validation error on its own input layout. Unlisted values fall to
                // default and change nothing. The selection listeners and setDateAndClearError
                // clear these errors again.
                switch (error) {
                    case EMPTY_LEAVE_TYPE:
                        viewHolder.tilLeaveType.setErrorEnabled(true);
                        viewHolder.tilLeaveType.setError(getString(R.string.please_select_leave_type));
                        break;

                    case EMPTY_FOR_DAYS:
                        viewHolder.tilForDays.setErrorEnabled(true);
                        viewHolder.tilForDays.setError(getString(R.string.please_select_for_days));
                        break;

                    case EMPTY_FROM_DAY:
                        viewHolder.tilFromDate.setErrorEnabled(true);
                        viewHolder.tilFromDate.setError(getString(R.string.please_select_from_day));
                        break;

                    case EMPTY_TO_DAY:
                        viewHolder.tilToDate.setErrorEnabled(true);
                        viewHolder.tilToDate.setError(getString(R.string.please_select_to_day));
                        break;

                    case EMPTY_HALF_DAY_DATE:
                        viewHolder.tilHalfDayDate.setErrorEnabled(true);
                        viewHolder.tilHalfDayDate.setError(getString(R.string.please_select_the_date));
                        break;

                    case EMPTY_HALF_DAY:
                        viewHolder.tilForHalfDays.setErrorEnabled(true);
                        viewHolder.tilForHalfDays.setError(getString(R.string.please_select_for_half_day));
                        break;

                    case EMPTY_LEAVE_REASON:
                        viewHolder.tilReasonForLeave.setErrorEnabled(true);
                        viewHolder.tilReasonForLeave.setError(getString(R.string.enter_reason_for_leave));
                        break;

                    default:
                        break;
                }
            }
        });

        this.viewModel.getSaveResultLiveData().observe(this, new Observer<Pair<Boolean, Integer>>() {
            @Override
            public void onChanged(Pair<Boolean, Integer> booleanIntegerPair) {
                Pair<Boolean, Integer> data = booleanIntegerPair;
                // first says whether the save succeeded and second carries the leave number. With
                // a network, the list is reloaded and the screen closes on its SUCCESS. Without
                // one, the screen closes here only if the number is non-zero.
                if (data.first) {
                    leaveNo = data.second;

                    if (NetworkUtils.isNetworkAvailable(ApplyLeaveActivity.this)) {
                        viewModel.loadLeaveList();
                    } else if (leaveNo != 0) {
                        finishWithResult(leaveNo);
                    }
                }
            }
        });

        this.viewModel.getMessageResLiveData().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // The value is a string resource id, resolved and shown in the error dialog.
                if (integer != null) {
                    showErrorDialog(getString(integer));
                }
            }
        });
    }

    /**
     * Returns RESULT_OK with the number under "leave_no", then closes the screen through the back
     * action.
     */
    private void finishWithResult(int leave_result) {
        Intent intent = new Intent();
        intent.putExtra("leave_no", leave_result);
        setResult(Activity.RESULT_OK, intent);
        onBackPressed();
    }

    private void setupClickListeners() {
        viewHolder.edtHalfDayDate.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                showDatePicker(viewHolder.edtHalfDayDate);
            }
        });

        viewHolder.edtFromDate.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                showDatePicker(viewHolder.edtFromDate);
            }
        });

        viewHolder.edtToDate.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // The to-date cannot be picked before a from-date. The error set here is cleared
                // by setDateAndClearError once any date is chosen.
                String selectedFromDate = viewHolder.edtFromDate.getText().toString();
                if(StringUtils.sanitize(selectedFromDate).equalsIgnoreCase("")){
                    viewHolder.tilToDate.setErrorEnabled(true);
                    viewHolder.tilToDate.setError(getString(R.string.please_select_first_from_date));
                    return;
                }
                showDatePicker(viewHolder.edtToDate);
            }
        });

        sendRequestHelper.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                String fromDate = viewHolder.edtFromDate.getText().toString();
                String toDate = viewHolder.edtToDate.getText().toString();
                String HalfDateDate = viewHolder.edtHalfDayDate.getText().toString();
                String reason = viewHolder.edtReasonForLeave.getText().toString();

                // The date fields, reason and current selections are checked by
                // viewModel.validate. T-number, department and address are read only when it
                // returns true and are not part of that check.
                if (viewModel.validate(leaveType, forDaysResId, fromDate, toDate, HalfDateDate, halfDayResId, reason)) {
                    String tNo = viewHolder.edtTNo.getText().toString();
                    String department = viewHolder.edtDepartment.getText().toString();
                    String address = viewHolder.edtAddress.getText().toString();
                    confirmAndSend(fromDate, toDate, HalfDateDate, reason,tNo,department,address);
                }
            }
        });
    }

    /**
     * Selections are compared to the displayed strings case-insensitively, but the stored value is
     * the resource id. For example, picking the half-day label sets forDaysResId to
     * R.string.half_day, hides the full-day date row and shows the half-day date and half picker.
     */
    private void setupSpinners() {
        // --- Setup edt for days with listener in Activity ---
        List<String> forDaysList = Arrays.asList(
                getString(R.string.full_day),
                getString(R.string.half_day)
        );

        viewHolder.edtForDays.setItems(forDaysList);
        viewHolder.edtForDays.setOnItemSelectedListener(new MaterialBetterSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(MaterialBetterSpinner spinner, int position, long id, Object item) {
                if (item instanceof String) {
                    String selection = (String) item;

                    // Any string that does not match the full-day label is treated as a half-day
                    // choice.
                    if (selection.equalsIgnoreCase(getString(R.string.full_day))) {
                        forDaysResId = R.string.full_day;
                        viewHolder.llFullDayLeave.setVisibility(View.VISIBLE);
                        viewHolder.tilHalfDayDate.setVisibility(View.GONE);
                        viewHolder.tilForHalfDays.setVisibility(View.GONE);
                    } else {
                        forDaysResId = R.string.half_day;
                        viewHolder.llFullDayLeave.setVisibility(View.GONE);
                        viewHolder.tilHalfDayDate.setVisibility(View.VISIBLE);
                        viewHolder.tilForHalfDays.setVisibility(View.VISIBLE);
                    }

                    // The choice is saved so initViewModel can restore it, with matching
                    // visibility, after recreation.
                    viewModel.saveDayType(forDaysResId);
                }
                // The for-days error is cleared even when the item was not a String.
                viewHolder.tilForDays.setError(null);
                viewHolder.tilForDays.setErrorEnabled(false);
            }

        });

        // Half Day spinner
        viewHolder.edtHalfDay.setItems(new String[]{
                getString(R.string.first_half),
                getString(R.string.second_half)
        });
        viewHolder.edtHalfDay.setOnItemSelectedListener(new MaterialBetterSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(MaterialBetterSpinner spinner, int position, long id, Object item) {
                // Any item that does not match the first-half label becomes R.string.second_half.
                if (!(item instanceof String)) { return; }
                String selectedItem = (String) item;
                if (selectedItem.equalsIgnoreCase(getString(R.string.first_half))) {
                    halfDayResId = R.string.first_half;
                } else {
                    halfDayResId = R.string.second_half;
                }
                viewModel.saveHalfDayType(halfDayResId);
                viewHolder.tilForHalfDays.setError(null);
                viewHolder.tilForHalfDays.setErrorEnabled(false);
            }
        });
    }
    private void setupTextFields() {
        // Focus is moved to a layout made focusable in touch mode, so no input field is focused
        // when the screen opens.
        viewHolder.llLayoutFocus.hasFocus();
        viewHolder.llLayoutFocus.setFocusableInTouchMode(true);
        viewHolder.llLayoutFocus.requestFocus();
        // TNo field
        TextInputHelper.setupFloatingHint(getString(R.string.t_no), viewHolder.tilTNo, viewHolder.edtTNo);
        // Length limits come from integer resources. Only the reason counter passes true, along
        // with a message for empty input.
        TextInputHelper.setupCounter(viewHolder.tilTNo, viewHolder.edtTNo, "",
                false, getResources().getInteger(R.integer.transaction_number_length));

        // Department field
        TextInputHelper.setupFloatingHint(getString(R.string.department), viewHolder.tilDepartment, viewHolder.edtDepartment);
        TextInputHelper.setupCounter(viewHolder.tilDepartment, viewHolder.edtDepartment, "",
                false, getResources().getInteger(R.integer.department_name_length));

        // Leave Type spinner field
        TextInputHelper.setupRequiredHintForEditText(getString(R.string.leave_type), viewHolder.tilLeaveType, viewHolder.edtLeaveType, new TextInputHelper.FocusListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus){
                    onLeaveTypeFocused();
                }
            }
        });

        // For Days spinner
        TextInputHelper.setupRequiredHintForEditText(getString(R.string.for_days), viewHolder.tilForDays, viewHolder.edtForDays, new TextInputHelper.FocusListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus){
                    onForDaysFocused();
                }
            }
        });

        // Half Day Date field
        TextInputHelper.setupRequiredHintWithFocus(getString(R.string.action_date), viewHolder.tilHalfDayDate, viewHolder.edtHalfDayDate, new TextInputHelper.FocusListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {

            }
        });

        // From Date
        TextInputHelper.setupRequiredHintWithFocus(getString(R.string.from_days), viewHolder.tilFromDate, viewHolder.edtFromDate, new TextInputHelper.FocusListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {

            }
        });

        // To Date field
        TextInputHelper.setupRequiredHintWithFocus(getString(R.string.till_date), viewHolder.tilToDate, viewHolder.edtToDate, new TextInputHelper.FocusListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {

            }
        });

        // Half Day spinner field
        TextInputHelper.setupRequiredHintForEditText(getString(R.string.for_half_day), viewHolder.tilForHalfDays, viewHolder.edtHalfDay, new TextInputHelper.FocusListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus){
                    onForDaysFocused();
                }
            }
        });

        // Reason field
        TextInputHelper.setupRequiredHint(getString(R.string.reason), viewHolder.tilReasonForLeave, viewHolder.edtReasonForLeave);
        TextInputHelper.setupCounter(viewHolder.tilReasonForLeave, viewHolder.edtReasonForLeave, getString(R.string.enter_reason_for_leave),
                true, getResources().getInteger(R.integer.description_data_length));

        // Address field
        TextInputHelper.setupFloatingHint(getString(R.string.lbl_address), viewHolder.tilAddress, viewHolder.edtAddress);
        TextInputHelper.setupCounter(viewHolder.tilAddress, viewHolder.edtAddress, "",
                false, getResources().getInteger(R.integer.description_data_length));
    }

    private void onForDaysFocused() {
    }

    private void onLeaveTypeFocused() {
    }

    /**
     * The SavedStateViewModelFactory ties the view model to this activity's saved state.
     * Selections stored there survive recreation and are read back here into the fields.
     */
    private void initViewModel() {
        SavedStateViewModelFactory viewModelFactory = new SavedStateViewModelFactory(getApplication(), this);
        viewModel = new ViewModelProvider(this, viewModelFactory).get(LeaveViewModel.class);
        // The leave list observer is set up in the view model before leave types are requested.
        viewModel.observeLeaveList();

        viewModel.loadLeaveTypes();
        // --- Restore saved LeaveType ---
        leaveType = viewModel.getSelectedLeaveType();

        // A null value means no day type was saved: forDaysResId stays 0 and the layout's own
        // visibility is left as it is. Any saved value other than R.string.full_day shows the
        // half-day views, as in the spinner listener.
        Integer savedResId = viewModel.getSavedDayType();
        if (savedResId != null) {
            forDaysResId = savedResId;
            if (forDaysResId == R.string.full_day) {
                viewHolder.llFullDayLeave.setVisibility(View.VISIBLE);
                viewHolder.tilHalfDayDate.setVisibility(View.GONE);
                viewHolder.tilForHalfDays.setVisibility(View.GONE);
            } else {
                viewHolder.llFullDayLeave.setVisibility(View.GONE);
                viewHolder.tilHalfDayDate.setVisibility(View.VISIBLE);
                viewHolder.tilForHalfDays.setVisibility(View.VISIBLE);
            }
        }

        // Restore for-half-days selection (First Half / Second Half)
        Integer savedHalfResId = viewModel.getSavedHalfDayType();
        if (savedHalfResId != null) {
            halfDayResId = savedHalfResId;
        }
    }
    /**
     * Writes the picked date in display form and clears the related errors. The date string is
     * built without zero padding, so month 3 and day 5 give "3/5/" followed by the year. It passes
     * through DateTimeUtils.normalizeUsDate before being parsed with "MM/dd/yyyy" and rewritten as
     * "dd MMM yyyy".
     */
    private void setDateAndClearError(TextInputEditText target, int year, int month, int dayOfMonth) {
        // Build date as MM/dd/yyyy and convert it to the display format
        String date = (month) + "/" + dayOfMonth + "/" + year;
        date = DateTimeUtils.convertDateFormat(
                "MM/dd/yyyy", DateTimeUtils.getDefaultTimeZone(),
                "dd MMM yyyy", DateTimeUtils.getDefaultTimeZone(),
                DateTimeUtils.normalizeUsDate(date)
        );
        target.setText(date);

        // If it's halfDateDate => clear its error
        if (target.getId() == R.id.edtHalfDayDate) {
            viewHolder.tilHalfDayDate.setError(null);
            viewHolder.tilHalfDayDate.setErrorEnabled(false);
        }

        // If it's from-date => reset to-date and clear both errors
        if (target.getId() == R.id.edt_from_day) {

            // A new from-date empties the to-date, because the to-date's allowed range starts at
            // the from-date and ends one month later.
            viewHolder.edtToDate.setText("");

            viewHolder.tilFromDate.setError(null);
            viewHolder.tilFromDate.setErrorEnabled(false);
            viewHolder.tilToDate.setError(null);
            viewHolder.tilToDate.setErrorEnabled(false);
        } else {
            // otherwise clear the to-date error
            viewHolder.tilToDate.setError(null);
            viewHolder.tilToDate.setErrorEnabled(false);
        }
    }
}
