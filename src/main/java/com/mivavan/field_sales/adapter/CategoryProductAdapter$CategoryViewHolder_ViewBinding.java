/*
 * Looks up a CategoryViewHolder's name text, expand/collapse icon and row layout by resource id
 * and stores them in the holder's fields. The constructor fails at once if a required view is
 * missing or has the wrong class. unbind sets the same fields back to null.
 */
package com.mivavan.field_sales.adapter;

import butterknife.internal.Utils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.mivavan.field_sales.R;

public class CategoryProductAdapter$CategoryViewHolder_ViewBinding implements Unbinder {
    public CategoryProductAdapter.CategoryViewHolder target;

    public CategoryProductAdapter$CategoryViewHolder_ViewBinding(CategoryProductAdapter.CategoryViewHolder target, View source) {
        this.target = target;

        target.txtName = Utils.findRequiredViewAsType(source, R.id.placeordercategory_adapter_txt_itemname, "field 'txtName'", TextView.class);
        target.ivExpandCollapse = Utils.findRequiredViewAsType(source, R.id.ivExpandCollapse, "field 'ivExpandCollapse'", ImageView.class);
        target.rlCategory = Utils.findRequiredViewAsType(source, R.id.rlCategory, "field 'rlCategory'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        CategoryProductAdapter.CategoryViewHolder target = this.target;
        // unbind works once: a repeat call finds target already null and throws before it touches
        // any field.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtName = null;
        target.ivExpandCollapse = null;
        target.rlCategory = null;
    }
}
