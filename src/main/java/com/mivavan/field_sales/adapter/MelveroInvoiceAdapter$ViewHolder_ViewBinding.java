/*
 * Binds each TextView field of MelveroInvoiceAdapter.ViewHolder to its view inside an invoice row,
 * then clears those fields on unbind. The constructor looks up every field by resource id under
 * the given source view, and unbind nulls the same fields. The two lists must stay in step when a
 * field is added to the holder.
 */
package com.mivavan.field_sales.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;

import com.mivavan.field_sales.R;

import butterknife.internal.Utils;

public class MelveroInvoiceAdapter$ViewHolder_ViewBinding implements Unbinder {

   public MelveroInvoiceAdapter.ViewHolder target;

   /**
    * Each lookup uses ButterKnife's findRequiredViewAsType. It throws an exception naming the
    * quoted field if the id is absent from the row or the view there is not a TextView.
    */
   public MelveroInvoiceAdapter$ViewHolder_ViewBinding(MelveroInvoiceAdapter.ViewHolder target, View source) {
      this.target = target;

      target.txtInvoiceNumber = Utils.findRequiredViewAsType(source, R.id.txtInvoiceNumber, "field 'txtInvoiceNumber'", TextView.class);
      target.txtInvoiceAmount = Utils.findRequiredViewAsType(source, R.id.txtInvoiceAmount, "field 'txtInvoiceAmount'", TextView.class);
      target.txtInvoicePendingAmount = Utils.findRequiredViewAsType(source, R.id.txtInvoicePendingAmount, "field 'txtInvoicePendingAmount'", TextView.class);
      target.txtInvoiceNumberLable = Utils.findRequiredViewAsType(source, R.id.txtInvoiceNumberLable, "field 'txtInvoiceNumberLable'", TextView.class);
      target.txtInvoiceAmountLable = Utils.findRequiredViewAsType(source, R.id.txtInvoiceAmountLable, "field 'txtInvoiceAmountLable'", TextView.class);
      target.txtInvoicePendingAmountLable = Utils.findRequiredViewAsType(source, R.id.txtInvoicePendingAmountLable, "field 'txtInvoicePendingAmountLable'", TextView.class);
      target.txtInvoiceDate = Utils.findRequiredViewAsType(source, R.id.txtInvoiceDate, "field 'txtInvoiceDate'", TextView.class);
      // The txtSynced field reads the view with id txtInvoiceSynced, so the field name and the id
      // differ here.
      target.txtSynced = Utils.findRequiredViewAsType(source, R.id.txtInvoiceSynced, "field 'txtSynced'", TextView.class);
   }

   @Override
   @CallSuper
   public void unbind() {
      MelveroInvoiceAdapter.ViewHolder target = this.target;
      // The reference is cleared before the fields, so a second unbind finds target null and
      // throws instead of running again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target = null;

      target.txtInvoiceNumber = null;
      target.txtInvoiceAmount = null;
      target.txtInvoicePendingAmount = null;
      target.txtInvoiceNumberLable = null;
      target.txtInvoiceAmountLable = null;
      target.txtInvoicePendingAmountLable = null;
      target.txtInvoiceDate = null;
      target.txtSynced = null;
   }
}
