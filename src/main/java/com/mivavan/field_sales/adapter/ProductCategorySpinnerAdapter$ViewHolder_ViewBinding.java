/*
 * Binds the name view of a product category spinner holder and releases it on unbind(). The lookup
 * fails when the id is missing or the view is not a TextView.
 */
package com.mivavan.field_sales.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivavan.field_sales.R;

public class ProductCategorySpinnerAdapter$ViewHolder_ViewBinding implements Unbinder {
    public ProductCategorySpinnerAdapter$ViewHolder target;

    /**
     * this.target is assigned here, so unbind() can clear the bindings; a second unbind()
     * throws "Bindings already cleared."
     */
    public ProductCategorySpinnerAdapter$ViewHolder_ViewBinding(ProductCategorySpinnerAdapter$ViewHolder target, View source) {
        this.target = target;

        // The field name in quotes is carried into the exception message when the lookup fails.
        target.txtName = Utils.findRequiredViewAsType(source, R.id.adapter_spinner_txt_name, "field 'txtName'", TextView.class);
    }

    @Override
    public void unbind() {
        ProductCategorySpinnerAdapter$ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.txtName = null;
    }
}
