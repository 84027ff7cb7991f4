/*
 * Holds the one text view of an AssignedAreaAdapter row, filled by its binding.
 */
package com.mivavan.field_sales.adapter;

import android.widget.TextView;

import butterknife.BindView;

import com.mivavan.field_sales.R;

public class AssignedAreaAdapter$ViewHolder {
  @BindView(R.id.assignedarea_txt_areaname) public TextView txtArea;
}
