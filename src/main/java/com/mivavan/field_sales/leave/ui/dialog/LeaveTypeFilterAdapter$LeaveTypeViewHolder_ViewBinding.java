/*
 * Binds the type holder's label field to the row view with the tv_statusLabel id and clears it in
 * unbind. unbind may run only once.
 */
package com.mivavan.field_sales.leave.ui.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.customview.CustomTextView;

public class LeaveTypeFilterAdapter$LeaveTypeViewHolder_ViewBinding implements Unbinder {
  public LeaveTypeFilterAdapter.LeaveTypeViewHolder target;

  public LeaveTypeFilterAdapter$LeaveTypeViewHolder_ViewBinding(
      LeaveTypeFilterAdapter.LeaveTypeViewHolder target, View source) {
    this.target = target;

    // The lookup fails with an exception naming the field if the id is missing or the view is not
    // a CustomTextView.
    target.tvStatusLabel = Utils.findRequiredViewAsType(source, R.id.tv_statusLabel, "field 'tvStatusLabel'", CustomTextView.class);
  }

  @Override
  public void unbind() {
    LeaveTypeFilterAdapter.LeaveTypeViewHolder target = this.target;
    // Setting target to null first makes any repeated unbind call throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvStatusLabel = null;
  }
}
