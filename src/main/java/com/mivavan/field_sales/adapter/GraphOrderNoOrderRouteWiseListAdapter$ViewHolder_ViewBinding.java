/*
 * Looks up the five views of one route row inside the row's view and stores them in the given
 * ViewHolder's public fields, and unbind clears them again. The holder registers click listeners
 * on its arrows right after binding, so this constructor must run first.
 */
package com.mivavan.field_sales.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.customview.CustomTextView;

public class GraphOrderNoOrderRouteWiseListAdapter$ViewHolder_ViewBinding implements Unbinder {
    public GraphOrderNoOrderRouteWiseListAdapter.ViewHolder target;

    /**
     * Each lookup throws an IllegalStateException naming the field when the id is missing from the
     * layout or the view has another type, so a layout mismatch shows up at bind time.
     */
    public GraphOrderNoOrderRouteWiseListAdapter$ViewHolder_ViewBinding(GraphOrderNoOrderRouteWiseListAdapter.ViewHolder target, View view) {
        this.target = target;
        target.tvRouteName = Utils.findRequiredViewAsType(view, R.id.tv_route_name, "field 'tvRouteName'", CustomTextView.class);
        target.tvOrderCount = Utils.findRequiredViewAsType(view, R.id.tv_order_count, "field 'tvOrderCount'", CustomTextView.class);
        target.tvNoOrderCount = Utils.findRequiredViewAsType(view, R.id.tv_no_order_count, "field 'tvNoOrderCount'", CustomTextView.class);
        target.mFtdIVPrevious = Utils.findRequiredViewAsType(view, R.id.ftdIVPrevious, "field 'mFtdIVPrevious'", ImageView.class);
        target.mFtdIVNext = Utils.findRequiredViewAsType(view, R.id.ftdIVNext, "field 'mFtdIVNext'", ImageView.class);
    }

    @Override
    public void unbind() {
        GraphOrderNoOrderRouteWiseListAdapter.ViewHolder target = this.target;
        // Target is nulled on the first call, so a second unbind fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.tvRouteName = null;
        target.tvOrderCount = null;
        target.tvNoOrderCount = null;
        target.mFtdIVPrevious = null;
        target.mFtdIVNext = null;
    }
}
