/*
 * Holds the category list RecyclerView, which its binding class fills in from a layout.
 */
package com.mivavan.field_sales.fragments;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.mivavan.field_sales.R;

public class BSDFExpenseCategoryDialog$ViewHolder {
    @BindView(R.id.bsecRvCategories)
    public RecyclerView mRvCategories;
}
