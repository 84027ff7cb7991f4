/*
 * Wires the three header views into a TargetFragment.HeaderViewHolder and forwards taps on the
 * sync row to its syncTargets method, and unbind undoes every assignment. The constructor runs on
 * the inflated header before any holder field is read, and unbind may run only once, since a
 * second call finds target cleared and throws.
 */
package com.mivavan.field_sales.target.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.mivavan.field_sales.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TargetFragment$HeaderViewHolder_ViewBinding implements Unbinder {
  public TargetFragment.HeaderViewHolder target;
  
  /**
   * Held only so unbind can remove the click listener from the same view that received it.
   */
  public View syncTargetsView;
  
  public TargetFragment$HeaderViewHolder_ViewBinding(final TargetFragment.HeaderViewHolder target, View source) {
    this.target = target;
    target.mIvSyncTargets = Utils.findRequiredViewAsType(source, R.id.ivSyncTargets, "field 'mIvSyncTargets'", ImageView.class);
    target.tvSyncTarget = Utils.findRequiredViewAsType(source, R.id.tvSyncTarget, "field 'tvSyncTarget'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.rl_sync_targets, "field 'rlSyncTargets' and method 'syncTargets'");
    target.rlSyncTargets = Utils.castView(view, R.id.rl_sync_targets, "field 'rlSyncTargets'", RelativeLayout.class);
    syncTargetsView = view;
    // ButterKnife's debouncing listener drops a click that arrives before the main thread
    // re-enables clicks after the previous one, so a fast double tap starts one sync.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.syncTargets();
      }
    });
  }
  
  @Override
  public void unbind() {
    TargetFragment.HeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mIvSyncTargets = null;
    target.tvSyncTarget = null;
    target.rlSyncTargets = null;

    syncTargetsView.setOnClickListener(null);
    syncTargetsView = null;
  }
}
