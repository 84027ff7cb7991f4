/*
 * Fills payment rows inflated from adapter_invoice_history. onBindViewHolder first rewrites three
 * fixed labels, then takes the payment at the position and sets date, amount, collector, bank
 * name, cheque or transaction number, note, sync badge and receipt. Most of these values are set
 * on every branch, so a recycled row does not keep the previous payment's text. The list is kept
 * by reference and getItemCount reads its size on each call. Taps go to the listener with the
 * position stored on the row.
 */
package com.mivavan.field_sales.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.httpmodel.MelveroPayment;

import app.complain.OnItemClickListener;
import app.util.AppConstants;
import app.util.DateTimeUtils;

import java.util.ArrayList;

/**
 * Lists payments for a melvero, with method, date, amount, collector, bank, cheque or transaction
 * number, note, receipt and sync state.
 */
public class MelveroInvoiceHistoryAdapter extends RecyclerView.Adapter<MelveroInvoiceHistoryAdapter.ViewHolder> {
    public String tag = MelveroInvoiceHistoryAdapter.class.getSimpleName();

    public final Context context;
    /**
     * Held by reference; getItemCount and onBindViewHolder read it directly, so changes made by
     * the owner need a notify call.
     */
    public final ArrayList<MelveroPayment> mPayment;
    public final OnItemClickListener listener;


    public MelveroInvoiceHistoryAdapter(Context _context, ArrayList<MelveroPayment> mPayment, OnItemClickListener listener) {
        this.context = _context;
        this.mPayment = mPayment;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.adapter_invoice_history, parent, false);
        return new ViewHolder(v);
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Each of these labels joins a string resource with define_with_colon. They are set on
        // each bind, ahead of the data.
        holder.txtBankNameLabel.setText(context.getString(R.string.invoiceadd_lbl_bankname) + context.getString(R.string.define_with_colon));
        holder.lblNote.setText(context.getString(R.string.invoiceadd_lbl_note) + context.getString(R.string.define_with_colon));
        holder.lblTxtReceipt.setText(context.getString(R.string.invoiceadd_lbl_receipt)+ context.getString(R.string.define_with_colon));

        // This local shadows the list field, so below this line mPayment means the one payment at
        // this position.
        final MelveroPayment mPayment = this.mPayment.get(position);

        String tag = "getPaymentMethod(): " + mPayment.getPaymentMethod();

        // Method 0 hides the bank and cheque rows and method 1 shows them. Any other value changes
        // neither, so both rows keep the visibility the row view last had.
        if (mPayment.getPaymentMethod() == 0) {
            holder.llBankName.setVisibility(View.GONE);
            holder.llChequeNo.setVisibility(View.GONE);
        } else if (mPayment.getPaymentMethod() == 1) {
            holder.llBankName.setVisibility(View.VISIBLE);
            holder.llChequeNo.setVisibility(View.VISIBLE);
        } else {
            String tag1 = "Not Valid getPaymentMethod(): " + mPayment.getPaymentMethod();
        }

        String tag2 = "mPayment.getPaymentDate(): " + mPayment.getPaymentDate();
        // The stored date is parsed as yyyy-MM-dd HH:mm:ss in UTC and reformatted with a 12-hour
        // clock for the zone from DateTimeUtils.getDefaultTimeZone. For example, 14:05:09 in UTC
        // becomes 04:05:09 PM where that zone is UTC+02:00.
        String formatedDate = DateTimeUtils.convertDateFormat("yyyy-MM-dd HH:mm:ss", AppConstants.TimeZones.utcTimeZone, "dd MMM yyyy, hh:mm:ss a",
                DateTimeUtils.getDefaultTimeZone(), mPayment.getPaymentDate());
        holder.txtDate.setText(formatedDate);
        // String.format with %s prints the collected amount in its plain string form, with no
        // decimal formatting.
        holder.txtCollectedAmount.setText(String.format("%s", mPayment.getPaymentCollected()));
        holder.txtCollectedBy.setText(String.format("%s", mPayment.getCreatedByName()));

        // A null or empty bank name sets the text to empty, which also clears whatever value a
        // recycled row held.
        if(mPayment.getCheckName() != null && !mPayment.getCheckName().equals("")) {
            holder.txtBankName.setText(""+ mPayment.getCheckName());
        }else{
            holder.txtBankName.setText("");
        }

        // A cheque number takes precedence over a transaction number. The transaction label is set
        // without the colon suffix. With neither present, the cheque label shows with a blank
        // value.
        if (!TextUtils.isEmpty(mPayment.getCheckNo())) {
            holder.tv_lbl_chequeNo.setText(context.getString(R.string.invoiceadd_lbl_chequeno)+ context.getString(R.string.define_with_colon));
            holder.txtChequeNo.setText(""+ mPayment.getCheckNo());
        } else if (!TextUtils.isEmpty(mPayment.getTransactionNo())) {
            holder.tv_lbl_chequeNo.setText(context.getString(R.string.invoiceadd_lbl_transactionno));
            holder.txtChequeNo.setText(mPayment.getTransactionNo());
        } else {
            holder.tv_lbl_chequeNo.setText(context.getString(R.string.invoiceadd_lbl_chequeno)+ context.getString(R.string.define_with_colon));
            holder.txtChequeNo.setText("");
        }

        if(mPayment.getRemarks() != null && !mPayment.getRemarks().equals("")) {
            holder.txtNote.setText(""+ mPayment.getRemarks());
        }else{
            // A missing or empty remark shows a dash padded with spaces instead of an empty field.
            holder.txtNote.setText(" - ");
        }

        String tag4 = "mPayment.getIsSync(): " + mPayment.getIsSync();
        // Status 1 shows the synced tag and status 0 shows notsent_label. Any other value hides
        // the badge while keeping its space and its last text. This adapter never changes the
        // badge background.
        if (mPayment.getIsSync() == 1) {

            holder.txtSynced.setText(R.string.invoicehistory_tag_synced);
            holder.txtSynced.setVisibility(View.VISIBLE);

        } else if (mPayment.getIsSync() == 0) {
            holder.txtSynced.setText(R.string.notsent_label);
            holder.txtSynced.setVisibility(View.VISIBLE);

        } else {
            holder.txtSynced.setVisibility(View.INVISIBLE);
        }

        // TextUtils.isEmpty is true for null or an empty string, and either case removes the
        // receipt row from the layout. Otherwise the row is shown with the number.
        if (TextUtils.isEmpty(mPayment.getReceiptNo())) {
            holder.llReceipt.setVisibility(View.GONE);
        } else {
            holder.llReceipt.setVisibility(View.VISIBLE);
            holder.txtReceipt.setText(String.valueOf(mPayment.getReceiptNo()));
        }

        // The click handler reads the position stored here, so the listener receives the position
        // from the last bind.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = (int) view.getTag();
                listener.onItemClick(pos);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mPayment.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.txtDate)
        public TextView txtDate;
        @BindView(R.id.txtCollectedAmount)
        public TextView txtCollectedAmount;
        @BindView(R.id.txtCollectedBy)
        public TextView txtCollectedBy;
        @BindView(R.id.txt_bankNameLabel)
        public TextView txtBankNameLabel;
        @BindView(R.id.txtBankName)
        public TextView txtBankName;
        @BindView(R.id.txtChequeNo)
        public TextView txtChequeNo;
        @BindView(R.id.tv_lbl_chequeNo)
        public TextView tv_lbl_chequeNo;
        @BindView(R.id.txtNote)
        public TextView txtNote;
        @BindView(R.id.lbl_note)
        public TextView lblNote;
        @BindView(R.id.lbl_txtReceipt)
        public TextView lblTxtReceipt;
        @BindView(R.id.txtReceipt)
        public TextView txtReceipt;
        @BindView(R.id.txtInvoiceSynced)
        public TextView txtSynced;
        @BindView(R.id.llReceipt)
        public LinearLayout llReceipt;
        @BindView(R.id.llmainLayout)
        public LinearLayout llmainLayout;
        @BindView(R.id.llBankName)
        public LinearLayout llBankName;
        @BindView(R.id.llChequeNo)
        public LinearLayout llChequeNo;

        public ViewHolder(View view) {
            super(view);
            // Fills all sixteen annotated fields before any bind reads them.
            ButterKnife.bind(this, view);
        }
    }

}
