/*
 * Binds the stock summary ViewHolder's six view fields to views in a source layout and sends
 * clicks on its three buttons to the holder's onClick. unbind undoes both steps and can run only
 * once.
 */
package com.mivavan.field_sales.activities;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivavan.field_sales.R;

public class AddMelveroStockSummaryActivity$ViewHolder_ViewBinding implements Unbinder {
  public AddMelveroStockSummaryActivity.ViewHolder target;

  /**
   * The three button views are also kept here, so unbind can detach their listeners after the
   * holder's own fields have been nulled.
   */
  public View viewAddMore;

  public View viewUpdateStock;

  public View viewCancelUpdate;

  public AddMelveroStockSummaryActivity$ViewHolder_ViewBinding(
      final AddMelveroStockSummaryActivity.ViewHolder target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source, and puts the field and method text
    // in the error. A layout missing this button therefore fails at bind time, not at first click.
    view = Utils.findRequiredView(source, R.id.uss_btn_add_more, "field 'mUssBtnAddMore' and method 'onClick'");
    target.mUssBtnAddMore = Utils.castView(view, R.id.uss_btn_add_more, "field 'mUssBtnAddMore'", Button.class);
    viewAddMore = view;
    // ButterKnife's debouncing listener drops repeat clicks that arrive in quick succession, so
    // one tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.uss_btn_update_stock, "field 'mUssBtnPlaceOrder' and method 'onClick'");
    target.mUssBtnPlaceOrder = Utils.castView(view, R.id.uss_btn_update_stock, "field 'mUssBtnPlaceOrder'", Button.class);
    viewUpdateStock = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.uss_btn_cancel_update, "field 'mUssBtnCancelOrder' and method 'onClick'");
    target.mUssBtnCancelOrder = Utils.castView(view, R.id.uss_btn_cancel_update, "field 'mUssBtnCancelOrder'", Button.class);
    viewCancelUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These three views have no click handler, so each is found and cast in a single call and no
    // view reference is kept.
    target.mUssBtnLl = Utils.findRequiredViewAsType(source, R.id.uss_btn_ll, "field 'mUssBtnLl'", LinearLayout.class);
    target.mUssListSummary = Utils.findRequiredViewAsType(source, R.id.uss_list_summary, "field 'mUssListSummary'", RecyclerView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    AddMelveroStockSummaryActivity.ViewHolder target = this.target;
    // target is nulled on the first call, so a second unbind lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUssBtnAddMore = null;
    target.mUssBtnPlaceOrder = null;
    target.mUssBtnCancelOrder = null;
    target.mUssBtnLl = null;
    target.mUssListSummary = null;
    target.mToolbar = null;

    // Listeners are removed through the saved views because the holder's button fields were
    // already set to null above.
    viewAddMore.setOnClickListener(null);
    viewAddMore = null;
    viewUpdateStock.setOnClickListener(null);
    viewUpdateStock = null;
    viewCancelUpdate.setOnClickListener(null);
    viewCancelUpdate = null;
  }
}
