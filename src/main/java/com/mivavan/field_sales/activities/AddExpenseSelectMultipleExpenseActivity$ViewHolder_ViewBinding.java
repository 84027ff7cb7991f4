/*
 * Connects the activity's ViewHolder to its views through ButterKnife. The constructor finds the
 * toolbar, the expense list and the send button in the given root view, stores them in the
 * holder's fields and routes send-button clicks to onClickSaveButton. unbind undoes all of this
 * once.
 */
package com.mivavan.field_sales.activities;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.customview.RecyclerViewEmptySupport;

public class AddExpenseSelectMultipleExpenseActivity$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; unbind sets it to null so that a second unbind call can be detected.
   */
  public AddExpenseSelectMultipleExpenseActivity.ViewHolder target;

  /**
   * Kept so that unbind can remove the click listener from the same view.
   */
  public View viewSendExpense;

  public AddExpenseSelectMultipleExpenseActivity$ViewHolder_ViewBinding(
      final AddExpenseSelectMultipleExpenseActivity.ViewHolder target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRvReports = Utils.findRequiredViewAsType(source, R.id.rvExpenses, "field 'mRvReports'", RecyclerViewEmptySupport.class);
    // Looked up as a plain View first, because this one view both fills a field and receives the
    // click listener.
    View view = Utils.findRequiredView(source, R.id.addexpense_btn_SendExpense, "field 'btnSendExpense' and method 'onClickSaveButton'");
    target.btnSendExpense = Utils.castView(view, R.id.addexpense_btn_SendExpense, "field 'btnSendExpense'", AppCompatButton.class);
    viewSendExpense = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickSaveButton();
      }
    });
  }

  @Override
  public void unbind() {
    AddExpenseSelectMultipleExpenseActivity.ViewHolder target = this.target;
    // A second unbind throws rather than quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mRvReports = null;
    target.btnSendExpense = null;

    viewSendExpense.setOnClickListener(null);
    viewSendExpense = null;
  }
}
