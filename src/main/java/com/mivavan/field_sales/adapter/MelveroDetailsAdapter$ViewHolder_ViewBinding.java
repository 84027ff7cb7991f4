/*
 * Copies the four text views of one melvero details row from an inflated view into the holder's
 * fields, and unbind clears them again. The constructor needs a view that contains all four ids;
 * unbind forgets the holder before clearing it, so only the first call clears anything.
 */
package com.mivavan.field_sales.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.mivavan.field_sales.R;

import butterknife.internal.Utils;

public class MelveroDetailsAdapter$ViewHolder_ViewBinding implements Unbinder {
    public MelveroDetailsAdapter$ViewHolder target;

    public MelveroDetailsAdapter$ViewHolder_ViewBinding(MelveroDetailsAdapter$ViewHolder target, View source) {
        this.target = target;

        // Each lookup finds the view by id under source and casts it, throwing with the quoted
        // field name when the id is missing or the view has another type.
        target.txtName = Utils.findRequiredViewAsType(source, R.id.stockistdetails_txt_melvero_name, "field 'txtName'", TextView.class);
        target.txtContactPerson = Utils.findRequiredViewAsType(source, R.id.stockistdetails_txt_melvero_person_name, "field 'txtContactPerson'", TextView.class);
        target.txtNumber = Utils.findRequiredViewAsType(source, R.id.stockistdetails_txt__melvero_contactnumber, "field 'txtNumber'", TextView.class);
        target.txtEmail = Utils.findRequiredViewAsType(source, R.id.stockistdetails_txt_melvero_email, "field 'txtEmail'", TextView.class);
    }

    @Override
    public void unbind() {
        MelveroDetailsAdapter$ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtName = null;
        target.txtContactPerson = null;
        target.txtNumber = null;
        target.txtEmail = null;
    }
}
