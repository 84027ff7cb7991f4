/*
 * Connects ExpenseReportAdapter.ViewHolder to its report row layout. The constructor finds eight
 * views in the source view and casts each one to its field's type: title, currency unit, date,
 * amount, status, the report radio button, the expense check box and the report id. Unbind sets
 * the same eight fields back to null.
 */
package com.mivavan.field_sales.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatRadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.customview.CustomTextView;

public class ExpenseReportAdapter$ViewHolder_ViewBinding implements Unbinder {
    public ExpenseReportAdapter.ViewHolder target;

    public ExpenseReportAdapter$ViewHolder_ViewBinding(ExpenseReportAdapter.ViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if source has no view with the id or the view is of
        // another type, so the layout must contain all eight ids. The quoted field name appears in
        // that error.
        target.mTvExpenseTitle = Utils.findRequiredViewAsType(source, R.id.tvExpenseTitle, "field 'mTvExpenseTitle'", TextView.class);
        target.mTvCurrencyUnit = Utils.findRequiredViewAsType(source, R.id.tvExpenseCurrencyUnit, "field 'mTvCurrencyUnit'", CustomTextView.class);
        target.mTvExpenseDate = Utils.findRequiredViewAsType(source, R.id.tvExpenseDate, "field 'mTvExpenseDate'", TextView.class);
        target.mTvExpenseAmount = Utils.findRequiredViewAsType(source, R.id.tvExpenseAmount, "field 'mTvExpenseAmount'", TextView.class);
        target.mTvExpenseStatus = Utils.findRequiredViewAsType(source, R.id.tvExpenseStatus, "field 'mTvExpenseStatus'", TextView.class);
        target.rbSelectReport = Utils.findRequiredViewAsType(source, R.id.rbSelectReport, "field 'rbSelectReport'", AppCompatRadioButton.class);
        target.cbSelectExpense = Utils.findRequiredViewAsType(source, R.id.cbSelectExpense, "field 'cbSelectExpense'", AppCompatCheckBox.class);
        target.tvReportId = Utils.findRequiredViewAsType(source, R.id.aohCTVReportId, "field 'tvReportId'", CustomTextView.class);
    }

    @Override
    public void unbind() {
        ExpenseReportAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind throw at the check above.
        this.target = null;

        target.mTvExpenseTitle = null;
        target.mTvCurrencyUnit = null;
        target.mTvExpenseDate = null;
        target.mTvExpenseAmount = null;
        target.mTvExpenseStatus = null;
        target.rbSelectReport = null;
        target.cbSelectExpense = null;
        target.tvReportId = null;
    }
}
