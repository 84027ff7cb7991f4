/*
 * Binds the sync screen's views into a DownloadDataActivity.DownloadViewHolder and releases them
 * again. The constructor finds each required view by id, casts it to the holder's field type, and
 * wires the background-sync button to the holder's redirect method through a debouncing click
 * listener. unbind nulls those fields and removes the listener, and it may run only once per
 * binding.
 */
package com.mivavan.field_sales.apiSync;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.customview.RecyclerViewEmptySupport;
import com.mivavan.field_sales.emptystate.StatefulLayout;

public class DownloadDataActivity$DownloadViewHolder_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value here marks the binding as already released.
     */
    public DownloadDataActivity.DownloadViewHolder holder;
    /**
     * Kept so unbind can detach the click listener from the same view it was set on.
     */
    public View boundButtonView;

    public DownloadDataActivity$DownloadViewHolder_ViewBinding(final DownloadDataActivity.DownloadViewHolder holder, View view) {
        this.holder = holder;
        holder.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        holder.rvAPIListing = Utils.findRequiredViewAsType(view, R.id.rvAPIListing, "field 'rvAPIListing'", RecyclerViewEmptySupport.class);
        holder.llBackgroundAPISync = Utils.findRequiredViewAsType(view, R.id.llBackgroundAPISync, "field 'llBackgroundAPISync'", LinearLayout.class);
        // Looked up without a cast first, because the same view both fills the button field and
        // receives the click listener below.
        View buttonView = Utils.findRequiredView(view, R.id.btnBackgroundSync, "field 'btnBackgroundSync' and method 'reDirectToDashBoardActivity'");
        holder.btnBackgroundSync = Utils.castView(buttonView, R.id.btnBackgroundSync, "field 'btnBackgroundSync'", Button.class);
        this.boundButtonView = buttonView;
        // ButterKnife's debouncing listener ignores further clicks briefly after one is handled,
        // so a fast double tap does not run the redirect twice.
        buttonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                holder.reDirectToDashBoardActivity();
            }
        });
        holder.tvAllAPIUpTODate = Utils.findRequiredViewAsType(view, R.id.tvAllAPIUpToDate, "field 'tvAllAPIUpTODate'", AppCompatTextView.class);
        holder.progressBar = Utils.findRequiredViewAsType(view, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        holder.stateful = Utils.findRequiredViewAsType(view, R.id.stateful, "field 'stateful'", StatefulLayout.class);
    }

    @Override
    public void unbind() {
        // Read into a local so the field can be nulled before the views are released; a second
        // call finds null and throws.
        DownloadDataActivity.DownloadViewHolder downloadViewHolder = this.holder;
        if (downloadViewHolder != null) {
            this.holder = null;
            downloadViewHolder.toolbar = null;
            downloadViewHolder.rvAPIListing = null;
            downloadViewHolder.llBackgroundAPISync = null;
            downloadViewHolder.btnBackgroundSync = null;
            downloadViewHolder.tvAllAPIUpTODate = null;
            downloadViewHolder.progressBar = null;
            downloadViewHolder.stateful = null;
            // Removing the listener drops the button's reference to the holder, so the holder is
            // no longer reachable through the view.
            this.boundButtonView.setOnClickListener(null);
            this.boundButtonView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
