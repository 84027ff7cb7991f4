/*
 * Looks up each of the five views of the no-order history screen in a source view by resource id,
 * and stores them in the matching fields of the fragment's ViewHolder. unbind later clears those
 * fields again, and the holder reference kept from construction lets that happen only once.
 */
package com.mivavan.field_sales.orderHistory.noHistory;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.customview.RecyclerViewEmptySupport;

public class NoOrderHistoryFragment$ViewHolder_ViewBinding implements Unbinder {
    public NoOrderHistoryFragment.ViewHolder target;

    /**
     * Utils.findRequiredViewAsType throws, naming the field, if an id is absent from the layout or
     * its view has another type, so a layout change fails here at bind time.
     */
    public NoOrderHistoryFragment$ViewHolder_ViewBinding(NoOrderHistoryFragment.ViewHolder target, View source) {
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
        NoOrderHistoryFragment.ViewHolder target = this.target;
        // Nulling target before clearing the fields makes a second unbind throw instead of
        // silently repeating the work.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.aohCTVResultForDate = null;
        target.rclOrderHistorySearch = null;
        target.myList = null;
        target.tvNoOrderFound = null;
        target.tvNoOrderFound1 = null;
    }
}
