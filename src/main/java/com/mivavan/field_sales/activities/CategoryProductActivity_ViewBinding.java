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

import d.c.b;
import d.c.c_2;

/**
 * Binds the activity's views and wires three click handlers. The clickable views are kept here so
 * their listeners can be detached on unbind.
 */
public class CategoryProductActivity_ViewBinding implements Unbinder {
  public CategoryProductActivity target;

  public View btnAddOrderView;

  public View btnResetView;

  public View transparentView;

  public CategoryProductActivity_ViewBinding(CategoryProductActivity target, View source) {
    this.target = target;

    target.toolbar = c_2.c(source,
        R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.progressRelativeLayout = c_2.c(source,
        R.id.aodMainLayout, "field 'progressRelativeLayout'", RelativeLayout.class);
    target.progressBar = c_2.c(source,
        R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.viewPager = c_2.c(source,
        R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.tabLayout = c_2.c(source,
        R.id.tabs, "field 'tabLayout'", TabLayout.class);
    target.llBottomButtons = c_2.c(source,
        R.id.llBottomButtons, "field 'llBottomButtons'", LinearLayout.class);
    // Clickable views are found as plain views first; the cast is checked separately, so the
    // listener works on the view itself.
    View view = c_2.b(source,
        R.id.acpBtnAddOrder, "field 'btnAddOrder' and method 'onClickAddOrder'");
    target.btnAddOrder = c_2.a(view,
        R.id.acpBtnAddOrder, "field 'btnAddOrder'", Button.class);
    btnAddOrderView = view;
    // The listener calls the target captured at bind time and does not read this binding's field,
    // so clicks before unbind reach the activity.
    view.setOnClickListener(new b() {
      @Override
      public void a(View v) {
        target.onClickAddOrder();
      }
    });
    view = c_2.b(source,
        R.id.acpBtnReset, "field 'btnReset' and method 'onClickReset'");
    target.btnReset = c_2.a(view,
        R.id.acpBtnReset, "field 'btnReset'", Button.class);
    btnResetView = view;
    view.setOnClickListener(new b() {
      @Override
      public void a(View v) {
        target.onClickReset();
      }
    });
    view = c_2.b(source,
        R.id.rel_transperant, "field 'rel_transperant' and method 'onClickTransperant'");
    target.rel_transperant = c_2.a(view,
        R.id.rel_transperant, "field 'rel_transperant'", RelativeLayout.class);
    transparentView = view;
    view.setOnClickListener(new b() {
      @Override
      public void a(View v) {
        target.onClickTransperant();
      }
    });
    target.tv_noStockAvailable = c_2.c(source,
        R.id.tv_noStockAvailable, "field 'tv_noStockAvailable'", TextView.class);
    target.acpRVProductSearch = c_2.c(source,
        R.id.acpRVProductSearch, "field 'acpRVProductSearch'", RecyclerViewEmptySupport.class);
    target.stateful = c_2.c(source,
        R.id.stateful, "field 'stateful'", StatefulLayout.class);
    target.lnr_bottomSheet = c_2.c(source,
        R.id.lnr_bottomSheet, "field 'lnr_bottomSheet'", LinearLayout.class);
    target.tv_manufacturerName = c_2.c(source,
        R.id.tv_manufacturerName, "field 'tv_manufacturerName'", TextView.class);
    target.tv_manufacturerStockDate = c_2.c(source,
        R.id.tv_manufacturerStockDate, "field 'tv_manufacturerStockDate'", TextView.class);
    target.tv_manufacturerStock = c_2.c(source,
        R.id.tv_manufacturerStock, "field 'tv_manufacturerStock'", TextView.class);
    target.rel_manufaturerStockDetail = c_2.c(source,
        R.id.rel_manufaturerStockDetail, "field 'rel_manufaturerStockDetail'", RelativeLayout.class);
    // Divider views are bound as plain View with no type check.
    target.deviderManufacturerDetail = c_2.b(source,
        R.id.deviderManufacturerDetail, "field 'deviderManufacturerDetail'");
    target.tv_distributorName = c_2.c(source,
        R.id.tv_distributorName, "field 'tv_distributorName'", TextView.class);
    target.tv_distributorStockDate = c_2.c(source,
        R.id.tv_distributorStockDate, "field 'tv_distributorStockDate'", TextView.class);
    target.tv_distributorStock = c_2.c(source,
        R.id.tv_distributorStock, "field 'tv_distributorStock'", TextView.class);
    target.rel_distributorStockDetail = c_2.c(source,
        R.id.rel_distributorStockDetail, "field 'rel_distributorStockDetail'", RelativeLayout.class);
    target.deviderDistributorDetail = c_2.b(source,
        R.id.deviderDistributorDetail, "field 'deviderDistributorDetail'");
    target.tv_stockiestName = c_2.c(source,
        R.id.tv_stockiestName, "field 'tv_stockiestName'", TextView.class);
    target.tv_stockiestStockDate = c_2.c(source,
        R.id.tv_stockiestStockDate, "field 'tv_stockiestStockDate'", TextView.class);
    target.tv_stockiestStock = c_2.c(source,
        R.id.tv_stockiestStock, "field 'tv_stockiestStock'", TextView.class);
    target.rel_stockiestStockDetail = c_2.c(source,
        R.id.rel_stockiestStockDetail, "field 'rel_stockiestStockDetail'", RelativeLayout.class);
    target.lvCurrentProductStock = c_2.c(source,
        R.id.lv_currentProductStock, "field 'lvCurrentProductStock'", LinearLayout.class);
    target.tv_productName = c_2.c(source,
        R.id.tv_productName, "field 'tv_productName'", TextView.class);
    target.tv_productStockData = c_2.c(source,
        R.id.tv_productStockData, "field 'tv_productStockData'", TextView.class);
    target.tv_NegativeValue = c_2.c(source,
        R.id.tv_NegativeValue, "field 'tv_NegativeValue'", TextView.class);
  }

  @Override
  public void a() {
    CategoryProductActivity target = this.target;
    // Unbinding twice throws; the owner must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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

    // Listeners are removed after the fields are nulled, so no later tap can reach a released
    // activity through these views.
    btnAddOrderView.setOnClickListener(null);
    btnAddOrderView = null;
    btnResetView.setOnClickListener(null);
    btnResetView = null;
    transparentView.setOnClickListener(null);
    transparentView = null;
  }
}
