/*
 * Connects a ViewHolderWithImage to the seven views of its inflated row, and later disconnects
 * them. The constructor keeps the holder and fills each field with Utils.findRequiredViewAsType,
 * which looks the view up by id in source and casts it to the given class. unbind clears the
 * holder reference first and then nulls every field, so each binding can be released only once.
 */
package com.mivavan.field_sales.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.customview.roundedimageview.RoundedImageView;

import butterknife.internal.Utils;

public class RetailerListAdapter$ViewHolderWithImage_ViewBinding implements Unbinder {
  public RetailerListAdapter.ViewHolderWithImage target;

  public RetailerListAdapter$ViewHolderWithImage_ViewBinding(RetailerListAdapter.ViewHolderWithImage target,
      View source) {
    this.target = target;

    // The quoted field name is used only in the error raised when the id is missing from the
    // layout or the view has another type.
    target.imgIcon = Utils.findRequiredViewAsType(source, R.id.dailyroute_adapter_img_icon, "field 'imgIcon'", RoundedImageView.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.dailyroute_adapter_txt_name, "field 'txtName'", TextView.class);
    target.txtContactPerson = Utils.findRequiredViewAsType(source, R.id.dailyroute_adapter_txt_contactperson, "field 'txtContactPerson'", TextView.class);
    target.txtContactNumber = Utils.findRequiredViewAsType(source, R.id.dailyroute_adapter_txt_contactnumber, "field 'txtContactNumber'", TextView.class);
    target.txtVerified = Utils.findRequiredViewAsType(source, R.id.dailyroute_adapter_txt_verified, "field 'txtVerified'", TextView.class);
    target.txtOrdered = Utils.findRequiredViewAsType(source, R.id.dailyroute_adapter_txt_ordered, "field 'txtOrdered'", TextView.class);
    target.txtNoOrdered = Utils.findRequiredViewAsType(source, R.id.dailyroute_adapter_txt_no_ordered, "field 'txtNoOrdered'", TextView.class);
  }

  @Override
  public void unbind() {
    RetailerListAdapter.ViewHolderWithImage target = this.target;
    // A second unbind finds target already null and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgIcon = null;
    target.txtName = null;
    target.txtContactPerson = null;
    target.txtContactNumber = null;
    target.txtVerified = null;
    target.txtOrdered = null;
    target.txtNoOrdered = null;
  }
}
