/*
 * Connects RetailerCategoryDialogAddRetailer's five @BindView fields to the views of its inflated
 * layout and releases them again. The constructor looks each id up in the source view and stores
 * the result in the dialog's public fields. unbind nulls the same fields and can run only once.
 */
package com.mivavan.field_sales.dialogs;

import android.view.View;

import butterknife.Unbinder;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.customview.CustomButton;
import com.mivavan.field_sales.customview.CustomTextView;
import com.mivavan.field_sales.customview.RecyclerViewEmptySupport;

import butterknife.internal.Utils;

public class RetailerCategoryDialogAddRetailer_ViewBinding implements Unbinder {
    public RetailerCategoryDialogAddRetailer target;

    public RetailerCategoryDialogAddRetailer_ViewBinding(RetailerCategoryDialogAddRetailer target,
                                                         View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException naming the field if an id is missing
        // from the layout or the view has another type, so each id here must match the dialog's
        // @BindView annotation.
        target.lvMelvero = Utils.findRequiredViewAsType(source, R.id.dialogcomplain_list, "field 'lvMelvero'", RecyclerViewEmptySupport.class);
        target.tvEmptyView = Utils.findRequiredViewAsType(source, R.id.fcovTVEmptyView, "field 'tvEmptyView'", CustomTextView.class);
        target.btnDone = Utils.findRequiredViewAsType(source, R.id.dialogcomplain_btn_ok, "field 'btnDone'", CustomButton.class);
        target.btnCancel = Utils.findRequiredViewAsType(source, R.id.dialogcomplain_btn_cancel, "field 'btnCancel'", CustomButton.class);
        target.tvHeader=Utils.findRequiredViewAsType(source,R.id.tv_header,"field 'tvHeader'",CustomTextView.class);
    }

    @Override
    public void unbind() {
        RetailerCategoryDialogAddRetailer target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lvMelvero = null;
        target.tvEmptyView = null;
        target.btnDone = null;
        target.btnCancel = null;
        target.tvHeader=null;
    }
}
