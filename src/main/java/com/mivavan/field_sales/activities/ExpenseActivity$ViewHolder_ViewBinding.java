/*
 * Fills the toolbar and expense list fields of an ExpenseActivity.ViewHolder from a root view and
 * nulls them again on unbind. ButterKnife.bind in the holder's constructor reaches this class, so
 * both views exist before the holder sets up the list.
 */
package com.mivavan.field_sales.activities;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.customview.RecyclerViewEmptySupport;

public class ExpenseActivity$ViewHolder_ViewBinding implements Unbinder {
    public ExpenseActivity.ViewHolder target6;

    public ExpenseActivity$ViewHolder_ViewBinding(ExpenseActivity.ViewHolder viewHolder6, View view) {
        this.target6 = viewHolder6;
        viewHolder6.mToolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        viewHolder6.mRvExpenses = Utils.findRequiredViewAsType(view, R.id.rvExpenses, "field 'mRvExpenses'", RecyclerViewEmptySupport.class);
    }

    @Override
    public void unbind() {
        ExpenseActivity.ViewHolder viewHolder6 = this.target6;
        // A null target means unbind already ran; a second call throws instead of doing nothing.
        if (viewHolder6 != null) {
            this.target6 = null;
            viewHolder6.mToolbar = null;
            viewHolder6.mRvExpenses = null;
        } else {
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}
