/*
 * Binds the views of a category-product screen to fields of a CategoryProductActivity and wires
 * three click handlers, using ButterKnife's helper calls. The constructor looks up every view by
 * resource ID inside the given root view, assigns it to the activity and attaches listeners that
 * forward clicks to activity methods. unbind() reverses this: it nulls every field it set and
 * detaches the three listeners. The constructor must finish before unbind() is called, and
 * unbind() may run only once per instance.
 */
package com.mivavan.field_sales.activities;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.customview.RecyclerViewEmptySupport;
import com.mivavan.field_sales.emptystate.StatefulLayout;
import com.google.android.material.tabs.TabLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Implements Unbinder so the owner can release all view references through one unbind() call when
 * the views go away.
 */
public class CategoryProductActivity_ViewBinding implements Unbinder {
  /**
   * Kept so unbind() knows which activity to clear; null after unbind(), which is how a second
   * call is detected.
   */
  public CategoryProductActivity target;

  /**
   * Each clickable view is held here, apart from the activity's field, so unbind() can still reach
   * it to remove its listener.
   */
  public View btnAddOrderView;

  public View btnResetView;

  public View transparentView;

  /**
   * Each lookup searches source, and ButterKnife's required-view helpers throw if the ID is absent
   * or the view has the wrong type, so a layout missing any of these IDs fails here rather than
   * later with a null field.
   */
  public CategoryProductActivity_ViewBinding(CategoryProductActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source,
        R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.progressRelativeLayout = Utils.findRequiredViewAsType(source,
        R.id.aodMainLayout, "field 'progressRelativeLayout'", RelativeLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source,
        R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.viewPager = Utils.findRequiredViewAsType(source,
        R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source,
        R.id.tabs, "field 'tabLayout'", TabLayout.class);
    target.llBottomButtons = Utils.findRequiredViewAsType(source,
        R.id.llBottomButtons, "field 'llBottomButtons'", LinearLayout.class);
    // A single lookup serves both the field and the click handler, so the error description names
    // both; a missing view is then reported against both uses.
    View view = Utils.findRequiredView(source,
        R.id.acpBtnAddOrder, "field 'btnAddOrder' and method 'onClickAddOrder'");
    // castView checks the already-found view against Button instead of searching again.
    target.btnAddOrder = Utils.castView(view,
        R.id.acpBtnAddOrder, "field 'btnAddOrder'", Button.class);
    btnAddOrderView = view;
    // The debouncing listener suppresses repeated clicks that arrive before it re-enables itself,
    // so a fast double tap calls onClickAddOrder once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAddOrder();
      }
    });
    view = Utils.findRequiredView(source,
        R.id.acpBtnReset, "field 'btnReset' and method 'onClickReset'");
    target.btnReset = Utils.castView(view,
        R.id.acpBtnReset, "field 'btnReset'", Button.class);
    btnResetView = view;
    // Same pattern as the add-order button: onClickReset runs through a debounced listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickReset();
      }
    });
    // This RelativeLayout is clickable through the same lookup-cast-listen sequence, forwarding to
    // onClickTransperant.
    view = Utils.findRequiredView(source,
        R.id.rel_transperant, "field 'rel_transperant' and method 'onClickTransperant'");
    target.rel_transperant = Utils.castView(view,
        R.id.rel_transperant, "field 'rel_transperant'", RelativeLayout.class);
    transparentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTransperant();
      }
    });
    target.tv_noStockAvailable = Utils.findRequiredViewAsType(source,
        R.id.tv_noStockAvailable, "field 'tv_noStockAvailable'", TextView.class);
    target.acpRVProductSearch = Utils.findRequiredViewAsType(source,
        R.id.acpRVProductSearch, "field 'acpRVProductSearch'", RecyclerViewEmptySupport.class);
    target.stateful = Utils.findRequiredViewAsType(source,
        R.id.stateful, "field 'stateful'", StatefulLayout.class);
    target.lnr_bottomSheet = Utils.findRequiredViewAsType(source,
        R.id.lnr_bottomSheet, "field 'lnr_bottomSheet'", LinearLayout.class);
    target.tv_manufacturerName = Utils.findRequiredViewAsType(source,
        R.id.tv_manufacturerName, "field 'tv_manufacturerName'", TextView.class);
    target.tv_manufacturerStockDate = Utils.findRequiredViewAsType(source,
        R.id.tv_manufacturerStockDate, "field 'tv_manufacturerStockDate'", TextView.class);
    target.tv_manufacturerStock = Utils.findRequiredViewAsType(source,
        R.id.tv_manufacturerStock, "field 'tv_manufacturerStock'", TextView.class);
    target.rel_manufaturerStockDetail = Utils.findRequiredViewAsType(source,
        R.id.rel_manufaturerStockDetail, "field 'rel_manufaturerStockDetail'", RelativeLayout.class);
    // The field is a plain View, so findRequiredView is used without a type check.
    target.deviderManufacturerDetail = Utils.findRequiredView(source,
        R.id.deviderManufacturerDetail, "field 'deviderManufacturerDetail'");
    target.tv_distributorName = Utils.findRequiredViewAsType(source,
        R.id.tv_distributorName, "field 'tv_distributorName'", TextView.class);
    target.tv_distributorStockDate = Utils.findRequiredViewAsType(source,
        R.id.tv_distributorStockDate, "field 'tv_distributorStockDate'", TextView.class);
    target.tv_distributorStock = Utils.findRequiredViewAsType(source,
        R.id.tv_distributorStock, "field 'tv_distributorStock'", TextView.class);
    target.rel_distributorStockDetail = Utils.findRequiredViewAsType(source,
        R.id.rel_distributorStockDetail, "field 'rel_distributorStockDetail'", RelativeLayout.class);
    target.deviderDistributorDetail = Utils.findRequiredView(source,
        R.id.deviderDistributorDetail, "field 'deviderDistributorDetail'");
    target.tv_stockiestName = Utils.findRequiredViewAsType(source,
        R.id.tv_stockiestName, "field 'tv_stockiestName'", TextView.class);
    target.tv_stockiestStockDate = Utils.findRequiredViewAsType(source,
        R.id.tv_stockiestStockDate, "field 'tv_stockiestStockDate'", TextView.class);
    target.tv_stockiestStock = Utils.findRequiredViewAsType(source,
        R.id.tv_stockiestStock, "field 'tv_stockiestStock'", TextView.class);
    target.rel_stockiestStockDetail = Utils.findRequiredViewAsType(source,
        R.id.rel_stockiestStockDetail, "field 'rel_stockiestStockDetail'", RelativeLayout.class);
    // The resource ID and the field name differ here; the description string uses the field name
    // so error messages point at the activity field.
    target.lvCurrentProductStock = Utils.findRequiredViewAsType(source,
        R.id.lv_currentProductStock, "field 'lvCurrentProductStock'", LinearLayout.class);
    target.tv_productName = Utils.findRequiredViewAsType(source,
        R.id.tv_productName, "field 'tv_productName'", TextView.class);
    target.tv_productStockData = Utils.findRequiredViewAsType(source,
        R.id.tv_productStockData, "field 'tv_productStockData'", TextView.class);
    target.tv_NegativeValue = Utils.findRequiredViewAsType(source,
        R.id.tv_NegativeValue, "field 'tv_NegativeValue'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copying to a local lets this.target be cleared first while the activity's fields can still
    // be nulled below.
    CategoryProductActivity target = this.target;
    // A second unbind() finds target null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to views of a layout that may be torn
    // down; using them after this gives null.
    target.toolbar = null;
    target.progressRelativeLayout = null;
    target.progressBar = null;
    target.viewPager = null;
    target.tabLayout = null;
    target.llBottomButtons = null;
    target.btnAddOrder = null;
    target.btnReset = null;
    target.rel_transperant = null;
    target.tv_noStockAvailable = null;
    target.acpRVProductSearch = null;
    target.stateful = null;
    target.lnr_bottomSheet = null;
    target.tv_manufacturerName = null;
    target.tv_manufacturerStockDate = null;
    target.tv_manufacturerStock = null;
    target.rel_manufaturerStockDetail = null;
    target.deviderManufacturerDetail = null;
    target.tv_distributorName = null;
    target.tv_distributorStockDate = null;
    target.tv_distributorStock = null;
    target.rel_distributorStockDetail = null;
    target.deviderDistributorDetail = null;
    target.tv_stockiestName = null;
    target.tv_stockiestStockDate = null;
    target.tv_stockiestStock = null;
    target.rel_stockiestStockDetail = null;
    target.lvCurrentProductStock = null;
    target.tv_productName = null;
    target.tv_productStockData = null;
    target.tv_NegativeValue = null;

    // The anonymous listeners capture target, so removing them stops the views from holding the
    // activity; this relies on the constructor having set all three views, otherwise these calls
    // would throw.
    btnAddOrderView.setOnClickListener(null);
    btnAddOrderView = null;
    btnResetView.setOnClickListener(null);
    btnResetView = null;
    transparentView.setOnClickListener(null);
    transparentView = null;
  }
}
