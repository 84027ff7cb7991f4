package com.mivavan.field_sales.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.mivavan.field_sales.R;

import d.c.c_2;

/**
 * Binding for ViewHolder. It fills each bound field from the inflated view and clears them all on
 * unbind.
 */
public class ExpenseManagementFragment$ViewHolder_ViewBinding implements Unbinder {
  public ExpenseManagementFragment.ViewHolder target;

  public ExpenseManagementFragment$ViewHolder_ViewBinding(ExpenseManagementFragment.ViewHolder target, View source) {
    this.target = target;

    // Every field declared in ViewHolder needs a line here and one in unbind, with the same id and
    // type.
    target.mIvViewExpense = c_2.c(source, R.id.ivViewExpense, "field 'mIvViewExpense'", ImageView.class);
    target.mIvAddExpense = c_2.c(source, R.id.ivAddExpense, "field 'mIvAddExpense'", ImageView.class);
    target.mIvAddGPS = c_2.c(source, R.id.ivAddGPS, "field 'mIvAddGPS'", ImageView.class);
    target.mIvAddOdometer = c_2.c(source, R.id.ivAddOdometer, "field 'mIvAddOdometer'", ImageView.class);
    target.mIvAddManually = c_2.c(source, R.id.ivAddManually, "field 'mIvAddManually'", ImageView.class);
    target.mIvViewReport = c_2.c(source, R.id.ivViewReport, "field 'mIvViewReport'", ImageView.class);
    target.mIvAddReport = c_2.c(source, R.id.ivAddReport, "field 'mIvAddReport'", ImageView.class);
    target.rlAddExpense = c_2.c(source, R.id.rlAddExpense, "field 'rlAddExpense'", LinearLayout.class);
    target.rlViewExpense = c_2.c(source, R.id.rlViewExpense, "field 'rlViewExpense'", LinearLayout.class);
    target.rlAddReport = c_2.c(source, R.id.rlAddReport, "field 'rlAddReport'", LinearLayout.class);
    target.rlViewReport = c_2.c(source, R.id.rlViewReport, "field 'rlViewReport'", LinearLayout.class);
    target.rlAddGPS = c_2.c(source, R.id.rlAddGPS, "field 'rlAddGPS'", LinearLayout.class);
    target.rlAddOdometer = c_2.c(source, R.id.rlAddOdometer, "field 'rlAddOdometer'", LinearLayout.class);
    target.rlAddManually = c_2.c(source, R.id.rlAddManually, "field 'rlAddManually'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // A second call to unbind throws, because the first call clears target at its end.
    ExpenseManagementFragment.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Dropping every view reference here keeps the holder from holding onto a discarded layout.
    target.mIvViewExpense = null;
    target.mIvAddExpense = null;
    target.mIvAddGPS = null;
    target.mIvAddOdometer = null;
    target.mIvAddManually = null;
    target.mIvViewReport = null;
    target.mIvAddReport = null;
    target.rlAddExpense = null;
    target.rlViewExpense = null;
    target.rlAddReport = null;
    target.rlViewReport = null;
    target.rlAddGPS = null;
    target.rlAddOdometer = null;
    target.rlAddManually = null;

    this.target = null;
  }
}
