/*
 * Holds the name text view of a product category row, bound by ButterKnife to its layout id.
 */
package com.mivavan.field_sales.adapter;

import android.widget.TextView;

import butterknife.BindView;

import com.mivavan.field_sales.R;

public class ProductCategoryAdapter$ViewHolder {
    @BindView(R.id.placeordercategory_adapter_txt_itemname)
    public TextView txtName;
}
