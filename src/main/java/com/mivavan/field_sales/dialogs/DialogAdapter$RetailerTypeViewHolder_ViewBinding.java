/*
 * Fills a RetailerTypeViewHolder's label and radio-button fields from the row view by id, and
 * nulls them on unbind. A missing or mistyped view throws an exception naming the field, and a
 * second unbind throws because target is already cleared.
 */
package com.mivavan.field_sales.dialogs;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;

import butterknife.Unbinder;

import com.mivavan.field_sales.R;

import butterknife.internal.Utils;

public class DialogAdapter$RetailerTypeViewHolder_ViewBinding implements Unbinder {
    public DialogAdapter.RetailerTypeViewHolder target;

    public DialogAdapter$RetailerTypeViewHolder_ViewBinding(DialogAdapter.RetailerTypeViewHolder target, View source) {
        this.target = target;

        target.txtMsg = Utils.findRequiredViewAsType(source, R.id.noorder_txt_message, "field 'txtMsg'", TextView.class);
        target.ivCheck = Utils.findRequiredViewAsType(source, R.id.noorder_rb, "field 'ivCheck'", AppCompatRadioButton.class);
    }

    @Override
    public void unbind() {
        DialogAdapter.RetailerTypeViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtMsg = null;
        target.ivCheck = null;
    }
}
