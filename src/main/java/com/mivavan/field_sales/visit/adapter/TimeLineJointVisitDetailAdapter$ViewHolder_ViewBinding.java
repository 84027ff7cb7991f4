/*
 * Fills the six view fields of a joint-visit timeline row holder by looking up each required id in
 * the row view, then nulls them again on unbind. The constructor does all lookups at once, so the
 * holder's fields are usable as soon as it exists. Each instance can be unbound only once.
 */
package com.mivavan.field_sales.visit.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.customview.CustomTextView;

public class TimeLineJointVisitDetailAdapter$ViewHolder_ViewBinding implements Unbinder {
  public TimeLineJointVisitDetailAdapter.ViewHolder target;

  public TimeLineJointVisitDetailAdapter$ViewHolder_ViewBinding(
      TimeLineJointVisitDetailAdapter.ViewHolder target, View source) {
    this.target = target;

    // A required lookup fails with an error that names the field when the id is absent or the view
    // has another type, so a layout change shows up when the holder is built.
    target.tvRetailerName = Utils.findRequiredViewAsType(source, R.id.tvRetailerName, "field 'tvRetailerName'", CustomTextView.class);
    target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tvDuration, "field 'tvDuration'", CustomTextView.class);
    // The separator is kept as a plain View, so it needs no type cast.
    target.viewRecyclerViewSeparator = Utils.findRequiredView(source, R.id.view_recyclerview_separator, "field 'viewRecyclerViewSeparator'");
    target.tvVisitTime = Utils.findRequiredViewAsType(source, R.id.tvVisitTime, "field 'tvVisitTime'", CustomTextView.class);
    target.tvVisitTimeFormat = Utils.findRequiredViewAsType(source, R.id.tvVisitTimeFormat, "field 'tvVisitTimeFormat'", CustomTextView.class);
    target.rvVisitUserWise = Utils.findRequiredViewAsType(source, R.id.rvVisitUserWise, "field 'rvVisitUserWise'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    TimeLineJointVisitDetailAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRetailerName = null;
    target.tvDuration = null;
    target.viewRecyclerViewSeparator = null;
    target.tvVisitTime = null;
    target.tvVisitTimeFormat = null;
    target.rvVisitUserWise = null;
  }
}
