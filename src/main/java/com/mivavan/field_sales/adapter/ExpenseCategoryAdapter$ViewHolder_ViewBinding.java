/*
 * Connects ExpenseCategoryAdapter.ViewHolder to its row layout. The constructor finds the category
 * name TextView in the source view and stores it on the holder, and unbind sets it back to null.
 */
package com.mivavan.field_sales.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivavan.field_sales.R;

public class ExpenseCategoryAdapter$ViewHolder_ViewBinding implements Unbinder {
    public ExpenseCategoryAdapter.ViewHolder target;

    public ExpenseCategoryAdapter$ViewHolder_ViewBinding(ExpenseCategoryAdapter.ViewHolder target, View source) {
        this.target = target;

        target.tvCategoryName = Utils.findRequiredViewAsType(source, R.id.iecTvCategoryName, "field 'tvCategoryName'", TextView.class);
    }

    @Override
    public void unbind() {
        ExpenseCategoryAdapter.ViewHolder target = this.target;
        // The target is cleared before the field, so a second unbind throws here instead of
        // touching the holder again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvCategoryName = null;
    }
}
