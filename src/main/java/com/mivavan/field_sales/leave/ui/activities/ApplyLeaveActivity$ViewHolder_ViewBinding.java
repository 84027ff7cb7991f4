/*
 * Binds each view field of ApplyLeaveActivity.ViewHolder to a view found under a given root and
 * later releases those references. The constructor looks up every field by its layout id through
 * Utils.findRequiredViewAsType, which throws if the id is absent or the view is not of the
 * requested class; the quoted field name goes into that error message. unbind nulls every field
 * and the stored target, so it can be called only once per binding.
 */
package com.mivavan.field_sales.leave.ui.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.spinnerEdittext.materialSpinner.MaterialBetterSpinner;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import butterknife.internal.Utils;

public class ApplyLeaveActivity$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder being bound; kept so unbind can clear its fields, and set to null by unbind to mark
     * the binding as released.
     */
    private ApplyLeaveActivity.ViewHolder target;

    /**
     * source is the root view to search. Every lookup is required, so the layout must contain each
     * id with a compatible view class, or construction fails on the first missing one.
     */
    public ApplyLeaveActivity$ViewHolder_ViewBinding(ApplyLeaveActivity.ViewHolder target, View source) {
        this.target = target;

        // The field name and the id name differ here: mToolBar is read from R.id.toolbar.
        target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
        target.tilTNo = Utils.findRequiredViewAsType(source, R.id.tilTNo, "field 'tilTNo'", TextInputLayout.class);
        target.edtTNo = Utils.findRequiredViewAsType(source, R.id.edt_t_no, "field 'edtTNo'", TextInputEditText.class);
        target.tilDepartment = Utils.findRequiredViewAsType(source, R.id.tilDepartment, "field 'tilDepartment'", TextInputLayout.class);
        target.edtDepartment = Utils.findRequiredViewAsType(source, R.id.edt_department, "field 'edtDepartment'", TextInputEditText.class);
        target.tilLeaveType = Utils.findRequiredViewAsType(source, R.id.til_leave_type, "field 'tilLeaveType'", TextInputLayout.class);
        target.edtLeaveType = Utils.findRequiredViewAsType(source, R.id.edt_leave_type, "field 'edtLeaveType'", MaterialBetterSpinner.class);
        target.tilForDays = Utils.findRequiredViewAsType(source, R.id.tilForDays, "field 'tilForDays'", TextInputLayout.class);
        target.edtForDays = Utils.findRequiredViewAsType(source, R.id.edt_for_days, "field 'edtForDays'", MaterialBetterSpinner.class);
        target.llFullDayLeave = Utils.findRequiredViewAsType(source, R.id.ll_full_day_leave, "field 'llFullDayLeave'", LinearLayout.class);
        // tilFromDate and tilToDate come from ids named llFromDate and llToDate, so the layout
        // must declare those ids as TextInputLayout views.
        target.tilFromDate = Utils.findRequiredViewAsType(source, R.id.llFromDate, "field 'tilFromDate'", TextInputLayout.class);
        target.edtFromDate = Utils.findRequiredViewAsType(source, R.id.edt_from_day, "field 'edtFromDate'", TextInputEditText.class);
        target.tilToDate = Utils.findRequiredViewAsType(source, R.id.llToDate, "field 'tilToDate'", TextInputLayout.class);
        target.edtToDate = Utils.findRequiredViewAsType(source, R.id.edt_to_date, "field 'edtToDate'", TextInputEditText.class);
        target.tilHalfDayDate = Utils.findRequiredViewAsType(source, R.id.tilHalfDayDate, "field 'tilHalfDayDate'", TextInputLayout.class);
        target.edtHalfDayDate = Utils.findRequiredViewAsType(source, R.id.edtHalfDayDate, "field 'edtHalfDayDate'", TextInputEditText.class);
        target.tilForHalfDays = Utils.findRequiredViewAsType(source, R.id.tilForHalfDay, "field 'tilForHalfDays'", TextInputLayout.class);
        target.edtHalfDay = Utils.findRequiredViewAsType(source, R.id.edt_half_day, "field 'edtHalfDay'", MaterialBetterSpinner.class);
        target.tilReasonForLeave = Utils.findRequiredViewAsType(source, R.id.tilReasonForLeave, "field 'tilReasonForLeave'", TextInputLayout.class);
        target.edtReasonForLeave = Utils.findRequiredViewAsType(source, R.id.edt_reason_for_leave, "field 'edtReasonForLeave'", TextInputEditText.class);
        target.tilAddress = Utils.findRequiredViewAsType(source, R.id.tilAddress, "field 'tilAddress'", TextInputLayout.class);
        target.edtAddress = Utils.findRequiredViewAsType(source, R.id.edt_address, "field 'edtAddress'", TextInputEditText.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.btnSendRequest = Utils.findRequiredViewAsType(source, R.id.btn_SendRequest, "field 'btnSendRequest'", AppCompatButton.class);
        target.progressBarAddLeave = Utils.findRequiredViewAsType(source, R.id.progress_bar_add_leave_upload, "field 'progressBarAddLeave'", ProgressBar.class);
        target.llLayoutFocus = Utils.findRequiredViewAsType(source, R.id.llLayoutFocus, "field 'llLayoutFocus'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ApplyLeaveActivity.ViewHolder target = this.target;
        // A second unbind on the same binding fails here, because the first call already set
        // target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The stored target is cleared before its fields, so the guard above rejects any later
        // call even though this method keeps a local reference to finish the nulling.
        this.target = null;

        target.mToolBar = null;
        target.tilTNo = null;
        target.edtTNo = null;
        target.tilDepartment = null;
        target.edtDepartment = null;
        target.tilLeaveType = null;
        target.edtLeaveType = null;
        target.tilForDays = null;
        target.edtForDays = null;
        target.llFullDayLeave = null;
        target.tilFromDate = null;
        target.edtFromDate = null;
        target.tilToDate = null;
        target.edtToDate = null;
        target.tilHalfDayDate = null;
        target.edtHalfDayDate = null;
        target.tilForHalfDays = null;
        target.edtHalfDay = null;
        target.tilReasonForLeave = null;
        target.edtReasonForLeave = null;
        target.tilAddress = null;
        target.edtAddress = null;
        target.progressBar = null;
        target.btnSendRequest = null;
        target.progressBarAddLeave = null;
        target.llLayoutFocus = null;
    }
}
