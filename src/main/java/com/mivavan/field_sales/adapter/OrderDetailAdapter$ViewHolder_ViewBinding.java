/*
 * Looks up the twelve views of an order-detail row by resource id, stores them in the matching
 * OrderDetailAdapter.ViewHolder fields, and clears those same twelve fields on unbind. Each lookup
 * is required, so a missing id or a view of the wrong class makes the constructor fail with the
 * quoted field name in the message. unbind may run once only; a second call throws because target
 * is already null.
 */
package com.mivavan.field_sales.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.customview.CustomTextView;

import butterknife.internal.Utils;

public class OrderDetailAdapter$ViewHolder_ViewBinding implements Unbinder {
    public OrderDetailAdapter.ViewHolder target;

    public OrderDetailAdapter$ViewHolder_ViewBinding(OrderDetailAdapter.ViewHolder target, View source) {
        this.target = target;

        // The description strings only label errors; they must keep naming the holder field so a
        // failing lookup points to the right view.
        target.aodCTVProductName = Utils.findRequiredViewAsType(source, R.id.aodCTVProductName, "field 'aodCTVProductName'", TextView.class);
        target.aodCTVProductVariant = Utils.findRequiredViewAsType(source, R.id.aodCTVProductVariant, "field 'aodCTVProductVariant'", TextView.class);

        target.tv_qtyAndMRP = Utils.findRequiredViewAsType(source, R.id.tv_qtyAndMRP, "field 'tv_qtyAndMRP'", TextView.class);
        target.tv_totalQuantity = Utils.findRequiredViewAsType(source, R.id.tv_totalQuantity, "field 'tv_totalQuantity'", TextView.class);
        // This is the only lookup cast to CustomTextView instead of TextView, so the layout view
        // with this id must be that class.
        target.tvTotalQuantityInUnits = Utils.findRequiredViewAsType(source,R.id.tv_totalQuantityInUnits,"field 'tvTotalQuantityInUnits'",CustomTextView.class);
        target.tv_ProductTotal = Utils.findRequiredViewAsType(source, R.id.tv_ProductTotal, "field 'tv_ProductTotal'", TextView.class);
        target.tv_totalAmountAfterDiscountApplied = Utils.findRequiredViewAsType(source, R.id.tv_totalAmountAfterDiscountApplied, "field 'tv_totalAmountAfterDiscountApplied'", TextView.class);
        // The grand-total block is fetched as a RelativeLayout because the adapter shows or hides
        // the whole block, not only its text.
        target.rel_grandTotal = Utils.findRequiredViewAsType(source, R.id.rel_grandTotal, "field 'rel_grandTotal'", RelativeLayout.class);
        target.tvProductDiscountTotal = Utils.findRequiredViewAsType(source, R.id.tvProductDiscountTotal, "field 'tvProductDiscountTotal'", TextView.class);
        target.aodCTVUnitPerCases=Utils.findRequiredViewAsType(source,R.id.aodCTVUnitPerCases,"field 'aodCTVUnitPerCases'",TextView.class);
        target.aodCTVUnitOfMeasure=Utils.findRequiredViewAsType(source,R.id.aodCTVUnitOfMeasure,"field 'aodCTVUnitOfMeasure'",TextView.class);
        target.tv_SchemeName = Utils.findRequiredViewAsType(source, R.id.tv_SchemeName, "field 'tv_SchemeName'", TextView.class);
    }

    @Override
    public void unbind() {
        OrderDetailAdapter.ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target first makes the guard above catch a repeated unbind before any field is
        // touched.
        this.target = null;

        // Every field filled in the constructor is cleared here, so the holder keeps no view
        // references after unbinding.
        target.aodCTVProductName = null;
        target.aodCTVProductVariant = null;
        target.tv_qtyAndMRP = null;
        target.tv_totalQuantity = null;
        target.tvTotalQuantityInUnits=null;
        target.tv_ProductTotal = null;
        target.tv_totalAmountAfterDiscountApplied = null;
        target.rel_grandTotal = null;
        target.tvProductDiscountTotal = null;
        target.aodCTVUnitPerCases=null;
        target.aodCTVUnitOfMeasure=null;
        target.tv_SchemeName=null;

    }
}
