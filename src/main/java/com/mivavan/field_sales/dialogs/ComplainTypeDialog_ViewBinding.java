/*
 * Assigns the four annotated views of ComplainTypeDialog by looking up their ids in a root view,
 * and sets those fields back to null on unbind. Each lookup throws an exception naming the field
 * if the id is missing or the view type differs.
 */
package com.mivavan.field_sales.dialogs;

import android.view.View;

import butterknife.Unbinder;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.customview.CustomButton;
import com.mivavan.field_sales.customview.CustomTextView;
import com.mivavan.field_sales.customview.RecyclerViewEmptySupport;

import butterknife.internal.Utils;

public class ComplainTypeDialog_ViewBinding implements Unbinder {
    public ComplainTypeDialog target;

    public ComplainTypeDialog_ViewBinding(ComplainTypeDialog target, View source) {
        this.target = target;

        target.listView = Utils.findRequiredViewAsType(source, R.id.dialogcomplain_list, "field 'listView'", RecyclerViewEmptySupport.class);
        target.tvEmptyView = Utils.findRequiredViewAsType(source, R.id.fcovTVEmptyView, "field 'tvEmptyView'", CustomTextView.class);
        target.btnDone = Utils.findRequiredViewAsType(source, R.id.dialogcomplain_btn_ok, "field 'btnDone'", CustomButton.class);
        target.btnCancel = Utils.findRequiredViewAsType(source, R.id.dialogcomplain_btn_cancel, "field 'btnCancel'", CustomButton.class);
    }

    @Override
    public void unbind() {
        ComplainTypeDialog target = this.target;
        // Unbinding twice throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listView = null;
        target.tvEmptyView = null;
        target.btnDone = null;
        target.btnCancel = null;
    }
}
