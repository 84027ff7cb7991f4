/*
 * Connects a ViewHolderWithoutImage to the ten views of its inflated row, and later disconnects
 * them. The constructor keeps the holder and fills each field by id through
 * Utils.findRequiredViewAsType. Unlike the image row, the ordered flags here include image views,
 * and there are extra birthday and anniversary text views. unbind clears the holder reference
 * before nulling the fields, so the same binding cannot be released twice.
 */
package com.mivavan.field_sales.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.mivavan.field_sales.R;

import butterknife.internal.Utils;

public class RetailerListAdapter$ViewHolderWithoutImage_ViewBinding implements Unbinder {
  public RetailerListAdapter.ViewHolderWithoutImage target;

  public RetailerListAdapter$ViewHolderWithoutImage_ViewBinding(RetailerListAdapter.ViewHolderWithoutImage target,
      View source) {
    this.target = target;

    target.txtName = Utils.findRequiredViewAsType(source, R.id.dailyroute_adapter_txt_name, "field 'txtName'", TextView.class);
    target.txtContactPerson = Utils.findRequiredViewAsType(source, R.id.dailyroute_adapter_txt_contactperson, "field 'txtContactPerson'", TextView.class);
    target.txtContactNumber = Utils.findRequiredViewAsType(source, R.id.dailyroute_adapter_txt_contactnumber, "field 'txtContactNumber'", TextView.class);
    target.txtVerified = Utils.findRequiredViewAsType(source, R.id.dailyroute_adapter_txt_verified, "field 'txtVerified'", TextView.class);
    target.txtOrdered = Utils.findRequiredViewAsType(source, R.id.dailyroute_adapter_txt_ordered, "field 'txtOrdered'", TextView.class);
    target.txtNoOrdered = Utils.findRequiredViewAsType(source, R.id.dailyroute_adapter_txt_no_ordered, "field 'txtNoOrdered'", TextView.class);
    target.ivOrdered = Utils.findRequiredViewAsType(source, R.id.dailyroute_adapter_img_ordered, "field 'ivOrdered'", ImageView.class);
    target.ivNoOrdered = Utils.findRequiredViewAsType(source, R.id.dailyroute_adapter_img_noordered, "field 'ivNoOrdered'", ImageView.class);
    // Any layout inflated for this holder must contain both tv_birthday and tv_anniversary, or
    // binding fails here.
    target.tvBirthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'tvBirthday'", TextView.class);
    target.tvAnniversary = Utils.findRequiredViewAsType(source, R.id.tv_anniversary, "field 'tvAnniversary'", TextView.class);
  }

  @Override
  public void unbind() {
    RetailerListAdapter.ViewHolderWithoutImage target = this.target;
    // Guards against a repeated unbind: this.target is already null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtName = null;
    target.txtContactPerson = null;
    target.txtContactNumber = null;
    target.txtVerified = null;
    target.txtOrdered = null;
    target.txtNoOrdered = null;
    target.ivOrdered = null;
    target.ivNoOrdered = null;
    target.tvBirthday = null;
    target.tvAnniversary = null;
  }
}
