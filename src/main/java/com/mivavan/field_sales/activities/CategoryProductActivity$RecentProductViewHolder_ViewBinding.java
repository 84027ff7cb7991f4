package com.mivavan.field_sales.activities;

import android.view.View;

import butterknife.Unbinder;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.customview.RecyclerViewEmptySupport;
import com.mivavan.field_sales.emptystate.StatefulLayout;

import butterknife.internal.Utils;

/**
 * Binds the two views of the recent-products page, looking them up under the given view so the
 * stateful id resolves within this page.
 */
public class CategoryProductActivity$RecentProductViewHolder_ViewBinding implements Unbinder {
  public CategoryProductActivity.RecentProductViewHolder target;

  public CategoryProductActivity$RecentProductViewHolder_ViewBinding(
      CategoryProductActivity.RecentProductViewHolder target, View source) {
    this.target = target;

    target.rcl_recentProductList = Utils.findRequiredViewAsType(source,
        R.id.rcl_recentProductList, "field 'rcl_recentProductList'", RecyclerViewEmptySupport.class);
    target.recentStateful = Utils.findRequiredViewAsType(source,
        R.id.stateful, "field 'recentStateful'", StatefulLayout.class);
  }

  @Override
  public void unbind() {
    CategoryProductActivity.RecentProductViewHolder target = this.target;
    // Unbinding twice throws, so the owner must release this binding once only.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields lets the views be collected, and any later use of them by the holder
    // fails on null.
    target.rcl_recentProductList = null;
    target.recentStateful = null;
  }
}
