/*
 * Binds the home screen holder's pager and tab views from an inflated view and clears them again
 * on unbind. The holder reference is nulled on unbind, so binding and unbinding happen once per
 * instance.
 */
package com.mivavan.field_sales.fragments;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.mivavan.field_sales.R;
import com.google.android.material.tabs.TabLayout;

import butterknife.internal.Utils;

public class HomeScreenFragment$HomeScreenViewHolder_ViewBinding implements Unbinder {
  public HomeScreenFragment.HomeScreenViewHolder holder;

  public HomeScreenFragment$HomeScreenViewHolder_ViewBinding(HomeScreenFragment.HomeScreenViewHolder holder,
      View view) {
    this.holder = holder;

    // Each lookup throws if the id is missing or the view is not of the stated type; the quoted
    // field name appears in that error.
    holder.mVpOrderHistoryPager = Utils.findRequiredViewAsType(view, R.id.vpHomescreen, "field 'mVpOrderHistoryPager'", ViewPager.class);
    holder.tabLayout = Utils.findRequiredViewAsType(view, R.id.tabs, "field 'tabLayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    HomeScreenFragment.HomeScreenViewHolder holder = this.holder;
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.mVpOrderHistoryPager = null;
    holder.tabLayout = null;
  }
}
