/*
 * Connects the report screen's ViewHolder to its views through ButterKnife. The constructor finds
 * the toolbar, the report list and the add-report floating button in the root view, assigns them
 * to the holder, and routes button clicks to onClickOpenAddReportActivity. unbind clears the
 * fields and the listener once.
 */
package com.mivavan.field_sales.activities;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.customview.RecyclerViewEmptySupport;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class AddExpenseSelectReportActivity$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; cleared by unbind so that a repeated call is detected.
   */
  public AddExpenseSelectReportActivity.ViewHolder target;

  /**
   * Retained so that unbind can detach the click listener from this same view.
   */
  public View viewAddReport;

  public AddExpenseSelectReportActivity$ViewHolder_ViewBinding(final AddExpenseSelectReportActivity.ViewHolder target,
      View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRvCategories = Utils.findRequiredViewAsType(source, R.id.rvExpenses, "field 'mRvCategories'", RecyclerViewEmptySupport.class);
    // Fetched as a plain View because it fills a field and also receives the click listener.
    View view = Utils.findRequiredView(source, R.id.aExpenseFabAddReport, "field 'aExpenseFabAddReport' and method 'onClickOpenAddReportActivity'");
    target.aExpenseFabAddReport = Utils.castView(view, R.id.aExpenseFabAddReport, "field 'aExpenseFabAddReport'", FloatingActionButton.class);
    viewAddReport = view;
    // ButterKnife's debouncing listener ignores a click that follows too soon after the last one,
    // so a quick double tap opens one add-report screen rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickOpenAddReportActivity();
      }
    });
  }

  @Override
  public void unbind() {
    AddExpenseSelectReportActivity.ViewHolder target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mRvCategories = null;
    target.aExpenseFabAddReport = null;

    viewAddReport.setOnClickListener(null);
    viewAddReport = null;
  }
}
