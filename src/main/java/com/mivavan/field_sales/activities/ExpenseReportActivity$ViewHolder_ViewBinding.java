/*
 * Wires the three views of the expense report screen into an ExpenseReportActivity.ViewHolder and
 * later clears them again. The constructor looks each view up by id in the given root and stores
 * it on the holder; unbind nulls those fields and may run only once.
 */
package com.mivavan.field_sales.activities;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.customview.CustomTextView;
import com.mivavan.field_sales.customview.RecyclerViewEmptySupport;

public class ExpenseReportActivity$ViewHolder_ViewBinding implements Unbinder {
  public ExpenseReportActivity.ViewHolder target;

  public ExpenseReportActivity$ViewHolder_ViewBinding(ExpenseReportActivity.ViewHolder target,
      View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRvExpenseReports = Utils.findRequiredViewAsType(source, R.id.rvExpenseReports, "field 'mRvExpenseReports'", RecyclerViewEmptySupport.class);
    target.mTvEmptyExpenseReport = Utils.findRequiredViewAsType(source, R.id.tvEmptyExpenseReport, "field 'mTvEmptyExpenseReport'", CustomTextView.class);
  }

  @Override
  public void unbind() {
    // Clearing target first means a second unbind hits the null check and throws
    // IllegalStateException.
    ExpenseReportActivity.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mRvExpenseReports = null;
    target.mTvEmptyExpenseReport = null;
  }
}
