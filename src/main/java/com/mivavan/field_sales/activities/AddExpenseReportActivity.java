/*
 * Builds an expense report from the form and hands it to MainIntentService, then waits for the
 * service's answer on a MyResultReceiver. onCreate binds the views into the inner ViewHolder and
 * sets both dates to today. The ViewHolder's click handlers then drive date picking, expense
 * picking and saving, reading and changing the activity's startDate, endDate and expenses fields
 * directly. The expenses list is shared by reference with the ExpenseAdapter, and onActivityResult
 * refills it in place. Saving shows a progress dialog that only onResult dismisses; on success the
 * screen finishes, and otherwise a snackbar is shown and the form stays open.
 */
package com.mivavan.field_sales.activities;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.textfield.TextInputEditText;
import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.adapter.ExpenseAdapter;
import com.mivavan.field_sales.customview.RecyclerViewEmptySupport;
import com.mivavan.field_sales.httpmodel.Expense;
import com.mivavan.field_sales.httpmodel.ExpenseDetail;
import com.mivavan.field_sales.httpmodel.ExpenseReport;
import com.mivavan.field_sales.intentservice.MainIntentService;
import com.mivavan.field_sales.intentservice.MyResultReceiver;

import app.base.BaseLocationActivity;
import app.sync.ResultListener;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.CommonUtils;
import app.util.DateTimeUtils;
import app.util.DebouncedClickListener;
import app.util.KeyboardUtils;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Creates an expense report: a name, a date range and the expenses it covers (picked in
 * AddExpenseSelectMultipleExpenseActivity). It is saved (status 1, not submitted) or submitted
 * (status 2) through MainIntentService, whose result comes back as 2052; the stored report goes
 * back to the caller under "expense_report_detail".
 */
public class AddExpenseReportActivity extends BaseLocationActivity implements ResultListener {

    /**
     * Request code that links startActivityForResult in onClickAddExpenses to the matching branch
     * of onActivityResult.
     */
    public static final int REQUEST_EXPENSES = 20;

    /**
     * Created in onCreate after setContentView, because its constructor looks up the inflated
     * views; null before that.
     */
    public ViewHolder viewHolder;
    /**
     * Travels inside the service intent under "ADD-UPDATE-EXPENSE-REPORT-RECEIVER", and the
     * service answers through it into onResult.
     */
    public MyResultReceiver resultReceiver;
    /**
     * Final because ExpenseAdapter holds this same list object; it is changed only with clear and
     * addAll, so the adapter keeps showing the current selection.
     */
    public final ArrayList<Expense> expenses = new ArrayList<>();
    /** yyyy-MM-dd */
    public String startDate;
    /**
     * Same yyyy-MM-dd form as startDate; both start as today, so the first range is a single day.
     */
    public String endDate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_expense_report);
        viewHolder = new ViewHolder(this);
        setupToolbarBack(viewHolder.mToolbar);
        // The Handler is created here on the main thread, where onCreate runs.
        resultReceiver = new MyResultReceiver(new Handler());
        resultReceiver.setListener(this);
        startDate = DateTimeUtils.getCurrentDateFormatted("yyyy-MM-dd");
        endDate = startDate;
        // showDates parses the two fields, so it must run after they are set.
        viewHolder.showDates();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or one that returns no data, leaves the current selection untouched.
        if (requestCode == REQUEST_EXPENSES && resultCode == RESULT_OK && data != null) {
            ArrayList<Expense> picked = data.getParcelableArrayListExtra("expense_list");
            if (picked != null) {
                // The returned list replaces the selection rather than merging into it: an empty
                // list clears it, while a missing extra keeps the old one.
                expenses.clear();
                expenses.addAll(picked);
                viewHolder.adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onResult(int resultCode, Bundle resultData) {
        // Dismissed before the code is checked, so any result ends the progress dialog, including
        // one with a code other than 2052.
        dismissProgressDialog();
        if (resultCode != 2052) {
            return;
        }
        // Success needs "resetstatus" to be exactly 0; a null bundle, or a missing key read as -1,
        // goes to the failure snackbar.
        if (resultData != null && resultData.getInt("resetstatus", -1) == 0) {
            CommonUtils.showToast(this, getString(R.string.expense_report_saved));
            Intent data = new Intent();
            // The result carries what the data manager holds as the latest report, not the
            // ExpenseReport object built in saveReport.
            data.putExtra("expense_report_detail", MonefsmApp.getDataManager().getLatestExpenseReport());
            setResult(RESULT_OK, data);
            KeyboardUtils.hideKeyboard(this);
            finish();
        } else {
            CommonUtils.showSnackbar(viewHolder.btnSave, getString(R.string.unable_to_upload,
                    getString(R.string.upload), getString(R.string.report)), 0);
        }
    }

    /**
     * Non-static inner class, so its handlers read and change the activity's dates and expense
     * list without passing them around.
     */
    public class ViewHolder {
        public Toolbar mToolbar;
        public TextInputEditText mEdtName;
        public TextInputEditText mEdtDescription;
        public TextView mTvStartDate;
        public TextView mTvEndDate;
        public RecyclerViewEmptySupport mRvExpenses;
        public AppCompatButton btnSave;
        public AppCompatButton btnSubmit;

        public ExpenseAdapter adapter;

        public ViewHolder(Activity activity) {
            mToolbar = activity.findViewById(R.id.toolbar);
            mEdtName = activity.findViewById(R.id.aerEdtName);
            mEdtDescription = activity.findViewById(R.id.aerEdtDescription);
            mTvStartDate = activity.findViewById(R.id.aerTVStartDate);
            mTvEndDate = activity.findViewById(R.id.aerTVEndDate);
            mRvExpenses = activity.findViewById(R.id.rvExpenses);
            btnSave = activity.findViewById(R.id.aerBtnSave);
            btnSubmit = activity.findViewById(R.id.aerBtnSubmit);
            activity.findViewById(R.id.aerTVStartDate).setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    onClickStartDate();
                }
            });
            activity.findViewById(R.id.aerTVEndDate).setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    onClickEndDate();
                }
            });
            activity.findViewById(R.id.aerLLAddExpenses).setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    onClickAddExpenses();
                }
            });
            activity.findViewById(R.id.aerBtnSave).setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    onClickSave();
                }
            });
            activity.findViewById(R.id.aerBtnSubmit).setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    onClickSubmit();
                }
            });
            mRvExpenses.setLayoutManager(new LinearLayoutManager(activity));
            // The adapter is given the activity's expenses list itself, which is why that list is
            // only ever mutated in place.
            adapter = new ExpenseAdapter(activity, expenses, new ExpenseAdapter.ExpenseActionListener() {
                @Override
                public void onExpenseClick(int position, Expense expense) {
                }

                @Override
                public void onExpenseDelete(int position, Expense expense) {
                }
            });
            mRvExpenses.setAdapter(adapter);
        }

        /**
         * Parses and formats in UTC on both sides, so the shown day is the stored day with no
         * time-zone shift; only the display changes, and the fields keep yyyy-MM-dd.
         */
        public void showDates() {
            mTvStartDate.setText(DateTimeUtils.convertDateFormat("yyyy-MM-dd", AppConstants.TimeZones.utcTimeZone,
                    "dd MMM yyyy", AppConstants.TimeZones.utcTimeZone, startDate));
            mTvEndDate.setText(DateTimeUtils.convertDateFormat("yyyy-MM-dd", AppConstants.TimeZones.utcTimeZone,
                    "dd MMM yyyy", AppConstants.TimeZones.utcTimeZone, endDate));
        }

        public void pickDate(final boolean start) {
            // The dialog always opens on today, not on the date currently chosen.
            Calendar calendar = Calendar.getInstance();
            new DatePickerDialog(AddExpenseReportActivity.this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    // DatePicker months are 0-based, hence month + 1. Zero padding keeps the
                    // yyyy-MM-dd form that showDates parses and saveReport compares; for example,
                    // month 0 and day 7 end in "-01-07". Locale.US keeps the digits ASCII.
                    String date = String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, dayOfMonth);
                    if (start) {
                        startDate = date;
                    } else {
                        endDate = date;
                    }
                    // No range check happens here; a start after the end is only caught in
                    // saveReport.
                    showDates();
                }
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
        }
        public void onClickStartDate() {
            pickDate(true);
        }
        public void onClickEndDate() {
            pickDate(false);
        }
        public void onClickAddExpenses() {
            Intent intent = new Intent(AddExpenseReportActivity.this, AddExpenseSelectMultipleExpenseActivity.class);
            intent.putParcelableArrayListExtra("expense_list", expenses);
            startActivityForResult(intent, REQUEST_EXPENSES);
        }
        public void onClickSave() {
            saveReport(1);
        }
        public void onClickSubmit() {
            saveReport(2);
        }

        /** Status as AppConstants.getExpenseStatusLabel reads it for reports: 1 not submitted, 2 submitted. */
        public void saveReport(int status) {
            KeyboardUtils.hideKeyboard(AddExpenseReportActivity.this);
            // The empty check runs on the trimmed, sanitized name, so a name made only of spaces
            // is rejected.
            String name = StringUtils.sanitize(mEdtName.getText().toString().trim());
            if (name.isEmpty()) {
                CommonUtils.showSnackbar(btnSave, getString(R.string.please_enter, getString(R.string.report_name)), 0);
                return;
            } else if (endDate.compareTo(startDate) < 0) {
                CommonUtils.showSnackbar(btnSave, getString(R.string.end_date_before_start_date), 0);
                return;
            }
            ExpenseReport report = new ExpenseReport();
            report.setName(name);
            // Unlike the name, the description goes in untrimmed and unsanitized, and may be
            // empty.
            report.setDescription(mEdtDescription.getText().toString());
            report.setStartDate(startDate);
            report.setEndDate(endDate);
            report.setStatusCode(status);
            // Both the creator and the submitter are the current user, whichever status is being
            // saved.
            report.setCreatedById(AppUtils.getUserId());
            report.setSubmittedById(AppUtils.getUserId());
            List<Integer> ids = new ArrayList<>();
            // Sum of every detail amount of every selected expense; an expense with null details
            // adds nothing. With details 100 and 50 on one expense and 25 on another, the amount
            // is 175.0.
            double amount = 0;
            for (Expense expense : expenses) {
                // Ids follow the list order and are not de-duplicated here.
                ids.add(expense.getExpenseId());
                if (expense.getDetails() != null) {
                    for (ExpenseDetail detail : expense.getDetails()) {
                        amount += detail.getAmount();
                    }
                }
            }
            report.setExpenseIds(ids);
            report.setAmount(amount);

            // Shown before the work is queued; only onResult dismisses it.
            showProgressDialog(getString(R.string.progress_loading), getString(R.string.please_wait_data_is_uploading));
            Intent intent = new Intent(AddExpenseReportActivity.this, MainIntentService.class);
            intent.putExtra("ADD-UPDATE-EXPENSE-REPORT-RECEIVER", resultReceiver);
            // The action is marked by putting the constant as both key and value.
            intent.putExtra(AppConstants.actionAddUpdateExpenseReport, AppConstants.actionAddUpdateExpenseReport);
            intent.putExtra("ExpenseReport", report);
            // false sends this as a new report rather than an update.
            intent.putExtra("update_expense_report", false);
            // The queued work runs later and its answer arrives through resultReceiver in
            // onResult, so nothing after this line sees the outcome.
            MainIntentService.enqueueMainWork(AddExpenseReportActivity.this, intent, 3001);
        }
    }
}
