/*
 * Screen that lists expense reports, fetched through a background service and shown in a
 * RecyclerView. onCreate shows a loading state, binds the views through ViewHolder, sets up a
 * result receiver and starts the fetch. The service's answer comes back through onResult, which
 * refills mList from the data manager and attaches the adapter. Tapping a report opens its detail
 * screen, and any return from that screen starts a fresh fetch. mList is the one list handed to
 * the adapter and read by the click handler, so each change to it is followed by
 * notifyDataSetChanged.
 */
package com.mivavan.field_sales.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.adapter.ExpenseReportAdapter;
import com.mivavan.field_sales.customview.CustomTextView;
import com.mivavan.field_sales.customview.RecyclerViewEmptySupport;
import com.mivavan.field_sales.emptystate.StatefulLayout;
import com.mivavan.field_sales.httpmodel.ExpenseReport;
import com.mivavan.field_sales.intentservice.MainIntentService;
import com.mivavan.field_sales.intentservice.MyResultReceiver;

import app.base.BaseLocationActivity;
import app.sync.ResultListener;
import app.util.AppConstants;

import java.util.ArrayList;
import java.util.List;

public class ExpenseReportActivity extends BaseLocationActivity implements ResultListener {
    /**
     * Backing list for the adapter; it is refilled in place rather than replaced, so the reference
     * given to ExpenseReportAdapter is the one that gets updated.
     */
    public final List<ExpenseReport> mList = new ArrayList<>();
    public ViewHolder viewHolder;
    public StatefulLayout statefulLayout;
    /**
     * Carries the service result back to onResult; it is created in onCreate before the first
     * fetch because the fetch puts it into the intent.
     */
    public MyResultReceiver mReceiver;


    @Override
    public void onResult(int resultCode, Bundle resultData) {
        // Only result code 2045 reloads the list from the data manager; with any other code the
        // old contents stay, but the dialog is still dismissed and the empty state and adapter are
        // still applied below.
        if (resultCode == 2045) {
            mList.clear();
            mList.addAll(MonefsmApp.getDataManager().getExpenseReports());
            viewHolder.getAdapter().notifyDataSetChanged();
        }
        dismissProgressDialog();
        // The empty state and the adapter are attached here rather than in onCreate, so the list
        // gets its adapter only once the first service result arrives.
        viewHolder.mRvExpenseReports.setStatefulLayout(statefulLayout);
        viewHolder.mRvExpenseReports.setEmptyState(R.drawable.ic_empty_data,
                getString(R.string.empty_noDataTitle, getString(R.string.title_charts)),
                getString(R.string.empty_reportList_message));
        viewHolder.mRvExpenseReports.setAdapter(viewHolder.getAdapter());
    }

    /**
     * Shows a progress dialog, then enqueues work on MainIntentService with job id 3001, passing
     * the receiver and the expense report action as extras; the dialog is dismissed in onResult.
     */
    public final void getExpenseReportData() {
        showProgressDialog(getString(R.string.progress_loading), getString(R.string.fetching_data));
        Intent mServiceIntent = new Intent(this, MainIntentService.class);
        mServiceIntent.putExtra("EXPENSE-REPORT-RECEIVER", mReceiver);
        mServiceIntent.putExtra(AppConstants.actionExpenseReport, AppConstants.actionExpenseReport);
        MainIntentService.enqueueMainWork(this, mServiceIntent, 3001);
    }

    /**
     * Opens the detail screen for one report with request code 1; its return lands in
     * onActivityResult.
     */
    public final void openReportDetail(int expenseReportId) {
        Intent mMyIntent = new Intent(this, ExpenseReportDetailActivity.class);
        mMyIntent.putExtra("ExpenseReportId", expenseReportId);
        startActivityForResult(mMyIntent, 1);
    }


    /**
     * Refetches on every return, whatever the request or result code, so the list is reloaded
     * after each visit to the detail screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getExpenseReportData();
    }

    /**
     * Returns this activity as a context.
     */
    public final Context getActivityContext() {
        return this;
    }

    /**
     * Holds the bound views and the adapter, and receives report clicks from that adapter.
     */
    public class ViewHolder implements ExpenseReportAdapter.OnReportClickListener {
        @BindView(R.id.toolbar)
        public Toolbar mToolbar;
        @BindView(R.id.rvExpenseReports)
        public RecyclerViewEmptySupport mRvExpenseReports;
        @BindView(R.id.tvEmptyExpenseReport)
        public CustomTextView mTvEmptyExpenseReport;

        public final ExpenseReportAdapter adapter;

        public ViewHolder(Activity activity) {
            // Binding must come first: the RecyclerView field stays null until ButterKnife fills
            // it, and the next lines use it.
            ButterKnife.bind(this, activity);
            LinearLayoutManager expenseMgr = new LinearLayoutManager(ExpenseReportActivity.this);
            mRvExpenseReports.setLayoutManager(expenseMgr);
            // The adapter is built here but attached to the RecyclerView only in onResult.
            adapter = new ExpenseReportAdapter(ExpenseReportActivity.this, mList, this, false);

        }

        @Override
        public void onReportClick(int position, ExpenseReport report) {
            // The id is looked up in mList at the given position; the report argument is not used.
            int expenseReportId = mList.get(position).getExpenseReportId();
            openReportDetail(expenseReportId);
        }

        ExpenseReportAdapter getAdapter() {
            return adapter;
        }
    }

    /**
     * Initialize activity component and do other task
     *
     * @param savedInstanceState {@linkplain Bundle}
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expense_report);

        statefulLayout = findViewById(R.id.stateful);
        // The loading state is shown before the fetch starts.
        statefulLayout.showLoading();

        // Must precede setupToolbarBack, which needs the toolbar bound here.
        viewHolder = new ViewHolder(this);

        setupToolbarBack(viewHolder.mToolbar);

        // Create the receiver
        mReceiver = new MyResultReceiver(new Handler());
        // The listener is registered before the fetch so the result delivered to the receiver
        // reaches onResult.
        mReceiver.setListener(this);

        getExpenseReportData();


    }


    /**
     * This hook is called whenever an item in your options menu is selected.
     *
     * @param item The menu item that was selected.
     * @return boolean Return false to allow normal menu processing to
     * proceed, true to consume it here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow closes the screen; every other item goes to the base class.
        if (id == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}
