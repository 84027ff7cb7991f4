/*
 * Holder for a drop-down row's route name view, filled from routes_spinner_txt_routename.
 */
package com.mivavan.field_sales.adapter;

import butterknife.BindView;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.customview.CustomTextView;

public class FieldDropDownAdapter$ViewHolder {
    @BindView(R.id.routes_spinner_txt_routename)
    public CustomTextView txtRoutesName;
}
