/*
 * Displays a list of images, each a pair whose Boolean decides whether the String path is joined
 * to the image server base URL or opened as a local file, and loads each with Glide into a small
 * cell. onBindViewHolder puts the item itself as a tag on both the cell and its delete icon. The
 * holder's click handler reads that tag back and passes it, with the adapter position, to
 * OnImageActionListener as an image click or a delete click. removeImage changes the list and
 * notifies RecyclerView in one call, and setDeletable decides whether the delete icon is shown.
 */
package com.mivavan.field_sales.adapter;

import android.content.Context;
import android.net.Uri;
import android.util.Pair;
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
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mivavan.field_sales.R;

import app.util.AppPreferences;
import app.util.StringUtils;

import java.io.File;
import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {

    public Context context;
    public List<Pair<Boolean, String>> images;
    public OnImageActionListener listener;
    /**
     * Read only in onBindViewHolder, so after setDeletable the existing cells change only once
     * they are rebound.
     */
    public boolean isDeletable = false;

    public interface OnImageActionListener {
        public void onImageClick(View view, int position, Pair<Boolean, String> imageItem);
        public void onDeleteClick(int position, Pair<Boolean, String> imageItem);
    }

    public List<Pair<Boolean, String>> getImageItems() {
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
                // The tag is the bound item; a cell never bound to a non-null item has no tag, so
                // its click is ignored.
                Pair<Boolean, String> imageItem = (Pair<Boolean, String>) view.getTag();
                if (imageItem != null) {
                    // getAdapterPosition can be -1 while a layout is pending, and it is passed to
                    // the listener unchanged.
                    if (listener != null)
                        listener.onImageClick(view, getAdapterPosition(), imageItem);
                }

            } else {
                Pair<Boolean, String> imageItem = (Pair<Boolean, String>) view.getTag();
                if (imageItem != null) {
                    if (listener != null)
                        listener.onDeleteClick(getAdapterPosition(), imageItem);
                }
            }
        }
    }

    public ImageAdapter(Context context) {
        this.context = context;
    }

    public ImageAdapter(Context context, List<Pair<Boolean, String>> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_image_list_small, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ImageViewHolder holder, int position) {
        Pair<Boolean, String> item = images.get(position);
        if (item != null) {

            // Tags are set before the blank-path check, so a cell with a blank path still reports
            // clicks with its item.
            holder.ivDeleteImage.setTag(item);
            holder.itemView.setTag(item);

            String name = StringUtils.sanitize(item.second);
            // A blank path returns before the image load and the delete icon update, so both keep
            // the state left by the holder's previous item.
            if (name.equalsIgnoreCase(""))
                return;

            if (isDeletable)
                holder.ivDeleteImage.setVisibility(View.VISIBLE);
            else
                holder.ivDeleteImage.setVisibility(View.GONE);

            // first == true: the path is relative to the image server, otherwise it is a local file
            if(item.first){
                // Read from preferences on each bind and joined to the relative path by plain
                // concatenation, with no separator added.
                String serverUrl = AppPreferences.getInstance().getDecodedString("serverUrlImage", "");

                // DiskCacheStrategy.DATA caches the downloaded original data rather than the
                // resized result; the same drawable serves as placeholder and error image.
                Glide.with(context)
                        .load(serverUrl + item.second)
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .placeholder(R.drawable.ic_no_image_found_big)
                        .error(R.drawable.ic_no_image_found_big)
                        .into(holder.ivImage);

            }else {
                Uri imgUri = Uri.fromFile(new File(item.second));
                Glide.with(context).load(imgUri).centerCrop().diskCacheStrategy(DiskCacheStrategy.DATA).placeholder(R.drawable.ic_no_image_found_big).into(holder.ivImage);
            }

        }
    }

    public void removeImage(int position) {
        // With five images, removing position 1 leaves four, so 1 differs from 4 and positions 1
        // to 3 are marked changed for rebinding; removing position 4 leaves four and needs no
        // range update.
        images.remove(position);
        notifyItemRemoved(position);
        if (position != getImageItems().size()) {
            notifyItemRangeChanged(position, images.size() - position);
        }
    }

    public void setOnImageActionListener(OnImageActionListener listener) {
        this.listener = listener;
    }

    public void setDeletable(boolean deletable) {
        isDeletable = deletable;
    }

    public List<Pair<Boolean, String>> getImages() {
        return images;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no cells are shown.
        return images != null ? images.size() : 0;
    }
}
