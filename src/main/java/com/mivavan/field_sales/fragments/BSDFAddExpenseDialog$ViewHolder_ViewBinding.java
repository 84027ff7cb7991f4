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
   * Target is never stored here, so the field stays null.
   */
  public BSDFAddExpenseDialog$ViewHolder_ViewBinding(final BSDFAddExpenseDialog$ViewHolder target,
                                                     View source) {
    View view;
    view = Utils.findRequiredView(source, R.id.tvExpense, "method 'onClick'");
    expenseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        // Any click reaches the holder's handler and then throws.
        target.onClick(view);
        throw null;
      }
    });
    view = Utils.findRequiredView(source, R.id.tvMileage, "method 'onClick'");
    mileageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
        throw null;
      }
    });
  }

  @Override
  public void unbind() {
    // Target is never assigned, so this check throws on every unbind and the listeners below are
    // not removed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    expenseView.setOnClickListener(null);
    expenseView = null;
    mileageView.setOnClickListener(null);
    mileageView = null;
  }
}
