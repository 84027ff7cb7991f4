/*
 * Fills the six view fields of a retailer row holder from an inflated row view: icon, name,
 * contact person, contact number, area and selection radio button. Each view is looked up by
 * resource id and must exist with the stated type. unbind clears them all.
 */
package com.mivavan.field_sales.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivavan.field_sales.R;

public class RetailersAdapter$ViewHolder_ViewBinding implements Unbinder {
  public RetailersAdapter.ViewHolder target;

  public RetailersAdapter$ViewHolder_ViewBinding(RetailersAdapter.ViewHolder target, View source) {
    this.target = target;

    // If any id is missing from the layout, binding fails here, when the row holder is built.
    target.imgIcon = Utils.findRequiredViewAsType(source, R.id.retailers_adapter_img_icon, "field 'imgIcon'", ImageView.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.retailers_adapter_txt_name, "field 'txtName'", TextView.class);
    target.txtContactPerson = Utils.findRequiredViewAsType(source, R.id.retailers_adapter_txt_contactperson, "field 'txtContactPerson'", TextView.class);
    target.txtContactNumber = Utils.findRequiredViewAsType(source, R.id.retailers_adapter_txt_contactnumber, "field 'txtContactNumber'", TextView.class);
    target.txtArea = Utils.findRequiredViewAsType(source, R.id.retailers_adapter_txt_area, "field 'txtArea'", TextView.class);
    target.rbRetailerSelection = Utils.findRequiredViewAsType(source, R.id.retailers_adapter_rb, "field 'rbRetailerSelection'", RadioButton.class);
  }

  @Override
  public void unbind() {
    RetailersAdapter.ViewHolder target = this.target;
    // The first unbind clears target, so calling it twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgIcon = null;
    target.txtName = null;
    target.txtContactPerson = null;
    target.txtContactNumber = null;
    target.txtArea = null;
    target.rbRetailerSelection = null;
  }
}
