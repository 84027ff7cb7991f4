/*
 * Holds the views of an expense dialog layout, all filled in by its binding class: a title, a
 * reports list, two CardViews named mTvNone and mTvAddNew, and two divider views.
 */
package com.mivavan.field_sales.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.mivavan.field_sales.R;

public class BSDFExpenseDialog$ViewHolder {
    @BindView(R.id.tvTitle)
    public TextView tvTitle;

    @BindView(R.id.bserRvReports)
    public RecyclerView mRvReports;

    @BindView(R.id.cvNone)
    public CardView mTvNone;

    @BindView(R.id.cvAddNew)
    public CardView mTvAddNew;

    @BindView(R.id.div1)
    public View div1;

    @BindView(R.id.div2)
    public View div2;
}
