/*
 * Fills the sixteen view fields of an InvoiceHistoryAdapter$ViewHolder from its item view and
 * clears them again, in the form ButterKnife's Unbinder expects. The constructor looks each id up
 * in the given view and casts it, while unbind() nulls the same fields and drops the holder
 * reference. The two must be called in that order and unbind() only once, since a second call
 * finds target null and throws.
 */
package com.mivavan.field_sales.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivavan.field_sales.R;

public class InvoiceHistoryAdapter$ViewHolder_ViewBinding implements Unbinder {
   /**
    * Non-null from construction until unbind(); its nullness is what marks the bindings as
    * cleared.
    */
   public InvoiceHistoryAdapter$ViewHolder target;

   public InvoiceHistoryAdapter$ViewHolder_ViewBinding(InvoiceHistoryAdapter$ViewHolder target, View view) {
      this.target = target;
      // findRequiredViewAsType fails with an exception quoting the given field description when
      // the id is absent from the view or the view is not of the requested class, so a layout
      // lacking any of these ids cannot be bound at all.
      target.txtDate = Utils.findRequiredViewAsType(view, R.id.txtDate, "field 'txtDate'", TextView.class);
      target.txtCollectedAmount = Utils.findRequiredViewAsType(view, R.id.txtCollectedAmount, "field 'txtCollectedAmount'", TextView.class);
      target.txtCollectedBy = Utils.findRequiredViewAsType(view, R.id.txtCollectedBy, "field 'txtCollectedBy'", TextView.class);
      // Ids and field names differ in places: txt_bankNameLabel feeds txtBankNameLabel here, and
      // txtInvoiceSynced feeds txtSynced further down.
      target.txtBankNameLabel = Utils.findRequiredViewAsType(view, R.id.txt_bankNameLabel, "field 'txtBankNameLabel'", TextView.class);
      target.txtBankName = Utils.findRequiredViewAsType(view, R.id.txtBankName, "field 'txtBankName'", TextView.class);
      target.txtChequeNo = Utils.findRequiredViewAsType(view, R.id.txtChequeNo, "field 'txtChequeNo'", TextView.class);
      target.tv_lbl_chequeNo = Utils.findRequiredViewAsType(view, R.id.tv_lbl_chequeNo, "field 'tv_lbl_chequeNo'", TextView.class);
      target.lblNote = Utils.findRequiredViewAsType(view, R.id.lbl_note, "field 'lblNote'", TextView.class);
      target.txtNote = Utils.findRequiredViewAsType(view, R.id.txtNote, "field 'txtNote'", TextView.class);
      target.lblTxtReceipt = Utils.findRequiredViewAsType(view, R.id.lbl_txtReceipt, "field 'lblTxtReceipt'", TextView.class);
      target.txtReceipt = Utils.findRequiredViewAsType(view, R.id.txtReceipt, "field 'txtReceipt'", TextView.class);
      target.llReceipt = Utils.findRequiredViewAsType(view, R.id.llReceipt, "field 'llReceipt'", LinearLayout.class);
      target.llBankName = Utils.findRequiredViewAsType(view, R.id.llBankName, "field 'llBankName'", LinearLayout.class);
      target.llChequeNo = Utils.findRequiredViewAsType(view, R.id.llChequeNo, "field 'llChequeNo'", LinearLayout.class);
      target.llmainLayout = Utils.findRequiredViewAsType(view, R.id.llmainLayout, "field 'llmainLayout'", LinearLayout.class);
      target.txtSynced = Utils.findRequiredViewAsType(view, R.id.txtInvoiceSynced, "field 'txtSynced'", TextView.class);
   }

   @Override
   public void unbind() {
      InvoiceHistoryAdapter$ViewHolder target = this.target;
      if (target != null) {
         // Cleared before the fields so that a repeat call takes the throwing branch.
         this.target = null;
         target.txtDate = null;
         target.txtCollectedAmount = null;
         target.txtCollectedBy = null;
         target.txtBankNameLabel = null;
         target.txtBankName = null;
         target.txtChequeNo = null;
         target.tv_lbl_chequeNo = null;
         target.lblNote = null;
         target.txtNote = null;
         target.lblTxtReceipt = null;
         target.txtReceipt = null;
         target.llReceipt = null;
         target.llBankName = null;
         target.llChequeNo = null;
         target.llmainLayout = null;
         target.txtSynced = null;
      } else {
         throw new IllegalStateException("Bindings already cleared.");
      }
   }
}
