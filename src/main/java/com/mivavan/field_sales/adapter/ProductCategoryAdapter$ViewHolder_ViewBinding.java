/*
 * Binds and releases the single name view of a product category row holder. The constructor looks
 * it up as a required TextView, and unbind() nulls it after checking that a target is still held.
 */
package com.mivavan.field_sales.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivavan.field_sales.R;

public class ProductCategoryAdapter$ViewHolder_ViewBinding implements Unbinder {
    public ProductCategoryAdapter$ViewHolder target;

    /**
     * this.target is assigned here so that unbind() can clear the bound view.
     */
    public ProductCategoryAdapter$ViewHolder_ViewBinding(ProductCategoryAdapter$ViewHolder target, View source) {
        this.target = target;
        // Throws when the id is missing from source or the view found is not a TextView.
        target.txtName = Utils.findRequiredViewAsType(source, R.id.placeordercategory_adapter_txt_itemname, "field 'txtName'", TextView.class);
    }

    @Override
    public void unbind() {
        ProductCategoryAdapter$ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.txtName = null;
    }
}
