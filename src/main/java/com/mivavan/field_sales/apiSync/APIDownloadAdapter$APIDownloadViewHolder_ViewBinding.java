/*
 * Binds each view field of an APIDownloadAdapter row holder to its view in the inflated row
 * layout, and clears those fields again. The constructor looks up nine views by id and assigns
 * them to the holder. unbind nulls the same nine fields.
 */
package com.mivavan.field_sales.apiSync;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.customview.CustomTextView;

import butterknife.internal.Utils;

public class APIDownloadAdapter$APIDownloadViewHolder_ViewBinding implements Unbinder {
    /**
     * Holds the bound holder until the first unbind; null afterwards means the bindings are
     * cleared.
     */
    public APIDownloadAdapter.APIDownloadViewHolder target;

    public APIDownloadAdapter$APIDownloadViewHolder_ViewBinding(APIDownloadAdapter.APIDownloadViewHolder target, View source) {
        this.target = target;

        // Each lookup is required: if the layout lacks the id or the view has another type, the
        // call fails with an exception quoting the given field description, so no field is left
        // null.
        target.tvAPIName = Utils.findRequiredViewAsType(source, R.id.tvAPIName, "field 'tvAPIName'", CustomTextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.rlUpdate = Utils.findRequiredViewAsType(source, R.id.rlUpdate, "field 'rlUpdate'", RelativeLayout.class);
        target.tvUpdate = Utils.findRequiredViewAsType(source, R.id.tvUpdate, "field 'tvUpdate'", AppCompatTextView.class);
        target.ivRetry = Utils.findRequiredViewAsType(source, R.id.ivRetry, "field 'ivRetry'", AppCompatImageView.class);
        target.ivSuccess = Utils.findRequiredViewAsType(source, R.id.ivSuccess, "field 'ivSuccess'", AppCompatImageView.class);
        target.ivLoadSuccess = Utils.findRequiredViewAsType(source, R.id.iv_loadSuccess, "field 'ivLoadSuccess'", AppCompatImageView.class);
        target.llDownloadCount = Utils.findRequiredViewAsType(source, R.id.ll_download_count, "field 'llDownloadCount'", LinearLayout.class);
        target.tvAPIDownloadCount = Utils.findRequiredViewAsType(source, R.id.tv_api_download_count, "field 'tvAPIDownloadCount'", AppCompatTextView.class);
    }

    @Override
    public void unbind() {
        APIDownloadAdapter.APIDownloadViewHolder target = this.target;
        // A second unbind fails here instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvAPIName = null;
        target.progressBar = null;
        target.rlUpdate = null;
        target.tvUpdate = null;
        target.ivRetry = null;
        target.ivSuccess = null;
        target.ivLoadSuccess = null;
        target.llDownloadCount = null;
        target.tvAPIDownloadCount = null;
    }
}
