/*
 * Binds RoutesFragment's list, empty text, stateful layout and progress bar to views found by id
 * under the root view, and nulls them again on unbind. The constructor must run first; unbind then
 * drops the target, so it can run only once.
 */
package com.mivavan.field_sales.fragments;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.customview.RecyclerViewEmptySupport;
import com.mivavan.field_sales.emptystate.StatefulLayout;

public class RoutesFragment_ViewBinding implements Unbinder {
    public RoutesFragment target;

    public RoutesFragment_ViewBinding(RoutesFragment target, View source) {
        this.target = target;

        // A required lookup fails with an error naming the field if its id is missing from the
        // layout.
        target.rvRoutes = Utils.findRequiredViewAsType(source, R.id.rv_routedates_routes, "field 'rvRoutes'", RecyclerViewEmptySupport.class);
        target.txtempty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'txtempty'", TextView.class);
        target.stateful = Utils.findRequiredViewAsType(source, R.id.stateful, "field 'stateful'", StatefulLayout.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        RoutesFragment target = this.target;
        // A null target means the bindings were already cleared, so a repeat call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvRoutes = null;
        target.txtempty = null;
        target.stateful = null;
        target.progressBar = null;
    }
}
