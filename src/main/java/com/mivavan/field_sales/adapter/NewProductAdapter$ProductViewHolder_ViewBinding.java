/*
 * Fills and clears the eight product-row views of a NewProductAdapter.ProductViewHolder in the
 * shape ButterKnife's Unbinder expects. Each id must exist in the inflated row and be a TextView,
 * or construction fails with a message naming the field. unbind() nulls the fields and the holder
 * reference, and it throws on a second call.
 */
package com.mivavan.field_sales.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivavan.field_sales.R;

public class NewProductAdapter$ProductViewHolder_ViewBinding implements Unbinder {
   public NewProductAdapter.ProductViewHolder target;

   public NewProductAdapter$ProductViewHolder_ViewBinding(NewProductAdapter.ProductViewHolder target, View view) {
      this.target = target;
      target.productName = Utils.findRequiredViewAsType(view, R.id.product_name, "field 'productName'", TextView.class);
      // The product_btn_qty id feeds productQty, which the adapter uses as its tap target;
      // likewise product_shortCode_variant feeds productShortCodeVariant.
      target.productQty = Utils.findRequiredViewAsType(view, R.id.product_btn_qty, "field 'productQty'", TextView.class);
      target.product_btn_showStock = Utils.findRequiredViewAsType(view, R.id.product_btn_showStock, "field 'product_btn_showStock'", TextView.class);
      target.productShortCodeVariant = Utils.findRequiredViewAsType(view, R.id.product_shortCode_variant, "field 'productShortCodeVariant'", TextView.class);
      target.productRSP = Utils.findRequiredViewAsType(view, R.id.product_rsp, "field 'productRSP'", TextView.class);
      target.tv_productFocus = Utils.findRequiredViewAsType(view, R.id.tv_productFocus, "field 'tv_productFocus'", TextView.class);
      target.tv_productMustSell = Utils.findRequiredViewAsType(view, R.id.tv_productMustSell, "field 'tv_productMustSell'", TextView.class);
      target.productBasePrice = Utils.findRequiredViewAsType(view, R.id.productBasePrice, "field 'productBasePrice'", TextView.class);
   }

   @Override
   public void unbind() {
      NewProductAdapter.ProductViewHolder target = this.target;
      if (target != null) {
         // Nulling target first is what makes a repeated unbind() throw instead of running twice.
         this.target = null;
         target.productName = null;
         target.productQty = null;
         target.product_btn_showStock = null;
         target.productShortCodeVariant = null;
         target.productRSP = null;
         target.tv_productFocus = null;
         target.tv_productMustSell = null;
         target.productBasePrice = null;
      } else {
         throw new IllegalStateException("Bindings already cleared.");
      }
   }
}
