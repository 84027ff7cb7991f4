package com.mivavan.field_sales.activities;

import android.view.View;

import butterknife.Unbinder;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.customview.RecyclerViewEmptySupport;
import com.mivavan.field_sales.emptystate.StatefulLayout;

import butterknife.internal.Utils;

/**
 * Binds the two views of the all-products page. Both come from the page's own view, so the shared
 * stateful id resolves to this page's layout.
 */
public class CategoryProductActivity$AllProductViewHolder_ViewBinding implements Unbinder {
  public CategoryProductActivity.AllProductViewHolder target;

  public CategoryProductActivity$AllProductViewHolder_ViewBinding(
      CategoryProductActivity.AllProductViewHolder target, View source) {
    this.target = target;

    target.rcl_allProductList = Utils.findRequiredViewAsType(source,
        R.id.rcl_allProductList, "field 'rcl_allProductList'", RecyclerViewEmptySupport.class);
    target.allProductStateful = Utils.findRequiredViewAsType(source,
        R.id.stateful, "field 'allProductStateful'", StatefulLayout.class);
  }

  @Override
  public void unbind() {
    CategoryProductActivity.AllProductViewHolder target = this.target;
    // A second unbind is an error, never a silent no-op, so the owner must call this exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields are cleared, so a retained binding no
    // longer holds the view holder.
    this.target = null;

    target.rcl_allProductList = null;
    target.allProductStateful = null;
  }
}
