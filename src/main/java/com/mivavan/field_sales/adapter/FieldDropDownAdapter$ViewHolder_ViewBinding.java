/*
 * Puts the route name CustomTextView from a source view into the given
 * FieldDropDownAdapter$ViewHolder, and unbind sets that field back to null.
 */
package com.mivavan.field_sales.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.customview.CustomTextView;

public class FieldDropDownAdapter$ViewHolder_ViewBinding implements Unbinder {
    public FieldDropDownAdapter$ViewHolder target;

    public FieldDropDownAdapter$ViewHolder_ViewBinding(FieldDropDownAdapter$ViewHolder target, View source) {
        // The view is written straight into the passed target, which is kept for unbind.
        this.target = target;
        // Throws if source has no view with this id or the view is not a CustomTextView, so the
        // row layout must contain it.
        target.txtRoutesName = Utils.findRequiredViewAsType(source, R.id.routes_spinner_txt_routename, "field 'txtRoutesName'", CustomTextView.class);
    }

    @Override
    public void unbind() {
        FieldDropDownAdapter$ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.txtRoutesName = null;
    }
}
