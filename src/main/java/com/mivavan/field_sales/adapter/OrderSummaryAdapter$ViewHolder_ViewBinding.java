/*
 * Wires the row views of an order summary item into the holder's public fields and later releases
 * them. The constructor looks up each view by its id under the given row root and stores it, cast
 * to the expected type, in the matching field of the target holder. unbind empties those fields so
 * the views are no longer referenced through the holder. The constructor must run before any field
 * is read, and unbind may succeed only once per instance.
 */
package com.mivavan.field_sales.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.customview.CustomTextView;

/**
 * A convenience class to inject view into views.
 */
public class OrderSummaryAdapter$ViewHolder_ViewBinding implements Unbinder {

    /**
     * Holder being filled. It is set in the constructor and set to null by unbind, which is how a
     * second unbind is detected.
     */
    public OrderSummaryAdapter.ViewHolder target;

    /**
     * Each lookup is required. If an id is not found under view, or the view is not of the given
     * class, the lookup throws and the quoted field name appears in the failure message. Every id
     * listed here must therefore exist in the row layout.
     */
    public OrderSummaryAdapter$ViewHolder_ViewBinding(OrderSummaryAdapter.ViewHolder target, View view) {
        this.target = target;
        target.aosCTVProductName = Utils.findRequiredViewAsType(view, R.id.aosCTVProductName, "field 'aosCTVProductName'", TextView.class);
        target.aosCTVProductVariant = Utils.findRequiredViewAsType(view, R.id.aosCTVProductVariant, "field 'aosCTVProductVariant'", TextView.class);
        target.aosCTVProductPrice = Utils.findRequiredViewAsType(view, R.id.aosCTVProductPrice, "field 'aosCTVProductPrice'", TextView.class);
        target.aosCTVProductTotal = Utils.findRequiredViewAsType(view, R.id.aosCTVProductTotal, "field 'aosCTVProductTotal'", TextView.class);
        target.aosCTVProductQty = Utils.findRequiredViewAsType(view, R.id.aosCTVProductQty, "field 'aosCTVProductQty'", CustomTextView.class);
        target.tv_totalAmountAfterDiscountApplied = Utils.findRequiredViewAsType(view, R.id.tv_totalAmountAfterDiscountApplied, "field 'tv_totalAmountAfterDiscountApplied'", CustomTextView.class);
        target.aosIVProductDelete = Utils.findRequiredViewAsType(view, R.id.aosIVProductDelete, "field 'aosIVProductDelete'", LinearLayout.class);
        target.aosSchemeAvailable = Utils.findRequiredViewAsType(view, R.id.aosSchemeAvailable, "field 'aosSchemeAvailable'", TextView.class);
        target.llOrderPrice = Utils.findRequiredViewAsType(view, R.id.llOrderPrice, "field 'llOrderPrice'", LinearLayout.class);
        target.rlDiscount = Utils.findRequiredViewAsType(view, R.id.rlDiscount, "field 'rlDiscount'", LinearLayout.class);
        target.aosCTVProductDiscountLabel = Utils.findRequiredViewAsType(view, R.id.aosCTVProductDiscountLabel, "field 'aosCTVProductDiscountLabel'", TextView.class);
        target.aosCTVProductDiscountTotal = Utils.findRequiredViewAsType(view, R.id.aosCTVProductDiscountTotal, "field 'aosCTVProductDiscountTotal'", TextView.class);
        target.rlFinalPrice = Utils.findRequiredViewAsType(view, R.id.rlFinalPrice, "field 'rlFinalPrice'", RelativeLayout.class);
        // The divider is kept as a plain View, so no cast is applied to it.
        target.mViewDevider = Utils.findRequiredView(view, R.id.view_devider, "field 'mViewDevider'");
        target.llDivider = Utils.findRequiredViewAsType(view, R.id.ll_divider, "field 'llDivider'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        OrderSummaryAdapter.ViewHolder target = this.target;
        // The check comes before target is cleared, so a repeated unbind fails here instead of
        // nulling fields on a holder that was already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field assigned in the constructor is nulled here. A view added to the constructor
        // must also be added to this list, or the holder keeps a reference to it.
        target.aosCTVProductName = null;
        target.aosCTVProductVariant = null;
        target.aosCTVProductPrice = null;
        target.aosCTVProductTotal = null;
        target.aosCTVProductQty = null;
        target.tv_totalAmountAfterDiscountApplied = null;
        target.aosIVProductDelete = null;
        target.aosSchemeAvailable = null;
        target.llOrderPrice = null;
        target.rlDiscount = null;
        target.aosCTVProductDiscountLabel = null;
        target.aosCTVProductDiscountTotal = null;
        target.rlFinalPrice = null;
        target.mViewDevider = null;
        target.llDivider = null;
    }
}
