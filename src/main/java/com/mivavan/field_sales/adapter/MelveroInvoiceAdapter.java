/*
 * Shows invoices as RecyclerView rows. onCreateViewHolder inflates adapter_invoice, and the
 * ViewHolder binds its TextViews through ButterKnife and records the sync badge's inflated text
 * and background. onBindViewHolder then fills a row from the invoice at that position. The list
 * and the click listener are kept as passed in, and getItemCount reads the list's size on each
 * call, so whoever owns the list must notify the adapter of changes. A tap on a row hands the
 * position stored at bind time to the listener.
 */
package com.mivavan.field_sales.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.httpmodel.MelveroInvoice;

import app.complain.OnItemClickListener;
import app.util.AppUtils;
import app.util.CommonUtils;

import java.util.ArrayList;

public class MelveroInvoiceAdapter extends RecyclerView.Adapter<MelveroInvoiceAdapter.ViewHolder> {
    public String tag = MelveroInvoiceAdapter.class.getSimpleName();

    public final Context context;
    /**
     * Held by reference, not copied; rows index straight into this list.
     */
    public final ArrayList<MelveroInvoice> mInvoice;
    public final OnItemClickListener listener;


    public MelveroInvoiceAdapter(Context _context, ArrayList<MelveroInvoice> mInvoice, OnItemClickListener listener) {
        this.context = _context;
        this.mInvoice = mInvoice;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.adapter_invoice, parent, false);
        return new ViewHolder(v);
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // This local shadows the list field of the same name, so below this line mInvoice means
        // the one invoice at this position.
        final MelveroInvoice mInvoice = this.mInvoice.get(position);

        // The invoice number is wrapped in bold HTML tags with a trailing space and turned into
        // styled text by CommonUtils.fromHtml.
        Spanned spanned = CommonUtils.fromHtml("<b>" + mInvoice.getInvoiceNo() + "</b> ");
        holder.txtInvoiceNumber.setText(spanned);
        // Invoice amount and final amount both go through AppUtils.formatDecimal; the final amount
        // is the one shown beside the pending-amount label.
        holder.txtInvoiceAmount.setText(String.format("%s", AppUtils.formatDecimal(mInvoice.getInvoiceAmount())));
        holder.txtInvoicePendingAmount.setText(String.format("%s", AppUtils.formatDecimal(mInvoice.getFinalAmount())));
        holder.txtInvoiceDate.setText(String.format("%s", mInvoice.getInvoiceDate()));


        String tag1 = "getInvoiceDate(): " + mInvoice.getInvoiceDate();

        // Only the third label depends on the sign. A final amount of 0 or more gets
        // invoice_pending_amt_, while one below zero, such as -250, gets cr_amt_. The number and
        // amount labels are the same in both branches.
        if (mInvoice.getFinalAmount() >= 0) {
            holder.txtInvoiceNumberLable.setText(context.getResources().getString(R.string.invoice) + " " + context.getResources().getString(R.string.hash));
            holder.txtInvoiceAmountLable.setText(context.getResources().getString(R.string.invoice_amount_));
            holder.txtInvoicePendingAmountLable.setText(context.getResources().getString(R.string.invoice_pending_amt_));
        } else {
            holder.txtInvoiceNumberLable.setText(context.getResources().getString(R.string.invoice) + " " + context.getResources().getString(R.string.hash));
            holder.txtInvoiceAmountLable.setText(context.getResources().getString(R.string.invoice_amount_));
            holder.txtInvoicePendingAmountLable.setText(context.getResources().getString(R.string.cr_amt_));
        }

        // The not-sent branch overwrites text and background, so status 1 restores the ones the
        // row was inflated with.
        if (mInvoice.getIsSync() == 1) {
            holder.txtSynced.setVisibility(View.VISIBLE);
            holder.txtSynced.setText(holder.syncedDefaultText);
            holder.txtSynced.setBackground(holder.syncedDefaultBackground);
        } else if (mInvoice.getIsSync() == 0) {
            // Status 0 replaces the badge with the notsent_label text on the bg_productmustsell
            // drawable.
            holder.txtSynced.setVisibility(View.VISIBLE);
            holder.txtSynced.setText(R.string.notsent_label);
            holder.txtSynced.setBackground(androidx.core.content.ContextCompat.getDrawable(context, R.drawable.bg_productmustsell));
        } else {
            // Any status other than 0 or 1 hides the badge but keeps its space in the layout.
            holder.txtSynced.setVisibility(View.INVISIBLE);
        }

        // The position is stored on the row view at each bind and read back by the click handler,
        // so the listener receives the position as of the last bind.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag holds an Integer, and the cast unboxes it.
                int pos = (int) view.getTag();
                listener.onItemClick(pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mInvoice.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.txtInvoiceNumber)
        public TextView txtInvoiceNumber;
        @BindView(R.id.txtInvoiceAmount)
        public TextView txtInvoiceAmount;
        @BindView(R.id.txtInvoicePendingAmount)
        public TextView txtInvoicePendingAmount;
        @BindView(R.id.txtInvoiceNumberLable)
        public TextView txtInvoiceNumberLable;
        @BindView(R.id.txtInvoiceAmountLable)
        public TextView txtInvoiceAmountLable;
        @BindView(R.id.txtInvoicePendingAmountLable)
        public TextView txtInvoicePendingAmountLable;
        @BindView(R.id.txtInvoiceDate)
        public TextView txtInvoiceDate;
        @BindView(R.id.txtInvoiceSynced)
        public TextView txtSynced;
        private final CharSequence syncedDefaultText;
        private final Drawable syncedDefaultBackground;

        /**
         * ButterKnife.bind must run before the two reads below, because txtSynced is null until it
         * has been filled.
         */
        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Both values are captured once, at construction, while the badge still holds what the
            // layout defined and before any bind has changed it.
            syncedDefaultText = txtSynced.getText();
            syncedDefaultBackground = txtSynced.getBackground();
        }
    }

}
