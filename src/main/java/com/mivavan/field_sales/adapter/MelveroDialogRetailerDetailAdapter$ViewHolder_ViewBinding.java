/*
 * Fills the six view fields of a retailer detail dialog row holder from a row view, and unbind
 * clears them. The four texts are looked up as CustomTextView, matching the holder's field types.
 * Unbind nulls its stored target first, so a repeated call throws instead of running twice.
 */
package com.mivavan.field_sales.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatRadioButton;

import butterknife.Unbinder;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.customview.CustomTextView;

import butterknife.internal.Utils;

public class MelveroDialogRetailerDetailAdapter$ViewHolder_ViewBinding implements Unbinder {
    public MelveroDialogRetailerDetailAdapter.ViewHolder target;

    public MelveroDialogRetailerDetailAdapter$ViewHolder_ViewBinding(MelveroDialogRetailerDetailAdapter.ViewHolder target, View source) {
        this.target = target;

        // The ids match those of the add-retailer row holder. Each lookup throws with the quoted
        // field name when its view is missing or has another type.
        target.txtName = Utils.findRequiredViewAsType(source, R.id.melvero_dialog_adapter_txt_name, "field 'txtName'", CustomTextView.class);
        target.txtContactPerson = Utils.findRequiredViewAsType(source, R.id.melvero_dialog_adapter_txt_contactperson, "field 'txtContactPerson'", CustomTextView.class);
        target.txtContactNumber = Utils.findRequiredViewAsType(source, R.id.melvero_dialog_adapter_txt_contactnumber, "field 'txtContactNumber'", CustomTextView.class);
        target.txtMail = Utils.findRequiredViewAsType(source, R.id.melvero_dialog_adapter_txt_mail, "field 'txtMail'", CustomTextView.class);
        target.rbMelveroSelection = Utils.findRequiredViewAsType(source, R.id.melvero_dialog_adapter_rb, "field 'rbMelveroSelection'", AppCompatRadioButton.class);
        target.cbMelveroSelection = Utils.findRequiredViewAsType(source, R.id.melvero_dialog_adapter_cb, "field 'cbMelveroSelection'", AppCompatCheckBox.class);
    }

    @Override
    public void unbind() {
        MelveroDialogRetailerDetailAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing drops the holder's references to the row's views.
        target.txtName = null;
        target.txtContactPerson = null;
        target.txtContactNumber = null;
        target.txtMail = null;
        target.rbMelveroSelection = null;
        target.cbMelveroSelection = null;
    }
}
