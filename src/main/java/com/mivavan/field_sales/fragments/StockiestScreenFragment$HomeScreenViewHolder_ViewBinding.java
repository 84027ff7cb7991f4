/*
 * Binds the holder's ViewPager and TabLayout to views found by id under the given root view, and
 * clears both on unbind. Both lookups are required, so the layout must contain both ids or
 * construction fails. The constructor keeps the holder as target, and unbind drops it, so unbind
 * can run only once.
 */
package com.mivavan.field_sales.fragments;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivavan.field_sales.R;
import com.google.android.material.tabs.TabLayout;

public class StockiestScreenFragment$HomeScreenViewHolder_ViewBinding implements Unbinder {
    public StockiestScreenFragment$HomeScreenViewHolder target;

    public StockiestScreenFragment$HomeScreenViewHolder_ViewBinding(StockiestScreenFragment$HomeScreenViewHolder target, View source) {
        this.target = target;

        target.mVpOrderHistoryPager = Utils.findRequiredViewAsType(source, R.id.vpHomescreen, "field 'mVpOrderHistoryPager'", ViewPager.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
    }

    @Override
    public void unbind() {
        StockiestScreenFragment$HomeScreenViewHolder target = this.target;
        // A null target means unbind already ran, so a repeat call throws instead of doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mVpOrderHistoryPager = null;
        target.tabLayout = null;
    }
}
