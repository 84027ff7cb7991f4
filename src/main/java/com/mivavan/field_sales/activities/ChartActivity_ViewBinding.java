/*
 * Connects ChartActivity's three view fields to views in source by id. findRequiredViewAsType
 * fails at bind time if a view is missing or has the wrong type. unbind clears the fields and the
 * target together, so a second call throws.
 */
package com.mivavan.field_sales.activities;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.customview.NonSwipeableViewPager;
import com.google.android.material.tabs.TabLayout;

import butterknife.internal.Utils;

public class ChartActivity_ViewBinding implements Unbinder {
    public ChartActivity target;

    public ChartActivity_ViewBinding(ChartActivity target2, View source) {
        this.target = target2;
        // The message string names the field in the failure raised when the id is absent or has a
        // different type.
        target2.mViewPager = Utils.findRequiredViewAsType(source, R.id.container, "field 'mViewPager'", NonSwipeableViewPager.class);
        target2.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
        target2.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        ChartActivity target2 = this.target;
        if (target2 == null) {
            // Clearing target below makes this the guard against a second unbind.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target2.mViewPager = null;
        target2.tabLayout = null;
        target2.toolbar = null;
    }
}
