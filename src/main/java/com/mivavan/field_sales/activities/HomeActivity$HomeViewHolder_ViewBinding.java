/*
 * Connects the five layout views of the home screen (toolbar, navigation view, drawer, app bar and
 * coordinator layout) to a HomeActivity.HomeViewHolder. The constructor looks each one up by id in
 * the source view and checks its type; unbind nulls them again and releases the holder.
 */
package com.mivavan.field_sales.activities;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivavan.field_sales.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;

public class HomeActivity$HomeViewHolder_ViewBinding implements Unbinder {
  public HomeActivity.HomeViewHolder target;

  public HomeActivity$HomeViewHolder_ViewBinding(HomeActivity.HomeViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has another type, so a
    // constructor that finishes has set all five fields.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.navigationView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'navigationView'", NavigationView.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.appBarHome = Utils.findRequiredViewAsType(source, R.id.appBarHome, "field 'appBarHome'", AppBarLayout.class);
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
  }

  @Override
  public void unbind() {
    HomeActivity.HomeViewHolder target = this.target;
    // A second unbind throws here because target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.navigationView = null;
    target.drawerLayout = null;
    target.appBarHome = null;
    target.coordinatorLayout = null;
  }
}
