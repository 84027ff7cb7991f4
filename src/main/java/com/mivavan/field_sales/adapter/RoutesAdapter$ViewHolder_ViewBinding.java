/*
 * Fills and later clears the single route-name text view of a route row holder. The view is looked
 * up by resource id and must be a TextView. unbind can run only once per instance.
 */
package com.mivavan.field_sales.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivavan.field_sales.R;

public class RoutesAdapter$ViewHolder_ViewBinding implements Unbinder {
  public RoutesAdapter$ViewHolder target;

  public RoutesAdapter$ViewHolder_ViewBinding(RoutesAdapter$ViewHolder target, View source) {
    this.target = target;

    target.txtName = Utils.findRequiredViewAsType(source, R.id.routelist_txt_itemname, "field 'txtName'", TextView.class);
  }

  @Override
  public void unbind() {
    RoutesAdapter$ViewHolder target = this.target;
    // After the first unbind target is null, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtName = null;
  }
}
