/*
 * Wires a CallProductivityListAdapter row holder to its layout views and releases them again. The
 * constructor looks up each view in the row by id and stores it in the matching holder field.
 * unbind clears the holder's fields and its own reference, so it can run only once.
 */
package com.mivavan.field_sales.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.customview.CustomTextView;

public class CallProductivityListAdapter$ViewHolder_ViewBinding implements Unbinder {

    public CallProductivityListAdapter.ViewHolder target;

    public CallProductivityListAdapter$ViewHolder_ViewBinding(CallProductivityListAdapter.ViewHolder target, View source) {
        this.target = target;
        // Each lookup throws if the id is absent from the row or the view has another type; the
        // quoted text names the field in that error.
        target.orderTypeName = Utils.findRequiredViewAsType(source, R.id.apsCVProductName, "field 'orderTypeName'", CustomTextView.class);
        target.value = Utils.findRequiredViewAsType(source, R.id.fcpTVOrdersPercentage, "field 'value'", CustomTextView.class);
        target.productQty = Utils.findRequiredViewAsType(source, R.id.apsCVProductQty, "field 'productQty'", CustomTextView.class);
        target.itemView = Utils.findRequiredViewAsType(source, R.id.ivColor, "field 'itemView'", ImageView.class);
        target.viewDivider = Utils.findRequiredView(source, R.id.view_divider, "field 'viewDivider'");
    }

    @Override
    public void unbind() {
        CallProductivityListAdapter.ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.orderTypeName = null;
            target.value = null;
            target.productQty = null;
            target.itemView = null;
            target.viewDivider = null;
        }
    }
}
