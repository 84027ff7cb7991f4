/*
 * Binds a BSDFExpenseReportDialog$ViewHolder: it looks up the reports list, finds the none and
 * add-new views, and routes clicks on both to the holder's onClick. The two clickable views are
 * kept in fields so unbind can detach their listeners.
 */
package com.mivavan.field_sales.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.mivavan.field_sales.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class BSDFExpenseReportDialog$ViewHolder_ViewBinding implements Unbinder {
    public BSDFExpenseReportDialog$ViewHolder target;

    /**
     * Kept so unbind can remove the listener set on it.
     */
    public View noneView;

    public View addNewView;

    public BSDFExpenseReportDialog$ViewHolder_ViewBinding(BSDFExpenseReportDialog$ViewHolder target,
                                                          View source) {
        this.target = target;
        target.mRvReports = Utils.findRequiredViewAsType(source, R.id.bserRvReports, "field 'mRvReports'", RecyclerView.class);
        noneView = Utils.findRequiredView(source, R.id.tvExpenseReportNone, "method 'onClick'");
        // ButterKnife's DebouncingOnClickListener ignores repeat clicks that arrive before the
        // main thread runs its posted re-enable, then calls doClick.
        noneView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        addNewView = Utils.findRequiredView(source, R.id.tvExpenseReportAddNew, "method 'onClick'");
        addNewView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        BSDFExpenseReportDialog$ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a second unbind call throw instead of touching views that
        // were already released.
        this.target = null;

        target.mRvReports = null;

        noneView.setOnClickListener(null);
        noneView = null;
        addNewView.setOnClickListener(null);
        addNewView = null;
    }
}
