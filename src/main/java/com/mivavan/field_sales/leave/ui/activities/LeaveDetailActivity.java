/*
 * Reads the leave number from the intent and gets a LeaveDetailViewModel through a
 * SavedStateViewModelFactory. The screen is driven entirely by the view model's LiveData: loading
 * toggles the progress bar, errors become toasts, and the fetched leave fills the text views and
 * is kept in the leave field for the cancel button. Cancelling takes two round trips. The button
 * calls checkCanCancelLeave with the leave's dates and the answer arrives on getSaveSuccess; only
 * a true answer calls observeLeave, whose Resource on getResult drives the progress bar, error
 * recovery, or finishing with the leave number. fetchLeave is called last, after every observer is
 * registered.
 */
package com.mivavan.field_sales.leave.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.SavedStateViewModelFactory;
import androidx.lifecycle.ViewModelProvider;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.leave.model.Leave;

import app.leave.viewmodel.LeaveDetailViewModel;
import app.resource.Resource;
import app.resource.Status;
import app.util.DateTimeUtils;

/**
 * Shows one leave (extra "leave_no") and lets a pending or approved leave be cancelled: the
 * cancel button first asks the database whether the dates still allow it, then sends the
 * cancellation; on success the screen closes with RESULT_OK and the leave number, so the list
 * reloads that leave.
 */
public class LeaveDetailActivity extends AppCompatActivity {

    /** Status ids as the leave list shows them: 1 approved, 2 rejected, 3 cancelled, 4 pending. */
    private static final int STATUS_APPROVED = 1;
    /**
     * Only these two statuses show the cancel button; rejected (2) and cancelled (3) hide it.
     */
    private static final int STATUS_PENDING = 4;

    private LeaveDetailViewModel viewModel;
    private int leaveNo;
    /**
     * Null until the fetch answers; the cancel click does nothing while it is null.
     */
    private Leave leave;

    private TextView tvType;
    private TextView tvStatus;
    private TextView tvDates;
    private TextView tvReason;
    private TextView tvAddress;
    private ProgressBar progressBar;
    private Button btnCancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_detail);
        setTitle(R.string.title_leave_detail);

        tvType = findViewById(R.id.tv_leave_detail_type);
        tvStatus = findViewById(R.id.tv_leave_detail_status);
        tvDates = findViewById(R.id.tv_leave_detail_dates);
        tvReason = findViewById(R.id.tv_leave_detail_reason);
        tvAddress = findViewById(R.id.tv_leave_detail_address);
        progressBar = findViewById(R.id.pb_leave_detail);
        btnCancel = findViewById(R.id.btn_cancel_leave);

        // A missing extra gives 0, which is still passed to fetchLeave.
        leaveNo = getIntent().getIntExtra("leave_no", 0);

        // With the activity as owner, the same view model instance comes back after a
        // configuration change.
        viewModel = new ViewModelProvider(this, new SavedStateViewModelFactory(getApplication(), this))
                .get(LeaveDetailViewModel.class);
        viewModel.initialize();
        observeViewModel();

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (leave != null) {
                    viewModel.checkCanCancelLeave(leave.getFromDate(), leave.getToDate());
                }
            }
        });

        viewModel.fetchLeave(leaveNo);
    }

    private void observeViewModel() {
        viewModel.getLoading().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean loading) {
                // A null value counts as not loading, since Boolean.TRUE.equals(null) is false.
                progressBar.setVisibility(Boolean.TRUE.equals(loading) ? View.VISIBLE : View.GONE);
            }
        });

        viewModel.getErrorMessage().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String message) {
                // Null or empty messages are skipped, so a cleared error never shows a blank
                // toast.
                if (message != null && !message.isEmpty()) {
                    Toast.makeText(LeaveDetailActivity.this, message, Toast.LENGTH_SHORT).show();
                }
            }
        });

        viewModel.getLeave().observe(this, new Observer<Leave>() {
            @Override
            public void onChanged(Leave value) {
                // Stored before showing, so the cancel button always checks the dates of the leave
                // currently on screen.
                leave = value;
                showLeave(value);
            }
        });

        // The date check answers first; only a leave that may still be cancelled is sent.
        viewModel.getSaveSuccess().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean canCancel) {
                // A null answer is treated like false and shows the cannot-be-cancelled toast.
                if (Boolean.TRUE.equals(canCancel)) {
                    // Disabled so a second tap cannot send the cancellation twice; it is enabled
                    // again only on an ERROR result.
                    btnCancel.setEnabled(false);
                    viewModel.observeLeave(leaveNo);
                } else {
                    Toast.makeText(LeaveDetailActivity.this, R.string.leave_cannot_be_cancelled,
                            Toast.LENGTH_LONG).show();
                }
            }
        });

        viewModel.getResult().observe(this, new Observer<Resource<Boolean>>() {
            @Override
            public void onChanged(Resource<Boolean> resource) {
                if (resource == null) {
                    return;
                }
                if (resource.getStatus() == Status.SUCCESS) {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(LeaveDetailActivity.this, R.string.leave_request_cancel_succesfully,
                            Toast.LENGTH_SHORT).show();
                    Intent data = new Intent();
                    data.putExtra("leave_no", leaveNo);
                    // The caller gets the leave number back so it can reload just that leave.
                    setResult(RESULT_OK, data);
                    finish();
                } else if (resource.getStatus() == Status.ERROR) {
                    progressBar.setVisibility(View.GONE);
                    btnCancel.setEnabled(true);
                    Toast.makeText(LeaveDetailActivity.this, R.string.cancelled_leave_request_send_fail,
                            Toast.LENGTH_SHORT).show();
                } else {
                    // Any status other than SUCCESS and ERROR, such as loading, keeps the progress
                    // bar visible.
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void showLeave(Leave leave) {
        // A null leave leaves the views as they were.
        if (leave == null) {
            return;
        }
        tvType.setText(leave.getLeaveType());
        tvStatus.setText(getString(R.string.lbl_leave_status) + ": " + statusLabel(leave.getStatusId()));
        tvDates.setText(getString(R.string.from) + " " + shownDate(leave.getFromDate()) + "  "
                + getString(R.string.to) + " " + shownDate(leave.getToDate()));
        tvReason.setText(getString(R.string.reason) + ": " + leave.getReason());
        tvAddress.setText(leave.getAddress());
        int status = leave.getStatusId();
        // Visibility is recomputed on every emission, so a leave that changes to rejected or
        // cancelled hides the button.
        btnCancel.setVisibility(status == STATUS_PENDING || status == STATUS_APPROVED ? View.VISIBLE : View.GONE);
    }

    /** A leave's yyyy-MM-dd day as the leave list shows it. */
    private static String shownDate(String day) {
        // Reformats yyyy-MM-dd into dd MMM, yyyy in the same default time zone, so day 5 of month
        // 3 shows as "05 Mar" followed by the year.
        return DateTimeUtils.convertDateFormat("yyyy-MM-dd", DateTimeUtils.getDefaultTimeZone(), "dd MMM, yyyy",
                DateTimeUtils.getDefaultTimeZone(), day);
    }

    private String statusLabel(int status) {
        switch (status) {
            case STATUS_APPROVED:
                return getString(R.string.approved);
            case 2:
                return getString(R.string.status_rejected);
            case 3:
                return getString(R.string.cancelled);
            // Every id not matched above, including 4 and unknown values, shows as pending.
            default:
                return getString(R.string.status_pending);
        }
    }
}
