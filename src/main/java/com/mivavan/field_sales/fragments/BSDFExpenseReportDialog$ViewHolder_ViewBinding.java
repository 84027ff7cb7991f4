package com.mivavan.field_sales.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.mivavan.field_sales.R;

import d.c.b;
import d.c.c_2;

/**
 * Besides binding the report list, this keeps both clickable views so unbind can detach their
 * listeners.
 */
public class BSDFExpenseReportDialog$ViewHolder_ViewBinding implements Unbinder {
    public BSDFExpenseReportDialog$ViewHolder target;

    public View noneView;

    public View addNewView;

    public BSDFExpenseReportDialog$ViewHolder_ViewBinding(BSDFExpenseReportDialog$ViewHolder target,
                                                          View source) {
        target.mRvReports = c_2.c(source, R.id.bserRvReports, "field 'mRvReports'", RecyclerView.class);
        noneView = c_2.b(source, R.id.tvExpenseReportNone, "method 'onClick'");
        // The listener forwards the clicked view to the holder's onClick, so both views share one
        // handler.
        noneView.setOnClickListener(new b() {
            @Override
            public void a(View p0) {
                target.onClick(p0);
                throw null;
            }
        });
        addNewView = c_2.b(source, R.id.tvExpenseReportAddNew, "method 'onClick'");
        addNewView.setOnClickListener(new b() {
            @Override
            public void a(View p0) {
                target.onClick(p0);
                throw null;
            }
        });
    }

    @Override
    public void unbind() {
        BSDFExpenseReportDialog$ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mRvReports = null;

        // Each listener is removed before its view reference is dropped, so the view stops
        // pointing back into the holder.
        noneView.setOnClickListener(null);
        noneView = null;
        addNewView.setOnClickListener(null);
        addNewView = null;
    }
}
