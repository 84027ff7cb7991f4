/*
 * Looks up each view of the complaint detail screen in a root view and stores it into the matching
 * field of a ComplainDetailActivity.ViewHolder, then clears those fields again on unbind.
 * ButterKnife.bind in that holder's constructor finds this class by its name and calls the
 * constructor with the activity's window decor view, so the fields are filled before the holder's
 * constructor returns. The holder is kept in one field, which unbind uses both as the target to
 * clear and as a guard against a second call.
 */
package com.mivavan.field_sales.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.customview.CustomTextView;
import com.google.android.material.appbar.AppBarLayout;

public class ComplainDetailActivity$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder being bound; set in the constructor and nulled by unbind, so a repeated unbind sees
     * null and throws.
     */
    public ComplainDetailActivity.ViewHolder target4;

    /**
     * Each lookup fails with an exception naming the field when the id is missing from the view
     * tree or the view is not of the requested class, so the layout must contain all thirteen
     * views.
     */
    public ComplainDetailActivity$ViewHolder_ViewBinding(ComplainDetailActivity.ViewHolder viewHolder, View view) {
        this.target4 = viewHolder;
        viewHolder.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        viewHolder.appBarLayout = Utils.findRequiredViewAsType(view, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
        viewHolder.addcomplainCtvRetailers = Utils.findRequiredViewAsType(view, R.id.addcomplain_ctv_retailers, "field 'addcomplainCtvRetailers'", CustomTextView.class);
        viewHolder.addcomplainCtvProducts = Utils.findRequiredViewAsType(view, R.id.addcomplain_ctv_products, "field 'addcomplainCtvProducts'", CustomTextView.class);
        viewHolder.addcomplainCtvType = Utils.findRequiredViewAsType(view, R.id.addcomplain_ctv_type, "field 'addcomplainCtvType'", CustomTextView.class);
        viewHolder.addcomplain_ctv_status = Utils.findRequiredViewAsType(view, R.id.addcomplain_ctv_status, "field 'addcomplain_ctv_status'", TextView.class);
        viewHolder.acdDesc = Utils.findRequiredViewAsType(view, R.id.acdDesc, "field 'acdDesc'", LinearLayout.class);
        viewHolder.addcomplain_ctv_desc = Utils.findRequiredViewAsType(view, R.id.addcomplain_ctv_desc, "field 'addcomplain_ctv_desc'", TextView.class);
        viewHolder.llCompainImage = Utils.findRequiredViewAsType(view, R.id.ll_complainImage, "field 'llCompainImage'", LinearLayout.class);
        viewHolder.nsvDetails = Utils.findRequiredViewAsType(view, R.id.nsvDetails, "field 'nsvDetails'", NestedScrollView.class);
        viewHolder.addcomplain_complaintId = Utils.findRequiredViewAsType(view, R.id.addcomplain_complaintId, "field 'addcomplain_complaintId'", TextView.class);
        viewHolder.rvImageList = Utils.findRequiredViewAsType(view, R.id.rvImageList, "field 'rvImageList'", RecyclerView.class);
        viewHolder.acdCancelledComplainReasonDesc = Utils.findRequiredViewAsType(view, R.id.acdCancelledComplainReason_desc, "field 'acdCancelledComplainReasonDesc'", CustomTextView.class);
    }

    @Override
    public void unbind() {
        // The target is read once; null means unbind already ran, which is reported as an
        // IllegalStateException instead of being ignored.
        ComplainDetailActivity.ViewHolder viewHolder = this.target4;
        if (viewHolder != null) {
            this.target4 = null;
            viewHolder.toolbar = null;
            viewHolder.appBarLayout = null;
            viewHolder.addcomplainCtvRetailers = null;
            viewHolder.addcomplainCtvProducts = null;
            viewHolder.addcomplainCtvType = null;
            viewHolder.addcomplain_ctv_status = null;
            viewHolder.acdDesc = null;
            viewHolder.addcomplain_ctv_desc = null;
            viewHolder.llCompainImage = null;
            viewHolder.nsvDetails = null;
            viewHolder.addcomplain_complaintId = null;
            viewHolder.rvImageList = null;
            viewHolder.acdCancelledComplainReasonDesc = null;
        } else {
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}
