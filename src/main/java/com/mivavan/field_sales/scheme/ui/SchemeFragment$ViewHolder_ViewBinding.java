/*
 * Fills the four view fields of SchemeFragment.ViewHolder from a source view and clears them again
 * on unbind. Each lookup is by id and type, and a missing or mismatched view makes binding fail.
 */
package com.mivavan.field_sales.scheme.ui;

import android.view.View;
import android.widget.ProgressBar;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.customview.RecyclerViewEmptySupport;
import com.mivavan.field_sales.emptystate.StatefulLayout;

public class SchemeFragment$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Held only until unbind; a null value marks the binding as already cleared.
     */
    public SchemeFragment.ViewHolder target;

    public SchemeFragment$ViewHolder_ViewBinding(SchemeFragment.ViewHolder target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'recyclerView'", RecyclerViewEmptySupport.class);
        target.stateful = Utils.findRequiredViewAsType(source, R.id.stateful, "field 'stateful'", StatefulLayout.class);
        target.schemesSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.schemesSwipeRefreshLayout, "field 'schemesSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        SchemeFragment.ViewHolder target = this.target;
        // A second unbind call finds target null and throws, so each binding can be cleared once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the reference before nulling the fields means a repeat call fails at the check
        // above.
        this.target = null;

        target.recyclerView = null;
        target.stateful = null;
        target.schemesSwipeRefreshLayout = null;
        target.progressBar = null;
    }
}
