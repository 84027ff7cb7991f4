/*
 * Wires the views of the attendance screen's view holder from a root view and releases them again.
 * The constructor looks up each view by resource id and stores it in the matching public field of
 * the holder. unbind clears those same fields. The holder's constructor reaches this class through
 * ButterKnife.bind and keeps the result as the fragment's unbinder, which onDestroyView calls.
 */
package com.mivavan.field_sales.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;

import com.mivavan.field_sales.R;

import butterknife.internal.Utils;

/**
 * Binds each annotated field to its view by id. Utils.findRequiredViewAsType also casts to the declared type.
 */
public class AttendanceFragment$AttendanceViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields are filled. unbind sets it to null, which is how a second unbind call
   * is detected.
   */
  public AttendanceFragment.AttendanceViewHolder target;

  public AttendanceFragment$AttendanceViewHolder_ViewBinding(AttendanceFragment.AttendanceViewHolder target,
      View source) {
    this.target = target;

    // A required lookup throws IllegalStateException when the id is missing from source, so the
    // layout must contain every id below. Field names and ids differ in places: llPunchInOut comes
    // from lnr_bottomPart and attendanceCalendar from calendar1.
    target.img_captureAttendance = Utils.findRequiredViewAsType(source, R.id.img_captureAttendance, "field 'img_captureAttendance'", ImageView.class);
    target.btn_punchInOut = Utils.findRequiredViewAsType(source, R.id.btn_punchInOut, "field 'btn_punchInOut'", AppCompatButton.class);
    target.llPunchInOut = Utils.findRequiredViewAsType(source, R.id.lnr_bottomPart, "field 'llPunchInOut'", FrameLayout.class);
    target.img_captureImage = Utils.findRequiredViewAsType(source, R.id.img_captureImage, "field 'img_captureImage'", ImageView.class);
    target.attendanceCalendar = Utils.findRequiredViewAsType(source, R.id.calendar1, "field 'attendanceCalendar'", LinearLayout.class);
    target.lnr_progress = Utils.findRequiredViewAsType(source, R.id.lnr_progress, "field 'lnr_progress'", LinearLayout.class);
    // divider is kept as a plain View, so no cast is done.
    target.divider = Utils.findRequiredView(source, R.id.divider_attendance, "field 'divider'");
    target.progressBarAttendance = Utils.findRequiredViewAsType(source, R.id.progressAttendance, "field 'progressBarAttendance'", ProgressBar.class);
    target.rlAttendance = Utils.findRequiredViewAsType(source, R.id.rl_attendance, "field 'rlAttendance'", RelativeLayout.class);
    target.progressBarPunchInPunchOUt = Utils.findRequiredViewAsType(source, R.id.progress_bar_punch_in_upload, "field 'progressBarPunchInPunchOUt'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    AttendanceFragment.AttendanceViewHolder target = this.target;
    // A second call fails here because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field means the holder no longer references views once the view hierarchy is
    // torn down.
    target.img_captureAttendance = null;
    target.btn_punchInOut = null;
    target.llPunchInOut = null;
    target.img_captureImage = null;
    target.attendanceCalendar = null;
    target.lnr_progress = null;
    target.divider = null;
    target.progressBarAttendance = null;
    target.rlAttendance = null;
    target.progressBarPunchInPunchOUt = null;
  }
}
