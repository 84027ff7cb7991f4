/*
 * Wires the views of one retailer search row into its holder and releases them again. The
 * constructor finds seven views in the row by id: the container layout, four text views, a radio
 * button and a check box. Each is assigned to the matching holder field, and the lookup fails with
 * a message naming the field when a view is missing or of another type. unbind nulls every field
 * and the stored target, so a second call throws.
 */
package com.mivavan.field_sales.modernTrade.dialog;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatRadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivavan.field_sales.R;

public class RetailerSearchAdapter$RetailerViewHolder_ViewBinding implements Unbinder {
  private RetailerSearchAdapter.RetailerViewHolder target;

  public RetailerSearchAdapter$RetailerViewHolder_ViewBinding(
      RetailerSearchAdapter.RetailerViewHolder target, View source) {
    this.target = target;

    target.root = Utils.findRequiredViewAsType(source, R.id.retailer_adapter_rl, "field 'root'", RelativeLayout.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.retailer_dialog_adapter_txt_name, "field 'txtName'", TextView.class);
    target.txtContactPerson = Utils.findRequiredViewAsType(source, R.id.retailer_dialog_adapter_txt_contactperson, "field 'txtContactPerson'", TextView.class);
    target.txtContactNumber = Utils.findRequiredViewAsType(source, R.id.retailer_dialog_adapter_txt_contactnumber, "field 'txtContactNumber'", TextView.class);
    target.txtAddress = Utils.findRequiredViewAsType(source, R.id.retailer_dialog_adapter_txt_mail, "field 'txtAddress'", TextView.class);
    target.rbMelveroSelection = Utils.findRequiredViewAsType(source, R.id.retailer_dialog_adapter_rb, "field 'rbMelveroSelection'", AppCompatRadioButton.class);
    target.cbMelveroSelection = Utils.findRequiredViewAsType(source, R.id.retailer_dialog_adapter_cb, "field 'cbMelveroSelection'", AppCompatCheckBox.class);
  }

  @Override
  public void unbind() {
    RetailerSearchAdapter.RetailerViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any repeated unbind fail at the check above instead of
    // touching the holder again.
    this.target = null;

    target.root = null;
    target.txtName = null;
    target.txtContactPerson = null;
    target.txtContactNumber = null;
    target.txtAddress = null;
    target.rbMelveroSelection = null;
    target.cbMelveroSelection = null;
  }
}
