/*
 * Holds the one TextView that ButterKnife binds to adapter_spinner_txt_product in a spinner row.
 */
package com.mivavan.field_sales.adapter;

import android.widget.TextView;

import butterknife.BindView;

import com.mivavan.field_sales.R;

public class SubCategorySpinnerAdapter$ViewHolder {
    @BindView(R.id.adapter_spinner_txt_product)
    public TextView txtName;
}
