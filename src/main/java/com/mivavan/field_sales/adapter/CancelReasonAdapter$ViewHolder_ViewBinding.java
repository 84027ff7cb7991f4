/*
 * Binds a CancelReasonAdapter row holder to the reason text and its radio button, and clears both
 * on unbind. Each required lookup throws if the id is missing or the view has another type.
 * Calling unbind a second time throws IllegalStateException because the target is already null.
 */
package com.mivavan.field_sales.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivavan.field_sales.R;

public class CancelReasonAdapter$ViewHolder_ViewBinding implements Unbinder {

    public CancelReasonAdapter.ViewHolder target;

    public CancelReasonAdapter$ViewHolder_ViewBinding(CancelReasonAdapter.ViewHolder target, View source) {
        this.target = target;
        target.txtMsg = Utils.findRequiredViewAsType(source, R.id.noorder_txt_message, "field 'txtMsg'", TextView.class);
        target.ivCheck = Utils.findRequiredViewAsType(source, R.id.noorder_rb, "field 'ivCheck'", AppCompatRadioButton.class);
    }

    @Override
    public void unbind() {
        CancelReasonAdapter.ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.txtMsg = null;
            target.ivCheck = null;
        }
    }
}
