/*
 * Shows receipt attachments in a RecyclerView, one row per Receipt, with a thumbnail or file-type
 * icon, the file name and a remove button. onBindViewHolder turns each receipt into a Uri, loads
 * jpeg, jpg and png files through Glide with a spinner, and gives other extensions a fixed
 * drawable. The thumbnail tap and a confirmed remove dialog both hand the row's current adapter
 * position to the ReceiptActionListener. The adapter itself never edits the receipts list it
 * shares through getReceipts.
 */
package com.mivavan.field_sales.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.httpmodel.Receipt;

import app.util.CommonUtils;
import app.util.FileHelper;

import java.util.List;

public class ReceiptAdapter extends RecyclerView.Adapter<ReceiptAdapter.ViewHolder> {
    /**
     * Kept by reference, not copied, so changes the caller makes show up after a notify call;
     * getItemCount treats null as an empty list.
     */
    public List<Receipt> receipts;
    public final Context context;
    public LayoutInflater inflater;
    public final ReceiptActionListener listener;

    public ReceiptAdapter(Context context, List<Receipt> receipts, ReceiptActionListener listener) {
        this.context = context;
        this.receipts = receipts;
        inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    public List<Receipt> getReceipts() {
        return receipts;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; parent only supplies
        // the layout params.
        return new ViewHolder(inflater.inflate(R.layout.adapter_receipt, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        Receipt receipt = receipts.get(position);

        Uri uri = receipt.getUri();
        // Receipts without a local Uri are loaded from the server, so getUrl is taken as relative
        // to the image server: for example a base of B and a url of "r1.png" parse to B +
        // "r1.png".
        if (uri == null) {
            String url = CommonUtils.getImageServerUrl() + receipt.getUrl();
            uri = Uri.parse(url);
        }

        holder.tvReceiptName.setText(FileHelper.getFileName(context, uri));

        String ext = FileHelper.getFileExtension(context, uri);


        // FileHelper gives the extension in lower case. Any other value shows the placeholder
        // image.
        Glide.with(context).clear(holder.ivReceiptImage);
        // The clear call above cancels any Glide request left from the row's earlier receipt, so a
        // late image cannot land in this row. The spinner starts hidden so that only image rows
        // show it.
        holder.asiImageProgressbar.setVisibility(View.GONE);
        switch (ext) {
            case "jpeg":
            case "jpg":
            case "png":
                holder.asiImageProgressbar.setVisibility(View.VISIBLE);

                // The same drawable serves as placeholder and error image; DiskCacheStrategy.DATA
                // keeps the fetched original bytes on disk rather than the decoded result.
                RequestBuilder requestBuilder = Glide.with(context)
                        .load(uri)
                        .placeholder(R.drawable.ic_no_image_placeholder)
                        .error(R.drawable.ic_no_image_placeholder)
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.DATA);

                // Both callbacks hide the spinner and return false, so Glide still sets the loaded
                // image or the error drawable on the view.
                requestBuilder.listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        holder.asiImageProgressbar.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        holder.asiImageProgressbar.setVisibility(View.GONE);

                        return false;
                    }
                });
                requestBuilder.into(holder.ivReceiptImage);
                break;

            // Non-image files get a fixed icon and no spinner; a tap on them still reaches
            // onReceiptClick.
            case "doc":
            case "docx":
                holder.ivReceiptImage.setImageResource(R.drawable.doc_file);
                break;

            case "txt":
                holder.ivReceiptImage.setImageResource(R.drawable.text_file);
                break;

            case "pdf":
                holder.ivReceiptImage.setImageResource(R.drawable.ic_pdf);
                break;

            default:
                holder.ivReceiptImage.setImageResource(R.drawable.ic_no_image_placeholder);
                break;
        }

        holder.ivReceiptImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read at tap time rather than using the bound position, so
                // it stays right after other rows move; it is RecyclerView.NO_POSITION (-1) while
                // the row is being removed.
                listener.onReceiptClick(holder.getAdapterPosition());
            }
        });

        holder.ivReceiptRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removal is confirmed first: Cancel only dismisses the dialog, and only OK calls
                // onReceiptRemove.
                AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogCustom);
                builder.setTitle(R.string.delete_receipt);
                builder.setMessage(context.getString(R.string.confirm_msg, context.getString(R.string.delete_small)));
                builder.setNegativeButton(context.getString(R.string.label_cancel), null);
                builder.setPositiveButton(context.getString(R.string.settings_btn_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The position is read when OK is pressed, so a row that moved while the
                        // dialog was open still reports where it is now.
                        listener.onReceiptRemove(holder.getAdapterPosition());
                    }
                });
                builder.show();
            }
        });

    }

    @Override
    public int getItemCount() {
        return receipts != null ? receipts.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivReceiptImage)
        public AppCompatImageView ivReceiptImage;

        @BindView(R.id.tvReceiptName)
        public TextView tvReceiptName;

        @BindView(R.id.ivReceiptRemove)
        public AppCompatImageView ivReceiptRemove;

        @BindView(R.id.asiImageProgressbar)
        public ProgressBar asiImageProgressbar;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Both callbacks take an adapter position, which the implementation maps back to
     * getReceipts(); removing the item and notifying the adapter are left to it.
     */
    public interface ReceiptActionListener {
        void onReceiptClick(int position);
        void onReceiptRemove(int position);
    }

    public void setEmptyState(boolean isEmpty) {

    }
}
