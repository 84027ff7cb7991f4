/*
 * Fills the eight view fields of an invoice row holder from the row's view and clears them again
 * in unbind. Each field is read from the resource id of the same name, except txtSynced, which
 * comes from txtInvoiceSynced. The holder's fields are usable only between construction of this
 * object and its unbind call.
 */
package com.mivavan.field_sales.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivavan.field_sales.R;

public class InvoiceAdapter$ViewHolder_ViewBinding implements Unbinder {
    public InvoiceAdapter$ViewHolder target;

    /**
     * Each lookup throws an IllegalStateException with the quoted field name when the id is absent
     * from the layout or the view is not of the requested class, so every one of these eight views
     * must exist in the row layout.
     */
    public InvoiceAdapter$ViewHolder_ViewBinding(com.mivavan.field_sales.adapter.InvoiceAdapter$ViewHolder target, View source) {
        this.target = target;

        target.txtInvoiceNumber = Utils.findRequiredViewAsType(source, R.id.txtInvoiceNumber, "field 'txtInvoiceNumber'", TextView.class);
        target.txtInvoiceAmount = Utils.findRequiredViewAsType(source, R.id.txtInvoiceAmount, "field 'txtInvoiceAmount'", TextView.class);
        target.txtInvoicePendingAmount = Utils.findRequiredViewAsType(source, R.id.txtInvoicePendingAmount, "field 'txtInvoicePendingAmount'", TextView.class);
        target.llmainLayout = Utils.findRequiredViewAsType(source, R.id.llmainLayout, "field 'llmainLayout'", LinearLayout.class);
        target.txtInvoiceNumberLable = Utils.findRequiredViewAsType(source, R.id.txtInvoiceNumberLable, "field 'txtInvoiceNumberLable'", TextView.class);
        target.txtInvoiceAmountLable = Utils.findRequiredViewAsType(source, R.id.txtInvoiceAmountLable, "field 'txtInvoiceAmountLable'", TextView.class);
        target.txtInvoicePendingAmountLable = Utils.findRequiredViewAsType(source, R.id.txtInvoicePendingAmountLable, "field 'txtInvoicePendingAmountLable'", TextView.class);
        target.txtSynced = Utils.findRequiredViewAsType(source, R.id.txtInvoiceSynced, "field 'txtSynced'", TextView.class);
    }

    @Override
    public void unbind() {
        com.mivavan.field_sales.adapter.InvoiceAdapter$ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes unbind work once; a second call hits the check
        // above and throws. Nulling the fields drops the holder's references to the row's views.
        this.target = null;

        target.txtInvoiceNumber = null;
        target.txtInvoiceAmount = null;
        target.txtInvoicePendingAmount = null;
        target.llmainLayout = null;
        target.txtInvoiceNumberLable = null;
        target.txtInvoiceAmountLable = null;
        target.txtInvoicePendingAmountLable = null;
        target.txtSynced = null;
    }
}
