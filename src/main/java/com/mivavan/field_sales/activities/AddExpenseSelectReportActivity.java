/*
 * Lets the user choose one expense report, or create a new one, and returns it to the caller.
 * onCreate reads any current report from the intent, shows a loading state and builds the
 * ViewHolder. The ViewHolder binds the views, loads the reports from the data manager on an io
 * thread and fills a selection-mode ExpenseReportAdapter on the main thread. Tapping a report
 * returns it at once. The floating button opens AddExpenseReportActivity with request code 19, and
 * a report coming back from it is returned the same way. Both paths go through forwardReport and
 * returnReport, which put the report and an is-new flag in the result.
 */
package com.mivavan.field_sales.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.adapter.ExpenseReportAdapter;
import com.mivavan.field_sales.customview.RecyclerViewEmptySupport;
import com.mivavan.field_sales.emptystate.StatefulLayout;
import com.mivavan.field_sales.httpmodel.ExpenseReport;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.base.BaseLocationActivity;
import app.util.KeyboardUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;

import java.util.List;
import java.util.concurrent.Callable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class AddExpenseSelectReportActivity extends BaseLocationActivity {

    /**
     * Report the caller had chosen, or null; used only to mark its row as selected.
     */
    public ExpenseReport report;

    public ViewHolder viewHolder;

    public StatefulLayout statefulLayout;


    @Override
    public void navigateToHome() {
        onBackPressed();
    }

    /**
     * Leaves report null if there is no intent, no extras or no "expense_report_detail" key.
     */
    public final void readIntentReport() {
        Intent intent =getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null && bundle.containsKey("expense_report_detail")) {
                report = (ExpenseReport) intent.getParcelableExtra("expense_report_detail");
            }
        }
    }

    /**
     * The intent and the stateful layout are read before the ViewHolder starts loading, because
     * its callbacks use both. Toolbar setup waits until the ViewHolder has bound mToolbar.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_expense_select_report);
        readIntentReport();
        statefulLayout = findViewById(R.id.stateful);
        statefulLayout.showLoading();
        viewHolder = new ViewHolder(this);
        setupToolbarBack(viewHolder.mToolbar);
    }


    /*Inner class of Add expense*/
    public class ViewHolder {
        @BindView(R.id.toolbar)
        public Toolbar mToolbar;
        @BindView(R.id.rvExpenses)
        public RecyclerViewEmptySupport mRvCategories;
        @BindView(R.id.aExpenseFabAddReport)
        public FloatingActionButton aExpenseFabAddReport;
        /**
         * Null until a non-empty report list has arrived.
         */
        public ExpenseReportAdapter adapter;

        public ViewHolder(Activity activity) {
            // Fills the three bound fields; the layout manager set on mRvCategories below needs
            // them already set.
            ButterKnife.bind(this, activity);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivityContext(AddExpenseSelectReportActivity.this));
            mRvCategories.setLayoutManager(mLayoutManager);
            loadReports();
        }

        public void loadReports() {
            Observable.fromCallable(new Callable<List<ExpenseReport>>() {
                        @Override
                        public List<ExpenseReport> call() {
                            return MonefsmApp.getDataManager().getExpenseReports();
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<List<ExpenseReport>>() {
                        @Override
                        public void onComplete() {
                            String tag = AddExpenseSelectReportActivity.this.tag;
                        }

                        @Override
                        public void onError(Throwable e) {
                            String tag = AddExpenseSelectReportActivity.this.tag;
                            String message = "AddExpense Category  Error" + e.getMessage();
                        }

                        @Override
                        public void onNext(List<ExpenseReport> reports) {
                            // A null or empty list falls to the else branch, which shows the
                            // empty-reports message.
                            if (reports != null && !reports.isEmpty()) {
                                // Mark the report handed in by the caller as already selected
                                if(getReport(AddExpenseSelectReportActivity.this)!=null){
                                    // indexOf uses ExpenseReport.equals, so the caller's report
                                    // matches an equal loaded one and replaces it, marked
                                    // selected. Example: loaded [R1, R2] with R2' equal to R2
                                    // gives index 1 and the list [R1, R2'], with R2' selected. If
                                    // nothing matches, the list is unchanged.
                                    int index=reports.indexOf(getReport(AddExpenseSelectReportActivity.this));
                                    if(index!=-1){
                                        getReport(AddExpenseSelectReportActivity.this).setSelected(true);
                                        reports.set(index,getReport(AddExpenseSelectReportActivity.this));
                                    }
                                }
                                adapter = new ExpenseReportAdapter(getOuterActivity(), reports, true);
                                adapter.setSelectionMode(true);

                                // Tapping any non-null report finishes the screen with it, flagged
                                // false because it is an existing report.
                                adapter.setListener(new ExpenseReportAdapter.OnReportClickListener() {
                                    @Override
                                    public void onReportClick(int position, ExpenseReport expense) {
                                        if (expense != null) {
                                            forwardReport(ViewHolder.this,expense, false);
                                        }
                                    }
                                });
                                mRvCategories.setStatefulLayout(getStatefulLayout(getOuterActivity()));
                                mRvCategories.setEmptyState(R.drawable.ic_empty_data, getOuterActivity().getString(R.string.empty_noDataTitle,getOuterActivity().getString(R.string.title_charts)),getString(R.string.empty_reportList_message));
                                mRvCategories.setAdapter(adapter);
                            } else {
                                getStatefulLayout(AddExpenseSelectReportActivity.this).showEmpty(R.drawable.ic_empty_data, getOuterActivity().getString(R.string.empty_noDataTitle, getString(R.string.title_charts)), getString(R.string.empty_reportList_message));
                            }
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                        }
                    });
        }

        /**
         * Puts the report under "expense_report_detail", the key readIntentReport reads. It also
         * sets "expense_add_new_report": true when the report came back from
         * AddExpenseReportActivity, false when it was picked from the list.
         */
        public final void returnReport(ExpenseReport expenseReport, boolean isReportAdded) {
            final Intent intent = new Intent();
            final Bundle bundle = new Bundle();
            bundle.putParcelable("expense_report_detail", expenseReport);
            bundle.putBoolean("expense_add_new_report", isReportAdded);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            KeyboardUtils.hideKeyboard(getOuterActivity());
            finish();
        }

        @OnClick(R.id.aExpenseFabAddReport)
        public void onClickOpenAddReportActivity() {
            Intent intent = new Intent(AddExpenseSelectReportActivity.this, AddExpenseReportActivity.class);
            // Request code 19 is the one onActivityResult matches.
            startActivityForResult(intent,19);
        }

        final AddExpenseSelectReportActivity getOuterActivity() {
            return AddExpenseSelectReportActivity.this;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are dropped for every request code, so cancelling the
        // add-report screen leaves this list open.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 19:
                    if (data != null) {
                        final Bundle bundle = data.getExtras();
                        if (bundle != null && bundle.containsKey("expense_report_detail")){
                            final ExpenseReport expenseDetail = data.getParcelableExtra("expense_report_detail");
                            if (expenseDetail != null) {
                                // A newly created report also closes this screen, flagged true
                                // because it was just added.
                                forwardReport(viewHolder,expenseDetail, true);
                            }
                        }
                    }
                    break;
                default:
                    // Other request codes that return RESULT_OK go to the base class.
                    super.onActivityResult(requestCode, resultCode, data);
                    break;
            }
        }
    }

    /**
     * Static bridge used by both the list click and onActivityResult to reach returnReport.
     */
    public static void forwardReport(ViewHolder viewHolder, ExpenseReport expenseReport, boolean isReportAdded) {
        viewHolder.returnReport( expenseReport,isReportAdded);
    }

    public final Context getSelfContext() {
        return this;
    }

    public static Context getActivityContext(AddExpenseSelectReportActivity activity) {
        return activity.getSelfContext();
    }

    public static ExpenseReport getReport(AddExpenseSelectReportActivity activity) {
        return activity.report;
    }

    public static StatefulLayout getStatefulLayout(AddExpenseSelectReportActivity activity) {
        return activity.statefulLayout;
    }
}
