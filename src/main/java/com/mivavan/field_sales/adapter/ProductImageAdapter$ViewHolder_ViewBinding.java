/*
 * Binds the three views of one product media page holder: the clickable frame, the thumbnail and
 * the play icon. unbind() nulls them again. Each lookup throws if the id is absent or the view has
 * another type.
 */
package com.mivavan.field_sales.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivavan.field_sales.R;

public class ProductImageAdapter$ViewHolder_ViewBinding implements Unbinder {
    public ProductImageAdapter.ViewHolder target;

    public ProductImageAdapter$ViewHolder_ViewBinding(ProductImageAdapter.ViewHolder target, View source) {
        this.target = target;

        target.rlMediaShow = Utils.findRequiredViewAsType(source, R.id.rlMediaShow, "field 'rlMediaShow'", RelativeLayout.class);
        target.ivMediaThumbnail = Utils.findRequiredViewAsType(source, R.id.ivMediaThumbnail, "field 'ivMediaThumbnail'", ImageView.class);
        target.ivYoutubeVideoPlay = Utils.findRequiredViewAsType(source, R.id.ivYoutubeVideoPlay, "field 'ivYoutubeVideoPlay'", ImageView.class);
    }

    @Override
    public void unbind() {
        ProductImageAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so a repeated unbind fails at the null check above.
        this.target = null;

        target.rlMediaShow = null;
        target.ivMediaThumbnail = null;
        target.ivYoutubeVideoPlay = null;
    }
}
