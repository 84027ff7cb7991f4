/*
 * Binds the name and amount CustomTextViews of a TopListingAdapter.TopListingViewHolder to the
 * row's lblName and lblAmount views, and nulls them in unbind().
 */
package com.mivavan.field_sales.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.customview.CustomTextView;

public class TopListingAdapter$TopListingViewHolder_ViewBinding implements Unbinder {

    public TopListingAdapter.TopListingViewHolder target;

    public TopListingAdapter$TopListingViewHolder_ViewBinding(TopListingAdapter.TopListingViewHolder target, View source) {
        this.target = target;

        // Here the field and id names differ: tvName comes from lblName and tvAmount from
        // lblAmount. A missing id or a view of the wrong class throws.
        target.tvName = Utils.findRequiredViewAsType(source, R.id.lblName, "field 'tvName'", CustomTextView.class);
        target.tvAmount = Utils.findRequiredViewAsType(source, R.id.lblAmount, "field 'tvAmount'", CustomTextView.class);
    }

    @Override
    public void unbind() {
        TopListingAdapter.TopListingViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvName = null;
        target.tvAmount = null;
    }
}
