/*
 * Looks up the three views of a SingleVisitFragment.ViewHolder by id in an inflated view, casts
 * them, and assigns them to the holder. A missing view fails with the quoted field name in the
 * message. unbind clears the same fields so the holder no longer references the view.
 */
package com.mivavan.field_sales.visit.fragment;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.customview.RecyclerViewEmptySupport;
import com.mivavan.field_sales.emptystate.StatefulLayout;

import butterknife.internal.Utils;

public class SingleVisitFragment$ViewHolder_ViewBinding implements Unbinder {
  public SingleVisitFragment.ViewHolder target;

  public SingleVisitFragment$ViewHolder_ViewBinding(SingleVisitFragment.ViewHolder target, View source) {
    this.target = target;

    target.arlRVRetailers = Utils.findRequiredViewAsType(source, R.id.arlRVRetailers, "field 'arlRVRetailers'", RecyclerViewEmptySupport.class);
    target.stateful = Utils.findRequiredViewAsType(source, R.id.stateful, "field 'stateful'", StatefulLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    SingleVisitFragment.ViewHolder target = this.target;
    // The target is nulled before the fields are cleared, so a second unbind call fails here and
    // never runs on a released holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.arlRVRetailers = null;
    target.stateful = null;
    target.progressBar = null;
  }
}
