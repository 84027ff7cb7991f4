/*
 * Wires the views of a product row into a TerritoriesSearchAdapter$ProductViewHolder and releases
 * them again. The constructor finds each of the nine views by id in the source view and assigns it
 * to the matching holder field. Unbind drops the stored holder and then nulls every field, so each
 * binding object can be unbound once, with a second call throwing IllegalStateException.
 */
package com.mivavan.field_sales.territories;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;

import com.mivavan.field_sales.R;

import butterknife.internal.Utils;

public class TerritoriesSearchAdapter$ProductViewHolder_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings are gone.
   */
  public TerritoriesSearchAdapter$ProductViewHolder holder;

  public TerritoriesSearchAdapter$ProductViewHolder_ViewBinding(TerritoriesSearchAdapter$ProductViewHolder holder, View source) {
    this.holder = holder;

    // The quoted field name is the text ButterKnife uses when reporting a view that is missing or
    // of the wrong type.
    holder.productName = Utils.findRequiredViewAsType(source, R.id.product_name, "field 'productName'", TextView.class);
    holder.productQty = Utils.findRequiredViewAsType(source, R.id.product_btn_qty, "field 'productQty'", TextView.class);
    holder.product_btn_showStock = Utils.findRequiredViewAsType(source, R.id.product_btn_showStock, "field 'product_btn_showStock'", TextView.class);
    holder.productShortCode = Utils.findRequiredViewAsType(source, R.id.product_shortCode_variant, "field 'productShortCode'", TextView.class);
    holder.schemeAvailable = Utils.findRequiredViewAsType(source, R.id.tv_productSchemeAvailable, "field 'schemeAvailable'", TextView.class);
    holder.tv_productFocus = Utils.findRequiredViewAsType(source, R.id.tv_productFocus, "field 'tv_productFocus'", TextView.class);
    holder.tv_productMustSell = Utils.findRequiredViewAsType(source, R.id.tv_productMustSell, "field 'tv_productMustSell'", TextView.class);
    holder.productBasePrice = Utils.findRequiredViewAsType(source, R.id.productBasePrice, "field 'productBasePrice'", TextView.class);
    holder.ivRemoveProductQuantity = Utils.findRequiredViewAsType(source, R.id.ivRemoveProductQuantity, "field 'ivRemoveProductQuantity'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    TerritoriesSearchAdapter$ProductViewHolder holder = this.holder;
    // Clearing this.holder before the fields makes a repeated unbind fail here rather than touch
    // the holder again.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.productName = null;
    holder.productQty = null;
    holder.product_btn_showStock = null;
    holder.productShortCode = null;
    holder.schemeAvailable = null;
    holder.tv_productFocus = null;
    holder.tv_productMustSell = null;
    holder.productBasePrice = null;
    holder.ivRemoveProductQuantity = null;
  }
}
