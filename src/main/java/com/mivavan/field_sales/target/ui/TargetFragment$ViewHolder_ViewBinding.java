/*
 * Binds the pager and the empty-targets text of TargetFragment's main layout into its ViewHolder
 * and nulls both on unbind. No listeners are attached, so unbinding only clears the two fields,
 * and a repeat call throws because target is already null.
 */
package com.mivavan.field_sales.target.ui;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.customview.CustomTextView;

import butterknife.internal.Utils;

public class TargetFragment$ViewHolder_ViewBinding implements Unbinder {
  public TargetFragment.ViewHolder target;
  
  public TargetFragment$ViewHolder_ViewBinding(TargetFragment.ViewHolder target, View source) {
    this.target = target;
    // A layout without either id throws here, before the holder is used.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.atdViewPager, "field 'mViewPager'", ViewPager.class);
    target.mEmptyTargets = Utils.findRequiredViewAsType(source, R.id.atdEmptyTargets, "field 'mEmptyTargets'", CustomTextView.class);
  }
  
  @Override
  public void unbind() {
    TargetFragment.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mViewPager = null;
    target.mEmptyTargets = null;
  }
}
