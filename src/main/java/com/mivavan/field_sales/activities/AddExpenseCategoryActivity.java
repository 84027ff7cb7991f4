/*
 * Lets the user pick an expense category and returns the chosen one to the calling screen.
 * onCreate reads an optional preselected category id, puts the stateful layout into its loading
 * state, and builds the ViewHolder, whose constructor binds the views and starts the load. The
 * category query runs on an I/O thread, and the result comes back on the main thread. There the
 * preselected item is marked, the adapter and empty state are set up, and a tap on a row sends
 * that category back as the result and closes the screen.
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

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.adapter.ExpenseCategoryAdapter;
import com.mivavan.field_sales.customview.RecyclerViewEmptySupport;
import com.mivavan.field_sales.emptystate.StatefulLayout;
import com.mivavan.field_sales.httpmodel.ExpenseCategory;

import app.util.KeyboardUtils;
import app.base.BaseLocationActivity;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.Callable;

public class AddExpenseCategoryActivity extends BaseLocationActivity {

    /**
     * Assigned only after the ViewHolder constructor returns; the load callbacks use it safely
     * because onNext is posted to the main thread and so runs after onCreate has finished.
     */
    public ViewHolder viewHolder;
    public StatefulLayout statefulLayout;
    /**
     * A value of 0 means no category was passed in, and nothing gets pre-marked as selected.
     */
    public int expenseCategoryId;

    /**
     * ViewHolder class for this activity
     */
    public class ViewHolder {
        @BindView(R.id.toolbar)
        public Toolbar mToolbar;
        @BindView(R.id.rvExpenses)
        public RecyclerViewEmptySupport mRvCategories;

        public ExpenseCategoryAdapter adapter;

        public ViewHolder(Activity mActivity) {
            // Binding has to happen before mRvCategories is used on the next lines, since it is
            // null until ButterKnife assigns it.
            ButterKnife.bind(this, mActivity);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(AddExpenseCategoryActivity.this);
            mRvCategories.setLayoutManager(linearLayoutManager);
            loadCategories();
        }

        /**
         * Load all the Local categories and render this.
         */
        public void loadCategories() {

          // fromCallable defers the data-manager query until subscription, so it runs on the
          // scheduler chosen below rather than on the calling thread.
          final Observable<List<ExpenseCategory>> listSingle = Observable.fromCallable(new Callable<List<ExpenseCategory>>() {
                @Override
                public List<ExpenseCategory> call() {
                    return MonefsmApp.getDataManager().getExpenseCategories();

                }
            });

          // The read happens on the io scheduler and the callbacks on the main thread, so the
          // adapter is created and attached on the UI thread; the Disposable is not kept.
          listSingle.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<ExpenseCategory>>() {
            @Override
            public void onComplete() {
              String logTag = tag;
            }
            @Override
            public void onNext(final List<ExpenseCategory> categories) {
              // A null or empty list goes to the else branch, which builds an adapter without
              // items.
              if (categories != null && !categories.isEmpty()) {

                // If value already set , we are setting isSelected true
                if (expenseCategoryId != 0) {
                  // A probe object carrying only the id is looked up with indexOf, which compares
                  // through ExpenseCategory.equals. For example, if expenseCategoryId is 5 and the
                  // item with id 5 sits at index 2, that item is marked selected; if nothing
                  // matches, indexOf returns -1 and nothing is marked.
                  ExpenseCategory parentItem = new ExpenseCategory();
                  parentItem.setExpenseCategoryId(expenseCategoryId);

                  // Getting if already item is present
                  int index = categories.indexOf(parentItem);
                  if (index != -1) {
                    categories.get(index).setSelected(true);
                  }
                }

                viewHolder.adapter =
                        new ExpenseCategoryAdapter(toContext(), categories, new ExpenseCategoryAdapter.OnCategoryClickListener() {
                          @Override
                          public void onCategoryClick(int position) {
                            // position indexes the same categories list that was handed to the
                            // adapter, so the row tapped and the category returned are the same
                            // item.
                            ExpenseCategory category = categories.get(position);
                            if (category != null) {
                              returnCategory(category);
                            }
                          }
                        });
              } else {
                viewHolder.adapter = new ExpenseCategoryAdapter(toContext(), new ExpenseCategoryAdapter.OnCategoryClickListener() {
                  @Override
                  public void onCategoryClick(int position) {
                    // The null check protects this handler for the case where the query returned
                    // null.
                    ExpenseCategory category = categories != null ? categories.get(position) : null;
                    if (category != null) {
                      returnCategory(category);
                    }
                  }
                });
              }

              // The empty-state image and texts are configured before setAdapter, so they are
              // already in place when the adapter is attached.
              viewHolder.mRvCategories.setStatefulLayout(statefulLayout);
              viewHolder.mRvCategories.setEmptyState(R.drawable.ic_empty_data
                      , getString(R.string.empty_noDataTitle, getString(R.string.category))
                      , getString(R.string.expense_category_data_not_found));
              viewHolder.mRvCategories.setAdapter(viewHolder.adapter);
            }

            @Override
            public void onError(Throwable e) {
              String logTag = tag;
              String message = "AddExpense Category  Error" + e.getMessage();
            }

            @Override
            public void onSubscribe(Disposable disposable) {
            }

          });

        }
    }

    @Override
    public void navigateToHome() {
        // Going home from this screen just closes it, without setting a result.
        onBackPressed();
    }

    /**
     * Leaves expenseCategoryId at its default of 0 when there is no intent, no extras, or no
     * expense_category_id key.
     */
    public final void readCategoryIdExtra() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                if (bundle.containsKey("expense_category_id")) {
                  expenseCategoryId = bundle.getInt("expense_category_id");
                }

            }
        }
    }

    /**
     * Put the Category Details into Extras
     *
     * @param category {@link ExpenseCategory}
     */
    public final void returnCategory(ExpenseCategory category) {
        // The category goes back under the key expense_category_detail with RESULT_OK; setResult
        // has to come before onBackPressed so the caller receives it.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelable("expense_category_detail", category);
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK, intent);

        // The keyboard is hidden before the screen closes.
        KeyboardUtils.hideKeyboard(AddExpenseCategoryActivity.this);
        onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_expense_category);
        // The extra is read before the ViewHolder is built, so expenseCategoryId is set by the
        // time the loaded list is checked for a preselection.
        readCategoryIdExtra();
        // The stateful layout is found and shown as loading before the load starts, because the
        // load's result hands this same layout to the list.
        statefulLayout = findViewById(R.id.stateful);
        statefulLayout.showLoading();

        viewHolder = new ViewHolder(this);
        setupToolbarBack(viewHolder.mToolbar);

    }

    /**
     * Gives the anonymous observer and listener a way to pass the activity as a Context, since
     * inside them this refers to the inner object.
     */
    public final Context toContext() {
        return this;
    }
}
