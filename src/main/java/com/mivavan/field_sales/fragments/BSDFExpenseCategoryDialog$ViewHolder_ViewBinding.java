/*
 * Fills the RecyclerView field of a BSDFExpenseCategoryDialog$ViewHolder from a view tree and
 * clears it again on unbind, following ButterKnife's Unbinder contract.
 */
package com.mivavan.field_sales.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.mivavan.field_sales.R;

import butterknife.internal.Utils;

public class BSDFExpenseCategoryDialog$ViewHolder_ViewBinding implements Unbinder {
    public BSDFExpenseCategoryDialog$ViewHolder target;

    public BSDFExpenseCategoryDialog$ViewHolder_ViewBinding(BSDFExpenseCategoryDialog$ViewHolder target, View source) {
        this.target = target;
        // Throws if no view has this id or the view is not a RecyclerView; the quoted field name
        // goes into that error message.
        target.mRvCategories = Utils.findRequiredViewAsType(source, R.id.bsecRvCategories, "field 'mRvCategories'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        BSDFExpenseCategoryDialog$ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mRvCategories = null;
    }
}
