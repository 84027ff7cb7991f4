/*
 * Displays LabelledValue images, using each value's name as the path and its weight to choose
 * between the image server and a local file, with Glide doing the loading. Each bound item is
 * stored as a tag on the cell and on its delete icon and handed back through
 * OnImageListActionListener on click. The click is reported only when the holder's position is
 * still a valid list index. addImage, removeImage and clearImages each change the list and send
 * the matching RecyclerView notification in the same call, which keeps the shown cells in step
 * with the list.
 */
package com.mivavan.field_sales.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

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

import app.model.LabelledValue;
import app.util.CommonUtils;
import app.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageListAdapter extends RecyclerView.Adapter<ImageListAdapter.ImageViewHolder> {

    public Context context;
    public List<LabelledValue> images;
    public OnImageListActionListener listener;
    /**
     * Read only in onBindViewHolder, so after setDeletable the existing cells change only once
     * they are rebound.
     */
    public boolean isDeletable = false;

    /**
     * Creates the list on first use, so an adapter built with the one-argument constructor can be
     * filled this way; position must lie between 0 and the current size, such as 0 on an empty
     * list.
     */
    public void addImage(int position, LabelledValue image) {
        if (images == null)
            images = new ArrayList<>();
        images.add(position, image);
        notifyItemInserted(position);
    }

    public interface OnImageListActionListener {
        public void onImageClick(View view, int position, LabelledValue image);

        public void onDeleteClick(int position, LabelledValue image);
    }

    public List<LabelledValue> getImageItems() {
        return images;
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.ivDeleteImage)
        public AppCompatImageView ivDeleteImage;
        @BindView(R.id.ivImage)
        public ImageView ivImage;
        @BindView(R.id.rlAddImage)
        public RelativeLayout rlAddImage;
        @BindView(R.id.progressBar)
        public ProgressBar progressBar;

        public ImageViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            ivDeleteImage.setOnClickListener(this);
            // The whole cell and the delete icon share this listener, and onClick tells them apart
            // by view id.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (view.getId() != R.id.ivDeleteImage) {
                LabelledValue imageItem = (LabelledValue) view.getTag();
                if (imageItem != null) {
                    // Skips clicks from a holder with no valid index: -1 is RecyclerView's
                    // NO_POSITION, and a position at or past the list size matches no item, for
                    // example a row whose item was just removed.
                    if (listener != null && getAdapterPosition() != -1 && getAdapterPosition() < ImageListAdapter.this.getImageItems().size())
                        listener.onImageClick(view, getAdapterPosition(), imageItem);
                }

            } else {
                LabelledValue imageItem = (LabelledValue) view.getTag();
                if (imageItem != null) {
                    // Same guard, so onDeleteClick gets only an index that is not -1 and is below
                    // the list size.
                    if (listener != null && getAdapterPosition() != -1 && getAdapterPosition() < ImageListAdapter.this.getImageItems().size())
                        listener.onDeleteClick(getAdapterPosition(), imageItem);
                }
            }
        }
    }

    public ImageListAdapter(Context context) {
        this.context = context;
    }

    public ImageListAdapter(Context context, List<LabelledValue> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_image_list, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ImageViewHolder holder, int position) {
        LabelledValue item = images.get(position);
        if (item != null) {

            // Tags are set before the blank-name check, so the item is still reported on click.
            holder.ivDeleteImage.setTag(item);
            holder.itemView.setTag(item);

            String name = StringUtils.sanitize(item.getName());
            // A blank name returns early, leaving the delete icon, image and progress bar as the
            // holder's previous item left them.
            if (name.equalsIgnoreCase(""))
                return;

            if (isDeletable)
                holder.ivDeleteImage.setVisibility(View.VISIBLE);
            else
                holder.ivDeleteImage.setVisibility(View.GONE);

            // weight 2: image is loaded from the image server, otherwise from a local file
            if (item.getWeight() == 2) {
                // The progress bar is shown only for server loads, and the request listener hides
                // it again whichever way the load ends.
                holder.progressBar.setVisibility(View.VISIBLE);

                RequestBuilder<Drawable> request = Glide.with(context)
                        .load(CommonUtils.getImageServerUrl() + item.getName())
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .placeholder(R.drawable.ic_no_image_placeholder);
                request.listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                holder.progressBar.setVisibility(View.GONE);
                                // Returning false in both callbacks leaves Glide to update the
                                // target itself; the listener only hides the progress bar.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                holder.progressBar.setVisibility(View.GONE);
                                return false;
                            }
                        });
                // The listener is attached to the builder before into, since into starts the
                // request.
                request.into(holder.ivImage);
            } else {
                // Local files are loaded without touching the progress bar.
                Uri imgUri = Uri.fromFile(new File(item.getName()));
                Glide.with(context)
                        .load(imgUri)
                        .centerCrop()
                        .placeholder(R.drawable.ic_no_image_found_big)
                        .error(R.drawable.ic_no_image_found_big)
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .into(holder.ivImage);

            }

        }
    }

    public void clearImages() {
        if (images != null && !images.isEmpty()) {
            // The count is taken before clearing because notifyItemRangeRemoved needs the number
            // of removed rows; six images give notifyItemRangeRemoved(0, 6). A null or empty list
            // makes no call.
            int total = images.size();
            images.clear();
            notifyItemRangeRemoved(0, total);
        }
    }

    public void removeImage(int position) {
        // With five images, removing position 1 leaves four, so positions 1 to 3 are marked
        // changed for rebinding; removing the last position skips the range update.
        images.remove(position);
        notifyItemRemoved(position);
        if (position != getImageItems().size()) {
            notifyItemRangeChanged(position, images.size() - position);
        }
    }

    public void setOnImageActionListener(OnImageListActionListener listener) {
        this.listener = listener;
    }

    public void setDeletable(boolean deletable) {
        isDeletable = deletable;
    }

    public List<LabelledValue> getImages() {
        return images;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no cells are shown.
        return images != null ? images.size() : 0;
    }
}
