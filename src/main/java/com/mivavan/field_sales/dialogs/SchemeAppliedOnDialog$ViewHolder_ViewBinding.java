/*
 * Binds the six views held by SchemeAppliedOnDialog.ViewHolder from the dialog's root view and
 * clears them on unbind. Each id must exist in the inflated layout, or the constructor throws
 * IllegalStateException naming the missing field.
 */
package com.mivavan.field_sales.dialogs;

import android.view.View;

import butterknife.Unbinder;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.customview.CustomButton;
import com.mivavan.field_sales.customview.CustomTextView;
import com.mivavan.field_sales.customview.RecyclerViewEmptySupport;

import butterknife.internal.Utils;

public class SchemeAppliedOnDialog$ViewHolder_ViewBinding implements Unbinder {
    public SchemeAppliedOnDialog.ViewHolder target;

    public SchemeAppliedOnDialog$ViewHolder_ViewBinding(SchemeAppliedOnDialog.ViewHolder target, View source) {
        this.target = target;

        target.mTvAppliedOn = Utils.findRequiredViewAsType(source, R.id.tvAppliedOn, "field 'mTvAppliedOn'", CustomTextView.class);
        target.mRvAppliedOn = Utils.findRequiredViewAsType(source, R.id.rvAppliedOn, "field 'mRvAppliedOn'", RecyclerViewEmptySupport.class);
        target.btnDone = Utils.findRequiredViewAsType(source, R.id.dialog_type_done, "field 'btnDone'", CustomButton.class);
        target.btnCancel = Utils.findRequiredViewAsType(source, R.id.dialog_type_cancel, "field 'btnCancel'", CustomButton.class);
        // vewCenter is declared as a plain View, so findRequiredView is used without a type check,
        // and any view class with this id is accepted.
        target.vewCenter = Utils.findRequiredView(source, R.id.view_center, "field 'vewCenter'");
        target.tvEmptyView = Utils.findRequiredViewAsType(source, R.id.fcovTVEmptyView, "field 'tvEmptyView'", CustomTextView.class);
    }

    @Override
    public void unbind() {
        SchemeAppliedOnDialog.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a second unbind throw instead of nulling the fields again.
        this.target = null;

        target.mTvAppliedOn = null;
        target.mRvAppliedOn = null;
        target.btnDone = null;
        target.btnCancel = null;
        target.vewCenter = null;
        target.tvEmptyView = null;
    }
}
