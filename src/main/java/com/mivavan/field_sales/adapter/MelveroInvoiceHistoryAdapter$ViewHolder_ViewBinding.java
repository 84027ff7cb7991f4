/*
 * Binds the sixteen view fields of MelveroInvoiceHistoryAdapter.ViewHolder to views in a
 * payment-history row and nulls them on unbind. Twelve fields are TextViews and four are
 * LinearLayouts. The constructor and unbind cover the same sixteen fields, so a field added to the
 * holder needs a line in both.
 */
package com.mivavan.field_sales.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;

import com.mivavan.field_sales.R;

import butterknife.internal.Utils;

public class MelveroInvoiceHistoryAdapter$ViewHolder_ViewBinding implements Unbinder {

   public MelveroInvoiceHistoryAdapter.ViewHolder target;

   /**
    * Every lookup uses findRequiredViewAsType. A row layout that lacks one of these ids, or holds
    * a different view class under it, fails here with an exception naming the field.
    */
   public MelveroInvoiceHistoryAdapter$ViewHolder_ViewBinding(MelveroInvoiceHistoryAdapter.ViewHolder target, View source) {
      this.target = target;

      target.txtDate = Utils.findRequiredViewAsType(source, R.id.txtDate, "field 'txtDate'", TextView.class);
      target.txtCollectedAmount = Utils.findRequiredViewAsType(source, R.id.txtCollectedAmount, "field 'txtCollectedAmount'", TextView.class);
      target.txtCollectedBy = Utils.findRequiredViewAsType(source, R.id.txtCollectedBy, "field 'txtCollectedBy'", TextView.class);
      // Several ids differ from their field names, such as txt_bankNameLabel, lbl_note and
      // lbl_txtReceipt, so match each field by its id argument, not by spelling.
      target.txtBankNameLabel = Utils.findRequiredViewAsType(source, R.id.txt_bankNameLabel, "field 'txtBankNameLabel'", TextView.class);
      target.txtBankName = Utils.findRequiredViewAsType(source, R.id.txtBankName, "field 'txtBankName'", TextView.class);
      target.txtChequeNo = Utils.findRequiredViewAsType(source, R.id.txtChequeNo, "field 'txtChequeNo'", TextView.class);
      target.tv_lbl_chequeNo = Utils.findRequiredViewAsType(source, R.id.tv_lbl_chequeNo, "field 'tv_lbl_chequeNo'", TextView.class);
      target.lblNote = Utils.findRequiredViewAsType(source, R.id.lbl_note, "field 'lblNote'", TextView.class);
      target.txtNote = Utils.findRequiredViewAsType(source, R.id.txtNote, "field 'txtNote'", TextView.class);
      target.lblTxtReceipt = Utils.findRequiredViewAsType(source, R.id.lbl_txtReceipt, "field 'lblTxtReceipt'", TextView.class);
      target.txtReceipt = Utils.findRequiredViewAsType(source, R.id.txtReceipt, "field 'txtReceipt'", TextView.class);
      // The adapter switches the visibility of three of these LinearLayouts: llReceipt, llBankName
      // and llChequeNo.
      target.llReceipt = Utils.findRequiredViewAsType(source, R.id.llReceipt, "field 'llReceipt'", LinearLayout.class);
      target.llBankName = Utils.findRequiredViewAsType(source, R.id.llBankName, "field 'llBankName'", LinearLayout.class);
      target.llChequeNo = Utils.findRequiredViewAsType(source, R.id.llChequeNo, "field 'llChequeNo'", LinearLayout.class);
      target.llmainLayout = Utils.findRequiredViewAsType(source, R.id.llmainLayout, "field 'llmainLayout'", LinearLayout.class);
      // The sync badge uses the id txtInvoiceSynced, the same id the invoice row uses for its
      // badge.
      target.txtSynced = Utils.findRequiredViewAsType(source, R.id.txtInvoiceSynced, "field 'txtSynced'", TextView.class);
   }

   @Override
   @CallSuper
   public void unbind() {
      MelveroInvoiceHistoryAdapter.ViewHolder target = this.target;
      // A second unbind finds target already null and throws rather than nulling the fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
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
   }
}
