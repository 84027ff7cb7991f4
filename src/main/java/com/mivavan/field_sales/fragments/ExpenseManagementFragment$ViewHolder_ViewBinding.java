/*
 * Looks up the fourteen views of the expense menu (seven icons and seven tile layouts) by id in an
 * inflated view and stores them in the matching fields of an ExpenseManagementFragment.ViewHolder.
 * unbind() later sets those fields back to null. The binding is good for one bind and one unbind,
 * with the target field showing which state it is in.
 */
package com.mivavan.field_sales.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.mivavan.field_sales.R;

import butterknife.internal.Utils;

public class ExpenseManagementFragment$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the holder whose fields were filled. It stays non-null until unbind() runs, so it also
   * shows whether the bindings are still live.
   */
  public ExpenseManagementFragment.ViewHolder target;

  /**
   * Each lookup throws if the id is absent from source or the view is not of the requested class.
   * The quoted field name is only used in that error message, so a layout missing any one id fails
   * the whole bind.
   */
  public ExpenseManagementFragment$ViewHolder_ViewBinding(ExpenseManagementFragment.ViewHolder target, View source) {
    this.target = target;

    target.mIvViewExpense = Utils.findRequiredViewAsType(source, R.id.ivViewExpense, "field 'mIvViewExpense'", ImageView.class);
    target.mIvAddExpense = Utils.findRequiredViewAsType(source, R.id.ivAddExpense, "field 'mIvAddExpense'", ImageView.class);
    target.mIvAddGPS = Utils.findRequiredViewAsType(source, R.id.ivAddGPS, "field 'mIvAddGPS'", ImageView.class);
    target.mIvAddOdometer = Utils.findRequiredViewAsType(source, R.id.ivAddOdometer, "field 'mIvAddOdometer'", ImageView.class);
    target.mIvAddManually = Utils.findRequiredViewAsType(source, R.id.ivAddManually, "field 'mIvAddManually'", ImageView.class);
    target.mIvViewReport = Utils.findRequiredViewAsType(source, R.id.ivViewReport, "field 'mIvViewReport'", ImageView.class);
    target.mIvAddReport = Utils.findRequiredViewAsType(source, R.id.ivAddReport, "field 'mIvAddReport'", ImageView.class);
    target.rlAddExpense = Utils.findRequiredViewAsType(source, R.id.rlAddExpense, "field 'rlAddExpense'", LinearLayout.class);
    target.rlViewExpense = Utils.findRequiredViewAsType(source, R.id.rlViewExpense, "field 'rlViewExpense'", LinearLayout.class);
    target.rlAddReport = Utils.findRequiredViewAsType(source, R.id.rlAddReport, "field 'rlAddReport'", LinearLayout.class);
    target.rlViewReport = Utils.findRequiredViewAsType(source, R.id.rlViewReport, "field 'rlViewReport'", LinearLayout.class);
    target.rlAddGPS = Utils.findRequiredViewAsType(source, R.id.rlAddGPS, "field 'rlAddGPS'", LinearLayout.class);
    target.rlAddOdometer = Utils.findRequiredViewAsType(source, R.id.rlAddOdometer, "field 'rlAddOdometer'", LinearLayout.class);
    target.rlAddManually = Utils.findRequiredViewAsType(source, R.id.rlAddManually, "field 'rlAddManually'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ExpenseManagementFragment.ViewHolder target = this.target;
    // A second unbind() on the same binding reaches this throw, because the first call nulled
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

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

    // Dropping the target reference is what makes any later unbind() fail.
    this.target = null;
  }
}
