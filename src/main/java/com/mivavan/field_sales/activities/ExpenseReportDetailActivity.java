/*
 * Displays one expense report by pairing a local read with a background request. onCreate draws
 * the stored report at once through showReport and then calls fetchReport, which enqueues work on
 * MainIntentService carrying the shared resultReceiver. Every service answer lands in onResult,
 * which always closes the progress dialog and redraws from storage, so the screen shows whatever
 * the data manager holds once the service has finished. The submit button, wired in ViewHolder,
 * enqueues a status change through the same receiver, and only result 2054 is checked for success.
 * The expenses list is shared by reference with the adapter, so it is refilled in place and never
 * replaced.
 */
package com.mivavan.field_sales.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.adapter.ExpenseAdapter;
import com.mivavan.field_sales.customview.RecyclerViewEmptySupport;
import com.mivavan.field_sales.httpmodel.Expense;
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

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one expense report (ExpenseReportId, from the report list or an expense notification):
 * the stored copy at once, then the server's copy fetched through MainIntentService (result
 * 2050). A report not yet submitted can be submitted from here (status 2, result 2054).
 */
public class ExpenseReportDetailActivity extends BaseLocationActivity implements ResultListener {

    /**
     * Built in onCreate before showReport runs, because showReport writes into its views and
     * adapter.
     */
    public ViewHolder viewHolder;
    /**
     * One receiver serves both the fetch and the submit, so onResult tells them apart only by
     * result code.
     */
    public MyResultReceiver resultReceiver;
    /**
     * Defaults to 0 when the intent carries no ExpenseReportId; the same id keys the local read,
     * the fetch and the submit.
     */
    public int expenseReportId;
    /**
     * Null when the data manager has no report for expenseReportId; showReport then hides the
     * submit button and shows an empty list.
     */
    public ExpenseReport report;
    /**
     * The adapter holds this exact list, so it must be cleared and refilled, never reassigned, for
     * notifyDataSetChanged to show new rows.
     */
    public final List<Expense> expenses = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expense_report_detail);
        viewHolder = new ViewHolder(this);
        setupToolbarBack(viewHolder.mToolbar);
        // The listener is set right away so that a result arriving for the fetch enqueued two
        // lines later always reaches onResult.
        resultReceiver = new MyResultReceiver(new Handler());
        resultReceiver.setListener(this);

        // The stored copy is drawn first so the screen has content while the fetch is in flight.
        expenseReportId = getIntent().getIntExtra("ExpenseReportId", 0);
        showReport();
        fetchReport();
    }

    /**
     * The progress dialog opened here stays up until onResult dismisses it.
     */
    public final void fetchReport() {
        showProgressDialog(getString(R.string.progress_loading), getString(R.string.fetching_data));
        Intent intent = new Intent(this, MainIntentService.class);
        intent.putExtra("GET-EXPENSE-REPORT-BY-ID-RECEIVER", resultReceiver);
        intent.putExtra(AppConstants.actionExpenseReportById, AppConstants.actionExpenseReportById);
        intent.putExtra("ExpenseReportId", expenseReportId);
        // Submit uses the same 3001 when it enqueues work on MainIntentService.
        MainIntentService.enqueueMainWork(this, intent, 3001);
    }

    /**
     * Sends status 2 for this report; the extra keys pick the status-update action in
     * MainIntentService.
     */
    public final void submitReport() {
        showProgressDialog(getString(R.string.progress_loading), getString(R.string.please_wait_data_is_uploading));
        Intent intent = new Intent(this, MainIntentService.class);
        intent.putExtra("UPDATE-EXPENSE-REPORT-STATUS-RECEIVER", resultReceiver);
        intent.putExtra(AppConstants.actionUpdateExpenseReportStatus, AppConstants.actionUpdateExpenseReportStatus);
        intent.putExtra("ExpenseReportId", expenseReportId);
        intent.putExtra("Status", 2);
        MainIntentService.enqueueMainWork(this, intent, 3001);
    }

    @Override
    public void onResult(int resultCode, Bundle resultData) {
        dismissProgressDialog();
        // A missing bundle or a missing resetstatus (read as -1) counts as failure; only exactly 0
        // counts as success.
        boolean success = resultData != null && resultData.getInt("resetstatus", -1) == 0;
        if (resultCode == 2054) {
            if (success) {
                CommonUtils.showToast(this, getString(R.string.expense_report_submitted));
                // Marks the screen's result for the caller without closing it, so the redraw below
                // still shows the report as stored.
                setResult(RESULT_OK);
            } else {
                CommonUtils.showSnackbar(viewHolder.btnSubmit, getString(R.string.unable_to_upload,
                        getString(R.string.upload), getString(R.string.report)), 0);
            }
        }
        // Runs for every result code, including a failed submit, so the view always follows the
        // stored copy.
        showReport();
    }

    /** The report as stored, with its expenses. */
    public final void showReport() {
        report = MonefsmApp.getDataManager().getExpenseReport(expenseReportId);
        // Cleared before the null check so that a report which has vanished also empties the list.
        expenses.clear();
        if (report == null) {
            viewHolder.btnSubmit.setVisibility(View.GONE);
            viewHolder.adapter.notifyDataSetChanged();
            return;
        }
        if (report.getExpenses() != null) {
            expenses.addAll(report.getExpenses());
        }
        viewHolder.mTvName.setText(report.getName());
        viewHolder.mTvDescription.setText(report.getDescription());
        // Both ends use UTC on the input and the output side, so a yyyy-MM-dd day is shown as dd
        // MMM, yyyy without shifting to the device's zone.
        viewHolder.mTvDates.setText(DateTimeUtils.buildRangeSpannable(this,
                DateTimeUtils.convertDateFormat("yyyy-MM-dd", AppConstants.TimeZones.utcTimeZone, "dd MMM, yyyy",
                        AppConstants.TimeZones.utcTimeZone, report.getStartDate()),
                DateTimeUtils.convertDateFormat("yyyy-MM-dd", AppConstants.TimeZones.utcTimeZone, "dd MMM, yyyy",
                        AppConstants.TimeZones.utcTimeZone, report.getEndDate()), R.color.text_golden));
        // The currency symbol comes first, then the amount formatted by AppUtils.formatDecimal,
        // separated by one space.
        viewHolder.mTvAmount.setText(String.format("%s %s", AppUtils.getCurrency(), AppUtils.formatDecimal(report.getAmount())));
        viewHolder.mTvStatus.setText(AppConstants.getExpenseStatusLabel(report.getStatusCode()));
        // Only a report that is not submitted (not submitted, rejected, recalled: the pending ones
        // of DatabaseHelper.getPendingExpenseReports) can be submitted.
        viewHolder.btnSubmit.setVisibility(report.getStatusCode() == 1 || report.getStatusCode() == 3 || report.getStatusCode() == 6
                ? View.VISIBLE : View.GONE);
        viewHolder.adapter.notifyDataSetChanged();
    }

    /**
     * An inner class, so the adapter can be handed the activity's expenses list and the button can
     * reach submitReport.
     */
    public class ViewHolder {
        public Toolbar mToolbar;
        public TextView mTvName;
        public TextView mTvDescription;
        public TextView mTvDates;
        public TextView mTvAmount;
        public TextView mTvStatus;
        public RecyclerViewEmptySupport mRvExpenses;
        public AppCompatButton btnSubmit;

        public ExpenseAdapter adapter;

        public ViewHolder(Activity activity) {
            mToolbar = activity.findViewById(R.id.toolbar);
            mTvName = activity.findViewById(R.id.erdTVName);
            mTvDescription = activity.findViewById(R.id.erdTVDescription);
            mTvDates = activity.findViewById(R.id.erdTVDates);
            mTvAmount = activity.findViewById(R.id.erdTVAmount);
            mTvStatus = activity.findViewById(R.id.erdTVStatus);
            mRvExpenses = activity.findViewById(R.id.rvExpenses);
            btnSubmit = activity.findViewById(R.id.erdBtnSubmit);
            // This is the same view as btnSubmit; the debounced listener lets quick repeat taps
            // through only once, so a single tap enqueues one submit.
            activity.findViewById(R.id.erdBtnSubmit).setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    onClickSubmit();
                }
            });
            mRvExpenses.setLayoutManager(new LinearLayoutManager(activity));
            // The adapter receives the live expenses list, which showReport fills in place.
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
        public void onClickSubmit() {
            submitReport();
        }
    }
}
