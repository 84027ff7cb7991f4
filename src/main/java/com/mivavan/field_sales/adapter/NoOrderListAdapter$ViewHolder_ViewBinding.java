/*
 * Fills the two view fields of a no-order row's ViewHolder from its item view by resource id and
 * clears them again on unbind. The constructor must run first. unbind may run only once, because a
 * second call finds target already null and throws.
 */
package com.mivavan.field_sales.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatRadioButton;

import butterknife.Unbinder;

import com.mivavan.field_sales.R;

import butterknife.internal.Utils;

public class NoOrderListAdapter$ViewHolder_ViewBinding implements Unbinder {
    public NoOrderListAdapter.ViewHolder target;

    public NoOrderListAdapter$ViewHolder_ViewBinding(NoOrderListAdapter.ViewHolder target, View source) {
        this.target = target;

        // Required lookups stop construction with an error naming the quoted field if the id is
        // missing or the view has another class.
        target.txtMsg = Utils.findRequiredViewAsType(source, R.id.noorder_txt_message, "field 'txtMsg'", AppCompatRadioButton.class);
        target.viewShadow = Utils.findRequiredView(source, R.id.view, "field 'viewShadow'");
    }

    @Override
    public void unbind() {
        NoOrderListAdapter.ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before its fields, so any later unbind call fails at the null
        // check above.
        this.target = null;

        target.txtMsg = null;
        target.viewShadow = null;
    }
}
