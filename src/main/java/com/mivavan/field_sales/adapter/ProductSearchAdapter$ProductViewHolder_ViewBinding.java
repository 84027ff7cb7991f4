/*
 * Looks up each of the product search row's eleven views in the inflated row by id, casts it to
 * the widget type of the matching holder field and stores it there. unbind() later sets those same
 * fields back to null. Utils.findRequiredViewAsType throws if an id is missing from the layout or
 * the view has a different type, so the layout and the holder fields must stay in step.
 */
package com.mivavan.field_sales.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivavan.field_sales.R;

/**
 * ProductSearchAdapter viewholder view binding view.
 *
 */
public class ProductSearchAdapter$ProductViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the bound holder until unbind() runs; null afterwards marks the bindings as cleared.
   */
  public ProductSearchAdapter.ProductViewHolder target;

  public ProductSearchAdapter$ProductViewHolder_ViewBinding(ProductSearchAdapter.ProductViewHolder target, View source) {
    this.target = target;

    // The quoted field name appears in the exception message when the view is missing or has the
    // wrong type.
    target.productName = Utils.findRequiredViewAsType(source, R.id.product_name, "field 'productName'", TextView.class);
    target.productQty = Utils.findRequiredViewAsType(source, R.id.product_btn_qty, "field 'productQty'", TextView.class);
    target.product_btn_showStock = Utils.findRequiredViewAsType(source, R.id.product_btn_showStock, "field 'product_btn_showStock'", TextView.class);
    target.productShortCode = Utils.findRequiredViewAsType(source, R.id.product_shortCode_variant, "field 'productShortCode'", TextView.class);
    target.productRSP = Utils.findRequiredViewAsType(source, R.id.product_rsp, "field 'productRSP'", TextView.class);
    target.schemeAvailable = Utils.findRequiredViewAsType(source, R.id.tv_productSchemeAvailable, "field 'schemeAvailable'", TextView.class);
    target.tv_productFocus = Utils.findRequiredViewAsType(source, R.id.tv_productFocus, "field 'tv_productFocus'", TextView.class);
    target.tv_productMustSell = Utils.findRequiredViewAsType(source, R.id.tv_productMustSell, "field 'tv_productMustSell'", TextView.class);
    target.productBasePrice = Utils.findRequiredViewAsType(source, R.id.productBasePrice, "field 'productBasePrice'", TextView.class);
    target.ivRemoveProductQuantity = Utils.findRequiredViewAsType(source, R.id.ivRemoveProductQuantity, "field 'ivRemoveProductQuantity'", AppCompatImageView.class);
    target.llTags = Utils.findRequiredViewAsType(source, R.id.lnr_tags, "field 'llTags'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ProductSearchAdapter.ProductViewHolder target = this.target;
    // A second call to unbind() finds target already null and throws, so each binding can be
    // cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the holder's references to the row's views.
    target.productName = null;
    target.productQty = null;
    target.product_btn_showStock = null;
    target.productShortCode = null;
    target.productRSP = null;
    target.schemeAvailable = null;
    target.tv_productFocus = null;
    target.tv_productMustSell = null;
    target.productBasePrice = null;
    target.ivRemoveProductQuantity = null;
    target.llTags = null;
  }
}
