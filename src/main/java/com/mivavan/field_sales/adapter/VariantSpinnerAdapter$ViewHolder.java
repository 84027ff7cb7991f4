/*
 * Holds the single variant-name TextView of a spinner row, which its ViewBinding class fills in.
 */
package com.mivavan.field_sales.adapter;

import android.widget.TextView;

import butterknife.BindView;

import com.mivavan.field_sales.R;

public class VariantSpinnerAdapter$ViewHolder {
	@BindView(R.id.adapter_spinner_txt_variant)
	public TextView txtName;

}
