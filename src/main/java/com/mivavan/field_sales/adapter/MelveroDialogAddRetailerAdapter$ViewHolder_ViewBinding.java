/*
 * Fills the six view fields of an add-retailer dialog row holder (four texts, a radio button and a
 * checkbox) from a row view, and unbind clears them again. Binding happens once, at construction.
 * Unbind sets the stored target to null before clearing the fields, so a second unbind finds null
 * and throws instead of clearing twice.
 */
package com.mivavan.field_sales.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatRadioButton;

import butterknife.Unbinder;

import com.mivavan.field_sales.R;

import butterknife.internal.Utils;

public class MelveroDialogAddRetailerAdapter$ViewHolder_ViewBinding implements Unbinder {
    public MelveroDialogAddRetailerAdapter.ViewHolder target;

    public MelveroDialogAddRetailerAdapter$ViewHolder_ViewBinding(MelveroDialogAddRetailerAdapter.ViewHolder target, View source) {
        this.target = target;

        target.txtName = Utils.findRequiredViewAsType(source, R.id.melvero_dialog_adapter_txt_name, "field 'txtName'", TextView.class);
        target.txtContactPerson = Utils.findRequiredViewAsType(source, R.id.melvero_dialog_adapter_txt_contactperson, "field 'txtContactPerson'", TextView.class);
        target.txtContactNumber = Utils.findRequiredViewAsType(source, R.id.melvero_dialog_adapter_txt_contactnumber, "field 'txtContactNumber'", TextView.class);
        target.txtMail = Utils.findRequiredViewAsType(source, R.id.melvero_dialog_adapter_txt_mail, "field 'txtMail'", TextView.class);
        // Both selection controls are required even though the adapter shows only one of them at a
        // time, so a row layout lacking either id fails here.
        target.rbMelveroSelection = Utils.findRequiredViewAsType(source, R.id.melvero_dialog_adapter_rb, "field 'rbMelveroSelection'", AppCompatRadioButton.class);
        target.cbMelveroSelection = Utils.findRequiredViewAsType(source, R.id.melvero_dialog_adapter_cb, "field 'cbMelveroSelection'", AppCompatCheckBox.class);
    }

    @Override
    public void unbind() {
        MelveroDialogAddRetailerAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtName = null;
        target.txtContactPerson = null;
        target.txtContactNumber = null;
        target.txtMail = null;
        target.rbMelveroSelection = null;
        target.cbMelveroSelection = null;
    }
}
