/*
 * Looks up the seven annotated views of CancelOrderReasonDialog by id in a root view and assigns
 * them to the dialog's fields, then clears those fields again on unbind. The constructor must run
 * after the dialog's layout is set, because each lookup needs the view to exist in source.
 */
package com.mivavan.field_sales.dialogs;

import android.view.View;

import butterknife.Unbinder;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.customview.CustomButton;
import com.mivavan.field_sales.customview.CustomTextView;
import com.mivavan.field_sales.customview.RecyclerViewEmptySupport;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import butterknife.internal.Utils;

public class CancelOrderReasonDialog_ViewBinding implements Unbinder {
    public CancelOrderReasonDialog target;

    public CancelOrderReasonDialog_ViewBinding(CancelOrderReasonDialog target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field in the quoted text if the id is missing
        // or the view has a different type. A layout change therefore surfaces at bind time
        // instead of later as a null field.
        target.listView = Utils.findRequiredViewAsType(source, R.id.dialogcomplain_list, "field 'listView'", RecyclerViewEmptySupport.class);
        target.tvEmptyView = Utils.findRequiredViewAsType(source, R.id.fcovTVEmptyView, "field 'tvEmptyView'", CustomTextView.class);
        target.btnDone = Utils.findRequiredViewAsType(source, R.id.dialogcomplain_btn_ok, "field 'btnDone'", CustomButton.class);
        target.btnCancel = Utils.findRequiredViewAsType(source, R.id.dialogcomplain_btn_cancel, "field 'btnCancel'", CustomButton.class);
        target.tilReason = Utils.findRequiredViewAsType(source, R.id.tilReason, "field 'tilReason'", TextInputLayout.class);
        target.edtOtherReason = Utils.findRequiredViewAsType(source, R.id.edtOtherReason, "field 'edtOtherReason'", TextInputEditText.class);
        target.tvHeader = Utils.findRequiredViewAsType(source, R.id.tv_header, "field 'tvHeader'", CustomTextView.class);
    }

    @Override
    public void unbind() {
        CancelOrderReasonDialog target = this.target;
        // A second unbind throws because target is already null, so each binding can be cleared
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listView = null;
        target.tvEmptyView = null;
        target.btnDone = null;
        target.btnCancel = null;
        target.tilReason = null;
        target.edtOtherReason = null;
        target.tvHeader = null;
    }
}
