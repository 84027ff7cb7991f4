/*
 * Binds the views of the visit-detail ViewHolder: the constructor finds the toolbar, current-day
 * label, tab strip and pager in the given source view by id and stores them in the holder's
 * fields, and unbind sets those fields back to null.
 */
package com.mivavan.field_sales.visit.activity;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.customview.CustomTextView;
import com.google.android.material.tabs.TabLayout;

import butterknife.internal.Utils;

public class SingleAndJointVisitDetailActivity$ViewHolder_ViewBinding implements Unbinder {
  public SingleAndJointVisitDetailActivity.ViewHolder target;

  public SingleAndJointVisitDetailActivity$ViewHolder_ViewBinding(
      SingleAndJointVisitDetailActivity.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field in its message, if the id is absent or the
    // view has another type, so binding fails at once for a layout without these views.
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
    target.tvCurrentDay = Utils.findRequiredViewAsType(source, R.id.tvCurrentDay, "field 'tvCurrentDay'", CustomTextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    SingleAndJointVisitDetailActivity.ViewHolder target = this.target;
    // Because target is cleared on the first call, a second unbind throws instead of passing
    // quietly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolBar = null;
    target.tvCurrentDay = null;
    target.tabLayout = null;
    target.viewPager = null;
  }
}
