/*
 * Binds the three views of NewProductActivity (the product list, the empty message and the
 * toolbar) by id onto the activity's fields, checking each type. unbind nulls those fields and
 * releases the activity; because target is cleared first, a second unbind throws
 * IllegalStateException.
 */
package com.mivavan.field_sales.activities;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.customview.CustomTextView;

public class NewProductActivity_ViewBinding implements Unbinder {
  public NewProductActivity target;

  public NewProductActivity_ViewBinding(NewProductActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type.
    target.rcl_newProducts = Utils.findRequiredViewAsType(source, R.id.rcl_newProducts, "field 'rcl_newProducts'", RecyclerView.class);
    target.txtempty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'txtempty'", CustomTextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    NewProductActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcl_newProducts = null;
    target.txtempty = null;
    target.toolbar = null;
  }
}
