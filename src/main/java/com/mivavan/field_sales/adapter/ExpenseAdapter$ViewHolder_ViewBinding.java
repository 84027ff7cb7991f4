/*
 * Binds the ten views of an expense row to ExpenseAdapter.ViewHolder and releases them again. The
 * constructor looks up the title, date, amount, status, currency unit, report radio button,
 * selection checkbox, delete icon and the two fuel-detail texts, each as a required view of a
 * fixed type. The row layout must therefore contain every one of those ids with a matching widget,
 * even where the adapter only ever hides it, as with rbSelectReport. unbind clears target first
 * and then each field, so a second call finds target null and throws IllegalStateException.
 */
package com.mivavan.field_sales.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;

import butterknife.Unbinder;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.customview.CustomTextView;

import butterknife.internal.Utils;

public class ExpenseAdapter$ViewHolder_ViewBinding implements Unbinder {

  public ExpenseAdapter.ViewHolder target;

  public ExpenseAdapter$ViewHolder_ViewBinding(ExpenseAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mTvExpenseTitle = Utils.findRequiredViewAsType(source, R.id.tvExpenseTitle, "field 'mTvExpenseTitle'", TextView.class);
      target.mTvExpenseDate = Utils.findRequiredViewAsType(source, R.id.tvExpenseDate, "field 'mTvExpenseDate'", TextView.class );

    target.mTvExpenseAmount = Utils.findRequiredViewAsType(source, R.id.tvExpenseAmount, "field 'mTvExpenseAmount'", TextView.class);
      target.mTvExpenseStatus = Utils.findRequiredViewAsType(source, R.id.tvExpenseStatus, "field 'mTvExpenseStatus'", TextView.class );
      // The currency unit and both fuel texts are looked up as CustomTextView while the other
      // texts are plain TextView. Changing the widget in the layout means changing the type here
      // and in the holder field.
      target.mTvCurrencyUnit = Utils.findRequiredViewAsType(source, R.id.tvExpenseCurrencyUnit, "field 'mTvCurrencyUnit'", CustomTextView.class);

    target.rbSelectReport = Utils.findRequiredViewAsType(source, R.id.rbSelectReport, "field 'rbSelectReport'", AppCompatRadioButton.class);
      target.cbSelectExpense = Utils.findRequiredViewAsType(source, R.id.cbSelectExpense, "field 'cbSelectExpense'", AppCompatCheckBox.class );
      target.ivDeleteExpense = Utils.findRequiredViewAsType(source, R.id.ivDeleteExpense, "field 'ivDeleteExpense'", AppCompatImageView.class );

    target.tvFuelExpenseKm = Utils.findRequiredViewAsType(source, R.id.tvFuelExpenseKm, "field 'tvFuelExpenseKm'", CustomTextView.class);
      target.tvFuelExpenseType = Utils.findRequiredViewAsType(source, R.id.tvFuelExpenseType, "field 'tvFuelExpenseType'", CustomTextView.class );}

  @Override
  public void unbind() {
      ExpenseAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException( "Bindings already cleared." );
    this.target = null;

    target.mTvExpenseTitle = null;
    target.mTvExpenseDate = null;
    target.mTvExpenseAmount = null;
    target.mTvExpenseStatus = null;
    target.mTvCurrencyUnit = null;
    target.rbSelectReport = null;
    target.cbSelectExpense = null;
    target.ivDeleteExpense = null;
    target.tvFuelExpenseKm = null;
    target.tvFuelExpenseType = null;
  }
}
