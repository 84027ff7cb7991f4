/*
 * Connects a category row's views to its holder and releases them again, following ButterKnife's
 * Unbinder contract. The constructor fills both fields when the holder is created, and unbind
 * clears them.
 */
package com.mivavan.field_sales.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;

import butterknife.Unbinder;

import com.mivavan.field_sales.R;

import butterknife.internal.Utils;

public class RetailerCategoryDialogAddRetailerAdapter$ViewHolder_ViewBinding implements Unbinder {
    public RetailerCategoryDialogAddRetailerAdapter.ViewHolder target;

    public RetailerCategoryDialogAddRetailerAdapter$ViewHolder_ViewBinding(RetailerCategoryDialogAddRetailerAdapter.ViewHolder target, View source) {
        this.target = target;
        // Each lookup throws if the row lacks the id or the view has another type, so a holder
        // never starts with a null field.
        target.txtMsg = Utils.findRequiredViewAsType(source, R.id.noorder_txt_message, "field 'txtMsg'", TextView.class);
        target.ivCheck = Utils.findRequiredViewAsType(source, R.id.noorder_rb, "field 'ivCheck'", AppCompatRadioButton.class);
    }

    @Override
    public void unbind() {
        RetailerCategoryDialogAddRetailerAdapter.ViewHolder target = this.target;
        // A second call finds target already null and throws, so bindings can be cleared only
        // once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.txtMsg = null;
        target.ivCheck = null;

    }
}
