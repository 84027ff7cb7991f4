/*
 * Fills the route-name CustomTextView of a routes list row holder from an inflated row, and clears
 * it on unbind. Binding fails if the id is missing or the view has a different type. A second
 * unbind throws because target has already been nulled.
 */
package com.mivavan.field_sales.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.customview.CustomTextView;

public class RoutesListAdapter$RoutesViewHolder_ViewBinding implements Unbinder {
  public RoutesListAdapter.RoutesViewHolder target;

  public RoutesListAdapter$RoutesViewHolder_ViewBinding(RoutesListAdapter.RoutesViewHolder target,
      View source) {
    this.target = target;

    target.txtName = Utils.findRequiredViewAsType(source, R.id.routelist_txt_itemname, "field 'txtName'", CustomTextView.class);
  }

  @Override
  public void unbind() {
    RoutesListAdapter.RoutesViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtName = null;
  }
}
