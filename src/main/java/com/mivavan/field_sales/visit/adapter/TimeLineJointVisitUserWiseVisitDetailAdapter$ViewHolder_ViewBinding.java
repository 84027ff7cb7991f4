/*
 * Fills the four view fields of a per-user timeline row holder by finding each required id in the
 * row view, and clears them on unbind. The hsvMain field is looked up under the id
 * hsvActivityType, so the field name and the id differ. A second unbind throws because the target
 * is already cleared.
 */
package com.mivavan.field_sales.visit.adapter;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.customview.CustomTextView;

public class TimeLineJointVisitUserWiseVisitDetailAdapter$ViewHolder_ViewBinding implements Unbinder {
  public TimeLineJointVisitUserWiseVisitDetailAdapter.ViewHolder target;

  public TimeLineJointVisitUserWiseVisitDetailAdapter$ViewHolder_ViewBinding(
      TimeLineJointVisitUserWiseVisitDetailAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvRetailerName = Utils.findRequiredViewAsType(source, R.id.tvRetailerName, "field 'tvRetailerName'", CustomTextView.class);
    target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tvDuration, "field 'tvDuration'", CustomTextView.class);
    // Field and id names differ here, so renaming either one must keep this id in step with the
    // layout.
    target.hsvMain = Utils.findRequiredViewAsType(source, R.id.hsvActivityType, "field 'hsvMain'", HorizontalScrollView.class);
    target.llActivityType = Utils.findRequiredViewAsType(source, R.id.llActivityType, "field 'llActivityType'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    TimeLineJointVisitUserWiseVisitDetailAdapter.ViewHolder target = this.target;
    // Calling unbind twice throws here instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRetailerName = null;
    target.tvDuration = null;
    target.hsvMain = null;
    target.llActivityType = null;
  }
}
