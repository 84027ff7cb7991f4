/*
 * Stores the name, value, colour swatch and divider views of a value-list row into the holder's
 * fields. unbind clears them once and throws if called a second time.
 */
package com.mivavan.field_sales.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivavan.field_sales.R;

/**
 * A convenience class to inject view into views.
 */
public class OrdersValueListAdapter$ViewHolder_ViewBinding implements Unbinder {

    public OrdersValueListAdapter.ViewHolder target;

    public OrdersValueListAdapter$ViewHolder_ViewBinding(OrdersValueListAdapter.ViewHolder target, View view) {
        this.target = target;
        target.name = Utils.findRequiredViewAsType(view, R.id.apsCVProductName, "field 'name'", TextView.class);
        target.value = Utils.findRequiredViewAsType(view, R.id.apsCVProductQty, "field 'value'", TextView.class);
        // This writes the ImageView field declared in the holder, which hides the inherited
        // itemView, so the holder's reference to the row root is not replaced.
        target.itemView = Utils.findRequiredViewAsType(view, R.id.ivColor, "field 'itemView'", ImageView.class);
        target.viewDivider = Utils.findRequiredView(view, R.id.view_divider, "field 'viewDivider'");
    }

    @Override
    public void unbind() {
        OrdersValueListAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.name = null;
        target.value = null;
        target.itemView = null;
        target.viewDivider = null;
    }
}
