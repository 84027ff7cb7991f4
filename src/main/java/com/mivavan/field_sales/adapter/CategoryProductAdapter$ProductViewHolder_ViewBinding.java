/*
 * Connects a ProductViewHolder to the twelve views of an inflated product row by resource id, and
 * detaches them again on unbind. The constructor fills each holder field from source through
 * Utils.findRequiredViewAsType, which fails at once if a required id is missing or its view has
 * another class. A layout change therefore shows up when a holder is created, not on first use.
 * unbind clears the same fields and the stored target.
 */
package com.mivavan.field_sales.adapter;

import butterknife.internal.Utils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;

import com.mivavan.field_sales.R;

public class CategoryProductAdapter$ProductViewHolder_ViewBinding implements Unbinder {
    /**
     * Set only between construction and unbind; null marks the binding as already cleared.
     */
    public CategoryProductAdapter.ProductViewHolder target;

    public CategoryProductAdapter$ProductViewHolder_ViewBinding(CategoryProductAdapter.ProductViewHolder target, View source) {
        this.target = target;

        target.productName = Utils.findRequiredViewAsType(source, R.id.product_name, "field 'productName'", TextView.class);
        target.productQty = Utils.findRequiredViewAsType(source, R.id.product_btn_qty, "field 'productQty'", TextView.class);
        target.product_btn_showStock = Utils.findRequiredViewAsType(source, R.id.product_btn_showStock, "field 'product_btn_showStock'", TextView.class);
        target.productShortCodeAndVariant = Utils.findRequiredViewAsType(source, R.id.product_shortCode_variant, "field 'productShortCodeAndVariant'", TextView.class);
        target.productRSP = Utils.findRequiredViewAsType(source, R.id.product_rsp, "field 'productRSP'", TextView.class);
        target.productBasePrice = Utils.findRequiredViewAsType(source, R.id.productBasePrice, "field 'productBasePrice'", TextView.class);
        target.schemeAvailable = Utils.findRequiredViewAsType(source, R.id.tv_productSchemeAvailable, "field 'schemeAvailable'", TextView.class);
        target.tv_productFocus = Utils.findRequiredViewAsType(source, R.id.tv_productFocus, "field 'tv_productFocus'", TextView.class);
        target.tv_productMustSell = Utils.findRequiredViewAsType(source, R.id.tv_productMustSell, "field 'tv_productMustSell'", TextView.class);
        target.product_unit_per_case = Utils.findRequiredViewAsType(source, R.id.product_unit_per_case, "field 'product_unit_per_case'", TextView.class);
        target.product_uom = Utils.findRequiredViewAsType(source, R.id.product_uom, "field 'product_uom'", TextView.class);
        // The remove icon is looked up as AppCompatImageView, so the layout must supply that class
        // or a subclass of it.
        target.ivRemoveProductQuantity = Utils.findRequiredViewAsType(source, R.id.ivRemoveProductQuantity, "field 'ivRemoveProductQuantity'", AppCompatImageView.class);
    }

    @Override
    public void unbind() {
        CategoryProductAdapter.ProductViewHolder target = this.target;
        // Checking and clearing target first makes unbind one-shot: a second call throws before
        // any holder field is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.productName = null;
        target.productQty = null;
        target.product_btn_showStock = null;
        target.productShortCodeAndVariant = null;
        target.productRSP = null;
        target.productBasePrice = null;
        target.schemeAvailable = null;
        target.tv_productFocus = null;
        target.tv_productMustSell = null;
        target.product_unit_per_case = null;
        target.product_uom = null;
        target.ivRemoveProductQuantity = null;
    }
}
