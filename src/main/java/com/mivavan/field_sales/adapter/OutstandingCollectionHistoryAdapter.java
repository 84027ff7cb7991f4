/*
 * Shows a list of outstanding-amount collections as RecyclerView rows. onBindViewHolder reads one
 * OutstandingCollection by position and decides which rows appear: bank and cheque rows by
 * collection type, the image strip when either of two image paths is non-blank, the receipt row
 * when a receipt number exists, and a sync badge. Attached images go into a nested horizontal list
 * through setupImageList. Its click handler, set by setImageListener, opens ImageViewPagerActivity
 * on the tapped image. The holder records the badge's layout text and background at creation so
 * later binds can restore them.
 */
package com.mivavan.field_sales.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.activity.ImageViewPagerActivity;
import com.mivavan.field_sales.httpmodel.OutstandingCollection;

import app.listener.AdapterListener;
import app.model.LabelledValue;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.DateTimeUtils;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class OutstandingCollectionHistoryAdapter extends RecyclerView.Adapter<OutstandingCollectionHistoryAdapter.ViewHolder> {

    public final Context context;
    /**
     * Read by position and size. The adapter keeps this reference as given, so changes to the list
     * need a RecyclerView notify call before the rows reflect them.
     */
    public final ArrayList<OutstandingCollection> collections;
    public String tag = OutstandingCollectionHistoryAdapter.class.getSimpleName();

    public OutstandingCollectionHistoryAdapter(Context context, ArrayList<OutstandingCollection> collections, final AdapterListener listener) {
        this.context = context;
        this.collections = collections;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because the RecyclerView attaches the row itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_outstanding_history, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Labels are rebuilt on every bind as the label string followed by the colon string.
        holder.txtBankNameLabel.setText(context.getString(R.string.invoiceadd_lbl_bankname) + context.getString(R.string.define_with_colon));
        holder.lblNote.setText(context.getString(R.string.invoiceadd_lbl_note) + context.getString(R.string.define_with_colon));
        holder.lblTxtReceipt.setText(context.getString(R.string.invoiceadd_lbl_receipt) + context.getString(R.string.define_with_colon));

        OutstandingCollection outstandingCollection = collections.get(position);

        // Type 0 hides the bank and cheque rows and type 1 shows them. Other values change neither
        // row's visibility.
        if (outstandingCollection.getCollectionType() == 0)
        {
            holder.llBankName.setVisibility(View.GONE);
            holder.llChequeNo.setVisibility(View.GONE);

        } else if (outstandingCollection.getCollectionType() == 1)
        {
            holder.llBankName.setVisibility(View.VISIBLE);
            holder.llChequeNo.setVisibility(View.VISIBLE);
        } else { // Collection Type = Invalid

            String invalidTypeMessage = "Not Valid getCollectionType(): " + outstandingCollection.getCollectionType();

        }

        // The image block is hidden only when both paths are blank after sanitize. One non-blank
        // path is enough to show the divider, the frame and the list.
        if (StringUtils.sanitize(outstandingCollection.getImage1()).equalsIgnoreCase("") && StringUtils.sanitize(outstandingCollection.getImage2()).equalsIgnoreCase("")) {
            holder.viewOutStandingImage.setVisibility(View.GONE);
            holder.llOutStandingImage.setVisibility(View.GONE);
            holder.rvImageList.setVisibility(View.GONE);
        } else {
            holder.llOutStandingImage.setVisibility(View.VISIBLE);
            holder.rvImageList.setVisibility(View.VISIBLE);
            holder.viewOutStandingImage.setVisibility(View.VISIBLE);
            // Each entry carries the same sync flag, taken from the row's isSync through
            // isNonZero. Example: isSync 1, image1 set and image2 blank gives one pair, (true,
            // image1).
            List<Pair<Boolean, String>> imageList = new ArrayList<>();
            if (!StringUtils.sanitize(outstandingCollection.getImage1()).equalsIgnoreCase("")) {
                imageList.add(new Pair<>(AppUtils.isNonZero(outstandingCollection.getIsSync()), outstandingCollection.getImage1()));
            }
            if (!StringUtils.sanitize(outstandingCollection.getImage2()).equalsIgnoreCase("")) {
                imageList.add(new Pair<>(AppUtils.isNonZero(outstandingCollection.getIsSync()), outstandingCollection.getImage2()));

            }
            // Turned off so the inner image list does not take part in the outer list's nested
            // scrolling.
            holder.rvImageList.setNestedScrollingEnabled(false);
            setupImageList(imageList, holder.rvImageList);
        }

        // Reads the stored time as yyyy-MM-dd HH:mm:ss in UTC and shows it in the device's default
        // time zone as a 12-hour day-month-year string. An empty value leaves the text a recycled
        // row last showed.
        if (!TextUtils.isEmpty(outstandingCollection.getCollectionDateTime())) {
            String date = DateTimeUtils.convertDateFormat(
                    "yyyy-MM-dd HH:mm:ss",
                    AppConstants.TimeZones.utcTimeZone,
                    "dd MMM yyyy hh:mm:ss a",
                    DateTimeUtils.getDefaultTimeZone(),
                    outstandingCollection.getCollectionDateTime());
            holder.txtDate.setText(date);
        }
        // The amount text is String.valueOf of the value, with no currency or digit formatting.
        holder.txtCollectedAmount.setText(String.valueOf(outstandingCollection.getAmount()));
        if (!TextUtils.isEmpty(outstandingCollection.getCreatedby()))
            holder.txtCollectedBy.setText(String.valueOf(outstandingCollection.getCreatedby()));

        if (TextUtils.isEmpty(outstandingCollection.getBankName())) {
            holder.txtBankName.setText("");
        } else {
            holder.txtBankName.setText(String.valueOf(outstandingCollection.getBankName()));
        }

        // A cheque number takes precedence over a transaction number, and only the cheque label
        // gets the colon suffix. With neither number, the cheque label shows with an empty value.
        if (!TextUtils.isEmpty(outstandingCollection.getChequeNo())) {
            holder.tv_lbl_chequeNo.setText(context.getString(R.string.invoiceadd_lbl_chequeno) + context.getString(R.string.define_with_colon));
            holder.txtChequeNo.setText(String.valueOf(outstandingCollection.getChequeNo()));
        } else if (!TextUtils.isEmpty(outstandingCollection.getTransactionNo())) {
            holder.tv_lbl_chequeNo.setText(context.getString(R.string.invoiceadd_lbl_transactionno));
            holder.txtChequeNo.setText(outstandingCollection.getTransactionNo());
        } else {
            holder.tv_lbl_chequeNo.setText(context.getString(R.string.invoiceadd_lbl_chequeno) + context.getString(R.string.define_with_colon));
            holder.txtChequeNo.setText("");
        }

        if (TextUtils.isEmpty(outstandingCollection.getRemarks())) {
            holder.txtNote.setText("");
        } else {
            holder.txtNote.setText(String.valueOf(outstandingCollection.getRemarks()));
        }
        String syncStateMessage = "outstandingCollection.getIsSync(): " + outstandingCollection.getIsSync();

        // Only the unsynced case (0) sets text and background. Value 1 restores the text and
        // background the layout first gave this holder.
        if (outstandingCollection.getIsSync() == 1) {
            holder.txtSynced.setVisibility(View.VISIBLE);
            holder.txtSynced.setText(holder.syncedText);
            holder.txtSynced.setBackground(holder.syncedBackground);
        } else if (outstandingCollection.getIsSync() == 0) {
            holder.txtSynced.setVisibility(View.VISIBLE);
            holder.txtSynced.setText(R.string.notsent_label);
            holder.txtSynced.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_productmustsell));
        } else {
            // Any other sync value hides the badge but keeps its space, since INVISIBLE is used
            // rather than GONE.
            holder.txtSynced.setVisibility(View.INVISIBLE);
        }


        // The receipt row is GONE when there is no receipt number, so it takes no space.
        if (TextUtils.isEmpty(outstandingCollection.getReceiptNo())) {
            holder.llReceipt.setVisibility(View.GONE);
        } else {
            holder.llReceipt.setVisibility(View.VISIBLE);
            holder.txtReceipt.setText(String.valueOf(outstandingCollection.getReceiptNo()));

        }
    }

    /**
     * A new layout manager and a new ImageAdapter are made on every bind, and the adapter is
     * always marked non-deletable.
     */
    public final void setupImageList(List<Pair<Boolean, String>> list, RecyclerView recyclerView) {
        // Horizontal and not reversed. It is set before the adapter so the new adapter is laid out
        // with it.
        LinearLayoutManager linearLayoutManagerInner = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManagerInner);
        ImageAdapter adapter;
        // A null or empty list takes the ImageAdapter constructor that has no items.
        if (list == null || list.isEmpty()) {
            adapter = new ImageAdapter(context);
            adapter.setDeletable(false);
        } else {
            adapter = new ImageAdapter(context, list);
            adapter.setDeletable(false);
        }
        recyclerView.setAdapter(adapter);
        // The listener is attached after the adapter is set. It captures this same adapter
        // instance for both removal and reading items.
        setImageListener(adapter);
    }

    /**
     * onDeleteClick is wired here, but setDeletable(false) should stop it from being triggered in this
     * list.
     */
    public final void setImageListener(final ImageAdapter imageAdapter) {
        imageAdapter.setOnImageActionListener(new ImageAdapter.OnImageActionListener() {
            @Override
            public void onDeleteClick(int position, Pair<Boolean, String> item) {
                // Removes by position from this image adapter only. The paths on the collection
                // record are not touched here.
                imageAdapter.removeImage(position);
            }

            @Override
            public void onImageClick(View view, int position, Pair<Boolean, String> item) {
                // synced images are served remotely (2), unsynced ones are local (1)
                ArrayList<LabelledValue> labelledValues = new ArrayList<>();
                // Builds the viewer list from the adapter's current items, so the tapped position
                // indexes the same order. Example: pairs (true, a) and (false, b) become
                // LabelledValue(2, a) and LabelledValue(1, b).
                for (Pair<Boolean, String> currentPair : imageAdapter.getImageItems()) {
                    labelledValues.add(new LabelledValue(currentPair.first ? 2 : 1, currentPair.second));
                }
                // Started from the adapter's context. It passes the tapped position and the whole
                // list under the keys position and image.
                Intent intent = new Intent(context, ImageViewPagerActivity.class);
                intent.putExtra("position", position);
                intent.putParcelableArrayListExtra("image", labelledValues);
                context.startActivity(intent);
            }
        });
    }


    @Override
    public int getItemCount() {
        return collections.size();
    }

    /**
     * Holds the row views that ButterKnife.bind fills in the constructor.
     */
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
        @BindView(R.id.lbl_note)
        public TextView lblNote;
        @BindView(R.id.txtNote)
        public TextView txtNote;
        @BindView(R.id.ll_outstanding_image)
        public LinearLayout llOutStandingImage;
        @BindView(R.id.rvImageList)
        public RecyclerView rvImageList;
        @BindView(R.id.view_outstanding_image)
        public View viewOutStandingImage;
        @BindView(R.id.lbl_txtReceipt)
        public TextView lblTxtReceipt;
        @BindView(R.id.txtReceipt)
        public TextView txtReceipt;
        @BindView(R.id.llReceipt)
        public LinearLayout llReceipt;
        @BindView(R.id.llBankName)
        public LinearLayout llBankName;
        @BindView(R.id.llChequeNo)
        public LinearLayout llChequeNo;
        @BindView(R.id.llmainLayout)
        public LinearLayout llmainLayout;
        @BindView(R.id.txtInvoiceSynced)
        public TextView txtSynced;
        /**
         * The badge's layout-given text and background, captured once. Binds with isSync 1 use
         * them to undo the not-sent look left by an earlier bind of this recycled holder.
         */
        private final CharSequence syncedText;
        private final Drawable syncedBackground;

        public ViewHolder(View itemView) {
            super(itemView);
            // Must run before txtSynced is read, because the field is null until bound.
            ButterKnife.bind(this, itemView);
            syncedText = txtSynced.getText();
            syncedBackground = txtSynced.getBackground();

        }

    }
}
