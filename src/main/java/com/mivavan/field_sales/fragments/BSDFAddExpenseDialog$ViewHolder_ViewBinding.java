package com.mivavan.field_sales.fragments;

import android.view.View;

import butterknife.Unbinder;

import com.mivavan.field_sales.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Wires the expense and mileage entries to the holder's click handler.
 */
public class BSDFAddExpenseDialog$ViewHolder_ViewBinding implements Unbinder {
  public BSDFAddExpenseDialog$ViewHolder target;

  public View expenseView;

  public View mileageView;

  /**
   * Stores the target so that it can be cleared on unbind.
   */
  public BSDFAddExpenseDialog$ViewHolder_ViewBinding(final BSDFAddExpenseDialog$ViewHolder target,
                                                     View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tvExpense, "method 'onClick'");
    expenseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        // Any click reaches the holder's handler.
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvMileage, "method 'onClick'");
    mileageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  public void unbind() {
    // Throws if unbind was already called; otherwise clears the target and the listeners below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    expenseView.setOnClickListener(null);
    expenseView = null;
    mileageView.setOnClickListener(null);
    mileageView = null;
  }
}
