/*
 * Binds the activity's ViewHolder to its layout. The constructor looks up each required view by id
 * and stores it in the holder's fields. It also attaches debounced click listeners: taps on the
 * start and stop views go to onClick, and taps on the send button go to saveGPSExpense. The three
 * clickable views are kept in this object so unbind() can detach their listeners later. unbind()
 * works only once; after that the target is null and a second call throws.
 */
package com.mivavan.field_sales.activities;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.customview.CustomTextView;
import com.google.android.material.appbar.AppBarLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ZenlaNixActivity$ViewHolder_ViewBinding implements Unbinder {
  public ZenlaNixActivity.ViewHolder target;

  public View viewStartLocation;

  public View viewStopLocation;

  public View viewSendExpense;

  public ZenlaNixActivity$ViewHolder_ViewBinding(final ZenlaNixActivity.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    // These lookups throw if the id is missing from the inflated layout, so removing one of these
    // ids breaks construction.
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBar, "field 'appBarLayout'", AppBarLayout.class);
    target.viewShadow = Utils.findRequiredView(source, R.id.view_shadow, "field 'viewShadow'");
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The view is fetched once and then cast because it serves both as a field and as a click
    // source; the description text names both for error messages.
    view = Utils.findRequiredView(source, R.id.tvStartLocation, "field 'tvStartLocation' and method 'onClick'");
    target.tvStartLocation = Utils.castView(view, R.id.tvStartLocation, "field 'tvStartLocation'", TextView.class);
    // The clicked view is kept so that unbind() can remove its listener later.
    viewStartLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvStopLocation, "field 'tvStopLocation' and method 'onClick'");
    target.tvStopLocation = Utils.castView(view, R.id.tvStopLocation, "field 'tvStopLocation'", TextView.class);
    viewStopLocation = view;
    // Start and stop share target.onClick, which tells the two apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tvDistance, "field 'tvDistance'", TextView.class);
    target.tvDistanceUnit = Utils.findRequiredViewAsType(source, R.id.tvDistanceUnit, "field 'tvDistanceUnit'", CustomTextView.class);
    view = Utils.findRequiredView(source, R.id.addexpense_btn_SendExpense, "field 'btnSendExpense' and method 'saveGPSExpense'");
    target.btnSendExpense = Utils.castView(view, R.id.addexpense_btn_SendExpense, "field 'btnSendExpense'", AppCompatButton.class);
    viewSendExpense = view;
    // Unlike the two location views, this listener calls saveGPSExpense without passing the view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveGPSExpense();
      }
    });
  }

  @Override
  public void unbind() {
    ZenlaNixActivity.ViewHolder target = this.target;
    // Taking target into a local and nulling the field first makes a repeated call fail here
    // instead of working on cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appBarLayout = null;
    target.viewShadow = null;
    target.toolbar = null;
    target.tvStartLocation = null;
    target.tvStopLocation = null;
    target.tvDistance = null;
    target.tvDistanceUnit = null;
    target.btnSendExpense = null;

    viewStartLocation.setOnClickListener(null);
    viewStartLocation = null;
    viewStopLocation.setOnClickListener(null);
    viewStopLocation = null;
    viewSendExpense.setOnClickListener(null);
    viewSendExpense = null;
  }
}
