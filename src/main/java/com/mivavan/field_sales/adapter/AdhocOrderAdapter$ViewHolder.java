/*
 * Holds the one text view of an AdhocOrderAdapter row, filled by its binding.
 */
package com.mivavan.field_sales.adapter;

import android.widget.TextView;

import butterknife.BindView;

import com.mivavan.field_sales.R;

public class AdhocOrderAdapter$ViewHolder {
  @BindView(R.id.adhocorder_txt_retailername) public TextView txtName;
}
