/*
 * Attaches the ten views of a product row to the public fields of
 * RecentProductAdapter.ProductViewHolder and detaches them again. The constructor finds each view
 * by id in the row and casts it to the field's type, failing at once if a view is absent or of
 * another type. unbind nulls the stored holder first and then every field, and a second unbind
 * throws.
 */
package com.mivavan.field_sales.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivavan.field_sales.R;

public class RecentProductAdapter$ProductViewHolder_ViewBinding implements Unbinder {
  public RecentProductAdapter.ProductViewHolder target;

  public RecentProductAdapter$ProductViewHolder_ViewBinding(RecentProductAdapter.ProductViewHolder target,
      View source) {
    this.target = target;

    target.productName = Utils.findRequiredViewAsType(source, R.id.product_name, "field 'productName'", TextView.class);
    // Field and id names differ in places: product_btn_qty feeds productQty,
    // product_shortCode_variant feeds productShortCodeAndVariant and tv_productSchemeAvailable
    // feeds schemeAvailable. A renamed layout id therefore has to change here as well as in the
    // matching @BindView.
    target.productQty = Utils.findRequiredViewAsType(source, R.id.product_btn_qty, "field 'productQty'", TextView.class);
    target.product_btn_showStock = Utils.findRequiredViewAsType(source, R.id.product_btn_showStock, "field 'product_btn_showStock'", TextView.class);
    target.productShortCodeAndVariant = Utils.findRequiredViewAsType(source, R.id.product_shortCode_variant, "field 'productShortCodeAndVariant'", TextView.class);
    target.productRSP = Utils.findRequiredViewAsType(source, R.id.product_rsp, "field 'productRSP'", TextView.class);
    target.schemeAvailable = Utils.findRequiredViewAsType(source, R.id.tv_productSchemeAvailable, "field 'schemeAvailable'", TextView.class);
    target.tv_productFocus = Utils.findRequiredViewAsType(source, R.id.tv_productFocus, "field 'tv_productFocus'", TextView.class);
    target.tv_productMustSell = Utils.findRequiredViewAsType(source, R.id.tv_productMustSell, "field 'tv_productMustSell'", TextView.class);
    target.productBasePrice = Utils.findRequiredViewAsType(source, R.id.productBasePrice, "field 'productBasePrice'", TextView.class);
    // This is the only field that is not a TextView; the layout's view must be an
    // AppCompatImageView or a subclass for the cast to succeed.
    target.ivRemoveProductQuantity = Utils.findRequiredViewAsType(source, R.id.ivRemoveProductQuantity, "field 'ivRemoveProductQuantity'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    RecentProductAdapter.ProductViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field lets the row's views be collected even if the holder itself is still
    // referenced.
    target.productName = null;
    target.productQty = null;
    target.product_btn_showStock = null;
    target.productShortCodeAndVariant = null;
    target.productRSP = null;
    target.schemeAvailable = null;
    target.tv_productFocus = null;
    target.tv_productMustSell = null;
    target.productBasePrice = null;
    target.ivRemoveProductQuantity = null;
  }
}
