/*
 * ButterKnife.bind finds this binder for ViewHolderAttendanceList by appending _ViewBinding to the
 * holder's binary class name. The constructor copies twelve views from one inflated attendance row
 * into the holder's public fields, throwing if any id is absent or has the wrong type. unbind sets
 * the same twelve fields back to null.
 */
package com.mivavan.field_sales.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.customview.CustomTextView;
import com.mivavan.field_sales.customview.roundedimageview.RoundedImageView;

import butterknife.internal.Utils;

public class AttendanceListAdapter$ViewHolderAttendanceList_ViewBinding implements Unbinder {
  public AttendanceListAdapter.ViewHolderAttendanceList target;

  public AttendanceListAdapter$ViewHolderAttendanceList_ViewBinding(
      AttendanceListAdapter.ViewHolderAttendanceList target, View source) {
    this.target = target;

    // The casts follow the field types: CustomTextView for times and labels, ImageView for both
    // sync markers, RoundedImageView for both photos and LinearLayout for both section containers.
    target.tv_inTime = Utils.findRequiredViewAsType(source, R.id.tv_inTime, "field 'tv_inTime'", CustomTextView.class);
    target.tv_OutTime = Utils.findRequiredViewAsType(source, R.id.tv_OutTime, "field 'tv_OutTime'", CustomTextView.class);
    target.tv_InStatus = Utils.findRequiredViewAsType(source, R.id.tv_InStatus, "field 'tv_InStatus'", CustomTextView.class);
    target.tv_OutStatus = Utils.findRequiredViewAsType(source, R.id.tv_OutStatus, "field 'tv_OutStatus'", CustomTextView.class);
    target.tv_sentNotSentStatus_Punch_In = Utils.findRequiredViewAsType(source, R.id.tv_sentNotSentStatus_Punch_In, "field 'tv_sentNotSentStatus_Punch_In'", ImageView.class);
    target.tv_sentNotSentStatus_Punch_Out = Utils.findRequiredViewAsType(source, R.id.tv_sentNotSentStatus_Punch_Out, "field 'tv_sentNotSentStatus_Punch_Out'", ImageView.class);
    // The adapter only shows or hides the dividers, so they are bound as plain View with no cast.
    target.viewPunchInDivider = Utils.findRequiredView(source, R.id.view_punch_in_divider, "field 'viewPunchInDivider'");
    target.viewPunchOutDivider = Utils.findRequiredView(source, R.id.view_punch_out_divider, "field 'viewPunchOutDivider'");
    target.img_inImage = Utils.findRequiredViewAsType(source, R.id.img_inImage, "field 'img_inImage'", RoundedImageView.class);
    // The field img_OutImage comes from the id img_outImage; renaming either side means keeping
    // the other in step.
    target.img_OutImage = Utils.findRequiredViewAsType(source, R.id.img_outImage, "field 'img_OutImage'", RoundedImageView.class);
    target.llAttendnacePunchIn = Utils.findRequiredViewAsType(source, R.id.ll_attendanceDetail_punch_in, "field 'llAttendnacePunchIn'", LinearLayout.class);
    target.llAttendnacePunchOut = Utils.findRequiredViewAsType(source, R.id.ll_attendanceDetail_punch_out, "field 'llAttendnacePunchOut'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AttendanceListAdapter.ViewHolderAttendanceList target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing the fields makes a second unbind fail at the check above.
    this.target = null;

    target.tv_inTime = null;
    target.tv_OutTime = null;
    target.tv_InStatus = null;
    target.tv_OutStatus = null;
    target.tv_sentNotSentStatus_Punch_In = null;
    target.tv_sentNotSentStatus_Punch_Out = null;
    target.viewPunchInDivider = null;
    target.viewPunchOutDivider = null;
    target.img_inImage = null;
    target.img_OutImage = null;
    target.llAttendnacePunchIn = null;
    target.llAttendnacePunchOut = null;
  }
}
