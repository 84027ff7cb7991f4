/*
 * Finds each view of a BSDFExpenseDialog$ViewHolder by id in a given view tree and assigns it to
 * the matching field, then nulls every field on unbind.
 */
package com.mivavan.field_sales.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.mivavan.field_sales.R;

import butterknife.internal.Utils;

public class BSDFExpenseDialog$ViewHolder_ViewBinding implements Unbinder {
    public BSDFExpenseDialog$ViewHolder target;

    public BSDFExpenseDialog$ViewHolder_ViewBinding(BSDFExpenseDialog$ViewHolder target, View source) {
        this.target = target;
        // Each lookup throws if its id is absent or the view has the wrong type, so the layout
        // must contain all six ids.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.mRvReports = Utils.findRequiredViewAsType(source, R.id.bserRvReports, "field 'mRvReports'", RecyclerView.class);
        target.mTvNone = Utils.findRequiredViewAsType(source, R.id.cvNone, "field 'mTvNone'", CardView.class);
        target.mTvAddNew = Utils.findRequiredViewAsType(source, R.id.cvAddNew, "field 'mTvAddNew'", CardView.class);
        // The dividers are typed as plain View, so no cast check is needed and findRequiredView is
        // enough.
        target.div1 = Utils.findRequiredView(source, R.id.div1, "field 'div1'");
        target.div2 = Utils.findRequiredView(source, R.id.div2, "field 'div2'");
    }

    @Override
    public void unbind() {
        BSDFExpenseDialog$ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the fields drops the holder's references to the view tree.
        target.tvTitle = null;
        target.mRvReports = null;
        target.mTvNone = null;
        target.mTvAddNew = null;
        target.div1 = null;
        target.div2 = null;
    }
}
