/*
 * Fills the holder's txtName from the adhocorder_txt_retailername view under source, throwing if
 * it is absent or not a TextView, and nulls it on unbind.
 */
package com.mivavan.field_sales.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.mivavan.field_sales.R;

import butterknife.internal.Utils;

public class AdhocOrderAdapter$ViewHolder_ViewBinding implements Unbinder {
  public AdhocOrderAdapter$ViewHolder target;

  public AdhocOrderAdapter$ViewHolder_ViewBinding(AdhocOrderAdapter$ViewHolder target,
      View source) {
    this.target = target;

    target.txtName = Utils.findRequiredViewAsType(source, R.id.adhocorder_txt_retailername, "field 'txtName'", TextView.class);
  }

  @Override
  public void unbind() {
    AdhocOrderAdapter$ViewHolder target = this.target;
    // A null target means unbind already ran once, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtName = null;
  }
}
