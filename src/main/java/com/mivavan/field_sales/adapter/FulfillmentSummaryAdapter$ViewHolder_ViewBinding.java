/*
 * Connects FulfillmentSummaryAdapter.ViewHolder to its row layout. The constructor finds six
 * TextViews in the source view: the clickable quantity, the product name and variant, and the
 * remaining, partially delivered and total counts. Unbind clears target and then sets the same six
 * fields to null.
 */
package com.mivavan.field_sales.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivavan.field_sales.R;

public class FulfillmentSummaryAdapter$ViewHolder_ViewBinding implements Unbinder {
    public FulfillmentSummaryAdapter.ViewHolder target;

    public FulfillmentSummaryAdapter$ViewHolder_ViewBinding(FulfillmentSummaryAdapter.ViewHolder target, View source) {
        this.target = target;

        // The holder's constructor adds its click listener to mTVProductQty right after binding,
        // so this lookup has to succeed first or the holder cannot be built.
        target.mTVProductQty = Utils.findRequiredViewAsType(source, R.id.afsCTVProductQty, "field 'mTVProductQty'", TextView.class);
        target.mTVProductName = Utils.findRequiredViewAsType(source, R.id.afsCTVProductName, "field 'mTVProductName'", TextView.class);
        target.mTVProductVariant = Utils.findRequiredViewAsType(source, R.id.afsCTVProductVariant, "field 'mTVProductVariant'", TextView.class);
        target.mTVRemainingQty = Utils.findRequiredViewAsType(source, R.id.afsCTVRemainingQty, "field 'mTVRemainingQty'", TextView.class);
        target.mTVPartiallyDeliverQty = Utils.findRequiredViewAsType(source, R.id.afsCTVPartiallyDeliverQty, "field 'mTVPartiallyDeliverQty'", TextView.class);
        target.mTVTotalQty = Utils.findRequiredViewAsType(source, R.id.afsCTVTotalQty, "field 'mTVTotalQty'", TextView.class);
    }

    @Override
    public void unbind() {
        FulfillmentSummaryAdapter.ViewHolder target = this.target;
        // Because the first unbind nulls target, a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTVProductQty = null;
        target.mTVProductName = null;
        target.mTVProductVariant = null;
        target.mTVRemainingQty = null;
        target.mTVPartiallyDeliverQty = null;
        target.mTVTotalQty = null;
    }
}
