/*
 * Connects RetailerTypeDialogAddRetailer's six @BindView fields to the views of its inflated
 * layout and clears them on unbind. Each lookup fails with IllegalStateException if the id is
 * absent from the layout or the view is of another class, so the ids here and in the dialog's
 * annotations must stay in step.
 */
package com.mivavan.field_sales.dialogs;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.customview.CustomButton;
import com.mivavan.field_sales.customview.CustomTextView;
import com.mivavan.field_sales.customview.RecyclerViewEmptySupport;

import butterknife.internal.Utils;

public class RetailerTypeDialogAddRetailer_ViewBinding implements Unbinder {
    public RetailerTypeDialogAddRetailer target;

    public RetailerTypeDialogAddRetailer_ViewBinding(RetailerTypeDialogAddRetailer target,
                                                     View source) {
        this.target = target;

        target.btnCancel = Utils.findRequiredViewAsType(source, R.id.dialog_type_cancel, "field 'btnCancel'", CustomButton.class);
        target.btnDone = Utils.findRequiredViewAsType(source, R.id.dialog_type_done, "field 'btnDone'", CustomButton.class);
        target.dialogTypeTitle = Utils.findRequiredViewAsType(source, R.id.dialog_type_title, "field 'dialogTypeTitle'", CustomTextView.class);
        target.lvMelvero = Utils.findRequiredViewAsType(source,
                R.id.dialog_type_list, "field 'lvMelvero'", RecyclerViewEmptySupport.class);
        target.tvEmptyView = Utils.findRequiredViewAsType(source, R.id.fcovTVEmptyView, "field 'tvEmptyView'", CustomTextView.class);
        // llHeader is bound as a LinearLayout, so the layout's ll_header element must be a
        // LinearLayout or a subclass of it.
        target.llHeader = Utils.findRequiredViewAsType(source, R.id.ll_header, "field 'llHeader'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        RetailerTypeDialogAddRetailer target = this.target;
        // A second unbind call throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnCancel = null;
        target.btnDone = null;
        target.dialogTypeTitle = null;
        target.lvMelvero = null;
        target.tvEmptyView = null;
        target.llHeader = null;
    }
}
