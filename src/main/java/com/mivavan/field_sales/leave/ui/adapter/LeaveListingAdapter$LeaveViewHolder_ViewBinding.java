/*
 * Binds a LeaveListingAdapter.LeaveViewHolder's five view fields to views found by id under a
 * row's root view, and later clears them again. The constructor does every lookup at once. unbind
 * releases them and may be called only once afterward.
 */
package com.mivavan.field_sales.leave.ui.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.customview.CustomTextView;

public class LeaveListingAdapter$LeaveViewHolder_ViewBinding implements Unbinder {
  public LeaveListingAdapter.LeaveViewHolder target;

  public LeaveListingAdapter$LeaveViewHolder_ViewBinding(LeaveListingAdapter.LeaveViewHolder target,
      View source) {
    this.target = target;

    // Each lookup casts to the field's view type. It fails with an exception naming the field when
    // the id is absent or the view has another type.
    target.tvLeaveDay = Utils.findRequiredViewAsType(source, R.id.tvLeaveDay, "field 'tvLeaveDay'", CustomTextView.class);
    target.tvLeaveType = Utils.findRequiredViewAsType(source, R.id.tvLeaveType, "field 'tvLeaveType'", CustomTextView.class);
    target.tvLeaveFromToDate = Utils.findRequiredViewAsType(source, R.id.tvLeaveFromToDate, "field 'tvLeaveFromToDate'", CustomTextView.class);
    target.tvLeaveStatus = Utils.findRequiredViewAsType(source, R.id.tvLeaveStatus, "field 'tvLeaveStatus'", CustomTextView.class);
    target.ivLeaveSentStatus = Utils.findRequiredViewAsType(source, R.id.ivLeaveSentStatus, "field 'ivLeaveSentStatus'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    LeaveListingAdapter.LeaveViewHolder target = this.target;
    // Clearing target before the fields means a second unbind call throws here instead of silently
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLeaveDay = null;
    target.tvLeaveType = null;
    target.tvLeaveFromToDate = null;
    target.tvLeaveStatus = null;
    target.ivLeaveSentStatus = null;
  }
}
