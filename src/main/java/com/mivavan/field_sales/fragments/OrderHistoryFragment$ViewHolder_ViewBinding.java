/*
 * Wires the order-history holder's five view fields to the views under a given root, and later
 * clears them. The constructor looks up each id with Utils.findRequiredViewAsType, which throws
 * when the view is missing or of another type and passes the field name for the error message.
 * unbind nulls every field and then its own target reference, so it can succeed only once.
 */
package com.mivavan.field_sales.fragments;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.customview.RecyclerViewEmptySupport;

/**
 * Binds OrderHistoryFragment.ViewHolder's fields (its @BindView ids) in the given root, as the
 * other screens' bindings do; ButterKnife.bind finds it by this name.
 */
public class OrderHistoryFragment$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; null means the bindings are already released.
     */
    public OrderHistoryFragment.ViewHolder target;

    public OrderHistoryFragment$ViewHolder_ViewBinding(OrderHistoryFragment.ViewHolder target, View source) {
        this.target = target;
        target.aohCTVResultForDate = Utils.findRequiredViewAsType(source, R.id.aohCTVResultForDate,
                "field 'aohCTVResultForDate'", TextView.class);
        target.rclOrderHistorySearch = Utils.findRequiredViewAsType(source, R.id.rclOrderHistorySearch,
                "field 'rclOrderHistorySearch'", RecyclerViewEmptySupport.class);
        target.myList = Utils.findRequiredViewAsType(source, R.id.my_list, "field 'myList'", ExpandableListView.class);
        target.tvNoOrderFound = Utils.findRequiredViewAsType(source, R.id.tv_noOrderFound, "field 'tvNoOrderFound'", TextView.class);
        target.tvNoOrderFound1 = Utils.findRequiredViewAsType(source, R.id.tv_noOrderFound1, "field 'tvNoOrderFound1'", TextView.class);
    }

    @Override
    public void unbind() {
        OrderHistoryFragment.ViewHolder target = this.target;
        // A second unbind finds target null and throws instead of running again unnoticed.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.aohCTVResultForDate = null;
        target.rclOrderHistorySearch = null;
        target.myList = null;
        target.tvNoOrderFound = null;
        target.tvNoOrderFound1 = null;
    }
}
