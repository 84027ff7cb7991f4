/*
 * Lists expenses. On creation the activity shows a loading state and asks MainIntentService to
 * refresh expenses; when the service reports back through a result receiver, it reloads the list
 * from the data manager and attaches the adapter with an empty-state view. Tapping an expense
 * opens AddExpenseActivity in edit mode, and any return from it repeats the refresh. The expense
 * rows live in one list instance that is refilled in place and shared with the adapter.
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
import com.mivavan.field_sales.adapter.ExpenseAdapter;
import com.mivavan.field_sales.customview.RecyclerViewEmptySupport;
import com.mivavan.field_sales.emptystate.StatefulLayout;
import com.mivavan.field_sales.httpmodel.Expense;
import com.mivavan.field_sales.intentservice.MainIntentService;
import com.mivavan.field_sales.intentservice.MyResultReceiver;

import app.base.BaseLocationActivity;
import app.sync.ResultListener;
import app.util.AppConstants;

import java.util.ArrayList;
import java.util.List;

public class ExpenseActivity extends BaseLocationActivity implements ResultListener {

	public ViewHolder viewHolder;
	public StatefulLayout statefulLayout;
	public MyResultReceiver resultReceiver;
	/**
	 * Final and refilled in place, so the instance handed to ExpenseAdapter in the holder is never
	 * replaced.
	 */
	public final List<Expense> expenses = new ArrayList<>();

	@Override
	public void onResult(int resultCode, Bundle resultData) {
		dismissProgressDialog();
		// Only result code 2043 reloads the rows; any other code still dismisses the dialog and
		// shows the list as it was.
		if (resultCode == 2043) {
			expenses.clear();
			expenses.addAll(MonefsmApp.getDataManager().getAllExpenses());
			viewHolder.adapter.notifyDataSetChanged();
		}
		// The stateful layout, the empty-state text and the adapter are attached again on every
		// result, after the data is in place.
		viewHolder.mRvExpenses.setStatefulLayout(statefulLayout);
		viewHolder.mRvExpenses.setEmptyState(R.drawable.ic_empty_data,
				getString(R.string.empty_noDataTitle, getString(R.string.title_activity_expense)),
				getString(R.string.empty_expenseSelect_message));
		viewHolder.mRvExpenses.setAdapter(viewHolder.adapter);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_expense);
		statefulLayout = findViewById(R.id.stateful);
		statefulLayout.showLoading();

		viewHolder = new ViewHolder(this);
		setupToolbarBack(viewHolder.mToolbar);

		// Created on the main thread, so results posted through this Handler run on the UI thread;
		// it must exist before loadExpenses puts it into the intent.
		resultReceiver = new MyResultReceiver(new Handler());
		resultReceiver.setListener(this);
		loadExpenses();
	}

	public final void loadExpenses() {
		showProgressDialog(getString(R.string.progress_loading), getString(R.string.fetching_data));

		Intent intent = new Intent(ExpenseActivity.this, MainIntentService.class);
		// The receiver under EXPENSE-RECEIVER carries this activity as its listener, set in
		// onCreate, so the service's answer reaches onResult.
		intent.putExtra("EXPENSE-RECEIVER", resultReceiver);
		intent.putExtra(AppConstants.actionExpense, AppConstants.actionExpense);
		MainIntentService.enqueueMainWork(this, intent, 3001);
	}

	public final void startEditExpense(Expense expense) {
		Intent i = new Intent(ExpenseActivity.this, AddExpenseActivity.class);
		// falls back to type 291 when no fuel expense type is set
		i.putExtra("AddExpenseType",
				(expense.getFuelExpenseType() == 0)
						? 291 : expense.getFuelExpenseType());
		i.putExtra("ExpenseEdit", true);
		i.putExtra("ExpenseId", expense.getExpenseId());
		// Uses request code 1, but onActivityResult checks neither the request code nor the result
		// code.
		startActivityForResult(i, 1);
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every return reloads, including a cancelled edit, because no code is checked.
		super.onActivityResult(requestCode, resultCode, data);

		// come back from edit
		loadExpenses();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public final Context getContext() {
		return this;
	}

	public class ViewHolder implements ExpenseAdapter.ExpenseActionListener {
		@BindView(R.id.toolbar)
		public Toolbar mToolbar;
		@BindView(R.id.rvExpenses)
		public RecyclerViewEmptySupport mRvExpenses;

		public ExpenseAdapter adapter;

		public ViewHolder(Activity activity) {
			ButterKnife.bind(this, activity);

			LinearLayoutManager mLayoutManager = new LinearLayoutManager(ExpenseActivity.this);
			mRvExpenses.setLayoutManager(mLayoutManager);
			// The adapter is built over the activity's shared list with this holder as its action
			// listener; it is set on the RecyclerView only when the first result arrives.
			adapter = new ExpenseAdapter(ExpenseActivity.this, expenses, this);
		}

		@Override
		public void onExpenseClick(int position, Expense expense) {
			// Looks the expense up by position in the activity's list instead of using the object
			// passed in.
			startEditExpense(expenses.get(position));
		}

		@Override
		public void onExpenseDelete(int position, Expense expense) {
		}
	}
}
