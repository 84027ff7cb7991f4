/*
 * Routes clicks on the GPS, manual and odometer views to the holder's single onClick, which
 * receives the clicked view to tell them apart. Each listener is debounced. unbind removes all
 * three listeners and drops the holder, so the views no longer reference it.
 */
package com.mivavan.field_sales.fragments;

import android.view.View;

import butterknife.Unbinder;

import com.mivavan.field_sales.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class BSDFAddMileageDialog$ViewHolder_ViewBinding implements Unbinder {
  public BSDFAddMileageDialog$ViewHolder target;

  /**
   * Saved because the holder has no field for this view, and unbind needs it to detach the
   * listener.
   */
  public View gpsView;

  public View manualView;

  public View odometerView;

  /**
   * Target is saved to the field until unbind clears it.
   */
  public BSDFAddMileageDialog$ViewHolder_ViewBinding(final BSDFAddMileageDialog$ViewHolder target,
                                                     View source) {
    this.target = target;

    View view;
    // The lookup throws IllegalStateException if tvGPS is missing from source, and likewise for
    // the other two ids.
    view = Utils.findRequiredView(source, R.id.tvGPS, "method 'onClick'");
    gpsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        // The handler sees which view was clicked.
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvManual, "method 'onClick'");
    manualView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvOdometer, "method 'onClick'");
    odometerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws, since the target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    gpsView.setOnClickListener(null);
    gpsView = null;
    manualView.setOnClickListener(null);
    manualView = null;
    odometerView.setOnClickListener(null);
    odometerView = null;
  }
}
