package com.mivavan.field_sales.unSync;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.customview.CustomTextView;

import viewbinding.util.ViewBindingUtils;

/**
 * Finds the seven MelveroViewHolder views by id; tv_collectPayment must inflate as a
 * CustomTextView, or the type check in findViewAsType fails.
 */
public class MelveroViewHolder_ViewBinding implements Unbinder {
  public MelveroViewHolder target;

  public MelveroViewHolder_ViewBinding(MelveroViewHolder target, View source) {
    this.target = target;

    target.tv_name = ViewBindingUtils.findViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_contactperson = ViewBindingUtils.findViewAsType(source, R.id.tv_contactperson, "field 'tv_contactperson'", TextView.class);
    target.tv_contactnumber = ViewBindingUtils.findViewAsType(source, R.id.tv_contactnumber, "field 'tv_contactnumber'", TextView.class);
    target.tv_collectPayment = ViewBindingUtils.findViewAsType(source, R.id.tv_collectPayment, "field 'tv_collectPayment'", CustomTextView.class);
    target.ivDelete = ViewBindingUtils.findViewAsType(source, R.id.iv_delete, "field 'ivDelete'", AppCompatImageView.class);
    target.viewShadow = ViewBindingUtils.findView(source, R.id.view_shadow, "field 'viewShadow'");
    target.viewDivider = ViewBindingUtils.findView(source, R.id.view_divider, "field 'viewDivider'");
  }

  /**
   * Nulls every bound field so the holder stops referencing its views; a second call throws
   * IllegalStateException.
   */
  @Override
  public void unbind() {
    MelveroViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_name = null;
    target.tv_contactperson = null;
    target.tv_contactnumber = null;
    target.tv_collectPayment = null;
    target.ivDelete = null;
    target.viewShadow = null;
    target.viewDivider = null;
  }
}
