/*
 * Holds the name text view of a product category spinner entry, bound by ButterKnife.
 */
package com.mivavan.field_sales.adapter;

import android.widget.TextView;

import butterknife.BindView;

import com.mivavan.field_sales.R;

public class ProductCategorySpinnerAdapter$ViewHolder {
    @BindView(R.id.adapter_spinner_txt_name)
    public TextView txtName;
}
