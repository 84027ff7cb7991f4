/*
 * Lets the user pick several expenses from expense list 1 of the app's data manager and returns
 * them to the caller. onCreate reads any preselected expenses from the intent, shows a loading
 * state and builds the inner ViewHolder. The ViewHolder binds the views, loads the list off the
 * main thread and fills a select-mode ExpenseAdapter. The toolbar's select-all checkbox and the
 * adapter's item clicks keep each other in step; the checkbox is dimmed to half opacity whenever
 * not every row is selected. The send button returns the selection with RESULT_OK, under the same
 * "expense_list" key it was read from.
 */
package com.mivavan.field_sales.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.adapter.ExpenseAdapter;
import com.mivavan.field_sales.customview.RecyclerViewEmptySupport;
import com.mivavan.field_sales.emptystate.StatefulLayout;
import com.mivavan.field_sales.httpmodel.Expense;

import app.base.BaseLocationActivity;
import app.util.CommonUtils;
import app.util.KeyboardUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class AddExpenseSelectMultipleExpenseActivity extends BaseLocationActivity {
    public final static String TAG = AddExpenseSelectMultipleExpenseActivity.class.getSimpleName();

    /**
     * Set in onCreate; the load callbacks read it back through getViewHolder.
     */
    public ViewHolder viewHolder;

    /**
     * Root view that shows the loading or empty state; the load callbacks use it and also hand it
     * to the list.
     */
    public StatefulLayout statefulLayout;

    /**
     * Expenses the caller had already selected, or null if the intent carries none; used only to
     * preselect rows.
     */
    public ArrayList<Expense> expenses;

    /**
     * Filled by the ViewHolder constructor from ButterKnife.bind.
     */
    public Unbinder unbinder;


    @Override
    public void navigateToHome() {
        onBackPressed();
    }

    /**
     * Leaves expenses null if there is no intent, no extras or no "expense_list" key.
     */
    public final void readIntentExpenses() {
        Intent intent =getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null && bundle.containsKey("expense_list")) {
                expenses = intent.getParcelableArrayListExtra("expense_list");
            }
        }
    }

    /**
     * Order matters: the intent and the stateful layout are read before the ViewHolder starts
     * loading, because its callbacks use both. The toolbar only exists once the ViewHolder has
     * bound it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_expense_multiple_expense_selection);
        readIntentExpenses();
        statefulLayout = findViewById(R.id.stateful);
        // Loading stays on screen until the load's onError or onNext replaces it.
        statefulLayout.showLoading();
        viewHolder = new ViewHolder(this);
        setupToolbarBack(viewHolder.mToolbar);
    }


    /*Inner class of Add expense*/
    public class ViewHolder {
        @BindView(R.id.toolbar)
        public Toolbar mToolbar;
        @BindView(R.id.rvExpenses)
        public RecyclerViewEmptySupport mRvReports;
        @BindView(R.id.addexpense_btn_SendExpense)
        public AppCompatButton btnSendExpense;

        /**
         * Not bound by ButterKnife; it is looked up inside the toolbar by id after binding.
         */
        public AppCompatCheckBox selectAllCheckBox;


        /**
         * Null until a non-empty list arrives, which is why every click handler checks it first.
         */
        public ExpenseAdapter adapter;

        public ViewHolder(Activity activity) {
            // Must run first: it fills mToolbar, mRvReports and btnSendExpense, which the next
            // lines use.
            unbinder = ButterKnife.bind(this, activity);
            selectAllCheckBox = mToolbar.findViewById(R.id.cb_select_expense);
            // Half opacity means not all rows are selected; full opacity is set only when every
            // row is selected.
            selectAllCheckBox.setAlpha(0.5f);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivityContext(AddExpenseSelectMultipleExpenseActivity.this));
            mRvReports.setLayoutManager(mLayoutManager);
            // Results are posted to the main thread, which is still busy inside onCreate, so they
            // arrive only after the select-all listener below and the viewHolder field are set.
            loadExpenses();
            setupSelectAllListener();
        }

        /**
         * This method only ever checks the box; unchecking is left to onExpenseClick and the
         * checkbox's own click. Example: with 3 rows, 3 selected turns the box on at full opacity,
         * while 2 of 3 changes nothing here.
         */
        public void updateSelectAllState() {
            if (adapter != null && adapter.getSelectedExpenses().size() == adapter.getItemCount()) {
                selectAllCheckBox.setChecked(true);
                selectAllCheckBox.setAlpha(1f);
            }
        }

        public void loadExpenses() {
            // Reads expense list 1 on the io scheduler, then delivers results on the main thread.
            Observable.fromCallable(new Callable<List<Expense>>() {
                        @Override
                        public List<Expense> call() {
                            return MonefsmApp.getDataManager().getExpenseList(1);
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<List<Expense>>() {
                        @Override
                        public void onComplete() {
                            String tag = TAG;
                        }

                        @Override
                        public void onError(Throwable e) {
                            String tag = TAG;
                            String message = "AddExpense Category  Error" + e.getMessage();
                            Log.e(tag, message, e);
                            // A failed load looks the same as an empty list: the list, send button
                            // and select-all are hidden and the empty message is shown.
                            mRvReports.setVisibility(View.GONE);
                            getStatefulLayout(AddExpenseSelectMultipleExpenseActivity.this).showEmpty(R.drawable.ic_empty_data, getOuterActivity().getString(R.string.empty_noDataTitle, getString(R.string.title_activity_expense)), getString(R.string.empty_expenseSelect_message));
                            btnSendExpense.setVisibility(View.GONE);
                            selectAllCheckBox.setVisibility(View.GONE);
                        }

                        @Override
                        public void onNext(List<Expense> expenses) {
                            // A null or empty result takes the else branch, which shows the same
                            // empty state as onError.
                            if (expenses != null && !expenses.isEmpty()) {
                                mRvReports.setVisibility(View.VISIBLE);
                                btnSendExpense.setVisibility(View.VISIBLE);
                                getViewHolder(AddExpenseSelectMultipleExpenseActivity.this).selectAllCheckBox.setVisibility(View.VISIBLE);
                                // Mark the expenses handed in by the caller as already selected
                                if(getExpenses(AddExpenseSelectMultipleExpenseActivity.this) != null && !getExpenses(AddExpenseSelectMultipleExpenseActivity.this).isEmpty()){
                                    for( Expense expense : (ArrayList<Expense>) getExpenses(AddExpenseSelectMultipleExpenseActivity.this)){
                                        // indexOf uses Expense.equals, so a caller's expense
                                        // matches an equal loaded one even if it is a different
                                        // object. The caller's object, now marked selected, then
                                        // replaces that entry. Example: loaded [A, B, C] with B'
                                        // equal to B gives index 1 and the list [A, B', C], with
                                        // B' selected. Caller expenses that match nothing are
                                        // ignored.
                                        int index = expenses.indexOf(expense);
                                        if(index!=-1){
                                            expense.setSelected(true);
                                            expenses.set(index,expense);
                                        }
                                    }
                                }
                                adapter = new ExpenseAdapter(getOuterActivity(), expenses, new ExpenseAdapter.ExpenseActionListener() {
                                    @Override
                                    public void onExpenseClick(int position, Expense itemBinding) {
                                        // Deselecting any row clears and dims select-all.
                                        // Selecting a row checks it again only if every row is now
                                        // selected.
                                        if(!itemBinding.isSelected()){
                                            selectAllCheckBox.setChecked(false);
                                            selectAllCheckBox.setAlpha(0.5f);
                                        }

                                        if (itemBinding.isSelected()) {
                                            updateSelectAllState();
                                        }
                                    }

                                    @Override
                                    public void onExpenseDelete(int expenseId, Expense report) {

                                    }
                                });
                                adapter.setSelectMode(true);
                                mRvReports.setStatefulLayout(getStatefulLayout(getOuterActivity()));
                                mRvReports.setEmptyState(R.drawable.ic_empty_data, getOuterActivity().getString(R.string.empty_noDataTitle, getOuterActivity().getString(R.string.title_activity_expense)), getString(R.string.empty_expenseSelect_message));
                                mRvReports.setAdapter(adapter);
                                // Covers the case where the intent preselected every row; for
                                // example, 2 rows loaded and both passed in makes select-all start
                                // checked.
                                updateSelectAllState();
                            } else {
                                mRvReports.setVisibility(View.GONE);
                                getStatefulLayout(AddExpenseSelectMultipleExpenseActivity.this).showEmpty(R.drawable.ic_empty_data, getOuterActivity().getString(R.string.empty_noDataTitle, getString(R.string.title_activity_expense)), getString(R.string.empty_expenseSelect_message));
                                btnSendExpense.setVisibility(View.GONE);
                                getViewHolder(AddExpenseSelectMultipleExpenseActivity.this).selectAllCheckBox.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                        }
                    });
        }

        /**
         * Does nothing before a list has loaded, because adapter is still null. An empty selection
         * shows a toast instead of returning.
         */
        public final void sendSelectedExpenses() {
            if (adapter != null) {
                ArrayList<Expense> expenses = adapter.getSelectedExpenses();
                if (expenses != null && !expenses.isEmpty())
                    returnExpenses(expenses);
                else
                    CommonUtils.showToast(AddExpenseSelectMultipleExpenseActivity.this,getString(R.string.please_select_expense));
            }
        }

        public final void returnExpenses(ArrayList<Expense> expenses) {
            final Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // This is the key readIntentExpenses reads, so the caller can pass the result back in
            // to reopen the screen with the same rows selected.
            bundle.putParcelableArrayList("expense_list", expenses);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            KeyboardUtils.hideKeyboard(getOuterActivity());
            finish();
        }

        public final void setupSelectAllListener() {
            selectAllCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppCompatCheckBox checkBox = (AppCompatCheckBox) v;
                    // The checkbox has already toggled when onClick runs, so isChecked gives the
                    // new state: checked selects every row and unchecked clears them all.
                    if (checkBox.isChecked()) {
                        if (adapter != null) {
                            adapter.selectAll();
                        }
                       checkBox.setAlpha(1f);
                    } else {
                        checkBox.setAlpha(0.5f);
                        if (adapter != null) {
                            adapter.deselectAll();
                        }
                    }
                }
            });
        }
        /**
         * Send-button clicks reach this method through the ViewHolder's ButterKnife binding.
         */
        @OnClick(R.id.addexpense_btn_SendExpense)
        public void onClickSaveButton() {
            sendSelectedExpenses();
        }

        final AddExpenseSelectMultipleExpenseActivity getOuterActivity() {
            return AddExpenseSelectMultipleExpenseActivity.this;
        }
    }


    public final Context getSelfContext() {
        return this;
    }

    public static Context getActivityContext(AddExpenseSelectMultipleExpenseActivity activity) {
        return activity.getSelfContext();
    }
    public static ViewHolder getViewHolder(AddExpenseSelectMultipleExpenseActivity activity) {
        return activity.viewHolder;
    }

    public static StatefulLayout getStatefulLayout(AddExpenseSelectMultipleExpenseActivity activity) {
        return activity.statefulLayout;
    }

    /**
     * Returns the raw list type, which is why the caller casts it before iterating in onNext.
     */
    public static ArrayList getExpenses(AddExpenseSelectMultipleExpenseActivity activity) {
        return activity.expenses;
    }
    /**
     * Stores the given unbinder on the activity and returns it.
     */
    public static Unbinder setUnbinder(AddExpenseSelectMultipleExpenseActivity activity, Unbinder unbinder) {
        activity.unbinder = unbinder;
        return unbinder;
    }
}
