/*
 * Connects a TerritoryAdapter.ProductViewHolder to the name and select views of a child row, and
 * clears those fields on unbind.
 */
package com.mivavan.field_sales.territories;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.mivavan.field_sales.R;

import butterknife.internal.Utils;

public class TerritoryAdapter$ProductViewHolder_ViewBinding implements Unbinder {
  public TerritoryAdapter.ProductViewHolder target;

  public TerritoryAdapter$ProductViewHolder_ViewBinding(TerritoryAdapter.ProductViewHolder target,
      View source) {
    this.target = target;

    // Both ids must exist in the child layout as TextViews, or the lookup throws
    // IllegalStateException naming the field.
    target.productName = Utils.findRequiredViewAsType(source, R.id.territory_name, "field 'productName'", TextView.class);
    target.territorySelect = Utils.findRequiredViewAsType(source, R.id.territory_btn_select, "field 'territorySelect'", TextView.class);
  }

  @Override
  public void unbind() {
    TerritoryAdapter.ProductViewHolder target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.productName = null;
    target.territorySelect = null;
  }
}
