/*
 * Wires the views of one outstanding-collection history row into its holder and later releases
 * them. The constructor looks up each required view in the inflated row and stores it in the
 * matching holder field. unbind() returns the holder to its empty state by nulling the same
 * fields. Each lookup fails fast when an id is absent or has another view type, so the row layout
 * and this list must change together.
 */
package com.mivavan.field_sales.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivavan.field_sales.R;

public class OutstandingCollectionHistoryAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder being filled. unbind() sets it to null, which is how a repeated unbind is detected.
     */
    public OutstandingCollectionHistoryAdapter.ViewHolder target;

    public OutstandingCollectionHistoryAdapter$ViewHolder_ViewBinding(OutstandingCollectionHistoryAdapter.ViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing from source or the view is not of
        // the given class. The quoted field name goes into that error message.
        target.txtDate = Utils.findRequiredViewAsType(source, R.id.txtDate, "field 'txtDate'", TextView.class);
        target.txtCollectedAmount = Utils.findRequiredViewAsType(source, R.id.txtCollectedAmount, "field 'txtCollectedAmount'", TextView.class);
        target.txtCollectedBy = Utils.findRequiredViewAsType(source, R.id.txtCollectedBy, "field 'txtCollectedBy'", TextView.class);
        target.txtBankNameLabel = Utils.findRequiredViewAsType(source, R.id.txt_bankNameLabel, "field 'txtBankNameLabel'", TextView.class);
        target.txtBankName = Utils.findRequiredViewAsType(source, R.id.txtBankName, "field 'txtBankName'", TextView.class);
        target.txtChequeNo = Utils.findRequiredViewAsType(source, R.id.txtChequeNo, "field 'txtChequeNo'", TextView.class);
        target.tv_lbl_chequeNo = Utils.findRequiredViewAsType(source, R.id.tv_lbl_chequeNo, "field 'tv_lbl_chequeNo'", TextView.class);
        target.lblNote = Utils.findRequiredViewAsType(source, R.id.lbl_note, "field 'lblNote'", TextView.class);
        target.txtNote = Utils.findRequiredViewAsType(source, R.id.txtNote, "field 'txtNote'", TextView.class);
        target.llOutStandingImage = Utils.findRequiredViewAsType(source, R.id.ll_outstanding_image, "field 'llOutStandingImage'", LinearLayout.class);
        target.rvImageList = Utils.findRequiredViewAsType(source, R.id.rvImageList, "field 'rvImageList'", RecyclerView.class);
        // Uses plain findRequiredView because the holder field is typed View, so no type check is
        // needed.
        target.viewOutStandingImage = Utils.findRequiredView(source, R.id.view_outstanding_image, "field 'viewOutStandingImage'");
        target.lblTxtReceipt = Utils.findRequiredViewAsType(source, R.id.lbl_txtReceipt, "field 'lblTxtReceipt'", TextView.class);
        target.txtReceipt = Utils.findRequiredViewAsType(source, R.id.txtReceipt, "field 'txtReceipt'", TextView.class);
        target.llReceipt = Utils.findRequiredViewAsType(source, R.id.llReceipt, "field 'llReceipt'", LinearLayout.class);
        target.llBankName = Utils.findRequiredViewAsType(source, R.id.llBankName, "field 'llBankName'", LinearLayout.class);
        target.llChequeNo = Utils.findRequiredViewAsType(source, R.id.llChequeNo, "field 'llChequeNo'", LinearLayout.class);
        target.llmainLayout = Utils.findRequiredViewAsType(source, R.id.llmainLayout, "field 'llmainLayout'", LinearLayout.class);
        // The field name and the id differ here: txtSynced is bound to the txtInvoiceSynced view.
        target.txtSynced = Utils.findRequiredViewAsType(source, R.id.txtInvoiceSynced, "field 'txtSynced'", TextView.class);
    }

    @Override
    public void unbind() {
        OutstandingCollectionHistoryAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing this.target before the fields means a second call hits the null check above and
        // throws instead of nulling again.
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
        target.llOutStandingImage = null;
        target.rvImageList = null;
        target.viewOutStandingImage = null;
        target.lblTxtReceipt = null;
        target.txtReceipt = null;
        target.llReceipt = null;
        target.llBankName = null;
        target.llChequeNo = null;
        target.llmainLayout = null;
        target.txtSynced = null;
    }
}
