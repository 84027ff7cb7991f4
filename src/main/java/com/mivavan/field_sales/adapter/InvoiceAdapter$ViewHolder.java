/*
 * Holds the views of one invoice row: number, amount and pending amount values with their label
 * views, the row's main layout and a synced indicator. The fields are filled when
 * InvoiceAdapter$ViewHolder_ViewBinding is constructed for this holder, by the ids in the
 * annotations.
 */
package com.mivavan.field_sales.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.mivavan.field_sales.R;

import app.ui.list2.CardOutlineHolder;

public class InvoiceAdapter$ViewHolder extends CardOutlineHolder {

    @BindView(R.id.txtInvoiceNumber)
    public TextView txtInvoiceNumber;

    @BindView(R.id.txtInvoiceAmount)
    public TextView txtInvoiceAmount;

    @BindView(R.id.txtInvoicePendingAmount)
    public TextView txtInvoicePendingAmount;

    @BindView(R.id.llmainLayout)
    public LinearLayout llmainLayout;

    @BindView(R.id.txtInvoiceNumberLable)
    public TextView txtInvoiceNumberLable;

    @BindView(R.id.txtInvoiceAmountLable)
    public TextView txtInvoiceAmountLable;

    @BindView(R.id.txtInvoicePendingAmountLable)
    public TextView txtInvoicePendingAmountLable;

    /**
     * The field is named txtSynced but bound to the view id txtInvoiceSynced.
     */
    @BindView(R.id.txtInvoiceSynced)
    public TextView txtSynced;

    protected InvoiceAdapter$ViewHolder(View itemView) {
        super(itemView);
    }
}
