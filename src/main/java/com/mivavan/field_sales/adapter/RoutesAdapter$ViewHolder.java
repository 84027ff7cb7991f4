/*
 * Holds the route-name text view that view binding fills in.
 */
package com.mivavan.field_sales.adapter;

import android.widget.TextView;

import butterknife.BindView;

import com.mivavan.field_sales.R;

public class RoutesAdapter$ViewHolder {
  @BindView(R.id.routelist_txt_itemname)
  public TextView txtName;
}
