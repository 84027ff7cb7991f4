/*
 * Holds the ViewPager and TabLayout fields that are bound by id, with no behavior of its own.
 */
package com.mivavan.field_sales.fragments;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.mivavan.field_sales.R;
import com.google.android.material.tabs.TabLayout;

public class StockiestScreenFragment$HomeScreenViewHolder {

    @BindView(R.id.vpHomescreen)
    public ViewPager mVpOrderHistoryPager;

    @BindView(R.id.tabs)
    public TabLayout tabLayout;
}
