/*
 * Fills the holder's txtArea from the assignedarea_txt_areaname view under source, throwing if it
 * is absent or not a TextView; unbind nulls the field and the stored target.
 */
package com.mivavan.field_sales.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.mivavan.field_sales.R;

import butterknife.internal.Utils;

public class AssignedAreaAdapter$ViewHolder_ViewBinding implements Unbinder {
  public AssignedAreaAdapter$ViewHolder target;

  public AssignedAreaAdapter$ViewHolder_ViewBinding(AssignedAreaAdapter$ViewHolder target,
      View source) {
    this.target = target;

    target.txtArea = Utils.findRequiredViewAsType(source, R.id.assignedarea_txt_areaname, "field 'txtArea'", TextView.class);
  }

  @Override
  public void unbind() {
    AssignedAreaAdapter$ViewHolder target = this.target;
    // After the first unbind target is null, so calling it twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtArea = null;
  }
}
