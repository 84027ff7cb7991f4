/*
 * Holds the views of one invoice history row for a RecyclerView: date, collected amount and
 * collector, bank and cheque details, note, receipt and sync state, each in a public field for the
 * adapter to fill. The constructor only passes the item view up, so every field stays null until
 * InvoiceHistoryAdapter$ViewHolder_ViewBinding is constructed with this holder and that view.
 */
package com.mivavan.field_sales.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.mivavan.field_sales.R;

public class InvoiceHistoryAdapter$ViewHolder extends RecyclerView.ViewHolder {
   @BindView(R.id.lbl_note)
   public TextView lblNote;
   @BindView(R.id.lbl_txtReceipt)
   public TextView lblTxtReceipt;
   @BindView(R.id.llBankName)
   public LinearLayout llBankName;
   @BindView(R.id.llChequeNo)
   public LinearLayout llChequeNo;
   @BindView(R.id.llReceipt)
   public LinearLayout llReceipt;
   @BindView(R.id.llmainLayout)
   public LinearLayout llmainLayout;
   @BindView(R.id.tv_lbl_chequeNo)
   public TextView tv_lbl_chequeNo;
   @BindView(R.id.txtBankName)
   public TextView txtBankName;
   @BindView(R.id.txt_bankNameLabel)
   public TextView txtBankNameLabel;
   @BindView(R.id.txtChequeNo)
   public TextView txtChequeNo;
   @BindView(R.id.txtCollectedAmount)
   public TextView txtCollectedAmount;
   @BindView(R.id.txtCollectedBy)
   public TextView txtCollectedBy;
   @BindView(R.id.txtDate)
   public TextView txtDate;
   @BindView(R.id.txtNote)
   public TextView txtNote;
   @BindView(R.id.txtReceipt)
   public TextView txtReceipt;
   /**
    * Named txtSynced but bound to the txtInvoiceSynced id.
    */
   @BindView(R.id.txtInvoiceSynced)
   public TextView txtSynced;

   protected InvoiceHistoryAdapter$ViewHolder(View itemView) {
      super(itemView);
   }
}
