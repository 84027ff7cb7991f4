/*
 * Fills the single area-name text view of a RetailerRatingAdapter$ViewHolder from its row by id,
 * and clears it on unbind.
 */
package com.mivavan.field_sales.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.mivavan.field_sales.R;

import butterknife.internal.Utils;

public class RetailerRatingAdapter$ViewHolder_ViewBinding implements Unbinder {
  public RetailerRatingAdapter$ViewHolder target;

  public RetailerRatingAdapter$ViewHolder_ViewBinding(RetailerRatingAdapter$ViewHolder target,
      View source) {
    this.target = target;

    target.txtArea = Utils.findRequiredViewAsType(source, R.id.assignedarea_txt_areaname, "field 'txtArea'", TextView.class);
  }

  @Override
  public void unbind() {
    RetailerRatingAdapter$ViewHolder target = this.target;
    // Releasing twice throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtArea = null;
  }
}
