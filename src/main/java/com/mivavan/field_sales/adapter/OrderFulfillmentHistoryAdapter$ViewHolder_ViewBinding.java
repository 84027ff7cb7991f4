/*
 * Binds the five views of one order row to the public fields of an
 * OrderFulfillmentHistoryAdapter.ViewHolder by resource id, and later clears those fields again
 * through unbind, so the holder stops referencing its views.
 */
package com.mivavan.field_sales.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivavan.field_sales.R;

public class OrderFulfillmentHistoryAdapter$ViewHolder_ViewBinding implements Unbinder {

    public OrderFulfillmentHistoryAdapter.ViewHolder target;

    /**
     * Each lookup finds the view by id under source and casts it to the given class; the quoted
     * field name is used in ButterKnife's error message when the view is missing from the row
     * layout.
     */
    public OrderFulfillmentHistoryAdapter$ViewHolder_ViewBinding(final OrderFulfillmentHistoryAdapter.ViewHolder target, View source) {
        this.target = target;

        target.tvRetailerName = Utils.findRequiredViewAsType(source, R.id.aofCTVRetailerName, "field 'tvRetailerName'", TextView.class);
        target.tvOrderId = Utils.findRequiredViewAsType(source, R.id.aofCTVOrderId, "field 'tvOrderId'", TextView.class);
        target.tvOrderStatus = Utils.findRequiredViewAsType(source, R.id.aofCTVOrderStatus, "field 'tvOrderStatus'", TextView.class);
        target.cbSelect = Utils.findRequiredViewAsType(source, R.id.aofCBSelect, "field 'cbSelect'", AppCompatCheckBox.class);
        target.llCheck = Utils.findRequiredViewAsType(source, R.id.llCheck, "field 'llCheck'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        OrderFulfillmentHistoryAdapter.ViewHolder target = this.target;
        // unbind works only once, because the target reference is dropped at the next step; a
        // second call finds it null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvRetailerName = null;
        target.tvOrderId = null;
        target.tvOrderStatus = null;
        target.cbSelect = null;
        target.llCheck = null;
    }
}
