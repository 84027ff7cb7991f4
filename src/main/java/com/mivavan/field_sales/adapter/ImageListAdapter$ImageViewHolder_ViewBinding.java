/*
 * Finds the four views of one image cell (add-image container, image, delete icon and progress
 * bar) and assigns them to the ImageListAdapter holder's fields; unbind sets them back to null.
 */
package com.mivavan.field_sales.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivavan.field_sales.R;

public class ImageListAdapter$ImageViewHolder_ViewBinding implements Unbinder {
    public ImageListAdapter.ImageViewHolder target;

    /**
     * Each lookup throws an IllegalStateException naming the field if the id is absent or the view
     * has another type.
     */
    public ImageListAdapter$ImageViewHolder_ViewBinding(ImageListAdapter.ImageViewHolder target, View view) {
        this.target = target;
        target.rlAddImage = Utils.findRequiredViewAsType(view, R.id.rlAddImage, "field 'rlAddImage'", RelativeLayout.class);
        target.ivImage = Utils.findRequiredViewAsType(view, R.id.ivImage, "field 'ivImage'", ImageView.class);
        target.ivDeleteImage = Utils.findRequiredViewAsType(view, R.id.ivDeleteImage, "field 'ivDeleteImage'", AppCompatImageView.class);
        target.progressBar = Utils.findRequiredViewAsType(view, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        ImageListAdapter.ImageViewHolder target = this.target;
        // Target is nulled on the first call, so a second unbind fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.rlAddImage = null;
        target.ivImage = null;
        target.ivDeleteImage = null;
        target.progressBar = null;
    }
}
