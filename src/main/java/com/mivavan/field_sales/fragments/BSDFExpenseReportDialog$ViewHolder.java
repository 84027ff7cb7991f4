/*
 * Holds the reports RecyclerView and an onClick handler, which ButterKnife wires to both the none
 * view and the add-new view.
 */
package com.mivavan.field_sales.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mivavan.field_sales.R;

public class BSDFExpenseReportDialog$ViewHolder {
    @BindView(R.id.bserRvReports)
    public RecyclerView mRvReports;

    @OnClick({R.id.tvExpenseReportNone, R.id.tvExpenseReportAddNew})
    public void onClick(View v) {
        throw null;
    }
}
