/*
 * Looks up the pager and the tab strip in an inflated view and assigns them to the view holder's
 * fields, then clears those fields again on unbind.
 */
package com.mivavan.field_sales.orderHistory;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.mivavan.field_sales.R;
import com.google.android.material.tabs.TabLayout;

import butterknife.internal.Utils;

public class OrderListingFragment$OrderListingScreenViewHolder_ViewBinding implements Unbinder {
  public OrderListingFragment.OrderListingScreenViewHolder target;

  public OrderListingFragment$OrderListingScreenViewHolder_ViewBinding(
      OrderListingFragment.OrderListingScreenViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // field name goes into that error message.
    target.mVpOrderHistoryPager = Utils.findRequiredViewAsType(source, R.id.vpOrderListing, "field 'mVpOrderHistoryPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    OrderListingFragment.OrderListingScreenViewHolder target = this.target;
    // A second unbind call fails here because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVpOrderHistoryPager = null;
    target.tabLayout = null;
  }
}
