/*
 * Looks up the product-info screen's views by resource id under a given root view and stores them
 * in the matching fields of a ProductInfoActivity, then clears those fields again on unbind. The
 * constructor does every lookup at once, so the layout must already be inflated into the source
 * view. The single target reference is what unbind checks to refuse a second call. No listeners
 * are attached, so unbinding only nulls fields.
 */
package com.mivavan.field_sales.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.customview.CustomTextView;
import com.mivavan.field_sales.customview.NonSwipeableViewPager;
import com.mivavan.field_sales.utils.CirclePageIndicator;

/**
 * Holds the activity from construction until unbind; a null value marks the binding as already
 * released.
 */
public class ProductInfoActivity_ViewBinding implements Unbinder {
    public ProductInfoActivity target;

    /**
     * Each lookup throws IllegalStateException if the id is absent under source or the view is not
     * of the requested class, and the quoted field name goes into the message; a failure stops the
     * constructor part-way, leaving the fields set before it in place.
     */
    public ProductInfoActivity_ViewBinding(ProductInfoActivity target, View source) {
        this.target = target;
        target.apiIVProductImage = Utils.findRequiredViewAsType(source, R.id.apiIVProductImage, "field 'apiIVProductImage'", ImageView.class);
        target.apiCTVProductName = Utils.findRequiredViewAsType(source, R.id.apiCTVProductName, "field 'apiCTVProductName'", TextView.class);
        target.apiCTVProductCategory = Utils.findRequiredViewAsType(source, R.id.apiCTVProductCategory, "field 'apiCTVProductCategory'", TextView.class);
        target.apiCTVProductManufacturingCostCurrency = Utils.findRequiredViewAsType(source, R.id.apiCTVProductManufacturingCostCurrency, "field 'apiCTVProductManufacturingCostCurrency'", TextView.class);
        target.apiCTVProductMRPCurrency = Utils.findRequiredViewAsType(source, R.id.apiCTVProductMRPCurrency, "field 'apiCTVProductMRPCurrency'", TextView.class);
        target.apiCTVProductRSPCurrency = Utils.findRequiredViewAsType(source, R.id.apiCTVProductRSPCurrency, "field 'apiCTVProductRSPCurrency'", TextView.class);
        target.apiCTVProductManufacturingCostPrice = Utils.findRequiredViewAsType(source, R.id.apiCTVProductManufacturingCostPrice, "field 'apiCTVProductManufacturingCostPrice'", TextView.class);
        target.apiCTVProductMRPPrice = Utils.findRequiredViewAsType(source, R.id.apiCTVProductMRPPrice, "field 'apiCTVProductMRPPrice'", TextView.class);
        target.apiCTVProductRSPPrice = Utils.findRequiredViewAsType(source, R.id.apiCTVProductRSPPrice, "field 'apiCTVProductRSPPrice'", TextView.class);
        target.apiCTVProductVariant = Utils.findRequiredViewAsType(source, R.id.apiCTVProductVariant, "field 'apiCTVProductVariant'", TextView.class);
        // The id and the field name differ here, as for productDescription, cpiPromotedStores,
        // vppromotedStore and llProductUnit below; the id picks the view and the string only names
        // the field in error messages.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.apiToolbar, "field 'toolbar'", Toolbar.class);
        target.llProductDescription = Utils.findRequiredViewAsType(source, R.id.llProductDescription, "field 'llProductDescription'", LinearLayout.class);
        target.productDescription = Utils.findRequiredViewAsType(source, R.id.apiCTVProductDescription, "field 'productDescription'", TextView.class);
        target.apiUnitPerCase = Utils.findRequiredViewAsType(source, R.id.apiUnitPerCase, "field 'apiUnitPerCase'", TextView.class);
        target.apiUOM = Utils.findRequiredViewAsType(source, R.id.apiUOM, "field 'apiUOM'", TextView.class);
        target.rlProductImageViewer = Utils.findRequiredViewAsType(source, R.id.rlProductImageViewer, "field 'rlProductImageViewer'", RelativeLayout.class);
        // R.id.indicator must be a CirclePageIndicator and R.id.pager a NonSwipeableViewPager (or
        // subclasses) in the layout, or the type check throws.
        target.cpiPromotedStores = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'cpiPromotedStores'", CirclePageIndicator.class);
        target.vppromotedStore = Utils.findRequiredViewAsType(source, R.id.pager, "field 'vppromotedStore'", NonSwipeableViewPager.class);
        target.nsv_productInfo = Utils.findRequiredViewAsType(source, R.id.nsv_productInfo, "field 'nsv_productInfo'", NestedScrollView.class);
        target.llProductUnit = Utils.findRequiredViewAsType(source, R.id.ll_product_unit, "field 'llProductUnit'", LinearLayout.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        // The progress label is checked against CustomTextView, unlike the other labels, which are
        // bound as plain TextView.
        target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tvProgress, "field 'tvProgress'", CustomTextView.class);
    }

    @Override
    public void unbind() {
        // Copied to a local so the activity's fields can still be cleared after this.target is
        // reset.
        ProductInfoActivity target = this.target;
        // A second unbind finds null here and fails fast instead of silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Dropped first so this binding no longer keeps the activity reachable; each view field is
        // then nulled so the activity holds no views after unbind.
        this.target = null;
        target.apiIVProductImage = null;
        target.apiCTVProductName = null;
        target.apiCTVProductCategory = null;
        target.apiCTVProductManufacturingCostCurrency = null;
        target.apiCTVProductMRPCurrency = null;
        target.apiCTVProductRSPCurrency = null;
        target.apiCTVProductManufacturingCostPrice = null;
        target.apiCTVProductMRPPrice = null;
        target.apiCTVProductRSPPrice = null;
        target.apiCTVProductVariant = null;
        target.toolbar = null;
        target.llProductDescription = null;
        target.productDescription = null;
        target.apiUnitPerCase = null;
        target.apiUOM = null;
        target.rlProductImageViewer = null;
        target.cpiPromotedStores = null;
        target.vppromotedStore = null;
        target.nsv_productInfo = null;
        target.llProductUnit = null;
        target.progressBar = null;
        target.tvProgress = null;
    }
}
