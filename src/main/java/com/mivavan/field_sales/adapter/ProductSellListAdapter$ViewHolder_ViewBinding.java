/*
 * Looks up the sell-list row's five views by id and stores them in the ViewHolder's public fields;
 * unbind() nulls them again and throws if called twice. The row's ivColor image is assigned to the
 * holder's own field named itemView, so in this holder that name means the color swatch, not the
 * row. The divider uses findRequiredView, so it is kept as a plain View with no type cast.
 */
package com.mivavan.field_sales.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivavan.field_sales.R;

/**
 * ProductSellListAdapter viewholder view binding view.
 *
 */
public class ProductSellListAdapter$ViewHolder_ViewBinding implements Unbinder {
  public ProductSellListAdapter.ViewHolder target;

  public ProductSellListAdapter$ViewHolder_ViewBinding(ProductSellListAdapter.ViewHolder target, View source) {
    this.target = target;

    target.productName = Utils.findRequiredViewAsType(source, R.id.apsCVProductName, "field 'productName'", TextView.class);
    target.productVariantName = Utils.findRequiredViewAsType(source, R.id.apsCVProductVariantName, "field 'productVariantName'", TextView.class);
    target.productQty = Utils.findRequiredViewAsType(source, R.id.apsCVProductQty, "field 'productQty'", TextView.class);
    target.itemView = Utils.findRequiredViewAsType(source, R.id.ivColor, "field 'itemView'", ImageView.class);
    target.viewDivider = Utils.findRequiredView(source, R.id.view_divider, "field 'viewDivider'");
  }

  @Override
  public void unbind() {
    ProductSellListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.productName = null;
    target.productVariantName = null;
    target.productQty = null;
    target.itemView = null;
    target.viewDivider = null;
  }
}
