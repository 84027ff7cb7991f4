/*
 * Connects the three views of a JointVisitFragment.ViewHolder to an inflated layout by id, and
 * disconnects them again on unbind.
 */
package com.mivavan.field_sales.visit.fragment;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.customview.RecyclerViewEmptySupport;
import com.mivavan.field_sales.emptystate.StatefulLayout;

public class JointVisitFragment$ViewHolder_ViewBinding implements Unbinder {
  public JointVisitFragment.ViewHolder target;

  /**
   * Each lookup is required. If source lacks the id, or the view there has another type, Utils
   * throws, and the message names the field.
   */
  public JointVisitFragment$ViewHolder_ViewBinding(JointVisitFragment.ViewHolder target,
      View source) {
    this.target = target;

    target.arlRVRetailers = Utils.findRequiredViewAsType(source, R.id.arlRVRetailers, "field 'arlRVRetailers'", RecyclerViewEmptySupport.class);
    target.stateful = Utils.findRequiredViewAsType(source, R.id.stateful, "field 'stateful'", StatefulLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    JointVisitFragment.ViewHolder target = this.target;
    // Unbinding works only once: the target is cleared first, so a second call throws instead of
    // nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.arlRVRetailers = null;
    target.stateful = null;
    target.progressBar = null;
  }
}
