/*
 * Attaches the views of a Melvero row layout to MelveroViewHolder's fields and later detaches
 * them. The constructor runs once per holder. Each lookup throws IllegalStateException naming the
 * field if its id is absent from the inflated row.
 */
package com.mivavan.field_sales.unSync;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.customview.CustomTextView;

import butterknife.internal.Utils;

/**
 * Finds the seven MelveroViewHolder views by id; tv_collectPayment must inflate as a
 * CustomTextView, or the type check in findViewAsType fails.
 */
public class MelveroViewHolder_ViewBinding implements Unbinder {
  public MelveroViewHolder target;

  public MelveroViewHolder_ViewBinding(MelveroViewHolder target, View source) {
    this.target = target;

    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_contactperson = Utils.findRequiredViewAsType(source, R.id.tv_contactperson, "field 'tv_contactperson'", TextView.class);
    target.tv_contactnumber = Utils.findRequiredViewAsType(source, R.id.tv_contactnumber, "field 'tv_contactnumber'", TextView.class);
    target.tv_collectPayment = Utils.findRequiredViewAsType(source, R.id.tv_collectPayment, "field 'tv_collectPayment'", CustomTextView.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'", AppCompatImageView.class);
    // viewShadow and viewDivider are plain Views, so only their presence is checked, not their
    // type.
    target.viewShadow = Utils.findRequiredView(source, R.id.view_shadow, "field 'viewShadow'");
    target.viewDivider = Utils.findRequiredView(source, R.id.view_divider, "field 'viewDivider'");
  }

  @Override
  public void unbind() {
    MelveroViewHolder target = this.target;
    // target is cleared before the fields, so a repeat unbind call throws instead of nulling the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references to the row views.
    target.tv_name = null;
    target.tv_contactperson = null;
    target.tv_contactnumber = null;
    target.tv_collectPayment = null;
    target.ivDelete = null;
    target.viewShadow = null;
    target.viewDivider = null;
  }
}
