/*
 * Attaches RetailerViewHolder's six view fields to views found by id in a retailer row and
 * releases them on unbind.
 */
package com.mivavan.field_sales.unSync;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;

import com.mivavan.field_sales.R;

import butterknife.internal.Utils;

/**
 * ButterKnife.bind finds this class by the holder's class name plus _ViewBinding, so the two names
 * must stay paired.
 */
public class RetailerViewHolder_ViewBinding implements Unbinder {
  public RetailerViewHolder target;

  public RetailerViewHolder_ViewBinding(RetailerViewHolder target, View source) {
    this.target = target;

    // Each required lookup throws IllegalStateException naming the field if the id is missing from
    // the row, so the layout must define all six ids.
    target.txtName = Utils.findRequiredViewAsType(source, R.id.dailyroute_adapter_txt_name, "field 'txtName'", TextView.class);
    target.txtContactPerson = Utils.findRequiredViewAsType(source, R.id.dailyroute_adapter_txt_contactperson, "field 'txtContactPerson'", TextView.class);
    target.txtContactNumber = Utils.findRequiredViewAsType(source, R.id.dailyroute_adapter_txt_contactnumber, "field 'txtContactNumber'", TextView.class);
    target.viewShadow = Utils.findRequiredView(source, R.id.view_shadow, "field 'viewShadow'");
    target.viewDivider = Utils.findRequiredView(source, R.id.view_divider, "field 'viewDivider'");
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    RetailerViewHolder target = this.target;
    // target is cleared before the fields, so a second unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtName = null;
    target.txtContactPerson = null;
    target.txtContactNumber = null;
    target.viewShadow = null;
    target.viewDivider = null;
    target.ivDelete = null;
  }
}
